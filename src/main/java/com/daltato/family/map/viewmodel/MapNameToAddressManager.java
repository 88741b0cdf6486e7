/*
 * Forward geocoding over AMap's GeocodeSearch. Set a query with setAddressQuery, attach a listener
 * with setSearchListener, then call search; results come back asynchronously to the listener. If
 * creating GeocodeSearch throws, geocodeSearch stays null and both search and setSearchListener do
 * nothing.
 */
package com.daltato.family.map.viewmodel;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;

public class MapNameToAddressManager {

    public String address;
    public String city = "";

    public GeocodeQuery geocodeQuery;
    public GeocodeSearch geocodeSearch;

    public MapNameToAddressManager(Context context) {
        try {
            geocodeSearch = new GeocodeSearch(context);
        } catch (Exception ignore) {

        }
    }


    /**
     * geocodeQuery is null until setAddressQuery has run.
     */
    public void search() {
        if (geocodeSearch != null)
            geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    /**
     * 在注册监听之前，设置查询的内容
     */
    public MapNameToAddressManager setAddressQuery(String address, String city) {
        this.address = address;
        this.city = city;
        // Each call replaces the previous query, so only the last address and city are searched.
        geocodeQuery = new GeocodeQuery(address, city);
        return this;
    }


    /**
     * 注册监听
     */
    public MapNameToAddressManager setSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        if (geocodeSearch != null)
            geocodeSearch.setOnGeocodeSearchListener(listener);
        return this;
    }


}
