/*
 * Declares how a list maps a position and item to a view type and layout.
 */
package com.veldevo.shumahaoli.adapter;

public interface MultiItemTypeSupport<T>
{
    int getItemViewType(int position, T t);

    int getLayoutId(int position, T t);

    int getViewTypeCount();
}
