/*
 * Holds a recipe tool's id, label, image and thumb file id, plus a select flag. The select flag is
 * the only field with a setter. It is Serializable so tools can be passed between screens.
 */
package com.quadatec.smartme.entity;

import java.io.Serializable;

public class ToolEntity implements Serializable {

    private String quadatec_recipe_tool_id;
    private String label;
    private String image;
    /**
     * Fills the %s of SC400CodeList.RECIPE_LOCAL_TOOL_IMAGE_PATH, which gives the path of the
     * tool's offline image.
     */
    private String thumb_file_id;
    private boolean select;

    public ToolEntity() {
    }

    public String getQuadatec_recipe_tool_id() {
        return quadatec_recipe_tool_id;
    }

    public String getLabel() {
        return label;
    }

    public String getImage() {
        return image;
    }

    public String getThumb_file_id() {
        return thumb_file_id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
