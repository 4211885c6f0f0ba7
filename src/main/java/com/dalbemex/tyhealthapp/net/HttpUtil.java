/*
 * Sends POST requests with form parameters through OkHttpUtils, first adding device and app fields
 * to the caller's parameter map, and turns the replies into ResponseListener calls. The
 * listener-based enqueue parses each body as a BaseResponse and routes it. Success goes to
 * onSuccess, and the expired-session codes start a re-login without notifying the listener.
 * Everything else goes to onFailure, often with a toast. ApplicationInfo and PackageInfo are
 * looked up once and cached in static fields shared by both enqueue variants. File and image
 * uploads count as successful only when the parsed reply carries a key. downloadFile saves lyric
 * files under external storage.
 */
package com.dalbemex.tyhealthapp.net;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.response.BaseResponse;
import com.dalbemex.base.response.PostFileResponse;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.LoginUtil;
import com.dalbemex.tyhealthapp.util.MD5Util;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    private static final String TAG = HttpUtil.class.getName();

    /**
     * Filled on the first request and then reused by every enqueue; it stays null if the package
     * lookup fails.
     */
    private static ApplicationInfo appInfo = null;
    private static PackageInfo pi = null;
    /**
     * 网络请求
     * @param HostDomain    请求域名
     * @param requertFormat 请求路径
     * @param params        请求参数
     * @param code          请求Id
     * @param listener      请求回调
     * @param tag           请求标记
     */
    public static void enqueue(String HostDomain, final RequertFormat requertFormat, final Map<String, String> params, final int code, final ResponseListener listener, Object tag) {
        String url = HostDomain + requertFormat.getRequestPath();
        enqueue(url, params, code, listener, tag);
    }

    /**
     * 网络请求
     *
     * @param url      请求URL
     * @param params   请求参数
     * @param code     请求Id
     * @param listener 请求回调
     * @param tag      请求标记
     */
    public static void enqueue(String url, Map<String, String> params, final int code, final ResponseListener listener, Object tag) {
        try {
            if (appInfo == null) {
                appInfo = CWApplication.getContext().getPackageManager().getApplicationInfo(CWApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
            }
            //通过包管理器获得指定包名的包信息
            if (pi == null) {
                pi = CWApplication.getContext().getPackageManager().getPackageInfo(CWApplication.getContext().getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Logged before the device fields are added, so the log shows only the caller's own
        // parameters.
        Log.i(TAG, "request：" + params.toString());

        // The caller's map is modified in place, and any same-named keys the caller supplied are
        // overwritten.
        params.put("phoneName", Build.MODEL);
        params.put("osName", "ANDROID " + Build.VERSION.RELEASE);
        // The channel comes from the manifest meta-data entry UMENG_CHANNEL.
        params.put("channel", appInfo.metaData.getString("UMENG_CHANNEL"));
        // A user without an id is sent an empty value rather than having the key left out.
        params.put("sysMyId", CWGlobal.instance().getUser().USER_ID == null ? "" : CWGlobal.instance().getUser().USER_ID);
        params.put("sysAppName", "a_qb");
        params.put("appVersion", pi.versionName);

        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .tag(tag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The listener hears of every error first, including those with a null
                        // message; the checks below only choose a toast.
                        listener.onFailure(code, e.getMessage());
                        if (e.getMessage() == null) {
                            return;
                        }
                        if (e.getMessage().contains("request failed , reponse's code is")) {
                            // An HTTP error status is shown only when the stored domain choice is
                            // not 1, which is also the default when nothing is stored.
                            int nSelectedDomainNameType = SharedPreUtil.getInstance().getIntData("DOMAIN_NAME_SELECT", 1);

                            if (1 != nSelectedDomainNameType) {
                                ToastUtils.getInstance().showToast("服务器错误" + e.getMessage().replace("request failed , reponse's code is", ""));
                            }
                        } else if (e instanceof SocketTimeoutException || e.getMessage().contains("timeout") || e.getMessage().contains("timed out")) {
                            // Matches either the exception type or its message text, since
                            // timeouts can arrive wrapped under other exception types.
                            ToastUtils.getInstance().showToast("请求超时");
                        } else if (e.getMessage().contains("No address associated with hostname")) {
                            ToastUtils.getInstance().showToast("网络不可用，请检查");
                        } else if (e.getMessage().contains("Canceled") || e.getMessage().contains("closed")) {

                        } else {
                            ToastUtils.getInstance().showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(final String responseText, int s) {
                        Log.i(TAG, "response：" + responseText);

                        // A null parse result counts as failure, and the raw text is passed back.
                        BaseResponse baseResponse = JSON.parseObject(responseText, BaseResponse.class);
                        if (baseResponse == null) {
                            listener.onFailure(code, responseText);
                        } else if (ResponseUtil.getInstance().isSuccess(baseResponse)) {//拿到响应数据如果status==success则表示请求处理成功,则执行success
                            if (listener != null && responseText != null) {
                                listener.onSuccess(code, responseText);
                            }
                        } else if (baseResponse.getStatusCode() == 100000 || baseResponse.getStatusCode()
                                == 100001) {// 身份过期, 重新登录
                            // Codes 100000 and 100001 log in again with the stored mobile and the
                            // MD5 of the stored password, only when both the password and the
                            // token are present. The listener is not called in this branch.
                            String strName = CWGlobal.instance().getUser().MOBILE;
                            String strPwd = CWGlobal.instance().getUser().getUserPwd();
                            if (!TextUtils.isEmpty(strPwd) && (!TextUtils.isEmpty(CWGlobal.instance().getUser().TOKEN))) {
                                ToastUtils.getInstance().showToast("状态过期,正在重新登录");
                                LoginUtil.getInstance().Login(strName, MD5Util.getMD5String(strPwd), false);
                            }

                        } else if (-1 == baseResponse.getStatusCode()) {
                            // A status of -1 fails quietly, unlike the final branch, which also
                            // toasts the server's message.
                            listener.onFailure(code, responseText);
                        } else {//拿到响应数据如果status!=success则表示请求处理失败,则执行fall
                            ToastUtils.getInstance().showToast(ResponseUtil.getInstance().getErrorMsg(baseResponse));
                            listener.onFailure(code, responseText);
                        }
                    }
                });
    }

    /**
     * Bare variant: the caller's own callback gets the raw result with no BaseResponse routing,
     * and the request is tagged with the code instead of a caller object.
     */
    public static void enqueue(String url, Map<String, String> params, final int code, StringCallback stringCallback) {
        try {
            if (appInfo == null) {
                appInfo = CWApplication.getContext().getPackageManager().getApplicationInfo(CWApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
            }
            if (pi == null) {
                pi = CWApplication.getContext().getPackageManager().getPackageInfo(CWApplication.getContext().getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        // Only four device fields are added here; sysMyId and sysAppName are not sent by this
        // variant.
        params.put("phoneName", Build.MODEL);
        params.put("osName", "ANDROID " + Build.VERSION.RELEASE);
        params.put("channel", appInfo.metaData.getString("UMENG_CHANNEL"));
        params.put("appVersion", pi.versionName);

        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .tag(code)
                .build()
                .execute(stringCallback);
    }

    /**
     * Uses the API domain from HttpInterfaceRequest as the host.
     */
    public static void enqueue(RequertFormat requertFormat, Map<String, String> params, int code, ResponseListener listener, Object tag) {
        enqueue(HttpInterfaceRequest.getApiDomain(), requertFormat, params, code, listener, tag);
    }

    public static void postFile(String path, final int code, final ResponseListener listener) {
        // Both the upload token and the target URL come from the current user's upload token,
        // which must already be loaded.
        String token = CWGlobal.instance().getUser().getUploadFileToken().getUploadToken();
        String uploadUrl = CWGlobal.instance().getUser().getUploadFileToken().getUploadUrl();

        // The file is sent in the part named file, with an empty file name, and the token goes
        // along as a form field.
        OkHttpUtils.post()
                .addFile("file", "", new File(path))
                .url(uploadUrl)
                .addParams("token", token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onFailure(code, e.getMessage());
                        ToastUtils.getInstance().showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PostFileResponse postFileResponse = parsePostFile(response);
                        if (postFileResponse == null) {
                            listener.onFailure(code, response);
                        } else if (postFileResponse.getKey() != null) {
                            // A reply with any key counts as success, and the raw body is passed
                            // on.
                            listener.onSuccess(code, response);
                        } else {
                            listener.onFailure(code, response);
                        }
                    }
                });
    }

    public static void postImage(Request request, final int code, final ResponseListener listener, final int reqseq) {
        // Takes a complete Request from the caller and runs it on the shared OkHttpClient,
        // bypassing the OkHttpUtils builder, so these callbacks start on a network thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Replies are handed on to the main thread, one at a time, as every other reply.
                OkHttpUtils.getInstance().runOnMainThread(() -> {
                    listener.onFailure(code, e.getMessage());
                    ToastUtils.getInstance().showToast(e.getMessage());
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // The body can be read only once, so it is read here on the network thread and
                // reused below.
                String body = response.body().string();
                Log.i(TAG, "response：" + body);

                final PostFileResponse postFileResponse = parsePostFile(body);
                if (postFileResponse != null) {
                    // The caller's sequence number is written into the parsed reply. A reply to
                    // call 3 therefore reaches the listener re-serialized carrying 3.
                    postFileResponse.setReqseq(reqseq);
                }
                // When the body did not parse, the listener gets the raw body instead.
                final String reply = postFileResponse == null ? body : JSON.toJSONString(postFileResponse);
                OkHttpUtils.getInstance().runOnMainThread(() -> {
                    if (postFileResponse == null) {
                        listener.onFailure(code, reply);
                    } else if (postFileResponse.getKey() != null) {
                        listener.onSuccess(code, reply);
                    } else {
                        listener.onFailure(code, reply);
                    }
                });
            }
        });
    }

    /** The upload reply, or null where the body is not one. */
    private static PostFileResponse parsePostFile(String body) {
        // The fastjson parse exception is a RuntimeException, so any malformed body ends in null
        // here.
        try {
            return JSON.parseObject(body, PostFileResponse.class);
        } catch (RuntimeException ex) {
            Log.e(TAG, "parse error", ex);
            return null;
        }
    }

    /**
     * 下载文件
     *
     * @param lrcUrl  文件地址
     * @param lrcName 文件名字
     */
    public static void downloadFile(String lrcUrl, String lrcName, final OnDownLoadLinstener onDownLoadLinstener) {
        // Files go to qinban/download on external storage, and the directory is created before the
        // download writes into it.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qinban/download/";
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
        // The given name gets .lrc appended, e.g. song1 is saved as song1.lrc.
        OkHttpUtils
                .get()
                .url(lrcUrl)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qinban/download/", lrcName + ".lrc")
                {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failure is only printed, and the listener has no error method, so
                        // callers hear nothing.
                        System.out.println(TAG + "下载歌词失败");
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        Log.i("xlc", "" + progress);
                        // The listener is optional; with null, progress and completion go
                        // unreported.
                        if (onDownLoadLinstener != null) {
                            onDownLoadLinstener.inProgress(progress, total, id);
                        }
                    }

                    @Override
                    public void onResponse(File file, int i) {
                        if (onDownLoadLinstener != null) {
                            onDownLoadLinstener.onDownSuccess(file, i);
                        }
                    }
                });
    }

    public interface OnDownLoadLinstener {
        void inProgress(float progress, long total, int id);

        void onDownSuccess(File response, int id);
    }
}
