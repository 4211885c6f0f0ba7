/*
 * Fills a six-column grid from one comma-separated string and shortens it to 24 cells unless
 * showMore asks for all of them. refresh splits the string and remembers the value to highlight.
 * upData copies the first seniorCount pieces into the backing list and pads it with blanks to a
 * multiple of six. getView highlights the cell equal to mySenior and hides the divider view after
 * each sixth cell.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;

public class SeniorAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> seniors;
    String spStr[];
    int seniorCount;
    private String mySenior;

    public SeniorAdapter(Context context) {
        this.context = context;
        this.seniors = new ArrayList<>();
    }

    /**
     * A string of 30 items keeps 24, which is already a multiple of six. A string of 14 items
     * keeps all 14 and gets four blanks, giving 18 cells.
     */
    public void refresh(String senior, String mySenior) {
        seniors.clear();
        this.mySenior = mySenior;
        spStr = senior.split(",");
        if (spStr.length <= 24) {
            seniorCount = spStr.length;
        } else {
            seniorCount = 24;
        }
        upData();
    }

    private void upData() {
        if (spStr != null) {
            for (int i = 0; i < seniorCount; i++) {
                seniors.add(spStr[i]);
            }
            // pad with blanks so the last row of six is complete
            if (seniors.size() % 6 != 0) {
                do {
                    seniors.add("");
                } while (seniors.size() % 6 != 0);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * true shows every piece, and false goes back to at most 24. Both rebuild from the split kept
     * by the last refresh. Before any refresh, spStr is null and upData adds nothing.
     */
    public void showMore(boolean isShowMore) {
        seniors.clear();
        if (isShowMore) {
            if (spStr != null) {
                seniorCount = spStr.length;
            } else {
                seniorCount = 24;
            }
        } else {
            seniorCount = spStr != null ? Math.min(spStr.length, 24) : 24;
        }
        upData();
    }

    @Override
    public int getCount() {
        return seniors.size();
    }

    @Override
    public String getItem(int position) {
        return seniors.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;

        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_senior, viewGroup, false);
            holder.tvSenior = (TextView) view.findViewById(R.id.tvSenior);
            holder.tvSenior_View = view.findViewById(R.id.tvSenior_View);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The empty check stops a blank mySenior from matching the padding cells.
        if (!TextUtils.isEmpty(mySenior) && seniors.get(position).equals(mySenior)) {
            holder.tvSenior.setBackground(context.getResources().getDrawable(R.drawable.seniorbackground));
            holder.tvSenior.setTextColor(ContextCompat.getColor(context, R.color.white));

        } else {
            holder.tvSenior.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.tvSenior.setTextColor(ContextCompat.getColor(context, R.color.c454545));
        }

        // Positions 5, 11, 17 and so on end a row of six, so their divider is hidden.
        if ((position + 1) % 6 == 0) {
            holder.tvSenior_View.setVisibility(View.GONE);
        } else {
            holder.tvSenior_View.setVisibility(View.VISIBLE);
        }
        holder.tvSenior.setText(seniors.get(position));


        return view;
    }

    private static class Holder {
        TextView tvSenior;
        View tvSenior_View;
    }

}
