/*
 * Dialog that shows a name and, on its button, closes and opens InoculateBookActivity with the
 * stored partyId under the "childPartyId" extra. Both constructors only store name and partyId,
 * and onCreate builds the views from them.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.InoculateBookActivity;

public class MaintainBabySuccessDialog extends Dialog implements View.OnClickListener {

    private Button btnVacc;
    private TextView tvName;
    private String name;
    private String partyId;

    public MaintainBabySuccessDialog(Context context, String name, String partyId){
        super(context);
        this.name = name;
        this.partyId = partyId;
    }

    public MaintainBabySuccessDialog(Context context, int themeResId, String name, String partyId) {
        super(context, themeResId);
        this.name = name;
        this.partyId = partyId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views exist only after this call, so the lookups below must follow it; the name is set
        // once here and later field changes are not shown.
        setContentView(R.layout.dialog_maintain_baby_success);

        btnVacc = (Button) findViewById(R.id.btnVacc);
        btnVacc.setOnClickListener(this);

        tvName = (TextView) findViewById(R.id.tvName);
        tvName.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnVacc://查看疫苗
                // Dismissed first, so the dialog is gone before the next screen starts.
                dismiss();
                Intent intent = new Intent(getContext(),InoculateBookActivity.class);
                intent.putExtra("childPartyId",partyId);
                getContext().startActivity(intent);

                break;
        }
    }
}
