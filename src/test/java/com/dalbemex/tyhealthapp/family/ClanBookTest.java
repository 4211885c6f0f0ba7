package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.FamilyInfoActivity;
import com.dalbemex.tyhealthapp.activity.FamilyInfoEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The clan book - its basics (surname, origin, home), generation poem and rules.
 */
public class ClanBookTest extends FamilyStandIn {

    /**
     * A non-empty tvName is taken as the sign that the clan has loaded, so later clicks act on a
     * filled book.
     */
    private static FamilyInfoActivity openBook() {
        FamilyInfoActivity book = Robolectric.buildActivity(FamilyInfoActivity.class).setup().get();
        TextView name = book.findViewById(R.id.tvName);
        waitFor("the clan", () -> name.getText().length() > 0);
        return book;
    }

    /**
     * Reads the user's person row for its familyTreeId and returns the matching familyTrees row,
     * looking it up again on each call.
     */
    private static JSONObject tree(SYS_USER user) {
        return server.store.find("familyTrees", "familyTreeId", server.store.find("persons", "partyId", user.USER_ID).getString("familyTreeId"));
    }

    /**
     * The form and the photo chooser are popups, not views of the activity. The shadow application
     * keeps the one shown last, which is the one just opened.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the text one character at a time, as a keyboard does. */
    static void type(EditText field, String text) {
        // Each append is a separate text change, so listeners see the text grow one character at a
        // time, unlike a single setText.
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    @Test
    public void theAdminSetsSurnameOriginAndHome() {
        SYS_USER me = user("13700000501", "M", "王", "明");
        FamilyInfoActivity book = openBook();
        // A new user's clan is titled with his surname followed by 氏族谱.
        assertEquals("王氏族谱", ((TextView) book.findViewById(R.id.tvName)).getText().toString());

        book.findViewById(R.id.tvAddress).performClick();
        View form = latestPopup().getContentView();
        ((EditText) form.findViewById(R.id.etLastName)).setText("李");
        // Only the surname is filled in, so the save must be refused with the empty-data toast.
        form.findViewById(R.id.btnSave).performClick();
        assertEquals(book.getString(R.string.family_datas_can_not_be_empty), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.etLocation).performClick();
        // The area picker is a dialog that is built after the click. Waiting for its 确定 button
        // avoids pressing before it exists.
        waitFor("the area picker", () -> FamilyHomeTest.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        FamilyHomeTest.press("确定");
        form.findViewById(R.id.etAddr).performClick();
        // Pressing 确定 without changing the picker accepts its preset choice, which the next line
        // shows is 北京市.
        FamilyHomeTest.press("确定");
        assertEquals("北京市", ((TextView) form.findViewById(R.id.etAddr)).getText().toString());
        form.findViewById(R.id.btnSave).performClick();
        // One save writes both familyName and familyLocation. The book then reloads, and its title
        // follows the new surname.
        waitFor("the clan saved", () -> "李".equals(tree(me).getString("familyName")));
        assertEquals("北京市", tree(me).getString("familyLocation"));
        waitFor("the book again", () -> "李氏族谱".equals(((TextView) book.findViewById(R.id.tvName)).getText().toString()));
        assertEquals("北京市", ((TextView) book.findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void theAdminWritesTheGenerationPoemAndTheRules() {
        SYS_USER me = user("13700000511", "M", "王", "明");
        FamilyInfoActivity book = openBook();

        book.findViewById(R.id.layoutSenior).performClick();
        Intent next = shadowOf(book).getNextStartedActivity();
        FamilyInfoEditActivity edit = Robolectric.buildActivity(FamilyInfoEditActivity.class, next).setup().get();
        edit.findViewById(R.id.titleRight).performClick();
        assertEquals(edit.getString(R.string.input_can_not_empty), ShadowToast.getTextOfLatestToast());
        // The text is typed with full-width commas, and the stored value checked below has ASCII
        // commas: 德，才，兼，备 is saved as 德,才,兼,备.
        type(edit.findViewById(R.id.etContent), "德，才，兼，备");
        edit.findViewById(R.id.titleRight).performClick();
        // poem keeps the first editor for the wait, because edit is reused for the rules editor
        // below.
        FamilyInfoEditActivity poem = edit;
        waitFor("the poem saved", poem::isFinishing);
        assertEquals("德,才,兼,备", tree(me).getString("familySenior"));

        // The add-poem tip is hidden once the book shows a poem, which marks that the book has
        // reloaded.
        waitFor("the book again", () -> ((TextView) book.findViewById(R.id.tvAddSeniorTips)).getVisibility() == View.GONE);
        book.findViewById(R.id.imgRule).performClick();
        edit = Robolectric.buildActivity(FamilyInfoEditActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.etContent)).setText("孝悌忠信");
        edit.findViewById(R.id.titleRight).performClick();
        waitFor("the rules saved", () -> "孝悌忠信".equals(tree(me).getString("clanRegulations")));
        waitFor("the rules shown", () -> "孝悌忠信".equals(((TextView) book.findViewById(R.id.tvRules)).getText().toString()));
    }

    @Test
    public void theAdminChangesTheCoverFromTheGallery() throws Exception {
        SYS_USER me = user("13700000521", "M", "王", "明");
        FamilyInfoActivity book = openBook();
        book.findViewById(R.id.ivBackground).performClick();
        latestPopup().getContentView().findViewById(R.id.selectFromPic).performClick();
        Intent gallery = shadowOf(book).getNextStartedActivity();
        // The chooser's gallery option asks for content with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());

        java.io.File photo = picture("cover.png");
        byte[] picked = java.nio.file.Files.readAllBytes(photo.toPath());
        shadowOf(book).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        Intent crop = shadowOf(book).getNextStartedActivity();
        // The app then starts the system crop action. Its EXTRA_OUTPUT Uri tells the crop where to
        // write the result.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The system's crop writes its square where it is told to.
        android.net.Uri cropped = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // No crop app runs under Robolectric, so the test plays its part by copying a prepared PNG
        // to that output path before answering RESULT_OK.
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/server/data/product.png"), new java.io.File(cropped.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(book).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
        waitFor("the cover saved", () -> tree(me).getString("treeImageUrl") != null);
        // The stored treeImageUrl must name a file that the server store actually holds, not just
        // be set.
        assertTrue(server.store.file(tree(me).getString("treeImageUrl")) != null);
        // The picked photo in the gallery is left as it was.
        assertTrue(java.util.Arrays.equals(picked, java.nio.file.Files.readAllBytes(photo.toPath())));
    }

    /** A small picture in the app's files, as a gallery or camera leaves one. */
    static java.io.File picture(String name) throws java.io.IOException {
        // Writes a 40 by 30 bitmap filled with one opaque colour into the cache dir as a lossless
        // PNG. A file of the same name is overwritten.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff2e9e44);
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
