/*
 * Models a question with a name, an image path or resource id, and a list of answer options, each
 * an ItemBean with an id and a name. The full constructor builds the option list by parsing a
 * compact string. The default constructor leaves options as an empty list. resultItemId starts at
 * 0 until a result is set.
 */
package com.dalbemex.base.model;

import java.util.ArrayList;

public class SubjectBean {
    private int subjectId;
    private String subjectName;
    private String imagePath;
    private int imageResId;
    private int resultItemId = 0;
    private ArrayList<ItemBean> options = new ArrayList<>();

    public SubjectBean() {
    }

    public SubjectBean(int subjectId, String subjectName, String imagePath, int resId, String itemString, int resultItemId) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.imagePath = imagePath;
        this.imageResId = resId;
        this.resultItemId = resultItemId;

        //提取问题的item
        String[] sps = itemString.split(",");
        // Each comma-separated entry has the form "id&name". For "1&Yes,2&No" the loop adds
        // ItemBean(1,"Yes") and then ItemBean(2,"No"), in order. An entry without "&" throws
        // ArrayIndexOutOfBoundsException, a non-numeric id throws NumberFormatException, and a
        // null itemString throws NullPointerException.
        for (int i = 0; i < sps.length; i++) {
            String[] sp = sps[i].split("&");
            options.add(new ItemBean(Integer.valueOf(sp[0]), sp[1]));
        }
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getResultItemId() {
        return resultItemId;
    }

    public void setResultItemId(int resultItemId) {
        this.resultItemId = resultItemId;
    }

    public ArrayList<ItemBean> getOptions() {
        return options;
    }

    /**
     * Replaces the list reference outright. getOptions returns that same list, so changes a caller
     * makes to it show up here.
     */
    public void setOptions(ArrayList<ItemBean> options) {
        this.options = options;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    /**
     * ItemBean is an inner non-static class, so each instance needs an enclosing SubjectBean,
     * which the constructor loop supplies implicitly.
     */
    public class ItemBean {
        private int itemId;
        private String ItemName;

        public ItemBean() {
        }

        public ItemBean(int itemId, String ItemName) {
            this.itemId = itemId;
            this.ItemName = ItemName;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return ItemName;
        }

        public void setItemName(String itemName) {
            ItemName = itemName;
        }
    }
}
