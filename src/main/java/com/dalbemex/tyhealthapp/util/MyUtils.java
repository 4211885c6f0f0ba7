package com.dalbemex.tyhealthapp.util;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.constant.EventBusCode;
import com.dalbemex.base.model.EventMsg;
import com.dalbemex.base.model.Friend;
import com.dalbemex.base.model.RelativeTypeKeywordEntity;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.model.StorePerson;
import com.dalbemex.base.model.shop.Person;
import com.dalbemex.base.response.FindRelativeTypeKeywordListResponse;
import com.dalbemex.base.response.FriendResponse;
import com.dalbemex.base.response.StoreListResponse;
import com.dalbemex.base.response.StoresListContent;
import com.dalbemex.base.table.TableRelationshipKeys;
import com.dalbemex.tyhealthapp.CWApplication;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.NewAddRelationActivity;
import com.dalbemex.tyhealthapp.activity.NewLoginActivity;
import com.dalbemex.tyhealthapp.activity.NewPersonDetailActivity;
import com.dalbemex.tyhealthapp.activity.WebActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: log-in check, keyboard and window dimming, input checks,
 * numbers and names, the locally kept friends, relations and service persons (refreshed from the
 * server on request), files and pictures, and what to do with a scanned code.
 */
public class MyUtils {

    /** Clicks closer together than this (ms) count as one. */
    private static final long FAST_CLICK_INTERVAL = 1000;
    /** Scanned personal cards carry t=2, the mobile number as c and the party id as p. */
    private static final String SCAN_TYPE_CARD = "2";
    /** Folder (under external storage) that saveMyBitmap writes to. */
    private static final String SAVE_DIR = "qb_down";

    private static final Pattern MOBILE = Pattern.compile("^1[3-9][0-9]{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,12}$");
    private static final Pattern URL = Pattern.compile("^(https?://|www\\.)\\S+$", Pattern.CASE_INSENSITIVE);

