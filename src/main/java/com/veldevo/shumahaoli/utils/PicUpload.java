/*
 * Uploads up to five images as one multipart POST on its own thread and reports the outcome to a
 * Handler: message what 0 when the server answers HTTP 200 with JSON whose status is "ok", and 1
 * for every other outcome. run calls httpClientUpload, which turns each source path into the path
 * that PictureUtil.bitmapToPath returns, attaches that file and records its path in imgstmppath.
 * After the result is judged, run hands that list to PictureUtil.deleteImgTmp. Start it with
 * start() so the blocking network call stays off the caller's thread.
 */
package com.veldevo.shumahaoli.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PicUpload extends Thread {
    public String url;
    private Handler handler;
    /**
     * Paths returned by bitmapToPath, collected during the upload so run can pass them to
     * deleteImgTmp once the outcome is reported.
     */
    private List<String> imgstmppath=new ArrayList<String>();
    private List<String> imgPaths;


    public PicUpload(Handler handler,
                         List<String> imgPaths, String url) {
        this.handler = handler;
        this.imgPaths = imgPaths;
        this.url = url;
    }

    /**
     * Builds and sends the request, blocking until the response arrives. It returns the body on
     * status 200, otherwise a string containing the failure marker that run checks for. The
     * connection manager is shut down after a response; an exception from execute propagates
     * before that line.
     */
    public String httpClientUpload() throws ClientProtocolException, IOException {
        // 初始化提交表单
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        HttpContext localContext = new BasicHttpContext();

        // 准备数据
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        // 设置每张图片的路径
        if(imgPaths.size() > 5){
            for (int i = 0; i < 5; i++) {
                String tmepName=PictureUtil.bitmapToPath(imgPaths.get(i));
                File file = new File(tmepName);
                FileBody fileBody = new FileBody(file);
                imgstmppath.add(tmepName);
                Log.i("tag", "........................................" + tmepName);
                multipartEntity.addPart("file" + i, fileBody);

            }

        }else {
            for (int i = 0; i < imgPaths.size(); i++) {
                String tmepName=PictureUtil.bitmapToPath(imgPaths.get(i));
                File file = new File(tmepName);
                FileBody fileBody = new FileBody(file);
                imgstmppath.add(tmepName);
                Log.i("tag", "........................................" + tmepName);
                multipartEntity.addPart("file" + i, fileBody);

            }
        }


        // 提交数据
        httpPost.setEntity(multipartEntity);

        // 发起请求
        HttpResponse httpResponse = client.execute(httpPost, localContext);
        // Default result for any non-200 status, e.g. 404 or 500; it carries the marker, so run
        // reports what 1.
        String str = getJsonString("请求失败");
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            str = EntityUtils.toString(httpResponse.getEntity());
            Log.e("fdajflkasd","回复"+str);
        }
        client.getConnectionManager().shutdown();

        return str;
    }

    /**
     * Wraps msg in a JSON-like string; run only checks it for the marker text and never parses it,
     * since the marker branch is taken first.
     */
    private String getJsonString(String msg) {
        return "{\"msg\"：\"" + msg + "\"}";
    }

    @Override
    public void run() {
        // Marker text in the result, whether from a non-200 status or from an exception message,
        // selects failure before any JSON parsing.
        String resultString = getJsonString("请求失败");
        try {
            resultString = httpClientUpload();
        } catch (ClientProtocolException e1) {
            resultString = getJsonString(e1.getMessage() + "请求失败");
        } catch (IOException e1) {
            resultString = getJsonString(e1.getMessage() + "请求失败");
        }
        if (resultString != null && resultString.length() > 0) {
            if (resultString.contains("请求失败")) {
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    String result = jsonObject.optString("status");
                    // optString returns an empty string for a missing key, so a reply without
                    // status, e.g. {"msg":"x"}, falls to what 1.
                    if (result != null && result.equals("ok")) {
                        Message message = handler.obtainMessage();
                        message.what = 0;
                        handler.sendMessage(message);

                        System.out.println("");
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 1;
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    // A 200 body that is not a JSON object also reports failure.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                    e.printStackTrace();

                }
            }
        } else {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }
        // Reached after each outcome handled above, including the two caught exception types, so
        // the listed paths are handed over whether the upload succeeded or not.
        PictureUtil.deleteImgTmp(imgstmppath);
    }
}
