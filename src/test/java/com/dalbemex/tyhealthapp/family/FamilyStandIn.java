package com.dalbemex.tyhealthapp.family;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.MainActivity;
import com.dalbemex.tyhealthapp.music.MusicService;
import com.dalbemex.tyhealthapp.util.CWGlobal;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * What the family tests share: a logged-in user with relatives added the way the app adds them
 * (a number nobody has registered becomes a relative at once).
 */
public abstract class FamilyStandIn extends StandInTest {

    /** Logs the user in with the gender and names that the relation screens read. */
    protected static SYS_USER user(String mobile, String gender, String lastName, String firstName) {
        SYS_USER user = logIn(mobile);
        JSONObject person = server.store.find("persons", "partyId", user.USER_ID);
        person.put("gender", gender);
        person.put("lastName", lastName);
        person.put("firstName", firstName);
        user.setSex(gender);
        user.setLastName(lastName);
        user.setFirstName(firstName);
        CWGlobal.instance().setUser(user);
        return user;
    }

    /** Adds a relative by number as the user, through the stand-in; returns his person row. */
    protected static JSONObject relative(SYS_USER user, String mobile, String lastName, String firstName, String relativeId) {
        JSONObject content = (JSONObject) call("/im-busi/app/friend/apply3", "sessionID", user.TOKEN, "mobile", mobile,
                "lastName", lastName, "firstName", firstName, "relativeId", relativeId);
        return server.store.find("persons", "partyId", content.getJSONObject("leftPersonInfo").getString("partyId"));
    }

    /**
     * The main screen as the app opens it after log-in; its music service binds as on a device
     * (Robolectric hands bound services no binder of its own).
     */
    protected static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                music.onBind(new Intent(app, MusicService.class)));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The phone's address book: name and number pairs the contacts provider answers with. */
    protected static void contacts(final String... namesAndNumbers) {
        ContentProvider provider = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (int i = 0; i < namesAndNumbers.length; i += 2) cursor.addRow(new Object[]{namesAndNumbers[i], namesAndNumbers[i + 1]});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        register(ContactsContract.AUTHORITY, provider);
    }

    /**
     * Makes two registered users relatives the way the app does: the first asks (apply3), the
     * second accepts (part messages' confirm).
     */
    protected static void accepted(SYS_USER asking, SYS_USER asked, String relativeId) {
        call("/im-busi/app/friend/apply3", "sessionID", asking.TOKEN, "mobile", asked.MOBILE, "lastName", "", "firstName", "",
                "relativeId", relativeId);
        call("/im-busi/app/friend/confirm", "sessionID", asked.TOKEN, "userLoginId", asking.MOBILE);
    }

    /**
     * The phone's picture store (MediaStore): a picture put in it is kept and read back, as the
     * gallery keeps what an app saves there.
     */
    protected static void pictureStore() {
        final Uri stored = Uri.parse("content://media/external/images/media/1");
        final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        ContentProvider provider = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                bytes.reset();
                return stored;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        register("media", provider);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.registerOutputStreamSupplier(stored, () -> bytes);
        resolver.registerInputStreamSupplier(stored, () -> new java.io.ByteArrayInputStream(bytes.toByteArray()));
    }

    private static void register(String authority, ContentProvider provider) {
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = authority;
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(authority, provider);
    }
}
