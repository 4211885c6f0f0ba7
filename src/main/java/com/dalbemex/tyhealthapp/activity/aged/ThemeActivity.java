/*
 * Lets the user choose between the normal theme and the aged theme. The stored "isAged" preference
 * decides the activity theme, the colours of the title bar and the button, and which option is
 * highlighted at first. Tapping one of the two option layouts changes only the isAged field and
 * the highlight. The submit button saves that field to the preference and restarts the app in a
 * fresh task, at MainActivity for normal or at OlderHallActivity for aged.
 */
package com.dalbemex.tyhealthapp.activity.aged;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.activity.olduniversity.OlderHallActivity;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

public class ThemeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layoutHome;
    private LinearLayout layoutAged;
    private ImageView ivFamily;
    private ImageView ivOld;
    private ImageView ivSelectNormal;
    private ImageView ivSelectAged;
    private TextView tvName;
    private TextView tvDesc;
    private Button btnSubmit;
    /**
     * The pending choice; it starts from the stored preference and is saved only when the submit
     * button is pressed.
     */
    private boolean isAged;
    LinearLayout lyTitleBar;

    @Override
    public int setLayout() {
        // setTheme affects only views inflated after it, so the theme is applied here, before the
        // layout id is handed back for inflation.
        if(SharedPreUtil.getInstance().getBoolData("isAged")) {
            setTheme(R.style.AppOlderTheme);
        } else {
            setTheme(R.style.AppThemeBaby);
        }
        return R.layout.activity_theme;
    }

    @Override
    public void findView() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // Both branches find the same title bar; only the colour resource differs with the stored
        // mode.
        if(SharedPreUtil.getInstance().getBoolData("isAged")) {
            lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
            lyTitleBar .setBackgroundColor(ContextCompat.getColor(this, R.color.c009694));
            btnSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.c009694));
        } else {
            lyTitleBar = (LinearLayout) findViewById(R.id.lyTitleBar);
            lyTitleBar .setBackgroundColor(ContextCompat.getColor(this, R.color.c009dd9));
            btnSubmit.setBackgroundColor(ContextCompat.getColor(this, R.color.c009dd9));
        }
        layoutHome = (LinearLayout) findViewById(R.id.layoutHome);
        layoutAged = (LinearLayout) findViewById(R.id.layoutAged);
        ivFamily = (ImageView) findViewById(R.id.ivFamily);
        ivOld = (ImageView) findViewById(R.id.ivOld);
        ivSelectNormal = (ImageView) findViewById(R.id.ivSelectNormal);
        ivSelectAged = (ImageView) findViewById(R.id.ivSelectAged);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDesc = (TextView) findViewById(R.id.tvDesc);
    }

    @Override
    public void setListener() {
        layoutHome.setOnClickListener(this);
        layoutAged.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        setAppTitle("主题");
        // The highlight and the isAged field are set together, so submitting saves the option that
        // is shown.
        if(SharedPreUtil.getInstance().getBoolData("isAged")) {
            selectedAgedView();
            isAged = true;
        } else {
            selectedNormalView();
            isAged = false;
        }
    }

    /**
     * Marks the normal option: the trans_b3 colour covers the family image, the aged image is
     * cleared, only the normal tick shows, and both texts describe the normal mode.
     */
    private void selectedNormalView() {
        ivFamily.setImageResource(R.color.trans_b3);
        ivOld.setImageResource(R.color.transparent);
        ivSelectAged.setVisibility(View.GONE);
        ivSelectNormal.setVisibility(View.VISIBLE);
        tvName.setText(R.string.normal_introduce);
        tvDesc.setText(R.string.normal_introduce_desc);
    }
    /**
     * Mirror of selectedNormalView for the aged option, with trans_b3 on the old image and the
     * aged tick and texts.
     */
    private void selectedAgedView() {
        ivFamily.setImageResource(R.color.transparent);
        ivOld.setImageResource(R.color.trans_b3);
        ivSelectAged.setVisibility(View.VISIBLE);
        ivSelectNormal.setVisibility(View.GONE);
        tvName.setText(R.string.aged_introduce);
        tvDesc.setText(R.string.aged_introduce_desc);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The pending choice, not the stored value, decides what is saved and which home
                // screen opens.
                if(!isAged) {
                    finish();
                    SharedPreUtil.getInstance().putData("isAged", false);
                    Intent intent = new Intent(this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task, so no screen built with the old theme stays behind the new root.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    finish();
                    SharedPreUtil.getInstance().putData("isAged", true);
                    Intent intent = new Intent(this, OlderHallActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                break;
            // Selecting an option only changes the highlight and the pending field; nothing is
            // written until submit.
            case R.id.layoutHome:
                selectedNormalView();
                isAged = false;
                break;
            case R.id.layoutAged:
                selectedAgedView();
                isAged = true;
                break;
        }
    }
}
