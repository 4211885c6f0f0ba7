/*
 * Shows a dialog with one text field and a confirm button, built from add_family_view, with its
 * width scaled from 540 design units. On confirm it clears the field and dismisses itself. It then
 * passes the typed text to the listener registered through setClicklistener, but only when the
 * text is not empty.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

public class InputFamilyDialog extends Dialog {

    private EditText etText;
    private Button btnConfirm;
    private Context context;

    public InputFamilyDialog(Context context) {
        super(context, R.style.UIAlertViewStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    /**
     * Called from onCreate, so the views exist only once the dialog has been created, normally on
     * its first show.
     */
    public void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.add_family_view,null);
        setContentView(view);
        etText = (EditText)view.findViewById(R.id.etText);
        btnConfirm = (Button)view.findViewById(R.id.btnConfirm);
        // Button width is set in design units (110), scaled by Resolution.
        Resolution.getInstance().setViewWidth(btnConfirm, 110);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Resolution.getInstance().getRateWidth(540);
        dialogWindow.setAttributes(lp);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String string = etText.getText().toString();
                // The field is cleared before dismissing, so a reopened dialog starts empty. An
                // empty entry closes the dialog with no callback, while whitespace-only text is
                // still delivered.
                etText.setText("");
                dismiss();
                if (TextUtils.isEmpty(string)){
                    return ;
                }else {
                    // The listener is optional; without one, confirm only closes the dialog.
                    if (clickListenerInterface != null){
                        clickListenerInterface.doConfirm(string);
                    }
                }
            }
        });
    }
    private ClickListenerInterface clickListenerInterface;

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm(String item);
    }
}
