package com.dalbemex.tyhealthapp.family;

import com.alibaba.fastjson.JSONObject;
import com.dalbemex.base.model.SYS_USER;
import com.dalbemex.tyhealthapp.StandInTest;
import com.dalbemex.tyhealthapp.util.CWGlobal;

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
        JSONObject content = (JSONObject) call("/im-busi/app/friend/apply2", "sessionID", user.TOKEN, "mobile", mobile,
                "lastName", lastName, "firstName", firstName, "relativeId", relativeId);
        return server.store.find("persons", "partyId", content.getJSONObject("leftPersonInfo").getString("partyId"));
    }
}
