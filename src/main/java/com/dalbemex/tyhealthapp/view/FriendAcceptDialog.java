/*
 * Shows a request or notice held in a TablePrivateMsg as a sized dialog with the sender's
 * portrait, name and a message line. It hands the message back through FriendAcceptListener when
 * the user refuses or accepts. The constructor only stores the context, listener and message, and
 * views are looked up and filled in onCreate. Either button calls its listener method first and
 * then dismisses the dialog.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalbemex.base.enumeration.MajorEventType;
import com.dalbemex.base.table.TablePrivateMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.Resolution;

public class FriendAcceptDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private FriendAcceptListener listener;
    private CircleImageView ivHead;
    private TextView tvName;
    private TextView tvMsg;
    private Button btnRefuse;
    private Button btnAccept;

    private TablePrivateMsg privateMsg;


    /**
     * privateMsg must not be null, because onCreate reads its portrait, type, name and text
     * without checks.
     */
    public FriendAcceptDialog(Context context, FriendAcceptListener onClickListener, TablePrivateMsg privateMsg) {
        super(context, R.style.UIAlertViewStyle);
        this.mContext = context;
        this.listener = onClickListener;
        this.privateMsg = privateMsg;
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_friend_accept);
        ivHead = (CircleImageView) findViewById(R.id.ivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        btnRefuse = (Button) findViewById(R.id.btnRefuse);
        btnAccept = (Button) findViewById(R.id.btnAccept);

        // Window size, view sizes and margins below are passed through Resolution rather than set
        // as raw pixels, so the dialog is 480 by 610 units before scaling.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Resolution.getInstance().getRateWidth(480);
        lp.height = Resolution.getInstance().getRateHeight(600 + 10);
        dialogWindow.setAttributes(lp);
        Resolution.getInstance().setViewParms(ivHead, 192, 192);
        ivHead.setBorderWidth(Resolution.getInstance().getRateHeight(16));
        Resolution.setViewMargin(ivHead, 0, 50, 0, 0);

        Resolution.setViewMargin(tvName, 0, 24, 0, 0);

        Resolution.setViewMargin(tvMsg, 0, 45, 0, 0);

        Resolution.setViewMargin(btnRefuse, 30, 45, 0, 0);
        Resolution.setViewMargin(btnAccept, 20, 45, 0, 0);

        Resolution.getInstance().setViewParms(btnRefuse, 200, 80);
        Resolution.getInstance().setViewParms(btnAccept, 200, 80);

        btnAccept.setOnClickListener(this);
        btnRefuse.setOnClickListener(this);

        BitmapUtil.displayImage(privateMsg.getMsgPortrait(), ivHead, 1);

        // The text shown depends on the message type; for a type outside these three, tvMsg keeps
        // whatever text its layout gives it.
        if (privateMsg.getMsgType() == MajorEventType.APPLY.value()) {
            String msg = String.format("%s选择您为%s，您是否接受", privateMsg.getMsgName(), privateMsg.getRemark());
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // The span ends six characters before the end of msg, which is the length of the fixed
            // suffix after the remark; with a 2-character remark in a 20-character msg it covers
            // characters 12 to 14, the remark itself.
            builder.setSpan(redSpan, msg.length() - (privateMsg.getRemark().length() + 6), msg.length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMsg.setText(privateMsg.getRemark());
        } else if (privateMsg.getMsgType() == MajorEventType.MANUAL_MEMBER.value()) {
            tvMsg.setText(privateMsg.getMsgContent());
        } else if (privateMsg.getMsgType() == MajorEventType.HEALTH_ALERT.value()) {
            tvMsg.setText(privateMsg.getMsgContent());
        }
        tvName.setText(privateMsg.getMsgName());
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons register this listener, so any other id falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.btnRefuse:
                listener.onRefuse(privateMsg);
                dismiss();
                break;
            case R.id.btnAccept:
                listener.onAccept(privateMsg);
                dismiss();
                break;
        }
    }

    /**
     * Implemented by whoever opens the dialog; each method receives the same message object that
     * was passed to the constructor.
     */
    public interface FriendAcceptListener {
        void onAccept(TablePrivateMsg privateMsg);

        void onRefuse(TablePrivateMsg privateMsg);
    }
}
