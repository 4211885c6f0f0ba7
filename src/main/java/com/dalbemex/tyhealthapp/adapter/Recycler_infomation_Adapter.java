/*
 * Shows one row per Devicelist entry, with the device name and the first product image. The
 * trajectory, location, call and family-number actions appear according to the current user's role
 * on that device. Binding a row fires two chained requests for that row's device: device info
 * first, then the latest location. Only when the location answer parses does the row get click
 * handlers, which open the map, trajectory, dialer, family-number and device-info screens. The
 * device info and location from the responses are kept in adapter fields, and the handlers read
 * those fields at tap time.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.maplication.MaplicationJsonsRootBean;
import com.dalbemex.base.model.settinguserinfo.AiqianguaFences;
import com.dalbemex.base.model.settinguserinfo.SettingUser_JsonsRootBean;
import com.dalbemex.base.response.PersonDetailContent.Devicelist;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.positioner.AffectionPhoneActivity;
import com.dalbemex.tyhealthapp.activity.positioner.map.MapPositioning_Activity;
import com.dalbemex.tyhealthapp.activity.positioner.map.MapTrajectory_Activity;
import com.dalbemex.tyhealthapp.activity.positioner.others.DeviceInfo_Activity;
import com.dalbemex.tyhealthapp.net.HttpInterfaceRequest;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.BitmapUtil;
import com.dalbemex.tyhealthapp.util.MyUtils;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Recycler_infomation_Adapter extends RecyclerView.Adapter implements View.OnClickListener {
    //在Adapter中实现OnItemClickListener 接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //声明变量接口的监听器
    private OnItemClickListener mOnItemClickListener = null;
    //实现接口中的方法，用户自行实现点击事件
    private Intent intent;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Passes the clicked view and the int stored in its tag to the registered listener;
            // without a listener, clicks are ignored.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //1.创建自定义的ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView item_name;
        private CircleImageView itemImageView;
        RelativeLayout rt1,rt2,rt3,rt4,olddevise_Rt;
        private ImageView olddevise_get_into;


        public ViewHolder(View itemView) {
            super(itemView);
            item_name = (TextView) itemView.findViewById(R.id.olddevice_name);
            itemImageView = (CircleImageView) itemView.findViewById(R.id.old_headImg);
            rt1 = (RelativeLayout) itemView.findViewById(R.id.details_trajectory_iconrt);
            rt2 = (RelativeLayout) itemView.findViewById(R.id.details_location_iconrt);
            rt3 = (RelativeLayout) itemView.findViewById(R.id.details_call_bulert);
            rt4 = (RelativeLayout) itemView.findViewById(R.id.details_family_numberrt);
            olddevise_Rt = (RelativeLayout) itemView.findViewById(R.id.olddevise_Rt);
            olddevise_get_into= (ImageView) itemView.findViewById(R.id.olddevise_get_into);
        }
    }

    /**
     * Starts as an empty list from the constructor. refresh either replaces it or sets it to null,
     * and both getItemCount and onBindViewHolder treat null as no rows.
     */
    private List<Devicelist> devicelist;
    private Context mycontext;
    private int mRecyclerViewHeight;
    /**
     * Parsed device-info response, written by each row's first request. The click handlers read it
     * for the phone number, the family numbers and the device details.
     */
    private SettingUser_JsonsRootBean stjb;
    /**
     * Coordinates from the location response, passed as an extra to the map and trajectory
     * screens.
     */
    AiqianguaFences aiqianguaFences;


    /**
     * The given Context inflates every row and starts each screen launched from a row's buttons.
     */
    public Recycler_infomation_Adapter(Context content) {

        mycontext = content;
        devicelist=new ArrayList<Devicelist>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * A non-null list is stored by reference, not copied. Null empties the current list and drops
     * it, so getItemCount then returns 0.
     */
    public void refresh(List<Devicelist> models) {
        if (models!=null){
            this.devicelist = models;

        }else {
            if (devicelist!=null){
                // clear() runs on the list object the caller passed to the earlier refresh, so
                // that caller's list is emptied too.
                devicelist.clear();
                devicelist=null;
            }
        }

        this.notifyDataSetChanged();

        ;

    }

    // 2. 在onCreateViewHolder中加载子项布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mycontext);
        View v = mInflater.inflate(R.layout.item_old_deviess, parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(v);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (devicelist != null) {
            final ViewHolder vh = (ViewHolder) holder;

            // Picks which action rows show from the role text, trimmed of surrounding spaces.
            // Admin gets all four actions, the arrow and a clickable header. Relatives loses the
            // family-number action and the arrow, and User also loses the call action. Any other
            // value sets none of these views, so a recycled holder keeps the state from its
            // previous binding.
            switch (devicelist.get(position) .getDeviceaddtion().getCurrentUserType().trim()) {//currentusertype
                case "Admin"://管理员
                    vh.olddevise_Rt.setEnabled(true);
                    vh.rt1.setVisibility(View.VISIBLE);
                    vh.rt2.setVisibility(View.VISIBLE);
                    vh.rt3.setVisibility(View.VISIBLE);
                    vh.rt4.setVisibility(View.VISIBLE);
                    vh.olddevise_get_into.setVisibility(View.VISIBLE);
                    break;

                case "Relatives"://亲友
                    vh.olddevise_Rt.setEnabled(false);
                    vh.rt1.setVisibility(View.VISIBLE);
                    vh.rt2.setVisibility(View.VISIBLE);
                    vh.rt3.setVisibility(View.VISIBLE);
                    vh.rt4.setVisibility(View.GONE);
                    vh.olddevise_get_into.setVisibility(View.GONE);
                    break;
                case "User":
                    vh.olddevise_Rt.setEnabled(false);
                    vh.rt1.setVisibility(View.VISIBLE);
                    vh.rt2.setVisibility(View.VISIBLE);
                    vh.rt3.setVisibility(View.GONE);
                    vh.rt4.setVisibility(View.GONE);
                    vh.olddevise_get_into.setVisibility(View.GONE);
                    break;
            }
            vh.item_name.setText(devicelist.get(position).getHealthdevicevo().getProductname());
            // The image URL is the file domain joined with the first entry of the product's image
            // list, so that list must hold at least one entry.
            BitmapUtil.displayImage(HttpInterfaceRequest.getFileDomain("https://images.example/")+devicelist.get(position).getHealthdevicevo().getImgurl().get(0), vh.itemImageView, position);

            //获取设备详细信息
            if (devicelist.get(position).getDeviceaddtion() != null && devicelist.get(position).getDeviceaddtion().getDeviceid() != null) {

                // Runs only when the row has device addition data and a device id. The location
                // request starts inside this success callback, so it waits for the device info to
                // arrive. Failures of either request are ignored, and no click handlers are set
                // for this binding.
                HttpRequest.getDeviceInfo(devicelist.get(position).getDeviceaddtion().getDeviceid(), R.id.getDeviceInfo, new ResponseListener() {
                    @Override
                    public void onSuccess(int code, String result) {
                        // Stored in the adapter field rather than per row. The handlers below read
                        // it when tapped, not when they are attached.
                        stjb = JSON.parseObject(result, SettingUser_JsonsRootBean.class);
                        //获取定位数据
                        HttpRequest.getLocationdata(devicelist.get(position).getDeviceaddtion().getDeviceid(), R.id.getLocationdata, new ResponseListener() {
                            @Override
                            public void onSuccess(int code, String result) {
                                MaplicationJsonsRootBean locationData = JSON.parseObject(result, MaplicationJsonsRootBean.class);

                                if (locationData != null) {
                                    // The point's coordinates are read longitude first, latitude
                                    // second. For [116.4, 39.9], latitude becomes 39.9 and
                                    // longitude 116.4. The chain of getters needs every level of
                                    // the parsed response to be present.
                                    List<Double> getCoordinates = locationData.getContent().getRawdata().getLocationdata().getPoint().getCoordinates();
                                    aiqianguaFences = new AiqianguaFences();
                                    aiqianguaFences.setLatitude(getCoordinates.get(1));
                                    aiqianguaFences.setLongitude(getCoordinates.get(0));
                                    // Handlers are attached only here, after both responses, so
                                    // for this binding taps before then do nothing. Each handler
                                    // looks up devicelist.get(position) at tap time, using the
                                    // position captured when the row was bound.
                                    vh.rt1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //地图页
                                            Intent intent = new Intent(mycontext, MapPositioning_Activity.class);
                                            intent.putExtra("deviceId", devicelist.get(position).getDeviceaddtion().getDeviceid());
                                            intent.putExtra("infoId", devicelist.get(position).getDeviceaddtion().getInfoid());
                                            intent.putExtra("aiqianguaFences", aiqianguaFences);
                                            // Unlike the trajectory screen, the map screen also
                                            // receives the SIM phone from the device info and the
                                            // trimmed role string.
                                            intent.putExtra("phone", stjb.getContent().getSimphone());
                                            intent.putExtra("getCurrentUserType", devicelist.get(position).getDeviceaddtion().getCurrentUserType().trim());
                                            mycontext.startActivity(intent);

                                        }
                                    });
                                    vh.rt2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //行动轨迹
                                            Intent intent = new Intent(mycontext, MapTrajectory_Activity.class);
                                            intent.putExtra("deviceId", devicelist.get(position).getDeviceaddtion().getDeviceid());
                                            intent.putExtra("infoId", devicelist.get(position).getDeviceaddtion().getInfoid());
                                            intent.putExtra("aiqianguaFences", aiqianguaFences);
                                            mycontext.startActivity(intent);

                                        }
                                    });
                                    vh.rt3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //拨打电话，
                                            try {
                                                String mp1 = stjb.getContent().getSimphone();
                                                // Dials only a non-null, non-empty SIM number;
                                                // otherwise a toast asks the user to set the device
                                                // number in device info. Any exception thrown while
                                                // reading or dialing shows a dial-failed toast
                                                // instead.
                                                if (mp1 != null && !TextUtils.isEmpty(stjb.getContent().getSimphone())) {
                                                    MyUtils.getInstance().diallPhone(mycontext, stjb.getContent().getSimphone());
                                                } else {

                                                    ToastUtils.getInstance().showToast("您还没有设置设备号码，请到设备信息中去设置");//此处吐丝提示：“您还没有设置设备号码
                                                }

                                            } catch (Exception e) {
                                                ToastUtils.getInstance().showToast("拨打失败！");

                                            }
                                        }
                                    });
                                    vh.rt4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Opens the family-number screen with the device id
                                            // and the tel value from the device-info response.
                                            Intent intent = new Intent(mycontext, AffectionPhoneActivity.class);
                                            intent.putExtra("deviceId",devicelist.get(position).getDeviceaddtion().getDeviceid());
                                            intent.putExtra("tel",stjb.getContent().getTel());
                                            mycontext.startActivity(intent);

                                        }
                                    });
                                    // The header opens device details, all taken from the
                                    // device-info response rather than from the row's list entry.
                                    // Per the switch above, the header is enabled only for Admin.
                                    vh.olddevise_Rt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Intent intent=new Intent(mycontext,DeviceInfo_Activity.class);
                                            // As with the row image, only the first image URL is
                                            // passed, so the device-info image list must not be
                                            // empty.
                                            intent.putExtra("imgUrl",stjb.getContent().getHealthdevicevo().getImgurl().get(0));
                                            intent.putExtra("imei", stjb.getContent().getImei());
                                            intent.putExtra("sim", stjb.getContent().getSimphone());

                                            intent.putExtra("xinghao",stjb.getContent().getType());
                                            intent.putExtra("version",stjb.getContent().getSoftwareversion());//版本号
                                            intent.putExtra("deviceId", stjb.getContent().getHealthdevicevo().getDevidentity());//设备id
                                            mycontext.startActivity(intent);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        }, this);

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }, Recycler_infomation_Adapter.this);

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, matching the null case of refresh.
        return devicelist != null ? devicelist.size() : 0;
    }
}
