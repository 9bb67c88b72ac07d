package com.quaderex.bandeddark.core.icon;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Locale;

/**
 * Looks up the pack's icons (every id IconLoad holds) by drawable id or by text. Rows carry the
 * search-suggestion columns; the name is the drawable's entry name.
 */
public class IconLoadHelper {
    static final String TAG = "IconLoadHelper";
    static final String[] COLUMNS = {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_ICON_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID};
    private final Context mContext;
    /**
     * The insertion order is New, Apps, Games, Google, System, Misc, and text-search rows come out
     * in that order.
     */
    private final LinkedHashSet<Integer> mIcons = new LinkedHashSet<Integer>();

    public IconLoadHelper(Context context) {
        mContext = context;
        // Checking one list is enough, because loadIcons always sets all six together.
        if (IconLoad.getIconsApps() == null) {
            IconLoad.loadIcons(context);
        }
        // "New" repeats icons of the other tabs; the set keeps each icon once.
        mIcons.addAll(IconLoad.getIconsNew());
        mIcons.addAll(IconLoad.getIconsApps());
        mIcons.addAll(IconLoad.getIconsGames());
        mIcons.addAll(IconLoad.getIconsGoogle());
        mIcons.addAll(IconLoad.getIconsSystem());
        mIcons.addAll(IconLoad.getIconsMisc());
    }

    /**
     * The row of one icon, already moved to its first row; empty when the id is not in the pack.
     */
    public Cursor searchByInputText(int icon) {
        Log.i(TAG, "searchByInputText " + icon);
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        // An id outside the pack gives an empty cursor, on which moveToFirst returns false.
        if (mIcons.contains(icon)) {
            addRow(cursor, icon);
        }
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Rows of every icon whose name holds the text, ignoring case.
     */
    public Cursor searchByInputText(String text) {
        Log.i(TAG, "searchByInputText " + text);
        // Locale.US keeps the case folding the same on every device locale. An empty text matches
        // every icon.
        String query = text.toLowerCase(Locale.US);
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Integer icon : mIcons) {
            if (mContext.getResources().getResourceEntryName(icon).toLowerCase(Locale.US).contains(query)) {
                addRow(cursor, icon);
            }
        }
        return cursor;
    }

    private void addRow(MatrixCursor cursor, int icon) {
        // The _ID and icon columns both hold the drawable id. The intent data id is that id as a
        // string, which the provider's icons/# route parses back.
        cursor.addRow(new Object[]{icon, mContext.getResources().getResourceEntryName(icon), icon,
                String.valueOf(icon)});
    }
}
