/*
 * Backs the toolbar spinner with a list of SpinnerNavItem. The item's icon resource and title are
 * bound into one inflated layout, which both the closed view and the drop-down reuse.
 */
package com.quaderex.bandeddark.fragment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderex.bandeddark.R;

import java.util.ArrayList;

/**
 * Spinner adapter for the toolbar: each row shows the item's icon and title, closed or dropped
 * down.
 */
public class TitleNavigationAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list reference is kept as given, so the count and the rows follow any later
     * change to that list once the adapter is notified.
     */
    private final ArrayList<SpinnerNavItem> spinnerNavItem;

    public TitleNavigationAdapter(Context context, ArrayList<SpinnerNavItem> spinnerNavItem) {
        this.context = context;
        this.spinnerNavItem = spinnerNavItem;
    }

    @Override
    public int getCount() {
        return spinnerNavItem.size();
    }

    @Override
    public SpinnerNavItem getItem(int position) {
        return spinnerNavItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the layout, so only its icon and title are rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_title_navigation, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.nav_icon)).setImageResource(getItem(position).getIcon());
        ((TextView) convertView.findViewById(R.id.nav_title)).setText(getItem(position).getTitle());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
