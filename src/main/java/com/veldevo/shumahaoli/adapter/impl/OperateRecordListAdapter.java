/*
 * Binds each operation record into a list row: name, remark and time text, an optional video
 * thumbnail with a play button, an upload or update label, and a nested grid of images. convert
 * splits the record's media array. Every entry but the last goes to the image list. The last entry
 * joins the images if its ftype is "0", or becomes the row's video if it is "1". The image list is
 * then handed to a new MyGridAdapter, whose cells load each image and open a pager at the tapped
 * index. The split lists sit in adapter fields that are reassigned on every convert call.
 */
package com.veldevo.shumahaoli.adapter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldevo.shumahaoli.ImagePagerActivity;
import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.VedioActivity;
import com.veldevo.shumahaoli.adapter.BaseAdapterHelper;
import com.veldevo.shumahaoli.adapter.QuickAdapter;
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.bean.Image;
import com.veldevo.shumahaoli.bean.ImageOrVedioBean;
import com.veldevo.shumahaoli.bean.OperateRecordBean;
import com.veldevo.shumahaoli.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描   述：录入记录
 */

public class OperateRecordListAdapter extends QuickAdapter<OperateRecordBean> {

    /**
     * Image entries of the row bound most recently; a new list is assigned on each convert, so the
     * grid adapter made for an earlier row keeps the list it was given.
     */
    private ArrayList<ImageOrVedioBean> arrayList;
    /**
     * Holds at most one entry, the trailing item of the media array when its ftype is "1".
     */
    private ArrayList<ImageOrVedioBean> arrayListvedio;
    private String vediourl;
    private String videoimgurl;
    private String vedioremark;
    private ImageView vediophoto;
    private ImageOrVedioBean vediobean;
    private ImageView start;
    private String substring;
    private int position;
    List<Image> itemList;

    public OperateRecordListAdapter(Context context, int layoutResId, List<OperateRecordBean> data) {
        super(context, layoutResId, data);
    }

