/*
 * Serializable holder for one SHOP_CITY row: an auto-assigned _id key plus id, name and
 * provinceId, read and written by ShopCityDao.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "SHOP_CITY".
 */
public class ShopCity implements java.io.Serializable {

    private Long _id;
    /**
     * An ordinary Integer column, separate from the _id key; the DAO never uses it to find rows.
     */
    private Integer id;
    private String name;
    private Integer provinceId;

    public ShopCity() {
    }

    public ShopCity(Long _id) {
        this._id = _id;
    }

    public ShopCity(Long _id, Integer id, String name, Integer provinceId) {
        this._id = _id;
        this.id = id;
        this.name = name;
        this.provinceId = provinceId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

}
