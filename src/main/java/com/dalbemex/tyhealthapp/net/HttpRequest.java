package com.dalbemex.tyhealthapp.net;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.enumeration.MsgType;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One static method a server call: each puts its arguments into the request's parameters under
 * the names the server reads and posts them to its path in HttpInterfaceRequest through HttpUtil.
 * The reply reaches the listener under the given request code.
 */
public class HttpRequest {

    /**
     * A request's parameters, starting with the session of the logged-in user.
     */
    private static Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        String token = CWGlobal.instance().getUser().TOKEN;
        params.put("sessionID", token == null ? "" : token);
        return params;
    }

    /**
     * Adds a value under a name; null stays out, numbers and flags go as text, lists and beans as
     * JSON.
     */
    private static Map<String, String> put(Map<String, String> params, String name, Object value) {
        if (value == null) return params;
        if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
            params.put(name, String.valueOf(value));
        } else {
            params.put(name, JSON.toJSONString(value));
        }
        return params;
    }

    private static void post(RequertFormat format, Map<String, String> params, int code, ResponseListener listener, Object tag) {
        HttpUtil.enqueue(format, params, code, listener, tag);
    }

    private static void postAuth(RequertFormat format, Map<String, String> params, int code, ResponseListener listener, Object tag) {
        HttpUtil.enqueue(HttpInterfaceRequest.getAuthDomain(), format, params, code, listener, tag);
    }

    // ------------------------------------------------------------------ account

    public static void CheckAccountExits(String mobile, int code, ResponseListener listener, Object tag) {
        postAuth(HttpInterfaceRequest.CheckAccountExits, put(params(), "mobile", mobile), code, listener, tag);
    }

    /**
     * type tells what the code is for: 1 register, 3 reset password, 8 new phone number, 13 love
     * pay, 100 log-in.
     */
    public static void sendSms(String mobile, int type, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "mobile", mobile);
        postAuth(HttpInterfaceRequest.SendSms, put(params, "type", type), code, listener, tag);
    }

    public static void Checkcode(String mobile, String validateCode, int type, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "mobile", mobile);
        put(params, "validateCode", validateCode);
        postAuth(HttpInterfaceRequest.CheckSmsCorrect, put(params, "type", type), code, listener, tag);
    }

    public static void registAccount(String mobile, String password, String validateCode, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "mobile", mobile);
        put(params, "password", password);
        postAuth(HttpInterfaceRequest.RedistAccount, put(params, "validateCode", validateCode), code, listener, tag);
    }

    /**
     * password is the MD5 of the password, or of an SMS code that was checked for log-in.
     */
    public static void login(String mobile, String password, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "userLoginId", mobile);
        postAuth(HttpInterfaceRequest.applogin, put(params, "password", password), code, listener, tag);
    }

    public static void findPwd(String mobile, String password, String validateCode, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "mobile", mobile);
        put(params, "password", password);
        postAuth(HttpInterfaceRequest.FindPwd, put(params, "validateCode", validateCode), code, listener, tag);
    }

    public static void Logout(int code, ResponseListener listener, Object tag) {
        postAuth(HttpInterfaceRequest.LogoutUrl, params(), code, listener, tag);
    }

    /**
     * Asks for the upload token and address that HttpUtil.postFile and uploadImage send files to.
     */
    public static void uploadApply(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.fileUpload, params(), code, listener, tag);
    }

    /**
     * Posts an image to the upload address with the stored token; reqseq comes back in the reply
     * so that several uploads can be told apart.
     */
    public static void uploadImage(byte[] image, int code, ResponseListener listener, int reqseq) {
        String token = CWGlobal.instance().getUser().getUploadFileToken().getUploadToken();
        String uploadUrl = CWGlobal.instance().getUser().getUploadFileToken().getUploadUrl();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("file", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), image))
                .build();
        HttpUtil.postImage(new Request.Builder().url(uploadUrl).post(body).build(), code, listener, reqseq);
    }

    public static void uploadImage(Bitmap bitmap, int code, ResponseListener listener, int reqseq) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        uploadImage(out.toByteArray(), code, listener, reqseq);
    }

    public static void getUserDetail(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetUserDetailUrl, put(params(), "partyId", partyId), code, listener, tag);
    }

    public static void getUserDetail(String familyId, String partyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        post(HttpInterfaceRequest.GetUserDetailUrl, put(params, "familyId", familyId), code, listener, tag);
    }

    public static void getLastAd(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetLastAd, params(), code, listener, tag);
    }

    /**
     * Asks for the relation keywords: which names in an address book hint at which relative.
     */
    public static void findRelativeTypeKeywordList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findRelativeTypeKeywordList, params(), code, listener, tag);
    }

    public static void getLastVersion(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getLastVersion, put(params(), "platform", "ANDROID"), code, listener, tag);
    }

    /**
     * Votes for one item (vodeItem) of a family activity.
     */
    public static void ActivityEnroll(String familyActivityId, String vodeItem, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyActivityId", familyActivityId);
        post(HttpInterfaceRequest.ActivityEnroll, put(params, "vodeItem", vodeItem), code, listener, tag);
    }

    /**
     * Adds pictures to the family album; familyShowVO is a FamilyShowVO as JSON.
     */
    public static void AddFamilyPicture(String familyShowVO, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.AddFamilyPicture, put(params(), "familyShowVO", familyShowVO), code, listener, tag);
    }

    /**
     * Adds pictures to the family tree album; familyShowVO is a FamilyShowVO as JSON.
     */
    public static void AddFamilyTreePicture(String familyShowVO, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.AddFamilyTreePicture, put(params(), "familyShowVO", familyShowVO), code, listener, tag);
    }

    /**
     * Sets the time span in which an ordered service is to be done.
     */
    public static void AppointTime(String workOrderId, String orderItemSeqId, String startTime, String stopTime, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "workOrderId", workOrderId);
        put(params, "orderItemSeqId", orderItemSeqId);
        put(params, "startTime", startTime);
        post(HttpInterfaceRequest.AppointTime, put(params, "stopTime", stopTime), code, listener, tag);
    }

    /**
     * Asks for the product detail of a service order item that can be appointed.
     */
    public static void AppointableTaskDetail(String workOrderId, String orderItemSeqId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "workOrderId", workOrderId);
        post(HttpInterfaceRequest.AppointableTaskDetail, put(params, "orderItemSeqId", orderItemSeqId), code, listener, tag);
    }

    /**
     * Likes a big event; reqseq comes back in the reply so that the caller can tell its item.
     */
    public static void BigEventLike(String eventsId, int code, ResponseListener listener, Object tag, int reqseq) {
        Map<String, String> params = put(params(), "eventsId", eventsId);
        post(HttpInterfaceRequest.BigEventLike, put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * Cancels an appointed service, with the user's reason.
     */
    public static void CancelAppoint(String workOrderId, String reason, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "workOrderId", workOrderId);
        post(HttpInterfaceRequest.CancelAppoint, put(params, "reason", reason), code, listener, tag);
    }

    /**
     * Asks whether the user may chat with the person partyId.
     */
    public static void ChatPermissionCheck(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.ChatPermissionCheck, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * Asks to follow the health of the people partyIds (party ids joined by commas).
     */
    public static void CreateAttention(String partyIds, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.CreateAttention, put(params(), "partyIds", partyIds), code, listener, tag);
    }

    /**
     * Posts a comment on a family picture; comment is a ContentAdditionDetail as JSON.
     */
    public static void CreatePictureComment(String comment, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.CreatePictureComment, put(params(), "comment", comment), code, listener, tag);
    }

    /**
     * Adds a child for the vaccine book; headImg is the uploaded photo's key, birthDate in
     * milliseconds.
     */
    public static void addChild(String headImg, String firstName, String lastName, long birthDate, String sex, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "headImg", headImg);
        put(params, "firstName", firstName);
        put(params, "lastName", lastName);
        put(params, "birthDate", birthDate);
        post(HttpInterfaceRequest.addBaby, put(params, "sex", sex), code, listener, tag);
    }

    /**
     * Adds a film of the university to the user's favourites.
     */
    public static void addCollection(String movieId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.addCollection, put(params(), "movieId", movieId), code, listener, tag);
    }

    /**
     * Makes the person partyId an administrator of the family tree.
     */
    public static void addFamilTreeAdmin(String familyTreeId, String partyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyTreeId", familyTreeId);
        post(HttpInterfaceRequest.addFamilTreeAdmin, put(params, "partyId", partyId), code, listener, tag);
    }

    /**
     * Adds the chosen names (infoIds joined by commas) to the family tree.
     */
    public static void addFamilyTreeNotable(String familyTreeId, String infoIds, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyTreeId", familyTreeId);
        post(HttpInterfaceRequest.addFamilyTreeNotable, put(params, "infoIds", infoIds), code, listener, tag);
    }

    /**
     * Publishes a wish; familyGift is a FamilyGiftVO as JSON.
     */
    public static void addFamilyWish(String familyGift, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.addFamilyWish, put(params(), "familyGift", familyGift), code, listener, tag);
    }

    /**
     * Records that a film was watched; currentTime is a CurrentTime as JSON.
     */
    public static void addHistoryRecord(String bizType, String movieId, String currentTime, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "bizType", bizType);
        put(params, "movieId", movieId);
        post(HttpInterfaceRequest.addHistoryRecord, put(params, "currentTime", currentTime), code, listener, tag);
    }

    /**
     * Adds a medical record of the person partyId; medicalRecord is the record as JSON.
     */
    public static void addMedicalRecord(String partyId, String medicalRecord, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        post(HttpInterfaceRequest.addMedicalRecord, put(params, "medicalRecord", medicalRecord), code, listener, tag);
    }

    /**
     * Adds the people partyIds (joined by commas) to the family group.
     */
    public static void addMemberGroupChat(String partyIds, String familyGroupId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyIds", partyIds);
        post(HttpInterfaceRequest.addMemberGroupChat, put(params, "familyGroupId", familyGroupId), code, listener, tag);
    }

    /**
     * Adds an elderly member to the user's members; headImg is the uploaded photo's key.
     */
    public static void addOldMember(String firstName, String lastName, String headImg, String mobile, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "firstName", firstName);
        put(params, "lastName", lastName);
        put(params, "headImg", headImg);
        post(HttpInterfaceRequest.addOrUpdateMember, put(params, "mobile", mobile), code, listener, tag);
    }

    /**
     * Sets the person partyId as measuring user number userIndex (0 or 1) of the device.
     */
    public static void addOrReplaceHealthDevUser(String partyId, int userIndex, String deviceId, ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "userIndex", userIndex);
        post(HttpInterfaceRequest.addOrReplaceHealthDevUser, put(params, "deviceId", deviceId), code, listener, tag);
    }

    /**
     * Creates a text reminder for the person remindPartyId at remindTime (milliseconds), repeated
     * on remindDays.
     */
    public static void addRemind(String remindDays, String remindText, String remindPartyId, String remindTime, String ringId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "remindDays", remindDays);
        put(params, "remindText", remindText);
        put(params, "remindPartyId", remindPartyId);
        put(params, "remindTime", remindTime);
        post(HttpInterfaceRequest.CreateRemind, put(params, "ringId", ringId), code, listener, tag);
    }

    /**
     * Creates a voice reminder: as addRemind, with the recorded voice and its length in seconds
     * instead of a text.
     */
    public static void addRemindRecord(String remindDays, String voiceUrl, String voiceLenSeconds, String remindPartyId, String remindTime, String ringId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "remindDays", remindDays);
        put(params, "voiceUrl", voiceUrl);
        put(params, "voiceLenSeconds", voiceLenSeconds);
        put(params, "remindPartyId", remindPartyId);
        put(params, "remindTime", remindTime);
        post(HttpInterfaceRequest.CreateRemind, put(params, "ringId", ringId), code, listener, tag);
    }

    /**
     * Leaves a service requirement for the love safe box.
     */
    public static void addServiceRequirement(String content, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.addServiceRequirement, put(params(), "content", content), code, listener, tag);
    }

    /**
     * Adds a shipping address; address is the address bean as JSON.
     */
    public static void addShippingAddr(boolean isDefault, String address, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "isDefault", isDefault);
        post(HttpInterfaceRequest.addShippingAddr, put(params, "address", address), code, listener, tag);
    }

    /**
     * Puts a product into the cart, bought for the person partyId.
     */
    public static void addToCart(String productId, String partyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "productId", productId);
        post(HttpInterfaceRequest.AddToCart, put(params, "partyId", partyId), code, listener, tag);
    }

    /**
     * Puts a product into the given cart, bought for the person partyId.
     */
    public static void addToCart2(String productId, String partyId, String shoppingListId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "productId", productId);
        put(params, "partyId", partyId);
        post(HttpInterfaceRequest.AddToCart, put(params, "shoppingListId", shoppingListId), code, listener, tag);
    }

    /**
     * Accepts or refuses the friend request of userLoginId; reqseq comes back in the reply.
     */
    public static void agreeOrRefuseFriend(String userLoginId, boolean agree, int code, ResponseListener listener, Object tag, int reqseq) {
        Map<String, String> params = put(params(), "userLoginId", userLoginId);
        put(params, "reqseq", reqseq);
        post(agree ? HttpInterfaceRequest.agreeFriend : HttpInterfaceRequest.refuseFriend, params, code, listener, tag);
    }

    /**
     * Answers a video chat invitation of userLoginId; videoChatResp is the answer as JSON.
     */
    public static void agreeRefuseVideoChat(String userLoginId, String userType, String videoChatResp, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "userLoginId", userLoginId);
        put(params, "userType", userType);
        post(HttpInterfaceRequest.video_chat_resp, put(params, "videoChatResp", videoChatResp), code, listener, tag);
    }

    /**
     * Asks for the music categories under categoryId ("" for the top ones).
     */
    public static void appMusicHallMenuList(String categoryId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.appMusicHallMenuList, put(params(), "categoryId", categoryId), code, listener, tag);
    }

    /**
     * Asks for the songs of a music category, filtered by keyword.
     */
    public static void appMusicList(String categoryId, String keyword, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "categoryId", categoryId);
        post(HttpInterfaceRequest.appMusicList, put(params, "keyword", keyword), code, listener, tag);
    }

    /**
     * Sets the identity of a bound TV user: name, sex, birth date (milliseconds), relation to the
     * user and head photo key.
     */
    public static void appSubmitDatas(String commonId, String nickName, String sex, long birthDate, String relativeId, String headImg, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "commonId", commonId);
        put(params, "nickName", nickName);
        put(params, "sex", sex);
        put(params, "birthDate", birthDate);
        put(params, "relativeId", relativeId);
        post(HttpInterfaceRequest.appSubmitDatas, put(params, "headImg", headImg), code, listener, tag);
    }

    /**
     * Hands a scanned TV binding code (qrUrl) to the server, as binding of the given type.
     */
    public static void appSubmitDatas1(String qrUrl, String type, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "qrUrl", qrUrl);
        post(HttpInterfaceRequest.appSubmitDatas1, put(params, "type", type), code, listener, tag);
    }

    /**
     * Applies for two relatives at once (e.g. a couple); otherRelativeJson names further relatives
     * of the first, or is "".
     */
    public static void apply3(String mobile, String firstName, String lastName, String relativeId, String otherRelativeJson,
                              String mobile2, String firstName2, String lastName2, String relativeId2, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "mobile", mobile);
        put(params, "firstName", firstName);
        put(params, "lastName", lastName);
        put(params, "relativeId", relativeId);
        put(params, "otherRelativeJson", otherRelativeJson);
        put(params, "mobile2", mobile2);
        put(params, "firstName2", firstName2);
        put(params, "lastName2", lastName2);
        post(HttpInterfaceRequest.apply3, put(params, "relativeId2", relativeId2), code, listener, tag);
    }

    /**
     * Sends a friend request to mobile as the relative relativeId; otherRelativeJson names
     * further relatives, or is null or "".
     */
    public static void applyFriend(String mobile, String firstName, String lastName, String relativeId, String otherRelativeJson, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "mobile", mobile);
        put(params, "firstName", firstName);
        put(params, "lastName", lastName);
        put(params, "relativeId", relativeId);
        post(HttpInterfaceRequest.applyFriend, put(params, "otherRelativeJson", otherRelativeJson), code, listener, tag);
    }

    /**
     * Sends friend requests to several numbers; applyList is a list of PersonPhoneEntity (mobile,
     * relativeId) as JSON.
     */
    public static void applyMulti(String applyList, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.applyMulti, put(params(), "applyList", applyList), code, listener, tag);
    }

    /**
     * Asks for a refund of an order item; enumId is the chosen reason, reason the user's text.
     */
    public static void applyRefundOrder(String orderId, String orderItemSeqId, String enumId, String reason, ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "orderId", orderId);
        put(params, "orderItemSeqId", orderItemSeqId);
        put(params, "enumId", enumId);
        post(HttpInterfaceRequest.applyRefundOrder, put(params, "reason", reason), code, listener, tag);
    }

    /**
     * Adds the TV box with number mobile as the relative relativeId, through a friend request.
     */
    public static void applyTvBox(String mobile, String relativeId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "mobile", mobile);
        post(HttpInterfaceRequest.applyFriend, put(params, "relativeId", relativeId), code, listener, tag);
    }

    /**
     * Picks a worker's match task for a service order; matchTask is the request bean as JSON.
     */
    public static void assignServiceOrderMatchTask(String matchTask, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.assignServiceOrderMatchTask, put(params(), "matchTask", matchTask), code, listener, tag);
    }

    /**
     * Asks to follow the health of the person partyIds (one party id).
     */
    public static void attentionCreate(String partyIds, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.attentionCreate, put(params(), "partyIds", partyIds), code, listener, tag);
    }

    /**
     * Binds a Bluetooth health device of the product to the user.
     */
    public static void bindHealthDevice(String productId, String devIdentity, String macAddress, ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "productId", productId);
        put(params, "devIdentity", devIdentity);
        post(HttpInterfaceRequest.bindHealthDevice, put(params, "macAddress", macAddress), code, listener, tag);
    }

    /**
     * Binds a networked health device of the product to the user.
     */
    public static void bindHealthDeviceNet(String productId, String devIdentity, String macAddress, ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "productId", productId);
        put(params, "devIdentity", devIdentity);
        post(HttpInterfaceRequest.bindHealthDeviceNet, put(params, "macAddress", macAddress), code, listener, tag);
    }

    /**
     * Asks for the price of the selected products (JSON) with the chosen coupon and voucher.
     */
    public static void calcSelectedProductsPrice(String selectedProducts, String couponCardId, String voucherCardId, ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "selectedProducts", selectedProducts);
        put(params, "couponCardId", couponCardId);
        post(HttpInterfaceRequest.calcSelectedProductsPrice, put(params, "voucherCardId", voucherCardId), code, listener, tag);
    }

    /**
     * Asks for the people the user may set reminders for.
     */
    public static void canRemindList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.canRemindList, params(), code, listener, tag);
    }

    /**
     * Cancels a shop order; enumId is the chosen reason, reason the user's text.
     */
    public static void cancelOrder(String orderId, String enumId, String reason, ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "orderId", orderId);
        put(params, "enumId", enumId);
        post(HttpInterfaceRequest.cancelOrder, put(params, "reason", reason), code, listener, tag);
    }

    /**
     * Cancels a service order; serviceOrder is the order id bean as JSON.
     */
    public static void cancelOrderService(String serviceOrder, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.cancelOrderService, put(params(), "serviceOrder", serviceOrder), code, listener, tag);
    }

    /**
     * Withdraws the video chat invitation to userLoginId for the room roomId.
     */
    public static void cancelVideoChat(String userLoginId, String userType, String roomId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "userLoginId", userLoginId);
        put(params, "userType", userType);
        post(HttpInterfaceRequest.video_chat_cancel, put(params, "roomId", roomId), code, listener, tag);
    }

    /**
     * Removes a film of the university from the user's favourites.
     */
    public static void cancellCollection(String movieId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.cancellCollection, put(params(), "movieId", movieId), code, listener, tag);
    }

    /**
     * Stores the order of the followed people; attentionOrder is a JSON object of party id to
     * position.
     */
    public static void changeHealthAttentionOrder(String attentionOrder, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.changeHealthAttentionOrder, put(params(), "attentionOrder", attentionOrder), code, listener, tag);
    }

    /**
     * Sets a new love pay password, checked by the SMS code validateCode.
     */
    public static void changeLovingPayPassword(String password, String validateCode, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "password", password);
        post(HttpInterfaceRequest.changeLovingPayPassword, put(params, "validateCode", validateCode), code, listener, tag);
    }

    /**
     * Asks to exchange an order item; enumId is the chosen reason, reason the user's text.
     */
    public static void changeProduct(String orderId, String orderItemSeqId, String enumId, String reason, ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "orderId", orderId);
        put(params, "orderItemSeqId", orderItemSeqId);
        put(params, "enumId", enumId);
        post(HttpInterfaceRequest.changeProduct, put(params, "reason", reason), code, listener, tag);
    }

    /**
     * Asks for the family tree members that the user and chattingPartyId have in common.
     */
    public static void checkAndFindFamilyTreeSameMember(String chattingPartyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.checkAndFindFamilyTreeSameMember, put(params(), "chattingPartyId", chattingPartyId), code, listener, tag);
    }

    /**
     * Signs the user in for the day signDate (milliseconds; 0 for today).
     */
    public static void checkUserSignIn(long signDate, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.checkUserSignIn, put(params(), "signDate", signDate), code, listener, tag);
    }

    /**
     * Drops the user's own relation name and picture of the family, back to the defaults.
     */
    public static void clearFamilyCustomImg(String familyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.clearFamilyCustomImg, put(params(), "familyId", familyId), code, listener, tag);
    }

    /**
     * Reports the person partyId or the post familyShowId; enumId is the complaint type.
     */
    public static void complain(String partyId, String enumId, String familyShowId, String content, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "enumId", enumId);
        put(params, "familyShowId", familyShowId);
        post(HttpInterfaceRequest.complain, put(params, "content", content), code, listener, tag);
    }

    /**
     * Asks for the complaint types.
     */
    public static void complainTypes(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.complainTypes, params(), code, listener, tag);
    }

    /**
     * Tells the server that the measurement started by the scanned code qrCode is complete.
     */
    public static void completeOldManInfo(String qrCode, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.completeOldManInfo, put(params(), "qrCode", qrCode), code, listener, tag);
    }

    /**
     * Confirms that a shop order was received.
     */
    public static void completeOrder(String orderId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.completeOrder, put(params(), "orderId", orderId), code, listener, tag);
    }

    /**
     * Creates a family activity; familyActivity is the activity as JSON.
     */
    public static void creatFamilyActivity(String familyActivity, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.CreatFamilyActivity, put(params(), "familyActivity", familyActivity), code, listener, tag);
    }

    /**
     * Posts the user's cooking of a recipe: text, whether it is shared, and the pictures (JSON).
     */
    public static void createCookBookShow(String wikiId, String cookDesc, boolean share, String imgList, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "wikiId", wikiId);
        put(params, "cookDesc", cookDesc);
        put(params, "share", share);
        post(HttpInterfaceRequest.createCookBookShow, put(params, "imgList", imgList), code, listener, tag);
    }

    public static void createCookBookShowComment(String cookBookShowId, String content, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "cookBookShowId", cookBookShowId);
        post(HttpInterfaceRequest.createCookBookShowComment, put(params, "content", content), code, listener, tag);
    }

    public static void createCookBookShowLike(String cookBookShowId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.createCookBookShowLike, put(params(), "cookBookShowId", cookBookShowId), code, listener, tag);
    }

    /**
     * Adds a recipe to the user's favourites.
     */
    public static void createFoodBookFav(String wikiId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.createFoodBookFav, put(params(), "wikiId", wikiId), code, listener, tag);
    }

    /**
     * Likes a recipe.
     */
    public static void createFoodBookLike(String wikiId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.createFoodBookLike, put(params(), "wikiId", wikiId), code, listener, tag);
    }

    /**
     * Creates a family group with the user and the people partyIds (joined by commas).
     */
    public static void createGroupChat(String partyIds, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.createGroupChat, put(params(), "partyIds", partyIds), code, listener, tag);
    }

    /**
     * Publishes a big event; memberEvent is the BigEvent as JSON.
     */
    public static void createMemberEvent(String memberEvent, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.CreateMemberEvent, put(params(), "memberEvent", memberEvent), code, listener, tag);
    }

    /**
     * Sets the city where the user wants home services.
     */
    public static void createMyWorkLocation(int code, String cityId, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.createMyWorkLocation, put(params(), "cityId", cityId), code, listener, tag);
    }

    /**
     * Follows (follow true) or unfollows the person partyId.
     */
    public static void createOrDeleteFollow(String partyId, boolean follow, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        post(HttpInterfaceRequest.createOrDeleteFollow, put(params, "follow", follow), code, listener, tag);
    }

    /**
     * Stores an invoice (new, or the one whose invoiceId it holds); invoice is the invoice as JSON.
     */
    public static void createOrUpdateOrderInvoice(String invoice, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.createOrUpdateOrderInvoice, put(params(), "invoice", invoice), code, listener, tag);
    }

    /**
     * Makes an order of the given cart items, sent to the address contactMechId.
     */
    public static void createOrder(String contactMechId, List<String> shoppingListItemSeqIds, String voucherCardId, String couponCardId, String invoiceId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "contactMechId", contactMechId);
        put(params, "shoppingListItemSeqIds", shoppingListItemSeqIds);
        put(params, "voucherCardId", voucherCardId);
        put(params, "couponCardId", couponCardId);
        post(HttpInterfaceRequest.createOrder, put(params, "invoiceId", invoiceId), code, listener, tag);
    }

    /**
     * Makes an order of quantity pieces of one product, bought for the person partyId.
     */
    public static void createOrderById(String contactMechId, String productId, String quantity, String partyId, String voucherCardId, String couponCardId, String invoiceId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "contactMechId", contactMechId);
        put(params, "productId", productId);
        put(params, "quantity", quantity);
        put(params, "partyId", partyId);
        put(params, "voucherCardId", voucherCardId);
        put(params, "couponCardId", couponCardId);
        post(HttpInterfaceRequest.createOrderById, put(params, "invoiceId", invoiceId), code, listener, tag);
    }

    public static void createOrderById(String contactMechId, String productId, String quantity, String partyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "contactMechId", contactMechId);
        put(params, "productId", productId);
        put(params, "quantity", quantity);
        post(HttpInterfaceRequest.createOrderById, put(params, "partyId", partyId), code, listener, tag);
    }

    /**
     * Makes a love pay charge order of one product; invoice is the invoice information as JSON,
     * or "".
     */
    public static void createOrderByIdaixinAixin(String contactMechId, String productId, String quantity, String partyId, String voucherCardId, String couponCardId, String invoice, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "contactMechId", contactMechId);
        put(params, "productId", productId);
        put(params, "quantity", quantity);
        put(params, "partyId", partyId);
        put(params, "voucherCardId", voucherCardId);
        put(params, "couponCardId", couponCardId);
        post(HttpInterfaceRequest.createOrderByIdAIXIN, put(params, "invoice", invoice), code, listener, tag);
    }

    /**
     * Makes an order of quantity pieces of one product; with payByOther it is bought for the
     * user and paid by the person partyId (a child).
     */
    public static void createOrderFromProductId(String productId, String quantity, String voucherCardId, String couponCardId, boolean payByOther, String partyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "productId", productId);
        put(params, "quantity", quantity);
        put(params, "voucherCardId", voucherCardId);
        put(params, "couponCardId", couponCardId);
        put(params, "payByOther", payByOther);
        post(HttpInterfaceRequest.createOrderFromProductId, put(params, "partyId", partyId), code, listener, tag);
    }

    /**
     * Makes an order of a course album (issue albumId); with payByOther it is paid by the person
     * partyId (a child).
     */
    public static void createOrderFromMovieAlbumId(String albumId, boolean payByOther, String partyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "albumId", albumId);
        put(params, "payByOther", payByOther);
        post(HttpInterfaceRequest.createOrderFromMovieAlbumId, put(params, "partyId", partyId), code, listener, tag);
    }

    /**
     * Orders a psychological service; orderParams holds the order's fields under their names.
     */
    public static void createPsyServiceOrder(Map<String, String> orderParams, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = params();
        params.putAll(orderParams);
        post(HttpInterfaceRequest.createPsyServiceOrder, params, code, listener, tag);
    }

    /**
     * Orders a service; orderParams holds the order's fields under their names.
     */
    public static void createServiceOrder(Map<String, String> orderParams, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = params();
        params.putAll(orderParams);
        post(HttpInterfaceRequest.createServiceOrder, params, code, listener, tag);
    }

    /**
     * Orders a service; serviceOrder is the order bean as JSON.
     */
    public static void createSimpleServiceOrder(String serviceOrder, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.createSimpleServiceOrder, put(params(), "serviceOrder", serviceOrder), code, listener, tag);
    }
    /**
     * Stops following the health data of the user partyId.
     */
    public static void DeleteAttention(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.DeleteAttention,
                put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * Deletes the family member event eventsId.
     */
    public static void DeleteBigEvent(String eventsId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.DeleteBigEvent,
                put(params(), "eventsId", eventsId), code, listener, tag);
    }

    /**
     * Adds a comment to a family member event; eventComment is an EventComment as JSON.
     */
    public static void EventComment(String eventComment, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.EventComment,
                put(params(), "eventComment", eventComment), code, listener, tag);
    }

    /**
     * Asks which family members stand in a relation to a person who is to be added (gender, mobile,
     * relative type and marital status), so that the user can pick them.
     */
    public static void FamilyMemberOtherList(String gender, String mobile, String relativeId,
            String maritalStatus, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "gender", gender);
        put(params, "mobile", mobile);
        put(params, "relativeId", relativeId);
        post(HttpInterfaceRequest.FamilyMemberOtherList,
                put(params, "maritalStatus", maritalStatus), code, listener, tag);
    }

    /**
     * Publishes a family show; familyShow is a FamilyShowVO as JSON (as publishFamilyShow sends
     * it).
     */
    public static void FamilyShowadd(String familyShow, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.publishFamilyShow,
                put(params(), "familyShow", familyShow), code, listener, tag);
    }

    /**
     * One page of the comments on the family picture familyImageId.
     */
    public static void FindPictureComment(int viewIndex, int viewSize, String familyImageId,
            int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "viewIndex", viewIndex);
        put(params, "viewSize", viewSize);
        post(HttpInterfaceRequest.FindPictureComment,
                put(params, "familyImageId", familyImageId), code, listener, tag);
    }

    /**
     * The public list of stores, for a user who is not logged in.
     */
    public static void FindPubStores(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.FindPubStores, params(), code, listener, tag);
    }

    /**
     * Deletes the alert infoId of the tracker deviceId.
     */
    public static void delAiqianguaAlert(String deviceId, String infoId, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "deviceId", deviceId);
        post(HttpInterfaceRequest.delAiqianguaAlert,
                put(params, "infoId", infoId), code, listener, tag);
    }

    public static void delRemind(String remindId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.DelRemind,
                put(params(), "remindId", remindId), code, listener, tag);
    }

    /**
     * Deletes one of the user's own family pictures.
     */
    public static void deleteFamilyImage(int code, String familyImageId, ResponseListener listener,
            Object tag) {
        post(HttpInterfaceRequest.DeleteFamilyPicture,
                put(params(), "familyImageId", familyImageId), code, listener, tag);
    }

    /**
     * Deletes several family pictures; familyImageIds are the ids separated by commas.
     */
    public static void deleteFamilyImagePicturedeletelist(int code, String familyImageIds,
            ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.DeleteFamilyPicturedeletelist,
                put(params(), "familyImageIds", familyImageIds), code, listener, tag);
    }

    /**
     * Removes the recipe wikiId from the user's favourite recipes.
     */
    public static void deleteFoodBookFav(String wikiId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.deleteFoodBookFav,
                put(params(), "wikiId", wikiId), code, listener, tag);
    }

    /**
     * Sets the remark name of the bound health device deviceId.
     */
    public static void deleteHealthDeviceBind(String deviceId, String remarkName, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "deviceId", deviceId);
        post(HttpInterfaceRequest.deleteHealthDeviceBindtwo,
                put(params, "remarkName", remarkName), code, listener, tag);
    }

    /**
     * Unbinds the health device deviceId from the user.
     */
    public static void deleteHealthDeviceBind(String deviceId, ResponseListener listener, int code,
            Object tag) {
        post(HttpInterfaceRequest.deleteHealthDeviceBind,
                put(params(), "deviceId", deviceId), code, listener, tag);
    }

    /**
     * Deletes the user's reading or playing record of kind bizType (90 films, 60 music); movieId is
     * the film's or music's id, the name addHistoryRecord stores it under.
     */
    public static void deleteHistoryRecord(String movieId, int bizType, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "movieId", movieId);
        post(HttpInterfaceRequest.deleteHistoryRecord,
                put(params, "bizType", bizType), code, listener, tag);
    }

    /**
     * Deletes one of the user's saved invoice titles.
     */
    public static void deleteInvoice(String invoiceId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.deleteInvoice,
                put(params(), "invoiceId", invoiceId), code, listener, tag);
    }

    public static void deleteMedicalRecord(String medicalRecordId, int code,
            ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.deleteMedicalRecord,
                put(params(), "medicalRecordId", medicalRecordId), code,
                listener, tag);
    }

    /**
     * Registers the face in the uploaded picture imgKey for the care-home member partyId.
     */
    public static void registMember(String partyId, String imgKey, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.registMember, put(put(params(), "partyId", partyId), "imgKey", imgKey), code, listener, tag);
    }

    /**
     * Finds the care-home member whose registered face is in the uploaded picture imgKey.
     */
    public static void findByImg(String imgKey, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findByImg, put(params(), "imgKey", imgKey), code, listener, tag);
    }

    /**
     * Deletes the family member partyId that the user added (a child or an elder).
     */
    public static void deleteMember(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.deleteMember,
                put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * Deletes a shop order.
     */
    public static void deleteOrder(String orderId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.deleteOrder,
                put(params(), "orderId", orderId), code, listener, tag);
    }

    /**
     * Deletes a service order; serviceOrder is an OrderIdBean as JSON (as cancelOrderService sends
     * it).
     */
    public static void deleteOrderService(String serviceOrder, int code, ResponseListener listener,
            Object tag) {
        post(HttpInterfaceRequest.deleteOrderService,
                put(params(), "serviceOrder", serviceOrder), code, listener, tag);
    }

    /**
     * Stops the user partyId from following the user's health data.
     */
    public static void deleteOther(String partyId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.deleteOther,
                put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * Deletes a delivery address.
     */
    public static void deleteShippingAddr(String contactMechId, int code,
            ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.deleteShippingAddr,
                put(params(), "contactMechId", contactMechId), code, listener, tag);
    }

    /**
     * Removes the link between the user and the TV user tvPartyId.
     */
    public static void deleteTvUserRelation(String tvPartyId, ResponseListener listener, int code,
            Object tag) {
        post(HttpInterfaceRequest.deleteTvUserRelation,
                put(params(), "tvPartyId", tvPartyId), code, listener, tag);
    }

    public static void detailMedicalRecord(String medicalRecordId, int code,
            ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.detailMedicalRecord,
                put(params(), "medicalRecordId", medicalRecordId), code,
                listener, tag);
    }

    /**
     * Opens an online diagnosis session with a first question; the reply holds its
     * diagnoseSessionId.
     */
    public static void diagnoseSessionCreate(String question, int code, ResponseListener listener,
            Object tag) {
        post(HttpInterfaceRequest.diagnoseSessionCreate,
                put(params(), "question", question), code, listener, tag);
    }

    /**
     * Asks one more question in the diagnosis session diagnoseSessionId.
     */
    public static void diagnoseSessionCreateAgain(String diagnoseSessionId, String question,
            int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "diagnoseSessionId",
                diagnoseSessionId);
        post(HttpInterfaceRequest.diagnoseSessionCreateAgain,
                put(params, "question", question), code, listener, tag);
    }

    public static void diseaseDetail(String diseaseId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.diseaseDetail,
                put(params(), "diseaseId", diseaseId), code, listener, tag);
    }

    /**
     * Dissolves the family group familyGroupId (its owner only).
     */
    public static void dismissGroupChat(String familyGroupId, int code, ResponseListener listener,
            Object tag) {
        post(HttpInterfaceRequest.dismissGroupChat,
                put(params(), "familyGroupId", familyGroupId), code, listener, tag);
    }

    /**
     * Marks the service work order workOrderId as done.
     */
    public static void endWorkEffort(String workOrderId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.EndWorkEffort,
                put(params(), "workOrderId", workOrderId), code, listener, tag);
    }

    /**
     * Leaves the family group familyGroupId.
     */
    public static void exitGroupChat(String familyGroupId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.exitGroupChat,
                put(params(), "familyGroupId", familyGroupId), code, listener, tag);
    }

    /**
     * One page of the pictures of the family familyId.
     */
    public static void familyPicture(String familyId, int pageIndex, int pageSize, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyId", familyId);
        put(params, "pageIndex", pageIndex);
        post(HttpInterfaceRequest.familyPicture,
                put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * Adds a comment to a family show; familyShowComment is a FamilyShowComment as JSON, reqseq
     * comes back in the reply.
     */
    public static void familyShowComment(String familyShowComment, int code,
            ResponseListener listener, Object tag, int reqseq) {
        Map<String, String> params = put(params(), "familyShowComment",
                familyShowComment);
        post(HttpInterfaceRequest.familyShowComment,
                put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * One page of the comments on the family show familyShowId.
     */
    public static void familyShowComments(String familyShowId, int viewIndex, int viewSize,
            int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyShowId", familyShowId);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.familyShowComments,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    public static void familyShowDelete(String familyShowId, int code, ResponseListener listener,
            Object tag) {
        post(HttpInterfaceRequest.familyShowDelete,
                put(params(), "familyShowId", familyShowId), code, listener, tag);
    }

    /**
     * Likes a family show; familyShowComment is a FamilyShowComment (its familyShowId) as JSON,
     * reqseq comes back in the reply.
     */
    public static void familyShowLike(String familyShowComment, int code,
            ResponseListener listener, Object tag, int reqseq) {
        Map<String, String> params = put(params(), "familyShowComment",
                familyShowComment);
        post(HttpInterfaceRequest.familyShowLike,
                put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * The albums of the family tree familyId, one group a member.
     */
    public static void familyTreeAlbumGroupBy(String familyId, int code, ResponseListener listener,
            Object tag) {
        post(HttpInterfaceRequest.familyTreeAlbumGroupBy,
                put(params(), "familyId", familyId), code, listener, tag);
    }

    /**
     * One page of the pictures that the member partyId put in the family tree familyId.
     */
    public static void familyTreePicByPartyId(String familyId, int pageIndex, int pageSize,
            String partyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyId", familyId);
        put(params, "pageIndex", pageIndex);
        put(params, "pageSize", pageSize);
        post(HttpInterfaceRequest.familyTreePicByPartyId,
                put(params, "partyId", partyId), code, listener, tag);
    }

    /**
     * The profile of partyId with their fans and follow counts.
     */
    public static void fansFollowPersonInfo(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.fansFollowPersonInfo,
                put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * One page of the user's favourite music.
     */
    public static void favFindByPartyId(int viewIndex, int viewSize, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "viewIndex", viewIndex);
        post(HttpInterfaceRequest.favFindByPartyId,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * Adds the music musicId to the user's favourites.
     */
    public static void favoritesAdd(String musicId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.favoritesAdd,
                put(params(), "musicId", musicId), code, listener, tag);
    }

    /**
     * Removes the music musicId from the user's favourites.
     */
    public static void favoritesDelete(String musicId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.favoritesDelete,
                put(params(), "musicId", musicId), code, listener, tag);
    }

    /**
     * The after-sale rules: which order states allow a refund or an exchange.
     */
    public static void findAfterSaleRules(ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findAfterSaleRules, params(), code, listener, tag);
    }

    /**
     * The body-composition items the scale measures, with their names and explanations.
     */
    public static void findBodyBasicsTypeByKey(ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findBodyBasicsTypeByKey, params(), code, listener, tag);
    }

    /**
     * The body basics of the user partyId of the type bodyBasicsTypeId (body scale).
     */
    public static void findBodyBasicsByType(String bodyBasicsTypeId, String partyId,
            ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "bodyBasicsTypeId",
                bodyBasicsTypeId);
        post(HttpInterfaceRequest.findBodyBasicsByType,
                put(params, "partyId", partyId), code, listener, tag);
    }

    /**
     * The health devices the user has bound, with their product data; categoryIds empty means all.
     */
    public static void findBoundProducts(String categoryIds, ResponseListener listener, int code,
            Object tag) {
        post(HttpInterfaceRequest.findBoundProducts,
                put(params(), "categoryIds", categoryIds), code, listener, tag);
    }

    /**
     * The plans (suits) on sale, with the page's top picture and the members' benefits.
     */
    public static void findSuitList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findSuitList, params(), code, listener, tag);
    }

    /**
     * One page of the user's past purchases for others (growth ring).
     */
    public static void findBuyHistory(int pageIndex, int pageSize, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "pageIndex", pageIndex);
        post(HttpInterfaceRequest.findBuyHistory,
                put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * The content ad pages of a category such as "health.shop".
     */
    public static void findByCategory(String category, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findByCategory,
                put(params(), "category", category), code, listener, tag);
    }

    /**
     * The content ad pages of a category in the city cityId.
     */
    public static void findByCategoryList(String category, String cityId,
            ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "category", category);
        post(HttpInterfaceRequest.findByCategoryList,
                put(params, "cityId", cityId), code, listener, tag);
    }

    /**
     * One page of the user's reading or playing records of kind bizType (90 films, 60 music).
     */
    public static void findByPartyId(int viewIndex, int viewSize, int bizType, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "viewIndex", viewIndex);
        put(params, "viewSize", viewSize);
        post(HttpInterfaceRequest.findByPartyId,
                put(params, "bizType", bizType), code, listener, tag);
    }

    /**
     * The coupons and vouchers the user can get or use for the product productId.
     */
    public static void findCanGetVoucherByProductId(String productId, ResponseListener listener,
            int code, Object tag) {
        post(HttpInterfaceRequest.findCanGetVoucherByProductId,
                put(params(), "productId", productId), code, listener, tag);
    }

    /**
     * The coupons and vouchers the user can get or use for the shopping cart shoppingListId.
     */
    public static void findCanGetVoucherByShoppingListId(String shoppingListId,
            ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findCanGetVoucherByShoppingListId,
                put(params(), "shoppingListId", shoppingListId), code, listener, tag);
    }

    /**
     * One page of the user's favourite recipes.
     */
    public static void findCookBookFavList(int viewIndex, int viewSize, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "viewIndex", viewIndex);
        post(HttpInterfaceRequest.findCookBookFavList,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * One page of the comments on the cooking show cookBookShowId.
     */
    public static void findCookBookShowCommentPage(String cookBookShowId, int viewIndex,
            int viewSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "cookBookShowId", cookBookShowId);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.findCookBookShowCommentPage,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * The news categories of the user.
     */
    public static void findCustmoerNewsCategoryList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findCustmoerNewsCategoryList,
                params(), code, listener, tag);
    }

    /**
     * The pictures of the user's family group.
     */
    public static void findFamilyImgs(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findFamilyImgs, params(), code, listener, tag);
    }

    /**
     * One page of the user's favourite products.
     */
    public static void findFav(int viewIndex, int viewSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "viewIndex", viewIndex);
        post(HttpInterfaceRequest.findFav,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * The user and the members of the user's family group (for pee tests).
     */
    public static void findGeraMembers(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findGeraMembers, params(), code, listener, tag);
    }

    /**
     * The pageSize newest headline news.
     */
    public static void findHeadlineNews(int pageSize, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findHeadlineNews,
                put(params(), "pageSize", pageSize), code, listener, tag);
    }

    /**
     * The users whose health data the user follows.
     */
    public static void findHealthAttentionList(ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findHealthAttentionList,
                params(), code, listener, tag);
    }

    /**
     * One page of the recipes made with the food wikiId.
     */
    public static void findHealthFoodCookBookPage(String wikiId, int viewIndex, int viewSize,
            int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "wikiId", wikiId);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.findHealthFoodCookBookPage,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * One page of the effects ("0") or the taboos ("1") of the food wikiId.
     */
    public static void findHealthFoodRestrictionPage(String wikiId, String restrictionType,
            int viewIndex, int viewSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "wikiId", wikiId);
        put(params, "restrictionType", restrictionType);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.findHealthFoodRestrictionPage,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * The cities most often chosen.
     */
    public static void findHotCities(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findHotCities, params(), code, listener, tag);
    }

    /**
     * The words most often searched for in family shows.
     */
    public static void findHotSearch(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findHotSearch, params(), code, listener, tag);
    }

    /**
     * The invoice content types that a purchase can be billed under.
     */
    public static void findInvoiceContentTypes(ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findInvoiceContentTypes,
                params(), code, listener, tag);
    }

    /**
     * The user's children (growth ring).
     */
    public static void findMyChildren(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findMyChildren, params(), code, listener, tag);
    }

    /**
     * The family groups the user belongs to.
     */
    public static void findMyFamilyGroups(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findMyFamilyGroups, params(), code, listener, tag);
    }

    /**
     * The invoice titles the user has used before.
     */
    public static void findMyOrderInvoice(ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findMyOrderInvoice, params(), code, listener, tag);
    }

    /**
     * The stores that serve the user's area.
     */
    public static void findMyStores(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.FindMyStores, params(), code, listener, tag);
    }

    /**
     * The user's coupons and vouchers.
     */
    public static void findMyVoucherCards(ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findMyVoucherCards, params(), code, listener, tag);
    }

    /**
     * The user's coupons and vouchers split by whether they fit the selected products
     * (selectedProducts as a JSON list).
     */
    public static void findMyVoucherCardsBySelectedProducts(String selectedProducts,
            ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findMyVoucherCardsBySelectedProducts,
                put(params(), "selectedProducts", selectedProducts), code,
                listener, tag);
    }

    /**
     * The city the user set as work location.
     */
    public static void findMyWorkLocation(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findMyWorkLocation, params(), code, listener, tag);
    }

    /**
     * The newest health data of the user partyId.
     */
    public static void findNewestHealthData(String partyId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findNewestHealthData,
                put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * The newest health log of the user partyId of one kind of measurement (dataType such as
     * "HealthMeaNibp").
     */
    public static void findNewestHealthDataList(String partyId, String dataType,
            ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        post(HttpInterfaceRequest.findNewestHealthDataList,
                put(params, "dataType", dataType), code, listener, tag);
    }

    /**
     * One page of the news of the category categoryId.
     */
    public static void findNewsList(int pageIndex, int pageSize, String categoryId, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "pageIndex", pageIndex);
        put(params, "pageSize", pageSize);
        post(HttpInterfaceRequest.findNewsList,
                put(params, "categoryId", categoryId), code, listener, tag);
    }

    public static void findOrderDetail(String orderId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findOrderDetail,
                put(params(), "orderId", orderId), code, listener, tag);
    }

    /**
     * The delivery steps of the order orderId.
     */
    public static void findOrderShipProcess(String orderId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findOrderShipProcess,
                put(params(), "orderId", orderId), code, listener, tag);
    }

    /**
     * One page of the recent pee test records of the user partyId.
     */
    public static void findPersonRecentRecords(String partyId, int pageIndex, int pageSize,
            int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "pageIndex", pageIndex);
        post(HttpInterfaceRequest.findPersonRecentRecords,
                put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * One page of the foods under the second-level tab tab2Id of the tab tab1Id.
     */
    public static void findProperAndRestrictionTabData(String tab1Id, String tab2Id, int viewIndex,
            int viewSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "tab1Id", tab1Id);
        put(params, "tab2Id", tab2Id);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.findProperAndRestrictionTabData,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * The tabs of the suitable and restricted food pages.
     */
    public static void findProperAndRestrictionTabLabel(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findProperAndRestrictionTabLabel,
                params(), code, listener, tag);
    }

    /**
     * Some cooking shows of the recipe wikiId, picked at random.
     */
    public static void findRandomCookBookShowVoList(String wikiId, int code,
            ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findRandomCookBookShowVoList,
                put(params(), "wikiId", wikiId), code, listener, tag);
    }

    /**
     * The result of the report reportId (diabetes risk or constitution test).
     */
    public static void findReportDetailByReportId(String reportId, int code,
            ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findReportDetailByReportId,
                put(params(), "reportId", reportId), code, listener, tag);
    }

    /**
     * One page of the service products that someone in the city cityId takes orders for, narrowed
     * by category, sub-category, worker partyId and area, sorted by orderBy.
     */
    public static void findServiceProductList(int code, String cityId, String serviceCategoryId,
            String subCategory, String partyId, String orderBy, boolean isAsc, int pageIndex,
            int pageSize, String areaId, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "cityId", cityId);
        put(params, "serviceCategoryId", serviceCategoryId);
        put(params, "subCategory", subCategory);
        put(params, "partyId", partyId);
        put(params, "orderBy", orderBy);
        put(params, "isAsc", isAsc);
        put(params, "pageIndex", pageIndex);
        put(params, "pageSize", pageSize);
        post(HttpInterfaceRequest.findServiceProductList,
                put(params, "areaId", areaId), code, listener, tag);
    }

    /**
     * The user's shopping carts, not paged.
     */
    public static void findShoppingCarts(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.FindShoppingCarts, params(), code, listener, tag);
    }

    /**
     * How many products are in the user's shopping cart.
     */
    public static void findShoppingCartsProductCount(ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findShoppingCartsProductCount,
                params(), code, listener, tag);
    }

    /**
     * The relatives on the spouse's side of the relative relativeId.
     */
    public static void findSpouseRelativeInfoByRelativeId(String relativeId, int code,
            ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findSpouseRelativeInfoByRelativeId,
                put(params(), "relativeId", relativeId), code, listener, tag);
    }

    /**
     * One page of the trends (recent doings) of the user partyId.
     */
    public static void findTrendsForUser(String partyId, int viewIndex, int viewSize, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.findTrendsForUser,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * One page of the health products of the categories categoryIds (separated by commas); adFlag
     * asks for the ones shown as ads.
     */
    public static void findTyHealthProductList(String categoryIds, boolean adFlag, int viewIndex,
            int viewSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "categoryIds", categoryIds);
        put(params, "adFlag", adFlag);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.findTyHealthProductList,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * Which vaccines the user's child has had ("0" not yet).
     */
    public static void findVaccineStatus(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findVaccineStatus, params(), code, listener, tag);
    }

    /**
     * One page of the foods whose name matches filter.
     */
    public static void findWikiBasePage(String filter, int viewIndex, int viewSize, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "filter", filter);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.findWikiBasePage,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * The gift categories (wishes) under the category parentId.
     */
    public static void findWishGift(String parentId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findWishGift,
                put(params(), "parentId", parentId), code, listener, tag);
    }

    /**
     * One gift category (wish) with its cover and description.
     */
    public static void findWishTypeDetail(String giftCategoryId, int code,
            ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.findWishTypeDetail,
                put(params(), "giftCategoryId", giftCategoryId), code, listener, tag);
    }

    /**
     * The recipe wikiId.
     */
    public static void foodBookDetail(String wikiId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.foodBookDetail,
                put(params(), "wikiId", wikiId), code, listener, tag);
    }

    /**
     * One page of the recipes of the food type wikiTypeId.
     */
    public static void foodBookPageQuery(String wikiTypeId, int viewIndex, int viewSize, int code,
            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "wikiTypeId", wikiTypeId);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.foodBookPageQuery,
                put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * The words most often searched for in foods.
     */
    public static void foodHotSearch(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.foodHotSearch, params(), code, listener, tag);
    }

    /**
     * Pairs of foods that must not be eaten together.
     */
    public static void foodRestrictionSuggest(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.foodRestrictionSuggest,
                params(), code, listener, tag);
    }
    // ------------------------------------------------------------------ family service tasks

    /**
     * The services of one person that can be booked or are not yet given to a worker.
     */
    public static void GetAppointableTasks(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetAppointableTasks, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * One page of the finished services of one person.
     */
    public static void GetHistoryTasks(String partyId, int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "pageIndex", pageIndex);
        post(HttpInterfaceRequest.GetHistoryTasks, put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * The community worker who serves the given work order.
     */
    public static void GetStaffInfo(String workOrderId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetStaffInfo, put(params(), "workOrderId", workOrderId), code, listener, tag);
    }

    public static void GetTasksDetail(String workOrderId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetTasksDetail, put(params(), "workOrderId", workOrderId), code, listener, tag);
    }

    /**
     * The services of one person that are under way.
     */
    public static void GetUnEndTasks(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetUnEndTasks, put(params(), "partyId", partyId), code, listener, tag);
    }

    // ------------------------------------------------------------------ work orders (workers)

    public static void GetWorkEffortDetail(String workOrderId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetWorkEffortDetail, put(params(), "workOrderId", workOrderId), code, listener, tag);
    }

    /**
     * The colleagues that the given work order can be handed on to.
     */
    public static void getColleagues(String workOrderId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetColleagues, put(params(), "workOrderId", workOrderId), code, listener, tag);
    }

    /**
     * The logged-in worker's work orders that are under way.
     */
    public static void getDoingWorkList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetDoingWorkList, params(), code, listener, tag);
    }

    /**
     * The work orders that the logged-in worker can still grab.
     */
    public static void getGrabWorkEffortList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetGrabWorkEffort, params(), code, listener, tag);
    }

    /**
     * One page of the work orders that a worker has finished.
     */
    public static void getHistoryWorkList(String partyId, int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "pageIndex", pageIndex);
        post(HttpInterfaceRequest.GetHistoryWorkList, put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * The logged-in worker's work orders that wait to be done.
     */
    public static void getNeedProcessTaskList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetTodayWorkEffort, params(), code, listener, tag);
    }

    /**
     * The QR code that the customer scans to start the given work order.
     */
    public static void getQRCode(String workOrderId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetQRCode, put(params(), "workOrderId", workOrderId), code, listener, tag);
    }

    // ------------------------------------------------------------------ areas and places

    /**
     * All provinces, cities and counties.
     */
    public static void geoall(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.geoall, params(), code, listener, tag);
    }

    /**
     * All provinces, cities and counties; version is that of the copy the app holds ("0" none).
     */
    public static void getGeoAll(String version, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetGeoALL, put(params(), "version", version), code, listener, tag);
    }

    /**
     * The businesses near a place.
     */
    public static void getListByLocation(String latitude, String longitude, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "latitude", latitude);
        post(HttpInterfaceRequest.getListByLocation, put(params, "longitude", longitude), code, listener, tag);
    }

    // ------------------------------------------------------------------ services

    /**
     * The service adverts of the home page for a city.
     */
    public static void getAdServiceList(String cityId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getAdServiceList, put(params(), "cityId", cityId), code, listener, tag);
    }

    /**
     * The service categories as a tree under categoryId ("" from the root).
     */
    public static void getCategoryListTree(String categoryId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getCategoryListTree, put(params(), "categoryId", categoryId), code, listener, tag);
    }

    /**
     * The service categories that a tracker's wearer can order.
     */
    public static void getServiceCategoryList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getServiceCategoryList, params(), code, listener, tag);
    }

    public static void getServiceDetail(String serviceId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getServiceDetail, put(params(), "serviceId", serviceId), code, listener, tag);
    }

    /**
     * One page of the services of a city, filtered by store, category and area and sorted by
     * sortCategory; null filters stay out.
     */
    public static void getServiceList(int code, String cityId, String partyGroupId, String categoryId, int pageIndex, String areaId,
                                      String sortCategory, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "cityId", cityId);
        put(params, "partyGroupId", partyGroupId);
        put(params, "categoryId", categoryId);
        put(params, "pageIndex", pageIndex);
        put(params, "areaId", areaId);
        post(HttpInterfaceRequest.getServiceList, put(params, "sortCategory", sortCategory), code, listener, tag);
    }

    /**
     * One page of the counselling services of a category in a city.
     */
    public static void getServiceListByPsyc(String categoryId, String cityId, String partyGroupId, int viewIndex, int code,
                                            ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "categoryId", categoryId);
        put(params, "cityId", cityId);
        put(params, "partyGroupId", partyGroupId);
        post(HttpInterfaceRequest.getServiceListByPsyc, put(params, "viewIndex", viewIndex), code, listener, tag);
    }

    /**
     * The workers that could take the given service order.
     */
    public static void getServiceOrderMatchTasks(String orderId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getServiceOrderMatchTasks, put(params(), "orderId", orderId), code, listener, tag);
    }

    /**
     * The worker application that a person has made, if any.
     */
    public static void getServiceWorkerApply(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getServiceWorkerApply, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * The service categories of the top bar under categoryId for a city.
     */
    public static void getTopBarCategoryListByApp(String categoryId, String cityId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "categoryId", categoryId);
        post(HttpInterfaceRequest.getTopBarCategoryListByApp, put(params, "cityId", cityId), code, listener, tag);
    }

    /**
     * One counsellor, by the id of their personal service.
     */
    public static void getWorkerDetailByPsyc(String personServiceId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getWorkerDetailByPsyc, put(params(), "personServiceId", personServiceId), code, listener, tag);
    }

    /**
     * One page of the counsellors who give a service.
     */
    public static void getWorkerListByPsyc(String serviceId, int viewIndex, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "serviceId", serviceId);
        post(HttpInterfaceRequest.getWorkerListByPsyc, put(params, "viewIndex", viewIndex), code, listener, tag);
    }

    // ------------------------------------------------------------------ family and relatives

    /**
     * Who a new relative would be related to: mobile of the new relative, the relation chosen,
     * its marital status and gender.
     */
    public static void getAddFamilyMemberOtherList2(String mobile, String relativeId, String maritalStatus, String gender, int code,
                                                    ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "mobile", mobile);
        put(params, "relativeId", relativeId);
        put(params, "maritalStatus", maritalStatus);
        post(HttpInterfaceRequest.getAddFamilyMemberOtherList2, put(params, "gender", gender), code, listener, tag);
    }

    /**
     * A family with its members (when withMembers), its last pictureSize pictures and its last
     * eventSize big events.
     */
    public static void getFamilyDetail(boolean withMembers, String familyId, int pictureSize, int eventSize, int code,
                                       ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "withMembers", withMembers);
        put(params, "familyId", familyId);
        put(params, "pictureSize", pictureSize);
        post(HttpInterfaceRequest.getFamilyDetail, put(params, "eventSize", eventSize), code, listener, tag);
    }

    /**
     * The user's friends: includeTv adds TV users, onlyHealthAttention keeps the ones whose health
     * the user follows, withHealthAttention marks each one followed or not.
     */
    public static void getFriendList(boolean includeTv, boolean onlyHealthAttention, boolean withHealthAttention, int code,
                                     ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "includeTv", includeTv);
        put(params, "onlyHealthAttention", onlyHealthAttention);
        post(HttpInterfaceRequest.getFriendList, put(params, "withHealthAttention", withHealthAttention), code, listener, tag);
    }

    /**
     * Whether the user's family already has the relation relativeId (e.g. a father).
     */
    public static void hasSpecialRelative(String relativeId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.hasSpecialRelative, put(params(), "relativeId", relativeId), code, listener, tag);
    }

    /**
     * The logged-in user leaves their family.
     */
    public static void leaveFamily(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.leaveFamily, params(), code, listener, tag);
    }

    /**
     * Adds a person to the family tree by hand.
     */
    public static void manualMemberAdd(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.manualMemberAdd, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * The people that can be added to the family tree by hand.
     */
    public static void manualMemberList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.manualMemberList, params(), code, listener, tag);
    }

    /**
     * Accepts or refuses being added by hand to the family familyId.
     */
    public static void manualMemberReply(String familyId, boolean accept, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyId", familyId);
        post(HttpInterfaceRequest.manualMemberReply, put(params, "accept", accept), code, listener, tag);
    }

    /**
     * Renames a family group chat (remark stays out when null).
     */
    public static void modifyCicleInfo(String familyGroupId, String familyGroupName, String remark, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyGroupId", familyGroupId);
        put(params, "familyGroupName", familyGroupName);
        post(HttpInterfaceRequest.ModifyCicleName, put(params, "remark", remark), code, listener, tag);
    }

    /**
     * Sets the name under which the user sees the friend userLoginId.
     */
    public static void modifyRemarkName(String userLoginId, String remarkName, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "userLoginId", userLoginId);
        post(HttpInterfaceRequest.ModifyRemarkName, put(params, "remarkName", remarkName), code, listener, tag);
    }

    /**
     * Changes the logged-in user's own data; only the values that are not null are sent, and
     * birthDate is in milliseconds.
     */
    public static void modifyPersonInfo(String partyId, String nickname, String lastName, String firstName, String profileImgUrl,
                                        String provinceId, String cityId, String countyId, String detailAddr, String gender,
                                        String birthDate, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "nickname", nickname);
        put(params, "lastName", lastName);
        put(params, "firstName", firstName);
        put(params, "profileImgUrl", profileImgUrl);
        put(params, "provinceId", provinceId);
        put(params, "cityId", cityId);
        put(params, "countyId", countyId);
        put(params, "detailAddr", detailAddr);
        put(params, "gender", gender);
        post(HttpInterfaceRequest.ModifyPersonInfo, put(params, "birthDate", birthDate), code, listener, tag);
    }

    /**
     * The TV users among the user's family tree, to share with.
     */
    public static void getShareTvUserList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getShareTvUserList, params(), code, listener, tag);
    }

    // ------------------------------------------------------------------ trackers (aiqiangua)

    public static void getAiqianguaAlertList(String deviceId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getAiqianguaAlertList, put(params(), "deviceId", deviceId), code, listener, tag);
    }

    public static void getAiqianguaFencesList(String deviceId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getAiqianguaFencesList, put(params(), "deviceId", deviceId), code, listener, tag);
    }

    /**
     * Sets a tracker's fence (a new one when infoId is empty): safeArea is its outline as
     * "lat,lon;lat,lon;...;" closed on its first point, watched from timeBegin to timeEnd ("HH:mm")
     * on the weekdays of freq ("1,2,...,7").
     */
    public static void setAiqianguaFences(String deviceId, String infoId, String safeArea, String timeBegin, String timeEnd,
                                          String freq, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "deviceId", deviceId);
        put(params, "infoId", infoId);
        put(params, "safeArea", safeArea);
        put(params, "timeBegin", timeBegin);
        put(params, "timeEnd", timeEnd);
        post(HttpInterfaceRequest.setAiqianguaFences, put(params, "freq", freq), code, listener, tag);
    }

    public static void delAiqianguaFences(String deviceId, String infoId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "deviceId", deviceId);
        post(HttpInterfaceRequest.delAiqianguaFences, put(params, "infoId", infoId), code, listener, tag);
    }

    /**
     * The recordings a tracker made of its surroundings.
     */
    public static void deviceEnvVoiceList(String deviceId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.deviceEnvVoiceList, put(params(), "deviceId", deviceId), code, listener, tag);
    }

    /**
     * The numbers a tracker may call, SOS numbers among them.
     */
    public static void getAiqianguaSosNumberList(String deviceId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getAiqianguaSosNumberList, put(params(), "deviceId", deviceId), code, listener, tag);
    }

    /**
     * The days of a month on which a tracker left a trail.
     */
    public static void getAiqianguaTrailDateList(String deviceId, int year, int month, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "deviceId", deviceId);
        put(params, "year", year);
        post(HttpInterfaceRequest.getAiqianguaTrailDateList, put(params, "month", month), code, listener, tag);
    }

    /**
     * One page of the trail points of a tracker on the day that holds date (milliseconds).
     */
    public static void getAiqianguaTrailListByDate(int code, String deviceId, long date, int pageIndex, int pageSize,
                                                   ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "deviceId", deviceId);
        put(params, "date", date);
        put(params, "pageIndex", pageIndex);
        post(HttpInterfaceRequest.getAiqianguaTrailListByDate, put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * The Wi-Fi networks known to a tracker.
     */
    public static void getAiqianguaWifiList(String deviceId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getAiqianguaWifiList, put(params(), "deviceId", deviceId), code, listener, tag);
    }

    /**
     * The kinds of reminder a tracker can give.
     */
    public static void getAlertCategoryList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getAlertCategoryList, params(), code, listener, tag);
    }

    public static void getDeviceInfo(String deviceId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getDeviceInfo, put(params(), "deviceId", deviceId), code, listener, tag);
    }

    /**
     * The last position of a tracker.
     */
    public static void getLocationdata(String deviceId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getLocationdata, put(params(), "deviceId", deviceId), code, listener, tag);
    }

    /**
     * The intervals at which a tracker can report its position.
     */
    public static void getTrailTimeList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getTrailTimeList, params(), code, listener, tag);
    }

    // ------------------------------------------------------------------ health

    /**
     * The measurements of one kind (dataType, e.g. HealthMeaNibp) that a person has recorded.
     */
    public static void getAllHealthRecordHistoryNew(String partyId, String dataType, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        post(HttpInterfaceRequest.getAllHealthRecordHistoryNew, put(params, "dataType", dataType), code, listener, tag);
    }

    /**
     * The children whose vaccination books the user may see.
     */
    public static void getChildList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getChildList, params(), code, listener, tag);
    }

    /**
     * The vaccination book of a child.
     */
    public static void getChildVaccine(String childPartyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getChildVaccine, put(params(), "childPartyId", childPartyId), code, listener, tag);
    }

    /**
     * The Bluetooth names of the health devices the app can measure with.
     */
    public static void getFindEquipmentBluetooth(ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.findEquipmentBluetooth, params(), code, listener, tag);
    }

    /**
     * The body data (scale and girth measurements) of a person.
     */
    public static void getHealthBodyDataVO(String partyId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.getHealthBodyDataVO, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * The latest measurements of a person for the health home page.
     */
    public static void getHealthDashboard(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getHealthDashboard, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * A short summary of a person's health data.
     */
    public static void getHealthDataBrife(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getHealthDataBrife, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * One page of a person's medical records.
     */
    public static void getMedicalRecordNew(String partyId, int viewIndex, int viewSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.getMedicalRecord, put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * The report of one kind of measurement (dataType) of a person over a period (periodName:
     * DAY, WEEK or MONTH).
     */
    public static void getNewHealthReport(String partyId, String dataType, String periodName, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "dataType", dataType);
        post(HttpInterfaceRequest.getNewHealthReport, put(params, "periodName", periodName), code, listener, tag);
    }

    /**
     * Accepts or refuses the request of partyId to follow the user's health data.
     */
    public static void handleAttentionRequest(String partyId, boolean accept, ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        post(HttpInterfaceRequest.handleAttentionRequest, put(params, "accept", accept), code, listener, tag);
    }

    /**
     * The people who follow the user's health data.
     */
    public static void healthAttentionMeList(ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.healthAttentionMeList, params(), code, listener, tag);
    }

    /**
     * One food of the food encyclopedia.
     */
    public static void healthFoodDetail(String wikiId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.healthFoodDetail, put(params(), "wikiId", wikiId), code, listener, tag);
    }

    /**
     * One page of the foods of a food kind.
     */
    public static void healthFoodPageQuery(String wikiTypeId, int viewIndex, int viewSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "wikiTypeId", wikiTypeId);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.healthFoodPageQuery, put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * The recipes that are liked most.
     */
    public static void hotFoodBookSuggest(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.hotFoodBookSuggest, params(), code, listener, tag);
    }

    /**
     * The product id of the love safe-keeping box service.
     */
    public static void getQinbanBoxProductId(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getQinbanBoxProductId, params(), code, listener, tag);
    }

    // ------------------------------------------------------------------ family show and albums

    /**
     * The categories of family shows.
     */
    public static void getCategoryTypeList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getCategoryTypeList, params(), code, listener, tag);
    }

    public static void getFamilyShowDetail(String familyShowId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getFamilyShowDetail, put(params(), "familyShowId", familyShowId), code, listener, tag);
    }

    /**
     * One page of the family shows of a category (null for all) whose text holds key.
     */
    public static void getFamilyShows(String type, String key, int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "type", type);
        put(params, "key", key);
        put(params, "pageIndex", pageIndex);
        post(HttpInterfaceRequest.getFamilyShows, put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * One page of the family shows that a person published whose text holds key.
     */
    public static void getFamilyShowsByPartyId(String partyId, String key, int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "key", key);
        put(params, "pageIndex", pageIndex);
        post(HttpInterfaceRequest.getFamilyShowsByPartyId, put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * The user likes a picture of a family album.
     */
    public static void likeFamilyImage(int code, String familyImageId, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.LikeFamilyPicture, put(params(), "familyImageId", familyImageId), code, listener, tag);
    }

    /**
     * One page of the family shows that a person liked.
     */
    public static void listbyuserid(String partyId, int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "pageIndex", pageIndex);
        post(HttpInterfaceRequest.listbyuserid, put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * One page of the people the user follows.
     */
    public static void getMyFollowList(int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "pageIndex", pageIndex);
        post(HttpInterfaceRequest.getMyFollowList, put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * One page of the people who follow the user.
     */
    public static void getMyFansList(int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "pageIndex", pageIndex);
        post(HttpInterfaceRequest.getMyFansList, put(params, "pageSize", pageSize), code, listener, tag);
    }

    // ------------------------------------------------------------------ big events

    /**
     * The family members a big event can be about.
     */
    public static void getMemberEventAttribution(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetMemberEventAttribution, params(), code, listener, tag);
    }

    /**
     * The categories of big events.
     */
    public static void getMemberEventCategory(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetMemberEventCategory, params(), code, listener, tag);
    }

    // ------------------------------------------------------------------ shop and orders

    /**
     * One page of the user's product orders in a status (statusId, null for all).
     */
    public static void getMyOrders(int pageIndex, int pageSize, String statusId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "pageIndex", pageIndex);
        put(params, "pageSize", pageSize);
        post(HttpInterfaceRequest.GetMyOrders, put(params, "statusId", statusId), code, listener, tag);
    }

    /**
     * One page of the user's orders in a status (statusId, e.g. ORDER_CREATED).
     */
    public static void myOrderListByStatus(int pageIndex, int pageSize, String statusId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "pageIndex", pageIndex);
        put(params, "pageSize", pageSize);
        post(HttpInterfaceRequest.myOrderListByStatus, put(params, "statusId", statusId), code, listener, tag);
    }

    /**
     * The reasons that can be given for an order request of a type (e.g. CANCEL_OD_REASON).
     */
    public static void getNoInfoList(String type, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.getNoInfoList, put(params(), "type", type), code, listener, tag);
    }

    /**
     * The product categories of a store.
     */
    public static void getProductCategory(String productStoreId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetProductCategory, put(params(), "productStoreId", productStoreId), code, listener, tag);
    }

    public static void getProductDetail(String productId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.GetProductDetail, put(params(), "productId", productId), code, listener, tag);
    }

    /**
     * One page of the products of a category of a store.
     */
    public static void getProductList(String productStoreId, String categoryId, int viewIndex, int viewSize, int code,
                                      ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "productStoreId", productStoreId);
        put(params, "categoryId", categoryId);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.GetProductList, put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * The user's default delivery address; reqseq comes back in the reply.
     */
    public static void getShippingInfo(String partyId, int code, int reqseq, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        post(HttpInterfaceRequest.getShippingInfo, put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * All the user's delivery addresses.
     */
    public static void getShippingAddr(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getShippingAddr, params(), code, listener, tag);
    }

    /**
     * The items of the user's shopping cart, grouped by store.
     */
    public static void getShopCartList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.shoppinglistItemsGroupByStore, params(), code, listener, tag);
    }

    /**
     * The user takes a coupon of the kind voucherDefineId.
     */
    public static void getVoucherCard(String voucherDefineId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.getVoucherCard, put(params(), "voucherDefineId", voucherDefineId), code, listener, tag);
    }

    /**
     * One page of the user's love-cash records of a type (DEPOSIT, WITHDRAWAL; "" for all).
     */
    public static void lovecashUserecord(String type, int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "type", type);
        put(params, "pageIndex", pageIndex);
        post(HttpInterfaceRequest.lovecashUserecord, put(params, "pageSize", pageSize), code, listener, tag);
    }

    // ------------------------------------------------------------------ settings and profile

    /**
     * The kinds of app feedback.
     */
    public static void getFeedBackType(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getFeedBackType, params(), code, listener, tag);
    }

    /**
     * The kinds of complaint about a service.
     */
    public static void getServiceFeedBackType(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getServiceFeedBackType, params(), code, listener, tag);
    }

    /**
     * The occupations of a kind (skillTypeId, OCCUPATION_TYPE for the kinds themselves).
     */
    public static void getOccupationList(String skillTypeId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getOccupationList, put(params(), "skillTypeId", skillTypeId), code, listener, tag);
    }

    /**
     * The signs of the zodiac or the Chinese zodiac animals, as queryType asks.
     */
    public static void getZodiacOrStarList(String queryType, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getZodiacOrStarList, put(params(), "queryType", queryType), code, listener, tag);
    }

    /**
     * The days of this week on which the user signed in.
     */
    public static void getUserSignInRecordForThisWeek(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.getUserSignInRecordForThisWeek, params(), code, listener, tag);
    }

    /**
     * The user's photo and nickname for the "me" tab.
     */
    public static void myTabBasicInfo(ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.myTabBasicInfo, params(), code, listener, tag);
    }

    /**
     * The user's reminders, one page.
     */
    public static void getRemindList(int code, int viewIndex, int viewSize, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "viewIndex", viewIndex);
        post(HttpInterfaceRequest.GetRemindList, put(params, "viewSize", viewSize), code, listener, tag);
    }

    // ------------------------------------------------------------------ music

    /**
     * One song, to play.
     */
    public static void getQINBANSong(String musicId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.appMusicPlay, put(params(), "musicId", musicId), code, listener, tag);
    }

    /**
     * One song.
     */
    public static void musicDetail(String musicId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.musicDetail, put(params(), "musicId", musicId), code, listener, tag);
    }
    public static void OrderDetail(String orderId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.OrderDetail, put(params(), "orderId", orderId), code, listener, tag);
    }

    public static void QueryActivityEnrollResult(String familyActivityId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.QueryActivityEnrollResult, put(params(), "familyActivityId", familyActivityId), code, listener, tag);
    }

    /**
     * Asks for the comments on a big event.
     */
    public static void QueryEventComments(String eventsId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.QueryEventComments, put(params(), "eventsId", eventsId), code, listener, tag);
    }

    /**
     * Asks for the questions and answers about love pay.
     */
    public static void QueryHelper(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.lovingPayQA, params(), code, listener, tag);
    }

    public static void QueryPayStatus(String orderId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.QueryPayStatus, put(params(), "orderId", orderId), code, listener, tag);
    }

    /**
     * Asks for the love pay charge products with their current prices.
     */
    public static void QueryTheCurrentRrice(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.lovingPayChargeProducts, params(), code, listener, tag);
    }

    /**
     * Asks for the service products recommended for a person.
     */
    public static void RecommendProductes(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.RecommendProductes, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * Grabs an open work order for the logged-in staff member.
     */
    public static void RobTask(String workOrderId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.DispatchProductTaskToStaff, put(params(), "workOrderId", workOrderId), code, listener, tag);
    }

    /**
     * Saves a measurement (the JSON of a MeasuerDataDetail) for a person; measureSource tells
     * where it was taken (1 on the app).
     */
    public static void SaveMeasureData(String measureData, String partyId, int code, ResponseListener listener, Object tag, int measureSource) {
        Map<String, String> params = put(params(), "measureData", measureData);
        put(params, "partyId", partyId);
        post(HttpInterfaceRequest.SaveAppMeasureData, put(params, "measureSource", measureSource), code, listener, tag);
    }

    /**
     * Rates a finished work order with a score and a text.
     */
    public static void ServiceEvaluation(String workOrderId, int score, String evaluate, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "workOrderId", workOrderId);
        put(params, "score", score);
        post(HttpInterfaceRequest.ServiceEvaluation, put(params, "evaluate", evaluate), code, listener, tag);
    }

    /**
     * Updates the logged-in user's own profile with the fields in the JSON.
     */
    public static void newUpdate(String personInfo, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.newUpdate, put(params(), "personInfo", personInfo), code, listener, tag);
    }

    /**
     * Likes (favourites) a news item.
     */
    public static void newsLikeAdd(String newsId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.newsLikeAdd, put(params(), "newsId", newsId), code, listener, tag);
    }

    public static void newsLikeDel(String newsId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.newsLikeDel, put(params(), "newsId", newsId), code, listener, tag);
    }

    /**
     * Asks for a page of the news items the user liked.
     */
    public static void newsLikeList(int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "pageIndex", pageIndex);
        post(HttpInterfaceRequest.newsLikeList, put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * Adds a notable person under a family name, or updates the one given by infoId.
     */
    public static void notableAdd(String nameId, String name, String fullName, String gender, String headPhotoUrl, String otherName,
                                  String shopName, String times, String birthDate, String deadDate, String remark, String infoId,
                                  ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "nameId", nameId);
        put(params, "name", name);
        put(params, "fullName", fullName);
        put(params, "gender", gender);
        put(params, "headPhotoUrl", headPhotoUrl);
        put(params, "otherName", otherName);
        put(params, "shopName", shopName);
        put(params, "times", times);
        put(params, "birthDate", birthDate);
        put(params, "deadDate", deadDate);
        put(params, "remark", remark);
        post(HttpInterfaceRequest.notableAdd, put(params, "infoId", infoId), code, listener, tag);
    }

    /**
     * Asks for a page of recipes rich in a nutrient, within a food type.
     */
    public static void nutrientElementFood(String nutrientElementId, String wikiTypeId, int viewIndex, int viewSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "nutrientElementId", nutrientElementId);
        put(params, "wikiTypeId", wikiTypeId);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.nutrientElementFood, put(params, "viewSize", viewSize), code, listener, tag);
    }

    public static void nutrientElementList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.nutrientElementList, params(), code, listener, tag);
    }

    /**
     * Sends a device an action: "restart", "restore" or "ring".
     */
    public static void openDeviceAction(String deviceId, String action, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "deviceId", deviceId);
        post(HttpInterfaceRequest.openDeviceAction, put(params, "action", action), code, listener, tag);
    }

    /**
     * Opens love pay with a payment password, confirmed by an SMS code.
     */
    public static void openLovingPayAndSetPayPassword(String payPassword, String validateCode, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "payPassword", payPassword);
        post(HttpInterfaceRequest.openLovingPayAndSetPayPassword, put(params, "validateCode", validateCode), code, listener, tag);
    }

    /**
     * Pays an order from the love pay balance with the payment password.
     */
    public static void payByVirtualMoney(String orderId, String payWay, String payPassword, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "orderId", orderId);
        put(params, "payWay", payWay);
        post(HttpInterfaceRequest.payByVirtualMoney, put(params, "payPassword", payPassword), code, listener, tag);
    }

    /**
     * Starts paying a shopping order the given way ("ALIPAY", "WECHAT" ...).
     */
    public static void payMoney(String orderId, String payWay, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "orderId", orderId);
        post(HttpInterfaceRequest.PayMoney, put(params, "payWay", payWay), code, listener, tag);
    }

    /**
     * Starts paying a service order the given way ("ALIPAY", "WECHAT" ...).
     */
    public static void payServiceOrder(String orderId, String payWay, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "orderId", orderId);
        post(HttpInterfaceRequest.payMoney, put(params, "payWay", payWay), code, listener, tag);
    }

    /**
     * Asks for one diet-therapy (pedia) entry.
     */
    public static void pediaDetail(String pediaId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.pediaDetail, put(params(), "pediaId", pediaId), code, listener, tag);
    }

    /**
     * Asks for the recommended diet-therapy (pedia) entries.
     */
    public static void pediaList(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.pediaList, params(), code, listener, tag);
    }

    /**
     * Looks a person up by mobile number.
     */
    public static void personSimpleInfo(String mobile, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.personSimpleInfo, put(params(), "mobile", mobile), code, listener, tag);
    }

    /**
     * Asks for the times at which a service product can be booked.
     */
    public static void productTimeList(String serviceProductId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.productTimeList, put(params(), "serviceProductId", serviceProductId), code, listener, tag);
    }

    public static void pubProductCategory(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.pubProductCategory, params(), code, listener, tag);
    }

    public static void pubProductDetail(String productId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.pubProductDetail, put(params(), "productId", productId), code, listener, tag);
    }

    public static void pubProductList(String categoryId, int viewIndex, int viewSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "categoryId", categoryId);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.pubProductList, put(params, "viewSize", viewSize), code, listener, tag);
    }

    /**
     * Publishes a family show (the JSON of a FamilyShowVO).
     */
    public static void publishFamilyShow(String familyShow, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.publishFamilyShow, put(params(), "familyShow", familyShow), code, listener, tag);
    }

    /**
     * Asks for the episodes of a video album (issue).
     */
    public static void querAlbumDetail(String issueId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.querAlbumDetail, put(params(), "issueId", issueId), code, listener, tag);
    }

    /**
     * Asks for a page of video albums of a category, filtered by key words.
     */
    public static void querAlbumList(String categoryId, int pageIndex, int pageSize, String keyWords, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "categoryId", categoryId);
        put(params, "pageIndex", pageIndex);
        put(params, "pageSize", pageSize);
        post(HttpInterfaceRequest.querAlbumList, put(params, "keyWords", keyWords), code, listener, tag);
    }

    public static void querMovieDetail(String movieId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.querMovieDetail, put(params(), "movieId", movieId), code, listener, tag);
    }

    /**
     * Asks for a page of the videos of an album (issue).
     */
    public static void querVideoList(String issueId, int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "issueId", issueId);
        put(params, "pageIndex", pageIndex);
        post(HttpInterfaceRequest.querVideoList, put(params, "pageSize", pageSize), code, listener, tag);
    }

    public static void queryActivityDetail(String familyActivityId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryActivityDetail, put(params(), "familyActivityId", familyActivityId), code, listener, tag);
    }

    /**
     * Asks for the family tree members who may become its administrators.
     */
    public static void queryAlternativeAdmins(String familyTreeId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryAlternativeAdmins, put(params(), "familyTreeId", familyTreeId), code, listener, tag);
    }

    /**
     * Asks for the video categories under a category ("" for the top level).
     */
    public static void queryCategoryList(String categoryId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryCategoryList, put(params(), "categoryId", categoryId), code, listener, tag);
    }

    /**
     * Asks for the closest relatives, of the user or (with relativeTypeId) of that relative.
     */
    public static void queryClosestRelatvies(String relativeTypeId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryClosestRelatvies, put(params(), "relativeTypeId", relativeTypeId), code, listener, tag);
    }

    /**
     * Asks for a page of love-coin records; type is "all", "income" or "used" ("" for all),
     * queryType the credit kind (e.g. "CT_FREIND_INVITED", "" for all).
     */
    public static void queryCreditRecord(String type, int pageIndex, int pageSize, String queryType, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "type", type);
        put(params, "pageIndex", pageIndex);
        put(params, "pageSize", pageSize);
        post(HttpInterfaceRequest.queryCreditRecord, put(params, "queryType", queryType), code, listener, tag);
    }

    /**
     * Asks for the user's love-coin total of a credit kind ("CT_ALL" for all).
     */
    public static void queryCredits(String queryType, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryCredits, put(params(), "queryType", queryType), code, listener, tag);
    }

    /**
     * Asks for every family the user belongs to, with their members; needDetail also asks for
     * each family's latest event and picture.
     */
    public static void queryFamilyList(boolean needDetail, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryFamilyList, put(params(), "needDetail", needDetail), code, listener, tag);
    }

    /**
     * Asks for the user's family tree.
     */
    public static void queryFamilyTree(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryFamilyTree, params(), code, listener, tag);
    }

    /**
     * Asks for a page of the activities of a family tree.
     */
    public static void queryFamilyTreeActivities(int viewSize, int viewIndex, String familyTreeId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "viewSize", viewSize);
        put(params, "viewIndex", viewIndex);
        post(HttpInterfaceRequest.queryFamilyTreeActivities, put(params, "familyTreeId", familyTreeId), code, listener, tag);
    }

    /**
     * Asks for the names that can be chosen in a family tree.
     */
    public static void queryFamilyTreeNameNotalbeList(String familyTreeId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryFamilyTreeNameNotalbeList, put(params(), "familyTreeId", familyTreeId), code, listener, tag);
    }

    /**
     * Asks who invited the user.
     */
    public static void queryInviteInfo(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryInviteInfo, params(), code, listener, tag);
    }

    /**
     * Asks whether the relative has a spouse.
     */
    public static void queryIsMarriedByRelatvieId(String relativeId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryIsMarriedByRelatvieId, put(params(), "relativeId", relativeId), code, listener, tag);
    }

    /**
     * Asks for the members (children, elders) kept by the mobile user with this party id.
     */
    public static void queryMemberByMobilepartyId(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryMemberByMobilepartyId, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * Asks for one big event.
     */
    public static void queryMemberEventDetail(String eventsId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.QueryMemberEventDetail, put(params(), "eventsId", eventsId), code, listener, tag);
    }

    /**
     * Asks for a page of the big events of a family.
     */
    public static void queryMemberEvents(String familyId, int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyId", familyId);
        put(params, "pageIndex", pageIndex);
        post(HttpInterfaceRequest.QueryMemberEvents, put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * Asks for a page of the big events in the user's family tree.
     */
    public static void queryMemberEvsentsByFamilyTree(int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "pageIndex", pageIndex);
        post(HttpInterfaceRequest.QueryMemberEventsByFamilyTree, put(params, "pageSize", pageSize), code, listener, tag);
    }

    public static void queryMovieFavorites(int pageIndex, int pageSize, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "pageIndex", pageIndex);
        post(HttpInterfaceRequest.queryMovieFavorites, put(params, "pageSize", pageSize), code, listener, tag);
    }

    /**
     * Asks for the user's love pay balance.
     */
    public static void queryPaymentBalance(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryPaymentBalance, params(), code, listener, tag);
    }

    /**
     * Asks for a page of platform (province) news of a type.
     */
    public static void queryPlatNewsList(int pageIndex, int pageSize, String type, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "pageIndex", pageIndex);
        put(params, "pageSize", pageSize);
        post(HttpInterfaceRequest.queryPlatNewsList, put(params, "type", type), code, listener, tag);
    }

    /**
     * Asks for the name and picture of the user's family tree.
     */
    public static void queryUserFamilyTreeNameAndImg(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryUserFamilyTreeNameAndImg, params(), code, listener, tag);
    }

    /**
     * Asks for a person's VIP information.
     */
    public static void queryUserVip(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.queryUserVip, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * Checks the SMS code that sendSmsValidateCode sent, in the love pay forgotten-password flow.
     */
    public static void reValidateMobile(String validateCode, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.reValidateMobile, put(params(), "validateCode", validateCode), code, listener, tag);
    }

    /**
     * Asks for the recommended (most played) items of a kind ("MovieSpecialIssue", "Music") in a
     * category ("" for all).
     */
    public static void recommandDetail(String type, String categoryId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "type", type);
        post(HttpInterfaceRequest.recommandDetail, put(params, "categoryId", categoryId), code, listener, tag);
    }

    public static void removeFriend(String userLoginId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.removeFriend, put(params(), "userLoginId", userLoginId), code, listener, tag);
    }

    /**
     * Removes members (party ids joined by commas) from a group chat.
     */
    public static void removeMemberGroupChat(String partyIdList, String familyGroupId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyIdList", partyIdList);
        post(HttpInterfaceRequest.removeMemberGroupChat, put(params, "familyGroupId", familyGroupId), code, listener, tag);
    }

    /**
     * Removes the user's relation to a person of a family.
     */
    public static void removeRelation(String familyId, String partyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyId", familyId);
        post(HttpInterfaceRequest.removeRelation, put(params, "partyId", partyId), code, listener, tag);
    }

    /**
     * Searches the user's service orders by the JSON of a ServiceOrderRequestBean.
     */
    public static void searchServiceOrders(String serviceOrderRequest, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.searchServiceOrders, put(params(), "serviceOrderRequest", serviceOrderRequest), code, listener, tag);
    }

    /**
     * Sends an image (the JSON of an ImageMsgBody) to a group chat.
     */
    public static void sendFg2Image(String familyGroupId, String content, int code, ResponseListener listener, long reqseq, Object tag) {
        Map<String, String> params = put(params(), "familyGroupId", familyGroupId);
        put(params, "content", content);
        post(HttpInterfaceRequest.imChatFg2Image, put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * Sends a text to a group chat.
     */
    public static void sendFg2Text(String familyGroupId, String text, int code, ResponseListener listener, long reqseq, Object tag) {
        Map<String, String> params = put(params(), "familyGroupId", familyGroupId);
        put(params, "text", text);
        post(HttpInterfaceRequest.imChatFg2Text, put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * Sends a voice message (the JSON of a VoiceMsgBody) to a group chat.
     */
    public static void sendFg2Voice(String familyGroupId, String content, int code, ResponseListener listener, long reqseq, Object tag) {
        Map<String, String> params = put(params(), "familyGroupId", familyGroupId);
        put(params, "content", content);
        post(HttpInterfaceRequest.imChatFg2Voice, put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * Sends an image (the JSON of an ImageMsgBody) to a family group, within an activity.
     */
    public static void sendFgImage(String familyGroupId, String familyActivityId, String content, int code, ResponseListener listener, long reqseq, Object tag) {
        Map<String, String> params = put(params(), "familyGroupId", familyGroupId);
        put(params, "familyActivityId", familyActivityId);
        put(params, "content", content);
        post(HttpInterfaceRequest.imChatFgImage, put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * Sends a text to a family group, within an activity.
     */
    public static void sendFgText(String familyGroupId, String familyActivityId, String text, int code, ResponseListener listener, long reqseq, Object tag) {
        Map<String, String> params = put(params(), "familyGroupId", familyGroupId);
        put(params, "familyActivityId", familyActivityId);
        put(params, "text", text);
        post(HttpInterfaceRequest.imChatFgText, put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * Sends a voice message (the JSON of a VoiceMsgBody) to a family group, within an activity.
     */
    public static void sendFgVoice(String familyGroupId, String familyActivityId, String content, int code, ResponseListener listener, long reqseq, Object tag) {
        Map<String, String> params = put(params(), "familyGroupId", familyGroupId);
        put(params, "familyActivityId", familyActivityId);
        put(params, "content", content);
        post(HttpInterfaceRequest.imChatFgVoice, put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * Sends an image (the JSON of an ImageMsgBody) to one user; userType is "APP" or "TV".
     */
    public static void sendImage(String toTel, String content, String userType, int code, ResponseListener listener, long reqseq, Object tag) {
        Map<String, String> params = put(params(), "toTel", toTel);
        put(params, "content", content);
        put(params, "userType", userType);
        post(HttpInterfaceRequest.imChatP2pImage, put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * Sends the love pay SMS code (type 13, as for sendSms) to a mobile number.
     */
    public static void sendSmsValidateCode(String mobile, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "mobile", mobile);
        postAuth(HttpInterfaceRequest.sendSmsValidateCode, put(params, "type", 13), code, listener, tag);
    }

    /**
     * Sends a text to one user; userType is "APP" or "TV".
     */
    public static void sendText(String toTel, String text, String userType, int code, ResponseListener listener, long reqseq, Object tag) {
        Map<String, String> params = put(params(), "toTel", toTel);
        put(params, "text", text);
        put(params, "userType", userType);
        post(HttpInterfaceRequest.imChatP2pText, put(params, "reqseq", reqseq), code, listener, tag);
    }

    /**
     * Tells the other side of a video chat whether the connection to the room stands.
     */
    public static void sendVideoChatJoinRoomStatus(String mobile, boolean joined, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "mobile", mobile);
        post(HttpInterfaceRequest.sendVideoChatJoinRoomStatus, put(params, "joined", joined), code, listener, tag);
    }

    /**
     * Sends a voice message (the JSON of a VoiceMsgBody) to one user.
     */
    public static void sendVoice(String toTel, String content, int code, ResponseListener listener, long reqseq, Object tag) {
        Map<String, String> params = put(params(), "toTel", toTel);
        put(params, "content", content);
        post(HttpInterfaceRequest.imChatP2pVoice, put(params, "reqseq", reqseq), code, listener, tag);
    }

    public static void serviceOrderDetail(String orderId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.serviceOrderDetail, put(params(), "orderId", orderId), code, listener, tag);
    }

    /**
     * Applies for a person to become a service worker (volunteer).
     */
    public static void serviceWorkerApply(String partyId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.serviceWorkerApply, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * Adds (type 1) or edits (type 2, with infoId) a reminder on a locator device; isOnce and
     * isSingle are "1" for a one-shot reminder, remindTime is in milliseconds, enable "1" or "0".
     */
    public static void setAiqianguaAlert(String deviceId, String name, String category, String subCategory, String partyId,
                                         String isOnce, String isSingle, String content, String upfile, String remindDays,
                                         String remindTime, int type, String infoId, String enable,
                                         int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "deviceId", deviceId);
        put(params, "name", name);
        put(params, "category", category);
        put(params, "subCategory", subCategory);
        put(params, "partyId", partyId);
        put(params, "isOnce", isOnce);
        put(params, "isSingle", isSingle);
        put(params, "content", content);
        put(params, "upfile", upfile);
        put(params, "remindDays", remindDays);
        put(params, "remindTime", remindTime);
        put(params, "type", type);
        put(params, "infoId", infoId);
        post(HttpInterfaceRequest.setAiqianguaAlert, put(params, "enable", enable), code, listener, tag);
    }

    /**
     * Sets a family (SOS) number on a locator device at a position.
     */
    public static void setAiqianguaSosNumber(String deviceId, String name, String phone, String sortNo, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "deviceId", deviceId);
        put(params, "name", name);
        put(params, "phone", phone);
        post(HttpInterfaceRequest.setAiqianguaSosNumber, put(params, "sortNo", sortNo), code, listener, tag);
    }

    /**
     * Sets one setting of a locator device: type 0 mute, 1 track, 2 track interval, 3 wifi,
     * 4 family numbers only, 5 wearer's party id.
     */
    public static void setDeviceInfo(String deviceId, String value, int type, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "deviceId", deviceId);
        put(params, "value", value);
        post(HttpInterfaceRequest.setDeviceInfo, put(params, "type", type), code, listener, tag);
    }

    /**
     * Marks a followed person's new health data as read.
     */
    public static void setHealthDataReaded(String partyId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.setHealthDataReaded, put(params(), "partyId", partyId), code, listener, tag);
    }

    /**
     * Records whether the user invites friends from the address book.
     */
    public static void setInviteAddressBook(boolean inviteAddressBook, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.setInviteAddressBook, put(params(), "inviteAddressBook", inviteAddressBook), code, listener, tag);
    }

    /**
     * Sets the background picture (an uploaded key) of the user's family show page.
     */
    public static void setMyBackgroundImg(String imgKey, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.setMyBackgroundImg, put(params(), "imgKey", imgKey), code, listener, tag);
    }

    /**
     * Forwards a family show to a (TV) user.
     */
    public static void shareFamilyShow(String partyId, String familyShowId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        post(HttpInterfaceRequest.shareFamilyShow, put(params, "familyShowId", familyShowId), code, listener, tag);
    }

    /**
     * Adds a product to the favourites when collect is true, else removes it.
     */
    public static void shopFav(String productId, boolean collect, ResponseListener listener, int code, Object tag) {
        RequertFormat format = collect ? HttpInterfaceRequest.createFav : HttpInterfaceRequest.deleteFav;
        post(format, put(params(), "productId", productId), code, listener, tag);
    }

    /**
     * Takes an item out of the shopping cart.
     */
    public static void deleteShoppingItem(String shoppingListItemSeqId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.DeleteShoppingItem, put(params(), "shoppingListItemSeqId", shoppingListItemSeqId), code, listener, tag);
    }

    /**
     * Sets how many of a cart item are bought.
     */
    public static void updateShoppingItemAccount(String shoppingListItemSeqId, int quantity, ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "shoppingListItemSeqId", shoppingListItemSeqId);
        post(HttpInterfaceRequest.UpdateShoppingAccount, put(params, "quantity", quantity), code, listener, tag);
    }

    /**
     * Asks for the shopping cart items grouped by store.
     */
    public static void shoppinglistItemsGroupByStore(String shoppingListId, ResponseListener listener, int code, Object tag) {
        post(HttpInterfaceRequest.shoppinglistItemsGroupByStore, put(params(), "shoppingListId", shoppingListId), code, listener, tag);
    }

    /**
     * Invites a user ("APP" or "TV") to a video or voice chat (msgType VideoMsg or VoiceMsg).
     */
    public static void startVideoChat(String userLoginId, String userType, MsgType msgType, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "userLoginId", userLoginId);
        put(params, "userType", userType);
        post(HttpInterfaceRequest.video_chat_req, put(params, "msgType", msgType.value()), code, listener, tag);
    }

    /**
     * Starts a work order with the service QR code scanned at the customer's.
     */
    public static void startWorkEffort(String qrCode, String workOrderId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "qrCode", qrCode);
        post(HttpInterfaceRequest.StartWorkEffort, put(params, "workOrderId", workOrderId), code, listener, tag);
    }

    /**
     * Submits feedback or a complaint (the JSON of a FeedBackVO).
     */
    public static void submitFeedBackDetail(String feedBack, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.submitFeedBackDetail, put(params(), "feedBack", feedBack), code, listener, tag);
    }

    /**
     * Submits the person to be measured at the device whose QR code was scanned.
     */
    public static void submitOldManInfo(String partyId, String qrCode, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        post(HttpInterfaceRequest.submitOldManInfo, put(params, "qrCode", qrCode), code, listener, tag);
    }

    public static void todaySuggestFoodBook(int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.todaySuggestFoodBook, params(), code, listener, tag);
    }

    /**
     * Hands the administration of a family tree over to another member.
     */
    public static void transferFamilTreeAdmin(String familyTreeId, String adminPartyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyTreeId", familyTreeId);
        post(HttpInterfaceRequest.transferFamilTreeAdmin, put(params, "adminPartyId", adminPartyId), code, listener, tag);
    }

    /**
     * Asks for the medicines and treatments of a disease.
     */
    public static void treatDetail(String diseaseId, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.treatDetail, put(params(), "diseaseId", diseaseId), code, listener, tag);
    }

    /**
     * Passes a work order on to a colleague.
     */
    public static void turnAndSendWorkEffort(String workOrderId, String partyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "workOrderId", workOrderId);
        post(HttpInterfaceRequest.TurnAndSendWorkEffort, put(params, "partyId", partyId), code, listener, tag);
    }

    /**
     * Updates a baby's picture, names and birth date (milliseconds, 0 to keep it).
     */
    public static void updateBabyInfo(String headImgKey, String firstName, String lastName, String partyId, long birthDate, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "headImgKey", headImgKey);
        put(params, "firstName", firstName);
        put(params, "lastName", lastName);
        put(params, "partyId", partyId);
        post(HttpInterfaceRequest.updateBabyInfo, put(params, "birthDate", birthDate), code, listener, tag);
    }

    /**
     * Sets a family's province, city and county (through the family update call).
     */
    public static void updateFamilyAddress(String familyId, String provinceId, String cityId, String countyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyId", familyId);
        put(params, "provinceId", provinceId);
        put(params, "cityId", cityId);
        post(HttpInterfaceRequest.updateFamilyInfo, put(params, "countyId", countyId), code, listener, tag);
    }

    /**
     * Sets the user's own picture (an uploaded key) for a family.
     */
    public static void updateFamilyCustomImg(String familyId, String customImgKey, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyId", familyId);
        post(HttpInterfaceRequest.updateFamilyCustomImg, put(params, "customImgKey", customImgKey), code, listener, tag);
    }

    /**
     * Sets a family's street address and house picture.
     */
    public static void updateFamilyInfo(String familyId, String detailAddr, String imgId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyId", familyId);
        put(params, "detailAddr", detailAddr);
        post(HttpInterfaceRequest.updateFamilyInfo, put(params, "imgId", imgId), code, listener, tag);
    }

    public static void updateFamilyMemberInfo(String partyId, String relativeId, String firstName, String lastName, String mobile,
                                              String headImgKey, String height, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "relativeId", relativeId);
        put(params, "firstName", firstName);
        put(params, "lastName", lastName);
        put(params, "mobile", mobile);
        put(params, "headImgKey", headImgKey);
        post(HttpInterfaceRequest.updateFamilyMemberInfo, put(params, "height", height), code, listener, tag);
    }

    /**
     * Saves the user's whole family tree (the JSON of a FamilyTree).
     */
    public static void updateFamilyTree(String familyTree, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.updateFamilyTree, put(params(), "familyTree", familyTree), code, listener, tag);
    }

    public static void updateGroupChatName(String familyGroupName, String familyGroupId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "familyGroupName", familyGroupName);
        post(HttpInterfaceRequest.updateGroupChatName, put(params, "familyGroupId", familyGroupId), code, listener, tag);
    }

    /**
     * Updates the names, picture and mobile of an elder kept as a member.
     */
    public static void updateOldMember(String partyId, String firstName, String lastName, String headImgKey, String mobile, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "partyId", partyId);
        put(params, "firstName", firstName);
        put(params, "lastName", lastName);
        put(params, "headImgKey", headImgKey);
        post(HttpInterfaceRequest.addOrUpdateMember, put(params, "mobile", mobile), code, listener, tag);
    }

    /**
     * Updates a reminder; remindTime is in milliseconds.
     */
    public static void updateRemind(String remindId, String remindDays, String partyId, String remindTime, String ringId, String remindText,
                                    int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "remindId", remindId);
        put(params, "remindDays", remindDays);
        put(params, "partyId", partyId);
        put(params, "remindTime", remindTime);
        put(params, "ringId", ringId);
        post(HttpInterfaceRequest.UpdateRemind, put(params, "remindText", remindText), code, listener, tag);
    }

    /**
     * Sets a service order's final amount (the JSON of orderId and finalAmount); type 1 changes
     * the amount, 2 confirms the order with it.
     */
    public static void updateServiceOrderFinalAmount(String orderAmount, int type, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "orderAmount", orderAmount);
        post(HttpInterfaceRequest.updateServiceOrderFinalAmount, put(params, "type", type), code, listener, tag);
    }

    /**
     * Updates a delivery address (the JSON of a PostalAddress), optionally making it the default.
     */
    public static void updateShippingAddr(boolean isDefault, String postalAddress, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "isDefault", isDefault);
        post(HttpInterfaceRequest.updateShippingAddr, put(params, "postalAddress", postalAddress), code, listener, tag);
    }

    /**
     * Sets the user's remark name for a TV user.
     */
    public static void updateTvRemarkName(String tvPartyId, String tvRemarkName, ResponseListener listener, int code, Object tag) {
        Map<String, String> params = put(params(), "tvPartyId", tvPartyId);
        post(HttpInterfaceRequest.updateTvRemarkName, put(params, "tvRemarkName", tvRemarkName), code, listener, tag);
    }

    /**
     * Changes which home a bound TV belongs to.
     */
    public static void updateUserBind(String tvPartyId, String type, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "tvPartyId", tvPartyId);
        post(HttpInterfaceRequest.updateUserBind, put(params, "type", type), code, listener, tag);
    }

    /**
     * Sets whether a child has had a vaccine.
     */
    public static void updateVaccineStatus(String childPartyId, short statusId, String infoId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "childPartyId", childPartyId);
        put(params, "statusId", statusId);
        post(HttpInterfaceRequest.updateVaccineStatus, put(params, "infoId", infoId), code, listener, tag);
    }

    /**
     * Sets whether a child has had a vaccine, and when (milliseconds).
     */
    public static void updateVaccineStatusByTime(String childPartyId, short statusId, String infoId, long vaccinateDate, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "childPartyId", childPartyId);
        put(params, "statusId", statusId);
        put(params, "infoId", infoId);
        post(HttpInterfaceRequest.updateVaccineStatus, put(params, "vaccinateDate", vaccinateDate), code, listener, tag);
    }

    /**
     * Has the server read a test strip photo (an uploaded key) for a person.
     */
    public static void uploadImgAndGetResult(String imgKey, String partyId, int code, ResponseListener listener, Object tag) {
        Map<String, String> params = put(params(), "imgKey", imgKey);
        post(HttpInterfaceRequest.uploadImgAndGetResult, put(params, "partyId", partyId), code, listener, tag);
    }

    /**
     * Asks for the food types of a kind (e.g. "WikiHealthFood").
     */
    public static void wikiTypeList(String type, int code, ResponseListener listener, Object tag) {
        post(HttpInterfaceRequest.wikiTypeList, put(params(), "type", type), code, listener, tag);
    }
}
