/*
 * Checks that DbUtils saves, queries and deletes Family rows through ActiveAndroid. Because
 * StandInTest clears the CWGlobal singleton before every test, each test starts with no logged-in
 * user, and the first test relies on that.
 */
package com.dalbemex.tyhealthapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalbemex.base.model.Family;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.util.CWGlobal;
import com.dalbemex.tyhealthapp.util.DbUtils;

import org.junit.Test;

import java.util.List;

/**
 * DbUtils storing and reading a table through the ActiveAndroid replacement.
 */
public class DbUtilsTest extends StandInTest {

    private static Family family(String id, String name) {
        Family family = new Family();
        family.setFamilyGroupId(id);
        family.setFamilyGroupName(name);
        family.setCreatedByMe(true);
        return family;
    }

    @Test
    public void storesAndReadsRowsOfTheLoggedInUser() {
        // No user is set in CWGlobal yet, so this query is expected to find nothing.
        assertTrue("no rows without a user", DbUtils.findAll(Family.class).isEmpty());
        SYS_USER user = new SYS_USER();
        user.USER_ID = "10001";
        CWGlobal.instance().setUser(user);

        DbUtils.save(family("f1", "我的家庭"));
        DbUtils.save(family("f2", "老家"));
        // Of the two saved rows, only f2 has this name, so exactly one match is expected.
        List<Family> found = DbUtils.findAllByWhere(Family.class, "familyGroupName = ?", "老家");
        assertEquals(1, found.size());
        assertEquals("f2", found.get(0).getFamilyGroupId());
        assertTrue(found.get(0).isCreatedByMe());

        // Of the two rows, only f2 should remain after f1 is deleted.
        DbUtils.deleteByWhere(Family.class, "familyGroupId = ?", "f1");
        assertEquals(1, DbUtils.findAll(Family.class).size());
    }

    @Test
    public void findOnceByWhereKeepsOneRowAKey() {
        DbUtils.save(family("f1", "a"));
        // Both rows share the key f1, which is the duplicate case that findOnceByWhere is tested
        // against.
        DbUtils.save(family("f1", "b"));
        Family kept = DbUtils.findOnceByWhere(Family.class, "familyGroupId = ?", "f1");
        assertEquals("f1", kept.getFamilyGroupId());
        // Counts rows with ActiveAndroid's own Select rather than DbUtils, so the assertion is
        // about what the table holds after the lookup, not just the object returned.
        assertEquals(1, new com.activeandroid.query.Select().from(Family.class).execute().size());
    }
}
