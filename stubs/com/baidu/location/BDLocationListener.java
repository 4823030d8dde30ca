// Stand-in for the Baidu location SDK (not to be had): receives a fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
