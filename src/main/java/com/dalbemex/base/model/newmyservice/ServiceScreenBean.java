/*
 * Returns the filter choices of the service list in three nested levels: content, a list of named
 * groups, and each group's options. BaseResponse supplies the common answer fields. These classes
 * only hold data, so which option is active lives in the selected flags that the caller sets.
 */
package com.dalbemex.base.model.newmyservice;

import com.dalbemex.base.response.BaseResponse;
import java.util.List;

/**
 * The answer to the filters of the service list: the sort orders under content.sortList.
 */
public class ServiceScreenBean extends BaseResponse {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * The filters of the service list.
     */
    public static class ContentBean {
        /**
         * Null when absent. Each group in it carries its own sortName and options.
         */
        private List<SortListBean> sortList;

        public List<SortListBean> getSortList() {
            return sortList;
        }

        public void setSortList(List<SortListBean> sortList) {
            this.sortList = sortList;
        }

        /**
         * A group of sort orders with its name.
         */
        public static class SortListBean {
            /**
             * The group's title, distinct from the option-level sortName of the same name in
             * SubListBean.
             */
            private String sortName;
            private List<SubListBean> subList;

            public String getSortName() {
                return sortName;
            }

            public void setSortName(String sortName) {
                this.sortName = sortName;
            }

            public List<SubListBean> getSubList() {
                return subList;
            }

            public void setSubList(List<SubListBean> subList) {
                this.subList = subList;
            }

            /**
             * One sort order: its id (sent as sortCategory) and name; selected marks the chosen one.
             */
            public static class SubListBean {
                /**
                 * The value sent as sortCategory. sortName is only its label.
                 */
                private String sortId;
                private String sortName;
                /**
                 * Every option arrives with this set to false. Nothing here clears the other
                 * options when one is set, so the caller must keep a single choice per group.
                 */
                private boolean selected;

                public String getSortId() {
                    return sortId;
                }

                public void setSortId(String sortId) {
                    this.sortId = sortId;
                }

                public String getSortName() {
                    return sortName;
                }

                public void setSortName(String sortName) {
                    this.sortName = sortName;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }
            }
        }
    }
}
