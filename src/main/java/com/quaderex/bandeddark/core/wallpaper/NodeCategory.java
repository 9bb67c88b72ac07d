/*
 * A serializable category record: a name plus its list of wallpaper entries, with no methods or
 * checks.
 */
package com.quaderex.bandeddark.core.wallpaper;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class NodeCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name;
	public ArrayList<NodeWallpaper> wallpaperList;
}
