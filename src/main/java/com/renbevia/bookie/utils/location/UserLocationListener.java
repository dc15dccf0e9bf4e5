/*
 * Callback interface that hands a Location result to whatever receives it.
 */
package com.renbevia.bookie.utils.location;

import android.location.Location;

public interface UserLocationListener {

	void onLocationTaken(Location location);
}
