/*
 * Groups album photos into sections by creation day and shows each section as a date label above a
 * grid driven by an AlbumImgAdp. refresh replaces or extends the photo list, then groupByDate adds
 * sections to cAlbums, and getView binds one section per row. The context, TYPE and holder fields
 * are static, so every instance shares them and the latest constructor or getView call overwrites
 * them. isbianji selects the grid mode: 0 opens a viewer on tap, and 1 toggles selection.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbemex.base.model.New.Album;
import com.dalbemex.base.model.New.CAlbum;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    private static Context mContext;
    private List<CAlbum> cAlbums;
    private List<com.dalbemex.base.model.New.Album> albums;
    static Holder holder;
    private boolean isbianji=false;
    private static String TYPE;

    /**
     * Reads selected ids through the holder of the most recently bound row, so getView must have
     * run at least once. If that holder has no grid adapter, one is created in select mode first.
     * The ids live in AlbumImgAdp's static list and are not tied to any one section.
     */
    public static ArrayList Checklist() {
        ArrayList list;
        if(holder.adp!=null){
            list=AlbumImgAdp.getSelectedIds();
        }else{
            if("all".equals(TYPE)){
                holder.adp = new AlbumImgAdp(mContext, 1, holder.gvImg,"all");
            }else {
                holder.adp = new AlbumImgAdp(mContext, 1, holder.gvImg,"no");
            }
            list=AlbumImgAdp.getSelectedIds();
        }
        return list;
    };


    public AlbumAdapter(Context context, boolean bianji,String MYTYPPE) {
        mContext = context;
        cAlbums = new ArrayList<>();
        albums = new ArrayList<>();
        isbianji = bianji;
        TYPE=MYTYPPE;

    }

    /**
     * A refresh clears the sections so grouping starts over. An append keeps them, so incoming
     * photos from the same day as the last section join that section.
     */
    public void refresh(List<com.dalbemex.base.model.New.Album> list, boolean isRefresh) {
        if (isRefresh) {
            cAlbums.clear();
            albums = list;
        } else {
            albums.addAll(list);
        }
        groupByDate(list);
        notifyDataSetChanged();
    }

    private void groupByDate(List<com.dalbemex.base.model.New.Album> list) {
        String date = "";
        if (cAlbums.size() == 0) {
            date = "";
        } else {
            // The running day key is the ToMD form of the first photo in the last section.
            date = DateUtil.ToMD(cAlbums.get(cAlbums.size() - 1).getAlbums().get(0).getCreateDateTime());
        }
        // Only the current key is compared, so the input must be in date order. Photos from the
        // same day that are not next to each other end up in separate sections.
        for (com.dalbemex.base.model.New.Album albumResponse : list) {
            if (date.equals(DateUtil.ToMD(albumResponse.getCreateDateTime()))) {
                cAlbums.get(cAlbums.size() - 1).getAlbums().add(albumResponse);
            } else {
                List<com.dalbemex.base.model.New.Album> albums = new ArrayList<>();
                albums.add(albumResponse);
                date = DateUtil.ToMD(albumResponse.getCreateDateTime());
                CAlbum cAlbum = new CAlbum();
                // Sections are matched by their ToMD key but labelled with the ToYMD form of their
                // first photo's date.
                cAlbum.setTime(DateUtil.ToYMD(albumResponse.getCreateDateTime()));
                cAlbum.setAlbums(albums);
                cAlbums.add(cAlbum);
            }
        }
    }

    @Override
    public int getCount() {
        return cAlbums.size();
    }

    @Override
    public CAlbum getItem(final int position) {
        return cAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Each new row overwrites the static holder, which is the holder that Checklist later
            // reads.
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album, parent, false);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.gvImg = (GridView) convertView.findViewById(R.id.gvImg);
            // The mode is 0 when not editing and 1 when editing. A TYPE of "all" is passed on as
            // "all", and any other value is passed as "no".
            if (!isbianji) {
                if("all".equals(TYPE)){
                    holder.adp = new AlbumImgAdp(mContext, 0, holder.gvImg,"all");
                }else{
                    holder.adp = new AlbumImgAdp(mContext, 0, holder.gvImg,"no");
                }
            }else {
                if("all".equals(TYPE)){
                    holder.adp = new AlbumImgAdp(mContext, 1, holder.gvImg,"all");
                }else {
                    holder.adp = new AlbumImgAdp(mContext, 1, holder.gvImg,"no");
                }
            }
            holder.gvImg.setAdapter(holder.adp);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CAlbum bean = getItem(position);
        holder.tvDate.setText(bean.getTime());
        // AlbumImgAdp.refresh resets its static selectedIds list, so binding any row clears the
        // selections made up to that point.
        holder.adp.refresh(bean.getAlbums());
        return convertView;
    }

    private static class Holder {
        TextView tvDate;
        GridView gvImg;
        AlbumImgAdp adp;
    }
}
