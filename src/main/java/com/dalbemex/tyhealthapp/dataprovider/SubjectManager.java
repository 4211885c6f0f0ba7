/*
 * Builds a fixed bank of 36 picture quiz items and returns a random draw of 10 distinct ones. Each
 * item pairs an image file name and drawable resource with a comma-separated option list and a
 * final int. In every entry that int is one of the list's indexes, 0 to 2. The bank is rebuilt on
 * each call, so no state is shared between calls and each call gets new SubjectBean objects.
 */
package com.dalbemex.tyhealthapp.dataprovider;

import com.dalbemex.base.model.SubjectBean;
import com.dalbemex.tyhealthapp.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * 游戏题库管理器
 */
public class SubjectManager {
    /**
     * Static and stateless. Each call returns exactly 10 items in draw order, because the bank of
     * 36 is larger than the cap of 10.
     */
    public static ArrayList<SubjectBean> getNewGroup() {

        ArrayList<SubjectBean> options = new ArrayList<>();

        // Options are index&label pairs joined by commas. For example, "0&27,1&17,2&22" gives
        // labels 27, 17 and 22 at indexes 0, 1 and 2, and the final argument, 1 here, lies in that
        // same 0–2 range.
        options.add(new SubjectBean(1, "", "cb1.jpg", R.mipmap.hg_cb1,
                "0&27,1&17,2&22", 1));

        options.add(new SubjectBean(2, "", "cb2.jpg", R.mipmap.hg_cb2,
                "0&628,1&888,2&608", 0));

        options.add(new SubjectBean(3, "", "cb3.jpg", R.mipmap.hg_cb3,
                "0&8,1&4,2&6", 1));

        options.add(new SubjectBean(4, "", "cb4.jpg", R.mipmap.hg_cb4,
                "0&方形,1&圆形,2&三角形", 1));

        options.add(new SubjectBean(5, "", "cb5.jpg", R.mipmap.hg_cb5,
                "0&三角形,1&圆形,2&五角星", 0));

        options.add(new SubjectBean(6, "", "cb6.jpg", R.mipmap.hg_cb6,
                "0&7,1&6,2&8", 1));
        options.add(new SubjectBean(7, "", "cb7.jpg", R.mipmap.hg_cb7,
                "0&燕子,1&蝴蝶,2&蜻蜓", 0));
        options.add(new SubjectBean(8, "", "cb8.jpg", R.mipmap.hg_cb8,
                "0&蝴蝶,1&蜻蜓,2&燕子", 0));
        options.add(new SubjectBean(9, "", "cb9.jpg", R.mipmap.hg_cb9,
                "0&猫,1&鸡,2&鹅", 0));

        options.add(new SubjectBean(10, "", "cb10.jpg", R.mipmap.hg_cb10,
                "0&蜻蜓,1&燕子,2&蝴蝶", 0));

        options.add(new SubjectBean(11, "", "cb11.jpg", R.mipmap.hg_cb11,
                "0&PEACE,1&902,2&19812", 2));

        options.add(new SubjectBean(12, "", "cb12.jpg", R.mipmap.hg_cb12,
                "0&4327,1&1237,2&4234", 1));

        options.add(new SubjectBean(13, "", "cb13.jpg", R.mipmap.hg_cb13,
                "0&56,1&69,2&869", 2));
        options.add(new SubjectBean(14, "", "cb14.jpg", R.mipmap.hg_cb14,
                "0&88,1&89,2&52", 1));

        options.add(new SubjectBean(15, "", "cb15.jpg", R.mipmap.hg_cb15,
                "0&888,1&808,2&809", 2));

        options.add(new SubjectBean(16, "", "cb16.jpg", R.mipmap.hg_cb16,
                "0&4327,1&4284,2&1327", 1));

        options.add(new SubjectBean(17, "", "cb17.jpg", R.mipmap.hg_cb17,
                "0&鹿,1&马,2&牛", 2));

        options.add(new SubjectBean(18, "", "cb18.jpg", R.mipmap.hg_cb18,
                "0&鹿,1&牛,2&马", 2));

        options.add(new SubjectBean(19, "", "cb19.jpg", R.mipmap.hg_cb19,
                "0&890,1&808,2&809", 0));

        options.add(new SubjectBean(20, "", "cb20.jpg", R.mipmap.hg_cb20,
                "0&牛,1&马,2&拖拉机", 2));

        options.add(new SubjectBean(21, "", "cb21.jpg", R.mipmap.hg_cb21,
                "0&9088,1&9068,2&9668", 1));

        options.add(new SubjectBean(22, "", "cb22.jpg", R.mipmap.hg_cb22,
                "0&马,1&鹿,2&牛", 0));

        options.add(new SubjectBean(23, "", "cb23.jpg", R.mipmap.hg_cb23,
                "0&RED,1&BEE,2&BED", 0));

        options.add(new SubjectBean(24, "", "cb24.jpg", R.mipmap.hg_cb24,
                "0&马,1&羊,2&牛", 2));

        options.add(new SubjectBean(25, "", "cb25.jpg", R.mipmap.hg_cb25,
                "0&9,1&698,2&6", 1));
        options.add(new SubjectBean(26, "", "cb26.jpg", R.mipmap.hg_cb26,
                "0&38,1&36,2&30", 1));
        options.add(new SubjectBean(27, "", "cb27.jpg", R.mipmap.hg_cb27,
                "0&00,1&66,2&88", 1));

        options.add(new SubjectBean(28, "", "cb28.jpg", R.mipmap.hg_cb28,
                "0&6,1&8,2&9", 0));

        options.add(new SubjectBean(29, "", "cb29.jpg",R.mipmap.hg_cb29,
                "0&8,1&9,2&6", 1));

        options.add(new SubjectBean(30, "", "cb30.jpg", R.mipmap.hg_cb30,
                "0&86,1&806,2&06", 1));
        options.add(new SubjectBean(31, "", "cb31.jpg", R.mipmap.hg_cb31,
                "0&3,1&2,2&7", 0));

        options.add(new SubjectBean(32, "", "cb32.jpg", R.mipmap.hg_cb32,
                "0&6,1&5,2&9", 1));
        options.add(new SubjectBean(33, "", "cb33.jpg", R.mipmap.hg_cb33,
                "0&689,1&69,2&89", 0));
        options.add(new SubjectBean(34, "", "cb34.jpg", R.mipmap.hg_cb34,
                "0&鸭子,1&金鱼,2&公鸡", 1));
        options.add(new SubjectBean(35, "", "cb35.jpg", R.mipmap.hg_cb35,
                "0&兔子,1&公鸡,2&金鱼", 0));
        options.add(new SubjectBean(36, "", "cb36.jpg", R.mipmap.hg_cb36,
                "0&8,1&6,2&9", 1));
        // Picks are appended in draw order, so the order of the result is itself random.
        ArrayList<SubjectBean> newOptions = new ArrayList<>();
        Random random = new Random();
        // Pool of positions in options that have not been picked yet. Removing a slot after each
        // pick is what keeps the draw free of repeats.
        ArrayList<Integer> randonData = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            randonData.add(i);
        }
        int randomIndex;
        int slot;
        for (int i = 0; i < options.size(); i++) {
            // Maps a value in 0–999 onto a slot of the shrinking pool. For example, 500 % 36 = 32
            // on the first pass picks options[32], the item with id 33, and the next pass then
            // works on 35 entries.
            slot = random.nextInt(1000) % randonData.size();
            randomIndex = (int) randonData.get(slot);
            SubjectBean subjectBean = options.get(randomIndex);
            newOptions.add(subjectBean);
            // The cap is checked before the removal, so the loop stops right after the tenth pick
            // with only nine slots removed, and the loop bound of 36 is never reached.
            if (newOptions.size() >= 10) {
                break;
            }
            // slot is an int, so this removes by slot rather than by value.
            randonData.remove(slot);
        }
        return newOptions;
    }
}
