/*
 * Percent-encodes and decodes strings as UTF-8 with the JDK URLEncoder and URLDecoder.
 */
package cn.com.talrenor.lib_utils.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlEncodeUtil {

    public static String toURLEncoded(String paramString) { 
	    // Null and empty input both give "" rather than throwing.
	    if (paramString == null || paramString.equals("")) {
	            L.i("toURLEncoded error:"+paramString);
	            return "";
	        } 
	        
	     try { 
	        String str = new String(paramString.getBytes(), "UTF-8"); 
	        // Form-style encoding: spaces become '+', so "a b&c" becomes "a+b%26c".
	        str = URLEncoder.encode(str, "UTF-8"); 
	        return str; 
	        } catch (Exception localException) {
	            L.i("toURLEncoded error:"+paramString, localException.getMessage());
	    } 
	    return ""; 
    } 

    public static String toURLDecoded(String paramString) { 
	     try { 
	    	// Only an UnsupportedEncodingException yields null here; a malformed escape such as
	    	// "%zz" throws IllegalArgumentException, which is not caught.
	    	return  URLDecoder.decode(paramString,"UTF-8");
	         } catch (UnsupportedEncodingException e) { 
	        e.printStackTrace(); 
	        } 
	     return null;
    } 

}
