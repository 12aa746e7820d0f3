/*
 * Display operations that screens offer to the code driving them: a loading indicator, toasts,
 * dialogs, error and info messages, and a loading flag.
 */
package com.jalsator.market.common.base;

/**
 * view接口抽取
 */
public interface BaseView {

    /**
     * 显示加载框
     * @param text
     */
    void showLoading(String text);

    /**
     * 隐藏加载框
     */
    void dismissLoading();

    void showToast(String text);

    void showDialog(String title, String msg);

    void showConfirmDialog(String title, String msg, Boolean isSubmitImage);

    void showError(Throwable e);

	void showInfo(String message);

    void setLoadingState(Boolean loading);

}
