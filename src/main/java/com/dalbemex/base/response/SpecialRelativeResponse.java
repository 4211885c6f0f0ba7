/*
 * BaseResponse subclass whose content is a SpecialRelative, a small nested holder for one boolean
 * flag read through isHasSpecialRelative.
 */
package com.dalbemex.base.response;

public class SpecialRelativeResponse extends BaseResponse {

    private SpecialRelative content;

    public SpecialRelative getContent() {
        return content;
    }

    public void setContent(SpecialRelative content) {
        this.content = content;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing SpecialRelativeResponse
     * instance.
     */
    public class SpecialRelative {

        private boolean hasSpecialRelative;

        public boolean isHasSpecialRelative() {
            return hasSpecialRelative;
        }

        public void setHasSpecialRelative(boolean hasSpecialRelative) {
            this.hasSpecialRelative = hasSpecialRelative;
        }

    }
}
