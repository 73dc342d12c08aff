/*
 * Builds its view in code. onCreateView makes a black, full-size ImageView and hands it and the
 * URL to ImageLoader, which fills it from the cache at once or after the download. The URL travels
 * both in a field and in the arguments bundle under "mUrl".
 */
package com.app.eticketing.eventdetail;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.eticketing.commonclass.ImageLoader;

/**
 * Full-screen view of the event picture at the given URL, opened from EventDetail. The view is
 * clickable so taps do not reach the screen below.
 */
@SuppressLint("ValidFragment")
public class ShowEventPicture extends Fragment {
	private String mUrl;

	public ShowEventPicture() {}

	/**
	 * The arguments are set here because a re-created fragment goes through the empty constructor
	 * and keeps only the bundle.
	 */
	public ShowEventPicture(String url) {
		mUrl = url;
		Bundle bundle = new Bundle();
		bundle.putString("mUrl", url);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A fragment the system re-created (rotation, process restore) has its URL only in its
		// arguments.
		if (mUrl == null) mUrl = getArguments().getString("mUrl");
		ImageView picture = new ImageView(getActivity());
		picture.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
		picture.setBackgroundColor(Color.BLACK);
		picture.setClickable(true);
		// A new ImageLoader per view still shares the static bitmap cache, so reopening the same
		// picture needs no new download.
		new ImageLoader(getActivity()).DisplayImage(mUrl, picture);
		return picture;
	}
}
