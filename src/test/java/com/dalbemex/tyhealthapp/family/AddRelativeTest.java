/*
 * Covers adding relatives from the simple tree screen. A relation button on
 * NewSimpleAddFriendsActivity opens the man's or woman's form; the test waits for the phone
 * lookup, then types names and marital state. Add leads to AddFriendsSuccessActivity, or to
 * SuggestRelationshipActivity when the store already holds relatives who fit. Each screen is built
 * from the intent its predecessor recorded, so the steps run in order. Results are checked in the
 * shared server store, where kin finds the friends row from a user to the person with a given
 * number; that row's relativeId records the relation.
 */
package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.AddFriendsSuccessActivity;
import com.dalbemex.tyhealthapp.activity.AddRelationshipManActivity;
import com.dalbemex.tyhealthapp.activity.AddRelationshipWomanActivity;
import com.dalbemex.tyhealthapp.activity.NewSimpleAddFriendsActivity;
import com.dalbemex.tyhealthapp.activity.SuggestRelationshipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding relatives step by step - the relation picked on the simple tree, the relative
 * (and his wife, where the relation has one) typed in, the relatives suggested as their parents,
 * the success screen.
 */
public class AddRelativeTest extends FamilyStandIn {

    /**
     * Finds the person by login number, then the first friends row with the user as partyId and
     * that person as friendPartyId. It returns null both when no person has the number yet and
     * when no link exists, so callers can poll it to see that an add has finished.
     */
    private static JSONObject kin(SYS_USER user, String mobile) {
        JSONObject person = server.store.find("persons", "userLoginId", mobile);
        return person == null ? null : server.store.first("friends", f -> user.USER_ID.equals(f.getString("partyId"))
                && person.getString("partyId").equals(f.getString("friendPartyId")));
    }

    /**
     * Opens the simple tree, presses the father button and builds the form from the started
     * intent, asserting that it is the man's form. It returns only once the second call name has
     * text, because tests read the form's labels and fields right after.
     */
    private static AddRelationshipManActivity pickFather() {
        NewSimpleAddFriendsActivity simple = Robolectric.buildActivity(NewSimpleAddFriendsActivity.class).setup().get();
        waitFor("the simple tree", () -> simple.findViewById(R.id.btnFather) != null);
        simple.findViewById(R.id.btnFather).performClick();
        waitFor("the relation checked", () -> shadowOf(simple).peekNextStartedActivity() != null);
        Intent next = shadowOf(simple).getNextStartedActivity();
        assertEquals(AddRelationshipManActivity.class.getName(), next.getComponent().getClassName());
        AddRelationshipManActivity add = Robolectric.buildActivity(AddRelationshipManActivity.class, next).setup().get();
        waitFor("the form", () -> ((TextView) add.findViewById(R.id.tvSecondCallName)).getText().length() > 0);
        return add;
    }

