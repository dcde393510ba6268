/*
 * Supplies the articles and FAQ entries for the warning screen, or a failure message for each.
 */
package com.quadatec.smartme.view.interfaceview;

import com.quadatec.mvplibrary.view.IView;
import com.quadatec.smartme.entity.ArticleEntity;
import com.quadatec.smartme.entity.FaqEntity;

import java.util.List;

public interface IWarningView extends IView {

    void getArticlesSuccess(List<ArticleEntity> list);

    void getArticlesFailed(String msg);

    void getFaqsSuccess(List<FaqEntity> list);

    void getFaqsFailed(String msg);

}
