/*
 * Immutable holder for a category's id, name and image string, each kept exactly as passed to the
 * constructor.
 */
package com.fenvitia.samajevent.model;

public class CategoryList {
    private String id, cat_name, cat_image;

    public CategoryList(String id, String cat_name, String cat_image) {
        this.id = id;
        this.cat_name = cat_name;
        this.cat_image = cat_image;
    }

    public String getId() {
        return id;
    }

    public String getCatName() {
        return cat_name;
    }

    public String getCatImage() {
        return cat_image;
    }
}
