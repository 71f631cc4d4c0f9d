/*
 * Shows the saved file names of one type from AppDatabase, newest first, under the app name as
 * title. The type comes from the open_fragment argument and falls back to 0 when there are no
 * arguments, which is how MainActivity creates this fragment.
 */
package com.dallavan.videoeditorv2.trim;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dallavan.videoeditorv2.database.AppDatabase;
import com.gamesdoko.videoeditor.vidmaker.videoleap.R;

public class VideoListFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initViews() {
        int type = getArguments() == null ? 0 : getArguments().getInt("open_fragment");
        ListView list = findView(R.id.list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, AppDatabase.getInstance(getContext()).getNames(type)));
        getToolbar().setTitle(R.string.app_name);
    }
}
