/*
 * Holds one HOSPITAL row: _id is the local key that HospitalDao reads and writes, while id, name
 * and cityId are plain column values. The two-argument constructor leaves _id and cityId null.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "HOSPITAL".
 */
public class Hospital implements java.io.Serializable {

    private Long _id;
    private Integer id;
    private String name;
    private Integer cityId;

    public Hospital() {
    }

    public Hospital(Long _id) {
        this._id = _id;
    }

    public Hospital(Long _id, Integer id, String name, Integer cityId) {
        this._id = _id;
        this.id = id;
        this.name = name;
        this.cityId = cityId;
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

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    /** A hospital that is not in the table, such as "其他", with no local row key. */
    public Hospital(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns the id as text. Because id is an Integer, a null id yields the four-character string
     * "null" rather than throwing.
     */
    public String getIdStr() {
        return String.valueOf(id);
    }

}
