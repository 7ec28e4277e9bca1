package com.caldatra.dating.flirting.chating.tips.model;

/**
 * One child of the database node "category"; the field names are the database's keys.
 */
public class Category {
    private String category_name;
    private String category_image;

    public Category() {
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public void setCategory_image(String category_image) {
        this.category_image = category_image;
    }
}
