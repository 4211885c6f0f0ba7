package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalbemex.tyhealthapp.R;

/**
 * Tells the user how invoices are issued (the "?" beside the invoice type); its button closes it.
 */
public class InvoiceTipDialog extends Dialog {

    public InvoiceTipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_invoice_tip);
        findViewById(R.id.btnInvoiceTipOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
