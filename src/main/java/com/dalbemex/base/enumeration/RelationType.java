/*
 * Lists 81 kinship entries, each holding a four-digit relation id string, a gender flag and the
 * Chinese term for that relative. The ids fall into blocks by their first digit: 1xxx, 2xxx, 3xxx
 * and 4xxx. Several terms appear in two blocks under different ids, so a term alone does not pick
 * out one constant. This enum also has setters, and since each constant is one shared instance, a
 * value set through a setter is seen by all code reading that constant.
 */
package com.dalbemex.base.enumeration;

/**
 * 亲属关系类型
 */
public enum RelationType {


    RELATION_TYPE1("1003",1,"祖父"),
    RELATION_TYPE2("1004",0,"祖母"),
    RELATION_TYPE3("1005",1,"父亲"),
    RELATION_TYPE4("1006",0,"母亲"),
    RELATION_TYPE5("1007",1,"丈夫"),
    RELATION_TYPE6("1008",0,"妻子"),
    RELATION_TYPE7("1009",1,"哥哥"),
    /**
     * Id 1060 comes right after 1009, so ids are not sorted. Within the 1xxx block, the entries
     * from 1060 to 1070 are placed among the entries from 1003 to 1034.
     */
    RELATION_TYPE8("1060",1,"弟弟"),
    RELATION_TYPE9("1010",0,"嫂子"),
    RELATION_TYPE10("1061",0,"弟媳"),
    RELATION_TYPE11("1011",0,"姐姐"),
    RELATION_TYPE12("1063",0,"妹妹"),
    RELATION_TYPE13("1012",1,"姐夫"),
    RELATION_TYPE14("1064",1,"妹夫"),
    RELATION_TYPE15("1013",1,"儿子"),
    RELATION_TYPE16("1014",0,"儿媳"),
    RELATION_TYPE17("1015",1,"女婿"),
    RELATION_TYPE18("1016",0,"女儿"),
    RELATION_TYPE19("1017",1,"孙子"),
    RELATION_TYPE20("1018",0,"孙女"),
    RELATION_TYPE21("1019",1,"外孙子"),
    RELATION_TYPE22("1020",0,"外孙女"),
    RELATION_TYPE23("1021",1,"叔叔"),
    RELATION_TYPE24("1065",1,"伯伯"),
    RELATION_TYPE25("1022",0,"伯母"),
    RELATION_TYPE26("1066",0,"婶婶"),
    RELATION_TYPE27("1023",1,"堂兄"),
    RELATION_TYPE28("1067",1,"堂弟"),
    RELATION_TYPE29("1024",0,"堂姐"),
    RELATION_TYPE30("1068",0,"堂妹"),
    RELATION_TYPE31("1025",1,"侄子"),
    RELATION_TYPE32("1026",0,"侄女"),
    RELATION_TYPE33("1027",1,"姑父"),
    RELATION_TYPE34("1028",0,"姑姑"),
    RELATION_TYPE35("1029",1,"姑表兄"),
    RELATION_TYPE36("1069",1,"姑表弟"),

    RELATION_TYPE37("1030",0,"姑表姐"),
    RELATION_TYPE38("1070",0,"姑表妹"),
    RELATION_TYPE39("1033",1,"外甥"),
    RELATION_TYPE40("1034",0,"外甥女"),

    /**
     * The 2xxx block starts here at 2003, and like the 1xxx block it mixes low ids with entries
     * from 2060 to 2063.
     */
    RELATION_TYPE41("2003",1,"外祖父"),
    RELATION_TYPE42("2004",0,"外祖母"),
    RELATION_TYPE43("2005",1,"舅舅"),
    RELATION_TYPE44("2006",0,"舅妈"),
    RELATION_TYPE45("2007",1,"姨丈"),
    RELATION_TYPE46("2008",0,"姨妈"),
    RELATION_TYPE47("2009",1,"姨表兄"),
    RELATION_TYPE48("2060",1,"姨表弟"),
    RELATION_TYPE49("2010",0,"姨表姐"),
    RELATION_TYPE50("2061",0,"姨表妹"),
    RELATION_TYPE51("2011",1,"舅表兄"),
    RELATION_TYPE52("2062",1,"舅表弟"),
    RELATION_TYPE53("2012",0,"舅表姐"),
    RELATION_TYPE54("2063",0,"舅表妹"),

    /**
     * The 3xxx block starts at 3005, with 3060 to 3062 placed among its lower ids.
     */
    RELATION_TYPE55("3005",1,"岳父"),
    RELATION_TYPE56("3006",0,"岳母"),
    RELATION_TYPE57("3007",1,"内兄"),
    RELATION_TYPE58("3060",1,"内弟"),
    RELATION_TYPE59("3008",0,"内嫂"),
    RELATION_TYPE60("3061",0,"内弟媳"),
    RELATION_TYPE61("3009",0,"内姐"),
    RELATION_TYPE62("3062",0,"内妹"),
    RELATION_TYPE63("3010",1,"连襟"),
    RELATION_TYPE64("3011",1,"内侄子"),
    RELATION_TYPE65("3012",0,"内侄女"),
    RELATION_TYPE66("3013",1,"内外甥"),
    RELATION_TYPE67("3014",0,"内外甥女"),

    /**
     * The 4xxx block reuses terms from the 1xxx block, from 哥哥 through 外甥女, under new ids: 哥哥, for
     * example, is 1009 above and 4007 here.
     */
    RELATION_TYPE68("4005",1,"公公"),
    RELATION_TYPE69("4006",0,"婆婆"),
    RELATION_TYPE70("4007",1,"哥哥"),
    RELATION_TYPE71("4061",1,"弟弟"),
    RELATION_TYPE72("4008",0,"嫂子"),
    RELATION_TYPE73("4062",0,"弟媳"),
    RELATION_TYPE74("4009",0,"姐姐"),
    RELATION_TYPE75("4063",0,"妹妹"),
    RELATION_TYPE76("4010",1,"姐夫"),
    RELATION_TYPE77("4064",1,"妹夫"),
    RELATION_TYPE78("4011",1,"侄子"),
    RELATION_TYPE79("4012",0,"侄女"),
    RELATION_TYPE80("4013",1,"外甥"),
    RELATION_TYPE81("4014",0,"外甥女");

    ///关系编号
    private String relativeId;
    ///目标性别 1 男 0 女
    private int    toGender;

    ///称呼
    private String fromCallName;


    /**
     * Stores relatvieId into relativeId. An enum constructor can only run for the constants listed
     * above, so no other entries can be created.
     */
    private RelationType(String relatvieId,int toGender,String fromCallName) {
        this.relativeId = relatvieId;
        this.toGender  = toGender;
        this.fromCallName = fromCallName;
    }

    public String getRelativeId() {
        return relativeId;
    }

    /**
     * Changes the id on the shared constant itself, so every later read of this constant in the
     * running program sees the new id.
     */
    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    /**
     * Every listed constant is built with 1 or 0, though setToGender accepts any int.
     */
    public int getToGender() {
        return toGender;
    }

    public void setToGender(int toGender) {
        this.toGender = toGender;
    }

    public String getFromCallName() {
        return fromCallName;
    }

    public void setFromCallName(String fromCallName) {
        this.fromCallName = fromCallName;
    }


}
