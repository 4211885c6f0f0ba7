/*
 * Shows a list of vaccination statuses for one vaccine and sends the chosen status to the server.
 * Tapping a row records its status id. A row that needs a date closes the dialog and opens a date
 * picker, and picking a date sends an update carrying that time. Any other row only moves the
 * selection mark, and the commit button then sends the update. On success it shows a toast, posts
 * an event carrying the page position and dismisses itself, so mStatusId, timm and oldPositon tie
 * the row listener, picker callback and click handler together.
 */
package com.dalbemex.tyhealthapp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.baby.VaccineDescribe;
import com.dalbemex.base.model.baby.VaccineStatusEntity;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.adapter.VaccineStatusAdapter;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.DateUtil;
import com.dalbemex.tyhealthapp.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 打疫苗针时间标记
 */
public class VaccineSignDialog extends Dialog implements View.OnClickListener, ResponseListener {

    private Context context;
    private String title;
    private List<VaccineStatusEntity> list;
    private ListView lvSign;
    /**
     * Adapter position of the row whose mark is shown; -1 means no row has been marked yet, so
     * there is no earlier mark to clear.
     */
    private int oldPositon = -1;
    private Button btnCommit;
    VaccineDescribe vaccineDescribe;
    String childPartyId;
    private TimePickerView pvTime;
    private Button btnSubmit;
    private String mStatusId; //接种状态ID
    /**
     * Epoch milliseconds taken from Date.getTime in the picker callback.
     */
    private long timm;  //时间选择器选择的时间
    /**
     * Not a list row: it is sent unchanged as "bookPosition" in the success event.
     */
    private int position; //标记哪一页

    public VaccineSignDialog(Context context, String title, List<VaccineStatusEntity> list,
                             VaccineDescribe vaccineDescribe, String childPartyId, int position ) {
        super(context);
        this.context = context;
        this.title = title;
        this.list = list;
        this.vaccineDescribe = vaccineDescribe;
        this.childPartyId = childPartyId;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vaccine_sign, null);
        btnCommit = (Button) view.findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(this);
        setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        lvSign = (ListView) view.findViewById(R.id.lvSign);
        tvTitle.setText(title);
        lvSign.setAdapter(new VaccineStatusAdapter(context, list));
        lvSign.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The id is stored before branching so that both the date path and the commit
                // button send the last tapped status.
                mStatusId = list.get(position).getStatusId();
                if (list.get(position).isDateSelect()) { //需要选择日期
                    dismiss();
                    // The picker is built once and reused, so later openings keep the range and
                    // the last chosen date.
                    if (pvTime == null) {
                        initSelectTime();
                    }
                    pvTime.show();
                } else { //不需要选择日期
                    if (oldPositon != position && oldPositon != -1) {
                        // getChildAt takes an index among visible rows, so the first visible
                        // position is subtracted; e.g. oldPositon 7 with first visible 5 gives
                        // child 2. A row scrolled off screen yields null, and its mark is then not
                        // cleared here.
                        View oldView = lvSign.getChildAt(oldPositon - lvSign.getFirstVisiblePosition());
                        if (oldView != null) {
                            oldView.findViewById(R.id.ivSelect).setSelected(false);
                        }
                    }
                    ((ImageView) view.findViewById(R.id.ivSelect)).setSelected(true);
                    oldPositon = position;
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 获取Dialog布局参数
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Only the width is set, to 80% of the screen; e.g. a 1080 px wide screen gives 864 px.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕0.8
        dialogWindow.setAttributes(lp);
    }

    /**
     * 时间选择器设置
     */
    private void initSelectTime() {
        //时间选择器
        Calendar calendar = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        // Calendar months are zero-based, so 11 is December: the range ends on 31 December six
        // years after the current year and starts today.
        endTime.set(calendar.get(Calendar.YEAR) + 6, 11, 31);
        pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                timm = date.getTime();
                // Feeds the chosen date back to the picker so that reopening it shows the same
                // day.
                pvTime.setDate(DateUtil.longToCalender(timm));
                // Short.parseShort throws NumberFormatException if the status id is not an integer
                // in the short range.
                HttpRequest.updateVaccineStatusByTime(childPartyId, Short.parseShort(mStatusId), vaccineDescribe.getInfoId(), timm,
                        R.id.req_code_update_vaccine_status, VaccineSignDialog.this, this);
            }

        }).setRangDate(calendar, endTime).setType(TimePickerView.Type.YEAR_MONTH_DAY).setDate(calendar)
                .build();
        btnSubmit = (Button) pvTime.findViewById(R.id.btnSubmit);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit: //时间选择提交
                pvTime.dismiss();
                HttpRequest.updateVaccineStatusByTime(childPartyId, Short.parseShort(mStatusId), vaccineDescribe.getInfoId(), timm,
                        R.id.req_code_update_vaccine_status, this, this);
                break;
            case R.id.btnCommit:
                // Commit with no row tapped shows a prompt instead of sending a request.
                if (TextUtils.isEmpty(mStatusId)) {
                    ToastUtils.getInstance().showToast(context.getString(R.string.please_select_vaccine_status));
                } else {
                    HttpRequest.updateVaccineStatus(childPartyId, Short.parseShort(mStatusId), vaccineDescribe.getInfoId(),
                            R.id.req_code_update_vaccine_status, this, this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int id, String result) {
        switch (id) {
            // Only the status update request id is handled; other ids fall through with no effect.
            case R.id.req_code_update_vaccine_status:
               ToastUtils.getInstance().showToast(context.getString(R.string.complete));
                EventMsg eventMsg= new EventMsg();
                // Receivers identify this message by code updateVaccineStatus and read bookPosition
                // and isUpdateStatus from its bundle.
                eventMsg.setMsgCode(EventBusCode.updateVaccineStatus);
                Bundle bundle= new Bundle();
                bundle.putInt("bookPosition",position);
                bundle.putBoolean("isUpdateStatus",true);
                eventMsg.setBundle(bundle);
                // Posting to the default bus before dismiss reaches every registered receiver,
                // even after this dialog closes.
                EventBus.getDefault().post(eventMsg);
                dismiss();
                break;
        }
    }

    @Override
    public void onFailure(int id, String message) {

    }
}
