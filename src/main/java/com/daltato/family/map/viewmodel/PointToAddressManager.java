/*
 * Reverse geocoding over AMap's GeocodeSearch. setPoint builds the query, setSearchListener
 * attaches the callback, and search starts an asynchronous lookup that reports to that listener.
 * If creating GeocodeSearch throws, both search and setSearchListener do nothing.
 */
package com.daltato.family.map.viewmodel;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.daltato.map.model.LatLonPointDelegate;
import com.daltato.map.model.LatLonPointDelegateKt;

public class PointToAddressManager {
    public RegeocodeQuery regeocodeQuery;
    public GeocodeSearch geocodeSearch;

    public PointToAddressManager(Context context) {
        try {
            geocodeSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
        }
    }

    /**
     * 逆地理编码查询方法
     */
    public void search() {
        // regeocodeQuery is null until setPoint has run.
        if (geocodeSearch != null)
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }


    //注册监听器
    public PointToAddressManager setSearchListener(GeocodeSearch.OnGeocodeSearchListener listener) {
        if (geocodeSearch != null)
            geocodeSearch.setOnGeocodeSearchListener(listener);
        return this;
    }


    public PointToAddressManager setPoint(LatLonPointDelegate latLonPoint) {
        regeocodeQuery = null;
        // Converts the delegate point and asks for addresses within 1000 metres, reading the point
        // in AMap's coordinate system; each call replaces the previous query.
        regeocodeQuery = new RegeocodeQuery(LatLonPointDelegateKt.toLatLng(latLonPoint), 1000, GeocodeSearch.AMAP);
        return this;
    }

}
