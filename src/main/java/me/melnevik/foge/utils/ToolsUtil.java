/*
 * Static helpers for second timestamps, hh:mm:ss formatting, an MD5-based signature over a
 * parameter map and hex MD5 digests, plus a lazily created singleton holding an application
 * context. sign builds its digest through tmd5.
 */
package me.melnevik.foge.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ToolsUtil {
    public static final String version = "1";
    public static final String format = "android";

    private static ToolsUtil toolsUtil;
    private Context mContext;

    private ToolsUtil(Context context) {
	mContext = context.getApplicationContext();
    }

    /**
     * Cuts the last three digits off the millisecond string, which is the same as dividing by
     * 1000; 1500 ms gives 1, and anything under 1000 ms gives 0.
     */
    public static int getSecondTimestamp(Date date){
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime());
        int length = timestamp.length();
        if (length > 3) {
            return Integer.valueOf(timestamp.substring(0,length-3));
        } else {
            return 0;
        }
    }
    public static int getTime() {
    return Integer.valueOf(String.valueOf(new Date().getTime()/1000));
    }

    //单例方法
    public static ToolsUtil getInstance(Context context) {
	// Created on the first call only, so the first caller's application context is kept and later
	// arguments are ignored.
	if (toolsUtil == null)
	    toolsUtil = new ToolsUtil(context);
	return toolsUtil;
    }

    // 秒转时分秒
    public static String timeConversion(int totalTime) {
	int tempsecond = 0, tempminute = 0, temphour = 0;
	String minute, second, hour;
	// Remainder after whole hours: 3725 leaves 125, giving 1 hour, 2 minutes and 5 seconds, so
	// "01:02:05"; below an hour, 125 gives "00:02:05".
	tempsecond = totalTime % 3600;

	if (totalTime >= 3600) {
	    temphour = totalTime / 3600;
	    tempminute = tempsecond != 0 ? (tempsecond >= 60 ? tempsecond / 60
		    : 0) : 0;
	    tempsecond = tempsecond % 60;
	} else {
	    tempminute = totalTime / 60;
	    tempsecond = totalTime % 60;
	}
	// Each part is padded to two digits only, so 100 or more hours print in full.
	hour = temphour < 10 ? "0" + temphour : temphour + "";
	minute = tempminute < 10 ? "0" + tempminute : tempminute + "";
	second = tempsecond < 10 ? "0" + tempsecond : tempsecond + "";

	return hour + ":" + minute + ":" + second;
    }

    //签名算法
    public static String sign(Map<String, Object> params, String secret) {
	if (params == null)
	    return null;
	String sign = null;
	// Sorting the keys makes the string independent of map order; each key is followed by
	// String.valueOf of its value, so a null value adds "null".
	List<String> keys = new ArrayList<String>(params.keySet());
	Collections.sort(keys);
	StringBuffer sbuffer = new StringBuffer();
	for (int i = 0; i < keys.size(); i++) {
	    String k = keys.get(i);
	    String v = String.valueOf(params.get(k));
	    sbuffer.append(k + v);
	}
	// The joined pairs are wrapped with the secret on both sides before hashing, and the hex
	// digest is then upper-cased.
	secret += sbuffer.substring(0, sbuffer.length()) + secret;
	try {
	    sign = tmd5(secret);
	} catch (NoSuchAlgorithmException e) {
	    e.printStackTrace();
	}
	return sign.toUpperCase();
    }
    public static String getMD5Str(String str){
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes("utf-8"));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //16 是表示转换为16进制数
        String md5Str = new BigInteger(1, digest).toString(16);
        while (md5Str.length() < 32) {
            md5Str = "0" + md5Str;
        }
        return md5Str;
    }
    /**
     * Hashes the bytes in the platform default charset, unlike the UTF-8 used by getMD5Str; a null
     * input comes back as null.
     */
    public static String tmd51(String old) throws NoSuchAlgorithmException {
        String md5StrNew = old;
        if(old!=null) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(old.getBytes());
            md5StrNew = new BigInteger(1, md.digest()).toString(16);
            while(md5StrNew.length()<32){
                md5StrNew = "0"+md5StrNew;
            }
        }
        return md5StrNew;
    }

    /**
     * Same steps as tmd51; this is the digest that sign uses.
     */
    public static String tmd5(String old) throws NoSuchAlgorithmException {
        String md5StrNew=old;
        if (old!=null) {
            MessageDigest md=MessageDigest.getInstance("MD5");
            md.update(old.getBytes());
            md5StrNew= new BigInteger(1, md.digest()).toString(16);
            while (md5StrNew.length()<32) {
                md5StrNew="0"+md5StrNew;
            }
        }
        return md5StrNew;
    }
}
