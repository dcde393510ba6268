package com.quadatec.mvplibrary.view;

/**
 * Presenter 定义操作View的行为接口
 */

public interface IView {
    /**
     * 显示进度条
     */
    void showProgress();

    /**
     * 显示提示信息
     *
     * @param msg
     */
    void showToast(String msg);
}
