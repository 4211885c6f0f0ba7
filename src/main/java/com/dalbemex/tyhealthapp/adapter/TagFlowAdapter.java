/*
 * Shows tag categories as pages of a pager, one TagFlowLayout of tags per category, and tracks a
 * single selected tag across all pages. instantiateItem builds each page and records its tag views
 * in layoutTagCategory, which every page's click handler shares. A tap restyles the tapped tag as
 * selected, stores its model in selectedTag and resets every tag on the other recorded pages. The
 * last tag of each category is a free-text input whose typed text becomes the selected tag's name.
 * Callers pass data in through refresh and read the choice back with getSelectedTag.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbemex.base.model.BigEventCategory;
import com.dalbemex.base.model.family.TagCategoryVOList;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.BigEventTagIconSetUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TagFlowAdapter extends PagerAdapter{

    private Context context;
    private List<TagCategoryVOList> tagCategoryList; //tag分类
    /**
     * The model of the last tapped tag on any page, shared by every page's click handler and
     * returned by getSelectedTag; null until the first tap.
     */
    private BigEventCategory selectedTag; //选中的tag
    /**
     * One list of tag row layouts per page, appended in the order instantiateItem builds pages;
     * the click handler walks every entry, treating the entry whose index equals the page position
     * as the tapped page.
     */
    private List<List<LinearLayout>>  layoutTagCategory; //tag分类列表

    public TagFlowAdapter(Context context){
        this.context = context;
        this.tagCategoryList = new ArrayList<>();
        layoutTagCategory = new ArrayList<>();
    }


    public void refresh(List<TagCategoryVOList> tagCategoryList) {
        // The given list is kept by reference; getCount and instantiateItem read from it after the
        // pager rebuilds.
        this.tagCategoryList = tagCategoryList;
        notifyDataSetChanged();
    }

    public BigEventCategory getSelectedTag() {
        return selectedTag;
    }

    @Override
    public int getCount() {
        return tagCategoryList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root view as its key, so a plain identity check
        // matches a view to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; it is attached to the container at the end of this method.
        View view = View.inflate(context, R.layout.item_tag_flow_group,null);
        final  TagFlowLayout tagGroup = (TagFlowLayout) view.findViewById(R.id.tagGroup);
        //同一分类的tag列表
        List<LinearLayout> layoutTagCategoryList = new ArrayList<>();
        //Tag的分类
        TagCategoryVOList tagCategoryVOList = tagCategoryList.get(position);
        //Tag的类别
        final List<BigEventCategory> bigEventCategoryList = tagCategoryVOList.getFamilyMemberEventCategoryVOList();

        //设置tag属性
        if(bigEventCategoryList.size() > 0) {
            // setTags creates one child layout per tag, in list order, so child index j lines up
            // with model index j in the click handler below.
            tagGroup.setTags(bigEventCategoryList);
            for (int i = 0; i < tagGroup.getChildCount(); i++) {
                LinearLayout childLayout = (LinearLayout) tagGroup.getChildAt(i);
                layoutTagCategoryList.add(childLayout);
            }
            // Only categories with at least one tag get an entry here.
            layoutTagCategory.add(layoutTagCategoryList);
        }
        //设置点击每个tag事件
        tagGroup.setOnTagItemClickListener(new TagFlowLayout.OnTagItemClickListener() {
            @Override
            public void onClick(View v) {
                //点击哪个兄弟元素
                final int childId = tagGroup.indexOfChild(v);

                //循环所有Tag分类
                for(int i = 0; i < layoutTagCategory.size(); i++){
                    //选中的分类
                    if(i == position) {

                        // Rows and models of the tapped page, read in parallel by the same index
                        // j.
                        List<LinearLayout> selectedTagGroup = layoutTagCategory.get(i);
                        final TagCategoryVOList selectedTagList = tagCategoryList.get(i);
                        final List<BigEventCategory> selectedTagVOList = selectedTagList.getFamilyMemberEventCategoryVOList();

                        //循环当前分类的tag列表
                        for (int j = 0; j < selectedTagGroup.size(); j++) {
                            final LinearLayout layoutTag = selectedTagGroup.get(j);
                            // Each tag row holds the input EditText at child 0, the label TextView
                            // at child 1 and the icon ImageView at child 2.
                            final EditText editText = (EditText) layoutTag.getChildAt(0);
                            // Focus is dropped from every row first so that only the input row, if
                            // tapped, takes it back below.
                            editText.clearFocus();
                            final TextView textView = (TextView) layoutTag.getChildAt(1);
                            //不是输入项
                            if (j != selectedTagGroup.size() - 1) {
                                //被选中的tag
                                if (j == childId) {
                                    //设置tag状态为选中状态
                                    String bgColor = selectedTagVOList.get(j).getBackgroudColor();
                                    // The category's own color string becomes both fill and border
                                    // of the selected tag.
                                    setTagStatus(context, layoutTag, textView, bgColor, true);
                                    //赋值选中的tag
                                    selectedTag = selectedTagVOList.get(j);
                                    // Marks a preset tag, which stops the input row's watcher from
                                    // overwriting this tag's name.
                                    selectedTag.setCustomTag(false);
                                    // The icon is chosen by the label text shown in the row.
                                    BigEventTagIconSetUtils.setTagIcon((ImageView) layoutTag.getChildAt(2), ((TextView) layoutTag.getChildAt(1)).getText().toString());
                                } else {
                                    // Unselected rows get the white fill and grey text of
                                    // setTagStatus and have their icon cleared with null.
                                    setTagStatus(context, layoutTag, textView, null, false);
                                    BigEventTagIconSetUtils.setTagIcon((ImageView) layoutTag.getChildAt(2), null);
                                }
                            } else {
                                //设置输入项的状态
                                if (j == childId) {
                                    // Tapping the input row swaps its label for the editable field
                                    // and focuses it.
                                    textView.setVisibility(View.GONE);
                                    editText.setVisibility(View.VISIBLE);
                                    editText.requestFocus();
                                    selectedTag = selectedTagVOList.get(j);
                                    selectedTag.setCustomTag(true);
                                    // The custom tag's name starts empty and is filled only by
                                    // what the user types.
                                    selectedTag.setName("");
                                    // Copies the typed text into selectedTag after each change,
                                    // but only while selectedTag is flagged as custom.
                                    editText.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                            if(selectedTag.isCustomTag()){
                                                selectedTag.setName(editText.getText().toString());
                                            }
                                        }
                                    });
                                } else {
                                    // An input row that was not tapped shows its label again and
                                    // drops any typed text.
                                    textView.setVisibility(View.VISIBLE);
                                    editText.setVisibility(View.GONE);
                                    editText.setText("");
                                }
                            }
                        }
                    }else{
                        //没有被选中的分类
                        List<LinearLayout> notSelectedTagGroup = layoutTagCategory.get(i);
                        //循环当前分类的tag列表
                        for (int h = 0; h < notSelectedTagGroup.size(); h++) {
                            LinearLayout layoutTag = notSelectedTagGroup.get(h);
                            EditText editText = (EditText) layoutTag.getChildAt(0);
                            editText.clearFocus();
                            TextView textView = (TextView) layoutTag.getChildAt(1);
                            BigEventTagIconSetUtils.setTagIcon((ImageView) layoutTag.getChildAt(2), null);
                            //不是输入项
                            if (h != notSelectedTagGroup.size() - 1) {
                                setTagStatus(context, layoutTag, textView, null, false);
                            } else {
                                textView.setVisibility(View.VISIBLE);
                                editText.setVisibility(View.GONE);
                                editText.setText("");
                            }
                        }
                    }

                }
            }
        });
        // The same root view is added and returned, matching isViewFromObject and destroyItem.
        container.addView(view);

        return view;
    }

    /**
     * 设置Tag是否选中状态
     */
    private  void setTagStatus(Context context, LinearLayout tagItem,TextView tv, String bgColor,boolean selectTag){
        // Unselected style is a white fill with grey text and border; selected style fills and
        // borders with bgColor and uses white text. With bgColor "#ff8800" and selectTag true,
        // fill and border become that color and the text turns white. When selectTag is true,
        // bgColor must be a string Color.parseColor accepts.
        String tagBgColor = "#ffffff";
        String textColor = "#999999";
        String strokeColor = textColor;
        if(selectTag){
            tagBgColor = bgColor;
            textColor = "#ffffff";
            strokeColor = tagBgColor;
        }
        // The label's background must be a GradientDrawable; it is restyled in place with a 3dp
        // corner radius and a 1dp border, converted to pixels through Resolution.
        GradientDrawable gd = (GradientDrawable)tv.getBackground();
        gd.setColor(Color.parseColor(tagBgColor));
        gd.setCornerRadius(Resolution.getInstance().dp2px(3));
        gd.setStroke(Resolution.getInstance().dp2px(1), Color.parseColor(strokeColor));
        tv.setTextColor(Color.parseColor(textColor));
    }
}
