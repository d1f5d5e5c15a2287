/*
 * Lets callers read entered credentials and signal login success or failure.
 */
package com.veldevo.shumahaoli.view;

/**
 * Description:登录界面一些操作方法的接口
 */
public interface ILoginView {
    String getUserName();

    String getPw();

    void toMainActivity();

    void showFailed();
}
