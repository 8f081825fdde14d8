/*
 * Holds one delivery address as the address list returns it: id, receiver, phone, the three region
 * fields, the street address and an int master value. It is Serializable, and every field is a
 * String or an int, so an item can go whole into an Intent extra.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

import java.io.Serializable;

/**
 * One delivery address of the user, as the address list (/user/message/addresslist) gives it:
 * the province, city and district are their names.
 */
public class DizhiItem implements Serializable {
    /**
     * A String, not a number, so it is sent back exactly as received.
     */
    private String id;
    private String accepter;
    private String phone;
    /**
     * Despite the Id suffix, these three fields carry names, so they are shown as they are and not
     * looked up.
     */
    private String provinceId;
    private String cityId;
    private String distrectId;
    private String address;
    /**
     * Stored as an int; nothing in this class gives its values a meaning.
     */
    private int master;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccepter() {
        return accepter;
    }

    public void setAccepter(String accepter) {
        this.accepter = accepter;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getDistrectId() {
        return distrectId;
    }

    public void setDistrectId(String distrectId) {
        this.distrectId = distrectId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }
}
