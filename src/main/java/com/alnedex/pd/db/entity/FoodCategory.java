/*
 * Serializable holder for one FOOD_CATEGORY row, filled and read by FoodCategoryDao through its
 * four-argument constructor, getters and setters.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "FOOD_CATEGORY".
 */
public class FoodCategory implements java.io.Serializable {

    private Long _id;
    private Integer id;
    private String name;
    private Integer seq;

    public FoodCategory() {
    }

    public FoodCategory(Long _id) {
        this._id = _id;
    }

    /**
     * FoodCategoryDao.readEntity passes cursor columns 0 to 3 in exactly this order. id and seq
     * share a type, so swapping those two parameters would still compile but mix up their values.
     */
    public FoodCategory(Long _id, Integer id, String name, Integer seq) {
        this._id = _id;
        this.id = id;
        this.name = name;
        this.seq = seq;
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

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }

}
