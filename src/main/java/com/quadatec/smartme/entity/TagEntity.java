/*
 * Holds a recipe tag's id, label, count and select flag. Only count and select can change after
 * parsing. It is Serializable, so a tag can be passed between screens in an Intent or Bundle.
 */
package com.quadatec.smartme.entity;

import java.io.Serializable;

public class TagEntity implements Serializable {

    /**
     * The underscored field name is kept so that default Gson mapping matches it to the JSON key.
     */
    private String quadatec_recipe_tag_id;
    private String label;
    private int count;
    private boolean select;

    public TagEntity() {
    }

    public String getQuadatec_recipe_tag_id() {
        return quadatec_recipe_tag_id;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