    /** GB2312 area/position codes where the first letters of the level-1 characters start. */
    private static final int[] GB_LETTER_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106,
            3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] GB_LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N',
            'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};
    private static final String ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** The first day of each month that belongs to the next sign. */
    private static final int[] CONSTELLATION_EDGE = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    private static MyUtils instance;
    private long lastClickTime;

    public static synchronized MyUtils getInstance() {
        if (instance == null) {
            instance = new MyUtils();
        }
        return instance;
    }

    // ------------------------------------------------------------------ log-in, screen

    /**
     * Whether a user is logged in (has a session). If not and showLogin is set, the log-in
     * screen is opened.
     */
    public boolean checkIsLogin(Context context, boolean showLogin) {
        boolean loggedIn = !TextUtils.isEmpty(CWGlobal.instance().getUser().TOKEN);
        if (!loggedIn && showLogin && context != null) {
            Intent intent = new Intent(context, NewLoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return loggedIn;
    }

    /** Lets the layout run under a transparent status bar. */
    public static void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Hides the soft keyboard of activity's focused view. */
    public static void hintKbTwo(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** Dims the window (alpha below 1) while a popup is open, 1 restores it. */
    public void backgroundAlpha(Activity activity, float alpha) {
        setBackgroundAlpha(alpha, activity);
    }

    public static void setBackgroundAlpha(float alpha, Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        if (alpha >= 1f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    /**
     * Lifts view by a third of the screen (flag 1) so fields low on the page stay above the
     * keyboard, or puts it back (flag 0).
     */
    public static void Settingheght(View view, int flag) {
        view.setTranslationY(flag == 1 ? -Resolution.screenH / 3f : 0f);
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether this click follows the last one too closely to count. */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long since = now - lastClickTime;
        boolean fast = lastClickTime != 0 && since >= 0 && since < FAST_CLICK_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /** Slides a top bar out of sight, or back when it is hidden. */
    public static void startAnimator(View view) {
        slideToggle(view, -1);
    }

    /** Slides a bottom bar out of sight, or back when it is hidden. */
    public static void startAnimatorDown(View view) {
        slideToggle(view, 1);
    }

    private static void slideToggle(final View view, int direction) {
        float away = direction * (float) Math.max(view.getHeight(), 1);
        if (view.getVisibility() == View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, away);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                }
            });
            animator.start();
        } else {
            view.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", away, 0f);
            animator.setDuration(300);
            animator.start();
        }
    }

    /** A short press animation of a tapped tile. */
    public void startAnimation(View view) {
        if (view == null) {
            return;
        }
        ScaleAnimation press = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        press.setDuration(150);
        press.setRepeatCount(1);
        press.setRepeatMode(Animation.REVERSE);
        view.startAnimation(press);
    }

    /** Draws view, as it is laid out now, into a bitmap. */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Keeps spaces out of what is typed into editText. */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter noSpace = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return " ".equals(source.toString()) ? "" : null;
            }
        };
        editText.setFilters(new InputFilter[]{noSpace});
    }

    /** Puts text on the clipboard. */
    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    // ------------------------------------------------------------------ checks

    public boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isChinaPhoneLegal(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isMobileNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /** A password of 6 to 12 letters or digits. */
    public boolean testPwdRegex(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /** Whether text is a web address ("http://", "https://" or "www." with no spaces). */
    public static boolean isURL(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }

    public boolean textIsNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equals(text.trim());
    }

    // ------------------------------------------------------------------ numbers and texts

    /** value rounded half up to scale decimals, e.g. (2.345, 2) gives "2.35" and (7.6, 0) "8". */
    public String roundByScale(double value, int scale) {
        return new BigDecimal(String.valueOf(value)).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /** value with two decimals, e.g. 28 gives "28.00". */
    public static String doubleToString(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A price text with two decimals, e.g. "100.0" gives "100.00"; other text stays as it is. */
    public static String Settingprice(String price) {
        try {
            return doubleToString(Double.parseDouble(price.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return price;
        }
    }

    public static String getRMBsignal() {
        return "¥";
    }

    /** Field index (from 0) of text split at regex, or "" when there is no such field. */
    public String getSplitText(String text, String regex, int index) {
        if (text == null) {
            return "";
        }
        String[] parts = text.split(regex);
        return index >= 0 && index < parts.length ? parts[index] : "";
    }

    /**
     * The letter a name is sorted under: its first letter in capitals, the first letter of the
     * pinyin of a (common) Chinese first character, else "#".
     */
    public String getSortLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char first = name.trim().isEmpty() ? ' ' : name.trim().charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(Character.toUpperCase(first));
        }
        try {
            byte[] gb = String.valueOf(first).getBytes(Charset.forName("GB2312"));
            if (gb.length == 2) {
                int code = ((gb[0] & 0xff) - 160) * 100 + ((gb[1] & 0xff) - 160);
                for (int i = 0; i < GB_LETTERS.length; i++) {
                    if (code >= GB_LETTER_START[i] && code < GB_LETTER_START[i + 1]) {
                        return String.valueOf(GB_LETTERS[i]);
                    }
                }
            }
        } catch (RuntimeException e) {
            LogUtils.e("MyUtils", "no GB2312: " + e.getMessage());
        }
        return "#";
    }

    /** The color resource of a chart column: red from 80 % of max, orange from 50 %, else green. */
    public int getColorByValue(int max, int value) {
        float ratio = max == 0 ? 0 : (float) value / max;
        if (ratio >= 0.8f) {
            return R.color.cff0000;
        } else if (ratio >= 0.5f) {
            return R.color.cf39800;
        }
        return R.color.c38b700;
    }

    /** Full years from birth until today. */
    public static int getAgeByBirth(Date birthDay) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDay);
        if (birth.after(now)) {
            return 0;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /** The Chinese zodiac animal of year, e.g. 1990 gives "马". */
    public String getZodiac(int year) {
        int index = ((year - 4) % 12 + 12) % 12;
        return String.valueOf(ZODIAC.charAt(index));
    }

    /** The star sign of a birthday, e.g. (5, 12) gives "金牛座". */
    public String getConstellation(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        return day < CONSTELLATION_EDGE[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ device

    /** Calls number, or opens the dialer with it when calling is not permitted. */
    public void diallPhone(Context context, String number) {
        if (TextUtils.isEmpty(number)) {
            ToastUtils.getInstance().showToast("没有电话号码");
            return;
        }
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Plays the notification sound. */
    public void soundPlay() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(CWApplication.getContext(), uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /** Vibrates for milliseconds. */
    public void vibratorPlay(long milliseconds) {
        Vibrator vibrator = (Vibrator) CWApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }

    /** Whether the camera can be opened (it exists, is permitted and not in use). */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /** Whether satellite positioning is switched on. */
    public static boolean isOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Whether any way of locating (satellites or network) is switched on. */
    public static boolean isLocationProviderEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean isLocationPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    // ------------------------------------------------------------------ files and pictures

    /** The file saveMyBitmap writes name to. */
    public static String findpath(String name) {
        return Environment.getExternalStorageDirectory() + "/" + SAVE_DIR + "/" + name + ".png";
    }

    /** Writes bitmap as PNG to findpath(name) and gives that path. */
    public String saveMyBitmap(Bitmap bitmap, String name) throws IOException {
        File file = new File(findpath(name));
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /** All bytes of input, which is closed afterwards. */
    public byte[] getBytes(InputStream input) throws IOException {
        if (input == null) {
            throw new IOException("no input");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            input.close();
        }
    }

    /** The picture as JPEG bytes. */
    public byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ stored friends, relations, persons

    /**
     * The user's friends as stored on this device. refresh asks the server for the current list
     * as well; it replaces the stored one when it arrives and EventMsg UpdateFriendList is posted.
     * includeTv keeps TV users, includeSelf puts the user first.
     */
    public List<Friend> getFriendsFromDb(boolean refresh, boolean includeTv, boolean includeSelf) {
        if (refresh && checkIsLogin(null, false)) {
            HttpRequest.getFriendList(true, false, true, R.id.req_code_first, new ResponseListener() {
                @Override
                public void onSuccess(int code, String response) {
                    FriendResponse friendResponse = JSON.parseObject(response, FriendResponse.class);
                    DbUtils.deleteAll(Friend.class);
                    DbUtils.saveByTransaction(friendResponse.getContent());
                    EventBus.getDefault().post(new EventMsg(EventBusCode.UpdateFriendList));
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.e("MyUtils", "friends not refreshed: " + msg);
                }
            }, this);
        }
        List<Friend> friends = new ArrayList<>();
        if (includeSelf && checkIsLogin(null, false)) {
            friends.add(self());
        }
        List<Friend> stored = DbUtils.findAll(Friend.class);
        for (Friend friend : stored) {
            if (includeTv || !friend.isTvUser()) {
                friends.add(friend);
            }
        }
        return friends;
    }

    /**
     * Like getFriendsFromDb, only the friends whose health the user follows, after the user
     * (whose own health is followed too) unless withoutSelf.
     */
    public List<Friend> getAttentionFriends(boolean refresh, boolean includeTv, boolean withoutSelf) {
        List<Friend> attention = new ArrayList<>();
        for (Friend friend : getFriendsFromDb(refresh, includeTv, false)) {
            if (friend.isHealthAttention()) {
                attention.add(friend);
            }
        }
        if (!withoutSelf && checkIsLogin(null, false)) {
            attention.add(0, self());
        }
        return attention;
    }

    /** The logged-in user as a friend entry, named "自己". */
    private Friend self() {
        SYS_USER user = CWGlobal.instance().getUser();
        Friend me = new Friend();
        me.setPartyId(user.USER_ID);
        me.setUserLoginId(user.MOBILE);
        me.setFirstName(user.getFirstName());
        me.setLastName(user.getLastName());
        me.setRemarkName("自己");
        me.setProfileImgUrl(user.HEAD_PORTRAIT);
        me.setGender(user.getSex());
        me.setBirthDate(user.getBirthday());
        return me;
    }

    /**
     * The relation keywords (which names in the address book hint at which relative) stored on
     * this device; refresh fetches them again and replaces the stored ones.
     */
    public List<TableRelationshipKeys> getRelationShipFromDb(boolean refresh) {
        if (refresh && checkIsLogin(null, false)) {
            HttpRequest.findRelativeTypeKeywordList(R.id.req_code_second, new ResponseListener() {
                @Override
                public void onSuccess(int code, String response) {
                    FindRelativeTypeKeywordListResponse keywords = JSON.parseObject(response,
                            FindRelativeTypeKeywordListResponse.class);
                    if (keywords.getContent() == null) {
                        return;
                    }
                    List<TableRelationshipKeys> rows = new ArrayList<>();
                    for (RelativeTypeKeywordEntity entity : keywords.getContent()) {
                        TableRelationshipKeys row = new TableRelationshipKeys();
                        row.setRelativeId(entity.getRelativeId());
                        row.setFamilyCallName(entity.getFamilyCallName());
                        row.setGender(entity.getGender());
                        row.setUniqueRelative(entity.isUniqueRelative());
                        row.setKeywordList(entity.getKeywordList() == null ? "" : TextUtils.join(",", entity.getKeywordList()));
                        rows.add(row);
                    }
                    DbUtils.deleteAll(TableRelationshipKeys.class);
                    DbUtils.saveByTransaction(rows);
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.e("MyUtils", "relation keywords not refreshed: " + msg);
                }
            }, this);
        }
        return DbUtils.findAll(TableRelationshipKeys.class);
    }

    /**
     * The service persons of the user's stores stored on this device; refresh fetches the
     * stores again and replaces them.
     */
    public List<StorePerson> getPersons(boolean refresh) {
        final String owner = CWGlobal.instance().getUser().USER_ID;
        if (refresh && checkIsLogin(null, false)) {
            HttpRequest.findMyStores(R.id.req_code_third, new ResponseListener() {
                @Override
                public void onSuccess(int code, String response) {
                    StoreListResponse stores = JSON.parseObject(response, StoreListResponse.class);
                    List<StorePerson> rows = new ArrayList<>();
                    for (StoresListContent store : stores.getContent()) {
                        for (Person person : store.getPersons()) {
                            StorePerson row = new StorePerson();
                            row.setStoreId(store.getProductStore().getPartyId());
                            row.setOwnerId(owner);
                            row.setPartyId(person.getPartyId());
                            row.setFirstName(person.getFirstName());
                            row.setProfileImgUrl(person.getProfileImgUrl());
                            rows.add(row);
                        }
                    }
                    DbUtils.deleteAll(StorePerson.class);
                    DbUtils.saveByTransaction(rows);
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.e("MyUtils", "service persons not refreshed: " + msg);
                }
            }, this);
        }
        return DbUtils.findAllByWhere(StorePerson.class, "ownerId = ?", owner);
    }

    /** Shows the number of products in the user's cart on cartNum, hidden when there are none. */
    public void setShopCart(Context context, final TextView cartNum) {
        if (!checkIsLogin(context, false)) {
            cartNum.setVisibility(View.GONE);
            return;
        }
        HttpRequest.findShoppingCartsProductCount(new ResponseListener() {
            @Override
            public void onSuccess(int code, String response) {
                JSONObject json = JSON.parseObject(response);
                Integer count = json == null ? null : json.getInteger("content");
                if (count != null && count > 0) {
                    cartNum.setText(String.valueOf(count));
                    cartNum.setVisibility(View.VISIBLE);
                } else {
                    cartNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.e("MyUtils", "cart count not read: " + msg);
            }
        }, R.id.req_code_fource, context);
    }

    // ------------------------------------------------------------------ scanned codes

    /**
     * Acts on a scanned code: a personal card (the app's own QR, "...?t=2&c=<mobile>&p=<id>") or
     * a plain mobile number opens that person, or the adding of them when they are no friend
     * yet; any other web address opens in the browser screen; other text is shown.
     */
    public void actionScan(Context context, String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtils.getInstance().showToast("未识别到二维码内容");
            return;
        }
        String text = result.trim();
        String mobile = null;
        String partyId = null;
        if (isMobileNO(text)) {
            mobile = text;
        } else if (isURL(text)) {
            Uri uri = Uri.parse(text.startsWith("www.") ? "http://" + text : text);
            if (SCAN_TYPE_CARD.equals(uri.getQueryParameter("t"))) {
                mobile = uri.getQueryParameter("c");
                partyId = uri.getQueryParameter("p");
            } else {
                Intent web = new Intent(context, WebActivity.class);
                web.putExtra("url", uri.toString());
                startFrom(context, web);
                return;
            }
        }
        if (mobile == null) {
            ToastUtils.getInstance().showToast("扫描结果：" + text);
            return;
        }
        if (mobile.equals(CWGlobal.instance().getUser().MOBILE)) {
            ToastUtils.getInstance().showToast(context.getString(R.string.scan_own_card));
            return;
        }
        for (Friend friend : getFriendsFromDb(false, true, false)) {
            if (mobile.equals(friend.getUserLoginId())) {
                Intent detail = new Intent(context, NewPersonDetailActivity.class);
                detail.putExtra("PARTY_ID", TextUtils.isEmpty(partyId) ? friend.getPartyId() : partyId);
                detail.putExtra("HEAD_IMG", friend.getProfileImgUrl());
                startFrom(context, detail);
                return;
            }
        }
        Intent add = new Intent(context, NewAddRelationActivity.class);
        add.putExtra("mobile", mobile);
        startFrom(context, add);
    }

    private static void startFrom(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
