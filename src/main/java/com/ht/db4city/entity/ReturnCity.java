/*
 * Plain holder for one region record, with every field kept as a String. The extra letter field is
 * the value MyAdapter groups rows by and matches section characters against. The two constructors
 * differ only in whether letter is set, and every field also has a getter and setter.
 */
package com.ht.db4city.entity;

public class ReturnCity {
    /**
     * 城市Id
     */
    private String regionId;
    /**
     * 城市编码
     */
    private String regionCode;
    /**
     * 上级编码
     */
    private String regionPcode;
    /**
     * 城市名称
     */
    private String regionName;
    /**
     * 城市首字母
     */
    private String regionInitial;
    /**
     * 级别
     */
    private String regionLevel;

    /**
     * Kept apart from regionInitial. MyAdapter calls equals on it and upper-cases its first char,
     * so it must be non-null and non-empty for entries shown there.
     */
    private String letter;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Leaves letter null. Call setLetter before such an entry reaches MyAdapter, or its getView
     * and getPositionForSection throw.
     */
    public ReturnCity(String regionId, String regionCode, String regionPcode, String regionName, String regionInitial, String regionLevel) {
        this.regionId = regionId;
        this.regionCode = regionCode;
        this.regionPcode = regionPcode;
        this.regionName = regionName;
        this.regionInitial = regionInitial;
        this.regionLevel = regionLevel;
    }

    /**
     * letter comes first here, ahead of the field order. All seven arguments are Strings, so a
     * swapped order still compiles and only shows up as wrong data.
     */
    public ReturnCity(String letter, String regionId, String regionCode, String regionPcode, String regionName, String regionInitial, String regionLevel) {
        this.regionId = regionId;
        this.regionCode = regionCode;
        this.regionPcode = regionPcode;
        this.regionName = regionName;
        this.regionInitial = regionInitial;
        this.regionLevel = regionLevel;
        this.letter = letter;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionPcode() {
        return regionPcode;
    }

    public void setRegionPcode(String regionPcode) {
        this.regionPcode = regionPcode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionInitial() {
        return regionInitial;
    }

    public void setRegionInitial(String regionInitial) {
        this.regionInitial = regionInitial;
    }

    public String getRegionLevel() {
        return regionLevel;
    }

    public void setRegionLevel(String regionLevel) {
        this.regionLevel = regionLevel;
    }
}
