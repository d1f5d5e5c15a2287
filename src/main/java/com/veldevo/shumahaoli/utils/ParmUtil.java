/*
 * Builds a query string by appending &key=value pairs to a starting location, with each value
 * URI-encoded.
 */
package com.veldevo.shumahaoli.utils;

import android.net.Uri;

public class ParmUtil {
	public String result = "";
	public ParmUtil(String location){
		this.result =location;
	}
	public void addparms(String key,String value){
		result = result + "&" +key + "="+Uri.encode(value);
	}
	public String getResult(){
		return result;
	}
}