    @Test
    public void fatherAndMotherAreAddedTogether() {
        SYS_USER me = user("13700000801", "M", "王", "明");
        AddRelationshipManActivity add = pickFather();
        // The first call name shows the relation chosen on the tree.
        assertEquals("父亲", ((TextView) add.findViewById(R.id.tvFirstCallName)).getText().toString());
        // Add with no number is refused with a toast saying the father's mobile number cannot be
        // empty.
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals("父亲的手机号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.etPhone1)).setText("13700000802");
        // Names are typed only after the lookup ends, which is signalled by the first-name field
        // becoming focusable in touch mode.
        waitFor("the number looked up", () -> add.findViewById(R.id.etFirstName1).isFocusableInTouchMode());
        ((EditText) add.findViewById(R.id.etLastName1)).setText("王");
        ((EditText) add.findViewById(R.id.etFirstName1)).setText("大山");
        // Married opens the second block, where the spouse's number and names are typed, so one
        // Add stores both people.
        add.findViewById(R.id.radioMarried).performClick();
        ((EditText) add.findViewById(R.id.etPhone2)).setText("13700000803");
        ((EditText) add.findViewById(R.id.etLastName2)).setText("李");
        ((EditText) add.findViewById(R.id.etFirstName2)).setText("秀英");
        add.findViewById(R.id.btnAdd).performClick();

        waitFor("the success screen", () -> shadowOf(add).peekNextStartedActivity() != null);
        Intent done = shadowOf(add).getNextStartedActivity();
        assertEquals(AddFriendsSuccessActivity.class.getName(), done.getComponent().getClassName());
        AddFriendsSuccessActivity success = Robolectric.buildActivity(AddFriendsSuccessActivity.class, done).setup().get();
        assertEquals("王大山", ((TextView) success.findViewById(R.id.tvName)).getText().toString());
        // Each number gets its own friends row from me: 1005 for the father's number and 1006 for
        // his wife's.
        assertEquals("1005", kin(me, "13700000802").getString("relativeId"));
        assertEquals("1006", kin(me, "13700000803").getString("relativeId"));
    }

    /**
     * The qualifiers fix a 360x640dp xhdpi screen, so the decor view is laid out with a definite
     * width and height for the bitmap drawn below.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aMotherIsAddedAloneAfterAWomanIsRefusedAsHerHusband() {
        // A registered woman, whose number is later typed into the husband's field.
        user("13700000862", "F", "李", "秀英");
        SYS_USER me = user("13700000861", "M", "王", "明");
        NewSimpleAddFriendsActivity simple = Robolectric.buildActivity(NewSimpleAddFriendsActivity.class).setup().get();
        press(simple.findViewById(R.id.btnWoman));
        // The women's page slides in, frame by frame.
        android.view.View screen = simple.getWindow().getDecorView();
        // Drawing the decor view into an ARGB bitmap after each 16 ms step, 60 times, advances the
        // main looper by 960 ms. This plays the slide and its drawing through before the mother
        // button is pressed.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            screen.draw(frame);
        }
        press(simple.findViewById(R.id.btnMother));
        // nextScreen builds the started screen as the given class, here the woman's form.
        AddRelationshipWomanActivity add = nextScreen(simple, AddRelationshipWomanActivity.class);
        waitFor("the form", () -> ((TextView) add.findViewById(R.id.tvSecondCallName)).getText().length() > 0);

        ((EditText) add.findViewById(R.id.etPhone1)).setText("13700000863");
        waitFor("the number looked up", () -> add.findViewById(R.id.etFirstName1).isFocusableInTouchMode());
        ((EditText) add.findViewById(R.id.etLastName1)).setText("张");
        ((EditText) add.findViewById(R.id.etFirstName1)).setText("桂芳");
        press(add.findViewById(R.id.radioMarried));
        ((EditText) add.findViewById(R.id.etPhone2)).setText("13700000862");
        // A woman's number as the husband is refused: the field is cleared, which is polled, and
        // the toast says the user's gender differs from the chosen relation.
        waitFor("the woman refused", () -> ((EditText) add.findViewById(R.id.etPhone2)).getText().length() == 0);
        assertEquals("该用户与您所选择的关系性别不同，请重新输入", ShadowToast.getTextOfLatestToast());

        // With the spouse field empty again, Add still goes through.
        press(add.findViewById(R.id.btnAdd));
        nextScreen(add, AddFriendsSuccessActivity.class);
        // Only the mother is linked, with relativeId 1006, the same code the wife got when both
        // parents were added together.
        assertEquals("1006", kin(me, "13700000863").getString("relativeId"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aFatherIsAddedAloneAfterAManIsRefusedAsHisWife() {
        // A registered man, whose number is later typed into the wife's field.
        user("13700000872", "M", "李", "强");
        SYS_USER me = user("13700000871", "M", "王", "明");
        AddRelationshipManActivity add = pickFather();
        ((EditText) add.findViewById(R.id.etPhone1)).setText("13700000873");
        waitFor("the number looked up", () -> add.findViewById(R.id.etFirstName1).isFocusableInTouchMode());
        ((EditText) add.findViewById(R.id.etLastName1)).setText("王");
        ((EditText) add.findViewById(R.id.etFirstName1)).setText("大山");
        press(add.findViewById(R.id.radioMarried));
        ((EditText) add.findViewById(R.id.etPhone2)).setText("13700000872");
        // The same refusal in the other direction: a man's number in the wife's field is cleared.
        waitFor("the man refused", () -> ((EditText) add.findViewById(R.id.etPhone2)).getText().length() == 0);
        assertEquals("该用户与您所选择的关系性别不同，请重新输入", ShadowToast.getTextOfLatestToast());

        press(add.findViewById(R.id.btnAdd));
        nextScreen(add, AddFriendsSuccessActivity.class);
        // The father alone is stored, with 1005, as when both parents were added.
        assertEquals("1005", kin(me, "13700000873").getString("relativeId"));
    }

    /** Types an unmarried relative's number and, once it is looked up, his names; then adds him. */
    private static void addUnmarried(AddRelationshipManActivity add, String phone, String lastName, String firstName) {
        ((EditText) add.findViewById(R.id.etPhone1)).setText(phone);
        // The names are typed only once the lookup of the new number has ended.
        waitFor("the number looked up", () -> add.findViewById(R.id.etFirstName1).isFocusableInTouchMode());
        ((EditText) add.findViewById(R.id.etLastName1)).setText(lastName);
        ((EditText) add.findViewById(R.id.etFirstName1)).setText(firstName);
        // Unmarried leaves the spouse block out of the add.
        add.findViewById(R.id.radioUnmarried).performClick();
        add.findViewById(R.id.btnAdd).performClick();
    }

    @Test
    public void aGrandsonHasNoWifeToTypeIn() {
        SYS_USER me = user("13700000821", "M", "王", "明");
        NewSimpleAddFriendsActivity simple = Robolectric.buildActivity(NewSimpleAddFriendsActivity.class).setup().get();
        waitFor("the simple tree", () -> simple.findViewById(R.id.btnGrandSon) != null);
        simple.findViewById(R.id.btnGrandSon).performClick();
        AddRelationshipManActivity add = nextScreen(simple, AddRelationshipManActivity.class);
        // Lets the form's pending server replies arrive before its labels are read.
        waitForReplies();
        assertEquals("孙子", ((TextView) add.findViewById(R.id.tvFirstCallName)).getText().toString());
        // For a grandson the second block is gone, so there is no spouse to type.
        assertEquals(View.GONE, add.findViewById(R.id.layoutSecond).getVisibility());

        addUnmarried(add, "13700000822", "王", "小宝");
        AddFriendsSuccessActivity success = nextScreen(add, AddFriendsSuccessActivity.class);
        assertEquals("王小宝", ((TextView) success.findViewById(R.id.tvName)).getText().toString());
        // The grandson's link from me carries 1017.
        assertEquals("1017", kin(me, "13700000822").getString("relativeId"));
    }

    @Test
    public void aNumberRetypedAfterALookupKeepsTheTypedName() {
        // A registered user whose number is typed first, to fill the form through a lookup.
        user("13700000832", "M", "王", "大山");
        SYS_USER me = user("13700000831", "M", "王", "明");
        NewSimpleAddFriendsActivity simple = Robolectric.buildActivity(NewSimpleAddFriendsActivity.class).setup().get();
        waitFor("the simple tree", () -> simple.findViewById(R.id.btnGrandSon) != null);
        press(simple.findViewById(R.id.btnGrandSon));
        AddRelationshipManActivity add = nextScreen(simple, AddRelationshipManActivity.class);
        waitForReplies();
        ((EditText) add.findViewById(R.id.etPhone1)).setText("13700000832");
        // A registered number fills the first name masked: its first character followed by an
        // asterisk.
        waitFor("the registered number looked up", () -> "大*".equals(text(add, R.id.etFirstName1)));

        // Retyping an unregistered number and then typing names. The stored person must keep the
        // typed first name, not the masked one left by the earlier lookup.
        addUnmarried(add, "13700000833", "王", "小宝");
        AddFriendsSuccessActivity success = nextScreen(add, AddFriendsSuccessActivity.class);
        assertEquals("王小宝", ((TextView) success.findViewById(R.id.tvName)).getText().toString());
        assertEquals("小宝", server.store.find("persons", "userLoginId", "13700000833").getString("firstName"));
        assertEquals("1017", kin(me, "13700000833").getString("relativeId"));
    }

    @Test
    public void aRegisteredGrandsonWithAThreeCharacterFirstNameIsAdded() {
        // A registered grandson whose first name has three characters.
        user("13700000842", "M", "王", "小宝贝");
        SYS_USER me = user("13700000841", "M", "王", "明");
        NewSimpleAddFriendsActivity simple = Robolectric.buildActivity(NewSimpleAddFriendsActivity.class).setup().get();
        waitFor("the simple tree", () -> simple.findViewById(R.id.btnGrandSon) != null);
        press(simple.findViewById(R.id.btnGrandSon));
        AddRelationshipManActivity add = nextScreen(simple, AddRelationshipManActivity.class);
        waitForReplies();
        ((EditText) add.findViewById(R.id.etPhone1)).setText("13700000842");
        // The lookup fills the last name from the registered user. No names are typed here, so Add
        // uses what the lookup filled in.
        waitFor("the registered number looked up", () -> "王".equals(text(add, R.id.etLastName1)));
        add.findViewById(R.id.radioUnmarried).performClick();
        add.findViewById(R.id.btnAdd).performClick();

        AddFriendsSuccessActivity success = nextScreen(add, AddFriendsSuccessActivity.class);
        assertEquals("王小宝贝", ((TextView) success.findViewById(R.id.tvName)).getText().toString());
        // For this registered person the add shows up as a friendApplies row from me. It carries
        // 1017 and the full three-character first name.
        JSONObject asked = server.store.first("friendApplies", a -> me.USER_ID.equals(a.getString("fromPartyId")));
        assertEquals("1017", asked.getString("relativeId"));
        assertEquals("小宝贝", asked.getString("firstName"));
    }

    @Test
    public void theGrandparentsAreSuggestedAsTheNewFathersParents() {
        SYS_USER me = user("13700000811", "M", "王", "明");
        // The relative helper stores an existing link from me with the given relation code. The
        // grandfather's row is kept to check the new father's link to him.
        JSONObject grandfather = relative(me, "13700000812", "王", "老根", "1003");
        relative(me, "13700000814", "赵", "桂兰", "1004");
        AddRelationshipManActivity add = pickFather();
        addUnmarried(add, "13700000813", "王", "大山");

        // With relatives already in the tree, Add opens the suggestions screen rather than the
        // success screen.
        waitFor("the suggestions", () -> shadowOf(add).peekNextStartedActivity() != null);
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(SuggestRelationshipActivity.class.getName(), next.getComponent().getClassName());
        SuggestRelationshipActivity suggest = Robolectric.buildActivity(SuggestRelationshipActivity.class, next).setup().get();
        android.support.v7.widget.RecyclerView parents = suggest.findViewById(R.id.recyclerView);
        // Only one suggestion is listed, though two relatives were stored.
        assertEquals(1, parents.getAdapter().getItemCount());
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) would find no row to click without these two calls.
        parents.measure(0, 0);
        parents.layout(0, 0, 1080, 400);
        parents.getChildAt(0).performClick();
        suggest.findViewById(R.id.btnSubmit).performClick();
        // Polled because submitting is answered asynchronously; the new father's own link from me
        // appears once it is done.
        waitFor("the relative added", () -> kin(me, "13700000813") != null);
        JSONObject father = server.store.find("persons", "userLoginId", "13700000813");
        // The picked suggestion becomes a friends row from the new father to the grandfather, with
        // relativeId 1005.
        JSONObject fathersFather = server.store.first("friends", f -> father.getString("partyId").equals(f.getString("partyId"))
                && grandfather.getString("partyId").equals(f.getString("friendPartyId")));
        assertNotNull(fathersFather);
        assertEquals("1005", fathersFather.getString("relativeId"));
        // After saving, the suggestions screen still goes on to start a following screen.
        waitFor("the success screen", () -> shadowOf(suggest).peekNextStartedActivity() != null);
    }

