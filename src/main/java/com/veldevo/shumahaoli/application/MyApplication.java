/*
 * Sets up process-wide state when the app starts: the static application reference, the saved
 * login session, the network request queue, and the image loader with two shared display option
 * sets. Session values live in public static strings, so any screen can read them without a
 * context, and an empty string means no value. onCreate fills the session before it builds the
 * request queue and the image loader. The option sets stay null until onCreate finishes.
 */
package com.veldevo.shumahaoli.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.utils.ScreenUtil;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;
import com.veldevo.shumahaoli.utils.VolleyUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application{
	private static Context context;
	/**
	 * An empty token means no session is loaded; initApplication only copies stored values while
	 * it is empty.
	 */
	public static String token = "";
	public static String userid = "";
	public static String email = "";
	public static String loginname = "";
	public static String nickname = "";
	public static String type = "";
	public static String mobile = "";
	public static String phone = "";
	public static String username = "";
	public static String lastlogindate = "";
	public static String viewcount = "";
	public static String Channel_ID = "";

	public static String Content;
	public static String Size;
	public static String Version;

	public static int DownApkFlag = 0;

	/**
	 * Both are built in onCreate and shared by every display call that passes them. head_Options
	 * falls back to the small default head drawable and shows nothing while loading, while
	 * image_Options shows a loading drawable during the fetch.
	 */
	public static DisplayImageOptions image_Options;
	public static DisplayImageOptions head_Options;

	/**
	 * Returned by getApplication; it is null until onCreate runs.
	 */
	public static Application mContext;

	private static Handler mMainThreadHandler = null;
	private static Looper mMainThreadLooper = null;
	private static Thread mMainThread = null;
	private static int mMainThreadId;
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		initApplication(this);
		initRequestQueue();
		// Must run before any ImageLoader display call elsewhere in the app, since the loader has
		// no configuration until then.
		initImageLoader(MyApplication.this);
		// /////////////////////////////异步加载
		head_Options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_head_small)// 设置图片Uri为空的时候显示的图片
				.showImageOnFail(R.drawable.default_head_small) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
		// ARGB_8888 uses 4 bytes per pixel against 2 for RGB_565. A 500x500 picture therefore
		// decodes to 1,000,000 bytes here versus 500,000 with head_Options, in exchange for alpha
		// and full colour depth.
		image_Options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.da_tu)// 设置图片Uri为空的时候显示的图片
				.showImageOnLoading(R.drawable.pic_loading) // 设置图片加载/解码过程中显示的图片
				.showImageOnFail(R.drawable.da_tu) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
				.build();
			mContext = this;
	}
	private void initRequestQueue() {
		VolleyUtil.initialize(this);
	}

	/**
	 * 初始化UIL
	 * 
	 * @param context 用于读取屏幕尺寸和初始化配置的上下文
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)// 线程优先级
				.denyCacheImageMultipleSizesInMemory()
						// 缓存文件名
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
						// 缓存图片数量 100
				.diskCacheFileCount(100)
						// 缓存尺寸50M
				.diskCacheSize(50 * 1024 * 1024)
						// 任务执行方式
				.tasksProcessingOrder(QueueProcessingType.LIFO)
						// 尺寸
				.memoryCacheExtraOptions(ScreenUtil.getScreenWidth(context),
						ScreenUtil.getScreenHeight(context))
						// LruMemoryCache内存缓存
						.memoryCache(new LruMemoryCache(1024*1024*2))
						.writeDebugLogs()
						.memoryCacheSize(1024 * 1024 * 2)
				.build();
		// The disk cache holds at most 100 files and 50 MB (52,428,800 bytes), with file names
		// made from the MD5 of the URI, and the memory cache is a 2 MB (2,097,152 bytes) LRU. LIFO
		// order loads the most recently requested image first, and cached bitmaps are limited to
		// the screen width and height.
		ImageLoader.getInstance().init(config);
	}


	/**
	 * Returns null if called before onCreate has run.
	 */
	public static Application getApplication() {
		return mContext;
	}
	/** 更新存在本地的userid，token */
	public static void initApplication(Context context) {
		/** 读取是否登录 */
		if (!TextUtils.isEmpty(SharedPreferencesUtil.read(context, "token", "")) && TextUtils.isEmpty(token)) {
			// Runs only when a token is stored and none is in memory yet, so a later call cannot
			// overwrite a session that is already loaded. Every read defaults to "", so a missing
			// key leaves an empty string, never null.
			token = SharedPreferencesUtil.read(context, "token", "");
			Log.e("我的token", "-----------------");
			userid = SharedPreferencesUtil.read(context, "userid", "");
			email = SharedPreferencesUtil.read(context, "email", "");
			loginname = SharedPreferencesUtil.read(context, "loginname", "");
			nickname = SharedPreferencesUtil.read(context, "nickname", "");
			type = SharedPreferencesUtil.read(context, "type", "");
			mobile = SharedPreferencesUtil.read(context, "mobile", "");
			phone = SharedPreferencesUtil.read(context, "phone", "");
			lastlogindate = SharedPreferencesUtil.read(context, "lastlogindate",
					"");
			viewcount = SharedPreferencesUtil.read(context, "viewcount", "");
			username = SharedPreferencesUtil.read(context, "username", "");
			// Channel_ID has its own guard: a value already held in memory is kept, and an empty
			// stored value does not replace it.
			if (!TextUtils.isEmpty(SharedPreferencesUtil.read(context,
					"Channel_ID", "")) && TextUtils.isEmpty(Channel_ID)) {
				Channel_ID = SharedPreferencesUtil.read(context, "Channel_ID",
						"");
			}
		}

	}
}
