/*
 * Lists the service-order status messages stored in the local database for the logged-in user,
 * newest first. Rows can be swiped to delete, a title button clears every message, and tapping a
 * row opens that order's details. setListener takes the list view from the pull-to-refresh layout
 * and wires the adapter, swipe menu and click handlers. underCreate calls onRefresh, which uses
 * mAdapter, so setListener must have run first. onRefresh is the one reload path: it runs at
 * start, after clearing all messages, and on an UpdateServiceOrderPushMsgUi event.
 */
package com.dalbemex.tyhealthapp.activity.service;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.table.TableServiceOrderStatusMsg;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.MsgServiceOrderAdapter;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.view.NoDataView;
import com.dalbemex.tyhealthapp.view.PullToRefreshLayout;
import com.dalbemex.tyhealthapp.view.UIAlertViewNew;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenu;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuCreator;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuItem;
import com.dalbemex.tyhealthapp.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgServiceOrderActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener {

    /**
     * This is not bound by ButterKnife. It is the pullable view inside refresh_view, and the cast
     * assumes that view is a SwipeMenuListView.
     */
    private SwipeMenuListView listView;

    private MsgServiceOrderAdapter mAdapter;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refresh_view;
    @Bind(R.id.noDataView)
    NoDataView noDataView;

    /**
     * A reversed copy of the database rows that the item click indexes by position. It is null
     * until the first onRefresh.
     */
    private List<TableServiceOrderStatusMsg> services;
    @Override
    public int setLayout() {
        return R.layout.activity_msg_service_order;
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        // underCreate disables pull-down again, so after start-up the list reloads only through
        // explicit onRefresh calls.
        refresh_view.setPullDownEnable(true);
        listView = (SwipeMenuListView) refresh_view.getPullableView();
        mAdapter = new MsgServiceOrderAdapter(this);
        listView.setAdapter(mAdapter);

        refresh_view.setOnPullListener(this);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Rows of view type 2 get no menu item, so swiping them offers no delete. The code
                // only logs.
                if (menu.getViewType()==2) {
                    Log.e("lw","亲伴引导: "+menu.getViewType());
                } else {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            MsgServiceOrderActivity.this);
                    // set item background
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    // set item width
                    deleteItem.setWidth(Resolution.getInstance().dp2px(65));
                    // set item title
                    deleteItem.setTitle("删除");
                    // set item title fontsize
                    deleteItem.setTitleSize(14);
                    // set item title font color
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }

            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Log.e("lw","删除消息");
                // The list is not reloaded here. It only changes when onRefresh runs, for example
                // on event code UpdateServiceOrderPushMsgUi.
                ServiceOrderNotifyManager.deleteOnce(mAdapter.getItem(position));

                return false;
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes services, which holds the same ordered list the adapter was
                // given in onRefresh.
                Intent intent = new Intent(MsgServiceOrderActivity.this, ServiceDetails_Activity.class);

                intent.putExtra("orderId", services.get(position).getOrderId());
                startActivity(intent);

            }
        });
    }

    @Override
    public void underCreate() {

        setAppTitle("消息中心");
        setOpenEventBus(true);
        // The right title button opens the clear-all confirmation.
        setRightBtnText(R.id.titleRight, "清除消息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAll();
            }
        }, true);

        // With both pulls off, onLoadMore is never reached from the layout.
        refresh_view.setPullUpEnable(false);
        refresh_view.setPullDownEnable(false);
        onRefresh(refresh_view);

    }

    private void deleteAll() {
        // The left button is cancel and the right is confirm. Outside touches do not dismiss this
        // dialog.
        final UIAlertViewNew dialog = new UIAlertViewNew(this, this.getString(R.string.tips),
                "您确定要清空所有消息吗？",this.getString(R.string.cancel),this.getString(R.string.confirm));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setClicklistener(new UIAlertViewNew.ClickListenerInterface() {
            @Override
            public void doRight() {
                // Deleting everything and then reloading empties the adapter, so noDataView
                // becomes visible.
                ServiceOrderNotifyManager.deleteAll();
                onRefresh(refresh_view);
                dialog.cancel();
            }

            @Override
            public void doLeft() {
                dialog.cancel();
            }
        });

    }

    /**
     * EventBus delivers this on the main thread, which onRefresh needs because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getMsgCode()) {
            // Code UpdateServiceOrderPushMsgUi reloads the list from the database.
            case EventBusCode.UpdateServiceOrderPushMsgUi:
                onRefresh(refresh_view);
                break;
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // The query keeps only rows whose loginPartyId equals the current user's USER_ID, so a
        // user must be logged in.
        List<TableServiceOrderStatusMsg> tableServices = DbUtils.findAllByWhere
                (TableServiceOrderStatusMsg.class, "loginPartyId = ?", CWGlobal.instance().getUser().USER_ID);
        // A new list is built on each refresh, so the click handler never sees rows from an
        // earlier load.
        services = new ArrayList<>();
        // When the query returns null, the adapter keeps whatever it showed before. An empty
        // result still refreshes it with an empty list.
        if (tableServices != null) {
            if (tableServices.size() >0) {
                // newest messages first
                for (int i = tableServices.size(); i > 0; i--) {
                    services.add(tableServices.get(i - 1));
                }
            }
            mAdapter.refresh(services);
        }

        // The empty-state view follows the adapter's count, not services.
        if (mAdapter.getCount() >0) {
            noDataView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Nothing loads more here, and pull-up is disabled in underCreate.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }


}
