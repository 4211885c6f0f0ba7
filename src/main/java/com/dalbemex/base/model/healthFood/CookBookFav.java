/*
 * Plain bean for one favourited recipe entry. Its nine private fields each have a getter and
 * setter pair that stores and returns the value unchanged, with no validation or conversion. Every
 * text field starts null and collectByMyself starts false until a setter or a deserializer fills
 * them.
 */
package com.dalbemex.base.model.healthFood;

/**
 * @ClassName: CookBookFav
 * @Description: 收藏过的菜谱
 */
public class CookBookFav {

    private String approObj;

    /**
     * A primitive boolean, so an absent value reads as false rather than null; the getter uses the
     * is-prefix form, so bean tools see the property as collectByMyself.
     */
    private boolean collectByMyself;

    private String effectiveness;

    private String image;

    private String name;

    private String primaryNut;

    private String tabooObj;

    private String wikiDesc;

    /**
     * Kept as text, so matching it against other wikiId values is a String comparison.
     */
    private String wikiId;

    public boolean isCollectByMyself() {
        return collectByMyself;
    }

    public void setCollectByMyself(boolean collectByMyself) {
        this.collectByMyself = collectByMyself;
    }

    public String getApproObj() {
        return approObj;
    }

    public void setApproObj(String approObj) {
        this.approObj = approObj;
    }

    public String getEffectiveness() {
        return effectiveness;
    }

    public void setEffectiveness(String effectiveness) {
        this.effectiveness = effectiveness;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimaryNut() {
        return primaryNut;
    }

    public void setPrimaryNut(String primaryNut) {
        this.primaryNut = primaryNut;
    }

    public String getTabooObj() {
        return tabooObj;
    }

    public void setTabooObj(String tabooObj) {
        this.tabooObj = tabooObj;
    }

    public String getWikiDesc() {
        return wikiDesc;
    }

    public void setWikiDesc(String wikiDesc) {
        this.wikiDesc = wikiDesc;
    }

    public String getWikiId() {
        return wikiId;
    }

    public void setWikiId(String wikiId) {
        this.wikiId = wikiId;
    }
}
