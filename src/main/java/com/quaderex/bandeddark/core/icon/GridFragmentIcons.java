package com.quaderex.bandeddark.core.icon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.quaderex.bandeddark.R;

/**
 * A fragment like ListFragment, but for a GridView: its layout holds the grid and the pending
 * spinner that subclasses hide once their adapter is set.
 */
public class GridFragmentIcons extends Fragment {
    private GridView mGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.grid_fragment_icons, container, false);
        mGridView = (GridView) v.findViewById(R.id.gridview);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Cleared so the fragment, which can outlive its view, does not hold the old grid.
        mGridView = null;
        super.onDestroyView();
    }

    /**
     * The grid of this fragment's view; null before onCreateView and after onDestroyView.
     */
    public GridView getGridView() {
        return mGridView;
    }

    /**
     * Valid only between onCreateView and onDestroyView. Outside that span mGridView is null and
     * this call throws.
     */
    public void setGridAdapter(ListAdapter adapter) {
        mGridView.setAdapter(adapter);
    }
}
