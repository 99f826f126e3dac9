/*
 * Checks that HttpHelper.getValueFromNode joins all the text of a tag, CDATA sections included,
 * and gives an empty string for a tag that is absent.
 */
package com.lanvavan.camera.torch.clock.httphelper;

import static org.junit.Assert.assertEquals;

import com.lanvavan.camera.torch.clock.ExitActivity;
import com.lanvavan.camera.torch.clock.utils.Constant;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	@Test
	public void valuesJoinCdataPartsAndMissingTagsAreEmpty() throws Exception {
		Element entry = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream("<hdwallpaper><name>ab<![CDATA[cd]]></name></hdwallpaper>".getBytes()))
				.getDocumentElement();
		// The activity is built but never created, and execute is not called, so no request is
		// sent.
		HttpHelper helper = new HttpHelper(Constant.CODE_WP1, Robolectric.buildActivity(ExitActivity.class).get(), "");
		// The text node ab plus the CDATA cd gives abcd.
		assertEquals("abcd", helper.getValueFromNode(entry, "name"));
		assertEquals("", helper.getValueFromNode(entry, "images"));
	}
}
