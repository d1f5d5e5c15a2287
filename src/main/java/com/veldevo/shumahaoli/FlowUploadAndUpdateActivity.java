/*
 * Lets the user attach pictures with captions and a video to a record, then sends them to the
 * order server's update endpoint. The launching intent's "flag" picks the mode: 0 updates a record
 * and needs a record name, and 1 uploads to an existing record with the input block hidden. The
 * ck_right button posts the data in either mode. Pictures come in through the MPSUtil listener and
 * the camera result, videos through request codes 33 and 34, and getComment folds the per-picture
 * captions and the video caption into one string. PicAndVedioUpload gets the static MyHandler,
 * whose message codes close the progress dialog and, for 0 and 1, finish the activity.
 */
package com.veldevo.shumahaoli;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.utils.MPSUtil;
import com.veldevo.shumahaoli.utils.ParmUtil;
import com.veldevo.shumahaoli.utils.PhotoUtil;
import com.veldevo.shumahaoli.utils.PicAndVedioUpload;
import com.veldevo.shumahaoli.utils.ScreenTools;
import com.veldevo.shumahaoli.utils.ScrollViewUtil;
import com.veldevo.shumahaoli.utils.ToBitmapUtil;
import com.veldevo.shumahaoli.utils.VedioUtils;
import com.veldevo.shumahaoli.widget.ClearEditText;
import com.veldevo.shumahaoli.widget.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description: 监管数据上传
 */
