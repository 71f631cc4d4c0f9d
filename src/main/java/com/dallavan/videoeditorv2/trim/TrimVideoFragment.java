/*
 * Trims a video, turns a span of it into a GIF, or mixes a chosen music track into it, by building
 * ffmpeg argument arrays and passing them to ffmpeg.a with a callback. initViews must run first.
 * It reads the arguments, binds the two video views and the timeline, registers the broadcast
 * receiver that onDestroy unregisters, and sets up the tab bar. The selected tab (0 trim, 1 GIF, 2
 * music) decides which views show, which save dialog opens and which command saveFile builds. A
 * separate MediaPlayer for the music follows the BetterVideoPlayer through its callback, and the
 * timeline handles bound playback in the other video view. After a successful save the output goes
 * into the gallery and AppDatabase, and VideoListFragment replaces this screen.
 */
package com.dallavan.videoeditorv2.trim;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dallavan.videoeditorv2.activity.MainActivity;
import com.dallavan.videoeditorv2.adapter.TabPagerAdapter;
import com.dallavan.videoeditorv2.database.AppDatabase;
import com.dallavan.videoeditorv2.dialog.SaveTask;
import com.dallavan.videoeditorv2.custom.CustomViewPager;
import com.dallavan.videoeditorv2.custom.adapter.SpinnerAdapter;
import com.dallavan.videoeditorv2.listener.SaveNameListener;
import com.dallavan.videoeditorv2.helper.Resolutions;
import com.dallavan.videoeditorv2.utils.AppUtils;
import com.dallavan.videoeditorv2.utils.Logger;
import com.dallavan.videoeditorv2.utils.MediaSaver;
import com.dallavan.videoeditorv2.utils.Prefs;
import com.dallavan.videoeditorv2.utils.toast.ToastHelper;
import com.dallavan.videoeditorv2.model.VideoModel;
import com.dallavan.videoeditorv2.video.MyVideoView_Old;
import com.dallavan.videoeditorv2.video.VideoControllerView;
import com.dallavan.videoeditorv2.video.VideoTimelineView;
import com.gamesdoko.videoeditor.vidmaker.videoleap.R;
import com.halilibo.bettervideoplayer.BetterVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Serves as listener for its own music MediaPlayer, both volume seek bars, the click targets, the
 * save-name dialog and the video controller; the NiceVideoPlayer interface methods k, n, o and q
 * have empty bodies.
 */
public class TrimVideoFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SaveNameListener, VideoControllerView.Listener, NiceVideoPlayer.a_2, com.xiao.nicevideoplayer.k.a_2 {
    private NiceVideoPlayer nicePlayer;

    /**
     * Output size for scaled trims. It is set from the video_resolution argument, restored by
     * parseResolution and overwritten by each spinner pick.
     */
    private int videoHeight;
    private int videoWidth;

    /**
     * Tab index that swaps the trim views for the music-mixing views; index 0 is trim and 1 is GIF
     * conversion.
     */
    private static final int TAB_MUSIC = 2;

    private TextView trimLabel;
    private VideoControllerView controllerView;
    private MyVideoView_Old videoView;
    private BetterVideoPlayer videoPlayer;
    private VideoTimelineView timeline;
    /**
     * Full output path of the current save. saveFile rebuilds it from the stored folder on each
     * call, and cancelSaving deletes the file it names.
     */
    private String savePath = null;
    /**
     * Equals ProgressDialog's default maximum of 100, so setProgress(PROGRESS_MAX) fills the bar.
     */
    private static final int PROGRESS_MAX = 100;
    private boolean busy = false;
    /**
     * Set when the timeline moves or the right-handle poll pauses playback. onPlayRequested then
     * restarts from the left handle instead of resuming.
     */
    private boolean seekPending = false;
    /**
     * Raised by cancelSaving and cleared at the start of each saveFile. The save callbacks read it
     * to skip gallery and database work and to repeat the ffmpeg.c/d check.
     */
    private boolean cancelled = false;
    /**
     * Read from the actrion argument. 0 labels the button as trimming and turns on the zero-length
     * check in setupTimeline; any other value labels it as GIF conversion.
     */
    private int mode = 0;
    private AlertDialog.Builder dialogBuilder;
    private EditText fileNameInput;
    /**
     * Source size as a WxH string such as 1280x720. It is parsed into videoWidth and videoHeight
     * and stored as the resolution of original-size saves.
     */
    private String resolutionText;
    private String videoScope = null;
    private Handler handler;
    private Spinner resolutionSpinner;
    private TextView extraText;

