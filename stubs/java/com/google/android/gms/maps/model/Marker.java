// Stand-in for Google Maps' Marker, used by EventDetail (marker click); made by GoogleMap.addMarker.
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;

	public Marker(LatLng position) {
		this.position = position;
	}

	/** For tests: where the marker was put. */
	public LatLng getPosition() {
		return position;
	}
}
