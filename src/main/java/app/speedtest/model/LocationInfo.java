/*
 * Mutable holder for a single Android Location, null until assigned.
 */
package app.speedtest.model;

import android.location.Location;

public class LocationInfo {
    public Location location;
}
