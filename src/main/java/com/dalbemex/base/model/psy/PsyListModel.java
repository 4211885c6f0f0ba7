package com.dalbemex.base.model.psy;

/**
 * Fields are private and have no accessors here, so only reflection-based code can fill or read
 * them.
 */
public class PsyListModel {

    /**
     * 疗愈仪图片
     */
    private String imgUrl;
    /**
     * 疗愈仪用户的名字
     */
    private String userName;
    /**
     * 疗愈仪实体描述
     */
    private String desc;
    /**
     * 疗愈仪价格
     */
    private float price;
    /**
     * 疗愈仪本地图（与private String imgUrl; 区别是从服务器拿的数据肯定没有本地图，但是测试数据没有图片链接只有图片的地址）
     */
    private String local;

    /**
     * 是否被选中
     */
    private boolean isSelect;

}
