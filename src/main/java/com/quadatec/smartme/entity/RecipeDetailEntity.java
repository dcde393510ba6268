/*
 * Holds the full data of one recipe as a mutable bean: text values and flags at the top level,
 * plus a nested RatingBean, lists of RecipeStepsBean, IngredientsBean, DownloadsBean and
 * ImagesBean, two string lists and a string-to-string map. Every field is private and reached only
 * through a plain getter and setter, and no method checks or derives a value, so each value stays
 * exactly as it was stored. Gson, imported here, binds the numeric tool keys in ToolsBean through
 * @SerializedName. The top-level class and all its nested beans except ToolsBean and its four
 * inner classes implement Serializable.
 */
package com.quadatec.smartme.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable is implemented with no serialVersionUID, so the JVM derives one from the class's
 * shape; adding, removing or retyping a field changes it, and instances serialized before the
 * change can no longer be read back. Serializing succeeds only if the objects held in tools,
 * rating, the lists and the map are themselves serializable at run time.
 */
public class RecipeDetailEntity implements Serializable {

    private String quadatec_recipe_id;
    private String quadatec_recipe_group_id;
    private String label;
    private String descr;
    /**
     * image, image_thumb and image_detail are three separate strings; nothing here derives one
     * from another, and ImagesBean repeats the same three per image.
     */
    private String image;
    private String image_thumb;
    private String image_detail;
    /**
     * free, is_published and is_owner are primitive booleans that start as false, so a value that
     * was never set and an explicit false can't be told apart afterwards.
     */
    private boolean free;
    private boolean is_published;
    private boolean is_owner;
    /**
     * servings and other_preparation_time are kept as text; nothing here parses them, so any
     * numeric use falls to the caller, who must handle null and non-numeric values.
     */
    private String servings;
    private String other_preparation_time;
    private String create_user;
    private String user_image;
    private String create_stamp;
    /**
     * Here the rating is a nested RatingBean, whereas RecipeEntity keeps rating as a single
     * string.
     */
    private RatingBean rating;
    /**
     * Declared as Object rather than ToolsBean, so the stored value is kept as whatever type it
     * arrived as; callers must check its runtime type before casting, and toString prints it
     * through that object's own toString.
     */
    private Object tools;
    private String article_no;
    private String country;
    private List<String> available_languages;
    private List<String> tags;
    /**
     * List order is kept exactly as stored; each RecipeStepsBean also carries its own sort text,
     * but nothing in this class reorders the list by it.
     */
    private List<RecipeStepsBean> recipe_steps;
    private List<IngredientsBean> ingredients;
    private List<DownloadsBean> downloads;
    private List<ImagesBean> images;
    /**
     * No ordering or key rule is enforced on this map here, and it stays null until set.
     */
    private Map<String, String> compatible_articles;

    @Override
    public String toString() {
        // Prints all 26 fields, though not in declaration order, since article_no,
        // compatible_articles and country come last. rating appears as a class name and hash code,
        // because RatingBean declares no toString of its own.
        return "RecipeDetailEntity{" +
                "quadatec_recipe_id='" + quadatec_recipe_id + '\'' +
                ", quadatec_recipe_group_id='" + quadatec_recipe_group_id + '\'' +
                ", label='" + label + '\'' +
                ", descr='" + descr + '\'' +
                ", image='" + image + '\'' +
                ", image_thumb='" + image_thumb + '\'' +
                ", image_detail='" + image_detail + '\'' +
                ", free=" + free +
                ", is_published=" + is_published +
                ", is_owner=" + is_owner +
                ", servings='" + servings + '\'' +
                ", other_preparation_time='" + other_preparation_time + '\'' +
                ", create_user='" + create_user + '\'' +
                ", user_image='" + user_image + '\'' +
                ", create_stamp='" + create_stamp + '\'' +
                ", rating=" + rating +
                ", tools=" + tools +
                ", available_languages=" + available_languages +
                ", tags=" + tags +
                ", recipe_steps=" + recipe_steps +
                ", ingredients=" + ingredients +
                ", downloads=" + downloads +
                ", images=" + images +
                ", article_no='" + article_no + '\'' +
                ", compatible_articles=" + compatible_articles +
                ", country='" + country + '\'' +
                '}';
    }

