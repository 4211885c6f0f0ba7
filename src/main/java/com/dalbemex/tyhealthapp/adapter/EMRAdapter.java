/*
 * Lists a person's electronic medical records in a RecyclerView, each row showing the record
 * title, its name text and a grid of family images. A row tap reaches an OnItemClickLinsener as
 * the position, and the more icon opens a bottom popup with edit, delete and cancel. Edit starts
 * AddEMRActivity for that record; delete sends a request whose success is announced through
 * EventBus with UpdateEMR. The popup requires the context to be a HealthRecordActivity, since it
 * is shown over that activity's main view and dims its window.
 */
package com.dalbemex.tyhealthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.health.EMRBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.familyhealth.AddEMRActivity;
import com.dalbemex.tyhealthapp.activity.familyhealth.HealthRecordActivity;
import com.dalbemex.tyhealthapp.linstener.OnItemClickLinsener;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EMRAdapter extends RecyclerView.Adapter<EMRAdapter.ViewHolder> implements ResponseListener{


    private List<EMRBean.ContentBean.DataListBean> perfDataArrayList ;
    private Context context;
    /**
     * The party id passed to AddEMRActivity when a record is edited.
     */
    private String partyId;

    private OnItemClickLinsener onItemClick ;

    public EMRAdapter(Context context, String partyId) {
        this.context = context;
        this.partyId = partyId;
        perfDataArrayList = new ArrayList<>();

    }

    public EMRBean.ContentBean.DataListBean getItem(int position){
        return perfDataArrayList.get(position);
    }
    /**
     * true appends the new page to the list held now; false replaces it with the caller's list
     * object. This is the reverse of DynamicAdapter.refresh, where true replaces.
     */
    public void refresh(List<EMRBean.ContentBean.DataListBean> dataList, boolean isRefreshMore){
        if (isRefreshMore){
            perfDataArrayList.addAll(dataList);
        }else{
            perfDataArrayList = dataList;
        }

        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClickLinsener onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's own root layout parameters are not applied.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_hmc_elc_care, null, false);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        EMRBean.ContentBean.DataListBean perfData = perfDataArrayList.get(position);
        // Only the first row hides item_one; both branches are needed because holders are reused
        // for other positions.
        if (position == 0){
            holder.item_one.setVisibility(View.INVISIBLE);
        }else{
            holder.item_one.setVisibility(View.VISIBLE);
        }

        // The holder's album adapter is reattached and filled with this record's family images on
        // every bind.
        holder.gdView.setAdapter(holder.albumAdapter);
        holder.albumAdapter.refresh(perfData.getFamilyImages());

        // The title is written into the view with id txtDate.
        holder.tvTitle.setText(perfData.getMedicalRecord().getTitle());

        holder.txtRemark.setText(perfData.getMedicalRecord().getName());


        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new popup for this position, shows it at the bottom of the
                // activity's main view and dims the window to 0.7 alpha; the popup's dismiss
                // listener restores alpha 1.
                getShareWindow(position);
                shareWindow.showAtLocation((View) ((HealthRecordActivity) context).findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                MyUtils.getInstance().backgroundAlpha((HealthRecordActivity) context, 0.7f);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return perfDataArrayList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView item_one;
        TextView txtRemark;
        ImageView iv_more ;
        GridView gdView ;

        /**
         * Created once per holder with the adapter's context and reused across binds.
         */
        private HMCElcCareAlbumAdapter albumAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            item_one =  itemView.findViewById(R.id.item_one);
            gdView =    itemView.findViewById(R.id.gdView);
            txtRemark = itemView.findViewById(R.id.txtRemark);
            tvTitle = itemView.findViewById(R.id.txtDate);

            iv_more = itemView.findViewById(R.id.iv_more);
            albumAdapter = new HMCElcCareAlbumAdapter(context);
        }
    }

    /**
     * Replaced by every initPopupWindow call; the button and dismiss listeners act on whatever
     * window it holds when they run.
     */
    private PopupWindow shareWindow;

    private void getShareWindow(int position) {
            initPopupWindow(position);

    }

    public    void initPopupWindow(final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.window_change_headimg, null, false);
        // Focusable and outside-touchable with a transparent background, so a tap outside the
        // popup dismisses it.
        shareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00);
        shareWindow.setBackgroundDrawable(dw);
        shareWindow.setAnimationStyle(R.style.popwin_anim_style);
        shareWindow.setOutsideTouchable(true);

        Button edit = (Button) view.findViewById(R.id.takePhoto);
        Button delete = (Button) view.findViewById(R.id.selectFromPic);
        Button btn_cancle = (Button) view.findViewById(R.id.btnCancel);

        // The layout's take-photo button is relabelled edit and its select-from-album button
        // delete.
        edit.setText("编辑");
        delete.setText("删除");

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, AddEMRActivity.class);
                intent.putExtra("id",getItem(position).getMedicalRecord().getId());
                intent.putExtra("type","edit");
                intent.putExtra("partyId",partyId);
                context.startActivity(intent);
                shareWindow.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the delete request; a success comes back to onSuccess
                // under req_code_first.
                shareWindow.dismiss();
                HttpRequest.deleteMedicalRecord(getItem(position).getMedicalRecord().getId(), R.id.req_code_first, EMRAdapter.this, this);

            }
        });

      btn_cancle.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              shareWindow.dismiss();
          }
      });

        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                MyUtils.getInstance().backgroundAlpha((HealthRecordActivity) context, 1f);

            }
        });
        shareWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void onSuccess(int code, String result) {
            switch (code) {
                case R.id.req_code_first:
                    // After a delete succeeds, EventMsg UpdateEMR is posted and the adapter's list
                    // stays as it is. The row disappears only when the data is refreshed.
                    EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateEMR));

                    break;
            }
    }

    /**
     * Failures are ignored, so a failed delete leaves the row in place with no message.
     */
    @Override
    public void onFailure(int code, String msg) {

    }



}
