/*
 * Shows the user's collected cookbook favourites as rows with a picture, a title and a description
 * text, plus a collect icon that sends a create or delete favourite request. A click flips the
 * item's own flag first and passes this adapter as the listener, so results return to onSuccess
 * keyed by request id. A successful create only shows a toast. A successful delete shows a toast
 * and then calls the RefreshMenuListener given at construction, which leaves reloading the list to
 * the owner. onFailure does nothing.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.healthFood.CookBookFav;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuCollectAdapter extends BaseAdapter  implements ResponseListener{
    private Context mContext;
    private List<CookBookFav> dataList;
    /**
     * Called only after a delete succeeds, so it must be non-null by then or that callback throws.
     */
    private RefreshMenuListener refreshMenuListener;

    public MenuCollectAdapter(Context mContext,RefreshMenuListener refreshMenuListener) {
        this.mContext = mContext;
        this.dataList = new ArrayList<>();
        this.refreshMenuListener=refreshMenuListener;
    }

    /**
     * A replacing refresh keeps the given list object, so later appends go into the caller's list.
     * favBeanList must be non-null on both paths.
     */
    public void refresh(List<CookBookFav> favBeanList, boolean isRefresh) {
        if(isRefresh){
            this.dataList=favBeanList;
        }else{
            this.dataList.addAll(favBeanList);
        }
        notifyDataSetChanged();
    }

    /**
     * position must lie in 0..getCount()-1 or List.remove throws IndexOutOfBoundsException. The
     * list is then redrawn without that row.
     */
    public void removeItem(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CookBookFav getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row inflates the layout and caches its four views in the tag, and a reused row
        // takes them back. Each view is then set for the current item.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_item, null);
            holder.newsImg = (ImageView) convertView.findViewById(R.id.news_img);
            holder.ivCollect=(ImageView)convertView.findViewById(R.id.ivCollect);
            holder.newsContent = (TextView) convertView.findViewById(R.id.news_content);
            holder.newsName = (TextView) convertView.findViewById(R.id.news_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BitmapUtil.displayImage(dataList.get(position).getImage(), holder.newsImg, 0);
        // The approObj value goes into the content view and the name into the title view.
        holder.newsContent.setText(dataList.get(position).getApproObj());
        holder.newsName.setText(dataList.get(position).getName());
        holder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current flag picks the request. A collected item gets a delete request and
                // its flag cleared; an uncollected one gets a create request and its flag set.
                if(dataList.get(position).isCollectByMyself()){
                    holder.ivCollect.setImageDrawable(CWApplication.getContext().getResources().getDrawable(R.mipmap.health_yes_collection_icon));
                    dataList.get(position).setCollectByMyself(false);
                    HttpRequest.deleteFoodBookFav(dataList.get(position).getWikiId(), R.id.req_code_delete_food_book_fav, MenuCollectAdapter.this,this);
                }else{
                    holder.ivCollect.setImageDrawable(CWApplication.getContext().getResources().getDrawable(R.mipmap.health_yes_collection_icon));
                    dataList.get(position).setCollectByMyself(true);
                    HttpRequest.createFoodBookFav(dataList.get(position).getWikiId(), R.id.req_code_create_food_book_fav, MenuCollectAdapter.this,this);
                }
            }
        });
        return convertView;
    }

    @Override
    public void onSuccess(int reqId, String resultMsg) {
        switch (reqId) {
            case R.id.req_code_create_food_book_fav:
                ToastUtils.getInstance().showToast(mContext.getString(R.string.collect_success));
                break;
            case R.id.req_code_delete_food_book_fav:
                ToastUtils.getInstance().showToast(mContext.getString(R.string.collect_cancel));
                // After a confirmed delete, the owner is asked to reload, so the removed favourite
                // leaves the list.
                refreshMenuListener.refreshMenu();
                break;
        }
    }

    @Override
    public void onFailure(int reqId, String resultMsg) {

    }

    static class ViewHolder {
        ImageView newsImg;
        ImageView ivCollect;
        TextView newsContent;
        TextView newsName;
    }

    /**
     * Implemented by the adapter's owner to reload the favourites after a delete succeeds.
     */
    public interface RefreshMenuListener{
        void refreshMenu();
    }

}
