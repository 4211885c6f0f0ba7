/*
 * Shows the onboarding images in a ViewPager, with a row of dots and a highlight dot that slides
 * along them as the pages scroll. The dot spacing is measured once after the first layout, and the
 * page listener reuses it to set the highlight's left margin. The enter button appears only on the
 * last page. Tapping it stores the guide-shown flag through SharedPreUtil, opens NewLoginActivity
 * and closes this screen.
 */
package com.dalbemex.tyhealthapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.GuideImageAdapter;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.SharedPreUtil;

/**
 * 手机引导页
 */
public class GuideActivity extends Activity {
    private ViewPager in_viewpager;
    private LinearLayout mIn_ll;
    private TextView iv_light_dots;
    /**
     * Pixel gap between the left edges of the first two dots; it stays zero until the first global
     * layout has run.
     */
    private int mDistance;
    private Button btnIntoMainPage;

    /**
     * One page and one dot per entry. The spacing measurement reads children 0 and 1, so at least
     * two entries are needed.
     */
    private int[] image = {R.mipmap.guide_image1, R.mipmap.guide_image2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        in_viewpager = (ViewPager) findViewById(R.id.in_viewpager);
        mIn_ll = (LinearLayout) findViewById(R.id.in_ll);
        iv_light_dots = (TextView) findViewById(R.id.iv_light_dots);
        btnIntoMainPage = (Button) findViewById(R.id.btnIntoMainPage);
        Resolution.getInstance().setViewParms(btnIntoMainPage, 160, 70);
        //1.Viewpager设置适配器
        in_viewpager.setAdapter(new GuideImageAdapter(this, image));

        //2.小圆点，根据图片数量创建
        addDotsIndicator();

        //3.监听布局的执行完毕的事件 (使用ViewTreeObserver,绘制完毕的事件)
        iv_light_dots.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //第一个小圆点的左上点 距离第二个小圆点的左上点的距离
                mDistance = mIn_ll.getChildAt(1).getLeft() - mIn_ll.getChildAt(0).getLeft();
                // Removed after the first call, so the spacing is measured once rather than on
                // every layout pass.
                iv_light_dots.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        //4.监听Viewpager的页面变化
        in_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //计算每次需要移动的距离
                float leftMargin = mDistance * (position + positionOffset);
                //获取布局参数，改变leftMargin的值后重新设置
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_light_dots.getLayoutParams();
                params.leftMargin = (int) leftMargin;
                iv_light_dots.setLayoutParams(params);
            }

            //一个新的页面被选中
            @Override
            public void onPageSelected(int position) {
                //计算每次需要移动的距离
                float leftMargin = mDistance * position;
                //获取布局参数，改变leftMargin的值后重新设置
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_light_dots.getLayoutParams();
                params.leftMargin = (int) leftMargin;
                iv_light_dots.setLayoutParams(params);

                // The button shows only on the final page, index image.length - 1, which is 1 with
                // two images.
                if (position == image.length - 1) {
                    // 最后一个页面
                    btnIntoMainPage.setVisibility(View.VISIBLE);
                } else {
                    btnIntoMainPage.setVisibility(View.GONE);
                }
            }

            //viewpager选择状态改变
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        btnIntoMainPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreUtil.getInstance().putData("v1.1_isShowGuide", true);//标记引导页已经显示过
                startActivity(new Intent(GuideActivity.this, NewLoginActivity.class));
                finish();
            }
        });

    }

    /**
     * 根据图片数量创建小圆点指示器
     */
    private void addDotsIndicator() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes are raw pixels. Every dot except the last gets a 25 right margin, so the row ends
        // flush with its final dot.
        params.width = 16;
        params.height = 16;
        params.setMargins(0, 0, 25, 0);

        LinearLayout.LayoutParams paramsLast = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLast.width = 16;
        paramsLast.height = 16;
        paramsLast.setMargins(0, 0, 0, 0);

        for (int i = 0; i < image.length; i++) {
            TextView view = new TextView(this);
            view.setBackgroundResource(R.drawable.black);
            if (i == image.length - 1) {
                mIn_ll.addView(view, paramsLast);
            } else {
                mIn_ll.addView(view, params);
            }
        }
    }

}
