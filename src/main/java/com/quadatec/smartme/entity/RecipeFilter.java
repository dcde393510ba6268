/*
 * Holds the search and filter criteria for a recipe query as one Serializable value, so the whole
 * set can be written with Java serialization and passed around as a single object. Every
 * criterion, including paging, rating and the flag for searching only your own recipes, is kept as
 * a String exactly as given, with no parsing, trimming or checks. The constructor fills thirteen
 * of the fourteen fields. The group id is filled only through its setter, and toString prints
 * every field except that one.
 */
package com.quadatec.smartme.entity;

import java.io.Serializable;

/**
 * 筛选要搜索的条件
 */

public class RecipeFilter implements Serializable {

    /**
     * 搜索关键词
     */
    private String keywords;
    /**
     * 菜谱关键词
     */
    private String keywords_recipe;
    /**
     * 原料关键词
     */
    private String keywords_ingredients;
    /**
     * 作者
     */
    private String create_user;
    /**
     * 是否只搜索我的菜谱
     */
    private String my_recipes;
    /**
     * 每页显示个数
     */
    private String limit;
    /**
     * 第几页的数据
     */
    private String page;
    /**
     * 评级 筛选项
     */
    private String rating;
    /**
     * 标签 筛选项
     */
    private String tags;
    /**
     * 语言 筛选项
     */
    private String language;
    /**
     * 国家 筛选项
     */
    private String country;
    /**
     * 我的收藏 筛选项
     */
    private String groups;
    /**
     * 获取我的收藏列表组ID
     */
    private String groupsId;
    /**
     * 作者（精确匹配）
     */
    private String create_user_exact;

    /**
     * The argument order must match the field order shown, with groups before create_user_exact.
     * groupsId has no parameter here, so after construction it stays null until setGroupsId is
     * called. Null arguments are stored as they are.
     */
    public RecipeFilter(String keywords, String keywords_recipe, String keywords_ingredients, String create_user, String my_recipes, String limit, String page, String rating, String tags, String language, String country, String groups, String create_user_exact) {
        this.keywords = keywords;
        this.keywords_recipe = keywords_recipe;
        this.keywords_ingredients = keywords_ingredients;
        this.create_user = create_user;
        this.my_recipes = my_recipes;
        // limit and page are kept as text, so a value such as "abc" or "-1" is accepted here. Any
        // conversion to a number is left to whoever reads them.
        this.limit = limit;
        this.page = page;
        this.rating = rating;
        this.tags = tags;
        this.language = language;
        this.country = country;
        this.groups = groups;
        this.create_user_exact = create_user_exact;
    }

    /**
     * Each value is printed between single quotes, and a null field prints as the word null. For
     * example, with a null keywords and a page of "2" the output contains keywords='null' and
     * page='2'. groupsId is not part of this text.
     */
    @Override
    public String toString() {
        return "RecipeFilter{" +
                "keywords='" + keywords + '\'' +
                ", keywords_recipe='" + keywords_recipe + '\'' +
                ", keywords_ingredients='" + keywords_ingredients + '\'' +
                ", create_user='" + create_user + '\'' +
                ", my_recipes='" + my_recipes + '\'' +
                ", limit='" + limit + '\'' +
                ", page='" + page + '\'' +
                ", rating='" + rating + '\'' +
                ", tags='" + tags + '\'' +
                ", language='" + language + '\'' +
                ", country='" + country + '\'' +
                ", groups='" + groups + '\'' +
                ", create_user_exact='" + create_user_exact + '\'' +
                '}';
    }

    public String getKeywords() {
        return keywords;
    }

    /**
     * Stores the text unchanged. An empty string and null are kept as different values.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords_recipe() {
        return keywords_recipe;
    }

    public void setKeywords_recipe(String keywords_recipe) {
        this.keywords_recipe = keywords_recipe;
    }

    public String getKeywords_ingredients() {
        return keywords_ingredients;
    }

    public void setKeywords_ingredients(String keywords_ingredients) {
        this.keywords_ingredients = keywords_ingredients;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getMy_recipes() {
        return my_recipes;
    }

    public void setMy_recipes(String my_recipes) {
        this.my_recipes = my_recipes;
    }

    public String getLimit() {
        return limit;
    }

    /**
     * No range or number check is made, so any text is accepted.
     */
    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getPage() {
        return page;
    }

    /**
     * Like setLimit, this accepts any text, including null.
     */
    public void setPage(String page) {
        this.page = page;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }


    /**
     * Returns null unless setGroupsId has been called, because the constructor does not set this
     * field.
     */
    public String getGroupsId() {
        return groupsId;
    }

    /**
     * This is the only way groupsId gets a value.
     */
    public void setGroupsId(String groupsId) {
        this.groupsId = groupsId;
    }

    public String getCreate_user_exact() {
        return create_user_exact;
    }

    /**
     * This is stored apart from create_user, so both author fields can be set at the same time.
     */
    public void setCreate_user_exact(String create_user_exact) {
        this.create_user_exact = create_user_exact;
    }


}
