/*
 * Wraps file work relative to the external storage root, which the constructor stores with a
 * trailing slash so names can be appended directly. write2SDFromInput joins the steps: it makes
 * the directory, creates the file in it, then copies the stream. renameFile is static and works in
 * any directory.
 */
package com.veldevo.shumahaoli.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	
	private String SDPATH;
	
	public String getSDPATH(){
		return SDPATH;
	}
	
	public FileUtils(){
		//得到当前外部存储设备的目录
		 SDPATH=Environment.getExternalStorageDirectory() + "/"; 
	}
	
	/**
	 * 在SD卡上创建文件
	 * @throws IOException 
	 */
	public File creatSDFile(String fileName) throws IOException{
		// The name is appended to SDPATH as given, so a nested name needs its parent directory
		// first; createNewFile returns false without throwing if the file exists.
		File file=new File(SDPATH + fileName);
		file.createNewFile();
		return file;
	}
	
	//修改文件名   
    public static void renameFile(String path,String oldname,String newname){   
       if(!oldname.equals(newname)){//新的文件名和以前文件名不同时,才有必要进行重命名   
           File oldfile=new File(path,oldname);   
           File newfile=new File(path,newname);   
           if(newfile.exists()){//若在该目录下已经有一个文件和新文件名相同，则不允许重命名   
               System.out.println(newname+"已经存在！");   
           }else{   
              try{
                  // renameTo reports failure by returning false rather than by throwing.
                  oldfile.renameTo(newfile);   
              }catch(Exception e){
                  e.printStackTrace();
              }
           }   
       }   
    }
	
	/** 
	 * 在SD卡上创建目录
	 * @param dirName 
	 * @return 
	 */ 
	public File creatSDDir(String dirName) { 
		File dir = new File(SDPATH + dirName); 
		// mkdir creates only the last path element and does nothing if it already exists.
		dir.mkdir(); 
		return dir; 
	} 
	
	/** 
	 * 判断SD卡上的文件是否存在 
	 * @param fileName 
	 * @return 
	 */ 
	public boolean isFileExist(String fileName){ 
		File file = new File(SDPATH + fileName); 
		return file.exists(); 
	} 
	
	/** 
	 * 将一个InputStream 写入SD卡
	 */ 
	public File write2SDFromInput(String path,String fileName,InputStream input) { 
		File file = null; 
		OutputStream output = null; 
		try { 
			creatSDDir(path); 
			// path and fileName are joined with no separator, so path must end in one.
			file =creatSDFile(path + fileName); 
			output = new FileOutputStream(file); 
			byte buffer [] = new byte[4 *1024]; 
			int len = 0;
			// This copies in 4 KB chunks until read returns -1; a 10 KB stream is typically
			// written as 4096, 4096 and 2048 bytes.
			while((len = input.read(buffer)) != -1){ 
				output.write(buffer, 0,len); 
			} 
			output. flush(); 
		} catch(Exception e){ 
			e.printStackTrace(); 
			if (file != null) {
				file.delete();//不留下半截文件
				file = null;
			}
		} 
		finally{ 
			try{ 
				output.close(); 
			} 
			catch(Exception e){ 
				e.printStackTrace(); 
			} 
		} 
		// The result is null on failure, because the catch deletes the partial file and clears the
		// reference.
		return file; 
	} 
}
