/*
 * Uploads one video file on its own thread as a multipart POST and reports the result to a
 * Handler, with message what 3 for success and 4 for failure. run calls httpClientUpload, which
 * sends the file under the part name multipartFile plus a fixed text field. run then classifies
 * the reply the same way PicUpload does: marker text or non-JSON means failure, and a JSON object
 * whose status is "ok" means success. Call start() rather than run() to keep the blocking request
 * off the caller's thread.
 */
package com.veldevo.shumahaoli.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VedioUpload extends Thread {
    public String url;
    private Handler handler;
    private String vediopath;   //视频路径
    /**
     * Result of the latest httpClientUpload call; on a fresh instance it is null until a request
     * completes.
     */
    private String str;

    public VedioUpload(Handler handler,
                       String vediopath, String url) {
        this.handler = handler;
        this.vediopath = vediopath;
        this.url = url;
    }

    public String httpClientUpload() throws ClientProtocolException, IOException {
        // 初始化提交表单
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        HttpContext localContext = new BasicHttpContext();
        // 得到Entity的builder
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();

        // 设置成浏览器兼容模式
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // With a null path no request is sent and str keeps its earlier value, which is null on a
        // fresh instance; run reports that as failure 4 through its null check.
        if (vediopath != null) {
                File file = new File(vediopath);
                // 以二进制流模式设置文件
                builder.addBinaryBody("multipartFile", file);
                // 附加文本字段
                builder.addTextBody("image-", "images come on ");



            // 得到HttpEntity对象
            HttpEntity entity = builder.build();
            // 设置请求参数
            httpPost.setEntity(entity);

            // 发起请求
            HttpResponse httpResponse = client.execute(httpPost, localContext);
         // Preset so that a non-200 status returns marker text, which run maps to what 4.
         str = getJsonString("请求失败");
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
              str = EntityUtils.toString(httpResponse.getEntity());
            Log.e("我的视频","视频可以用了"+str);
        }
        }
        // Reached on both the null-path and the request paths, so the client is shut down either
        // way unless execute threw.
        client.getConnectionManager().shutdown();
        return str;
    }

    private String getJsonString(String msg) {
        return "{\"msg\"：\"" + msg + "\"}";
    }

    @Override
    public void run() {
        // Exception messages are combined with the marker, so both caught exception types also end
        // up as what 4.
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
                message.what = 4;
                handler.sendMessage(message);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(resultString);
                    // optString gives "" for a missing status, so only an explicit "ok" reaches
                    // what 3.
                    String result = jsonObject.optString("status");
                    if (result != null && result.equals("ok")) {
                        Message message = handler.obtainMessage();
                        message.what = 3;
                        handler.sendMessage(message);

                        System.out.println("");
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = 4;
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    // A 200 body that is not a JSON object, e.g. plain text, reports failure.
                    Message message = handler.obtainMessage();
                    message.what = 4;
                    handler.sendMessage(message);
                    e.printStackTrace();

                }
            }
        } else {
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
        }


    }

}
