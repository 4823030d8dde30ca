// Stand-in for the Baidu location SDK (not to be had): the request options (kept, not acted on:
// the stand-in always answers one fix with its address).
package com.baidu.location;

public class LocationClientOption {
    String coorType = "bd09ll";
    boolean needAddress;
    int scanSpan;

    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
}
