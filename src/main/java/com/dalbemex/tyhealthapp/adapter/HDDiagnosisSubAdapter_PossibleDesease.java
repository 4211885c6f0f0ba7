/*
 * Supplies each possible disease's name field as its row text for the TextListAdapter base class,
 * and passes the list on unchanged to the base constructor.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;

import com.dalbemex.base.model.health.HD_PossibleDesease;

import java.util.List;

/**
 * Names of the possible diseases of a diagnosis.
 */
public class HDDiagnosisSubAdapter_PossibleDesease extends TextListAdapter<HD_PossibleDesease> {

    public HDDiagnosisSubAdapter_PossibleDesease(Context context, List<HD_PossibleDesease> list) {
        super(context, list);
    }

    @Override
    protected String textOf(HD_PossibleDesease item) {
        return item.name;
    }
}
