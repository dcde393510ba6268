/*
 * Callbacks that give a recipe-creation view its tag and tool lists, or a failure message for
 * each.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.TagEntity;
import com.quadatec.smartme.entity.ToolEntity;

import java.util.List;

public interface ICreateRecipeOtherView extends IView {

    void getTagsSuccess(List<TagEntity> list);

    void getTagsFailed(String msg);

    void getToolsSuccess(List<ToolEntity> list);

    void getToolsFailed(String msg);

}
