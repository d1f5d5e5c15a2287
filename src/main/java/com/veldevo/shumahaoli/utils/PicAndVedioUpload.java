/*
 * Runs a multipart upload on its own thread and reports to a Handler with message.what 0 for
 * success or 1 for failure. run calls httpClientUpload, which converts each image through
 * PictureUtil.bitmapToPath, records the converted paths, adds them with an optional video and the
 * remark text, and posts to url. run then classifies the reply and asks PictureUtil to delete the
 * recorded temporary images.
 */
package com.veldevo.shumahaoli.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PicAndVedioUpload extends Thread {
	private Handler handler;
	public String url;
	private List<String> imgPaths;
	public String vediopath;
	public String recordComment;
	public String traceName;
	// 上传用的临时图片，上传结束后删除
	private List<String> imgstmppath = new ArrayList<String>();

	public PicAndVedioUpload(Handler handler, List<String> imgPaths,
			String vediopath, String url, String recordComment, String traceName) {
		this.handler = handler;
		this.imgPaths = imgPaths;
		this.url = url;
		this.vediopath = vediopath;
		this.recordComment = recordComment;
		this.traceName = traceName;
	}

	public String httpClientUpload() throws ClientProtocolException, IOException {
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		HttpContext localContext = new BasicHttpContext();
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		// recordComment is sent as UTF-8 plain text under the remark field.
		builder.addTextBody("remark", recordComment, ContentType.create("text/plain", Consts.UTF_8));

		if (imgPaths != null && imgPaths.size() > 0) {
			String tmepName;
			// 上传限制图片最多5张的限制
			if (imgPaths.size() > 5) {
				for (int i = 0; i < 5; i++) {

					// The converted path, not the original, is uploaded and recorded for deletion.
					tmepName = PictureUtil.bitmapToPath(imgPaths.get(i));
					File file = new File(tmepName);

					FileBody fileBody = new FileBody(file);
					imgstmppath.add(tmepName);
					Log.i("tag", "........................................"
							+ tmepName);

					builder.addPart("imgs" + i, fileBody);
				}
			} else {
				for (int i = 0; i < imgPaths.size(); i++) {
					tmepName = PictureUtil.bitmapToPath(imgPaths.get(i));
					File file = new File(tmepName);

					FileBody fileBody = new FileBody(file);
					imgstmppath.add(tmepName);
					
					builder.addPart("imgs" + i, fileBody);
				}
			}

		}
		if(!TextUtils.isEmpty(vediopath)){
			getfilepath(vediopath);
			File file = new File(vediopath);
			FileBody vediofileBody = new FileBody(file);
			builder.addTextBody("video-", "video come on ");
			builder.addPart("video", vediofileBody);			
		}
		httpPost.setEntity(builder.build());
		HttpResponse response = client.execute(httpPost, localContext);
		// 表示一个请求失败
		String msg = getJsonString("请求失败");
		if (response.getStatusLine().getStatusCode() == 200) {
			msg = EntityUtils.toString(response.getEntity());
		} else {
			Log.e("fdajflkasd", "回复" + msg);
		}
		client.getConnectionManager().shutdown();

		return msg;
	}

	private static String getfilepath(String path) {
		return System.currentTimeMillis() +getExtensionName(path);
	}

	// 返回文件扩展名
	private static String getExtensionName(String filename) {
		// Returns the suffix from the last dot onward, so clip.mp4 gives .mp4. A name with no dot,
		// or one ending in a dot, is returned whole, and null or empty is returned unchanged.
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot, filename.length());
			}
		}
		return filename;
	}

	// 这样的json字符串是不安全的
	private String getJsonString(String msg) {
		return "{\"msg\"：" + "\"" + msg + "\"}";
	}

	@Override
	public void run() {
		String msg = getJsonString("请求失败");
		try {
			msg = httpClientUpload();
		} catch (ClientProtocolException e) {
			// The marker is kept after the exception message, so run's substring check still sees
			// a failure.
			msg = getJsonString(e.getMessage() + "请求失败");
		} catch (IOException e) {
			msg = getJsonString(e.getMessage() + "请求失败");
		}

		if (msg != null && msg.length() > 0) {
			Log.e("fdajflkasd", "回复" + msg);
			// This is checked before JSON parsing, because the failure text is matched by
			// substring, not parsed.
			if (msg.contains("请求失败")) {
				Message message = this.handler.obtainMessage();
				message.what = 1;
				this.handler.sendMessage(message);
			} else {

				try {
					JSONObject msgObject = new JSONObject(msg);
					// Success needs a status field equal to ok; when the field is missing,
					// optString gives an empty string, which counts as failure.
					String result = msgObject.optString("status");
					if (result != null && result.equals("ok")) {
						Message message = this.handler.obtainMessage();
						message.what = 0;
						this.handler.sendMessage(message);
						System.out.println("");
					} else {
						Message message = this.handler.obtainMessage();
						message.what = 1;
						this.handler.sendMessage(message);
					}
				} catch (JSONException e) {
					Message message = this.handler.obtainMessage();
					message.what = 1;
					this.handler.sendMessage(message);
					e.printStackTrace();
				}
			}

		} else {
			Message message = this.handler.obtainMessage();
			message.what = 1;
			this.handler.sendMessage(message);
		}

		// This is reached after both the success and the failure reports, so temporary images are
		// removed either way.
		PictureUtil.deleteImgTmp(imgstmppath);

	}

}
