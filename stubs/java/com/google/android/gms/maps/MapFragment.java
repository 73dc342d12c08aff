// Stand-in for Google Maps' MapFragment (a <fragment class=...> in layouts), used by EventDetail.
// Its view is an empty frame; getMap() hands out one GoogleMap stand-in per fragment.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	/**
	 * Never null here; the library's getMap returns null before the map is ready.
	 */
	public final GoogleMap getMap() {
		return map;
	}
}
