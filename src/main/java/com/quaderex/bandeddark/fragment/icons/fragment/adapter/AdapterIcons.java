package com.quaderex.bandeddark.fragment.icons.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over a list of icon drawable ids; the cells themselves are made by the listener.
 */
public class AdapterIcons extends BaseAdapter {

    /**
     * Builds or rebinds the cell for one position, as BaseAdapter.getView does.
     */
    public interface AdapterListener {
        View getView(int position, View convertView, ViewGroup parent);
    }

    private final AdapterListener mListener;
    private final ArrayList<Integer> mThumbs;

    public AdapterIcons(AdapterListener listener, Context context, ArrayList<Integer> thumbs) {
        mListener = listener;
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
        // The drawable id doubles as the item id, so two cells showing the same icon share an id.
        return mThumbs.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cell building is left wholly to the listener, which has to handle a null convertView
        // itself.
        return mListener.getView(position, convertView, parent);
    }
}