    @Test
    public void theGrandsonIsSuggestedAsTheNewSonsChild() {
        SYS_USER me = user("13700000831", "M", "王", "明");
        JSONObject grandson = relative(me, "13700000832", "王", "小宝", "1017");
        NewSimpleAddFriendsActivity simple = Robolectric.buildActivity(NewSimpleAddFriendsActivity.class).setup().get();
        waitFor("the simple tree", () -> simple.findViewById(R.id.btnSon) != null);
        press(simple.findViewById(R.id.btnSon));
        AddRelationshipManActivity add = nextScreen(simple, AddRelationshipManActivity.class);
        waitForReplies();
        addUnmarried(add, "13700000833", "王", "大宝");

        // No parents to offer, one child: the grandson, picked alone.
        SuggestRelationshipActivity suggest = nextScreen(add, SuggestRelationshipActivity.class);
        // Suggested children are added to a plain LinearLayout, one child view each.
        LinearLayout children = suggest.findViewById(R.id.layoutChilden);
        assertEquals(1, children.getChildCount());
        press(children.getChildAt(0));
        press(suggest.findViewById(R.id.btnSubmit));
        // Polled until the son's link from me exists, since the submit completes asynchronously.
        waitFor("the son added", () -> kin(me, "13700000833") != null);
        JSONObject son = server.store.find("persons", "userLoginId", "13700000833");
        JSONObject sonsSon = server.store.first("friends", f -> son.getString("partyId").equals(f.getString("partyId"))
                && grandson.getString("partyId").equals(f.getString("friendPartyId")));
        assertNotNull(sonsSon);
        // The son's link to the grandson carries 1013.
        assertEquals("1013", sonsSon.getString("relativeId"));
    }
}
