/*
 * Downloads one URL into a file under external storage and skips the download when that file
 * already exists. downfile is the entry point. It calls getInputStream, which opens the connection
 * and passes the response stream to FileUtils.write2SDFromInput, then maps the outcome to SUCCESS,
 * ALREADYHAD or FAIl.
 */
package com.veldevo.shumahaoli.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class HttpDownloader {
	
	private URL url = null;
	private String myfilename;
	
	//注意单例(单任务)			//如果需要多任务下载多个app就要进行单例改写！
	public static int SUCCESS = 0;
	public static int ALREADYHAD = 1;
	public static int FAIl = -1;
	
	public String urlStr,path,fileName;
	
	FileUtils fileUtils= new FileUtils();  
	
	public HttpDownloader(String urlStr,String path,String fileName){
		this.urlStr = urlStr;
		this.path = path;
		this.fileName = fileName;
	}
	
	public int downfile(){
		myfilename = path+fileName;//绝对路径(附带文件名)
		// The check uses the same path+fileName, relative to the storage root, that the write
		// uses.
		if (fileUtils.isFileExist(path+fileName)) {
    		return ALREADYHAD;
    	} else {
    		File file = null;
    		try {
				file = getInputStream();
	    		if (file == null) {
					return FAIl;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return FAIl;
			}
    		return SUCCESS;
    	}
	}
	
	private String[] splits;
	private File write2sdFromInput;
	public File getInputStream() throws IOException{
		try {
			//---encode url 下列
			int lastIndexOf = urlStr.lastIndexOf("/");
			// Only the last segment is encoded, so the host and slashes stay literal; a/b c.apk
			// becomes a/b+c.apk.
			String firsturl = urlStr.substring(0,lastIndexOf+1);
			String secondurl = urlStr.substring(lastIndexOf+1,urlStr.length());
			splits = secondurl.split("\\.");
			if(splits==null){
				return null;
			}else{
				url=new URL(firsturl + URLEncoder.encode(secondurl,"UTF-8"));//URLEncoder不改动"."，扩展名照旧
			}
			//---encode url 上列
			HttpURLConnection urlConn=(HttpURLConnection) url.openConnection();
			urlConn.setDoInput(true);
			urlConn.setConnectTimeout(3000);
			urlConn.setUseCaches(false);
			urlConn.setRequestMethod("GET");
			urlConn.connect();   
			// On any other status the write is skipped and write2sdFromInput keeps its earlier
			// value, which is null on a fresh instance.
			if (urlConn.getResponseCode() == 200) {
				InputStream inputStream=urlConn.getInputStream();
				write2sdFromInput = fileUtils.write2SDFromInput(path,fileName,inputStream);
				inputStream.close();
			}
			urlConn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return write2sdFromInput;
	}


	public String getFilename() {
		return fileUtils.getSDPATH()+myfilename;
	}
	
}
