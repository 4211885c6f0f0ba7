/*
 * Lists collected course entries (MovieEntity), each row with an image, a name, a brief and a
 * collect toggle icon. Tapping the icon flips the entry's collect flag and icon at once, then
 * sends either a cancel-collection or an add-collection request. The adapter is the
 * ResponseListener for both requests and tells them apart by request code in onSuccess to show the
 * matching toast. Data arrives through refresh, which replaces the list or appends a page, and
 * removeItem drops a single row.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.base.model.MovieEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CourseCollectAdapter extends BaseAdapter implements ResponseListener {

    private Context mContext;
    /**
     * Starts empty. After a replacing refresh it is the caller's own list, so later appends and
     * removals also change that list.
     */
    private List<MovieEntity> dataList;
    private RefreshMenuListener refreshMenuListener;

    public CourseCollectAdapter(Context context, RefreshMenuListener refreshMenuListener) {
        mContext = context;
        dataList = new ArrayList<>();
        this.refreshMenuListener = refreshMenuListener;
    }

    /**
     * When isRefresh is true the given list is swapped in; when false it is appended. For example,
     * 10 rows followed by an appended page of 10 gives 20 rows.
     */
    public void refresh(List<MovieEntity> list, boolean isRefresh) {
        if (isRefresh) {
            dataList = list;
        } else {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The position must be in range or List.remove throws; rows after it shift up by one.
     */
    public void removeItem(final int position){
        dataList.remove(position);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public MovieEntity getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.news_item, null);
            viewHolder.newsImg= (ImageView) view.findViewById(R.id.news_img);
            viewHolder.ivCollect = (ImageView) view.findViewById(R.id.ivCollect);
            viewHolder.newsContent = (TextView) view.findViewById(R.id.news_content);
            viewHolder.newsName = (TextView) view.findViewById(R.id.news_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ImageLoader.getInstance().displayImage(dataList.get(position).getUrl(), viewHolder.newsImg);
        viewHolder.newsContent.setText(dataList.get(position).getBrief());
        viewHolder.newsName.setText(dataList.get(position).getName());
        // The icon is set from the entry's flag on every bind, so a recycled row never keeps
        // another entry's icon.
        viewHolder.ivCollect.setImageResource(dataList.get(position).isCollectByMyself()
                ? R.mipmap.health_yes_collection_icon : R.mipmap.health_no_collection_icon);

        // A final copy of the holder lets the anonymous listener reach it.
        final ViewHolder holder=viewHolder;
        viewHolder.ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag and icon change before the request is sent. The flag is read again on
                // each click, so repeated taps alternate between cancel and add.
                if(dataList.get(position).isCollectByMyself()){
                    holder.ivCollect.setImageResource(R.mipmap.health_no_collection_icon);
                    dataList.get(position).setCollectByMyself(false);
                    HttpRequest.cancellCollection(dataList.get(position).getMovieId(), R.id.req_code_delete_food_book_fav, CourseCollectAdapter.this, this);
                }else {
                    holder.ivCollect.setImageResource(R.mipmap.health_yes_collection_icon);
                    dataList.get(position).setCollectByMyself(true);
                    HttpRequest.addCollection(dataList.get(position).getMovieId(),R.id.req_code_create_food_book_fav, CourseCollectAdapter.this, this);
                }

            }
        });

        return view;
    }

    @Override
    public void onSuccess(int reqCode, String result) {
        // Each of the two request codes maps to one toast; any other code shows nothing.
        switch (reqCode){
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
    public void onFailure(int reqCode, String msg) {

    }

    /**
     * The constructor stores a callback of this type in refreshMenuListener; callers implement
     * refreshMenu.
     */
    public interface RefreshMenuListener{
        void refreshMenu();
    }

    static class ViewHolder{
        ImageView ivCollect,newsImg;
        TextView newsContent;
        TextView  newsName;
    }
}
