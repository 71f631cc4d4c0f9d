/*
 * Base class for the list-style screens, where each subclass supplies a layout and an initViews
 * hook. The root view is inflated once and cached, so initViews and toolbar setup run only on the
 * first onCreateView, and a fragment returning from the back stack keeps its old views. findView
 * and getToolbar work only after that first inflation, and every layout must contain a toolbar
 * view.
 */
package com.dallavan.videoeditorv2.trim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallavan.videoeditorv2.utils.Prefs;
import com.gamesdoko.videoeditor.vidmaker.videoleap.R;

public abstract class BaseFragment extends Fragment {
    private View rootView;

    protected abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            // initViews runs before setupToolbar, so a title set in initViews is then drawn in the
            // white set afterwards.
            initViews();
            setupToolbar();
        }
        return rootView;
    }

    public <T extends View> T findView(int id) {
        // Throws NullPointerException if called before onCreateView has inflated the root.
        return rootView.findViewById(id);
    }

    public Toolbar getToolbar() {
        return findView(R.id.toolbar);
    }

    public void setupToolbar() {
        getToolbar().setTitleTextColor(getResources().getColor(R.color.white));
    }

    public void replaceFragment(Fragment fragment) {
        // Kept on the back stack, so Back returns to this fragment.
        getFragmentManager().beginTransaction().replace(R.id.view_container, fragment).addToBackStack(null).commit();
    }

    public boolean shouldAutoPlay() {
        // Returns false when the key is missing or holds a value that isn't a Boolean, as
        // Prefs.get does.
        return Prefs.getInstance().get("auto_play", Boolean.class, false);
    }
}
