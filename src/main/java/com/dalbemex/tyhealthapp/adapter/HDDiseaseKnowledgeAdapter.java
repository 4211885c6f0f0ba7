/*
 * Supplies each knowledge article's getTitle() value as its row text for the TextListAdapter base
 * class, and passes the list on unchanged to the base constructor.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;

import com.dalbemex.base.model.health.HDDiseaseKnowledgeBean;

import java.util.List;

/**
 * Titles of the disease knowledge articles.
 */
public class HDDiseaseKnowledgeAdapter extends TextListAdapter<HDDiseaseKnowledgeBean> {

    public HDDiseaseKnowledgeAdapter(Context context, List<HDDiseaseKnowledgeBean> list) {
        super(context, list);
    }

    @Override
    protected String textOf(HDDiseaseKnowledgeBean item) {
        return item.getTitle();
    }
}
