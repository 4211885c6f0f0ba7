package com.dalbemex.tyhealthapp.adapter;

/**
 * The collected products list: the products are shown by HealthShoppingAdapter; a screen that
 * lists them hears through RefreshMenuListener when the list is to be loaded again.
 */
public class ProductCollectAdapter {

    public interface RefreshMenuListener {
        void refreshMenu();
    }
}
