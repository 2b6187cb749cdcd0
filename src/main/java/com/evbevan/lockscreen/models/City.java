/*
 * Serializable city record with a selection flag, name and code; equality and hashing use only
 * cityName, so two City objects with the same name but different code or selection compare equal
 * and fall into the same hash bucket.
 */
package com.evbevan.lockscreen.models;

import java.io.Serializable;

/**
 * 城市信息封装类
 * 
 */
public class City implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 选择状态
     */
    public boolean selected = false;

    /**
     * 城市名称
     */
    public String cityName;

    /**
     * 城市码
     */
    public String cityCode;

    public City() {
        super();
    }

    public City(boolean selected, String cityName) {
        super();
        this.selected = selected;
        this.cityName = cityName;
    }

    public City(String cityName) {
        super();
        this.cityName = cityName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        City other = (City) obj;
        // Two cities with null names are equal.
        if (cityName == null) {
            if (other.cityName != null)
                return false;
        } else if (!cityName.equals(other.cityName))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null name hashes to 0.
        return cityName == null ? 0 : cityName.hashCode();
    }

}
