/*
 * Response carrying an AddRelationContent, which groups four relation slots, each a Spouse holding
 * a multi-select flag and a list of AddRelationPerson. The nested getters never return null: a
 * missing slot yields a new empty Spouse and a missing list a new empty ArrayList, so callers can
 * walk content.getSon().getList() without checks once content itself is non-null.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.AddRelationPerson;

import java.util.ArrayList;
import java.util.List;

public class AddRelationResponse extends BaseResponse {
    private AddRelationContent content;

    /**
     * Unlike the nested getters, this one returns null when content was never set.
     */
    public AddRelationContent getContent() {
        return content;
    }

    public void setContent(AddRelationContent content) {
        this.content = content;
    }

    public class AddRelationContent {

        private Spouse fatherSon;
        private Spouse son;
        private Spouse motherSon;
        private Spouse spouse;

        /**
         * The substitute Spouse is new on each call and not stored, so changes made to it are
         * lost.
         */
        public Spouse getFatherSon() {
            return fatherSon == null ? new Spouse() : fatherSon;
        }

        public void setFatherSon(Spouse fatherSon) {
            this.fatherSon = fatherSon;
        }

        public Spouse getSon() {
            return son == null ? new Spouse() : son;
        }

        public void setSon(Spouse son) {
            this.son = son;
        }

        public Spouse getMotherSon() {
            return motherSon == null ? new Spouse() : motherSon;
        }

        public void setMotherSon(Spouse motherSon) {
            this.motherSon = motherSon;
        }

        public Spouse getSpouse() {
            return spouse == null ? new Spouse() : spouse;
        }

        public void setSpouse(Spouse spouse) {
            this.spouse = spouse;
        }

        /**
         * Non-static inner class: every Spouse is tied to an enclosing AddRelationContent
         * instance, which the getters supply implicitly through new Spouse().
         */
        public class Spouse {

            private boolean multiSelect;
            private List<AddRelationPerson> list;

            public boolean isMultiSelect() {
                return multiSelect;
            }

            public void setMultiSelect(boolean multiSelect) {
                this.multiSelect = multiSelect;
            }

            public List<AddRelationPerson> getList() {
                return list == null ? new ArrayList<AddRelationPerson>() : list;
            }

            public void setList(List<AddRelationPerson> list) {
                this.list = list;
            }
        }
    }
}
