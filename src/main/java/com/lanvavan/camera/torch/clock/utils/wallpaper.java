/*
 * One parsed entry's text fields; check starts null, unlike the others, until a parse sets it.
 */
package com.lanvavan.camera.torch.clock.utils;

public class wallpaper {

	public String id = "";
	public String link = "";
	public String name = "";
	public String images = "";
	public String applink = "";
	public String check;

	public wallpaper() {

	}
}
