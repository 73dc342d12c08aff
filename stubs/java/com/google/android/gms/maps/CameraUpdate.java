// Stand-in for Google Maps' CameraUpdate, used by EventDetail.setUpMap; made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** For tests: the camera's centre. */
	public LatLng getTarget() {
		return target;
	}

	/** For tests: the camera's zoom level. */
	public float getZoom() {
		return zoom;
	}
}