    /**
     * 封装数据  不需要holder.setTag() 和findviewById的了
     */
    @Override
    protected void convert(BaseAdapterHelper helper, final OperateRecordBean item) {

        helper.setText(R.id.tv_Name, item.getName());
        helper.setText(R.id.tv_comment, item.getRemark());
        helper.setText(R.id.tv_comment_time, item.getCdate());

        final FrameLayout vediofrag = helper.getView(R.id.vediofrag);
        vediophoto = helper.getView(R.id.vediophoto);
        vediophoto.setTag(position);
        start = helper.getView(R.id.start);
        position = helper.getPosition();


        ImageOrVedioBean[] urls2 = item.getUrls();
        arrayList = new ArrayList<ImageOrVedioBean>();
        arrayListvedio = new ArrayList<ImageOrVedioBean>();
        // Empty default, so the remark and thumbnail checks below can read a bean even when the
        // record has no video.
        vediobean = new ImageOrVedioBean();
        if (urls2 != null && urls2.length > 0) {
            // Stops one short of the last index, so entries 0 to n-2 count as images whatever
            // their ftype; with 3 urls, indexes 0 and 1 are added here and index 2 is judged by
            // ftype below.
            for (int i = 0; i < urls2.length - 1; i++) {
                ImageOrVedioBean bean = urls2[i];
                arrayList.add(bean);
            }
            ImageOrVedioBean vedio2bean = urls2[urls2.length - 1];
            // A last entry whose ftype is neither "0" nor "1" goes into neither list.
            if (vedio2bean.getFtype().equals("0")) {
                arrayList.add(vedio2bean);
            } else if (vedio2bean.getFtype().equals("1")) {
                arrayListvedio.add(vedio2bean);
            }
        }

        if (arrayListvedio.size() > 0) {
            vediobean = arrayListvedio.get(0);

        }

        // The literal text "null" is shown as empty, the same as a missing remark.
        if (!TextUtils.isEmpty(vediobean.getRemark())) {
            if (vediobean.getRemark().equals("null")) {
                helper.setText(R.id.mvedioTextView, "");
            } else {
                helper.setText(R.id.mvedioTextView, vediobean.getRemark());
            }
        } else {
            helper.setText(R.id.mvedioTextView, "");
        }

        // The thumbnail path alone decides whether the video frame shows; otherwise the frame is
        // hidden, so a reused row does not keep an earlier record's video.
        if (!TextUtils.isEmpty(vediobean.getPathmin())) {
            vediofrag.setVisibility(View.VISIBLE);
            final String vediourl = vediobean.getUrl();
            start.setTag(vediourl);
            ImageLoader.getInstance().displayImage(vediobean.getPathmin(), vediophoto, MyApplication.image_Options);
            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) start.getTag();
                    // Uses the url captured when the row was bound; if it is empty, a toast
                    // appears instead of the player.
                    if (!TextUtils.isEmpty(vediourl)) {
                        Intent intent = new Intent(context, VedioActivity.class);
                        intent.putExtra("videoPath", vediourl);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "抱歉找不到该视频", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            vediofrag.setVisibility(View.GONE);
        }

        String type = item.getType();
        if (type != null && type.length() > 0) {
            // Type 0 always reads update; type 1 reads upload when the record has any media entry
            // and update otherwise. Any other number sets no label, and a non-numeric type makes
            // parseInt throw.
            switch (Integer.parseInt(type)) {
                case 0:
                    helper.setText(R.id.tv_upload, "更新");
                    break;
                case 1:

                    //判断是否有图片或视频
                    ImageOrVedioBean[] urls = item.getUrls();
                    if (urls != null && urls.length > 0) {
                        helper.setText(R.id.tv_upload, "上传");
                    } else {
                        helper.setText(R.id.tv_upload, "更新");
                    }
                    break;
            }
        }


        NoScrollGridView mGridView = helper.getView(R.id.mGridView);

        // A fresh grid adapter on every bind, holding the list just built for this record.
        mGridView.setAdapter(new MyGridAdapter(arrayList));
    }


    /**
     * Grid of one record's images. Each cell shows its image and remark, and a tap opens
     * ImagePagerActivity at that cell's index.
     */
    public class MyGridAdapter extends BaseAdapter {

        public ArrayList<ImageOrVedioBean> arrayList;

        public MyGridAdapter(ArrayList<ImageOrVedioBean> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is not reused, so no cell state
            // carries over.
            View view = View.inflate(context, R.layout.item_operaterecord, null);

            ImageView mImageView = (ImageView) view.findViewById(R.id.mImageView);
            final ImageLoader imageLoader = ImageLoader.getInstance();

            final ImageOrVedioBean imageOrVedioBean = arrayList.get(position);
            imageLoader.displayImage(imageOrVedioBean.getUrl(), mImageView, MyApplication.image_Options);

            // Gathers every url of the grid so the pager can page through the whole set, starting
            // from the tapped position.
            final String[] urls = new String[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                urls[i] = arrayList.get(i).getUrl();
            }

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    Bundle buddle = new Bundle();

                    // String[] is Serializable, so the array goes in as it is.
                    buddle.putSerializable("urls", urls);
                    // The pager gets the array inside a bundle under "image_urls" and the start
                    // index under "image_index".
                    intent.putExtra("image_urls", buddle);
                    intent.putExtra("image_index", position);
                    //启动
                    context.startActivity(intent);
                }
            });

            TextView mTextView = (TextView) view.findViewById(R.id.mTextView);

            // Same rule as the video remark: empty or the text "null" clears the label.
            if (!TextUtils.isEmpty(imageOrVedioBean.getRemark())) {
                if (imageOrVedioBean.getRemark().equals("null")) {
                    mTextView.setText("");
                } else {
                    mTextView.setText(imageOrVedioBean.getRemark());
                }
            } else {
                mTextView.setText("");
            }


            return view;
        }
    }
}
