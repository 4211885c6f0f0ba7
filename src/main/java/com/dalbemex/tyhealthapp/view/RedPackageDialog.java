/*
 * Shows a popup announcing a received voucher. The constructor only stores the strings; onCreate
 * inflates the layout, fills the title, message and amount views, and wires the two buttons. When
 * a voucher id is present, the amount line is rebuilt as the amount, a currency unit and the
 * voucher title, with the amount drawn 1.5 times larger. The confirm button runs a login check
 * and, on success, opens MyCardActivity. Both buttons dismiss the dialog.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MyCardActivity;
import com.dalbemex.tyhealthapp.util.MyUtils;

public class RedPackageDialog extends Dialog {

    /**
     * Kept so the confirm listener can start the card activity after onCreate has returned.
     */
    private Context mContext;
    private TextView tvConfirm;
    private TextView tvCardContent;
    private TextView tvTitle;
    private ImageView delete;
    private TextView tvMessage;

    private String message;
    private String cardContent;
    private String voucherEnumId;
    private String voucherTitle;
    private String title;

    private final String VC_TP_COUPON = "VC_TP_COUPON";
    private final String VC_TP_VOUCHER = "VC_TP_VOUCHER";

    public RedPackageDialog(Context context, String voucherEnumId, String message, String cardContent, String voucherTitle, String title) {
        // The dialog takes its look from the UIAlertViewStyle theme, not the default dialog theme.
        super(context, R.style.UIAlertViewStyle);
        this.mContext = context;
        this.message = message;
        this.cardContent = cardContent;
        this.voucherEnumId = voucherEnumId;
        this.voucherTitle = voucherTitle;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_package);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvCardContent = (TextView) findViewById(R.id.tvCardContent);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        delete = (ImageView) findViewById(R.id.close);

        // Each text overrides the layout's default only when it is non-empty, so a null or empty
        // argument leaves the text defined in the layout.
        if (!TextUtils.isEmpty(cardContent)) tvCardContent.setText(cardContent);
        if (!TextUtils.isEmpty(message)) tvMessage.setText(message);
        if (!TextUtils.isEmpty(title)) tvTitle.setText(title);

        // This path replaces the plain amount set just above. cardContent must be non-null here,
        // because its length bounds the enlarged span.
        if (!TextUtils.isEmpty(voucherEnumId)) {
            if (VC_TP_COUPON.equalsIgnoreCase(VC_TP_COUPON)) {
                // Example: cardContent "50" and voucherTitle "代金券" give "50 元 代金券".
                SpannableString spannableString = new SpannableString(cardContent + " 元 " + voucherTitle);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                // The span covers indices 0 up to cardContent.length(), so only "50" in the
                // example is drawn at 1.5 times size. INCLUSIVE_EXCLUSIVE means text inserted at
                // the start would join the span, while text inserted at its end would not.
                spannableString.setSpan(sizeSpan, 0, cardContent.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                tvCardContent.setText(spannableString);
                tvConfirm.setText("进入卡券包查看 >>");

            } else if (VC_TP_VOUCHER.equalsIgnoreCase(VC_TP_VOUCHER)) {

                SpannableString spannableString = new SpannableString(cardContent + " 元 " + voucherTitle);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                spannableString.setSpan(sizeSpan, 0, cardContent.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                tvCardContent.setText(spannableString);
                tvConfirm.setText("进入卡券包查看 >>");
            }
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VC_TP_COUPON.equalsIgnoreCase(VC_TP_COUPON)) {
                    // The card page is started only when the login check returns true.
                    if (MyUtils.getInstance().checkIsLogin(RedPackageDialog.this.getContext(), true)) {
                        // The intent is built from the application's last activity, but it is
                        // launched through the dialog's stored context.
                        mContext.startActivity(new Intent(CWApplication.getLastActivity(), MyCardActivity.class));
                    }
                } else if (VC_TP_VOUCHER.equalsIgnoreCase(VC_TP_VOUCHER)) {
                    if (MyUtils.getInstance().checkIsLogin(RedPackageDialog.this.getContext(), true)) {
                        mContext.startActivity(new Intent(CWApplication.getLastActivity(), MyCardActivity.class));
                    }
                }
                // Runs whether or not the login check passed, so the dialog closes in every case.
                RedPackageDialog.this.dismiss();
            }
        });

        // The close icon dismisses the dialog without any other action.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedPackageDialog.this.dismiss();
            }
        });
    }
}
