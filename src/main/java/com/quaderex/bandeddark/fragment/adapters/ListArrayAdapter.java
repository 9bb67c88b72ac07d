/*
 * Feeds a ListView two-line rows. ArrayAdapter inflates each row and fills the header, and getView
 * then sets the details line from the parallel array at the same position.
 */
package com.quaderex.bandeddark.fragment.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaderex.bandeddark.R;

/**
 * Two-line list rows: each header with the details entry at the same index beneath it.
 */
public class ListArrayAdapter extends ArrayAdapter<String> {
    private final String[] details;

    public ListArrayAdapter(Context context, String[] headers, String[] details) {
        super(context, R.layout.list_item_two_line, R.id.list_header, headers);
        this.details = details;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row count comes from headers, so details must be at least as long as headers or the
        // index below throws.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.list_details)).setText(details[position]);
        return row;
    }
}
