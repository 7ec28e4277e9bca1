/*
 * Holds one tip as five strings: id, title, description, image and file. It has a no-argument
 * constructor and a getter and setter for each field, and it is Serializable. PaginationAdapter
 * also uses an empty Tip as its footer placeholder.
 */
package com.caldatra.dating.flirting.chating.tips.model;

import java.io.Serializable;

/**
 * One child of the database node "tips"; the field names are the database's keys.
 */
public class Tip implements Serializable {
    private String id;
    private String title;
    private String description;
    private String image;
    private String file;

    /**
     * Leaves every field null; the list's footer placeholder is such a Tip and is never bound.
     */
    public Tip() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
