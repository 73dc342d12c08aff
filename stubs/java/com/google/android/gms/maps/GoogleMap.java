// Stand-in for Google Maps' GoogleMap, used by EventDetail. Draws nothing; keeps the markers it
// was given so tests can read them.
package com.google.android.gms.maps;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public Marker addMarker(MarkerOptions options) {
		if (options.getPosition() == null) {
			throw new IllegalArgumentException("no position");
		}
		Marker marker = new Marker(options.getPosition());
		markers.add(marker);
		return marker;
	}

	public void animateCamera(CameraUpdate update) {
	}

	/**
	 * Drops the listener, so it is never called, unlike Maps, which calls it when a marker is
	 * tapped.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	/** For tests: the markers added so far. */
	public List<Marker> getMarkers() {
		return markers;
	}
}
