/*
 * Edits a child's family name and given name and returns them to the calling screen. The fields
 * are prefilled from the firstName and lastName extras, and the title-bar confirm button validates
 * both. If they pass, the screen finishes with RESULT_OK and the trimmed values as newFirstName
 * and newLastName.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.RexCheckUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

public class BabyNameChangeActivity extends BaseActivity implements View.OnClickListener {

    public static final int RESULTCODECHANGENAME = 10001;
    private ImageView imgBack;
    private EditText etFamilyName,etName;
    private TextView titleRight;


    @Override
    public int setLayout() {
        return R.layout.activity_change_baby_name;
    }

    @Override
    public void findView() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.change_name));
        titleRight = (TextView) findViewById(R.id.titleRight);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(getString(R.string.confirm));
        etFamilyName = (EditText) findViewById(R.id.etFamilyName);
        etName = (EditText) findViewById(R.id.etName);
        imgBack = (ImageView) findViewById(R.id.imgBack);
    }

    @Override
    public void setListener() {
        titleRight.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        Intent intent = getIntent();
        String firstName = intent.getStringExtra("firstName");
        String lastName = intent.getStringExtra("lastName");
        // The family name field takes lastName and the given name field takes firstName, matching
        // how the caller builds the shown name.
        etFamilyName.setText(lastName);
        etName.setText(firstName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                // Leaving by the back image sets no result, so the caller gets no RESULT_OK and
                // keeps the old names.
                finish();
                break;
            case R.id.titleRight:
                // Checks run family name first, then given name, each for empty and then for
                // format; the first failing check shows its toast and returns without a result.
                // Both fields go through the same rexCheckFamilyName test.
                if (TextUtils.isEmpty(etFamilyName.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_lastname));
                    return;
                }
                if (!RexCheckUtil.rexCheckFamilyName(etFamilyName.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_lastname));
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_firstname));
                    return;
                }
                if (!RexCheckUtil.rexCheckFamilyName(etName.getText().toString().trim())) {
                    ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_firstname));
                    return;
                }
                Intent intent = new Intent();
                // Values are trimmed again here, so the returned names match what passed
                // validation, e.g. " Ming " returns "Ming".
                intent.putExtra("newFirstName",etName.getText().toString().trim());
                intent.putExtra("newLastName",etFamilyName.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
