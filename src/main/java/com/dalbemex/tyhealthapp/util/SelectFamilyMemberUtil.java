/*
 * Shows a one-column picker of family members and reports the index of the chosen entry. The
 * constructor builds the display labels once from the member list. show() builds the picker lazily
 * on its first call and reuses it afterwards.
 */
package com.dalbemex.tyhealthapp.util;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dalbemex.base.model.family.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectFamilyMemberUtil {

    private OptionsPickerView pvOptions;
    private Context mContext;
    private SelectListener listener;
    private ArrayList<String> membersNickname;//家庭成员昵称
    private int memberId;

    public SelectFamilyMemberUtil(Context mContext,
                                  SelectListener listener, List<MemberInfo> members) {
        this.mContext = mContext;
        this.listener = listener;
        // The field has no initializer, so this check always creates the list.
        if (membersNickname == null) {
            membersNickname = new ArrayList<String>();
        }
        for (int i = 0; i < members.size(); i++) {
            // The first member is always labelled "自己". Every other member is shown as call name,
            // "-", last name and first name. Labels keep the member order, so the reported index
            // maps back into the members list.
            if (i == 0) {
                membersNickname.add("自己");
            } else {
                membersNickname.add(members.get(i).getFamilyCallName() + "-" + members.get(i).getLastName() + members.get(i).getFirstName());
            }
        }

    }

    public void show() {
        if (pvOptions == null) {
            initSelectFamilyMember();
        }
        if (pvOptions != null && !pvOptions.isShowing()) {
            pvOptions.show();
        }
    }

    public void initSelectFamilyMember() {

        pvOptions = new OptionsPickerView.Builder(mContext,
                new OptionsPickerView.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int options2,
                                                int options3, View v) {
                        // Ignores an index outside the label list.
                        if (options1 < membersNickname.size()) {
                            // This is the position in the list, not an id taken from MemberInfo.
                            memberId = options1;
                            if (listener != null) {
                                listener.onSelect(memberId);
                            }
                        }
                    }
                }).setTitleText("选择归属人")
                .setSelectOptions(0).build();
        pvOptions.setPicker(membersNickname);

    }

    public interface SelectListener {
        void onSelect(int position);
    }
}
