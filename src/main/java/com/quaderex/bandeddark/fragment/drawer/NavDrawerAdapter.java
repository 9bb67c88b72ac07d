/*
 * Adapts an array of navigation drawer entries to a list, building one of four row layouts from
 * each entry's type code. getView dispatches on that type. Each row builder reuses a recycled row
 * through a holder stored in the row's tag. getItemViewType keeps rows of different layouts from
 * being recycled into each other. Item rows read the checked state of the activity's static drawer
 * list and the current theme to choose their colours.
 */
package com.quaderex.bandeddark.fragment.drawer;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.util.ApplyTheme;

public class NavDrawerAdapter extends ArrayAdapter<NavDrawerItem> {
    private LayoutInflater inflater;
    /**
     * Used for colour resources and for the theme lookup in getItemView.
     */
    public Context mContext;

    public NavDrawerAdapter(Context context, int textViewResourceId, NavDrawerItem[] objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        NavDrawerItem menuItem = this.getItem(position);
        // Each of the four types gets its own layout; any other type returns null, which the list
        // cannot display.
        if (menuItem.getType() == NavMenuItem.ITEM_TYPE) {
            v = getItemView(convertView, parent, menuItem, position);
        } else if (menuItem.getType() == NavMenuSubItem.SUB_ITEM_TYPE) {
            v = getSubItemView(convertView, parent, menuItem);
        } else if (menuItem.getType() == NavMenuSection.SECTION_TYPE) {
            v = getSectionView(convertView, parent, menuItem);
        } else if (menuItem.getType() == NavMenuHeader.HEADER_TYPE) {
            v = getHeaderView(convertView, parent, menuItem);
        }
        return  v;
    }

    /**
     * Builds a top-level item row. The position is used only to ask the drawer list whether this
     * row is checked, so AbstractNavDrawerActivity.mDrawerListLeft must be set before the list
     * first draws.
     */
    public View getItemView(View convertView, ViewGroup parentView, NavDrawerItem navDrawerItem, int position) {
        NavMenuItem menuItem = (NavMenuItem) navDrawerItem;

        NavMenuItemHolder navMenuItemHolder = null;

        // A fresh row is inflated and its views are cached in a holder tag. A recycled row has the
        // same layout because getItemViewType separates layouts, so the tag cast below holds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_drawer_item_left, parentView, false);
            TextView labelView = (TextView) convertView.findViewById(R.id.navmenuitem_label);


            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.navmenuitem_back);

            navMenuItemHolder = new NavMenuItemHolder();
            navMenuItemHolder.labelView = labelView;
            navMenuItemHolder.itemView = linearLayout;

            convertView.setTag(navMenuItemHolder);

        }

        if (navMenuItemHolder == null) {
            navMenuItemHolder = (NavMenuItemHolder) convertView.getTag();

        }

        // Theme values 0 and 2 take the dark branches below; every other value takes the light
        // ones.
        int colour = ApplyTheme.getTheme(mContext);

        // select item background color and label text color based on selected state



        if (AbstractNavDrawerActivity.mDrawerListLeft.isItemChecked(position)) {
            // Each branch sets text colour, typeface and background, because a recycled row keeps
            // the styling of the item it showed last. For example, a row that was checked and bold
            // must be reset to normal when it is reused for an unchecked item.
            navMenuItemHolder.labelView.setTextColor(mContext.getResources().getColor(R.color.theme));
            navMenuItemHolder.labelView.setTypeface(null, Typeface.BOLD);
            boolean dark = ((colour == 2) | (colour == 0));
            if (dark) {
                navMenuItemHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_selected_dark));
            } else {
                navMenuItemHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_selected_light));
            }
        } else {
            // Unchecked rows get a transparent background so the list's own background shows
            // through. The label is black in the dark branch and white otherwise.
            boolean dark = ((colour == 2) | (colour == 0));
            if (dark) {
                navMenuItemHolder.labelView.setTextColor(mContext.getResources().getColor(R.color.black));
                navMenuItemHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                navMenuItemHolder.labelView.setTypeface(null, Typeface.NORMAL);

            } else {
                navMenuItemHolder.labelView.setTextColor(mContext.getResources().getColor(R.color.white));
                navMenuItemHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                navMenuItemHolder.labelView.setTypeface(null, Typeface.NORMAL);
            }
        }



        navMenuItemHolder.labelView.setText(menuItem.getLabel());

        return convertView;
    }

    private Drawable getColouredDrawable(Drawable d, int colour) {
        // Decompose the colour into RGB components in the range 0-255
        int r = (0xFF0000 & colour) / 0xFFFF;
        int g = (0xFF00 & colour) / 0xFF;
        int b = 0xFF & colour;

        // Create a color matrix to represent the desired colour components
        float[] mat = { 0, 0, 0, 0, r, 0, 0, 0, 0, g, 0, 0, 0, 0, b, 0, 0, 0, 1, 0 };

        ColorFilter cf = new ColorMatrixColorFilter(mat);
        d.setColorFilter(cf);
        return d;
    }

    /**
     * Caches the label and background views so that binding a recycled row skips the findViewById
     * lookups.
     */
    private static class NavMenuItemHolder {
        private TextView labelView;
        private LinearLayout itemView;
    }

    /**
     * Sub-item rows bind only their label and get no checked-state styling.
     */
    public View getSubItemView(View convertView, ViewGroup parentView, NavDrawerItem navDrawerItem) {
        NavMenuSubItem menuItem = (NavMenuSubItem) navDrawerItem;

        NavMenuSubItemHolder navMenuSubItemHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_drawer_subitem_left, parentView, false);

            TextView labelView = (TextView) convertView.findViewById(R.id.navmenuitem_label);

            navMenuSubItemHolder = new NavMenuSubItemHolder();
            navMenuSubItemHolder.labelView = labelView;

            convertView.setTag(navMenuSubItemHolder);

        }

        if (navMenuSubItemHolder == null) {
            navMenuSubItemHolder = (NavMenuSubItemHolder) convertView.getTag();
        }

        navMenuSubItemHolder.labelView.setText(menuItem.getLabel());

        return convertView;
    }

    private static class NavMenuSubItemHolder {
        private TextView labelView;
    }

    /**
     * Section rows bind only their label, which has its own view id in the section layout.
     */
    public View getSectionView(View convertView, ViewGroup parentView, NavDrawerItem navDrawerItem) {
        NavMenuSection menuItem = (NavMenuSection) navDrawerItem;

        NavMenuSectionHolder navMenuItemHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_drawer_section, parentView, false);

            TextView labelView = (TextView) convertView.findViewById(R.id.navmenusection_label);

            navMenuItemHolder = new NavMenuSectionHolder();
            navMenuItemHolder.labelView = labelView;

            convertView.setTag(navMenuItemHolder);

        }

        if (navMenuItemHolder == null) {
            navMenuItemHolder = (NavMenuSectionHolder) convertView.getTag();
        }

        navMenuItemHolder.labelView.setText(menuItem.getLabel());

        return convertView;
    }

    private class NavMenuSectionHolder {
        private TextView labelView;
    }

    /**
     * Header rows have no data to bind, so a recycled header row is returned as it is.
     */
    public View getHeaderView(View convertView, ViewGroup parentView, NavDrawerItem navDrawerItem) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_drawer_header_left, parentView, false);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs each getItemViewType result to lie between 0 and this count minus one, so
        // every type constant returned below must be under 5.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the entry's own type code makes the list recycle rows only among entries of
        // the same type.
        return this.getItem(position).getType();
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled entries are drawn but cannot be clicked or selected.
        return this.getItem(position).isEnabled();
    }

}
