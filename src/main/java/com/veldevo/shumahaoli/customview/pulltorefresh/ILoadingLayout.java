package com.veldevo.shumahaoli.customview.pulltorefresh;

public interface ILoadingLayout {
	/**
	 * Values passed to setState. LOADING is deprecated and should not be set; NO_MORE_DATA marks
	 * that loading more has finished.
	 */
	public enum State {
		/**
		 * 无状态
		 */
		NONE,
		/**
		 * 下拉刷新，以及滚动回顶部的动作
		 */
		RESET,
		/**
		 * 下拉刷新状态
		 */
		PULL_TO_REFRESH,
		/**
		 * 松开可以刷新状态
		 */
		RELEASE_TO_REFRESH,
		/**
		 * 正在刷新以及滚动到头部到停止刷新状态
		 */
		REFRESHING,
		/**
		 * 上拉加载已经过期，不使用该状态
		 */
		@Deprecated
		LOADING,
		/**
		 * 上拉加载更多，到数据加载完成
		 */
		NO_MORE_DATA,
	}

	/**
	 * 获取该布局的大小，通常是一个刷新控件的大小
	 * 
	 * @return
	 */
	public abstract int getContentSize();

	/**
	 * 设置刷新状态
	 * 
	 * @param state
	 */
	public abstract void setState(State state);

	/**
	 * 获取刷新状态
	 * 
	 * @return
	 */
	public abstract State getState();
	/**
	  * 通过下拉的比例,设置箭头显示方向
	  * @param scale
	  */
	public void onPull(float scale);
}
