/*
 * Persists service-order push messages and tells listeners to refresh. saveNotify parses the push
 * content, clears the showing flag on the current user's stored rows, then saves a new showing row
 * built from the first task and first item of the order, but only for the message types listed in
 * its switch. deleteAll and deleteOnce remove rows and post the same refresh event, so any UI
 * subscribed to that code reloads after each change.
 */
package com.dalbemex.tyhealthapp.activity.service;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.newmyservice.EntityBean;
import com.dalbemex.base.model.newmyservice.ServiceOrderPushBean;
import com.dalbemex.base.response.BasePushResponse;
import com.dalbemex.base.table.TableServiceOrderStatusMsg;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Stores service-order push messages per logged-in user. Every stored change is announced on the
 * event bus with code UpdateServiceOrderPushMsgUi.
 */
public class ServiceOrderNotifyManager {
    public static void saveNotify(BasePushResponse response) {
        ServiceOrderPushBean bean = JSON.parseObject(response.getContent(),ServiceOrderPushBean.class);
        // With no logged-in user id the reset is skipped and the new row is stored with a null
        // owner id.
        if (CWGlobal.instance().getUser().USER_ID!=null) {
            List<TableServiceOrderStatusMsg> tableServices = DbUtils.findAllByWhere(TableServiceOrderStatusMsg.class, "loginPartyId = ?", CWGlobal.instance().getUser().USER_ID);
            // Every stored row for this user is marked not showing. The new message
            // is then saved as showing.
            if (tableServices.size() > 0) {
                for (int i = 0; i < tableServices.size(); i++) {
                    tableServices.get(i).setShowing(false);
                    tableServices.get(i).save();
                }
            }
        }
        // The flags above are cleared before the message type is checked, so a type that the
        // switch below ignores still leaves the user's rows not showing.
        TableServiceOrderStatusMsg   tableMsg = new TableServiceOrderStatusMsg();
        tableMsg.setMessageContentType(bean.getMessageContentType());
        tableMsg.setMessageType(bean.getMessageType());
        tableMsg.setSubTitle(bean.getSubTitle());
        tableMsg.setTitle(bean.getTitle());
        tableMsg.setShowing(true);
        tableMsg.setLoginPartyId(CWGlobal.instance().getUser().USER_ID);
        // Only the first service task and the first order item are recorded.
        tableMsg.setAppointmentDate(bean.getEntity().getServiceTasks().get(0).getAppointmentDate());
        tableMsg.setServiceName(bean.getEntity().getItems().get(0).getServiceName());
        tableMsg.setServiceSimpleDesc(bean.getEntity().getItems().get(0).getServiceSimpleDesc());
        tableMsg.setOrderId(bean.getEntity().getOrder().getOrderId());
        // Creation time in milliseconds also serves as the key that deleteOnce deletes by.
        tableMsg.setCreateTime(System.currentTimeMillis());
        tableMsg.setServiceOrderMatchTaskCount(bean.getEntity().getServiceOrderMatchTaskCount());
        // Types not listed fall through with nothing saved and no event posted.
        switch (bean.getMessageType()){
            case "User_Trade_Nobody":
            case "User_Trade_New":
            case "User_Trade_Expire":
            case "User_Trade_Expired":
            case "User_Order_Worker":
            case "User_Order_Refuse":
            case "User_Order_Start":
            case "User_Order_Finished":
                DbUtils.save(tableMsg);
                EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateServiceOrderPushMsgUi));
                break;
        }
    }
    /**
     * Removes every stored row, with no filter on the logged-in user.
     */
    public static void deleteAll(){
        DbUtils.deleteAll(TableServiceOrderStatusMsg.class);
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateServiceOrderPushMsgUi));
    }
    public static void deleteOnce(TableServiceOrderStatusMsg msg){
        // Deletes every row with the same createTime, so two messages stored in the same
        // millisecond would both be removed.
        DbUtils.deleteByWhere(TableServiceOrderStatusMsg.class,"createTime = ?",msg.getCreateTime());
        EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateServiceOrderPushMsgUi));
    }
}
