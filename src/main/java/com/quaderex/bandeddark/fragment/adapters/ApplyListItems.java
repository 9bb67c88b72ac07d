/*
 * Plain data holder for one row of the apply list: a title, an icon resource id, content text and
 * installed-status text, each readable and replaceable through its getter and setter.
 */
package com.quaderex.bandeddark.fragment.adapters;

public class ApplyListItems {
	private String title;
	private String content;
	/**
	 * CustomAdapter compares this text with the literal "Installed" to pick the status colour.
	 */
	private String installed;
	private int icon;

 
	public ApplyListItems(String title, int icon, String content, String installed) {
		this.title = title;
		this.icon = icon;
		this.content =content;
		this.installed =installed;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	

	public String getInstalled() {
		return installed;
	}

	public void setInstalled(String installed) {
		this.installed = installed;
	}
 
	public int getIcon(){
		return icon;
	}
	
	public void setIcon(int icon){
		this.icon = icon;
	}



}
