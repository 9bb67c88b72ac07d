/*
 * Supplies a fixed six-tab pager of icon categories. Each tab is an Icons_base fragment whose
 * arguments carry one category list from IconLoad, and whose title is the matching icon_section
 * string. getCount, getItem and getPageTitle must agree on the range 0 to 5, since the pager only
 * asks for positions below getCount.
 */
package com.quaderex.bandeddark.fragment.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.core.icon.IconLoad;
import com.quaderex.bandeddark.fragment.icons.fragment.Icons_base;

public class IconsFragmentAdapter extends FragmentPagerAdapter {
    
    FragmentManager mFragman;
    Context mContext;
    
    public IconsFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mFragman = fm;
        mContext = context;
    }
    
    /**
     * FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet, so
     * IconLoad is queried once per tab while that fragment stays in the FragmentManager.
     */
    @Override
    public Fragment getItem(int index) {
        // Every index from 0 to 5 gets an Icons_base whose FRAG_TAG argument holds one icon
        // category; an index outside that range returns null.
        Fragment fragment = null;
        // Each call makes a fresh Bundle, so every fragment gets its own arguments; the category
        // lists must be Serializable to be stored with putSerializable.
        Bundle args = new Bundle();
        switch (index) {
            case 0:
                fragment = new Icons_base();
                args.putSerializable(Icons_base.FRAG_TAG, IconLoad.getIconsNew());
                fragment.setArguments(args);
                break;

            case 1:
                fragment = new Icons_base();
                args.putSerializable(Icons_base.FRAG_TAG, IconLoad.getIconsApps());
                fragment.setArguments(args);
                break;

            case 2:
                fragment = new Icons_base();
                args.putSerializable(Icons_base.FRAG_TAG, IconLoad.getIconsGames());
                fragment.setArguments(args);
                break;

            case 3:
                fragment = new Icons_base();
                args.putSerializable(Icons_base.FRAG_TAG, IconLoad.getIconsGoogle());
                fragment.setArguments(args);
                break;

            case 4:
                fragment = new Icons_base();
                args.putSerializable(Icons_base.FRAG_TAG, IconLoad.getIconsSystem());
                fragment.setArguments(args);
                break;

            case 5:
                fragment = new Icons_base();
                args.putSerializable(Icons_base.FRAG_TAG, IconLoad.getIconsMisc());
                fragment.setArguments(args);
                break;

        }
        
        return fragment;
    }
    
    /**
     * Raising this needs matching cases in getItem and getPageTitle, or the new tab gets a null
     * fragment and a null title.
     */
    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 6;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // Position n maps to icon_section(n+1); for example, position 2 gives icon_section3. A
        // position outside 0 to 5 returns null.
        String title = null;
        
        switch (position) {
        case 0:
            title = mContext.getString(R.string.icon_section1);
            break;

        case 1:
            title = mContext.getString(R.string.icon_section2);
            break;

        case 2:
            title = mContext.getString(R.string.icon_section3);
            break;

        case 3:
            title = mContext.getString(R.string.icon_section4);
            break;

        case 4:
            title = mContext.getString(R.string.icon_section5);
            break;

        case 5:
            title = mContext.getString(R.string.icon_section6);
            break;
        }
        
        return title;
    }
}
