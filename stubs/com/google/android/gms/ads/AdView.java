/*
 * Stand-in for the ad library's AdView: no ad service is rebuilt here. It is a plain text view
 * that the layout inflates, and loading a request only shows a placeholder word where the ad
 * would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		// The real AdView fetches an ad here; this stub only shows text.
		setText("Ad");
	}
}
