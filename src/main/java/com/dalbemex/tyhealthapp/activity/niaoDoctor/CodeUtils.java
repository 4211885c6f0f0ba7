package com.dalbemex.tyhealthapp.activity.niaoDoctor;

import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.util.MD5Util;

/**
 * The urine-analysis web page that WebActivity opens: its address on the app's web host, the app
 * key it is opened with (the setting qinban.urine.appkey; none is configured by default) and the
 * request signature, the MD5 of key and time.
 */
public class CodeUtils {
    public static final String web_url = HttpInterfaceRequest.getWebDomain() + "/urine/?";
    public static final String appKey = System.getProperty("qinban.urine.appkey", "");

    public static String getSign(long atime) {
        return MD5Util.getMD5String(appKey + atime);
    }
}
