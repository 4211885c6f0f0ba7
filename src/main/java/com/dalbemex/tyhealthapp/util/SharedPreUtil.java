/*
 * Provides typed read and write access to the SharedPreferences file named "SharedPreUtil",
 * usually through a lazily created instance built on the application context. Static helpers store
 * a whole object in a named preferences file. The object is Java-serialized, hex-encoded and kept
 * under KEY. readObject reverses those steps, turning the hex string back into bytes and
 * deserializing it.
 */
package com.dalbemex.tyhealthapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dalbemex.tyhealthapp.CWApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPreUtil {
    /**
     * Fixed key under which saveObject and readObject keep the encoded object in whichever file
     * they are given.
     */
    private static final String KEY = "USER_Result";
    private SharedPreferences msp;

    /**
     * 播放语音的
     */
    public static String PLAY_MUSIC = "PLAY_MUSIC";

    private static SharedPreUtil s_SharedPreUtil = null;


    /**
     * synchronized so that two threads cannot each create an instance. The constructor is public
     * as well, so other instances may exist.
     */
    public synchronized static SharedPreUtil getInstance() {
        if (s_SharedPreUtil == null) {
            s_SharedPreUtil = new SharedPreUtil(CWApplication.getContext());
        }
        return s_SharedPreUtil;
    }

    public SharedPreUtil(Context context) {
        msp = context.getSharedPreferences("SharedPreUtil", Context.MODE_APPEND);
    }

    public SharedPreferences getSharedPref() {
        return msp;
    }

    /**
     * Every put uses commit(), which writes to disk before returning and so blocks the calling
     * thread.
     */
    public synchronized void putData(String keyInfo, String valueInfo) {

        SharedPreferences.Editor editor = msp.edit();
        editor.putString(keyInfo, valueInfo);
        editor.commit();
    }

    public synchronized void putData(String keyInfo, int themeid) {

        SharedPreferences.Editor editor = msp.edit();
        editor.putInt(keyInfo, themeid);
        editor.commit();
    }

    public synchronized void putData(String keyInfo, boolean valueInfo) {

        SharedPreferences.Editor editor = msp.edit();
        editor.putBoolean(keyInfo, valueInfo);
        editor.commit();
    }

    public synchronized void putData(String keyInfo, long value) {
        SharedPreferences.Editor editor = msp.edit();
        editor.putLong(keyInfo, value);
        editor.commit();
    }

    public synchronized long getLongData(String keyInfo) {
        // A missing key reads as 0.
        return msp.getLong(keyInfo, 0l);
    }

    public synchronized boolean getBoolData(String keyInfo, boolean b) {
        return msp.getBoolean(keyInfo, b);
    }

    public synchronized boolean getBoolData(String keyInfo) {

        return msp.getBoolean(keyInfo, false);
    }

    public synchronized int getIntData(String keyInfo, int defaultValue) {

        return msp.getInt(keyInfo, defaultValue);
    }

    public synchronized String getData(String keyInfo) {

        // A missing key reads as an empty string.
        return msp.getString(keyInfo, "");
    }

    public synchronized String getString(String keyInfo,
                                         String defaultValue) {

        return msp.getString(keyInfo, defaultValue);
    }


    /**
     * Stores "" instead of removing the key, so getData returns the same value as for a missing
     * key, but contains() still reports the key as present.
     */
    public synchronized void deleteData(String keyInfo) {

        SharedPreferences.Editor editor = msp.edit();
        editor.putString(keyInfo, "");
        editor.commit();
    }

    /**
     * 保存Object的方法
     *
     * @param context
     * @param obj
     */
    public static void saveObject(Context context, Object obj, String FILENAME) {
        try {
            // Each FILENAME holds a single object under KEY, so saving again replaces it.
            SharedPreferences.Editor sharedata = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
            //创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            //将对象写入字节流
            oos.writeObject(obj);
            //将字节流编码成十六进制字符串
            String object = bytesToHexString(baos.toByteArray());
            sharedata.putString(KEY, object);
            sharedata.commit();
        } catch (IOException e) {
            // A failed write is only logged, and the previously stored object stays in place.
            e.printStackTrace();
            Log.e("ggggg", "保存obj失败");
        }
    }

    /**
     * null maps to null and an empty array to "". Otherwise each byte becomes two uppercase hex
     * digits; for example, {0x0A, (byte) 0xFF} becomes "0AFF".
     */
    public static String bytesToHexString(byte[] bArray) {
        String sReturn = null;
        if (bArray == null) {
            sReturn = null;
        } else if (bArray.length == 0) {
            sReturn = "";
        } else {
            StringBuffer sb = new StringBuffer(bArray.length);
            String sTemp;
            for (int i = 0; i < bArray.length; i++) {
                // The 0xFF mask turns a negative byte into 0 to 255, so (byte) -1 gives "ff"
                // rather than "ffffffff".
                sTemp = Integer.toHexString(0xFF & bArray[i]);
                // Pads single digits, so 0x0A becomes "0A" and not "A".
                if (sTemp.length() < 2) {
                    sb.append(0);
                }
                sb.append(sTemp.toUpperCase());
            }
            sReturn = sb.toString();
        }
        return sReturn;
    }

    /**
     * 读取Object的方法
     *
     * @param context
     * @param FILENAME
     * @return
     */
    public static Object readObject(Context context, String FILENAME) {
        SharedPreferences sharedata;
        Object user = null;
        try {
            sharedata = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
            // A missing or empty entry leaves user as null.
            if (sharedata.contains(KEY)) {
                String object = sharedata.getString(KEY, "");
                if (!TextUtils.isEmpty(object)) {
                    //对十六进制格式的字符串进行解码
                    byte[] bytes = StringToBytes(object);
                    //创建字节输入流
                    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                    //创建对象输入流，并封装字节流
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    //将字节流转换为对象
                    user = ois.readObject();
                }
            }

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return user;

    }


    /**
     * Upper-cases and trims the input. Odd-length input or any non-hex character returns null.
     * Each pair is decoded as high * 16 + low, using '0'-'9' minus 48 and 'A'-'F' minus 55. For
     * example, "ff" becomes "FF", which gives 15 * 16 + 15 = 255 and is stored as the byte -1.
     */
    public static byte[] StringToBytes(String data) {
        String hexString = data.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            char int_ch;
            char hex_high = hexString.charAt(i);
            int int_high;
            if (hex_high >= '0' && hex_high <= '9')
                int_high = (hex_high - 48) * 16;
            else if (hex_high >= 'A' && hex_high <= 'F')
                int_high = (hex_high - 55) * 16;
            else
                return null;
            // i moves two characters per pair, so after this step i / 2 is the pair index; for
            // example, i = 3 writes retData[1].
            i++;
            char hex_low = hexString.charAt(i);
            int int_low;
            if (hex_low >= '0' && hex_low <= '9')
                int_low = (hex_low - 48);
            else if (hex_low >= 'A' && hex_low <= 'F')
                int_low = hex_low - 55;
            else
                return null;
            int_ch = (char) (int_high + int_low);
            retData[i / 2] = (byte) int_ch;
        }
        return retData;
    }

}
