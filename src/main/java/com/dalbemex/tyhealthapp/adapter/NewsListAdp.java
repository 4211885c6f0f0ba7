/*
 * Shows a list of news rows with an image, title, summary and time, an optional selection marker
 * and a favourite button, and handles the replies to favourite requests. The owning screen
 * replaces or extends the list through refresh or refreshKeep, removes items, and switches
 * selection mode for all rows at once. getView recycles row views through ViewHolder and rebinds
 * each one from the item at its position. Tapping the favourite button flips the item's flag and
 * icon at once and sends an add or delete request with this adapter as the ResponseListener. After
 * a successful delete, the RefreshNewsListener is asked to reload the news.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.News;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdp extends BaseAdapter implements ResponseListener {

    private List<News> newses;
    private Context mContext;
    private boolean isSelected = false;
    private boolean isShowSelect = false;
    private RefreshNewsListener refreshNewsListener;

    public NewsListAdp(Context context, RefreshNewsListener refreshNewsListener) {
        this.mContext = context;
        this.newses = new ArrayList<>();
        this.refreshNewsListener = refreshNewsListener;
    }

    /**
     * pos must be within the list. The removal changes, in place, whatever list was last given to
     * refresh or refreshKeep, since no copy is taken.
     */
    public void removeItem(int pos) {
        newses.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * isShow controls whether the marker is visible and isSelect which image it shows. Both apply
     * to every row together, for example when selecting all rows.
     */
    public void refreshSelectState(boolean isShow, boolean isSelect) {
        isShowSelect = isShow;
        isSelected = isSelect;
        notifyDataSetChanged();
    }

    /**
     * Items are matched through News.equals. isSelect sets the marker image for all remaining
     * rows.
     */
    public void removeMultipleItem(List<News> removeNews, boolean isSelect) {
        isSelected = isSelect;
        newses.removeAll(removeNews);
        notifyDataSetChanged();
    }

    /**
     * Works the same way as refresh. With true, the list becomes ls, which must be non-null
     * because getCount reads it; with false, ls is appended.
     */
    public void refreshKeep(List<News> ls, boolean isRefresh) {
        if (isRefresh) {
            newses = ls;
        } else {
            this.newses.addAll(ls);
        }
        notifyDataSetChanged();
    }

    public void refresh(List<News> ls, boolean isRefresh) {
        if (isRefresh) {
            newses = ls;
        } else {
            this.newses.addAll(ls);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newses.size();
    }

    @Override
    public News getItem(int i) {
        return newses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.news_item, null);
            holder.newsImg = (ImageView) view.findViewById(R.id.news_img);
            holder.newsContent = (TextView) view.findViewById(R.id.news_content);
            holder.newsName = (TextView) view.findViewById(R.id.news_title);
            holder.newsDate = (TextView) view.findViewById(R.id.news_date);
            holder.newsTitle = (TextView) view.findViewById(R.id.news_title);
            holder.ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
            holder.ivCollect = (ImageView) view.findViewById(R.id.ivCollect);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        News bean = newses.get(position);
        // A null item is bound as an empty News for the image and text fields.
        if (bean == null) {
            bean = new News();
        }
        BitmapUtil.displayImage(bean.getTitleImageUrl(), holder.newsImg, 0);

        holder.newsName.setText(bean.getNewsTitle());
        holder.newsContent.setText(bean.getNewsBrife());
        holder.newsTitle.setText(bean.getNewsTitle());
        holder.newsDate.setText(DateUtil.ToMDHM(bean.getNewsTime()));
        // Read and unread items get different title colours.
        if (bean.isRead()) {
            holder.newsTitle.setTextColor(ContextCompat.getColor(mContext, R.color.c999999));
        } else {
            holder.newsTitle.setTextColor(ContextCompat.getColor(mContext, R.color.c454545));
        }
        if (isShowSelect) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }

        if (isSelected) {
            holder.ivSelect.setImageResource(R.mipmap.select_radio_selected);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.unchecked_icon_remind);
        }

        final ViewHolder finalHolder = holder;
        // position is captured, so a tap acts on whatever item sits at that index in newses when
        // the tap happens. The icon and flag change before the request is sent, not when its reply
        // arrives.
        holder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newses.get(position).isHasFavorite()) {
                    finalHolder.ivCollect.setImageResource(R.mipmap.health_no_collection_icon);
                    newses.get(position).setHasFavorite(false);
                    HttpRequest.newsLikeDel(newses.get(position).getNewsId(), R.id.req_code_delete_food_book_fav, NewsListAdp.this, this);
                } else {
                    finalHolder.ivCollect.setImageResource(R.mipmap.health_yes_collection_icon);
                    newses.get(position).setHasFavorite(true);
                    HttpRequest.newsLikeAdd(newses.get(position).getNewsId(), R.id.req_code_create_food_book_fav, NewsListAdp.this, this);
                }
            }
        });

        // The button is visible only on favourite rows, and INVISIBLE keeps its space in the
        // layout. A tap therefore normally removes the favourite, and the row shows the empty icon
        // until the next bind hides the button.
        if (newses.get(position).isHasFavorite()) {
            holder.ivCollect.setImageResource(R.mipmap.health_yes_collection_icon);
            holder.ivCollect.setVisibility(View.VISIBLE);
        } else {
            holder.ivCollect.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Only the two favourite request codes are handled; any other code is ignored. The delete
     * reply also calls refreshNews so the owner can reload the list.
     */
    @Override
    public void onSuccess(int code, String response) {
        switch (code) {
            case R.id.req_code_create_food_book_fav:
                ToastUtils.getInstance().showToast(mContext.getString(R.string.collect_success));
                break;
            case R.id.req_code_delete_food_book_fav:
                ToastUtils.getInstance().showToast(mContext.getString(R.string.collect_cancel));
                refreshNewsListener.refreshNews();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int code, String errMsg) {
    }

    /**
     * Implemented by the owner and called after a favourite is removed successfully.
     */
    public interface RefreshNewsListener {
        void refreshNews();
    }

    static class ViewHolder {
        ImageView newsImg;
        TextView newsName;
        TextView newsDate;
        TextView newsTitle;
        TextView newsContent;
        ImageView ivCollect;
        ImageView ivSelect;
    }
}
