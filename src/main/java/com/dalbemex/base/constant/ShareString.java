/*
 * Defines String constants whose text spells out each constant's own name, giving every entry a
 * distinct key text. Because they are compile-time constants, a class using them holds a copied
 * value and sees changed text only after it is recompiled.
 */
package com.dalbemex.base.constant;

public class ShareString {


    // 是否是首次登陆
    public static final String IS_FIRST_LOGIN = "IS_FIRST_LOGIN";

    public static final String IS_FIRST_OPEN = "IS_FIRST_OPEN";

    public static final String HAS_NEW_ACTIVITY = "HAS_NEW_ACTIVITY";
    public static final String HAS_NEW_ALNUM = "HAS_NEW_ALNUM";


    // 智能化设备
    public static final String HW_HOST = "HW_HOST";
    public static final String HW_PORT = "HW_PORT";
    public static final String HW_PWD  = "HW_PWD";
    public static final String HW_NAME = "HW_NAME";

    //购物车
    public static final String SHOP_CART  = "SHOP_CART";

    /**
     * Nine GSS_ keys follow, and naming each value after its constant keeps them distinct from one
     * another and from the keys above.
     */
    public static final String GSS_SEND_GERA_SRV="GSS_SEND_GERA_SRV";
    public static final String GSS_RECV_GERA_SRV="GSS_RECV_GERA_SRV";
    public static final String GSS_WILL_VISIT="GSS_WILL_VISIT";
    public static final String GSS_WILL_APPRAISE="GSS_WILL_APPRAISE";
    public static final String GSS_HAVE_VISIT="GSS_HAVE_VISIT";
    public static final String GSS_HAVE_APPRAISE="GSS_HAVE_APPRAISE";
    public static final String GSS_NEW_GERA_SRV="GSS_NEW_GERA_SRV";
    public static final String GSS_DOING_GERA_SRV="GSS_DOING_GERA_SRV";
    public static final String GSS_FINISH_GERA_SRV="GSS_FINISH_GERA_SRV";



}