public class FlowUploadAndUpdateActivity extends FragmentActivity implements
        View.OnClickListener {
    // 0: 更新记录, 1: 上传到已有记录
    private int flag = -1;
    /**
     * Hidden when flag is 1 and shown when flag is 0; any other flag leaves the layout's own
     * visibility.
     */
    @Bind(R.id.input)
    LinearLayout input;
    @Bind(R.id.iv_uu_img)
    ImageView iv_uu_img;//标题左侧的返回按钮

    @Bind(R.id.start)
    ImageView start;
    @Bind(R.id.vedio_edittext)
    EditText vedio_edittext;
    @Bind(R.id.addvedio)
    ImageView addvedio;
    /**
     * Looked up in initView with findViewById, which only works because setContentView has already
     * run by then.
     */
    private MyListView gridview;
    private TAgridAdapter adapter;     //点击录像后要显示出来的内容对应的adapter
    @Bind(R.id.tv_failResult)
    TextView tv_failResult; //上传失败返回的结果
    @Bind(R.id.tv_orderNameValue)
    TextView tv_orderNameValue;
    @Bind(R.id.tv_title)
    TextView tv_title;//标题
    @Bind(R.id.ck_right)
    CheckBox ck_right;//标题右部添加的按钮
    @Bind(R.id.ce_inputAdvice)
    ClearEditText ce_inputAdvice; //输入备注的编辑框
    @Bind(R.id.et_recordName)
    EditText et_recordName;    //输入记录名称的编辑框，当执行编辑操作时使用
    private Bitmap photo;
    /**
     * A null value means no video is chosen; both upload paths test it against null, and it is set
     * only from the results of request codes 33 and 34.
     */
    private String vediopath;

    /**
     * trid, trmsid, traceName and sono are copied from the launching intent's extras in initView.
     */
    private String trid;
    private String trmsid;
    private String sono;
    private String traceName;
    private String path;
    /**
     * Created only when null, so repeated taps on finish do not stack dialogs; every close path
     * also nulls it so the next post makes a fresh one.
     */
    private ProgressDialog proDialog;  //获取网络数据时的进度对话框
    private ProgressDialog mProgressDialog;
    /**
     * Replaced in every initView, so the static field always refers to the handler of the most
     * recently created instance.
     */
    public static MyHandler handler;

    /**
     * Used both to launch PicViewTwoActivity and to recognise its delete result in
     * onActivityResult.
     */
    public static final int DelPicRequestCode = 462;
    /**
     * One caption per grid cell; the length of 5 matches the cap in getCount, so strs[position]
     * stays in range for every cell shown. The adapter holds this same array.
     */
    private String[] strs;
    /**
     * Holds the launching intent, which MyHandler later fills with extras and returns as the
     * result.
     */
    private Intent data;
    /**
     * Collects the "msg" text of each failure message that MyHandler receives.
     */
    private String failResult = ""; // 上传失败的所有结果
    private String comments = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Binding against the inflated view before setContentView works because the views already
        // exist in that tree.
        View view = View.inflate(this, R.layout.activity_flowdetail_upload_update, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        initView();
        // Must run after initView, because the picture listener it registers calls adapter.addall.
        setMPS();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the mode and the record identifiers when the activity is destroyed.
        flag = -1;
        trid = "";
        trmsid = "";
        traceName = "";
        failResult = "";
    }

    private void initView() {
        // Handler's no-argument constructor ties it to the current thread's looper, so
        // handleMessage runs on the main thread where onCreate is called.
        handler = new MyHandler();
        failResult = "";
        ck_right.setVisibility(View.VISIBLE);
        ck_right.setText(R.string.finish);// 设置完成按钮
        ck_right.setTextColor(getResources().getColor(R.color.black));
        ck_right.setBackgroundDrawable(null);
        data = getIntent();
        // Defaults to -1 when the extra is missing; with -1 postData2Server does nothing.
        flag = data.getIntExtra("flag", -1);
        if (flag == 1) {
            input.setVisibility(View.GONE);
        } else if (flag == 0) {
            input.setVisibility(View.VISIBLE);
        }
        trid = data.getStringExtra("trid");
        trmsid = data.getStringExtra("trmsid");
        traceName = data.getStringExtra("traceName");
        sono = data.getStringExtra("sono");
        tv_title.setText("上传记录");
        tv_orderNameValue.setText(sono);
        // 选择图片部分代码
        gridview = (MyListView) findViewById(R.id.gridview);
        ArrayList<String> arrayList = new ArrayList<String>();
        // The list starts empty, so the grid first shows only the add cell.
        strs = new String[5];
        adapter = new TAgridAdapter(arrayList, this, strs);
        gridview.setAdapter(adapter);
        ScrollViewUtil.setListViewHeightBasedOnChildren(gridview);
    }

    @Override
    @OnClick({R.id.ll_back, R.id.ck_right, R.id.addvedio, R.id.start})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:

                // Passes the current vediopath, which is null if no video has been chosen yet.
                Intent vediointent = new Intent(this, VedioActivity.class);
                vediointent.putExtra("videoPath", vediopath);
                startActivity(vediointent);
                break;
            case R.id.addvedio:
                showAddVedioDialog();
                break;
            case R.id.ck_right:
                postData2Server();
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出录制vedio的按钮
     */
    private void showAddVedioDialog() {
        // Index 0 records a new video and index 1 picks one from the device; the dialog's which
        // value maps to these positions.
        String[] vedioes = new String[]{"录制视频", "视频库选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("视频选取方式");
        builder.setSingleChoiceItems(vedioes, 0,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // 录制视频
                                Intent intent = new Intent(
                                        FlowUploadAndUpdateActivity.this,
                                        RecodingVedioActicity.class);
                                // Request 33 is answered in onActivityResult by reading the "path"
                                // extra.
                                startActivityForResult(intent, 33);
                                dialog.dismiss();
                                break;
                            case 1:// 视频库选择
                                Intent vedioIntent = new Intent();
                                vedioIntent.setType("video/*");
                                vedioIntent
                                        .setAction(Intent.ACTION_GET_CONTENT);
                                // Request 34 is answered with a content or file Uri, which
                                // onActivityResult turns into a path.
                                startActivityForResult(vedioIntent, 34);
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 将数据上传到新增加的记录或者更新到新的记录中
     */
    private void postData2Server() {
        // A flag of -1 means the mode was never set, so tapping finish sends nothing.
        if (-1 != flag) {
            switch (flag) {
                case 0:
                    updateOperateRecord2Server();
                    break;
                case 1:
                    // The dialog appears before the empty check; if nothing turns out to be
                    // selected, the branch below closes it again.
                    if (proDialog == null) {
                        proDialog = ProgressDialog.show(this, "", "正在上传...请稍候...");
                        proDialog.setCanceledOnTouchOutside(false);
                    }
                    ArrayList<String> allpics = adapter.getall();
                    int imgSize = allpics.size();
                    // The upload runs when there is a video, at least one picture, or both.
                    if (vediopath != null || imgSize > 0) {
                        // Mode 1 sends TrmsId to identify the existing record, where mode 0 sends
                        // Theme instead.
                        ParmUtil pu = new ParmUtil(CaxaApi.order_url + "update");
                        String content = ce_inputAdvice.getText().toString();// 获取编辑框的内容
                        pu.addparms("trId", trid);
                        pu.addparms("iType", "1");
                        pu.addparms("TrmsId", trmsid);
                        pu.addparms("token", MyApplication.token);
                        pu.addparms("comments", getComment());
                        // The same list object the adapter holds is handed over, not a copy. An
                        // empty string is passed as the comment argument, while mode 0 passes the
                        // remark text here. handler is passed so the upload can report through
                        // MyHandler.
                        PicAndVedioUpload picAndVedioUpload = new PicAndVedioUpload(
                                handler, allpics, vediopath, pu.getResult(), "",
                                traceName);
                        picAndVedioUpload.start();
                    }
                    // With nothing selected, a toast is shown; the activity finishes only inside
                    // the dialog check, that is, when a dialog was open.
                    if (imgSize == 0 && vediopath == null) {
                        CustomToast.showToast(this, "未选择任何图片和视频，无法上传", 1000);
                        if (proDialog != null) {
                            proDialog.dismiss();
                            proDialog = null;
                            finish();
                        }
                    }
                    break;
            }
        }

    }

    /***
     * 获得comment
     *
     * @return
     */
    private String getComment() {
        // Joins the picture captions and the video caption around the marker "vedio1". For
        // example, two pictures captioned "a" and "" with video caption "v" give
        // "image1a&image2&vedio1v". Captions with an empty video caption end in "vedio1", a video
        // caption alone gives "vedio1v", and both empty give "".
        String vediostring = vedio_edittext.getText().toString();
        if (TextUtils.isEmpty(adapter.getString())
                && TextUtils.isEmpty(vediostring)) {
            comments = "";
        } else if (TextUtils.isEmpty(adapter.getString())
                && !TextUtils.isEmpty(vediostring)) {
            comments = "vedio1" + vediostring;
        } else if (!TextUtils.isEmpty(adapter.getString())
                && TextUtils.isEmpty(vediostring)) {
            comments = adapter.getString() + "vedio1";
        } else if (!TextUtils.isEmpty(adapter.getString())
                && !TextUtils.isEmpty(vediostring)) {
            comments = adapter.getString() + "vedio1" + vediostring;
        }
        return comments;
    }

    // 图片选择器
    private void setMPS() {
        // Selected paths are appended to the adapter in the order MPSUtil delivers them.
        MPSUtil.setMPSListener(new MPSUtil.MPSListener() {

            @Override
            public void onPicSelected(String[] picpaths) {
                // Arrays.asList only wraps the array, and addAll then copies its elements into the
                // adapter's list.
                List<String> asList = Arrays.asList(picpaths);
                adapter.addall(asList);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removes the cell at the "delpos" position that PicViewTwoActivity returns.
        if (requestCode == DelPicRequestCode && resultCode == RESULT_OK && data != null) {
            adapter.remove(data.getIntExtra("delpos", -1));
        }
        // 相机
        Uri uri;
        // Any camera result other than cancel is accepted; the file path is read from the "_data"
        // column of the first row for PhotoUtil.photoUri.
        if (requestCode == PhotoUtil.SELECT_PIC_BY_TACK_PHOTO && resultCode != RESULT_CANCELED) {
            if (PhotoUtil.photoUri != null) {
                Cursor cursor = getContentResolver().query(PhotoUtil.photoUri,
                        null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor
                            .getString(cursor.getColumnIndex("_data"));
                    if (path != null) {
                        adapter.add(path);

                    }
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // 录制视频的视频结果返回
        if (requestCode == 33 && resultCode == RESULT_OK) {

            // Shows the thumbnail, then shows the video caption box only when the returned path is
            // non-empty.
            vediopath = data.getStringExtra("path");
            setVedioImage(vediopath);
            if (TextUtils.isEmpty(vediopath)) {
                vedio_edittext.setVisibility(View.GONE);

            } else {
                vedio_edittext.setVisibility(View.VISIBLE);
            }
        }
        // 视频库
        if (requestCode == 34 && resultCode == RESULT_OK && data != null) {
            try {
                uri = data.getData();
                // A content Uri is resolved to a file path through MediaStore. Any other scheme
                // uses uri.getPath directly and leaves the caption box's visibility unchanged.
                if (uri.getScheme().equalsIgnoreCase("content")) {
                    vediopath = uri2filePath(uri);
                    setVedioImage(vediopath);
                    if (TextUtils.isEmpty(vediopath)) {
                        vedio_edittext.setVisibility(View.GONE);

                    } else {
                        vedio_edittext.setVisibility(View.VISIBLE);
                    }
                } else {
                    vediopath = uri.getPath();
                    setVedioImage(uri.getPath());

                }
            } catch (Exception e) {
                // Any exception, such as a null Uri, is printed and ignored; vediopath then keeps
                // whatever value it had before the failing step.
                e.printStackTrace();
            }

        }
    }

    // 根据Uri获得path
    private String uri2filePath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery returns a cursor whose lifecycle the activity manages, so it is not closed
        // here. The path is read from the first row's DATA column.
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        return actualimagecursor
                .getString(actual_image_column_index);
    }

    // 设置显示录像图标
    private void setVedioImage(String vediopath) {
        // Builds the thumbnail with VedioUtils, tiles it in both directions with dithering, and
        // swaps the add-video button for vedio_image. Nothing in this class shows addvedio again.
        Bitmap createVideoThumbnail = VedioUtils
                .createVideoThumbnail(vediopath);
        BitmapDrawable vedio = new BitmapDrawable(createVideoThumbnail);
        vedio.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        vedio.setDither(true);
        addvedio.setVisibility(View.GONE);
        vedio_image.setVisibility(View.VISIBLE);
        vedio_image.setBackgroundDrawable(vedio);
    }

    /**
     * Bound like the other fields even though it is declared after the methods.
     */
    @Bind(R.id.vedio_image)
    ImageView vedio_image;

    /**
     * @Description: 选择照片的适配器
     */
    public class TAgridAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> pics;
        /**
         * The same array as the activity's strs field, so captions typed in a cell are seen by
         * getComment.
         */
        public String[] strs;
        private String mys = "";

        public TAgridAdapter(ArrayList<String> addpics, Context context,
                             String[] strs) {
            this.pics = addpics;
            this.context = context;
            this.strs = strs;
        }

        /**
         * Returns pictures plus one, capped at 5. For example, 2 pictures give 3 cells with the
         * add cell at position 2, 4 pictures give 5 cells with the add cell at position 4, and 5
         * or more pictures give 5 cells with no add cell.
         */
        public int getCount() {
            int i = 0;
            i = pics.size() + 1;
            if (i > 5) {
                i = 5;
            }
            return i;
        }

        public Object getItem(int arg0) {
            return pics.get(arg0);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new view on every call without reusing convertView, so each cell gets its own
         * watcher tied to its position.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View v = View.inflate(FlowUploadAndUpdateActivity.this,
                    R.layout.item_published_grida, null);
            final ImageView iPic = (ImageView) v
                    .findViewById(R.id.item_grida_image);
            final EditText edittext = (EditText) v
                    .findViewById(R.id.edittext);
            Button delete = (Button) v.findViewById(R.id.delete);
            // A null caption shows as empty text, because TextView treats null as "".
            edittext.setText(strs[position]);
            edittext.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty caption is stored as "", so getString puts nothing between "imageN"
                    // and "&".
                    if (TextUtils.isEmpty(s.toString())) {
                        strs[position] = "";
                    } else {
                        strs[position] = s.toString();
                    }
                }
            });
            // The cell at pics.size() is the add cell, which shows the add image with its delete
            // button and caption box hidden.
            if (position == pics.size()) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ScreenTools.instance(context).dip2px(60),
                        ScreenTools.instance(context).dip2px(60));
                Bitmap addbm = BitmapFactory.decodeResource(getResources(),
                        R.drawable.addpotoes);
                iPic.setBackgroundResource(R.drawable.addpotoes);
                delete.setVisibility(View.GONE);
                edittext.setVisibility(View.GONE);

            } else {
                if (pics != null && pics.size() != 0) {

                    // Draws the picture at 50 by 50 dp through ToBitmapUtil.
                    iPic.setImageBitmap(ToBitmapUtil.convertToBitmap(pics
                                    .get(position),
                            ScreenTools.instance(context).dip2px(50),
                            ScreenTools.instance(context).dip2px(50)));
                }
            }

            iPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add slot opens the picture picker. An existing picture opens in
                    // PicViewTwoActivity, whose delete comes back as DelPicRequestCode.
                    if (position == pics.size()) {
                        new PhotoUtil(FlowUploadAndUpdateActivity.this, null,
                                context).init("选择图片");
                    } else {
                        Intent intent = new Intent(context, PicViewTwoActivity.class);
                        // The viewer gets the count, the tapped position, and each path as "pathN"
                        // with "downloadFlagN" set to "0", all as strings.
                        intent.putExtra("num", String.valueOf(pics.size()));
                        intent.putExtra("position", String.valueOf(position));
                        for (int i = 0; i < pics.size(); i++) {
                            intent.putExtra("path" + i, pics.get(i));
                            intent.putExtra("downloadFlag" + i, "0");
                        }
                        startActivityForResult(intent, DelPicRequestCode);
                    }
                }
            });

            /**
             * 删除中的content delete 图片
             */
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the cell's position, which also shifts the captions that follow
                    // it.
                    remove(position);
                }
            });
            return v;
        }

        /**
         * Appends the paths and redraws the grid.
         */
        public void addall(List<String> picspath) {
            pics.addAll(picspath);
            notifyDataSetChanged();
        }

        public void add(String pics2) {
            pics.add(pics2);
            notifyDataSetChanged();
        }

        /**
         * Clears the pictures only; the captions in strs are left as they are.
         */
        public void removeAll() {
            pics.clear();
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, so later adapter changes are visible to whoever holds it.
         */
        public ArrayList<String> getall() {
            return pics;

        }

        /**
         * Keeps captions aligned with their pictures. For example, with strs ["a","b","c","d","e"]
         * and delpos 1, arraycopy moves indices 2 to 4 down to 1 to 3, and the last slot is set to
         * "", giving ["a","c","d","e",""].
         */
        public void remove(int delpos) {
            pics.remove(delpos);
            // 图片说明跟随图片前移，最后一格清空
            System.arraycopy(strs, delpos + 1, strs, delpos, strs.length - delpos - 1);
            strs[strs.length - 1] = "";
            notifyDataSetChanged();
        }

        /**
         * Emits "imageN<caption>&" for each picture, with N starting at 1 and stopping at
         * strs.length. For example, 3 pictures with captions "x", null and "z" give
         * "image1x&image2&image3z&". With no pictures it returns "".
         */
        public String getString() {
            String mys = "";
            if (strs == null || strs.length == 0) {
                mys = "";
            } else {
                for (int i = 0; i < pics.size(); i++) {
                    if (i < strs.length) {
                        mys += "image" + (i + 1) + (strs[i] == null ? "" : strs[i]) + "&";
                    }
                }
            }
            return mys;
        }
    }

    /**
     * @Description: 将数据更新到服务器
     */
    private void updateOperateRecord2Server() {
        String url = CaxaApi.order_url + "update";
        String recordName = et_recordName.getText().toString();
        String recordComment = ce_inputAdvice.getText().toString();
        // An empty record name stops the update with only a toast.
        if (!TextUtils.isEmpty(recordName)) {
            if (proDialog == null) {
                proDialog = ProgressDialog.show(this, "", "正在更新...请稍候...");
                proDialog.setCanceledOnTouchOutside(false);
            }
            ArrayList<String> allpics = adapter.getall();
            int imgSize = allpics.size();
            if (vediopath != null || imgSize > 0) {
                // Sends the record name as Theme instead of TrmsId. The remark text from
                // ce_inputAdvice is passed as a separate argument to the upload.
                ParmUtil pm = new ParmUtil(CaxaApi.order_url + "update");
                pm.addparms("trId", trid);
                pm.addparms("iType", "1");
                pm.addparms("Theme", recordName);
                pm.addparms("token", MyApplication.token);
                pm.addparms("comments", getComment());
                PicAndVedioUpload picAndVedioUpload = new PicAndVedioUpload(
                        handler, allpics, vediopath, pm.getResult(),
                        recordComment, traceName);
                picAndVedioUpload.start();
            }
            // With no video and no pictures, the dialog is closed and the activity finishes
            // without sending anything or showing a toast.
            if (vediopath == null && allpics.size() == 0) {
                if (proDialog != null) {
                    proDialog.dismiss();
                    proDialog = null;
                    finish();
                }
            }
        } else {
            CustomToast.showToast(this, "请输入记录名称", 1000);
        }
    }

    /**
     * Handles the codes the upload reports: 0 and 1 end the activity, while 3 and 4 only close the
     * dialog and leave the screen open.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Clears the pictures and the remark, adds the "success" and "hello" extras to the
                // launching intent, and returns it with result code 6 before finishing.
                case 0:
                    // 操作成功
                    CustomToast.showToast(FlowUploadAndUpdateActivity.this, "操作成功", 1000);
                    if (proDialog != null) {
                        proDialog.dismiss();
                        proDialog = null;

                    }
                    adapter.removeAll();
                    ce_inputAdvice.setText("");
                    data.putExtra("success", "success");
                    data.putExtra("hello", "hello");
                    setResult(6, data);
                    finish();
                    break;
                // Appends the message's "msg" text to failResult and shows the failure text. It
                // finishes without calling setResult, so the caller gets no data from this path.
                case 1: // 操作失败
                    CustomToast.showToast(FlowUploadAndUpdateActivity.this, "操作失败", 1000);
                    if (proDialog != null) {
                        proDialog.dismiss();
                        proDialog = null;
                    }
                    failResult += msg.getData().getString("msg");
                    adapter.removeAll();
                    ce_inputAdvice.setText("");
                    tv_failResult.setText("上传失败");
                    finish();
                    break;
                // Code 3 and code 4 are handled the same way: a toast, then the dialog is closed
                // and the activity stays open.
                case 3:// 上传成功
                    CustomToast.showToast(FlowUploadAndUpdateActivity.this, "上传成功", 1000);
                    if (proDialog != null) {
                        proDialog.dismiss();
                        proDialog = null;
                    }
                    break;
                case 4:// 上传成功
                    CustomToast.showToast(FlowUploadAndUpdateActivity.this, "上传成功", 1000);
                    if (proDialog != null) {
                        proDialog.dismiss();
                        proDialog = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
