/*
 * Lists service categories in a two-column grid: underCreate requests the category tree, and
 * onSuccess copies each top-level entry into a Content object for the adapter. A click on a grid
 * item opens PsyListActivity for one fixed category id and the category's service list for all
 * others. A null or empty response shows the no-data view instead.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.newmyservice.CategoryListTreeBean;
import com.dalbemex.base.model.newservice.Content;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.psychological.PsyListActivity;
import com.dalbemex.tyhealthapp.adapter.Recycler_servicesetting_Adapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.SpacesItemDecorationtwo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ServiceMore_Activity extends BaseActivity implements ResponseListener,View.OnClickListener {
    private ImageView imageViewright;
    private RecyclerView listView;
    private NoDataView noDataView;
    private List<Content> categories;
    private Recycler_servicesetting_Adapter recycler_servicesetting_Adapter;

    @Override
    public int setLayout() {
        MyUtils.fullScreen(this);
        return R.layout.activity_servicemore;
    }

    @Override
    public void findView() {
        imageViewright = (ImageView) findViewById(R.id.imgRight);
        // Hidden at start; it still gets a listener in setListener and shows a toast when clicked.
        imageViewright.setVisibility(View.GONE);
        imageViewright.setImageDrawable(getResources().getDrawable(R.mipmap.search_w));
        noDataView = (NoDataView) findViewById(R.id.service_more_noDataView);
        listView = (RecyclerView) findViewById(R.id.service_more_RecyclerView);
    }

    @Override
    public void underCreate() {
        setOpenEventBus(true);
        setAppTitle("更多");
        // The response arrives in onSuccess under the tag R.id.getCategoryListTree.
        HttpRequest.getCategoryListTree("",R.id.getCategoryListTree,this, this);
    }

    @Override
    public void setListener() {
        imageViewright.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgRight:
                ToastUtils.getInstance().showToast("搜索");
             break;
        }
    }
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()){
        }
    }
    @Override
    public void onSuccess(int tag, String result) {
        switch (tag){
            case R.id.getCategoryListTree:
                CategoryListTreeBean categoryTree = JSON.parseObject(result, CategoryListTreeBean.class);
                // Only a parsed tree with at least one entry builds the grid; a null parse or
                // empty content shows the no-data view.
                if (categoryTree != null && categoryTree.getContent().size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    // Built in the same order as categoryTree's content, so a grid position indexes
                    // both lists alike. The click handler relies on this.
                    categories = new ArrayList<Content>();
                    for (int i = 0; i < categoryTree.getContent().size(); i++) {
                        // Only image, name, side title and id are copied into each Content, and
                        // the click handler reads the id back from it.
                        Content category = new Content();
                        category.setCategoryimgurl(categoryTree.getContent().get(i).getImgUrl());
                        category.setCategoryname(categoryTree.getContent().get(i).getName());
                        category.setSideTitle(categoryTree.getContent().get(i).getSideTitle());
                        category.setServicecategoryid(categoryTree.getContent().get(i).getCategoryId());
                        categories.add(category);
                    }
                    recycler_servicesetting_Adapter = new Recycler_servicesetting_Adapter(categories, ServiceMore_Activity.this);
                    // The decoration arguments match the two-column vertical grid set on the next
                    // line.
                    listView.addItemDecoration(new SpacesItemDecorationtwo(2, 30, true));
                    listView.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
                    listView.setAdapter(recycler_servicesetting_Adapter);
                    recycler_servicesetting_Adapter.setOnItemClickListener(new Recycler_servicesetting_Adapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The one category whose id equals this string goes to PsyListActivity
                            // with no extras.
                            if (categories.get(position).getServicecategoryid().equals("xinlizixun")){
                                startActivity(new Intent(ServiceMore_Activity.this, PsyListActivity.class));
                            }else {
                    // Every other category opens NewServicesALL_Activity with its name and id,
                    // read from categoryTree at the same position as in categories.
                    Intent servicesIntent =new Intent (ServiceMore_Activity.this,NewServicesALL_Activity.class);
                    servicesIntent.putExtra("name",categoryTree.getContent().get(position).getName());
                    servicesIntent.putExtra("categoryId",categoryTree.getContent().get(position).getCategoryId());
                    startActivity(servicesIntent);
                             }
                        }
                    });
                } else {
                    // Null or empty content leaves the grid without an adapter and shows the
                    // placeholder.
                    noDataView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    /**
     * Failures are ignored, so the grid and the no-data view keep their layout defaults.
     */
    @Override
    public void onFailure(int tag, String error) {
    }
}
