/*
 * Fetches an XML list of app entries in the background for ExitActivity and hands the parsed
 * entries back to it. The constructor stores the request code and builds a progress dialog, and
 * onPreExecute shows that dialog. doInBackground posts the request string passed to execute and
 * turns each "hdwallpaper" element under the first "list" element into a wallpaper object in
 * arr_wp1. onPostExecute then dismisses the dialog and passes that list to setBackApiResponse.
 * Only CODE_WP1 is handled; any other code makes no request and reports nothing.
 */
package com.lanvavan.camera.torch.clock.httphelper;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lanvavan.camera.torch.clock.ExitActivity;
import com.lanvavan.camera.torch.clock.utils.Constant;
import com.lanvavan.camera.torch.clock.utils.wallpaper;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressWarnings("deprecation")
public class HttpHelper extends AsyncTask<String, Integer, Long> {

	private ProgressDialog dialog;
	private WebAPIRequest webAPIRequest;
	private ExitActivity activity_ExitActivity;
	private String loadingMessage;
	wallpaper wp = new wallpaper();
	/**
	 * Static, so each new HttpHelper overwrites the code that every running instance checks in
	 * doInBackground and onPostExecute.
	 */
	public static int requestNumber;
	public static int requestNumber1;
	ArrayList<wallpaper> arr_wp_subtosucat = new ArrayList<wallpaper>();
	ArrayList<wallpaper> arr_wp_subtosucat_grid = new ArrayList<wallpaper>();
	ArrayList<wallpaper> arr_wp_subcat = new ArrayList<wallpaper>();	
	ArrayList<wallpaper> arr_wp = new ArrayList<wallpaper>();
	ArrayList<wallpaper> arr_wp1 = new ArrayList<wallpaper>();
	ArrayList<wallpaper> arr_clickgrid = new ArrayList<wallpaper>();
	ArrayList<wallpaper> arr_wp_subcat_grid = new ArrayList<wallpaper>();
	private Document response_xml;
	
	String Register_massage;

	/**
	 * request is the constant code (e.g. Constant.CODE_WP1) that determines
	 * what type of server request is made in this Async Task
	 **/
	public HttpHelper(int request, ExitActivity activity, String message) {
		webAPIRequest = new WebAPIRequest();
		this.activity_ExitActivity = activity;
		requestNumber = request;
		dialog = new ProgressDialog(activity_ExitActivity);
		dialog.setCancelable(false);
		// Dismisses the dialog about 1.5 seconds after construction, whether or not the request
		// has finished; onPostExecute dismisses it again at the end.
		Thread splash_thread = new Thread() {
			public void run() {
				try {
					sleep(1500);
				} catch (Exception e) {

				} finally {
					dialog.dismiss();
				}
			}
		};
		splash_thread.start();

		this.loadingMessage = message;
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.setMessage(loadingMessage);
			dialog.show();
		}
	}

	@Override
	protected Long doInBackground(String... value) {

		if (requestNumber == Constant.CODE_WP1) {
			// Only the first argument passed to execute is used as the POST body.
			String request = value[0];
			response_xml = webAPIRequest.performPost(Constant.Common_more_link,
					request);
			if (response_xml != null) {
				// Expects a root "list" element and uses only its first match. A reply without
				// "list" leaves arr_wp1 empty.
				NodeList root = response_xml.getElementsByTagName("list");
				Element childnode_root = (Element) root.item(0);
				if (childnode_root == null) {
					// Returning here leaves arr_wp1 as the empty list from its field initializer,
					// so onPostExecute still reports an empty result.
					return null;
				}
				NodeList nodelist_hdwallpaper;
				Element ch_node1;
				arr_wp1 = new ArrayList<wallpaper>();
				nodelist_hdwallpaper = childnode_root
						.getElementsByTagName("hdwallpaper");

				for (int i = 0; i < nodelist_hdwallpaper.getLength(); i++) {

					wallpaper mainwp = new wallpaper();
					ch_node1 = (Element) nodelist_hdwallpaper.item(i);
					// An entry is added only after all six fields are read; an exception here
					// drops just that entry and the loop goes on.
					try {
						mainwp.check = getValueFromNode(ch_node1, "check");
						mainwp.id = getValueFromNode(ch_node1, "id");
						mainwp.link = getValueFromNode(ch_node1, "link");
						mainwp.name = getValueFromNode(ch_node1, "name");
						mainwp.images = getValueFromNode(ch_node1, "images");
						mainwp.applink = getValueFromNode(ch_node1, "applink");
						arr_wp1.add(mainwp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Long result) {

		if (dialog != null) {
			dialog.dismiss();
		}

		if (requestNumber == Constant.CODE_WP1) {
			activity_ExitActivity.setBackApiResponse(requestNumber, arr_wp1);
		}
	}

	/**
	 * Concatenates the values of all child nodes of the first descendant named tagName. The catch
	 * turns a missing tag into "", so an entry without a check element gets check = "".
	 */
	String getValueFromNode(Element childNode, String tagName) {
		String strValue = "";
		try {
			Element node = (Element) childNode.getElementsByTagName(tagName)
					.item(0);
			for (int i = 0; i < node.getChildNodes().getLength(); i++) {
				strValue = strValue.concat(node.getChildNodes().item(i)
						.getNodeValue());
			}
		} catch (Exception e) {

		}
		return strValue;
	}

	/**
	 * Null or empty input gives 0 and "42" gives 42; text that is not a number still throws
	 * NumberFormatException.
	 */
	int parseIntValue(String strValue) {
		int value = 0;
		if (strValue != null && strValue.length() > 0) {
			value = Integer.parseInt(strValue);
		}
		return value;
	}

	/**
	 * Same rule as parseIntValue using Float.parseFloat, so "2.5" gives 2.5f.
	 */
	float parseFloatValue(String strValue) {
		float value = 0;
		if (strValue != null && strValue.length() > 0) {
			value = Float.parseFloat(strValue);
		}
		return value;
	}

	double parseDoubleValue(String strValue) {
		double value = 0;
		if (strValue != null && strValue.length() > 0) {
			value = Double.parseDouble(strValue);
		}
		return value;
	}
}
