package com.dalbemex.tyhealthapp.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.fragment.FamilyCircleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScratchTest extends FamilyStandIn {
    @Test
    public void circle() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        contacts("老爸", "13700000202", "张三", "13700000209", "哥哥", "13700000208");
        SYS_USER me = user("13700000201", "M", "王", "明");
        relative(me, "13700000202", "王", "大山", "1005");
        relative(me, "13700000203", "李", "秀英", "1006");
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FamilyCircleFragment()).commitNow();
        waitFor("the list", () -> a.findViewById(R.id.lvFamily) != null);
        ListView families = a.findViewById(R.id.lvFamily);
        waitFor("the family cards", () -> families.getAdapter() != null && families.getAdapter().getCount() == 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < families.getChildCount(); i++) {
            TextView n1 = families.getChildAt(i).findViewById(R.id.tvName1);
            System.out.println("card " + i + " " + n1.getText() + " / " + ((TextView) families.getChildAt(i).findViewById(R.id.tvPosition)).getText());
        }
        waitFor("suggestions", () -> a.findViewById(R.id.lvPersons).getVisibility() == android.view.View.VISIBLE);
        for (com.dalbemex.base.table.TableSuggestPeople p : com.dalbemex.tyhealthapp.util.DbUtils.findAll(com.dalbemex.base.table.TableSuggestPeople.class)) System.out.println("suggest " + p.getName() + " " + p.getRelationshipName());
        System.out.println("suggest count " + ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.lvPersons)).getAdapter().getItemCount());
    }
}
