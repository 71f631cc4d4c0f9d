/*
 * Lists the audio files found directly in the public Music folder. When one is tapped, it
 * broadcasts a choose_music intent carrying a target path in the cache directory and an ffmpeg
 * argument array that copies the song's audio there, then pops itself off the back stack. This
 * fragment only builds the request for the broadcast's receiver.
 */
package com.dallavan.videoeditorv2.trim;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dallavan.videoeditorv2.utils.AppUtils;
import com.gamesdoko.videoeditor.vidmaker.videoleap.R;

import java.io.File;

public class MusicPickerFragment extends BaseFragment {
    private File[] songs;

    public static MusicPickerFragment newInstance() {
        return new MusicPickerFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initViews() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // Matches common audio extensions without regard to case, e.g. Song.MP3 passes; subfolders
        // are not searched.
        songs = folder.listFiles(file -> file.getName().matches("(?i).*\\.(mp3|m4a|aac|wav|ogg|flac)"));
        // listFiles returns null when the folder is missing or unreadable, and an empty array
        // keeps that null away from the adapter and the click handler.
        if (songs == null) {
            songs = new File[0];
        }
        ListView list = findView(R.id.list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, songs));
        list.setOnItemClickListener(this::onSongClicked);
        getToolbar().setTitle(R.string.add_music);
    }

    private void onSongClicked(AdapterView<?> parent, View view, int position, long id) {
        // position indexes songs directly because the adapter was built from the same array.
        String song = songs[position].getPath();
        // The copy keeps only the extension under a fixed name, e.g. song.m4a becomes music.m4a in
        // the cache, so each pick reuses that path.
        String copy = new File(getContext().getCacheDir(), "music" + AppUtils.getFileExtension(song)).getPath();
        Intent intent = new Intent("choose_music");
        intent.putExtra("path_music", copy);
        // -y overwrites an existing copy, -vn drops video or cover streams, and -c:a copy keeps
        // the audio without re-encoding.
        intent.putExtra("command", new String[]{"-y", "-i", song, "-vn", "-c:a", "copy", copy});
        getContext().sendBroadcast(intent);
        getFragmentManager().popBackStack();
    }
}
