/*
 * Edits one text field of a family tree passed under the "familyTree" extra, picked by the
 * "editType" extra: 0 for generation names, 1 for clan rules, 2 for the description. setListener
 * loads the tree, fills the field and, for type 0, adds input filters; underCreate then makes the
 * field read-only for non-administrators, so setListener must run first because it sets
 * familyTree. On the complete button the text is checked, written into the tree, and the whole
 * tree is sent as JSON to updateFamilyTree; success posts an UpdateFamilyInfo event and closes the
 * screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.FamilyTree;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * 家族信息的编辑
 */

public class FamilyInfoEditActivity extends BaseActivity implements View.OnClickListener,ResponseListener {

    @ViewInject(id = R.id.titleRight)
    TextView tvCompletion;
    @ViewInject(id = R.id.etContent)
    EditText etContent;

    /**
     * 0, 1 or 2; any other value leaves the title null and makes the complete button save nothing.
     */
    private int editType;
    private String titleText;
    private FamilyTree familyTree;
    /**
     * Request code for updateFamilyTree, matched by onSuccess; inside this class the bare name
     * means this constant, not EventBusCode.UpdateFamilyInfo.
     */
    private static final int UpdateFamilyInfo = 0;

    @Override
    public int setLayout() {
        return R.layout.acitivty_family_info_edit;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        /**
         * 获取一些初始的值
         */
        editType = this.getIntent().getIntExtra("editType", 0);
        familyTree = (FamilyTree) this.getIntent().getSerializableExtra("familyTree");

        if (null == familyTree){
            finish();
            ToastUtils.getInstance().showToast(getString(R.string.request_datas_error));
        }
        /**
         * 根据titele类型，进行初始化必要的参数
         */
        if (editType == 0) {
            titleText = getString(R.string.family_eitjiazu);
            etContent.setHint(getString(R.string.please_modify_family_generation_name));
            etContent.setText(familyTree.getFamilySenior());
        } else if (editType == 1) {
            titleText = getString(R.string.family_eitjiaxun);
            etContent.setHint(getString(R.string.please_modify_family_precep_rules));
            etContent.setText(familyTree.getClanRegulations());
        } else if (editType == 2) {
            if (!TextUtils.isEmpty(familyTree.getFamilyName())) {
                titleText = String.format(getString(R.string.which_family_introduction),familyTree.getFamilyName());
            } else {
                titleText = getString(R.string.family_introduction);
            }
            etContent.setHint(getString(R.string.please_modify_family_introduction));
            etContent.setText(familyTree.getDescription());
        }

        setAppTitle(titleText);
        boolean isAdmin = checkIsAdmin(CWGlobal.instance().getUser().MOBILE);
        // Only administrators get the completion label and a visible button.
        if(isAdmin){
            tvCompletion.setText(getString(R.string.complete));
            tvCompletion.setVisibility(View.VISIBLE);
        }
        tvCompletion.setOnClickListener(this);
        //将光标移动到最后
        etContent.setSelection(etContent.getText().length());

        //设置家族字数限制
        if (editType == 0) {
            // Filters are set after setText, so the loaded text is not checked. The length filter
            // caps the field at 300 characters; the second filter accepts insertions made only of
            // CJK ideographs in U+4E00 to U+9FA5, accepts runs of space, comma, full-width comma
            // or enumeration comma once the field has text, and drops anything else. Into an empty
            // field a separator or Latin letter is dropped with a toast; after a name a comma is
            // kept and a letter silently dropped.
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300),new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    String temp = etContent.getText().toString();
                    if (!source.toString().matches("[\u4E00-\u9FA5]+")) {
                        if (TextUtils.isEmpty(temp)) {
                            ToastUtils.getInstance().showToast(getString(R.string.please_input_chinese_generation_name), Toast.LENGTH_SHORT);
                            return "";
                        }
                        if (source.toString().matches("[ ,，、]+")) {
                            return null;
                        }
                        return "";
                    }
                    return null;
                }
            }});
        }
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // Non-administrators see the text but cannot focus or edit it, and the complete button is
        // hidden.
        boolean isAdmin = checkIsAdmin(CWGlobal.instance().getUser().MOBILE);
        if(!isAdmin){
            etContent.setFocusable(false);
            etContent.setFocusableInTouchMode(false);
            tvCompletion.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断是不是管理员
     */
    private boolean checkIsAdmin(String userLoginId) {
        // Returns true at the first administrator whose login id matches; an empty list gives
        // false.
        for(int i = 0; i<familyTree.getAdmintrators().size(); i++) {
            if(userLoginId.equals(familyTree.getAdmintrators().get(i).getUserLoginId())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titleRight:
                //判断编辑内容和编辑框中内容
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtils.getInstance().showToast(getString(R.string.input_can_not_empty));
                    return;
                }
                /**
                 * 根据不同情况，处理各自逻辑
                 */
                if (editType == 0) {
                    //正则表达式
                    String regEx = "、|,|，|\\s+";
                    //得到要解析的字段
                    String[] strAry = etContent.getText().toString().trim().split(regEx);
                    // Normalises the names: the text is trimmed and split on enumeration commas,
                    // commas, full-width commas or whitespace runs; empty pieces are skipped, a
                    // piece longer than 3 characters is cut to its first character, and a piece
                    // already found anywhere in the built string is skipped. Example: "AB
                    // CDEF,AB,G" gives AB, then C, skips AB, then G, so "AB,C,G".
                    StringBuilder sb = new StringBuilder();
                    if (strAry.length > 0) {
                        for (int i = 0; i < strAry.length; i++) {
                            if (!TextUtils.isEmpty(strAry[i])) {
                                String substring = strAry[i];
                                if (substring.length() > 3) {
                                    substring = substring.substring(0,1);
                                }
                                if (!sb.toString().contains(substring)) {
                                    // The comma is left out only at the last index, so a final
                                    // piece that is empty or a duplicate leaves a trailing comma,
                                    // e.g. "A,B,A" becomes "A,B,".
                                    if (i == strAry.length - 1) {
                                        sb.append(substring);
                                    } else {
                                        sb.append(substring + ",");
                                    }
                                }
                            }
                        }
                    }
                    familyTree.setFamilySenior(sb.toString());
                    // The entire tree, with the new value, is sent as JSON under the local request
                    // code.
                    HttpRequest.updateFamilyTree(JSON.toJSONString(familyTree), UpdateFamilyInfo, this, this);
                } else if (editType == 1) {
                    // The trim check rejects whitespace-only text that passed the first empty
                    // check; the stored value below keeps its surrounding spaces.
                    if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                        ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_family_instructions));
                        return;
                    }
                    familyTree.setClanRegulations(etContent.getText().toString());
                    HttpRequest.updateFamilyTree(JSON.toJSONString(familyTree), UpdateFamilyInfo, this, this);
                } else if (editType == 2) {
                    if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
                        ToastUtils.getInstance().showToast(getString(R.string.please_input_correct_family_vegas));
                        return;
                    }
                    familyTree.setDescription(etContent.getText().toString());
                    HttpRequest.updateFamilyTree(JSON.toJSONString(familyTree), UpdateFamilyInfo, this, this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int code, String result) {
        switch (code) {
            // Event code UpdateFamilyInfo must stay equal to the case that FamilyCelebrityActivity
            // reloads on.
            case UpdateFamilyInfo:
                // notify listeners that the family tree changed
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFamilyInfo));
                ToastUtils.getInstance().showToast(getString(R.string.modify_success));
                finish();
                break;
        }
    }

    /**
     * Failures are ignored: the screen stays open and the tree object already holds the new text.
     */
    @Override
    public void onFailure(int code, String msg) {

    }

}
