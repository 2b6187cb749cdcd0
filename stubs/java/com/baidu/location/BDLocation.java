// Stand-in for the Baidu LBS SDK fix (com.baidu.location.BDLocation), no registry serves it.
// Built by the stand-in LocationClient from an android.location.Location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final Location location;
    private final String addrStr;

    BDLocation(Location location, String addrStr) {
        this.location = location;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /** The address line, or null when none was asked for or none is known. */
    public String getAddrStr() {
        return addrStr;
    }
}
