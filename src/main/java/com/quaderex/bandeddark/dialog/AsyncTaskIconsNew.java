/*
 * Builds a list of drawable ids from the names in the icon_pack_new string array off the UI
 * thread, then sets an IconsAdapterNew on the given GridView. updateActivity must be called before
 * execute, because doInBackground reads resources through that activity.
 */
package com.quaderex.bandeddark.dialog;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.GridView;

import com.quaderex.bandeddark.R;

import java.util.ArrayList;

public class AsyncTaskIconsNew extends AsyncTask<Void, Integer, ArrayList<Integer>> {

    private final String TAG = "AsyncTaskIconsNew";
    private Activity mContext;
    public ArrayList<Integer> mThumbs;
    private GridView mGridView;

    public AsyncTaskIconsNew(GridView gview) {
        mGridView = gview;
    }

    public void updateActivity(Activity c) {
        mContext = c;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected ArrayList<Integer> doInBackground(Void... unused) {
        Log.i(TAG, "doInBackground");

        mThumbs = new ArrayList<Integer>();
        String[] items = mContext.getResources().getStringArray(R.array.icon_pack_new);

        for (String item : items) {
            String uri = "drawable/" + item;

            // getIdentifier returns 0 when no drawable has that name, so such names are skipped;
            // for an item "abc" the lookup name is "drawable/abc" in this app's package.
            int imageResource = mContext.getResources().getIdentifier(uri, null, mContext.getPackageName());

            if (imageResource != 0) {
                mThumbs.add(imageResource);
            }
        }

        return mThumbs;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(ArrayList<Integer> items) {
        Log.i(TAG, "onPostExecute");
        // Runs on the UI thread with the list from doInBackground, keeping the array's order.
        mGridView.setAdapter(new IconsAdapterNew(mContext, items));
    }
}
