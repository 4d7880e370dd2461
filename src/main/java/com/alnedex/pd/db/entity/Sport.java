/*
 * Serializable holder for one SPORT row, read and written by SportDao. _id is the auto-assigned
 * table key. id is kept as a String beside it, and categoryId is the only other numeric field.
 * Every other field, kalRate included, is a String, so the class does no parsing or arithmetic.
 */
package com.alnedex.pd.db.entity;

/**
 * Entity mapped to table "SPORT".
 */
public class Sport implements java.io.Serializable {

    private Long _id;
    /**
     * A String, unlike the Integer ids of the other entities, and stored in a TEXT column.
     */
    private String id;
    private String name;
    /**
     * The only Integer field, stored as INTEGER and read back with getInt.
     */
    private Integer categoryId;
    private String categoryName;
    private String exerciseType;
    private String exerciseLevel;
    private String typeName;
    /**
     * Kept as text; any numeric use needs parsing outside this class.
     */
    private String kalRate;

    public Sport() {
    }

    public Sport(Long _id) {
        this._id = _id;
    }

    public Sport(Long _id, String id, String name, Integer categoryId, String categoryName, String exerciseType, String exerciseLevel, String typeName, String kalRate) {
        this._id = _id;
        this.id = id;
        this.name = name;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.exerciseType = exerciseType;
        this.exerciseLevel = exerciseLevel;
        this.typeName = typeName;
        this.kalRate = kalRate;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getExerciseLevel() {
        return exerciseLevel;
    }

    public void setExerciseLevel(String exerciseLevel) {
        this.exerciseLevel = exerciseLevel;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getKalRate() {
        return kalRate;
    }

    public void setKalRate(String kalRate) {
        this.kalRate = kalRate;
    }

}
