/*
 * Shows each EvaluateBean's trimmed pname and pvalue in a frag_evaluationfragment_item row.
 */
package com.veldevo.shumahaoli.adapter.impl;

import android.content.Context;
import android.text.Html;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.BaseAdapterHelper;
import com.veldevo.shumahaoli.adapter.QuickAdapter;
import com.veldevo.shumahaoli.bean.EvaluateBean;

import java.util.List;

public class EvaluationAdapter extends QuickAdapter<EvaluateBean> {

    /**
     * Constructor
     *
     * @param context   The current context.
     * @param lists 产品对应的评价信息
     */

    public EvaluationAdapter(Context context, List<EvaluateBean> lists) {
        super(context, R.layout.frag_evaluationfragment_item, lists);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, EvaluateBean item) {
        // text
        helper.setText(R.id.tv_allcomment, item.getPname().trim());
        // pvalue is trimmed and then parsed as HTML, so its markup renders as styled text instead
        // of raw tags.
        helper.setText(R.id.tv_allcomment_time, Html.fromHtml(item.getPvalue().trim()));
    }
}
