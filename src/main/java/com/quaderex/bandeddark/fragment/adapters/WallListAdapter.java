/*
 * Feeds the wallpaper grid from a list of NodeWallpaper. Each cell gets the node's name directly
 * and its thumbnail through ThemeApp's shared image loader. Cells are inflated once and rebound
 * when recycled.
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
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.core.wallpaper.NodeWallpaper;

import java.util.ArrayList;

/**
 * Grid cells for the wallpaper list: the thumbnail, loaded through the app's image loader, and
 * the name. Positions follow the list's order.
 */
public class WallListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<NodeWallpaper> walls;

    public WallListAdapter(Context context, ArrayList<NodeWallpaper> walls) {
        this.context = context;
        this.walls = walls;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the grid asks for no cells. getItem and getView do not
        // check for null themselves.
        return walls == null ? 0 : walls.size();
    }

    @Override
    public NodeWallpaper getItem(int position) {
        return walls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.wall_grid_item, parent, false);
        }
        NodeWallpaper node = walls.get(position);
        ((TextView) cell.findViewById(R.id.wp_name)).setText(node.name);
        // A recycled cell's ImageView is handed over again, so the loader gets the new node's
        // thumbnail URL for the same view.
        ThemeApp.getImageLoader().displayImage(node.thumbUrl, (ImageView) cell.findViewById(R.id.wp_thumb));
        return cell;
    }
}
