/*
 * Holds one kind with an id, a name and its list of subcategories, where each subcategory is again
 * an id and a name; the nesting is one level deep.
 */
package com.dalbemex.base.model.positioner.remind;

import java.util.List;

/**
 * A kind of device reminder (taking medicine, drinking water ...) with its subcategories.
 */
public class RemindType {
    private String id;
    private String name;
    /**
     * Null until set; the getter returns this list, not a copy, so edits made through it show
     * here.
     */
    private List<Subcategorylist> subcategorylist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Subcategorylist> getSubcategorylist() {
        return subcategorylist;
    }

    public void setSubcategorylist(List<Subcategorylist> subcategorylist) {
        this.subcategorylist = subcategorylist;
    }

    /**
     * A subcategory, such as one kind of medicine.
     */
    public static class Subcategorylist {
        /**
         * Subcategory ids are plain strings; nothing here checks that they are unique within a
         * kind.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
