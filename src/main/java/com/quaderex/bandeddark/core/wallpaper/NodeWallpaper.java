/*
 * A serializable wallpaper record of four public strings, set and read directly with no
 * validation.
 */
package com.quaderex.bandeddark.core.wallpaper;

import java.io.Serializable;

@SuppressWarnings("serial")
public class NodeWallpaper implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name;
	public String url;
	public String thumbUrl;
	public String author;

}
