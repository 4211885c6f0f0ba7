/*
 * Wraps a list of Album; getDataList gives a new empty ArrayList for a null list, and that
 * substitute is not kept.
 */
package com.dalbemex.base.response;

import com.dalbemex.base.model.New.Album;

import java.util.ArrayList;
import java.util.List;

public class FamilyAlbumContent {
    private List<Album> dataList;

    public List<Album> getDataList() {
        return dataList == null ? new ArrayList<Album>() : dataList;
    }

    public void setDataList(List<Album> dataList) {
        this.dataList = dataList;
    }
}
