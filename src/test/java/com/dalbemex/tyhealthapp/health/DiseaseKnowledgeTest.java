/*
 * Drives the disease-knowledge screen through Robolectric as a logged-in user. The article list
 * loads from the server, and a tapped item opens the detail screen. A typed question starts a
 * diagnosis session whose possible diseases lead on to a treatment screen. Each screen is built by
 * hand from the Intent the one before it started, so each later step depends on the extras the
 * earlier screen put there. The second test reads the session's records from the device database
 * and checks that they carry the id of the user who asked.
 */
package com.dalbemex.tyhealthapp.health;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.base.table.HDDiagnosisRecordBean;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.activity.HDDiagnosisAskActivity;
import com.dalbemex.tyhealthapp.activity.HDDiagnossMethodActivity;
import com.dalbemex.tyhealthapp.activity.HDDiseaseIntroduceActivity;
import com.dalbemex.tyhealthapp.activity.HDDiseaseKnowledgeActivity;
import com.dalbemex.tyhealthapp.activity.HDKnowledgeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The knowledge articles are listed and read, and a question opens a session whose
 * possible disease leads to its treatment.
 */
public class DiseaseKnowledgeTest extends StandInTest {

    @Test
    public void readsAnArticleAndAsks() {
        // Logging in comes before the activity is built, because both the article list and the
        // question are sent for the logged-in user.
        logIn("13900001201");
        HDDiseaseKnowledgeActivity activity = Robolectric.buildActivity(HDDiseaseKnowledgeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lstDataList);
        // The list fills from the server after setup, so the test polls until all three articles
        // are in the adapter.
        waitFor("the articles", () -> list.getAdapter().getCount() == 3);
        // Position 1 is the second article, and the detail screen is then built from the Intent
        // this click started.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(HDKnowledgeDetailActivity.class.getName(), open.getComponent().getClassName());
        HDKnowledgeDetailActivity detail = Robolectric.buildActivity(HDKnowledgeDetailActivity.class, open).setup().get();
        TextView body = detail.findViewById(R.id.tvContent);
        // The detail text also loads after setup, so the test polls until a word from the expected
        // article shows.
        waitFor("the article", () -> body.getText().toString().contains("粗粮"));

        ((EditText) activity.findViewById(R.id.etQuestion)).setText("最近经常头晕头痛，血压有点高");
        activity.findViewById(R.id.btnAsk).performClick();
        // peekNextStartedActivity leaves the Intent queued, so the next line can still take it
        // with getNextStartedActivity.
        waitFor("the session", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(HDDiagnosisAskActivity.class.getName(), ask.getComponent().getClassName());
        // The session id passed to the ask screen must match exactly one row in
        // health_diagnose_sessions, which shows that asking created one session on the server.
        assertEquals(1, server.store.where("health_diagnose_sessions", row -> ask.getStringExtra("diagnoseSessionId").equals(row.getString("diagnoseSessionId"))).size());

        HDDiagnosisAskActivity session = Robolectric.buildActivity(HDDiagnosisAskActivity.class, ask).setup().get();
        ListView rows = session.findViewById(R.id.lstDataList);
        GridView[] diseases = new GridView[1];
        // The possible diseases come back in one of the answer rows, so each row is inflated fresh
        // and its result grid is checked; the last row whose grid has items wins. The one-element
        // array lets the lambda hand that grid back out.
        waitFor("the possible diseases", () -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                GridView grid = rows.getAdapter().getView(i, null, rows).findViewById(R.id.gdResult);
                if (grid != null && grid.getAdapter().getCount() > 0) diseases[0] = grid;
            }
            return diseases[0] != null;
        });
        // Item 0 is the first possible disease, and nextScreen builds the screen this click
        // started.
        diseases[0].performItemClick(null, 0, 0);
        HDDiseaseIntroduceActivity disease = nextScreen(session, HDDiseaseIntroduceActivity.class);
        ListView treats = disease.findViewById(R.id.lstDiseaseMethod);
        // The chosen disease is expected to list exactly one treatment.
        waitFor("the treatments", () -> treats.getAdapter().getCount() == 1);
        treats.performItemClick(null, 0, 0);
        HDDiagnossMethodActivity method = nextScreen(disease, HDDiagnossMethodActivity.class);
        waitFor("the treatment", () -> "降压药物治疗".equals(text(method, R.id.tvMethodName)));
        assertEquals("钙通道阻滞剂", text(method, R.id.tvField2));
    }

    @Test
    public void aQuestionIsKeptUnderTheUserWhoAsked() {
        SYS_USER me = logIn("13900001202");
        HDDiseaseKnowledgeActivity activity = Robolectric.buildActivity(HDDiseaseKnowledgeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etQuestion)).setText("最近经常头晕");
        press(activity.findViewById(R.id.btnAsk));
        HDDiagnosisAskActivity session = nextScreen(activity, HDDiagnosisAskActivity.class);
        // The test waits for the session's replies so that their records are stored before the
        // database query runs.
        waitForReplies();
        List<HDDiagnosisRecordBean> records = new Select().from(HDDiagnosisRecordBean.class)
                .where("DIAGNOSE_SESSION_ID = ?", session.getIntent().getStringExtra("diagnoseSessionId")).execute();
        // An empty result would let the loop below pass without checking anything, so at least one
        // record is required first.
        assertFalse(records.isEmpty());
        for (HDDiagnosisRecordBean record : records) assertEquals(me.USER_ID, record.getLoginPartyId());
    }
}
