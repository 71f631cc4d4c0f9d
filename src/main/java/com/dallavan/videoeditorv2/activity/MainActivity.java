/*
 * Hosts the editor's screens in one container. On a fresh start it shows the saved-file list, and
 * when it is launched with a file URI it pushes a trim screen for that file on top, so Back
 * returns to the list. A receiver registered in onCreate and removed in onDestroy listens for two
 * app-local broadcasts: one hides the keyboard and the other pops the fragment back stack.
 * Prefs.init runs first so that fragments created afterwards can read preferences.
 */
package com.dallavan.videoeditorv2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dallavan.videoeditorv2.model.VideoModel;
import com.dallavan.videoeditorv2.trim.TrimVideoFragment;
import com.dallavan.videoeditorv2.trim.VideoListFragment;
import com.dallavan.videoeditorv2.utils.AppUtils;
import com.dallavan.videoeditorv2.utils.Prefs;
import com.gamesdoko.videoeditor.vidmaker.videoleap.R;

public class MainActivity extends AppCompatActivity {
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than close_keyboard pops the stack. The filter built in onCreate
            // admits only close_keyboard and action_back_video_editor, so the else branch serves
            // the back action.
            if ("close_keyboard".equals(intent.getAction())) {
                AppUtils.hideKeyboard(MainActivity.this);
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Prefs.init(this);
        setContentView(R.layout.activity_main);
        IntentFilter filter = new IntentFilter("close_keyboard");
        filter.addAction("action_back_video_editor");
        // Not exported, so only broadcasts from this app reach the receiver. The unregister call
        // in onDestroy must stay paired with this one.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // After recreation the fragment manager restores its own stack, and adding the fragments
        // again would put duplicates on screen.
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.view_container, new VideoListFragment()).commit();
        if (getIntent().getData() != null) {
            openVideo(getIntent().getData().getPath());
        }
    }

    private void openVideo(String path) {
        Bundle args = new Bundle();
        // Duration is passed on as the text of a millisecond count, so a file that can't be read
        // yields "0".
        args.putParcelable("video_model", new VideoModel(path, String.valueOf(AppUtils.getVideoDuration(path))));
        args.putString("video_resolution", readResolution(path));
        args.putInt("actrion", 0);
        // Kept on the back stack so that Back or a popBackStack broadcast returns to the list
        // added in onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.view_container, TrimVideoFragment.newInstance(args)).addToBackStack(null).commit();
    }

    /**
     * Returns width and height as text, e.g. 1920x1080. It returns 0x0 when the metadata can't be
     * read, including when extractMetadata gives null and parseInt throws.
     */
    private static String readResolution(String path) {
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(path);
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            return width + "x" + Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            return "0x0";
        }
    }

    public void setBottomBarVisible(boolean visible) {
        // GONE takes the bar out of layout, not just out of sight.
        findViewById(R.id.bottom_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
