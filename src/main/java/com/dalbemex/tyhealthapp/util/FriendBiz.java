/*
 * Keeps check state for friends shown in groups, where each FriendExpandBean holds its own list of
 * Friend objects. selectOne toggles one friend and recomputes that group's flag. selectGroup
 * toggles a group and sets every friend in it to match. Both then return whether every group is
 * selected. getShoppingCount counts the selected friends, and hasSelectedGoods tests whether that
 * count is non-zero.
 */
package com.dalbemex.tyhealthapp.util;

import android.widget.ImageView;

import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.debug.FriendExpandBean;
import com.dalbemex.tyhealthapp.R;

import java.util.List;

public class FriendBiz {


    /**
     * Shows the selected or unselected radio icon for b and returns b, so a caller can set the
     * icon and keep the value in one expression.
     */
    public static boolean checkItem(boolean b,ImageView ivCheck) {
        if (b) {
            ivCheck.setImageResource(R.mipmap.select_radio_selected);
        }else{
            ivCheck.setImageResource(R.mipmap.radio_claret_icon);
        }
        return b;
    }



    public static boolean selectOne(List<FriendExpandBean> list,
                                    int groudPosition, int childPosition) {
        boolean isSelected = !list.get(groudPosition).getFriends()
                .get(childPosition).isChildSelected;
        list.get(groudPosition).getFriends().get(childPosition).isChildSelected = isSelected;
        // A group is selected exactly when all its friends are. With three friends, checking the
        // third after the first two marks the group, and unchecking any one clears it.
        boolean isSelectCurrentGroup = isSelectAllChild(list.get(groudPosition).getFriends());
        list.get(groudPosition).setIsGroupSelected(isSelectCurrentGroup);
        // True only when every group is marked; an empty list counts as all selected.
        boolean isSelectAll = isSelectAllGroup(list);
        return isSelectAll;
    }

    public static boolean selectGroup(List<FriendExpandBean> list,
                                      int groupPosition) {

        // Flips the group flag, then copies it to every child, so a partly selected group (flag
        // false) becomes fully selected.
        boolean isSelected = list.get(groupPosition).isGroupSelected() ? false
                : true;
        list.get(groupPosition).setIsGroupSelected(isSelected);
        for (int i = 0; i < list.get(groupPosition).getFriends().size(); i++) {
            list.get(groupPosition).getFriends().get(i).isChildSelected = isSelected;
        }
        boolean isSelectAll = isSelectAllGroup(list);
        return isSelectAll;
    }

    private static boolean isSelectAllChild(List<Friend> list) {
        boolean result = true;
        for (int i = 0; i < list.size(); i++) {
            boolean isSelectGroup = list.get(i).isChildSelected;
            if (!isSelectGroup) {
                result = false;
                break;
            }
        }
        return result;
    }

    private static boolean isSelectAllGroup(List<FriendExpandBean> list) {
        boolean result = true;
        for (int i = 0; i < list.size(); i++) {
            boolean isSelectGroup = list.get(i).isGroupSelected();
            if (!isSelectGroup) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 获取选中的好友个数
     */
    public static String getShoppingCount(List<FriendExpandBean> listGoods) {
        // The count is kept as a decimal string and increased through DecimalUtil.add. For
        // example, two selected friends in one group and one in another add "1" to "0" three
        // times.
        String selectedCount = "0";

        for (int i = 0; i < listGoods.size(); i++) {
            for (int j = 0; j < listGoods.get(i).getFriends().size(); j++) {
                boolean isSelectd = listGoods.get(i).getFriends().get(j).isChildSelected;
                if (isSelectd) {
                    selectedCount = DecimalUtil.add(selectedCount, "1");
                }
            }
        }
        return selectedCount;
    }

    /**
     * 是否有选中的好友
     */
    public static boolean hasSelectedGoods(List<FriendExpandBean> listGoods) {
        String count = getShoppingCount(listGoods);
        // Compares against the literal "0", which is also what getShoppingCount returns when no
        // friend is selected.
        return !"0".equals(count);
    }

}
