/*
 * Shows a one-column picker over a caller-supplied list of strings and reports the chosen index to
 * a SelectListener. The picker is built on the first show() and reused after that.
 */
package com.dalbemex.tyhealthapp.util;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

public class SelectSingleLevellUtil {
    private OptionsPickerView pvOptions;
    private ArrayList<String> list;
    private Context mContext;
    private SelectListener listener;
    private int position;

    public SelectSingleLevellUtil(Context mContext, SelectListener listener, ArrayList<String> list) {

        this.mContext = mContext;
        this.listener = listener;
        // The list is kept by reference and only handed to the picker when show() first builds it.
        this.list = list;
    }

    public void show() {
        if (pvOptions == null) {
            initSelector();
        }
        if (pvOptions != null && !pvOptions.isShowing()) {
            pvOptions.show();
        }
    }

    public void initSelector() {

        pvOptions = new OptionsPickerView.Builder(mContext,
                new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2,
                                                int options3, View v) {
                        // An index past the end of the list reports nothing.
                        if (options1 < list.size()) {
                            position = options1;
                            if (listener != null) {
                                listener.onSelect(position);
                            }
                        }

                    }
                }).build();
        pvOptions.setPicker(list);

    }

    public interface SelectListener {
        void onSelect(int position);
    }

}
