/*
 * Process-wide holder for the logged-in SYS_USER, created lazily through instance(). getUser reads
 * the user from the "GLOBAL_USER" JSON in SharedPreUtil and caches it. setUser replaces the cached
 * user and writes it back as JSON under the same key, so the user outlasts a restart.
 */
package com.dalbemex.tyhealthapp.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.SYS_USER;

public class CWGlobal {

    private static CWGlobal _instance = null;

    public static CWGlobal instance() {
        if (_instance == null) {
            _instance = new CWGlobal();
        }
        return _instance;
    }

    private SYS_USER currentUser;

    public SYS_USER getUser() {

        // When nothing is stored, a new empty SYS_USER is cached and returned instead of null.
        if (currentUser == null) {
            currentUser = new SYS_USER();
            //从SharepPreference 中读取
            String userString = SharedPreUtil.getInstance().getData("GLOBAL_USER");
            if (!TextUtils.isEmpty(userString))
                currentUser = JSON.parseObject(userString, SYS_USER.class);
        }
        return currentUser;
    }

    public void setUser(SYS_USER user) {
        this.currentUser = user;
        // 用shareper 持久化，把user 对象转成json 字符串
        String json = JSON.toJSONString(currentUser);
        SharedPreUtil.getInstance().putData("GLOBAL_USER", json);
    }

}
