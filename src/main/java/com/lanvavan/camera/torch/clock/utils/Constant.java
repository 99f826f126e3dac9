/*
 * Shared request codes, links and an XML template, all public static and non-final, so any write
 * changes them for every reader.
 */
package com.lanvavan.camera.torch.clock.utils;

public class Constant {
	public static int CODE_WP = 100;
	public static int CODE_CLICK_GRID = 200;
	public static int CODE_CLICK_SUBCAT = 300;
	public static int CODE_CLICK_SUBCAT_GRID = 500;

	public static int CODE_CLICK_SUBTOSUBCAT = 400;
	public static int CODE_CLICK_SUBTOSUBCAT_GRID = 600;
	public static int CODE_WP1 = 700;
	public static String Common_link = "";
	public static String Common_Tital = "";
	public static String Common_view_link = "";

	public static String Common_more_link = "https://downloads.example/more_apps.xml";
	public static int REQUIRED_IMG_SIZE = 250;
	/**
	 * Six %s slots in the order check, id, link, name, images, applink, the same child tags
	 * HttpHelper reads from each hdwallpaper element.
	 */
	public static String WL_xml_req = "<hdwallpaper>" + "<check>%s</check>"
			+ "<id>%s</id>" + "<link>%s</link>" + "<name>%s</name>"
			+ "<images>%s</images>" + "<applink>%s</applink>"
			+ "</hdwallpaper>";

}
