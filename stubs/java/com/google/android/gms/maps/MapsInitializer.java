// Stand-in for Google Maps' MapsInitializer, used by EventDetail and Utility. Nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	/**
	 * Does nothing; the library's initialize readies factories such as CameraUpdateFactory.
	 */
	public static void initialize(Context context) {
	}
}
