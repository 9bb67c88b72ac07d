/*
 * Adapts a list of drawable ids to a grid, with one ImageView per id. Each cell is 48 dp high and
 * as wide as its column, and the image is scaled to fit inside it.
 */
package com.quaderex.bandeddark.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid cells for the changelog's new icons: one ImageView per drawable id.
 */
public class IconsAdapterNew extends BaseAdapter {
    private final Activity mContext;
    private final ArrayList<Integer> mThumbs;

    public IconsAdapterNew(Activity context, ArrayList<Integer> thumbs) {
        mContext = context;
        mThumbs = thumbs;
    }

    @Override
    public int getCount() {
        return mThumbs.size();
    }

    @Override
    public Object getItem(int position) {
        return mThumbs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The drawable id doubles as the item id, so each item's id is stable for as long as the
        // list does not change.
        return mThumbs.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are always ImageViews created below, so the cast holds. Only the image is
        // reset on reuse.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 48dp high cells; the grid stretches their width to its columns.
            int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(mThumbs.get(position));
        return imageView;
    }
}
