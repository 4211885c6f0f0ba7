/*
 * Runs a colour-sensitivity game: each round fills a square grid with cells of one random colour,
 * and one cell is shifted slightly lighter or darker. The dimension field sets both the grid size
 * and the colour gap. Each cell click raises dimension, scores the click through the cell's tag
 * and draws the next grid, until dimension reaches 12. At that point the score and a verdict
 * replace the grid.
 */
package com.dalbemex.tyhealthapp.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.Random;

/**
 * 颜色敏感
 */

public class ColorSensitiveActivity extends BaseActivity {

    TableLayout lyPanel;
    TextView txtTitle;
    TextView txtResult;
    Button btnRestart;
    /**
     * Grid side length, from 2 at the start to 11 in the last round; it also drives the round
     * number shown and the colour gap.
     */
    private int dimension = 2;
    private int rightCount = 0;
     /**
      * Only the restart button and the grid cells get this listener, so the default branch handles
      * every cell click.
      */
     View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btnRestart:
                    startGame();
                    break;
                default:
                    // dimension is raised before the end check, so the game stops after ten
                    // clicks: rounds use sizes 2 to 11, and the eleventh increment reaches 12.
                    dimension++;
                    if(v.getTag()!=null && Integer.valueOf(v.getTag().toString())==1){
                        rightCount++;
                        ToastUtils.getInstance().showToast(getString(R.string.answer_correct1), 1000);
                    }else{
                        ToastUtils.getInstance().showToast(getString(R.string.answer_incorrect1), 1000);
                    }
                    if(dimension>=12){
                        txtResult.setText(getString(R.string.answer_correct_num)+":"+rightCount+"\n");
                        // Scores fall into bands of 0-2, 3-4, 5-6, 7-8 and 9-10, since ten rounds
                        // give at most 10 correct answers.
                        if(rightCount<=2){
                            txtResult.setText(txtResult.getText()+"你的颜色视觉敏感度很差，在你看到的世界，与其他人看到的色彩绚烂度差很多。你看到的颜色显得很单一，常常会将不同的颜色看成同一种，你的视野虽然辽阔但你常常不能分辨颜色，你的色盲程度比较严重。");
                        }else if(rightCount<=4){
                            txtResult.setText(txtResult.getText()+"你的颜色视觉敏感度一般，你看到的世界，与其他人看到的色彩绚烂度差不多。让你和别人讨论色彩感受将是一件比较无趣的事情。你对色彩的敏感度往往要看你的心情，有时候你能够很快的看出一种颜色中夹杂的其它颜色，有时候又很难看出。");
                        }else if(rightCount<=6){
                            txtResult.setText(txtResult.getText()+"你的颜色视觉敏感度良好，你看到的世界，与其他人看到的色彩绚烂度相当。让你和别人讨论色彩感受将是一件比较和谐的事情。不过该结果不能排除你的手机显色水平所造成的影响。");
                        }else if(rightCount<=8){
                            txtResult.setText(txtResult.getText()+"你的颜色视觉敏感度属于中上，你看到的世界，与其他人看到的要绚烂很多。你也很喜欢五颜六色的东西，在你看来看到一些鲜艳的颜色会让你觉得很兴奋，你总是能一眼看出色彩中的其它东西。");
                        }else {
                            txtResult.setText(txtResult.getText()+"你的颜色视觉敏感度非常高，色彩感觉差异阈限值很低，你看到的世界，比其他人看到的色彩绚烂得多。因此你可能更强调色彩之间的和谐，而有时别人都意识不到。不过该结果不能排除你的手机显色水平所造成的影响。");
                        }
                        // Hiding the grid leaves no cells to click until restart shows it again.
                        lyPanel.setVisibility(View.GONE);
                       return;
                    }
                    showContent();
                    break;
            }
        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_hg_color_sensitive;
    }

    @Override
    public void findView() {
        lyPanel = (TableLayout) findViewById(R.id.lyPanel);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtResult = (TextView) findViewById(R.id.txtResult);
        btnRestart = (Button) findViewById(R.id.btnRestart);
    }

    @Override
    public void setListener() {
        btnRestart.setOnClickListener(clickListener);
    }

    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        setAppTitle(getString(R.string.color_sensitiveness_test));
        startGame();
    }

    /**
     * Resets the size and score before drawing, so a restart always begins again at a 2x2 grid.
     */
    private void startGame(){
        lyPanel.setVisibility(View.VISIBLE);
        dimension = 2;
        rightCount = 0;
        showContent();
    }

    private void showContent(){
        txtResult.setText(getString(R.string.answer_correct_num)+":"+String.valueOf(rightCount));

        lyPanel.removeAllViews();
        Random rand = new Random();
        int colorR = rand.nextInt(256);
        int colorG = rand.nextInt(256);
        int colorB = rand.nextInt(256);

        // The round number is the side length minus one, so a 2x2 grid is round 1.
        txtTitle.setText(String.valueOf(dimension-1));
        // The gap narrows as the grid grows: 26 per channel at size 2 and 8 at size 11.
        int differentdir = 30-dimension*2;
        int dirBei = rand.nextInt(256)%2;//0 调亮，1 调暗
        int color = Color.argb(255, colorR, colorG, colorB);

        if (dirBei == 0) colorR += differentdir; else colorR -= differentdir;
        // Each channel is clamped to 0..255 after the shift; for example a red value of 250 raised
        // by 26 gives 276, which is stored as 255.
        if (colorR >= 255) colorR = 255;
        if (colorR <= 0) colorR = 0;

        if (dirBei == 0) colorG += differentdir; else colorG -= differentdir;
        if (colorG >= 255) colorG = 255;
        if (colorG <= 0) colorG = 0;

        if (dirBei == 0) colorB += differentdir; else colorB -= differentdir;
        if (colorB >= 255) colorB = 255;
        if (colorB <= 0) colorB = 0;
        int differentColor = Color.argb(255, colorR, colorG, colorB);
        int WIDTH_LAYOUT = lyPanel.getLayoutParams().width;
        // Fits the cells and their 2-pixel gaps into the panel's layout width; for example a width
        // of 600 at size 3 gives (600 - 4) / 3 = 198 pixels per square cell. This assumes the
        // panel's layout width is set to an explicit pixel value.
        int gridWidth =(WIDTH_LAYOUT -(dimension-1)*2)/dimension;
        //产生一个颜色不同的色块
        int gridId = rand.nextInt(256)%(dimension*dimension);
        for(int i=0;i<dimension;i++){
            TableRow tableRow = new TableRow(this);
            for(int j=0; j<dimension; j++){
                View tv = new View(this);
                 if(dimension*i+j==gridId){
                     tv.setBackgroundColor(differentColor);
                     // The tag marks the odd cell with 1 and every other cell with 0; the click
                     // handler scores a click from it.
                     tv.setTag(1);
                 }else{
                     tv.setBackgroundColor(color);
                     tv.setTag(0);
                 }
                TableRow.LayoutParams params = new TableRow.LayoutParams();
                params.width = gridWidth;
                params.height = gridWidth;
                params.rightMargin=2;
                tv.setOnClickListener(clickListener);
                tableRow.addView(tv,params);
            }
            TableLayout.LayoutParams params = new TableLayout.LayoutParams();
            params.width = TableLayout.LayoutParams.MATCH_PARENT;
            params.height = TableLayout.LayoutParams.MATCH_PARENT;
            params.bottomMargin = 2;
            lyPanel.addView(tableRow,params);
        }
    }
}
