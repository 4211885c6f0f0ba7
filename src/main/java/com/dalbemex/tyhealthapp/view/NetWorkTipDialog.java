/*
 * Shows a styled dialog with a play button and a cancel button. Each press notifies the optional
 * OnClickPlayListener (onPlay or onCancle) and then dismisses the dialog. The listener can come
 * from the constructor or from setOnClickPlayListener. Both button handlers check it for null at
 * click time, so it can be set or replaced after the dialog is shown.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalbemex.tyhealthapp.R;

public class NetWorkTipDialog extends Dialog {

    private Context mContext;

    private Button play;
    private Button cancle;

    private OnClickPlayListener onClickPlayListener;

    public NetWorkTipDialog(Context context) {
        super(context, R.style.UIAlertViewStyle);
        this.mContext = context;
    }

    public NetWorkTipDialog(Context context,OnClickPlayListener onClickPlayListener) {
        super(context, R.style.UIAlertViewStyle);
        this.mContext = context;
        this.onClickPlayListener = onClickPlayListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons are looked up only here, after setContentView, so they exist only once the
        // dialog has been created, normally on its first show.
        setContentView(R.layout.dialog_wifitip);

        play = (Button) findViewById(R.id.playBtn);
        cancle = (Button)findViewById(R.id.cencalBtn);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickPlayListener != null){
                    onClickPlayListener.onPlay();
                }
                dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickPlayListener != null){
                    onClickPlayListener.onCancle();
                }
                dismiss();
            }
        });
    }

    public interface OnClickPlayListener{
        void onPlay();
        void onCancle();
    }

    public void setOnClickPlayListener(OnClickPlayListener onClickPlayListener) {
        this.onClickPlayListener = onClickPlayListener;
    }
}
