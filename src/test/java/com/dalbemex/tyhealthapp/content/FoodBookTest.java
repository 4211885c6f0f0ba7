/*
 * Exercises the recipe detail, dish upload and dish detail screens against the server, with the
 * recipe id C_TOMATO_EGG passed in every intent. openRecipe waits until the name is filled before
 * anything is read. Likes and collects are confirmed both by the latest toast and by counting
 * records in server.store. The upload goes through a popup, a gallery pick intent and a crop
 * intent, whose results are fed back with receiveResult before the confirm button posts the dish.
 * A second login then reads the posted dish back through the recipe's grid and the dish detail.
 */
package com.dalbemex.tyhealthapp.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.healthfood.FoodBookDetailActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.PersonalUploadFoodActivity;
import com.dalbemex.tyhealthapp.activity.healthfood.UploadFoodActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A recipe's detail with like and collect; uploading my dish with a photo; another user
 * comments on and likes it.
 */
public class FoodBookTest extends StandInTest {

    /**
     * Every intent here passes this id as wikiId, and the store queries filter on it.
     */
    private static final String RECIPE = "C_TOMATO_EGG";

    private FoodBookDetailActivity openRecipe() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodBookDetailActivity.class).putExtra("wikiId", RECIPE);
        FoodBookDetailActivity activity = Robolectric.buildActivity(FoodBookDetailActivity.class, intent).setup().get();
        // The name view is empty until the recipe has come back, so a non-empty name marks the
        // screen as loaded.
        waitFor("the recipe", () -> ((TextView) activity.findViewById(R.id.tvFoodName)).getText().length() > 0);
        return activity;
    }

    @Test
    public void recipeShowsItsPartsAndIsLikedAndCollectedOnce() {
        logIn("13900000011");
        FoodBookDetailActivity activity = openRecipe();
        assertEquals("番茄炒蛋", ((TextView) activity.findViewById(R.id.tvFoodName)).getText().toString());
        // Each ingredient appears as name(amount) followed by a space, so the text ends with a
        // trailing space after the last one.
        assertEquals("番茄(2个) 鸡蛋(3个) ", ((TextView) activity.findViewById(R.id.tvIngredients)).getText().toString());
        // There is one child view per step, so three steps give three children.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.layoutStep)).getChildCount());

        activity.findViewById(R.id.ivLiked).performClick();
        waitFor("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.ivCollect).performClick();
        waitFor("the collect", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The like count read after both toasts is 1, so the collect does not add to it.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvLikeNum)).getText().toString());

        // Opened again, the recipe knows the like: a second like is refused.
        FoodBookDetailActivity again = openRecipe();
        again.findViewById(R.id.ivLiked).performClick();
        // There is no wait here: the refusal toast shows at once on the click.
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        // Despite clicks on two screens, the store holds exactly one like record for the recipe.
        assertEquals(1, server.store.where("foodFavs", f -> RECIPE.equals(f.getString("wikiId"))).size());
    }

    /** A dish photo is picked from the gallery, and the crop writes its square where it is told. */
    private static void pickAndCropDish(UploadFoodActivity upload) throws Exception {
        upload.findViewById(R.id.layoutImg).performClick();
        // The picture-source popup is the latest popup window seen by the application's shadow.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.selectFromPic).performClick();
        // A 40 by 40 PNG is written to the cache dir as the picked photo. It must exist before the
        // pick result is delivered.
        File photo = new File(upload.getCacheDir(), "dish.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning RESULT_OK with the file's Uri makes the activity start the crop intent read on
        // the next line.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(upload).getNextStartedActivity();
        // The crop intent names its output file in the "output" extra. REPLACE_EXISTING lets the
        // copy succeed if that file already exists.
        java.nio.file.Files.copy(photo.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The crop result carries a null data intent, so only the output file holds the picture.
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, null);
    }

    @Test
    public void myDishWithAPhotoIsPostedThenCommentedAndLikedByAnother() throws Exception {
        logIn("13900000012");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UploadFoodActivity.class).putExtra("wikiId", RECIPE);
        UploadFoodActivity upload = Robolectric.buildActivity(UploadFoodActivity.class, start).setup().get();
        ((EditText) upload.findViewById(R.id.editRecord)).setText("先炒蛋再炒番茄");
        upload.findViewById(R.id.btnConfirm).performClick();
        // Confirming before any photo is chosen is refused with a toast, even though text has been
        // entered.
        assertEquals("请选择作品图片", ShadowToast.getTextOfLatestToast());

        pickAndCropDish(upload);
        // The close icon shows once a photo is attached; aRemovedPhotoIsNotPosted uses it to
        // remove the photo.
        assertEquals(android.view.View.VISIBLE, upload.findViewById(R.id.ivClose).getVisibility());
        // The photo upload runs behind a dialog, so confirm is pressed only after the dialog is
        // gone.
        waitFor("the photo upload", () -> !ShadowDialog.getLatestDialog().isShowing());

        upload.findViewById(R.id.btnConfirm).performClick();
        // Posting finishes the upload screen and starts the dish's detail screen, checked next.
        waitFor("the posted dish", () -> upload.isFinishing());
        Intent shown = shadowOf(upload).getNextStartedActivity();
        assertEquals(PersonalUploadFoodActivity.class.getName(), shown.getComponent().getClassName());
        // Exactly one dish record is tied to the recipe through cookBookWikiId.
        assertEquals(1, server.store.where("cookBookShows", sh -> RECIPE.equals(sh.getString("cookBookWikiId"))).size());

        // Another user finds the dish under the recipe, comments on it and likes it once.
        logIn("13900000013");
        // As another user, the recipe's grid of dishes must hold just the one dish posted above.
        FoodBookDetailActivity recipe = openRecipe();
        GridView dishes = recipe.findViewById(R.id.gvEveryOneMake);
        waitFor("the posted dish", () -> dishes.getAdapter().getCount() == 1);
        // performItemClick gets a freshly built view for position 0 and id 0, and the click starts
        // the dish detail intent used next.
        dishes.performItemClick(dishes.getAdapter().getView(0, null, dishes), 0, 0);
        Intent dish = shadowOf(recipe).getNextStartedActivity();
        PersonalUploadFoodActivity detail = Robolectric.buildActivity(PersonalUploadFoodActivity.class, dish).setup().get();
        assertEquals("先炒蛋再炒番茄", ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());

        detail.findViewById(R.id.btnSubmit).performClick();
        // An empty comment is refused with a toast at once.
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.etComment)).setText("看着好香");
        detail.findViewById(R.id.btnSubmit).performClick();
        ListView comments = detail.findViewById(R.id.slvComment);
        waitFor("the comment", () -> comments.getAdapter().getCount() == 1);
        // The comment count follows the list: one comment gives "1", and the second gives "2".
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvCommentNum)).getText().toString());
        // A second comment counts on from the first.
        ((EditText) detail.findViewById(R.id.etComment)).setText("学会了");
        detail.findViewById(R.id.btnSubmit).performClick();
        waitFor("the second comment", () -> comments.getAdapter().getCount() == 2);
        assertEquals("2", ((TextView) detail.findViewById(R.id.tvCommentNum)).getText().toString());

        detail.findViewById(R.id.lyZan).performClick();
        waitFor("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second like on the same screen is refused at once.
        detail.findViewById(R.id.lyZan).performClick();
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        // The predicate accepts every record, so this counts all like records in the store, across
        // all dishes.
        assertEquals(1, server.store.where("cookBookShowLikes", l -> true).size());
    }

    @Test
    public void aRemovedPhotoIsNotPosted() throws Exception {
        logIn("13900000014");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UploadFoodActivity.class).putExtra("wikiId", RECIPE);
        UploadFoodActivity upload = Robolectric.buildActivity(UploadFoodActivity.class, start).setup().get();
        ((EditText) upload.findViewById(R.id.editRecord)).setText("先炒蛋再炒番茄");
        pickAndCropDish(upload);
        waitFor("the photo upload", () -> !ShadowDialog.getLatestDialog().isShowing());

        // The photo is removed again: the dish needs one before it is posted.
        upload.findViewById(R.id.ivClose).performClick();
        // With the photo removed, confirm is refused with the same toast as when no photo had been
        // picked.
        upload.findViewById(R.id.btnConfirm).performClick();
        assertEquals("请选择作品图片", ShadowToast.getTextOfLatestToast());
        // The store is counted only after waitForReplies, so zero means no dish record was
        // created.
        waitForReplies();
        assertEquals(0, server.store.where("cookBookShows", sh -> RECIPE.equals(sh.getString("cookBookWikiId"))).size());
    }
}
