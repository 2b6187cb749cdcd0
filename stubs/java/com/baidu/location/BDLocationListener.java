// Stand-in for the Baidu LBS SDK listener (com.baidu.location.BDLocationListener), no registry serves it.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
