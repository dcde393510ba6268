/*
 * Callbacks for the search screen: tag, group, country and language lists used as filters, and the
 * result of a recipe query, each with a failure message.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.CountryEntity;
import com.quadatec.smartme.entity.GroupEntity;
import com.quadatec.smartme.entity.LanguageEntity;
import com.quadatec.smartme.entity.TagEntity;

import java.util.List;

public interface ISearchRecipesView extends IView {

    void getTagsSuccess(List<TagEntity> list);

    void getTagsFailed(String msg);

    void getGroupsSuccess(List<GroupEntity> list);

    void getGroupsFailed(String msg);

    void getCountrySuccess(List<CountryEntity> list);

    void getCountryFailed(String msg);

    void getLanguagesSuccess(List<LanguageEntity> list);

    void getLanguagesFailed(String msg);

    /**
     * Only the number of matches is passed, not the recipes themselves.
     */
    void queryRecipeSuccess(int total);

    void queryRecipeFailed(String msg);

}
