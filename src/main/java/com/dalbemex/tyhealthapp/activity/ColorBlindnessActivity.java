/*
 * Runs a colour-blindness quiz over a question set from SubjectManager, showing one picture at a
 * time with its three answer options in shuffled order. startGame resets the counters and shows
 * the first question. Each radio click scores the answer through the tag that showSubject stored
 * on the button, advances currentSelectIndex and redraws. Once the index passes the last question,
 * the picture and options are hidden and only the tally stays on screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbemex.base.model.SubjectBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.dataprovider.SubjectManager;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * 色盲测试
 */

public class ColorBlindnessActivity extends BaseActivity {

    TextView txtTitle;
    TextView txtResult;
    Button btnRestart;
    ImageView imgPicture;
    Random random;
    /**
     * Holds the three answer buttons; showSubject fills them by index.
     */
    ArrayList<RadioButton> radioOptions = null;
    ArrayList<SubjectBean> subjectBeanArrayList = null;
    private int rightCount = 0;
    private int errorCount = 0;
    /**
     * Index of the question on screen; once it equals the set size, the quiz is finished.
     */
    private int currentSelectIndex = 0;

    @Override
    public int setLayout() {
        return R.layout.activity_hg_color_blindness;
    }

    @Override
    public void findView() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtResult = (TextView) findViewById(R.id.txtResult);
        btnRestart = (Button) findViewById(R.id.btnRestart);
        imgPicture = (ImageView) findViewById(R.id.imgPicture);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.color_blindness_color_amblyopia_test));
        (radioOptions = new ArrayList<>()).add((RadioButton) findViewById(R.id.radio0));
        radioOptions.add((RadioButton) findViewById(R.id.radio1));
        radioOptions.add((RadioButton) findViewById(R.id.radio2));
        random= new Random();
        for(RadioButton radioButton:radioOptions){
            radioButton.setOnClickListener(clickListener);
        }
        startGame();
        btnRestart.setOnClickListener(clickListener);
    }

    /**
     * Resets the screen and counters for a new set; with an empty set no question is drawn, so the
     * picture stays visible with an empty result line.
     */
    private void startGame(){
        txtResult.setText("");
        imgPicture.setVisibility(View.VISIBLE);
        for(RadioButton radioButton:radioOptions){
            radioButton.setVisibility(View.VISIBLE);
        }
        subjectBeanArrayList = SubjectManager.getNewGroup();
        currentSelectIndex = 0;
        rightCount= 0;
        errorCount = 0;
        if(subjectBeanArrayList.size()>=1){
            showSubject();
        }
    }
    private void showSubject(){
        // The tally is written before the index is checked, so it also stays visible on the
        // finished screen.
        txtResult.setText(getString(R.string.answer_correct) +":"+String.valueOf(rightCount)+","+getString(R.string.answer_incorrect)+":"+ errorCount);
        if(currentSelectIndex<subjectBeanArrayList.size()) {
            SubjectBean subjectBean = subjectBeanArrayList.get(currentSelectIndex);
            txtTitle.setText(String.valueOf(currentSelectIndex + 1));
            imgPicture.setImageResource(subjectBean.getImageResId());

            ArrayList<SubjectBean.ItemBean> itemBeans = subjectBean.getOptions();
            ArrayList<Integer> randowList = new ArrayList<>();
            // Builds a random order of the option indexes 0, 1 and 2 by drawing until each has
            // appeared once, for example 2, 0, 1.
            while ((randowList.size() < 3)){
                int randNum = random.nextInt(100)%3;
                if(!randowList.contains(randNum)){
                    randowList.add(randNum);
                }
            }
            if(randowList.size()>=3) {
                for (int i = 0; i < randowList.size(); i++) {
                    Integer randnum = randowList.get(i);
                    radioOptions.get(i).setChecked(false);
                    // Buttons beyond the number of options are hidden.
                    if (i < itemBeans.size()) {
                        radioOptions.get(i).setVisibility(View.VISIBLE);
                        radioOptions.get(i).setText(itemBeans.get(randnum).getItemName());
                        // The tag marks the correct answer: a button gets 1 only when the option
                        // index it shows equals the question's result item id, otherwise 0.
                        if (subjectBean.getResultItemId() == randowList.get(i)) {
                            radioOptions.get(i).setTag(1);
                        } else {
                            radioOptions.get(i).setTag(0);
                        }
                    } else {
                        radioOptions.get(i).setVisibility(View.GONE);
                    }
                }
            }
        }else{
            imgPicture.setVisibility(View.GONE);
            for(RadioButton radioButton:radioOptions){
                radioButton.setVisibility(View.GONE);
            }
        }
    }

    View.OnClickListener clickListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.radio0:
                case R.id.radio1:
                case R.id.radio2:
                     // Only a button tagged by showSubject is scored; an untagged button does not
                     // advance the quiz.
                     if(v.getTag()!=null && v.getTag() instanceof Integer){
                          Integer result = Integer.valueOf(v.getTag().toString());
                          if(result==0){
                              errorCount++;
                              ToastUtils.getInstance().showToast(getString(R.string.answer_incorrect1), 1000);
                          }else{
                              rightCount ++;
                              ToastUtils.getInstance().showToast(getString(R.string.answer_correct1), 1000);
                          }
                         // Moving to the next question after each answer means a question is
                         // answered at most once.
                         currentSelectIndex++;
                         showSubject();
                     }
                    break;
                case R.id.btnRestart:
                    startGame();
                    break;
                default:break;
            }
        }
    };
}
