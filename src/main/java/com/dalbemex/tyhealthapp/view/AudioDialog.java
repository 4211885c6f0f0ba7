/*
 * Shows a dialog whose image reflects a volume level from 1 to 7.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalbemex.tyhealthapp.R;

public class AudioDialog extends Dialog {

    private Context mContext;

    private ImageView ivRecordVolume;

    public AudioDialog(Context context) {
        super(context, R.style.UIAlertViewStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_audio_dialog);

        ivRecordVolume = (ImageView) findViewById(R.id.ivRecordVolume);
    }

    public void updateVolume(int volumeLevel) {
        // show() runs first so that, on the first call, onCreate has inflated the layout and set
        // ivRecordVolume before the switch uses it; later calls on a dialog that is already
        // showing just update the image.
        show();
        switch (volumeLevel) {
            case 1:
                ivRecordVolume.setImageResource(R.mipmap.voice_status_0);
                break;
            case 2:
                ivRecordVolume.setImageResource(R.mipmap.voice_status_1);
                break;
            case 3:
                ivRecordVolume.setImageResource(R.mipmap.voice_status_2);
                break;
            case 4:
                ivRecordVolume.setImageResource(R.mipmap.voice_status_3);
                break;
            case 5:
                ivRecordVolume.setImageResource(R.mipmap.voice_status_4);
                break;
            // Levels 6 and 7 share the last image, and any level outside 1 to 7 leaves the current
            // image unchanged while still showing the dialog.
            case 6:
                ivRecordVolume.setImageResource(R.mipmap.voice_status_5);
                break;
            case 7:
                ivRecordVolume.setImageResource(R.mipmap.voice_status_5);
                break;
            default:
                break;
        }
    }

}