    /**
     * Getters hand back the stored list or map itself, not a copy, so a change a caller makes
     * through them shows up in this entity; each returns null when it was never set.
     */
    public List<IngredientsBean> getIngredients() {
        return ingredients;
    }

    public void setIngredients(List<IngredientsBean> ingredients) {
        this.ingredients = ingredients;
    }

    public List<DownloadsBean> getDownloads() {
        return downloads;
    }

    /**
     * Setters keep the reference they are given, so later changes the caller makes to that list
     * are also seen here.
     */
    public void setDownloads(List<DownloadsBean> downloads) {
        this.downloads = downloads;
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

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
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

    public boolean isIs_owner() {
        return is_owner;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }

    public String getServings() {
        return servings;
    }

    public void setServings(String servings) {
        this.servings = servings;
    }

    public String getOther_preparation_time() {
        return other_preparation_time;
    }

    public void setOther_preparation_time(String other_preparation_time) {
        this.other_preparation_time = other_preparation_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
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

    public RatingBean getRating() {
        return rating;
    }

    public void setRating(RatingBean rating) {
        this.rating = rating;
    }

    public Object getTools() {
        return tools;
    }

    public void setTools(Object tools) {
        this.tools = tools;
    }

    public List<String> getAvailable_languages() {
        return available_languages;
    }

    public void setAvailable_languages(List<String> available_languages) {
        this.available_languages = available_languages;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<RecipeStepsBean> getRecipe_steps() {
        return recipe_steps;
    }

    public void setRecipe_steps(List<RecipeStepsBean> recipe_steps) {
        this.recipe_steps = recipe_steps;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public String getArticle_no() {
        return article_no;
    }

    public void setArticle_no(String article_no) {
        this.article_no = article_no;
    }

    public Map<String, String> getCompatible_articles() {
        return compatible_articles;
    }

    public void setCompatible_articles(Map<String, String> compatible_articles) {
        this.compatible_articles = compatible_articles;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Holds three rating values: recipe_rating_raw is typed Object, while the count and ceil
     * values are strings, so the raw value's runtime type must be checked before use. With no
     * toString declared, printing an instance shows only its class name and hash code.
     */
    public static class RatingBean implements Serializable {

        private Object recipe_rating_raw;
        private String recipe_rating_count;
        private String recipe_rating_ceil;

        public Object getRecipe_rating_raw() {
            return recipe_rating_raw;
        }

        public void setRecipe_rating_raw(Object recipe_rating_raw) {
            this.recipe_rating_raw = recipe_rating_raw;
        }

        public String getRecipe_rating_count() {
            return recipe_rating_count;
        }

        public void setRecipe_rating_count(String recipe_rating_count) {
            this.recipe_rating_count = recipe_rating_count;
        }

        public String getRecipe_rating_ceil() {
            return recipe_rating_ceil;
        }

        public void setRecipe_rating_ceil(String recipe_rating_ceil) {
            this.recipe_rating_ceil = recipe_rating_ceil;
        }
    }

    /**
     * One step of the recipe. Every value except the four booleans is text, including sort, time,
     * time_raw, speed and temperature, so ordering or comparing steps by them needs parsing; as
     * strings, "10" sorts before "9".
     */
    public static class RecipeStepsBean implements Serializable {

        private String sort;
        private boolean is_machine_step;
        private String time;
        private String time_raw;
        private String speed;
        private String temperature;
        private boolean reverse;
        private boolean kneading;
        private String description;
        /**
         * isSelectModel starts false on every new instance and is a plain field like the others,
         * so it is printed by toString and included when the object is serialized.
         */
        private boolean isSelectModel = false;

        /**
         * Leaves every field at its default, null for strings and false for booleans, to be filled
         * in later through the setters or by reflection.
         */
        public RecipeStepsBean() {
        }

        /**
         * Assigns all ten fields in parameter order with no checks. Six neighbouring parameters
         * are strings and four are booleans, so a swapped argument still compiles and lands in the
         * wrong field.
         */
        public RecipeStepsBean(String sort, boolean is_machine_step, String time, String time_raw, String speed, String temperature, boolean reverse, boolean kneading, String description, boolean isSelectModel) {
            this.sort = sort;
            this.is_machine_step = is_machine_step;
            this.time = time;
            this.time_raw = time_raw;
            this.speed = speed;
            this.temperature = temperature;
            this.reverse = reverse;
            this.kneading = kneading;
            this.description = description;
            this.isSelectModel = isSelectModel;
        }

        @Override
        public String toString() {
            return "RecipeStepsBean{" +
                    "sort='" + sort + '\'' +
                    ", is_machine_step=" + is_machine_step +
                    ", time='" + time + '\'' +
                    ", time_raw='" + time_raw + '\'' +
                    ", speed='" + speed + '\'' +
                    ", temperature='" + temperature + '\'' +
                    ", reverse=" + reverse +
                    ", kneading=" + kneading +
                    ", description='" + description + '\'' +
                    ", isSelectModel=" + isSelectModel +
                    '}';
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public boolean isIs_machine_step() {
            return is_machine_step;
        }

        public void setIs_machine_step(boolean is_machine_step) {
            this.is_machine_step = is_machine_step;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTime_raw() {
            return time_raw;
        }

        public void setTime_raw(String time_raw) {
            this.time_raw = time_raw;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public boolean isReverse() {
            return reverse;
        }

        public void setReverse(boolean reverse) {
            this.reverse = reverse;
        }

        public boolean isKneading() {
            return kneading;
        }

        public void setKneading(boolean kneading) {
            this.kneading = kneading;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * The getter is isSelectModel() and the setter is setSelectModel(), so bean introspection
         * sees a property named selectModel rather than the field's name.
         */
        public boolean isSelectModel() {
            return isSelectModel;
        }

        public void setSelectModel(boolean selectModel) {
            isSelectModel = selectModel;
        }
    }

    /**
     * One ingredient line. amount, calories and the unit id are text, and the unit is held both as
     * quadatec_measuring_unit and as quadatec_measuring_unit_id; nothing here keeps the two in
     * step.
     */
    public static class IngredientsBean implements Serializable {

        private String sort;
        private String amount;
        private String quadatec_ingredient;
        private String quadatec_measuring_unit;
        private String quadatec_measuring_unit_id;
        private String calories;
        /**
         * isDelete starts false and is a plain field, so it is printed and serialized along with
         * the ingredient's other values.
         */
        private boolean isDelete = false;

        public IngredientsBean() {
        }

        /**
         * Sets all seven fields in parameter order without checks; six of them are strings, so
         * swapping two arguments compiles without complaint.
         */
        public IngredientsBean(String sort, String amount, String quadatec_ingredient, String quadatec_measuring_unit, String quadatec_measuring_unit_id, String calories, boolean isDelete) {
            this.sort = sort;
            this.amount = amount;
            this.quadatec_ingredient = quadatec_ingredient;
            this.quadatec_measuring_unit = quadatec_measuring_unit;
            this.quadatec_measuring_unit_id = quadatec_measuring_unit_id;
            this.calories = calories;
            this.isDelete = isDelete;
        }

        @Override
        public String toString() {
            return "IngredientsBean{" +
                    "sort='" + sort + '\'' +
                    ", amount='" + amount + '\'' +
                    ", quadatec_ingredient='" + quadatec_ingredient + '\'' +
                    ", quadatec_measuring_unit='" + quadatec_measuring_unit + '\'' +
                    ", quadatec_measuring_unit_id='" + quadatec_measuring_unit_id + '\'' +
                    ", calories='" + calories + '\'' +
                    ", isDelete=" + isDelete +
                    '}';
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getQuadatec_ingredient() {
            return quadatec_ingredient;
        }

        public void setQuadatec_ingredient(String quadatec_ingredient) {
            this.quadatec_ingredient = quadatec_ingredient;
        }

        public String getQuadatec_measuring_unit() {
            return quadatec_measuring_unit;
        }

        public void setQuadatec_measuring_unit(String quadatec_measuring_unit) {
            this.quadatec_measuring_unit = quadatec_measuring_unit;
        }

        public String getCalories() {
            return calories;
        }

        public void setCalories(String calories) {
            this.calories = calories;
        }

        /**
         * The accessors are named isDelete() and setDelete(), so bean introspection sees a
         * property called delete.
         */
        public boolean isDelete() {
            return isDelete;
        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        public String getQuadatec_measuring_unit_id() {
            return quadatec_measuring_unit_id;
        }

        public void setQuadatec_measuring_unit_id(String quadatec_measuring_unit_id) {
            this.quadatec_measuring_unit_id = quadatec_measuring_unit_id;
        }
    }

    /**
     * Pairs a country string with an int count. count reads 0 when never set, so a missing count
     * looks the same as zero. The outer entity holds a list of these, while RecipeEntity holds
     * downloads as a single string.
     */
    public static class DownloadsBean implements Serializable {

        private String country;
        private int count;

        @Override
        public String toString() {
            return "DownloadsBean{" +
                    "country='" + country + '\'' +
                    ", count=" + count +
                    '}';
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * Only the five-argument constructor is declared, so no no-argument constructor exists and
     * code that builds an instance must pass all five values; null is accepted for any of them,
     * since none is checked.
     */
    public static class ImagesBean implements Serializable {

        private String image;
        private String image_thumb;
        private String image_detail;
        private String create_user;
        private String create_stamp;

        public ImagesBean(String image, String image_thumb, String image_detail, String create_user, String create_stamp) {
            this.image = image;
            this.image_thumb = image_thumb;
            this.image_detail = image_detail;
            this.create_user = create_user;
            this.create_stamp = create_stamp;
        }

        @Override
        public String toString() {
            return "ImagesBean{" +
                    "image='" + image + '\'' +
                    ", image_thumb='" + image_thumb + '\'' +
                    ", image_detail='" + image_detail + '\'' +
                    ", create_user='" + create_user + '\'' +
                    ", create_stamp='" + create_stamp + '\'' +
                    '}';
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

        public String getCreate_user() {
            return create_user;
        }

        public void setCreate_user(String create_user) {
            this.create_user = create_user;
        }

        public String getCreate_stamp() {
            return create_stamp;
        }

        public void setCreate_stamp(String create_stamp) {
            this.create_stamp = create_stamp;
        }
    }

    /**
     * Binds four fixed JSON keys, "1", "2", "3" and "5", each to its own field and type. Any other
     * key, such as "4", has no field, and Gson skips unknown keys when reading. Unlike the other
     * nested beans, it does not implement Serializable.
     */
    public static class ToolsBean {

        // Tools are keyed by their numeric id in the JSON
        @SerializedName("1")
        private _$1Bean _$1;
        @SerializedName("2")
        private _$2Bean _$2;
        @SerializedName("3")
        private _$3Bean _$3;
        @SerializedName("5")
        private _$5Bean _$5;

        /**
         * None of the four tool classes declares toString, so each tool prints as a class name and
         * hash code, or as null when its key was absent.
         */
        @Override
        public String toString() {
            return "ToolsBean{" +
                    "_$1=" + _$1 +
                    ", _$2=" + _$2 +
                    ", _$3=" + _$3 +
                    ", _$5=" + _$5 +
                    '}';
        }

        /**
         * Each accessor pair reads or replaces only its own numbered field; a getter returns null
         * when that key was missing from the input.
         */
        public _$1Bean get_$1() {
            return _$1;
        }

        public void set_$1(_$1Bean tool1) {
            this._$1 = tool1;
        }

        public _$2Bean get_$2() {
            return _$2;
        }

        public void set_$2(_$2Bean tool2) {
            this._$2 = tool2;
        }

        public _$3Bean get_$3() {
            return _$3;
        }

        public void set_$3(_$3Bean tool3) {
            this._$3 = tool3;
        }

        public _$5Bean get_$5() {
            return _$5;
        }

        public void set_$5(_$5Bean tool5) {
            this._$5 = tool5;
        }

        /**
         * _$1Bean, _$2Bean, _$3Bean and _$5Bean declare the same five string fields but are
         * distinct types, so an object of one can't be stored in another's field, and a change to
         * the field set has to be repeated in all four to keep them alike.
         */
        public static class _$1Bean {

            /**
             * All five values are strings, including sort, so ordering tools by sort compares
             * text: "10" comes before "2".
             */
            private String quadatec_recipe_tool_id;
            private String sort;
            private String label;
            private String article_id;
            private String thumb_file_id;

            public String getQuadatec_recipe_tool_id() {
                return quadatec_recipe_tool_id;
            }

            public void setQuadatec_recipe_tool_id(String quadatec_recipe_tool_id) {
                this.quadatec_recipe_tool_id = quadatec_recipe_tool_id;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getThumb_file_id() {
                return thumb_file_id;
            }

            public void setThumb_file_id(String thumb_file_id) {
                this.thumb_file_id = thumb_file_id;
            }
        }

        /**
         * Same five string fields and accessors as _$1Bean, filled from the key "2".
         */
        public static class _$2Bean {

            private String quadatec_recipe_tool_id;
            private String sort;
            private String label;
            private String article_id;
            private String thumb_file_id;

            public String getQuadatec_recipe_tool_id() {
                return quadatec_recipe_tool_id;
            }

            public void setQuadatec_recipe_tool_id(String quadatec_recipe_tool_id) {
                this.quadatec_recipe_tool_id = quadatec_recipe_tool_id;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getThumb_file_id() {
                return thumb_file_id;
            }

            public void setThumb_file_id(String thumb_file_id) {
                this.thumb_file_id = thumb_file_id;
            }
        }

        /**
         * Same five string fields and accessors as _$1Bean, filled from the key "3".
         */
        public static class _$3Bean {

            private String quadatec_recipe_tool_id;
            private String sort;
            private String label;
            private String article_id;
            private String thumb_file_id;

            public String getQuadatec_recipe_tool_id() {
                return quadatec_recipe_tool_id;
            }

            public void setQuadatec_recipe_tool_id(String quadatec_recipe_tool_id) {
                this.quadatec_recipe_tool_id = quadatec_recipe_tool_id;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getThumb_file_id() {
                return thumb_file_id;
            }

            public void setThumb_file_id(String thumb_file_id) {
                this.thumb_file_id = thumb_file_id;
            }
        }

        /**
         * Same five string fields and accessors as _$1Bean, filled from the key "5"; no class
         * exists for a key "4".
         */
        public static class _$5Bean {

            private String quadatec_recipe_tool_id;
            private String sort;
            private String label;
            private String article_id;
            private String thumb_file_id;

            public String getQuadatec_recipe_tool_id() {
                return quadatec_recipe_tool_id;
            }

            public void setQuadatec_recipe_tool_id(String quadatec_recipe_tool_id) {
                this.quadatec_recipe_tool_id = quadatec_recipe_tool_id;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getThumb_file_id() {
                return thumb_file_id;
            }

            public void setThumb_file_id(String thumb_file_id) {
                this.thumb_file_id = thumb_file_id;
            }
        }
    }
}
