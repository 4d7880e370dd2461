package com.alnedex.pd.drug.entity;

import java.io.Serializable;

/**
 * A drug class in the drug picker: its title, and category, the comma-separated medicine
 * category ids that the class covers (put into an SQL "in (...)" list).
 */
public class DrugTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String category;

    public DrugTypeEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
