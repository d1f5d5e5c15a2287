/*
 * Contract for a login operation that reports through OnLoginListener.
 */
package com.veldevo.shumahaoli.model;

public interface ILoginMedol {

	void login(String username, String pw, OnLoginListener onLoginListener);

}
