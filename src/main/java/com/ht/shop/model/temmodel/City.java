/*
 * Holds one region record as six public String fields, set together by the constructor and open to
 * direct change afterwards.
 */
package com.ht.shop.model.temmodel;

public class City {

    public String regionId;
    public String regionCode;
    public String regionPcode;
    public String regionName;
    public String regionInitial;
    public String regionLevel;

    /**
     * Arguments map by position, so swapping two of them still compiles.
     */
    public City(String regionId, String regionCode, String regionPcode, String regionName, String regionInitial, String regionLevel) {
        this.regionId = regionId;
        this.regionCode = regionCode;
        this.regionPcode = regionPcode;
        this.regionName = regionName;
        this.regionInitial = regionInitial;
        this.regionLevel = regionLevel;
    }
}
