package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbemex.base.model.New.Album;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.BrowseBigPictureActivity;
import com.dalbemex.tyhealthapp.activity.BrowseBigPicturetwoActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for one date section. With type 0, a tap opens a full-screen viewer. With type 1, a
 * tap toggles a radio button and the image id in the static list selectedIds.
 */
public class AlbumImgAdp extends BaseAdapter {
    /**
     * Shared by every grid adapter. A refresh on any instance replaces it with an empty list.
     */
    public static ArrayList  selectedIds;
    private Context context;
    private List<Album> albums;
    private final int VALUE_SELF = 0;
    private final int VALUE_COMMON = 1;
    private int type=0;
    private String MYtype;
    GridView gview=null;
    boolean issele=false;

    public AlbumImgAdp(Context ct,int mytype,GridView view,String TYPE) {
        context = ct;
        albums = new ArrayList<>();
        type=mytype;
        gview=view;
        MYtype=TYPE;
    }
    //得到选中项的IDs（去除重复项）
    public static ArrayList getSelectedIds() {
        // Drops the earlier copy of each repeated entry in place and keeps the last one; [5, 7, 5]
        // becomes [7, 5]. selectedIds must have been set by refresh or setSelectedIds first.
        for (int i= 0;i<selectedIds.size();i++){
            for (int j=i+1;j<selectedIds.size();j++){
                if(selectedIds.get(i).equals(selectedIds.get(j))) {
                    selectedIds.remove(i);
                    i--;
                    break;
                }
            }
        }
        return selectedIds;
    }
    //设置选中项
    public static void setSelectedIds(ArrayList ids) {
        // Stores the passed reference, not a copy.
        selectedIds = ids;
    }

    public void refresh(List<Album> albums) {
        this.albums = albums;
        selectedIds= new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Album getItem(final int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Both view types inflate the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        //如果是一个item 就是一张图片， 两个，则是两张
        if(albums.size()==1 ){
            return VALUE_SELF;
        }else if(albums.size() <=1){
            // Reached only with an empty list, because size 1 is handled above.
            return super.getItemViewType(position);
        } else {
            return VALUE_COMMON;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_square_img, parent, false);
            holder = new Holder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.pinglun_commits=(TextView)convertView.findViewById(R.id.pinglun_commits);
            holder.radioButton=(RadioButton) convertView.findViewById(R.id.item_uesrswitch_checkBox);
               // New rows start unchecked; a recycled row keeps its previous check state.
               holder.radioButton.setChecked(false);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if(type==0){
            holder.radioButton.setVisibility(View.GONE);
            if(gview!=null){
                // Waits 400 ms so the grid has laid out its children before they are looked up by
                // index. getChildAt counts only attached children, so the album index is offset by
                // the first visible position and albums without an attached child are skipped.
                // Each type-0 getView call posts another such task.
                gview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i=0;i<albums.size();i++){
                            View child = gview.getChildAt(i - gview.getFirstVisiblePosition());
                            if(child!=null && albums.get(i).getContentAddition().getComments()!=0){
                                TextView commentsText =(TextView)child.findViewById(R.id.pinglun_commits);
                                ImageView commentsIcon= (ImageView)child.findViewById(R.id.item_pinlun_ImageView);
                                commentsText.setVisibility(View.VISIBLE);
                                commentsIcon.setVisibility(View.VISIBLE);
                                commentsText.setText(""+albums.get(i).getContentAddition().getComments());
                            }
                        }
                    }
                }, 400);
            }
        }else{
            holder.radioButton.setVisibility(View.VISIBLE);
        }
        BitmapUtil.displayImage(getItem(position).getUrl(), holder.img, 0);
        // The listener is set again on every getView so that the captured position matches the
        // current row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==0) {
                    // "all" opens BrowseBigPicturetwoActivity and any other value opens
                    // BrowseBigPictureActivity. Both receive the whole section list and the tapped
                    // index.
                    if ("all".equals(MYtype)) {
                        Intent intent = new Intent(context, BrowseBigPicturetwoActivity.class);
                        intent.putExtra("isShowMoreBtn", true);
                        intent.putExtra("POSITION", position);
                        // The cast needs the list instance to be Serializable, or it throws.
                        intent.putExtra("albums", (Serializable) albums);
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(context, BrowseBigPictureActivity.class);
                        intent.putExtra("isShowMoreBtn", true);
                        intent.putExtra("POSITION", position);
                        intent.putExtra("albums", (Serializable) albums);
                        context.startActivity(intent);
                    }
                }else{
                    if(gview!=null) {
                        // The radio button is found in the tapped row view.
                        RadioButton checkBox = (RadioButton) v.findViewById(R.id.item_uesrswitch_checkBox);
                        if (checkBox.isChecked() != true) {
                            // Adding an id that is already present leaves a duplicate; getSelectedIds
                            // removes repeats when read.
                            selectedIds.add(getItem(position).getFamilyImageId());
                            checkBox.setChecked(true);
                            setSelectedIds(selectedIds);
                            Log.e("JSJSJSJSJSJ",selectedIds+"");
                        } else {
                            // With an empty list, the tap changes nothing and the button stays
                            // checked.
                            if(selectedIds.size()!=0){
                                // remove the id of this image, not the entry at the grid position
                                selectedIds.remove((Object) getItem(position).getFamilyImageId());
                                setSelectedIds(selectedIds);
                                checkBox.setChecked(false);
                            }
                        }
                    }
                }
            }
        });

        return convertView;
    }


    private class Holder {
        private ImageView img;
        private TextView pinglun_commits;
        private RadioButton radioButton;
    }
}
