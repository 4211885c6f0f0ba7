/*
 * Fills each row of the given layout resource with one entry's question and answer text, and
 * leaves list storage and item lookup to ArrayAdapter.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalbemex.base.model.HelperUser;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

/**
 * The questions of the love-pay help, each with its answer, in the given row layout.
 */
public class HelperAdapter extends ArrayAdapter<HelperUser> {
    private final int resource;

    public HelperAdapter(Context context, int resource, List<HelperUser> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the same resource passed to the constructor, which must contain the
        // helper_question and helper_answer views; recycled rows are refilled with both texts.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        HelperUser item = getItem(position);
        ((TextView) convertView.findViewById(R.id.helper_question)).setText(item.getqContent());
        ((TextView) convertView.findViewById(R.id.helper_answer)).setText(item.getaContent());
        return convertView;
    }
}
