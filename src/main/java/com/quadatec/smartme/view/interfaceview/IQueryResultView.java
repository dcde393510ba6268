/*
 * Supplies the group and language lists for a query-result screen, or a failure message for each.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.GroupEntity;
import com.quadatec.smartme.entity.LanguageEntity;

import java.util.List;

public interface IQueryResultView extends IView {

    void getGroupsSuccess(List<GroupEntity> list);

    void getGroupsFailed(String msg);

    void getLanguagesSuccess(List<LanguageEntity> list);

    void getLanguagesFailed(String msg);

}
