/*
 * Callback that CustomAdapter fires with the position of a tapped row.
 */
package com.quaderex.bandeddark.fragment.adapters;

public interface OnTapListener {

	public void onTapView(int pos);
}
