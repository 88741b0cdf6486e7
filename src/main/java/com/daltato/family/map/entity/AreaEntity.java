/*
 * Parcelable tree node for an area. It holds id, pid, name, letter, type, status, adcode and hot
 * as strings, a list of child areas, and a selection flag. writeToParcel and the Parcel
 * constructor must keep the same field order. Children are written as a typed list and read back
 * through CREATOR, which calls the Parcel constructor again for each child, so the whole subtree
 * crosses the parcel.
 */
package com.daltato.family.map.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.ArrayList;

@Keep
public class AreaEntity implements Parcelable {

    private String id;
    private String pid;
    private String name;
    private String letter;
    private String area_type;
    private String area_status;
    private String adcode;//高德地图区域码表
    private String hot;
    /**
     * Starts empty, but setChildren(null) or a parcel that held a null list can leave it null.
     */
    private ArrayList<AreaEntity> children = new ArrayList<>();

    private boolean isSelect;

    public AreaEntity() {
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getArea_status() {
        return area_status;
    }

    public String getArea_type() {
        return area_type;
    }

    public ArrayList<AreaEntity> getChildren() {
        // When the field is null, a fresh empty list is returned and not stored, so items added to
        // it are lost.
        return children == null ? new ArrayList<>() : children;
    }

    public String getHot() {
        return hot;
    }

    public String getId() {
        // Falls back to pid when id is null: with id null and pid "12", this returns "12".
        return id == null ? pid : id;
    }

    public String getLetter() {
        return letter;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setArea_status(String area_status) {
        this.area_status = area_status;
    }

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }

    public void setChildren(ArrayList<AreaEntity> children) {
        this.children = children;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The order of these writes must match the reads in AreaEntity(Parcel).
        dest.writeString(this.id);
        dest.writeString(this.pid);
        dest.writeString(this.name);
        dest.writeString(this.letter);
        dest.writeString(this.area_type);
        dest.writeString(this.area_status);
        dest.writeString(this.adcode);
        dest.writeString(this.hot);
        // A null list is written as a -1 length and createTypedArrayList reads it back as null,
        // which getChildren covers.
        dest.writeTypedList(this.children);
        // Parcel has no plain boolean write here, so the flag travels as byte 1 or 0.
        dest.writeByte((byte) (this.isSelect ? 1 : 0));
    }

    public AreaEntity(Parcel in) {
        this.id = in.readString();
        this.pid = in.readString();
        this.name = in.readString();
        this.letter = in.readString();
        this.area_type = in.readString();
        this.area_status = in.readString();
        this.adcode = in.readString();
        this.hot = in.readString();
        this.children = in.createTypedArrayList(AreaEntity.CREATOR);
        this.isSelect = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AreaEntity> CREATOR = new Parcelable.Creator<AreaEntity>() {
        @Override
        public AreaEntity createFromParcel(Parcel source) {
            return new AreaEntity(source);
        }

        @Override
        public AreaEntity[] newArray(int size) {
            return new AreaEntity[size];
        }
    };
}
