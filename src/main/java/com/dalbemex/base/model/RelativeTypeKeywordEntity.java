/*
 * Groups keywords for one relative type with a call name, gender, id and a uniqueness flag.
 * keywordString has no setter of its own: it is rebuilt from the list every time setKeywordList
 * runs.
 */
package com.dalbemex.base.model;

import java.util.List;

public class RelativeTypeKeywordEntity {

    private boolean uniqueRelative;
    private String  familyCallName;
    private String gender;
    private String relativeId;
    /**
     * Null until setKeywordList is first called.
     */
    private String keywordString;
    private List<String> keywordList;

    public boolean isUniqueRelative() {
        return uniqueRelative;
    }

    public void setUniqueRelative(boolean uniqueRelative) {
        this.uniqueRelative = uniqueRelative;
    }

    public String getFamilyCallName() {
        return familyCallName;
    }

    public void setFamilyCallName(String familyCallName) {
        this.familyCallName = familyCallName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRelativeId() {
        return relativeId;
    }

    public void setRelativeId(String relativeId) {
        this.relativeId = relativeId;
    }

    public List<String> getKeywordList() {
        return keywordList;
    }

    /**
     * Joins the items with commas. For ["a", "b"] the loop builds "a,b," and the trim leaves
     * "a,b". An empty list gives "", and a null list throws NullPointerException in the loop after
     * keywordList has already been assigned.
     */
    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
        keywordString = "";
        for (String item:keywordList){
            keywordString=keywordString+item+",";
        }
        // drop the trailing comma
        if (!keywordString.isEmpty()) {
            keywordString =keywordString.substring(0,keywordString.length()-1);
        }
    }

    public String getKeywordString() {
        return this.keywordString;
    }


}
