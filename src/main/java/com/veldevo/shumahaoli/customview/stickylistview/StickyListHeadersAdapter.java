/*
 * Declares a list adapter that also supplies a header view and a long header id for each position.
 */
package com.veldevo.shumahaoli.customview.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    
    public long getHeaderId(int position);
}
