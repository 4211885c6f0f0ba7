/*
 * Shows up to nine images in nine fixed ImageView slots from one layout. notify stores the list
 * and every URL, resets all slots through invisibleImageView, then loads the first min(size, 9)
 * images through loadImage, which shows the slot and sets a click listener. A click opens
 * BigPicActivity with the full URL list and the clicked position. Unused slots are GONE, and a few
 * are INVISIBLE so they keep their place beside shown images.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbemex.base.model.New.FamilyImage;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.BigPicActivity;
import com.dalbemex.tyhealthapp.util.BitmapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LwGridView extends FrameLayout {
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView iv6;
    private ImageView iv7;
    private ImageView iv8;
    private ImageView iv9;

    private Context context;

    public LwGridView(Context context) {
        this(context,null);
    }

    public LwGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_lw_grid_view, this, true);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv6 = (ImageView) findViewById(R.id.iv6);
        iv7 = (ImageView) findViewById(R.id.iv7);
        iv8 = (ImageView) findViewById(R.id.iv8);
        iv9 = (ImageView) findViewById(R.id.iv9);
    }

    private List<FamilyImage> imgs ;
    /**
     * Reused across calls, filled with every URL in the list, including any past the ninth, for
     * the large picture screen.
     */
    private List<String> imgUrls = new ArrayList<>();

    public void notify(List<FamilyImage> imgs){
        this.imgs = imgs;
        imgUrls.clear();

        // A null list throws here, before any slot changes.
        for (int i = 0; i < imgs.size(); i++) {
            imgUrls.add(imgs.get(i).getUrl());
        }
        // Must run after imgs is stored, since it reads the new list size to choose which slots
        // hold space.
        invisibleImageView();
        // Slot i shows item i only when the list has more than i items; later slots stay as
        // invisibleImageView left them.
        for (int i = 0; i < 9; i++) {
            switch (i){
                case  0:
                    if (imgs.size() > 0){
                        loadImage(imgs.get(i).getUrl(), iv1,i);

                    }
                    break;
                case 1:
                    if (imgs.size() > 1){
                        loadImage(imgs.get(i).getUrl(), iv2,i);
                    }
                    break;
                case 2:
                    if (imgs.size() > 2){
                        loadImage(imgs.get(i).getUrl(), iv3,i);
                    }
                    break;
                case 3:
                    if (imgs.size() > 3){
                        loadImage(imgs.get(i).getUrl(), iv4,i);
                    }
                    break;
                case 4:
                    if (imgs.size() > 4){
                        loadImage(imgs.get(i).getUrl(), iv5,i);
                    }
                    break;
                case 5:
                    if (imgs.size() > 5){
                        loadImage(imgs.get(i).getUrl(),iv6,i);
                    }
                    break;
                case 6:
                    if (imgs.size() > 6){
                        loadImage(imgs.get(i).getUrl(), iv7,i);
                    }
                    break;
                case 7:
                    if (imgs.size() > 7){
                        loadImage(imgs.get(i).getUrl(), iv8,i);
                    }
                    break;
                case 8:
                    if (imgs.size() > 8){
                        loadImage(imgs.get(i).getUrl(), iv9,i);
                    }
                    break;
            }
        }

    }

    private void invisibleImageView() {
        // Every slot starts GONE; loadImage later turns the used ones VISIBLE.
        iv1.setVisibility(GONE);
        iv2.setVisibility(GONE);
        iv3.setVisibility(GONE);
        iv4.setVisibility(GONE);
        iv5.setVisibility(GONE);
        iv6.setVisibility(GONE);
        iv7.setVisibility(GONE);
        iv8.setVisibility(GONE);
        iv9.setVisibility(GONE);
        // The first slot is reset each time, since a previous single-image call may have left it
        // at its natural size.
        iv1.setAdjustViewBounds(false);
        iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Zero width with weight 1 shares the row width equally, which needs a LinearLayout
        // parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1);
        iv1.setLayoutParams(params);

        // INVISIBLE keeps a slot's space while GONE drops it. For example, with 4 images slots 5
        // and 6 get INVISIBLE, slot 5 is then loaded, and slot 6 stays an empty placeholder; 7 to
        // 9 stay GONE.
        if (imgs.size()>6){
            iv8.setVisibility(INVISIBLE);
            iv9.setVisibility(INVISIBLE);
        } else if (imgs.size()>3){
            iv5.setVisibility(INVISIBLE);
            iv6.setVisibility(INVISIBLE);
        } else if (imgs.size()<3 && imgs.size()>0){
            if (imgs.size() == 1) {
                // A single image keeps its natural size instead of a shared third of the row.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                iv1.setLayoutParams(params2);
            } else {
                // With 2 images slot 2 is loaded right after and turns VISIBLE, so only slot 3
                // stays a placeholder.
                iv2.setVisibility(INVISIBLE);

                iv3.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * The parameter iv1 is the slot passed in by notify, not the field of that name.
     */
    private void loadImage(String url, ImageView iv1, final int position) {
        iv1.setVisibility(VISIBLE);
        BitmapUtil.displayImage(url,iv1,0);
        // The listener is replaced on each notify; it holds its position but reads imgUrls when
        // clicked, so it sends the latest list.
        iv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BigPicActivity.class);
                // Passed as Serializable, which holds because imgUrls is an ArrayList.
                intent.putExtra("IMAGEURLS", (Serializable) imgUrls);
                intent.putExtra("POSITION", position);
                context.startActivity(intent);
            }
        });
    }
}
