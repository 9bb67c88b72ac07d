/*
 * A read-only content provider that matches each URI against a static UriMatcher and answers
 * through a new IconLoadHelper each time. The suggestion path returns the icons whose names
 * contain the typed text. The icons/<id> path returns one icon's row, or an empty cursor when the
 * id is not in the pack. insert, delete and update all throw.
 */
package com.quaderex.bandeddark.core.icon;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * Search suggestions for the toolbar's SearchView (res/xml/searchable.xml): a typed query gives
 * the matching icons, and content://AUTHORITY/icons/<id> (the data of a tapped suggestion) gives
 * that icon's row back.
 */
public class IconSuggestionProvider extends ContentProvider {
    static final String TAG = "IconSuggestionProvider";
    public static final String AUTHORITY = "com.quaderex.bandeddark.IconSuggestionProvider";
    private static final int SUGGEST = 1;
    private static final int ICON = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SUGGEST);
        MATCHER.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SUGGEST);
        // "#" matches only a numeric segment, so only digits reach the parseInt in query.
        MATCHER.addURI(AUTHORITY, "icons/#", ICON);
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here; icons are loaded by IconLoadHelper on the first query if
        // IconLoad has none yet.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Log.i(TAG, "query " + uri);
        // A new helper is built for every query, so the icon set is rebuilt from IconLoad's lists
        // each time.
        IconLoadHelper helper = new IconLoadHelper(getContext());
        switch (MATCHER.match(uri)) {
            case SUGGEST:
                // The SearchView puts the typed text last in the path; an empty query has none.
                String text = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : "";
                return helper.searchByInputText(text);
            case ICON:
                return helper.searchByInputText(Integer.parseInt(uri.getLastPathSegment()));
            default:
                // A URI that matches neither pattern throws instead of returning an empty cursor.
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case SUGGEST:
                return SearchManager.SUGGEST_MIME_TYPE;
            case ICON:
                // The single-row item type, since an icons/<id> URI names exactly one icon.
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".icon";
            default:
                // Unmatched URIs have no type, so null is returned.
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