    private static final int ACTION_PAUSE_VIDEO = 0;
    private static final int ACTION_CHOOSE_MUSIC = 1;
    /**
     * Handles this fragment's own pause broadcast and the music picker's choose_music result. It
     * is registered in initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            switch (intent.getAction()) {
                case "action_pause_video":
                    // onTabUnselected broadcasts this action, so switching tabs pauses the trim
                    // preview.
                    pausePlayback();
                    break;
                case "choose_music":
                    // Stops the window from adjusting for the keyboard while the mixing command
                    // runs.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    // The dialog must exist before runCommand, because the callback's a_ override
                    // calls savingDialog.show() without a null check.
                    savingDialog = new ProgressDialog(getContext());
                    savingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    savingDialog.setTitle(R.string.progress_dialog_saving);
                    savingDialog.setIndeterminate(true);
                    savingDialog.setCancelable(false);

                    String[] command = intent.getStringArrayExtra("command");
                    // musicPath is stored before the command runs, because the callback's b
                    // override passes it to prepareMusicPlayer.
                    musicPath = intent.getStringExtra("path_music");
                    runCommand(command);
                    break;
            }
        }
    };

    /**
     * Index of the last selected tab, starting at 0 (trim). validateAndSave, saveFile and the save
     * callback all branch on it.
     */
    private int selectedTab = 0;
    private ImageView fastRadio;
    private ImageView slowRadio;
    private SpinnerAdapter resolutionAdapter;
    /**
     * True for the stream-copy path, false when the spinner's resolution is used. showSaveDialog
     * resets it to true each time the dialog opens.
     */
    private boolean useOriginalResolution = true;
    /**
     * Scale argument in W:H form, such as 854:480, set by the spinner. When it is null, saveFile
     * builds it from videoWidth and videoHeight.
     */
    private String resolutionValue;
    private VideoModel videoModel;
    private TextView fastLabel;
    /**
     * Trim length in whole seconds. saveFile stores it here and the progress callback divides by
     * it; validateAndSave keeps its own local copy instead.
     */
    int trimDuration = 0;
    private int spinnerPosition = 1;
    private ProgressDialog savingDialog;
    private SeekBar volumeSeekBar;
    private SeekBar musicSeekBar;
    private String musicPath = null;
    private MediaPlayer musicPlayer;
    /**
     * Volumes from 0 to 1, taken from the 0..100 seek bars. They start at 1 to match the bars'
     * initial position of 100.
     */
    private float videoVolume = 1;
    private float musicVolume = 1;
    private TextView videoPercentText;
    private TextView musicPercentText;
    private View addMusicView;
    /**
     * Builds the timestamp suffix of default file names. Locale.US keeps the digits ASCII whatever
     * the device language.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
    private AppDatabase database;

    private boolean unusedFlag = false;

    private void prepareMusicPlayer() {
        // Any earlier player is stopped, reset and released first, so only one MediaPlayer holds
        // the music file.
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.reset();
            musicPlayer.release();
        }
        try {
            // Only the data source and the listeners are set here. prepare() is called later from
            // the video callback's e override, and onPrepared runs after that.
            musicPlayer = new MediaPlayer();
            musicPlayer.setDataSource(musicPath);
            musicPlayer.setOnPreparedListener(TrimVideoFragment.this);
            musicPlayer.setOnCompletionListener(TrimVideoFragment.this);
        } catch (IOException e) {
            // An IOException is only printed; musicPlayer then keeps the new player, which has no
            // data source.
            e.printStackTrace();
        }
    }

    /**
     * Runs the command that came with choose_music. The a(String) override logs and dismisses the
     * spinner. The b(String) override dismisses it, calls p and q on the video player, calls e
     * when l() is false, then loads the music through prepareMusicPlayer. c and b() do nothing.
     */
    private void runCommand(String[] command) {
        try {
            ffmpeg.a(command, new com.github.hiteshsondhi88.libffmpeg.e() {
                @Override
                public void a(String s) {
                    Logger.log("Failed   " + s);
                    if (savingDialog != null) {
                        savingDialog.dismiss();
                    }
                }

                @Override
                public void b(String s) {
                    Logger.log("Successs  ad\u0111     " + s);
                    if (savingDialog != null)
                        savingDialog.dismiss();

                    if (videoPlayer != null) {
                        videoPlayer.p();
                        videoPlayer.q();
                        if (!videoPlayer.l()) {
                            videoPlayer.e();
                        }
                    }
                    prepareMusicPlayer();
                }

                @Override
                public void c(String s) {

                }

                @Override
                public void a_() {
                    savingDialog.show();
                }

                @Override
                public void b() {

                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.a.a_2 e) {
            // If ffmpeg.a throws its a_2 exception, only the stack trace is printed, and neither
            // callback override runs.
            e.printStackTrace();
        }
    }

    /**
     * Set by the video callback's f override and by openMusicPicker. The next start callback seeks
     * the music back to 0 and then clears it.
     */
    private boolean restartOnResume = false;

    public static TrimVideoFragment newInstance(Bundle args) {
        TrimVideoFragment fragment = new TrimVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        getToolbar().setNavigationIcon(R.drawable.ic_back);
        // The back arrow pops this fragment off the back stack.
        getToolbar().setNavigationOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        getFragmentManager().popBackStack();
    }

    /**
     * Used by the music tab's save item. It pauses the preview, then opens SaveTask with a VA_
     * timestamp name and this fragment as its SaveNameListener.
     */
    public void saveVideo() {
        pausePlayback();
        String fileName = "VA_" + dateFormat.format(System.currentTimeMillis());
        saveTask = new SaveTask(getContext(), this, fileName, getString(R.string.save));
        saveTask.show();
    }

    /**
     * Uses a TabLayout tied to a hidden, non-swipeable view pager only to get its three tabs.
     * Selecting a tab toggles this fragment's own views and toolbar instead of showing pager
     * pages.
     */
    public void setupTabs() {
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        CustomViewPager viewPager = findView(R.id.viewPager);
        viewPager.setVisibility(View.GONE);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPagingEnabled(false);
        TabLayout tab = findView(R.id.tabLayout);

        tab.setupWithViewPager(viewPager);
        tab.getTabAt(0).setIcon(R.drawable.ic_cut);
        tab.getTabAt(1).setIcon(R.drawable.ic_gift);
        tab.getTabAt(TAB_MUSIC).setIcon(R.drawable.ic_msic);
        // An offscreen limit of 2 keeps all three pages alive once they are made.
        viewPager.setOffscreenPageLimit(2);


        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.getAdapter().instantiateItem(viewPager, tab.getPosition());
                // The music tab hides the timeline and trim views, shows mainView and musicView,
                // and swaps the toolbar menu for the save item.
                if (tab.getPosition() == TAB_MUSIC) {
                    selectedTab = tab.getPosition();
                    viewPager.setVisibility(View.INVISIBLE);
                    timeline.setVisibility(View.GONE);
                    mainView.setVisibility(View.VISIBLE);
                    trimView.setVisibility(View.GONE);
                    musicView.setVisibility(View.VISIBLE);
                    trimLabel.setVisibility(View.GONE);
                    getToolbar().getMenu().clear();
                    getToolbar().setTitle(getString(R.string.add_music));
                    getToolbar().inflateMenu(R.menu.menu_save);
                    getToolbar().getMenu().findItem(R.id.item_save).setOnMenuItemClickListener(this::onSaveMenuClicked);
                } else {
                    // Tabs 0 and 1 share one layout and differ only in the label text; the toolbar
                    // menu is cleared, so saving goes through the label's click.
                    if (tab.getPosition() == 0) {
                        selectedTab = tab.getPosition();
                        trimLabel.setText(getString(R.string.trim_video));
                    } else {
                        Logger.log("xxx index GIF" + tab.getPosition());
                        selectedTab = tab.getPosition();
                        trimLabel.setText(getString(R.string.convert_to_gif));
                    }
                    trimLabel.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.INVISIBLE);
                    timeline.setVisibility(View.VISIBLE);
                    mainView.setVisibility(View.GONE);
                    trimView.setVisibility(View.VISIBLE);
                    musicView.setVisibility(View.GONE);
                    getToolbar().getMenu().clear();
                    getToolbar().setTitle(getString(R.string.video_editor));

                    if (videoPlayer != null) {
                        if (videoPlayer.m()) {
                            videoPlayer.o();
                        }
                    }
                }

            }

            // Refuses to save until the choose_music broadcast has set a music path. It returns
            // true after showing the warning and false after starting saveVideo.
            private boolean onSaveMenuClicked(MenuItem menuItem) {
                if (videoPlayer == null || musicPath == null) {
                    ToastHelper.makeToast(getContext(), getString(R.string.you_not_add_music), ToastHelper.STYLE_DEFAULT, 2).show();
                    return true;
                } else {
                    videoPlayer.o();
                    saveVideo();
                }
                return false;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                getContext().sendBroadcast(new Intent("action_pause_video"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Order matters. readArguments binds views and parses the arguments that setupVideoPlayer,
     * setupVideoView and setupTimeline read, and setupTabs uses the timeline and the main, trim
     * and music views bound there.
     */
    @Override
    public void initViews() {
        readArguments();
        setupVideoPlayer();
        setupVideoView();
        setupTimeline();
        registerReceiver();
        setupTabs();

    }

    /**
     * Points the BetterVideoPlayer at the model's file without auto-play or its bottom progress
     * bar, then wires its callbacks to the music player.
     */
    private void setupVideoPlayer() {
        videoUri = Uri.fromFile(new File(videoModel.getPath()));
        videoPlayer = findView(R.id.bvp);
        videoPlayer.setAutoPlay(false);
        videoPlayer.setSource(videoUri);
        videoPlayer.setHideControlsOnPlay(true);
        videoPlayer.setBottomProgressBarVisibility(false);
        videoPlayer.a(getActivity().getWindow());
        // Each override maps one BetterVideoPlayer event onto musicPlayer, and each returns early
        // while no music has been loaded.
        videoPlayer.setCallback(new com.halilibo.bettervideoplayer.a_2() {

            @Override
            public void a(BetterVideoPlayer betterVideoPlayer) {
                Logger.log(" Stop video ");
                if (musicPlayer == null) {
                    return;
                }
                musicPlayer.stop();

            }

            @Override
            public void b(BetterVideoPlayer betterVideoPlayer) {
                // Passes videoVolume to a(float, float) on every start, the same call the video
                // volume seek bar makes.
                betterVideoPlayer.a(videoVolume, videoVolume);
                Logger.log("Started");
                if (musicPlayer == null) {
                    return;
                }
                try {
                    musicPlayer.start();
                    musicPlayer.setVolume(musicVolume, musicVolume);
                    // After the picker or an f event, the music restarts from 0 instead of
                    // resuming where it paused.
                    if (restartOnResume) {
                        musicPlayer.seekTo(0);
                    }
                    restartOnResume = false;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void c(BetterVideoPlayer betterVideoPlayer) {
                Logger.log("Paused");
                if (musicPlayer == null) {
                    return;
                }
                try {
                    musicPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void d(BetterVideoPlayer betterVideoPlayer) {
                Logger.log("Preparing");
            }

            @Override
            public void e(BetterVideoPlayer betterVideoPlayer) {
                Logger.log("Prepared");
                // MediaPlayer.prepare() is synchronous and throws in an unsuitable state; any
                // exception is printed and ignored.
                try {
                    if (musicPlayer == null) {
                        return;
                    }
                    musicPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(int percent) {
                Logger.log("Buffering " + percent);

            }

            @Override
            public void a(BetterVideoPlayer betterVideoPlayer, Exception e) {
                // A playback error shows an unsupported-file toast and leaves the screen.
                Logger.log("Errorxxx " + e.getMessage());
                ToastHelper.makeToast(getContext(), getString(R.string.not_support_this_file), ToastHelper.STYLE_DEFAULT, 3).show();
                getFragmentManager().popBackStack();
            }

            @Override
            public void f(BetterVideoPlayer betterVideoPlayer) {
                // The flag is set even without music, so a track loaded later still starts from 0.
                restartOnResume = true;
                if (musicPlayer == null) {
                    return;
                }
                try {
                    musicPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            // With a 30000 ms track, a progress of 12000 seeks the music to 12000 and restarts it
            // when m() is true. A progress of 29500 is past 29000, so the music is only paused.
            @Override
            public void a(int progress, BetterVideoPlayer betterVideoPlayer) {
                if (musicPlayer == null) {
                    return;
                }
                Logger.log("xxx position " + progress);

                // keep the music in step with the video while it still has more than a second left
                if (progress < musicPlayer.getDuration() - 1000) {
                    Logger.log("xxx seek " + progress);
                    musicPlayer.seekTo(progress);
                    if (betterVideoPlayer.m()) {
                        musicPlayer.start();
                    }
                } else {
                    if (musicPlayer.isPlaying()) {
                        musicPlayer.pause();
                    }
                }
            }

            @Override
            public void a(BetterVideoPlayer betterVideoPlayer, boolean b) {

            }
        });
        videoPlayer.setProgressCallback((current, total) -> onPlaybackProgress(current, total));
    }

    /**
     * Pauses the music once the video position reaches the track's length; for example, current
     * 30000 against a 30000 ms track. Earlier positions leave it playing.
     */
    private void onPlaybackProgress(int current, int total) {
        if (musicPlayer == null) {
            return;
        }

        if (current >= musicPlayer.getDuration()) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_pause_video");
        intentFilter.addAction("choose_music");
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these two actions to the receiver.
        getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    // Polls the playback position and pauses once it reaches the timeline's right handle
    private void scheduleStopCheck() {
        // Created on first use with the calling thread's looper.
        if (handler == null) {
            handler = new Handler();
        }
        // Clears any earlier poll first, so repeated play presses leave a single loop running.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.log(" posssss     " + videoView.getCurrentPosition() + "___" + timeline.getRightProgress() * 100 * videoView.getDuration() / 100);
                // The *100 and /100 cancel out: a right handle at 0.5 on a 60000 ms video gives a
                // stop point of 30000.
                if (videoView.getCurrentPosition() >= timeline.getRightProgress() * 100 * videoView.getDuration() / 100) {
                    Logger.log("paissssssssssssssss  ");
                    // Marks a pending seek so the next play starts again from the left handle.
                    seekPending = true;
                    pausePlayback();
                    handler.removeCallbacksAndMessages(null);
                } else {
                    // Checks again every 500 ms until the stop point or onPause clears the
                    // handler.
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * Binds arguments and views. It must run before the other setup steps, which read videoModel,
     * timeline, videoView and mode.
     */
    private void readArguments() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        this.database = AppDatabase.getInstance(getContext());
        mode = getArguments().getInt("actrion");
        videoModel = getArguments().getParcelable("video_model");
        resolutionText = getArguments().getString("video_resolution");
        videoScope = getArguments().getString("video_scope");
        // The argument must look like WxH: 1280x720 gives a width of 1280 and a height of 720.
        String[] parts = resolutionText.split("x");
        videoWidth = Integer.parseInt(parts[0]);
        videoHeight = Integer.parseInt(parts[1]);
        Logger.log("xxx " + resolutionText + "___" + videoScope);
        // With a null model it pops the back stack and returns before any view is looked up.
        if (videoModel == null) {
            getFragmentManager().popBackStack();
            return;
        }
        ffmpeg = com.github.hiteshsondhi88.libffmpeg.f.a(getContext());
        trimLabel = findView(R.id.tv_trim);
        trimLabel.setOnClickListener(this::onTrimClicked);
        timeline = findView(R.id.video_timeline);
        videoView = findView(R.id.video_view);
        // The same foreground_video view is both the video view's dependent view and the
        // controller that sends play and pause requests back here.
        videoView.setDependentView(findView(R.id.foreground_video));
        controllerView = findView(R.id.foreground_video);
        controllerView.setListener(this);
        controllerView.setViewVideoView(videoView);
        if (mode == 0) {
            trimLabel.setText(getString(R.string.trim_video));
        } else {
            trimLabel.setText(getString(R.string.convert_to_gif));
        }
        mainView = findView(R.id.view);
        musicView = findView(R.id.view_add_music1);
        trimView = findView(R.id.view_trim1);
        musicPercentText = findView(R.id.tv_music_pecent);
        videoPercentText = findView(R.id.tv_video_pecent);
        volumeSeekBar = findView(R.id.seekbar_volume);
        musicSeekBar = findView(R.id.seekbar_music);
        // Both bars run from 0 to 100 and start full, which matches the initial volumes of 1.
        musicSeekBar.setMax(100);
        volumeSeekBar.setMax(100);
        volumeSeekBar.setProgress(100);
        musicSeekBar.setProgress(100);

        volumeSeekBar.setOnSeekBarChangeListener(TrimVideoFragment.this);
        musicSeekBar.setOnSeekBarChangeListener(TrimVideoFragment.this);
        // All three are click targets, but onClick only acts on view_choose_music.
        findView(R.id.view2).setOnClickListener(this);
        findView(R.id.view3).setOnClickListener(this);
        findView(R.id.view_choose_music).setOnClickListener(this);
    }

    private void onTrimClicked(View v) {
        validateAndSave();
    }

    /**
     * Checks the trim span, then opens the save dialog for the current tab. It returns true in
     * every case.
     */
    private boolean validateAndSave() {

        if (selectedTab == 1 || selectedTab == 0) {
            // Handle positions are scaled by the video length and divided by 1000, then rounded.
            // With a length of 40000 and handles at 0.25 and 0.75, the span is 10 to 30, so the
            // duration is 20.
            final int startTrim = Math.round(timeline.getLeftProgress() * timeline.getVideoLength() / 1000);
            final int endTrim = Math.round(timeline.getRightProgress() * timeline.getVideoLength() / 1000);

            int trimDuration = endTrim - startTrim;
            if (selectedTab == 0) {
                if (trimDuration < 1) {
                    ToastHelper.makeToast(getContext(), getString(R.string.time_fail), ToastHelper.STYLE_DEFAULT, 2).show();
                    return true;
                }
            } else {
                // A GIF span must run from 1 to 20 inclusive, so 25 is rejected; a trim only needs
                // at least 1.
                if (trimDuration < 1 || trimDuration > 20) {
                    ToastHelper.makeToast(getContext(), getString(R.string.not_convert_to_gif), ToastHelper.STYLE_DEFAULT, 2).show();
                    return true;
                }
            }
        }
        // The trim tab uses the custom resolution dialog; the GIF and music tabs use SaveTask with
        // GIF_ and VA_ name prefixes.
        if (selectedTab == 0) {
            showSaveDialog();
        } else if (selectedTab == 1) {
            String fileName = "GIF_" + dateFormat.format(System.currentTimeMillis());
            saveTask = new SaveTask(getContext(), this, fileName, getString(R.string.save));
            saveTask.show();
        } else if (selectedTab == TAB_MUSIC) {
            String fileName = "VA_" + dateFormat.format(System.currentTimeMillis());
            saveTask = new SaveTask(getContext(), this, fileName, getString(R.string.save));
            saveTask.show();
        }
        pausePlayback();
        return true;
    }

    //fast convert mean use original resolution
    private TextView resolutionPreview;
    private ImageView dropdownIcon;
    private View mainView;
    private View trimView;
    private View musicView;
    private View previewView;

    /**
     * Chooses the re-encoding path and enables the resolution spinner; resetResolution undoes each
     * step.
     */
    private void selectSlowConvert() {
        useOriginalResolution = false;
        resolutionSpinner.setEnabled(true);
        slowRadio.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
        fastRadio.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
        resolutionPreview.setTextColor(getResources().getColor(R.color.white));
        dropdownIcon.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
    }

    public boolean isOriginalResolution() {
        return useOriginalResolution;
    }


    /**
     * Returns the dialog to the stream-copy choice: spinner back to its first entry and disabled,
     * preview showing the current videoWidth x videoHeight.
     */
    private void resetResolution() {
        resolutionPreview.setTextColor(getResources().getColor(R.color.white_80pc));
        dropdownIcon.setImageResource(R.drawable.iv_drop_not_select);
        resolutionSpinner.setSelection(0, false);
        resolutionPreview.setText(videoWidth + "x" + videoHeight);
        fastRadio.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
        slowRadio.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
        useOriginalResolution = true;
        resolutionSpinner.setEnabled(false);
    }

    /**
     * Restores the source size from resolutionText, since a spinner pick in an earlier dialog
     * overwrote videoWidth and videoHeight.
     */
    private void parseResolution() {
        String[] parts = resolutionText.split("x");
        videoWidth = Integer.parseInt(parts[0]);
        videoHeight = Integer.parseInt(parts[1]);
    }

    /**
     * Builds a new save dialog on each call, with a VC_ timestamp name, the stream-copy option
     * preselected and a spinner of sizes from Resolutions.
     */
    private void showSaveDialog() {
        View saveDialogView = getLayoutInflater().inflate(R.layout.dialog_save, null);
        saveDialogView.findViewById(R.id.view_choose_resolution);

        dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(saveDialogView);
        saveDialog = dialogBuilder.create();
        // Resets the choice from any earlier dialog, so each save starts on the original size.
        useOriginalResolution = true;
        resolutionValue = null;
        fileNameInput = saveDialogView.findViewById(R.id.edt_file_name);
        fileNameInput.setText("VC_" + dateFormat.format(System.currentTimeMillis()));
        fileNameInput.setTextColor(Color.WHITE);
        // Places the cursor after the default name.
        fileNameInput.setSelection(fileNameInput.getText().length());
        fastRadio = saveDialogView.findViewById(R.id.iv_fast);
        slowRadio = saveDialogView.findViewById(R.id.iv_slow);
        resolutionSpinner = saveDialogView.findViewById(R.id.spinner);

        fastLabel = saveDialogView.findViewById(R.id.tv_fast);
        fastLabel.setText(getContext().getString(R.string.fast) + "(" + getContext().getString(R.string.recommend) + ")");
        resolutionPreview = saveDialogView.findViewById(R.id.tv_preview_resolution);
        dropdownIcon = saveDialogView.findViewById(R.id.iv_dropdown);

        parseResolution();
        resolutionPreview.setText(videoWidth + "x" + videoHeight);
        resolutionPreview.setTextColor(getResources().getColor(R.color.white_80pc));

        // Resolutions returns space-separated WxH entries, which are split into the spinner's
        // items.
        String listResolution = Resolutions.getResolutions(videoHeight, videoWidth);
        String[] resolutions = listResolution.split(" ");
        resolutionAdapter = new SpinnerAdapter<>(getContext(), R.layout.item_spinner, resolutions);

        resolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The spinner stays disabled until the slow option is chosen.
        resolutionSpinner.setEnabled(false);

        resolutionSpinner.setAdapter(resolutionAdapter);
        resolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Logger.log("xxxxxxxxxxxxxx");
                // An entry such as 854x480 sets the width to 854 and the height to 480, and sets
                // resolutionValue to 854:480 for the scale filter.
                String[] parts = resolutions[i].split("x");
                videoWidth = Integer.parseInt(parts[0]);
                videoHeight = Integer.parseInt(parts[1]);
                resolutionValue = parts[0] + ":" + parts[1];
                spinnerPosition = i;
                resolutionPreview.setText(parts[0] + "x" + parts[1]);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        fileNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        TextView slowConvertHint = saveDialogView.findViewById(R.id.tv_show1);
        slowConvertHint.setText(getString(R.string.stronger_video)+" "+getString(R.string.slower_convert));
        // setup radio group
        saveDialogView.findViewById(R.id.view_fast_convert).setOnClickListener(this::onFastClick);
        saveDialogView.findViewById(R.id.view_slow_convert).setOnClickListener(this::onSlowClick);
        saveDialogView.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        saveDialogView.findViewById(R.id.tv_ok).setOnClickListener(this::onConfirmClick);
        saveDialog.show();
    }

    private void onFastClick(View v) {
        resetResolution();
    }

    private void onSlowClick(View v) {
        selectSlowConvert();
    }

    private void onCancelClick(View v) {
        AppUtils.hideKeyboard(getActivity());
        saveDialog.dismiss();
    }

    /**
     * Trims the typed name and rejects it when empty or when AppUtils.hasInvalidChars flags it;
     * otherwise it saves and closes the dialog.
     */
    private void onConfirmClick(View v) {
        String fileName = fileNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(fileName)) {
            ToastHelper.makeToast(getContext(), getString(R.string.name_file_can_not_empty), ToastHelper.STYLE_DEFAULT, 3).show();
            return;
        }
        if (AppUtils.hasInvalidChars(fileName)) {
            ToastHelper.makeToast(getContext(), getString(R.string.name_file_can_not_contain_character), ToastHelper.STYLE_DEFAULT, 3).show();
            return;
        }
        saveFile(fileName);
        saveDialog.dismiss();
    }

    /**
     * Returns quietly when called before readArguments has bound the views, for example from an
     * early broadcast.
     */
    public void pausePlayback() {
        if (videoView == null || controllerView == null) {
            return;
        }
        videoView.pause();
        controllerView.showPaused();
    }


    /**
     * Loads the file into the timeline and makes handle drags seek the preview.
     */
    private void setupTimeline() {
        timeline.reset();
        timeline.setVideoPath(videoModel.getPath());
        timeline.setOnProgressChangeListener((seeking, progress) -> onTimelineSeek(seeking, progress));

        // Only in trim mode, a non-positive length shows a toast and broadcasts
        // action_back_video_editor.
        if (mode == 0 && timeline.getVideoLength() <= 0) {
            Logger.log("xxxxxxxxxxxxxxxaaaaaaaaaa");
            ToastHelper.makeToast(getContext(), getString(R.string.not_support_this_file), ToastHelper.STYLE_DEFAULT, 0).show();

            getContext().sendBroadcast(new Intent("action_back_video_editor"));
        }
    }

    /**
     * Any timeline move pauses playback and marks a pending seek, so the next play starts from the
     * left handle.
     */
    private void onTimelineSeek(boolean seeking, long progress) {
        seekPending = true;
        if (videoView.isPlaying()) {
            videoView.pause();
            controllerView.showPaused();
        }
        // The timeline's long position is cast to int for seekTo.
        videoView.seekTo((int) progress);
    }


    private void setupVideoView() {
        videoView.setVideoPath(videoModel.getPath());
        videoView.setMediaListener(new MyVideoView_Old.MediaListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onProgress(long ms) {

            }
        });
        videoView.setOnPreparedListener(v -> onVideoPrepared(v));
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> onVideoError(mediaPlayer, what, extra));
    }

    /**
     * Starts and at once pauses the view, with setHandleListener false around the pair and set
     * back to true afterwards.
     */
    private void onVideoPrepared(MediaPlayer player) {
        videoView.setHandleListener(false);
        videoView.start();
        videoView.pause();
        videoView.setHandleListener(true);
    }

    /**
     * Returns true for every error and does nothing else.
     */
    private static boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra) {

        return true;
    }

    /**
     * Undoes initViews: restores keyboard resizing, unregisters the receiver, and tears down both
     * players.
     */
    @Override
    public void onDestroy() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getContext().unregisterReceiver(receiver);
        if (videoPlayer != null) {
            videoPlayer.p();
            videoPlayer.q();
            videoPlayer.r();
        }
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.reset();
            musicPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onLeftProgressChanged(long progress) {

    }

    @Override
    public void onRightProgressChanged(long progress) {

    }

    /**
     * Clears seekPending when the controller reports a finished seek, so the next play resumes
     * from the current position.
     */
    @Override
    public void onSeekFinished() {
        seekPending = false;

    }

    /**
     * With a pending seek, playback restarts from the left handle: 0.2 of a 50000 ms video is
     * 10000. In both branches the stop-point poll is then scheduled.
     */
    @Override
    public void onPlayRequested() {
        if (videoView != null && controllerView != null) {
            if (seekPending) {
                Logger.log(" xxx              " + (int) (timeline.getLeftProgress() * 100 * videoView.getDuration() / 100));


                videoView.seekTo((int) (timeline.getLeftProgress() * 100 * videoView.getDuration() / 100));
                videoView.start();
                controllerView.showPlaying();
                seekPending = false;
            } else {
                Logger.log(" xxx endddd");
                videoView.start();
                controllerView.showPlaying();
            }
        }
        scheduleStopCheck();
    }

    @Override
    public void onPauseRequested() {
        if (videoView == null || controllerView == null) {
            return;
        }
        videoView.pause();
        controllerView.showPaused();
    }

    /**
     * Also stops the right-handle poll so no runnable survives the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The extension argument is ignored; saveFile picks it from the tab.
     */
    @Override
    public void onFileNameConfirmed(String fileName, String extension) {
        saveFile(fileName);
        getContext().sendBroadcast(new Intent("close_keyboard"));
    }

    /**
     * Builds the output path and the ffmpeg command for the current tab, then runs it with a
     * progress dialog.
     */
    private void saveFile(String fileName) {
        cancelled = false;
        // The folder comes from the local_save_file preference, or else a ClipStudio folder on
        // external storage is used.
        savePath = Prefs.getInstance().get("local_save_file", String.class, "");
        if (TextUtils.isEmpty(savePath)) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ClipStudio/";
        }
        if (!new File(savePath).exists()) {
            new File(savePath).mkdirs();
        }


        int startTrim = 0;
        // Repeats the span check and stores trimDuration in the field that the progress callback
        // divides by.
        if (selectedTab == 0 || selectedTab == 1) {
            startTrim = Math.round(timeline.getLeftProgress() * timeline.getVideoLength() / 1000);
            final int endTrim = Math.round(timeline.getRightProgress() * timeline.getVideoLength() / 1000);
            trimDuration = endTrim - startTrim;
            if (trimDuration < 1) {
                ToastHelper.makeToast(getContext(), getString(R.string.time_fail), ToastHelper.STYLE_DEFAULT, 3).show();
                return;
            }
        }


        // Trim and music outputs keep the source's extension; GIF output always ends in .gif.
        if (selectedTab == 0 || selectedTab == TAB_MUSIC) {
            savePath += fileName + AppUtils.getFileExtension(videoModel.getPath());
        } else {
            savePath += fileName + ".gif";
        }


        // An existing file is never overwritten; the save stops with a toast.
        if (new File(savePath).exists()) {
            Toast.makeText(getContext(), getString(R.string.name_file_exist), Toast.LENGTH_SHORT).show();
            return;
        }

        String[] command = null;
        if (selectedTab == 0) {
            // -ss before -i seeks the input, and -c copy copies the streams without re-encoding,
            // so this is the fast path.
            if (useOriginalResolution) {
                command = new String[]{
                        "-ss", "" + startTrim,
                        "-i", videoModel.getPath(),
                        "-t", String.valueOf(trimDuration),
                        "-async", "-1",
                        "-c", "copy",
                        savePath
                };


            } else {
                // When the spinner was never touched, the scale falls back to the current
                // videoWidth:videoHeight.
                if (resolutionValue == null) {
                    resolutionValue = videoWidth + ":" + videoHeight;
                }

                command = new String[]{
                        "-ss", "" + startTrim,
                        "-i", videoModel.getPath(),
                        "-t", String.valueOf(trimDuration),
                        "-async", "-1",
                        "-vf", "scale=" + resolutionValue,
                        "-preset", "ultrafast",
                        savePath
                };
            }
        } else if (selectedTab == 1 ) {
            // Scales to 480 wide with -1 keeping the aspect ratio, and writes 10 frames per
            // second.
            command = new String[]{"-ss", "" + startTrim, "-t", "" + trimDuration,
                    "-y",
                    "-i", videoModel.getPath(),
                    "-vf", "scale=480:-1",
                    "-r", "10",
                    savePath};
        } else {
            // Mixes the two audio inputs at their chosen volumes with amix, maps the first file's
            // video, copies the video stream and encodes the mixed audio as AAC.
            command = new String[]{
                    "-i", videoModel.getPath(),
                    "-i", musicPath,
                    "-filter_complex", "[0:a]volume=" + videoVolume + "[a0];[1:a]volume=" + musicVolume + "[a1];[a0][a1]amix=inputs=2[a]",
                    "-map", "0:v",
                    "-map", "[a]",
                    "-c:v", "copy",
                    "-c:a", "aac",
                    savePath
            };
        }
        showProgressDialog();
        runSaveCommand(command, savePath, fileName, false);
    }


    /**
     * Runs the save command. Its a override reports failure, b registers the output and moves on,
     * and c updates the progress bar. When isScanFile is true, b only passes the message to
     * AppUtils.scanFile and c does nothing; saveFile passes false.
     */
    private void runSaveCommand(String[] command, final String path, final String fileName, boolean isScanFile) {
        try {
            ffmpeg.a(command, new com.github.hiteshsondhi88.libffmpeg.e() {
                @Override
                public void a(String message) {
                    Logger.log("Failed     " + message);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastHelper.makeToast(getContext(), getString(R.string.can_not_create_file), ToastHelper.STYLE_DEFAULT, 3).show();
                }

                @Override
                public void b(String message) {
                    if (isScanFile) {
                        Logger.log("naaaaaaaaaaa  " + message);

                        AppUtils.scanFile(message);
                        return;
                    }
                    // After a cancel, the output is not added to the gallery or database.
                    if (cancelled) {
                        return;
                    }
                    // Video outputs are stored with type 0 and a resolution string, which is the
                    // source size unless a scaled trim was chosen.
                    if (selectedTab == 0 || selectedTab == TAB_MUSIC) {
                        MediaSaver.addVideoToGallery(getContext(), path, fileName);
                        String resolution;
                        if (selectedTab == 0) {
                            if (useOriginalResolution) {

                                resolution = resolutionText;
                            } else {

                                resolution = videoWidth + "x" + videoHeight;
                            }
                        } else {

                            resolution = resolutionText;
                        }

                        database.insert(fileName, path,
                                AppUtils.getVideoDuration(path),
                                String.valueOf(new File(path).length()),
                                0,
                                resolution, "");

                    } else {
                        // GIF outputs are stored with type 2, a duration of 0 and an empty
                        // resolution.
                        MediaSaver.addGifToGallery(getContext(), path, fileName);
                        database.insert(fileName, path,
                                0L, String.valueOf(new File(path).length()), 2, "", "");
                    }
                    ToastHelper.makeToast(getContext(), getString(R.string.save_video_success), ToastHelper.STYLE_DEFAULT, 1).show();
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    progressDialog.setProgress(PROGRESS_MAX);
                    progressDialog.dismiss();
                    // open_fragment is 0 for video outputs and 2 for GIFs, so VideoListFragment
                    // can open the matching list.
                    Bundle b = new Bundle();
                    if (selectedTab == 0 || selectedTab == TAB_MUSIC) {
                        b.putInt("open_fragment", 0);
                    } else {
                        b.putInt("open_fragment", 2);
                    }
                    VideoListFragment fragment = new VideoListFragment();
                    fragment.setArguments(b);
                    replaceFragment(fragment);
                    ((MainActivity) getActivity()).setBottomBarVisible(false);


                }

                @Override
                public void c(String message) {
                    if (isScanFile) {
                        return;
                    }
                    // Each message after a cancel repeats the same c/d check that cancelSaving
                    // makes.
                    if (cancelled && ffmpeg.c()) {
                        ffmpeg.d();
                    }
                    Logger.log("xxx" + message);

                    float percent = 0;
                    try {
                        if (selectedTab == TAB_MUSIC) {
                            // For the music mix, progress is measured against the whole video: a
                            // duration of 60000 becomes 60, so a parsed value of 15 gives 0.25.
                            percent = (int) AppUtils.parseProgress(message, Long.parseLong(videoModel.getDuration())) / (Float.parseFloat(videoModel.getDuration()) / 1000);
                        } else {
                            // For trims and GIFs, a parsed value of 5 with a trimDuration of 20
                            // gives 0.25, so the bar shows 25.
                            percent = (float) (int) AppUtils.parseProgress(message, trimDuration) / trimDuration;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    Logger.log("xxx     " + (int) (percent * 100));
                    // Zero, and a failed parse that leaves percent at 0, never move the bar.
                    if (progressDialog != null && (int) (percent * 100) > 0) {
                        progressDialog.setProgress((int) (percent * 100));
                    }
                }

                @Override
                public void a_() {
                    Logger.log("xxx starttttttttttttt");
                }

                @Override
                public void b() {
                    Logger.log("aaaaaaaaaa");
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.a.a_2 e) {
            // If the command cannot be started, the progress dialog is closed and the failure
            // toast is shown.
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastHelper.makeToast(getContext(), getString(R.string.can_not_create_file), ToastHelper.STYLE_DEFAULT, 3).show();
        }
    }

    private ProgressDialog progressDialog;

    /**
     * Builds a non-cancellable horizontal bar from 0 to 100; only its cancel button stops the
     * save.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.progress_dialog_saving));
        progressDialog.setProgress(0);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), (dialogInterface, i) -> onProgressCancel(dialogInterface, i));
        progressDialog.show();

    }

    private void onProgressCancel(DialogInterface dialogInterface, int i) {
        cancelSaving();
    }

    /**
     * cancelled is set first so the save callbacks see it, then the partial output at savePath is
     * deleted.
     */
    private void cancelSaving() {
        cancelled = true;

        if (ffmpeg.c()) {
            ffmpeg.d();
        }

        if (savePath != null) {
            new File(savePath).delete();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    /**
     * Runs SaveTask's save and broadcasts close_keyboard; it does nothing when no SaveTask has
     * been opened.
     */
    @Override
    public void onSaveAction() {
        if (saveTask == null) {
            return;
        }
        saveTask.save();
        getContext().sendBroadcast(new Intent("close_keyboard"));
    }

    @Override
    public void onEmptyName() {
        ToastHelper.makeToast(getContext(), getString(R.string.name_file_can_not_empty), ToastHelper.STYLE_DEFAULT, 3).show();
    }

    @Override
    public void onInvalidName() {
        ToastHelper.makeToast(getContext(), getString(R.string.name_file_can_not_contain_character), ToastHelper.STYLE_DEFAULT, 3).show();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Converts the 0..100 bar to a volume: 75 becomes 0.75 and shows as 75%.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar_music:
                musicVolume = (float) musicSeekBar.getProgress() / 100;
                musicPercentText.setText(musicSeekBar.getProgress() + "%");
                // The volume is stored even without a player, so the start callback and the mix
                // filter still use it.
                if (musicPlayer == null) {
                    return;
                }
                musicPlayer.setVolume(musicVolume, musicVolume);
                break;
            case R.id.seekbar_volume:
                videoVolume = (float) volumeSeekBar.getProgress() / 100;
                videoPercentText.setText(volumeSeekBar.getProgress() + "%");
                if (videoPlayer == null) {
                    return;
                }
                try {
                    videoPlayer.a(videoVolume, videoVolume);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void k() {

    }

    @Override
    public void n() {

    }

    @Override
    public void o() {

    }

    @Override
    public void q() {

    }

    /**
     * Calls o() on the BetterVideoPlayer each time the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        videoPlayer.o();
    }

    /**
     * Only view_choose_music has a case; clicks on view2 and view3 reach the switch and do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_choose_music:
                openMusicPicker();
                break;
        }
    }

    /**
     * Sets restartOnResume so the new track plays from 0, then shows MusicPickerFragment on the
     * back stack and hides the bottom bar.
     */
    private void openMusicPicker() {
        restartOnResume = true;
        if (videoPlayer != null) {
            if (videoPlayer.m()) {
                videoPlayer.o();
            }
        }

        getActivity().getSupportFragmentManager().beginTransaction().
                setCustomAnimations(R.anim.animation_left_to_right, R.anim.animation_right_to_left, R.anim.animation_left_to_right, R.anim.animation_right_to_left)
                .replace(R.id.view_container, MusicPickerFragment.newInstance())
                .addToBackStack(null)
                .commit();
        ((MainActivity) getActivity()).setBottomBarVisible(false);
    }

    private SaveTask saveTask;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trim_video;
    }
    private String[] commandArgs;

    private AlertDialog saveDialog;

    private Uri videoUri= null;
    private com.github.hiteshsondhi88.libffmpeg.f ffmpeg;

    /**
     * Runs when musicPlayer finishes preparing, since prepareMusicPlayer makes this fragment its
     * prepared listener. Both branches call n(), and the shouldAutoPlay branch also calls o().
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Logger.log(" prepare  media  ");
        if (!shouldAutoPlay()) {
            videoPlayer.n();
        } else {
            videoPlayer.n();
            videoPlayer.o();
        }
    }

    /**
     * Pauses the music at its end instead of letting it stop, as musicPlayer's completion
     * listener.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.pause();
    }
}
