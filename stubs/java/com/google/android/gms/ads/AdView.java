// Stand-in for Google Mobile Ads' AdView, used by Utility.loadAds (banner in layouts). Shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Requests no ad, unlike the SDK, which fetches and shows a banner.
	 */
	public void loadAd(AdRequest request) {
	}

	/** Takes the width it is given and no height, since it shows no banner. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
	}
}
