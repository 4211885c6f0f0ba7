/*
 * Hosts a two-tab food screen whose dishes and ingredients tabs both show a DishesFragment, built
 * with a different tab key, in the fragmentContent container, while a search icon opens
 * FoodSearchActivity. underCreate shows the dishes tab first, and each click then highlights the
 * chosen tab and swaps in a fresh fragment.
 */
package com.dalbemex.tyhealthapp.activity.healthfood;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.fragment.DishesFragment;

/**
 * 菜谱&维客首页
 */

public class DishesAndIngredientsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvDishes, tvIngredients;
    private ImageView ivSearch;
    private FragmentManager fm;
    /**
     * Replaced on every click because a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction ft;
    public static final String DISHESTAB = "WikiHealthCookbook";
    public static final String INGREDIENTSTAB = "WikiHealthFood";
    private DishesFragment mIngredientsFragment;

    @Override
    public int setLayout() {
        return R.layout.activity_dishes_ingredients;
    }

    @Override
    public void findView() {
        tvDishes = (TextView) findViewById(R.id.tvDishes);
        tvIngredients = (TextView) findViewById(R.id.tvIngredients);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
    }

    @Override
    public void setListener() {
        tvDishes.setOnClickListener(this);
        tvIngredients.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
    }

    @Override
    public void underCreate() {
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // Highlights the dishes tab to match the fragment added below.
        setSelectedDishes();

        ft.replace(R.id.fragmentContent, new DishesFragment(DISHESTAB));    //直接替换掉之前的
        ft.commit();
    }

    @Override
    public void onClick(View view) {
        // A new transaction is begun for every click, even the search icon, which commits it
        // empty; tapping the tab already shown still builds a new fragment.
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        switch (view.getId()) {
            case R.id.tvDishes:
                setSelectedDishes();
                ft.replace(R.id.fragmentContent, new DishesFragment(DISHESTAB));
                break;
            case R.id.tvIngredients:
                setSelectedIngredients();
                mIngredientsFragment = new DishesFragment(INGREDIENTSTAB);
                ft.replace(R.id.fragmentContent, mIngredientsFragment);
                break;
            case R.id.ivSearch:
                startActivity(new Intent(this, FoodSearchActivity.class));
                break;
        }
        ft.commit();
    }

    private void setSelectedIngredients() {
        tvDishes.setSelected(false);
        tvDishes.setTextColor(Color.WHITE);
        tvIngredients.setSelected(true);
        tvIngredients.setTextColor(ContextCompat.getColor(this, R.color.blue1));
    }

    /**
     * The selected tab gets the blue1 text color and the other gets white, so each helper leaves
     * exactly one tab selected.
     */
    private void setSelectedDishes() {
        tvDishes.setSelected(true);
        tvDishes.setTextColor(ContextCompat.getColor(this, R.color.blue1));
        tvIngredients.setSelected(false);
        tvIngredients.setTextColor(Color.WHITE);
    }
}
