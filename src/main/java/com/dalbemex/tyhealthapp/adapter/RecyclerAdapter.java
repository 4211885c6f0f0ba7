package com.dalbemex.tyhealthapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items: a subclass names each row's layout (the layout id
 * is the view type) and makes its holder; a click on a row goes to the listener.
 */
public abstract class RecyclerAdapter<Data> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder<Data>>
        implements View.OnClickListener {
    private final List<Data> mDataList = new ArrayList<>();
    private AdapterListener<Data> mListener;

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, mDataList.get(position));
    }

    /** The layout of the row, which is also its view type. */
    protected abstract int getItemViewType(int position, Data data);

    @Override
    public ViewHolder<Data> onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        ViewHolder<Data> holder = onCreateViewHolder(root, viewType);
        root.setTag(holder);
        root.setOnClickListener(this);
        return holder;
    }

    /** The holder of a row inflated from the layout viewType. */
    protected abstract ViewHolder<Data> onCreateViewHolder(View root, int viewType);

    @Override
    public void onBindViewHolder(ViewHolder<Data> holder, int position) {
        Data data = mDataList.get(position);
        holder.mData = data;
        holder.onBind(data, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /** Adds the items at the end. */
    public void add(List<Data> dataList) {
        if (dataList != null && dataList.size() > 0) {
            int start = mDataList.size();
            mDataList.addAll(dataList);
            notifyItemRangeInserted(start, dataList.size());
        }
    }

    /** Shows just these items. */
    public void replace(List<Data> dataList) {
        List<Data> copy = dataList == null ? new ArrayList<Data>() : new ArrayList<>(dataList);
        mDataList.clear();
        mDataList.addAll(copy);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        ViewHolder<Data> holder = (ViewHolder<Data>) v.getTag();
        if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            mListener.onItemClick(holder, holder.mData);
        }
    }

    public void setLinsener(AdapterListener<Data> listener) {
        mListener = listener;
    }

    /** Hears clicks on rows. */
    public interface AdapterListener<Data> {
        void onItemClick(RecyclerAdapter.ViewHolder holder, Data data);
    }

    /** A listener that does nothing until a subclass says what to do. */
    public static class AdapterListenerImpl<Data> implements AdapterListener<Data> {
        @Override
        public void onItemClick(RecyclerAdapter.ViewHolder holder, Data data) {
        }
    }

    /** One row: binds an item into its views. */
    public static abstract class ViewHolder<Data> extends RecyclerView.ViewHolder {
        protected Data mData;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void onBind(Data data, int position);
    }
}
