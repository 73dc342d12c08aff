// Stand-in for Google Maps' CameraUpdate, used by EventDetail.setUpMap; made by CameraUpdateFactory.
package com.google.android.gms.maps;

public final class CameraUpdate {

	CameraUpdate() {
	}
}
