/*
 * Keeps a static list of listeners that MPSBroadCast notifies with the selected picture paths, and
 * opens ImgFileListActivity for the choosing. Listeners are only ever added, and one registered
 * twice is called twice.
 */
package com.veldevo.shumahaoli.utils;

import android.content.Context;
import android.content.Intent;

import com.veldevo.shumahaoli.ImgFileListActivity;

import java.util.ArrayList;
import java.util.List;

public class MPSUtil {

	private static List<MPSListener> MPSList = new ArrayList<MPSListener>();
	public interface MPSListener{
		public void onPicSelected(String[] Path);
	}
	
	public static void setMPSListener(MPSListener mpsl){
		MPSList.add(mpsl);
	}
	
	public static void MPSBroadCast(String[] Path){
		for(MPSListener mpsl : MPSList){
			mpsl.onPicSelected(Path);
		}
	}
	
	public static void startActivity(Context mContext){
		Intent intent= new Intent();
		intent.setClass(mContext, ImgFileListActivity.class);
		mContext.startActivity(intent);
	}
	
}
