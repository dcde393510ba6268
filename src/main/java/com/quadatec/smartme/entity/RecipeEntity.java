/*
 * Holds a recipe's values as a flat mutable bean, with one private field per value and a plain
 * getter and setter for each, and no checks or derived values. Compared with RecipeDetailEntity,
 * it keeps rating and downloads as single strings instead of a RatingBean and a list of
 * DownloadsBean, adds calories and time, names its language list languages, and has no steps,
 * ingredients, images, tools, tags or description. It does not implement Serializable, so unlike
 * RecipeDetailEntity it can't go through Java serialization.
 */
package com.quadatec.smartme.entity;

import java.util.List;

public class RecipeEntity {

    /**
     * Field names are snake_case like those in RecipeDetailEntity; wherever a name-based mapper
     * fills this object, renaming a field changes the key it reads.
     */
    private String quadatec_recipe_id;
    private String quadatec_recipe_group_id;
    private String label;
    private String image;
    private String image_thumb;
    private String image_detail;
    /**
     * rating, downloads, calories and time are text, so sorting recipes by them as strings puts
     * "10" before "9"; numeric use needs parsing, with null and malformed values handled by the
     * caller.
     */
    private String rating;
    /**
     * free, is_published and is_owner are primitive booleans that default to false, so an absent
     * value reads the same as false.
     */
    private boolean free;
    private boolean is_published;
    private String country;
    private String downloads;
    private String servings;
    private String calories;
    private String time;
    private String other_preparation_time;
    private String user_image;
    private String create_stamp;
    private String create_user;
    private boolean is_owner;
    private List<String> languages;

    @Override
    public String toString() {
        // Prints all 20 fields in declaration order; calories and user_image are printed without
        // surrounding quotes, unlike the other string values.
        return "RecipeEntity{" +
                "quadatec_recipe_id='" + quadatec_recipe_id + '\'' +
                ", quadatec_recipe_group_id='" + quadatec_recipe_group_id + '\'' +
                ", label='" + label + '\'' +
                ", image='" + image + '\'' +
                ", image_thumb='" + image_thumb + '\'' +
                ", image_detail='" + image_detail + '\'' +
                ", rating='" + rating + '\'' +
                ", free=" + free +
                ", is_published=" + is_published +
                ", country='" + country + '\'' +
                ", downloads='" + downloads + '\'' +
                ", servings='" + servings + '\'' +
                ", calories=" + calories +
                ", time='" + time + '\'' +
                ", other_preparation_time='" + other_preparation_time + '\'' +
                ", user_image=" + user_image +
                ", create_stamp='" + create_stamp + '\'' +
                ", create_user='" + create_user + '\'' +
                ", is_owner=" + is_owner +
                ", languages=" + languages +
                '}';
    }

    public String getQuadatec_recipe_id() {
        return quadatec_recipe_id;
    }

    public void setQuadatec_recipe_id(String quadatec_recipe_id) {
        this.quadatec_recipe_id = quadatec_recipe_id;
    }

    public String getQuadatec_recipe_group_id() {
        return quadatec_recipe_group_id;
    }

    public void setQuadatec_recipe_group_id(String quadatec_recipe_group_id) {
        this.quadatec_recipe_group_id = quadatec_recipe_group_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_thumb() {
        return image_thumb;
    }

    public void setImage_thumb(String image_thumb) {
        this.image_thumb = image_thumb;
    }

    public String getImage_detail() {
        return image_detail;
    }

    public void setImage_detail(String image_detail) {
        this.image_detail = image_detail;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isIs_published() {
        return is_published;
    }

    public void setIs_published(boolean is_published) {
        this.is_published = is_published;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOther_preparation_time() {
        return other_preparation_time;
    }

    public void setOther_preparation_time(String other_preparation_time) {
        this.other_preparation_time = other_preparation_time;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }

    public String getCreate_stamp() {
        return create_stamp;
    }

    public void setCreate_stamp(String create_stamp) {
        this.create_stamp = create_stamp;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public boolean isIs_owner() {
        return is_owner;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes affect this entity;
     * it is null when never set.
     */
    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }
}
