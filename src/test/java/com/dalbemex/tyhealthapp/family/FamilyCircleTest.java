package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.activity.MainActivity;

import org.junit.Test;

/**
 * Job 1: the family circle tab, the start page of the main screen.
 */
public class FamilyCircleTest extends FamilyStandIn {

    @Test
    public void myCirclesShowMyHomeAndMyRelativesHomes() {
        SYS_USER me = user("13700000101", "M", "王", "明");
        relative(me, "13700000102", "王", "大山", "1005");
        relative(me, "13700000103", "李", "秀英", "1006");

        MainActivity main = startMain();
        ListView families = main.findViewById(R.id.lvFamily);
        waitFor("the family cards", () -> families.getAdapter() != null && families.getAdapter().getCount() == 3);
        families.measure(0, 0);
        families.layout(0, 0, 1080, 4000);
        TextView name = families.getChildAt(1).findViewById(R.id.tvName1);
        assertEquals("父亲", name.getText().toString());
    }
}
