// Stand-in for the SmartImageView widget, used by EventDetail (event logo). An ImageView that
// hands the loading on to Picasso and keeps the URL it was given.
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class SmartImageView extends ImageView {
	private String imageUrl;

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		imageUrl = url;
		// Loads through Picasso here, not through the library's own web image cache.
		Picasso.with(getContext()).load(url).into(this);
	}

	/** For tests: the last URL given. */
	public String getImageUrl() {
		return imageUrl;
	}
}
