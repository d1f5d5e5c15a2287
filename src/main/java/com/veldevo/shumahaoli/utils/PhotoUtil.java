/*
 * Shows a camera-or-album chooser and provides helpers to crop an image and read it back. The
 * constructor stores activity, fragment and context in static fields, so the static beginCrop uses
 * the latest instance's values. Camera capture writes to a MediaStore URI kept in photoUri, which
 * the caller reads when the SELECT_PIC_BY_TACK_PHOTO result arrives. Album choice goes through
 * MPSUtil instead of an activity result.
 */
package com.veldevo.shumahaoli.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.io.File;

public class PhotoUtil {
	/**
	 * Index 0 opens the camera and index 1 the album picker; the switch in init depends on this
	 * order.
	 */
	public static String strs[] = {"相机", "从相册选取"};
	public static Uri photoUri;
	public static Activity activity;
	public static Fragment fragment;
	public static Context context;
	public static final int SELECT_PIC_BY_TACK_PHOTO = 101;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 102;
    public static final int CUT_PHOTO = 103;
	
    public PhotoUtil(Activity activity,Fragment fragment,Context context){
    	this.activity = activity;
    	this.fragment = fragment;
    	this.context = context;
    }
    
	public void init(String title){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setSingleChoiceItems(strs, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// 判断存储卡是否可以用，可用进行存储
		                    if (Environment.getExternalStorageState().equals(
		                            Environment.MEDIA_MOUNTED))
		                    {
		                    	try {
		                    		ContentValues values = new ContentValues();
		           		        	// Inserting empty ContentValues creates a blank image row,
		           		        	// which gives the camera a URI to write into.
		           		        	photoUri = context.getContentResolver().insert(
		           		                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);             
		                    	
		                    		if (photoUri != null) {
		                    			Intent intent = new Intent(
		                    					MediaStore.ACTION_IMAGE_CAPTURE);
		                    			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		                    			// The activity is used when both are set; with neither
		                    			// set, no capture starts but the dialog still closes.
		                    			if(activity!=null){
		                    				activity.startActivityForResult(intent,SELECT_PIC_BY_TACK_PHOTO);
		                    			}else if(fragment!=null){
		                    				fragment.startActivityForResult(intent,SELECT_PIC_BY_TACK_PHOTO);
		                    			}
		                    		} else
		                    			Toast.makeText(UIUtils.getContext(),
		                    					"发生意外，无法写入相册", Toast.LENGTH_SHORT).show();
		                    	} catch (Exception e) {
		                    		e.printStackTrace();
		                    		Toast.makeText(UIUtils.getContext(), "发生意外，无法写入相册",
		                    				Toast.LENGTH_SHORT).show();
		                    	}
		                    }
		                    else {
		                          Toast.makeText(UIUtils.getContext(), "内存卡不存在", Toast.LENGTH_SHORT).show();
		                          // This break skips the dismiss below, so the dialog stays open
		                          // when storage is not mounted.
		                          break;
		                    }
							dialog.dismiss();
							break;
						case 1:
							// The chosen paths come back through MPSUtil listeners, not through
							// onActivityResult.
							MPSUtil.startActivity(context);
							dialog.dismiss();
							break;
						}
					}
				});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * Output width is fixed at 500 and height follows the aspect ratio: x=4 and y=3 give 500 by
	 * 375. x must not be zero.
	 */
	public static void beginCrop(Uri uri,int x,int y) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", x);
		intent.putExtra("aspectY", y);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", y * 500 / x);
		intent.putExtra("return-data", false);
		if(activity!=null){
			activity.startActivityForResult(intent, CUT_PHOTO);
		}else if(fragment!=null){
			fragment.startActivityForResult(intent, CUT_PHOTO);
		}
	}
	
	public static Bitmap handleCrop(Intent result) {
		Bitmap bitmap = null;
		Uri uri = result.getData();
		if (uri != null) {
			// Removes the file scheme prefix to get a filesystem path; the file is deleted after
			// decoding, so it can be read only once.
			File file = new File(uri.toString().replaceAll("file:/", ""));
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				file.delete();
			}
		}
		return bitmap;
	}
}
