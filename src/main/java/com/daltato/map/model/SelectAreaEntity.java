/*
 * Carries one chosen place, with its region ids and names, a title, an address and a
 * LatLngDelegate position, and moves it between components as a Parcelable. The static factories
 * build lists of entities from map search results. PoiItem results fill ids, names and a composed
 * address, while input tips fill only the ad code, address, position and title. Getters fall back
 * from address or addressSort to title, and several checks treat an empty id or the string "0" as
 * invalid.
 */
package com.daltato.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;

import java.util.List;

import app.map.ListUtils;
import app.util2.StringUtils;

/**
 * 选择地区返回实体
 */
@Keep
public class SelectAreaEntity implements Parcelable {

    /**
     * 省ID
     */
    private String provinceId;
    /**
     * 市ID
     */
    private String cityId;
    /**
     * 区县ID
     */
    private String countyId;

    /**
     * 经纬度
     */
    private LatLngDelegate location;


    /**
     * 地址
     */
    private String address;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly; a new field has to be inserted at
        // the same position in both.
        dest.writeString(this.provinceId);
        dest.writeString(this.cityId);
        dest.writeString(this.countyId);
        dest.writeParcelable(this.location, flags);
        dest.writeString(this.address);
        dest.writeString(this.adCode);
        dest.writeString(this.title);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.adName);
        dest.writeString(this.addressSort);
    }

    public SelectAreaEntity() {
    }

    public SelectAreaEntity(Parcel in) {
        this.provinceId = in.readString();
        this.cityId = in.readString();
        this.countyId = in.readString();
        // The LatLngDelegate class loader is needed so the nested parcelable can be recreated.
        this.location = in.readParcelable(LatLngDelegate.class.getClassLoader());
        this.address = in.readString();
        this.adCode = in.readString();
        this.title = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.adName = in.readString();
        this.addressSort = in.readString();
    }

    public static final Creator<SelectAreaEntity> CREATOR = new Creator<SelectAreaEntity>() {
        @Override
        public SelectAreaEntity createFromParcel(Parcel source) {
            return new SelectAreaEntity(source);
        }

        @Override
        public SelectAreaEntity[] newArray(int size) {
            return new SelectAreaEntity[size];
        }
    };

    /**
     * 区码
     */
    private String adCode;
    /**
     * 名称
     */
    private String title;
    /**
     * 省名
     */
    private String provinceName;
    private String cityName;

    private String adName;

    private String addressSort;

    /**
     * Not written to or read from the Parcel, so an entity rebuilt through CREATOR has district
     * null.
     */
    private String district;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAddressSort(String addressSort) {
        this.addressSort = addressSort;
    }

    public String getCityName() {
        // Unlike the other getters, maps a null city name to an empty string.
        return cityName != null ? cityName : "";
    }

    public String getAdCode() {
        return adCode;
    }

    public String getTitle() {
        return title;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Joins, with ",", only the non-empty ids in province, city, county order; skipped ids shift
     * later ones left, so province "11", an empty city and county "5" give "11,5", which
     * setAreaIds would read back as city "5".
     */
    public String getAreaIds() {
        List<String> list = ListUtils.instance.newList();
        if (StringUtils.INSTANCE.isNonEmpty(provinceId)) {
            list.add(provinceId);
        }
        if (StringUtils.INSTANCE.isNonEmpty(cityId)) {
            list.add(cityId);
        }
        if (StringUtils.INSTANCE.isNonEmpty(countyId)) {
            list.add(countyId);
        }
        return ListUtils.instance.join(list, ",");
    }

    /**
     * Assigns pieces by position and leaves ids past the last piece unchanged; String.split keeps
     * inner empty pieces but drops trailing ones, so "11,,5" sets city to "" while "11," sets only
     * the province. A null argument throws.
     */
    public void setAreaIds(String areaIds) {
        String[] split = areaIds.split(",");
        if (split.length > 0) {
            this.provinceId = split[0];
        }
        if (split.length > 1) {
            this.cityId = split[1];
        }
        if (split.length > 2) {
            this.countyId = split[2];
        }
    }

    public String getFullName() {
        // Returns address as stored, without the title fallback that getAddress applies.
        return address;
    }

    public boolean isMunicipality() {
        return "1".equals(provinceId);
    }

    public void setLocation(Double latitude, Double longitude) {
        this.location = new LatLngDelegate(latitude, longitude);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        if (StringUtils.INSTANCE.isNonEmpty(address)) {
            return address;
        }
        return title;
    }

    public String getAddressSort() {
        if (StringUtils.INSTANCE.isNonEmpty(addressSort)) {
            return addressSort;
        }
        return title;
    }

    public LatLngDelegate getLocation() {
        return location;
    }

    public void setLocation(LatLngDelegate location) {
        this.location = location;
    }


    /**
     * Requires both the province and city ids to be non-empty and different from "0"; the county
     * id is not considered.
     */
    public boolean isIdValid() {
        return StringUtils.INSTANCE.isNonEmpty(cityId)
                && StringUtils.INSTANCE.isNonEmpty(provinceId)
                && !"0".equals(cityId) && !"0".equals(provinceId);
    }

    public boolean isCityIdValid() {
        return StringUtils.INSTANCE.isNonEmpty(cityId) && !"0".equals(cityId);
    }

    public boolean isCountyIdValid() {
        return StringUtils.INSTANCE.isNonEmpty(countyId) && !"0".equals(countyId);
    }

    public boolean isProvinceIdValid() {
        return StringUtils.INSTANCE.isNonEmpty(provinceId) && !"0".equals(provinceId);
    }

    public boolean isHaveAnyIdValid() {
        return isCityIdValid() || isProvinceIdValid() || isCountyIdValid();
    }

    public boolean isValid() {
        // The cityId test repeats one inside isIdValid, so this returns the same result.
        return StringUtils.INSTANCE.isNonEmpty(cityId) && isIdValid();
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static List<SelectAreaEntity> get(List<PoiItem> list) {
        List<SelectAreaEntity> data = ListUtils.instance.newList();

        // When ListUtils reports the input empty, the result is an empty list rather than null.
        if (!ListUtils.instance.isEmpty(list)) {
            for (PoiItem poiItem : list) {
                SelectAreaEntity entity = new SelectAreaEntity();
                entity.setAdCode(poiItem.getAdCode());
                // Builds the address while skipping repeated levels: province "A", city "A",
                // district "B" and snippet "C" give "ABC", since the city is appended only when it
                // differs from the province and the district only when it differs from the city.
                StringBuilder sb = new StringBuilder(poiItem.getProvinceName());
                if (!poiItem.getCityName().equals(poiItem.getProvinceName())) {
                    sb.append(poiItem.getCityName());
                }
                if (!poiItem.getAdName().equals(poiItem.getCityName())) {
                    sb.append(poiItem.getAdName());
                }
                sb.append(poiItem.getSnippet());

                entity.setAddress(sb.toString());
                // Province and city codes become the ids; countyId and district are not set here.
                entity.setProvinceId(poiItem.getProvinceCode());
                entity.setCityId(poiItem.getCityCode());

                entity.setLocation(new LatLngDelegate(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude()));
                entity.setTitle(poiItem.getTitle());
                entity.setProvinceName(poiItem.getProvinceName());
                entity.setCityName(poiItem.getCityName());
                entity.setAdName(poiItem.getAdName());
                data.add(entity);
            }
        }
        return data;
    }

    public static List<SelectAreaEntity> getByTip(List<Tip> list) {
        List<SelectAreaEntity> data = ListUtils.instance.newList();

        if (!ListUtils.instance.isEmpty(list)) {
            for (Tip tip : list) {
                // Tips without an ad code or a point are skipped, so the result can be shorter
                // than the input.
                if (StringUtils.INSTANCE.isNonEmpty(tip.getAdcode()) && tip.getPoint() != null) {
                    SelectAreaEntity entity = new SelectAreaEntity();
                    entity.setAdCode(tip.getAdcode());
                    entity.setAddress(tip.getDistrict() + tip.getAddress());
                    if (tip.getPoint() != null) {
                        entity.setLocation(new LatLngDelegate(tip.getPoint().getLatitude(), tip.getPoint().getLongitude()));
                    }
                    // Only the ad code, address, location and title are set; ids and region names
                    // stay unset for tip-based entities.
                    entity.setTitle(tip.getName());
                    data.add(entity);
                }
            }
        }
        return data;
    }
}
