/*
 * Callback reporting a click on an item by its position.
 */
package com.dalbemex.tyhealthapp.linstener;

public interface OnItemClickLinsener {
    void onItemClick(int position);
}
