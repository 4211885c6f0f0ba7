/*
 * Callback with no arguments, fired once password input is complete.
 */
package com.dalbemex.tyhealthapp.util;

/**
 * 密码输入完成回调
 */

public interface OnPasswordInputFinish {
    void inputFinish();
}
