/*
 * Supplies each related encyclopedia item's title field as its row text for the TextListAdapter
 * base class, and passes the list on unchanged to the base constructor.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;

import com.dalbemex.base.model.health.HD_RelatedPedia;

import java.util.List;

/**
 * Titles of the encyclopedia articles related to a diagnosis.
 */
public class HDDiagnosisSubAdapter_KnowledgeList extends TextListAdapter<HD_RelatedPedia> {

    public HDDiagnosisSubAdapter_KnowledgeList(Context context, List<HD_RelatedPedia> list) {
        super(context, list);
    }

    @Override
    protected String textOf(HD_RelatedPedia item) {
        return item.title;
    }
}
