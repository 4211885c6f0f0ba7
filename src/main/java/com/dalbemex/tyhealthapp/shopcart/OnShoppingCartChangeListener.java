package com.dalbemex.tyhealthapp.shopcart;

/**
 * Count and money arrive as strings and are put into format resources by the listener.
 */
public interface OnShoppingCartChangeListener {

    /**
     * @param count  选择的商品数量
     * @param money  选择的商品总金额
     */
    public void onDataChange(String count, String money);

    /**
     * @param isSelectAll 是否全选
     */
    public void onSelectItem(boolean isSelectAll);


}
