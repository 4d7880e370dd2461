/*
 * Holds one row of the MY_FOOD table. MyFoodDao builds it through the eight-argument constructor
 * when reading and reads it back through the getters when writing. Every field is a nullable
 * wrapper type, so a NULL column stays null instead of turning into zero.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "MY_FOOD".
 */
public class MyFood implements java.io.Serializable {

    /**
     * Local primary key. It is null before the first insert and set afterwards by
     * MyFoodDao.updateKeyAfterInsert.
     */
    private Long _id;
    private Long id;
    private Long userId;
    private String name;
    private String pic;
    /**
     * heat and sugar are stored as REAL, so fractional values survive a round trip.
     */
    private Double heat;
    private Double sugar;
    private Integer inUse;

    public MyFood() {
    }

    public MyFood(Long _id) {
        this._id = _id;
    }

    /**
     * The parameter order follows the MY_FOOD column order, which MyFoodDao.readEntity relies on
     * when it passes cursor values by position.
     */
    public MyFood(Long _id, Long id, Long userId, String name, String pic, Double heat, Double sugar, Integer inUse) {
        this._id = _id;
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.pic = pic;
        this.heat = heat;
        this.sugar = sugar;
        this.inUse = inUse;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Double getHeat() {
        return heat;
    }

    public void setHeat(Double heat) {
        this.heat = heat;
    }

    public Double getSugar() {
        return sugar;
    }

    public void setSugar(Double sugar) {
        this.sugar = sugar;
    }

    public Integer getInUse() {
        return inUse;
    }

    public void setInUse(Integer inUse) {
        this.inUse = inUse;
    }

}
