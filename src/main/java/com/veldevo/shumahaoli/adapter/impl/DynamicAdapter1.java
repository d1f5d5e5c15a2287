/*
 * Binds each OrderDynamicBean to a frag_dynamicfragment_item row with a title, time, optional
 * remark, an image grid and an optional video thumbnail. The title comes from the theme when flag
 * is 1, or from the name plus 进行了评价 when flag is 0. A tapped thumbnail starts VedioActivity with
 * the first video URL as videoPath.
 */
package com.veldevo.shumahaoli.adapter.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.VedioActivity;
import com.veldevo.shumahaoli.adapter.BaseAdapterHelper;
import com.veldevo.shumahaoli.adapter.QuickAdapter;
import com.veldevo.shumahaoli.bean.Image;
import com.veldevo.shumahaoli.bean.OrderDynamicBean;
import com.veldevo.shumahaoli.widget.NineGridlayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter1 extends QuickAdapter<OrderDynamicBean> {

    /**
     * Constructor
     *
     * @param context    The current context.
     * @param dynamics 动态信息
     */

    public DynamicAdapter1(Context context, List<OrderDynamicBean> dynamics) {
        super(context, R.layout.frag_dynamicfragment_item, dynamics);
    }

    /**
     * Rebuilt on every convert call, so it holds only the images of the row drawn last.
     */
    List<Image> itemList;

    @Override
    protected void convert(BaseAdapterHelper helper, final OrderDynamicBean item) {

        String flag = item.getFlag();
        // Any flag other than 1 or 0 leaves the title untouched.
        if(flag.equals("1")){
            helper.setText(R.id.allTraceDescibe, item.getTheme());
        }else if(flag.equals("0")){
            helper.setText(R.id.allTraceDescibe, item.getName() + "进行了评价");
        }
        helper.setText(R.id.allTrace_time, item.getCdate());

        String remark = item.getRemark();
        TextView comment = helper.getView(R.id.allTrace_comment);
        ImageView partingline = helper.getView(R.id.partingline);
        // The remark and its divider line show or hide together.
        if(!TextUtils.isEmpty(remark)){
            comment.setText(remark);
            partingline.setVisibility(View.VISIBLE);
            comment.setVisibility(View.VISIBLE);
        } else {
            partingline.setVisibility(View.GONE);
            comment.setVisibility(View.GONE);
        }


        NineGridlayout grid = helper.getView(R.id.iv_ngrid_layout);
        String[] urls = item.getUrls();
        itemList = new ArrayList<>();
        // Each URL becomes a 60 by 60 Image, so three URLs give a grid of three.
        for (int j = 0; j < urls.length; j++) {
            Image image = new Image(urls[j], 60, 60);
            itemList.add(image);
        }

        // itemList is never null here after the assignment above, so only an empty urls array
        // hides the grid.
        if(itemList == null || itemList.isEmpty()){
            grid.setVisibility(View.GONE);
        }else{
            grid.setVisibility(View.VISIBLE);
            grid.setImagesData(itemList);
        }

        String[] videoimgurl = item.getVideoimgurl();
        // Only the first thumbnail URL is displayed; when there is none, the video frame is
        // hidden.
        if (videoimgurl != null && videoimgurl.length>0) {
            helper.setVisible(R.id.fl_vedio, true);
            ImageLoader.getInstance().displayImage(videoimgurl[0], (ImageView)helper.getView(R.id.iv_vedio));
            helper.setOnClickListener(R.id.iv_vedio, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String vediourl = item.getVideourl()[0];
                    // A null or empty first video URL shows a toast instead of opening the player.
                    if (vediourl == null || vediourl.length()==0) {
                        Toast.makeText(context, "抱歉找不到该视频", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(context, VedioActivity.class);
                    intent.putExtra("videoPath", vediourl);
                    context.startActivity(intent);
                }
            });
        } else {
            helper.setVisible(R.id.fl_vedio, false);
        }
    }
}
