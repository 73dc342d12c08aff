// Stand-in for Google Maps' UiSettings, used by EventDetail.setUpMap through GoogleMap.getUiSettings.
package com.google.android.gms.maps;

public final class UiSettings {

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
