/*
 * Three public String fields, each initialised non-null, with no accessors.
 */
package com.dalbemex.base.model.health;

public class HD_RelatedPedia
{
    /**百科id*/
    public String id = "";
    
    /**百科名*/
    public String title = "";
    
    /**百科网页链接*/
    public String url = "";
}
