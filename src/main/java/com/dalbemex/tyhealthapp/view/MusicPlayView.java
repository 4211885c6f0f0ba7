/*
 * Now-playing strip with a spinning disc image, a "singer《title》" label and a close button.
 * updateMusic reads the PlayState singleton to set the label and to start or cancel an endless
 * rotation. Close stops one of two players, chosen by the isAged preference: OlderHallActivity's
 * service or MainActivity.ps. It then hides the view.
 */
package com.dalbemex.tyhealthapp.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.base.model.PlayState;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

public class MusicPlayView extends LinearLayout{

    private ImageView ivPlayAnimImg;
    private ImageView ivClose;
    private TextView tvMusicTitle;

    private ObjectAnimator translation;
    
    public MusicPlayView(Context context) {
        this(context,null);
    }

    public MusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_music_play,this,true);
        ivPlayAnimImg= (ImageView) findViewById(R.id.ivPlayAnimImg);
        ivClose= (ImageView) findViewById(R.id.ivClose);
        tvMusicTitle= (TextView) findViewById(R.id.tvMusicTitle);


        // One full turn from 0 to 360 over 10000 ms, with a linear interpolator and infinite
        // repeats, gives a steady 36 degrees per second.
        translation= ObjectAnimator.ofFloat(ivPlayAnimImg,"rotation",0,360);
        
        LinearInterpolator lin=new LinearInterpolator();

        translation.setInterpolator(lin);
        translation.setDuration(10000);
        translation.setRepeatCount(ObjectAnimator.INFINITE);  
        
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // The isAged preference selects which static player is stopped; the other one is
               // left alone.
               if( SharedPreUtil.getInstance().getBoolData("isAged")){
                   OlderHallActivity.playMusicSevice.stop();
               }else{
                   MainActivity.ps.stop();
               }
                
                // Only hides the strip; updateMusic does not change visibility, so showing it
                // again is up to the caller.
                MusicPlayView.this.setVisibility(GONE);
            }
        });
        
    }



    public void updateMusic(){

        // For singer "A" and title "B", the label reads "A《B》".
        tvMusicTitle.setText(String.format("%s《%s》", PlayState.getInstance().getSinger(),PlayState.getInstance().getMusicTitle()));

        if(PlayState.getInstance().isPlaying()){
            translation.start();
        }else {
            // cancel leaves the image at its current angle, and because the animator runs from 0,
            // the next start() restarts the turn at 0 degrees.
            translation.cancel();
        }



    }

}
