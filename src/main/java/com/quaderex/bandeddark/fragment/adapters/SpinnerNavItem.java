/*
 * Read-only holder for a navigation spinner entry: title, details and icon-details text, plus
 * small and large icon resource ids, all fixed by the constructor and exposed only through
 * getters.
 */
package com.quaderex.bandeddark.fragment.adapters;

public class SpinnerNavItem {
	private String title;
	private String details;
	private String icondetails;
	private int icon;
	private int iconLarge;

 
	public SpinnerNavItem(String title, int icon, int iconLarge, String details, String icondetails){
		this.title = title;
		this.icon = icon;
		this.iconLarge = iconLarge;
		this.details = details;
		this.icondetails = icondetails;
	}
	public String getTitle(){
		return this.title;
	}

	public String getDetails(){
		return this.details;
	}
	
	public String getIcondetails(){
		return this.icondetails;
	}
 
	public int getIcon(){
		return this.icon;
	}

    public int getIconLarge(){
        return this.iconLarge;
    }
}
