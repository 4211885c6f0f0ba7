/*
 * Backs a list of hot recipe rows, each showing the recipe image, name, collect count and a
 * collect icon the user can tap to add or remove the recipe from favourites. getView binds one
 * HotFoodBookSuggest per row and wires the icon to HttpRequest, updating the row and the model at
 * once. The adapter is itself the ResponseListener: its onSuccess shows a toast for the matching
 * request code. revertOnFailure wraps it so that a failed request flips the item back and redraws
 * the list.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.HotFoodBookSuggest;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门菜谱adapter
 *
 * @className com.dalbemex.tyhealthapp.adapter-- HotMenuAdapter
 */
public class HotMenuAdapter extends BaseAdapter implements ResponseListener {
    private Context mContext;
    /**
     * Replaced wholesale by refresh; the constructor's empty list makes getCount return 0 until
     * the first refresh.
     */
    private List<HotFoodBookSuggest> list;

    public HotMenuAdapter(Context context) {
        this.mContext = context;
        list = new ArrayList<>();
    }

    public void refresh(List<HotFoodBookSuggest> list) {
        // Keeps a reference to the caller's list, not a copy, so later changes the caller makes to
        // it show on the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the row and looks up its four views only for a new row; a recycled row reuses
        // the holder stored in its view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_menu, null);
            holder.ivGreens = (ImageView) convertView.findViewById(R.id.ivGreens);
            holder.ivCollect = (ImageView) convertView.findViewById(R.id.ivCollect);
            holder.tvGreensName = (TextView) convertView.findViewById(R.id.tvGreensName);
            holder.tvCollectNum = (TextView) convertView.findViewById(R.id.tvCollectNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BitmapUtil.displayImage(list.get(position).getCookBookUrl(), holder.ivGreens, 0);
        if (list.get(position).isCollectByMyself()) {
            holder.ivCollect.setImageResource(R.mipmap.health_yes_collection_icon);
        } else {
            holder.ivCollect.setImageResource(R.mipmap.health_no_collection_icon);
        }
        holder.tvGreensName.setText(list.get(position).getCookBookName());
        // Count and unit text are joined, so 12 collects shows as 12 followed by the unit string.
        holder.tvCollectNum.setText(list.get(position).getCollectTimes() + mContext.getString(R.string.unit_person));

        // A final copy is needed so the anonymous click listener can reach this row's holder.
        final ViewHolder finalHolder = holder;
        // A new listener is set on every bind, replacing the one from the row's previous item, and
        // it reads the item through the bound position.
        holder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle updates the icon, the count text and the model right away, before the
                // request answers and is undone if the request fails. A listener that reports to the
                // adapter and this click listener are passed to HttpRequest.
                if (!list.get(position).isCollectByMyself()) {
                    HttpRequest.createFoodBookFav(list.get(position).getWikiId(), R.id.req_code_create_food_book_fav, revertOnFailure(list.get(position)), this);

                    finalHolder.ivCollect.setImageResource(R.mipmap.health_yes_collection_icon);
                    // The displayed count is computed before the model is bumped: with 5 collects
                    // the text shows 6, and then collectTimes becomes 6.
                    finalHolder.tvCollectNum.setText((list.get(position).getCollectTimes() + 1) + mContext.getString(R.string.unit_person));
                    list.get(position).setCollectByMyself(true);
                    list.get(position).setCollectTimes(list.get(position).getCollectTimes() + 1);
                } else {
                    HttpRequest.deleteFoodBookFav(list.get(position).getWikiId(), R.id.req_code_delete_food_book_fav, revertOnFailure(list.get(position)), this);

                    finalHolder.ivCollect.setImageResource(R.mipmap.health_no_collection_icon);
                    // Mirrors the add branch: from 6 the text shows 5, then the flag is cleared
                    // and collectTimes drops to 5.
                    finalHolder.tvCollectNum.setText((list.get(position).getCollectTimes() - 1) + mContext.getString(R.string.unit_person));
                    list.get(position).setCollectByMyself(false);
                    list.get(position).setCollectTimes(list.get(position).getCollectTimes() - 1);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView ivGreens;
        ImageView ivCollect;
        TextView tvGreensName;
        TextView tvCollectNum;
    }

    @Override
    public void onSuccess(int id, String bundle) {
        switch (id) {
            case R.id.req_code_create_food_book_fav:
                ToastUtils.getInstance().showToast(mContext.getString(R.string.collect_success));
                break;
            case R.id.req_code_delete_food_book_fav:
                ToastUtils.getInstance().showToast(mContext.getString(R.string.collect_cancel));
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int id, String msg) {

    }

    /**
     * Captures the item object itself, so the rollback reaches the same model even if refresh
     * replaces the list before the request answers.
     */
    private ResponseListener revertOnFailure(final HotFoodBookSuggest item) {
        return new ResponseListener() {
            @Override
            public void onSuccess(int id, String bundle) {
                HotMenuAdapter.this.onSuccess(id, bundle);
            }

            @Override
            public void onFailure(int id, String msg) {
                // Flips the flag back and moves the count in the matching direction: an add that
                // took false and 5 to true and 6 returns to false and 5, and a removal that took
                // true and 6 to false and 5 returns to true and 6.
                item.setCollectByMyself(!item.isCollectByMyself());
                item.setCollectTimes(item.getCollectTimes() + (item.isCollectByMyself() ? 1 : -1));
                // Redraws all rows, since no row view is held here to update directly.
                notifyDataSetChanged();
                HotMenuAdapter.this.onFailure(id, msg);
            }
        };
    }
}
