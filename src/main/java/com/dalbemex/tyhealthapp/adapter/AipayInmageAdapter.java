/*
 * Binds a RecyclerView row for each entry of the URLs array and loads each image with Glide. The
 * item count comes from URLs, while dataList is a parallel list that getItem reads by the same
 * index. removeData shrinks both together so their indices stay aligned. A click listener is
 * attached during binding only if setOnItemClickLitener was called before that row was bound.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalbemex.base.model.shop.ProductBean;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

public class AipayInmageAdapter extends RecyclerView.Adapter<AipayInmageAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ProductBean> dataList;
    private List<Integer> mHeights;
    private String[] URLs;
    int myheight;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * URLs and dataList are held by reference. dataList may be null, but only removeData checks
     * for that, and getItem does not.
     */
    public AipayInmageAdapter(Context context, String[] URLs, List<ProductBean> MydataList) {
        this.URLs = URLs;
        this.mContext = context;
        this.dataList = MydataList;
        mInflater = LayoutInflater.from(context);
        Log.e("fgfgf",myheight+"********");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.activity_aipay_item,
                parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.imageView
                .getLayoutParams();
        return holder;
    }

    public ProductBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Shows the placeholder while the image loads and scales the result to fit inside the
        // view. The ALL strategy caches both the source image and the resized image on disk.
        Glide.with(mContext).load(URLs[position])
                .fitCenter()
                .placeholder(R.mipmap.ic_loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the row's position when it is clicked, not the position captured at
                    // bind time. After removeData shifts the rows, the reported index therefore
                    // still matches the row.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return URLs.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view
                    .findViewById(R.id.aipay_image);

        }

    }

    /**
     * Builds a copy of the array one slot shorter without the entry at position. With length 4 and
     * position 1, index 0 is copied first, then indices 2 and 3 move into 1 and 2, which leaves
     * length 3. The position must satisfy 0 <= position < length, or arraycopy throws.
     */
    public void removeData(int position) {
        String[] newURLs = new String[URLs.length - 1];
        System.arraycopy(URLs, 0, newURLs, 0, position);
        System.arraycopy(URLs, position + 1, newURLs, position, URLs.length - position - 1);
        URLs = newURLs;
        if (dataList != null) {
            // remove(int) removes by index, so dataList keeps the same order as URLs.
            dataList.remove(position);
        }
        // Signals a single removal, so RecyclerView animates that row and shifts the ones below it
        // instead of redrawing everything.
        notifyItemRemoved(position);
    }
}
