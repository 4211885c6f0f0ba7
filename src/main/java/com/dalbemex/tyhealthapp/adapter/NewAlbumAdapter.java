/*
 * A ListView adapter that shows family album photos grouped by day: one list row per day, with a
 * date header above a 3-column GridLayout built in code. refresh() feeds each incoming batch to
 * groupByDate(), which extends the last day group or opens new groups. getView() points the static
 * holder at the row being bound, and addGridChildView() fills that holder's grid. In edit mode
 * each thumbnail has a select icon that adds or removes its image id in imageList. Tapping a
 * thumbnail opens the big-picture browser with that day's photos.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.base.model.New.Album;
import com.dalbemex.base.model.New.CAlbum;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.BrowseBigPicturetwoActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewAlbumAdapter extends BaseAdapter {
    /**
     * mContext and TYPE are static and are assigned in the constructor, so every instance sees the
     * values of the most recently constructed adapter.
     */
    private static Context mContext;
    private static String TYPE;
    /**
     * holder is static and is reassigned in getView() to the row being bound. addGridChildView()
     * reads it, so it must run after getView() has set it.
     */
    static Holder holder;
    private List<CAlbum> cAlbums;
    private List<Album> albums;
    private List<String> imageList;
    private boolean isbianji = false;


    public NewAlbumAdapter(Context mContext, boolean bianji, String MYTYPPE) {
        this.mContext = mContext;
        cAlbums = new ArrayList<>();
        albums = new ArrayList<>();
        imageList = new ArrayList<>();
        this.isbianji = bianji;
        this.TYPE = MYTYPPE;
    }

    /**
     * Checklist() reads the adapter stored on the most recently bound row's holder. When that
     * holder has no adp, it returns a new empty list.
     */
    public static ArrayList Checklist() {
        if (holder.adp != null) {
            return holder.adp.getSelectedIds();
        }
        return new ArrayList();
    }

    /**
     * The list returned is the live list that the select icons change, so the caller sees later
     * taps as well.
     */
    public List<String> getImageList() {
        return imageList;
    }

    /**
     * On a refresh, the groups are cleared and the list is replaced. Otherwise the new batch is
     * appended. In both cases only the new batch goes through groupByDate().
     */
    public void refresh(List<Album> albums, boolean isRefresh) {
        if (isRefresh) {
            cAlbums.clear();
            this.albums = albums;
        } else {
            this.albums.addAll(albums);
        }

        // Only the new batch is grouped, because the earlier albums already sit in cAlbums;
        // grouping the whole list would add them twice.
        groupByDate(albums);
        notifyDataSetChanged();
    }

    /**
     * Albums must arrive ordered so that photos of one day are next to each other. The grouping
     * key is the ToMD text, while the group label is the ToYMD text. For example, if the last
     * group's first photo and the batch give keys A, A, A, B, the first two batch photos join the
     * last group and the third opens group B.
     */
    private void groupByDate(List<Album> albums) {
        String date;
        if (cAlbums.size() == 0) {
            date = "";
        } else {
            // The first photo of the last group supplies the key, so a load-more batch can
            // continue the day that the previous page ended on.
            date = DateUtil.ToMD(cAlbums.get(cAlbums.size() - 1).getAlbums().get(0).getCreateDateTime());
        }
        for (Album album : albums) {
            if (date.equals(DateUtil.ToMD(album.getCreateDateTime()))) {
                cAlbums.get(cAlbums.size() - 1).getAlbums().add(album);
            } else {
                List<Album> albumList = new ArrayList<>();
                albumList.add(album);
                date = DateUtil.ToMD(album.getCreateDateTime());
                CAlbum cAlbum = new CAlbum();
                cAlbum.setTime(DateUtil.ToYMD(album.getCreateDateTime()));
                cAlbum.setAlbums(albumList);
                cAlbums.add(cAlbum);
            }
        }
    }

    @Override
    public int getCount() {
        // There is one list row per day group, not per photo.
        return cAlbums.size();
    }

    @Override
    public CAlbum getItem(int position) {
        return cAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row inflates the layout and stores a Holder as its tag. A recycled row reuses its
        // tag. Both branches update the static holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_album, parent, false);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.gridLayout = (GridLayout) convertView.findViewById(R.id.gridLayout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final CAlbum bean = getItem(position);
        holder.tvDate.setText(bean.getTime());
        // The grid of the row just bound is rebuilt from scratch for this day's photos.
        addGridChildView(bean.getAlbums());
        return convertView;
    }


    private static class Holder {
        TextView tvDate;
        GridLayout gridLayout;
        AlbumImgAdp adp;
    }

    /**
     * The TargetApi annotation covers Context.getDrawable(int), which exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void addGridChildView(final List<Album> cAlbums) {

        // A null or empty list returns without touching the grid. Otherwise the old cells of a
        // recycled row are removed before new ones are added.
        if (cAlbums != null && cAlbums.size() > 0) {
            holder.gridLayout.removeAllViews();
            // The screen width comes from the last activity's display and sets the thumbnail size.
            // On a 1080 px screen each thumbnail is 1080 / 3 - 10 = 350 px.
            int deviceWidth = CWApplication.getLastActivity().getWindowManager().getDefaultDisplay().getWidth();
            for (int i = 0; i < cAlbums.size(); i++) {
                final Album album = cAlbums.get(i);
                final int position = i;
                // Cells fill rows of three: index 4 goes to row 1, column 1.
                GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
                GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
                ImageView selectIcon = new ImageView(mContext);
                ImageView image = new ImageView(mContext);
                ImageView commontIcon = new ImageView(mContext);
                commontIcon.setBackgroundResource(R.mipmap.family_album_comment);
                final TextView commontCount = new TextView(mContext);
                // A fixed id lets the icon be placed LEFT_OF the count. Every cell has its own
                // RelativeLayout, so the id resolves inside that cell.
                commontCount.setId(R.id.view_commont_id);
                commontCount.setText(String.valueOf(album.getContentAddition().getComments()));
                commontCount.setTextColor(Color.WHITE);
                // The comment count and its icon show only when there is at least one comment.
                if (album.getContentAddition().getComments() > 0) {
                    commontCount.setVisibility(View.VISIBLE);

                    commontIcon.setVisibility(View.VISIBLE);
                } else {
                    commontCount.setVisibility(View.GONE);
                    commontIcon.setVisibility(View.GONE);
                }
                final RelativeLayout commontLayout = new RelativeLayout(mContext);
                commontLayout.addView(commontIcon);
                commontLayout.addView(commontCount);
                // addView gave the child default RelativeLayout params, so this cast works only
                // after the addView calls above.
                RelativeLayout.LayoutParams countParams = (RelativeLayout.LayoutParams) commontCount.getLayoutParams();
                countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                RelativeLayout.LayoutParams countIconParams = (RelativeLayout.LayoutParams) commontIcon.getLayoutParams();
                countIconParams.height = Resolution.getInstance().dp2px(12f);
                countIconParams.width = Resolution.getInstance().dp2px(12f);
                countIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
                countIconParams.addRule(RelativeLayout.LEFT_OF, commontCount.getId());
                selectIcon.setVisibility(isbianji ? View.VISIBLE : View.GONE);
                // Cells are recreated on every bind, so the selected state is restored from
                // imageList.
                selectIcon.setSelected(imageList.contains(album.getFamilyImageId()));

                // Deselecting removes the first matching id and stops. Selecting appends the id.
                selectIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setSelected(!v.isSelected());
                        if (!v.isSelected()) {
                            for (int j = 0; j < imageList.size(); j++) {
                                if (imageList.get(j).equals(album.getFamilyImageId())) {
                                    imageList.remove(j);
                                    return;
                                }
                            }
                        } else {
                            imageList.add(album.getFamilyImageId());
                        }
                    }
                });
                // The whole day list and this photo's index within it go to the browser. The list
                // is passed as Serializable.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BrowseBigPicturetwoActivity.class);
                        intent.putExtra("isShowMoreBtn", true);
                        intent.putExtra("POSITION", position);
                        intent.putExtra("albums", (Serializable) cAlbums);
                        mContext.startActivity(intent);
                    }
                });

                FrameLayout contentLayout = new FrameLayout(mContext);
                // The cell is the thumbnail width wide and wraps its height, with 10dp margins on
                // each side.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(deviceWidth / 3 - 10, LinearLayout.LayoutParams.WRAP_CONTENT);
                GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams(params);
                gridParams.bottomMargin = Resolution.getInstance().dp2px(10f);
                gridParams.rightMargin = Resolution.getInstance().dp2px(10f);
                gridParams.leftMargin = Resolution.getInstance().dp2px(10f);
                gridParams.topMargin = Resolution.getInstance().dp2px(10f);
                contentLayout.setLayoutParams(gridParams);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // The selector drawable shows the selected look from the view's selected state,
                // which the select icon's click listener toggles.
                selectIcon.setImageDrawable(mContext.getDrawable(R.drawable.action_btn_style));

                contentLayout.addView(image);
                contentLayout.addView(selectIcon);
                contentLayout.addView(commontLayout);
                // The comment badge is a 20dp square in the bottom-right corner with 10dp margins.
                // Its params exist only because it was added to the FrameLayout above.
                FrameLayout.LayoutParams commontLayoutParams = (FrameLayout.LayoutParams) commontLayout.getLayoutParams();
                commontLayoutParams.width = Resolution.getInstance().dp2px(20f);
                commontLayoutParams.height = Resolution.getInstance().dp2px(20f);
                commontLayoutParams.bottomMargin = Resolution.getInstance().dp2px(10f);
                commontLayoutParams.rightMargin = Resolution.getInstance().dp2px(10f);
                commontLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                commontLayout.setLayoutParams(commontLayoutParams);
                BitmapUtil.displayImage(cAlbums.get(i).getUrl(), image, 0);
                FrameLayout.LayoutParams imsgeParams = (FrameLayout.LayoutParams) image.getLayoutParams();
                // The thumbnail is square, the same width as the cell.
                imsgeParams.width = deviceWidth / 3 - 10;
                imsgeParams.height = deviceWidth / 3 - 10;
                imsgeParams.gravity = Gravity.CENTER_VERTICAL;
                image.setLayoutParams(imsgeParams);
                // The select icon is a 30dp square at the top right with 5dp margins.
                FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) selectIcon.getLayoutParams();
                contentParams.topMargin = Resolution.getInstance().dp2px(5f);
                contentParams.rightMargin = Resolution.getInstance().dp2px(5f);
                contentParams.width = Resolution.getInstance().dp2px(30f);
                contentParams.height = Resolution.getInstance().dp2px(30f);
                contentParams.gravity = Gravity.RIGHT;
                selectIcon.setLayoutParams(contentParams);
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_2);
                layoutParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_2);
                layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_2);
                // Passing layoutParams to addView sets them on contentLayout and replaces the
                // gridParams set earlier. The grid therefore takes its row, column and dp_2
                // margins from layoutParams.
                holder.gridLayout.addView(contentLayout, layoutParams);
            }
        }
    }


}
