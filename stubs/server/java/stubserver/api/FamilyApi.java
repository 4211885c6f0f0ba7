/*
 * Server stand-in, part "family": family homes (members, address, house picture, background,
 * invitations, leaving), relatives (relation types from data/family.json, looking a number up,
 * asking to add relatives), the clan book (family tree: surname, place, generation poem, rules,
 * admins, celebrities, the chart of closest relatives), the family and clan albums (pictures,
 * likes, comments) and the occupation catalogue.
 *
 * Tables: families, familyMembers (who lives in which home), familyInvites, familyTrees,
 * notables (celebrities users wrote), familyPictures, pictureComments; the kinship of two users is
 * a pair of rows in "friends" (partyId, friendPartyId, relativeId; part messages accepts asked
 * friendships into them), and an asked, not yet answered relation a row in "friendApplies".
 * Persons are core's "persons" rows.
 */
package stubserver.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.Request;
import stubserver.StubServer;
import stubserver.StubServer.Fail;

public class FamilyApi {

    /** A person added by number who has not joined yet. */
    static final String NO_CONFIRM = "PS_S_NO_CONFIRM";
    static final String MAN = "M", WOMAN = "F";
    /** The push telling of an invitation into a home and its answer (IMClient contentType 66). */
    static final int MANUAL_MEMBER = 66;
    /** The push telling a user that a relative ended their friendship (IMClient contentType 17). */
    static final int FRIEND_DELETED = 17;

    public static void register(StubServer s) {
        relations(s);
        families(s);
        trees(s);
        pictures(s);
        persons(s);
    }

    // ------------------------------------------------------------------ relation types, relatives

    private static void relations(StubServer s) {
        s.route("/apptv/family/findRelativeTypeKeywordList", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (Object o : s.data.list("family", "relations")) {
                JSONObject rel = (JSONObject) o;
                // Only the relations a contact's name can hint at.
                if (rel.getJSONArray("keywords").isEmpty()) continue;
                JSONObject row = new JSONObject();
                row.put("relativeId", rel.getString("relativeId"));
                row.put("familyCallName", rel.getString("familyCallName"));
                row.put("gender", rel.getString("gender"));
                row.put("uniqueRelative", rel.getBooleanValue("unique"));
                row.put("keywordList", rel.getJSONArray("keywords"));
                list.add(row);
            }
            return list;
        });
        s.route("/apptv/family/queryRelativeTypeList", r -> {
            r.user();
            String gender = r.str("gender");
            JSONArray list = new JSONArray();
            for (Object o : s.data.list("family", "relations")) {
                JSONObject rel = (JSONObject) o;
                if (gender.isEmpty() || gender.equals(rel.getString("gender"))) list.add(property(rel));
            }
            return list;
        });
        s.route("/apptv/person/findPersonSimpleInfoByMobile", r -> {
            JSONObject me = r.user();
            JSONObject person = personByMobile(s, r.need("mobile"));
            JSONObject simple = new JSONObject();
            if (person == null) return simple;
            simple.putAll(simplePerson(s, person));
            JSONObject rel = friend(s, me.getString("partyId"), person.getString("partyId"));
            if (rel != null) simple.put("relativeId", rel.getString("relativeId"));
            JSONObject spouse = spouseOf(s, person.getString("partyId"));
            if (spouse != null) simple.put("spousePerson", simplePerson(s, spouse));
            return simple;
        });
        s.route("/apptv/family/hasSpecialRelative", r -> {
            String me = r.partyId();
            String relativeId = r.need("relativeId");
            JSONObject rel = relation(s, relativeId);
            boolean has = rel != null && rel.getBooleanValue("unique") && hasRelative(s, me, relativeId);
            JSONObject content = new JSONObject();
            content.put("hasSpecialRelative", has);
            return content;
        });
        s.route("/apptv/family/queryIsMarriedByRelatvieId", r -> {
            String me = r.partyId();
            JSONObject rel = relation(s, r.need("relativeId"));
            if (rel == null) throw new Fail("没有这个关系");
            // 1: the relation is married for sure (a parent, a grandparent, a spouse's parent),
            // or the relative of that kind the user has is married.
            if (rel.getIntValue("generation") < 0 && rel.getBooleanValue("unique")) return 1;
            for (JSONObject f : friendsOf(s, me)) {
                if (rel.getString("relativeId").equals(f.getString("relativeId")) && spouseOf(s, f.getString("friendPartyId")) != null) return 1;
            }
            return 0;
        });
        s.route("/apptv/family/findSpouseRelativeInfoByRelativeId", r -> {
            r.user();
            JSONObject rel = relation(s, r.need("relativeId"));
            JSONObject content = new JSONObject();
            // No spouse relation: the fields, empty.
            if (rel == null || rel.getString("spouse") == null) return content.fluentPut("relativeId", "").fluentPut("familyCallName", "")
                    .fluentPut("gender", "").fluentPut("uniqueRelative", false);
            JSONObject spouse = relation(s, rel.getString("spouse"));
            content.put("relativeId", spouse.getString("relativeId"));
            content.put("familyCallName", spouse.getString("familyCallName"));
            content.put("gender", spouse.getString("gender"));
            content.put("uniqueRelative", spouse.getBooleanValue("unique"));
            return content;
        });
        // Relatives the user has who may be the parents or children of the one being added.
        s.route("/apptv/family/getAddFamilyMemberOtherList2", r -> {
            String me = r.partyId();
            JSONObject rel = relation(s, r.need("relativeId"));
            JSONObject content = new JSONObject();
            JSONArray parents = new JSONArray(), children = new JSONArray();
            content.put("parentList", parents);
            content.put("childList", children);
            if (rel == null) return content;
            int generation = rel.getIntValue("generation");
            JSONObject father = null, mother = null;
            for (JSONObject f : friendsOf(s, me)) {
                JSONObject fr = relation(s, f.getString("relativeId"));
                if (fr == null || fr.getString("side").equals("S")) continue;
                JSONObject person = person(s, f.getString("friendPartyId"));
                if (person == null) continue;
                int g = fr.getIntValue("generation");
                if (g == generation - 1) {
                    if (MAN.equals(fr.getString("gender"))) father = detail(s, me, person);
                    else mother = detail(s, me, person);
                } else if (g == generation + 1 && generation >= 0) {
                    children.add(detail(s, me, person));
                }
            }
            // A couple: the screens show and send both.
            if (father != null && mother != null) {
                JSONObject pair = new JSONObject();
                pair.put("father", father);
                pair.put("mother", mother);
                parents.add(pair);
            }
            return content;
        });
        // Who among the user's relatives may be father, mother, spouse or child of the new one.
        s.route("/apptv/family/getAddFamilyMemberOtherList", r -> {
            String me = r.partyId();
            JSONObject rel = relation(s, r.need("relativeId"));
            JSONObject content = new JSONObject();
            JSONArray fatherSon = new JSONArray(), motherSon = new JSONArray(), spouse = new JSONArray(), son = new JSONArray();
            if (rel != null) {
                int generation = rel.getIntValue("generation");
                for (JSONObject f : friendsOf(s, me)) {
                    JSONObject fr = relation(s, f.getString("relativeId"));
                    JSONObject person = person(s, f.getString("friendPartyId"));
                    if (fr == null || person == null) continue;
                    int g = fr.getIntValue("generation");
                    JSONObject candidate = personVO(s, me, person);
                    if (g == generation - 1) (MAN.equals(fr.getString("gender")) ? fatherSon : motherSon).add(candidate);
                    else if (g == generation + 1) son.add(candidate);
                    else if (g == generation && fr.getString("relativeId").equals(rel.getString("spouse"))) spouse.add(candidate);
                }
            }
            content.put("fatherSon", group(fatherSon, false));
            content.put("motherSon", group(motherSon, false));
            content.put("spouse", group(spouse, false));
            content.put("son", group(son, true));
            return content;
        });
        s.route("/im-busi/app/friend/apply3", r -> {
            JSONObject me = r.user();
            JSONObject first = apply(s, me, r.need("mobile"), r.str("firstName"), r.str("lastName"), r.need("relativeId"));
            // The user's relatives he named as the new one's parents and children.
            JSONObject others = r.str("otherRelativeJson").isEmpty() ? new JSONObject() : JSON.parseObject(r.str("otherRelativeJson"));
            if (NO_CONFIRM.equals(first.getString("sourceEnumId"))) {
                for (String[] kind : new String[][]{{"fatherSon", "1005", "1005"}, {"motherSon", "1006", "1006"}, {"son", "1013", "1016"}}) {
                    JSONArray ids = others.getJSONArray(kind[0]);
                    if (ids == null) continue;
                    for (Object id : ids) {
                        JSONObject other = person(s, id.toString());
                        if (other != null && friend(s, me.getString("partyId"), other.getString("partyId")) != null) {
                            relate(s, first.getString("partyId"), other.getString("partyId"), MAN.equals(other.getString("gender")) ? kind[1] : kind[2]);
                        }
                    }
                }
            }
            if (!r.str("mobile2").isEmpty() && !r.str("relativeId2").isEmpty()) {
                apply(s, me, r.str("mobile2"), r.str("firstName2"), r.str("lastName2"), r.str("relativeId2"));
            }
            return applyResult(s, me, first);
        });
        s.route("/im-busi/app/friend/apply2", r -> {
            JSONObject me = r.user();
            return applyResult(s, me, apply(s, me, r.need("mobile"), r.str("firstName"), r.str("lastName"), r.need("relativeId")));
        });
    }

    private static JSONObject group(JSONArray list, boolean multiSelect) {
        JSONObject group = new JSONObject();
        group.put("list", list);
        group.put("multiSelect", multiSelect);
        return group;
    }

    /** What RelationProperty reads of a relation type. */
    private static JSONObject property(JSONObject rel) {
        JSONObject p = new JSONObject();
        p.put("relatvieId", rel.getString("relativeId"));
        p.put("fromCallName", rel.getString("familyCallName"));
        p.put("toGender", MAN.equals(rel.getString("gender")) ? 1 : 0);
        p.put("generation", String.valueOf(rel.getIntValue("generation")));
        p.put("isAgnate", "M".equals(rel.getString("side")) ? 0 : 1);
        p.put("isSpouse", "S".equals(rel.getString("side")) ? 1 : 0);
        p.put("relativeType", rel.getString("side"));
        return p;
    }

    /**
     * Asks to add the person with this number as the relation: a number nobody has registered
     * gets a person who has not joined yet, related at once; a registered user is asked (pushed a
     * friend request) and related when he accepts.
     */
    static JSONObject apply(StubServer s, JSONObject me, String mobile, String firstName, String lastName, String relativeId) throws Fail {
        String myId = me.getString("partyId");
        JSONObject rel = relation(s, relativeId);
        if (rel == null) throw new Fail("请选择关系");
        if (mobile.equals(me.getString("userLoginId"))) throw new Fail("不能添加自己");
        JSONObject person = personByMobile(s, mobile);
        if (person != null && friend(s, myId, person.getString("partyId")) != null) throw new Fail("已经是亲友了");
        if (person == null) {
            person = new JSONObject();
            person.put("partyId", s.store.newId());
            person.put("userLoginId", mobile);
            person.put("nickname", lastName + firstName);
            person.put("firstName", firstName);
            person.put("lastName", lastName);
            person.put("gender", rel.getString("gender"));
            person.put("birthDate", 0L);
            person.put("sourceEnumId", NO_CONFIRM);
            s.store.insert("persons", person);
            relate(s, myId, person.getString("partyId"), relativeId);
        } else {
            // Asked as part messages asks (it accepts or refuses the row): stored, and pushed.
            String toPartyId = person.getString("partyId");
            s.store.delete("friendApplies", a -> myId.equals(a.getString("fromPartyId")) && toPartyId.equals(a.getString("toPartyId")));
            JSONObject apply = new JSONObject();
            apply.put("fromPartyId", myId);
            apply.put("toPartyId", toPartyId);
            apply.put("relativeId", relativeId);
            apply.put("firstName", firstName);
            apply.put("lastName", lastName);
            apply.put("createdDate", System.currentTimeMillis());
            s.store.insert("friendApplies", apply);
            JSONObject mine = person(s, myId);
            JSONObject content = new JSONObject();
            content.put("userLoginId", mine.getString("userLoginId"));
            content.put("userId", new JSONObject().fluentPut("partyId", myId));
            content.put("firstName", name(mine));
            content.put("profileImgUrl", mine.getString("profileImgUrl"));
            content.put("gender", mine.getString("gender"));
            content.put("birthDate", mine.getLongValue("birthDate"));
            content.put("text", "申请添加您为亲友");
            s.push.send(toPartyId, MessagesApi.push(s, MessagesApi.SYSTEM_P2P_NOTIFY, MessagesApi.FRIEND_APPLY, content.toJSONString(), myId, System.currentTimeMillis()));
        }
        return person;
    }

    private static JSONObject applyResult(StubServer s, JSONObject me, JSONObject person) {
        JSONObject content = new JSONObject();
        content.put("leftPersonInfo", detail(s, me.getString("partyId"), person));
        return content;
    }

    /**
     * Relates two users: a's row names b by the relation, b's row names a by its reverse for a's
     * gender (when the catalogue knows one).
     */
    static void relate(StubServer s, String a, String b, String relativeId) {
        JSONObject rel = relation(s, relativeId);
        s.store.delete("friends", f -> (a.equals(f.getString("partyId")) && b.equals(f.getString("friendPartyId")))
                || (b.equals(f.getString("partyId")) && a.equals(f.getString("friendPartyId"))));
        s.store.insert("friends", friendRow(s, a, b, rel));
        JSONObject aPerson = person(s, a);
        JSONObject reverse = rel == null || rel.getJSONObject("reverse") == null ? null
                : relation(s, rel.getJSONObject("reverse").getString(aPerson.getString("gender")));
        s.store.insert("friends", friendRow(s, b, a, reverse));
    }

    private static JSONObject friendRow(StubServer s, String owner, String other, JSONObject rel) {
        JSONObject row = new JSONObject();
        row.put("partyId", owner);
        row.put("friendPartyId", other);
        row.put("relativeId", rel == null ? "" : rel.getString("relativeId"));
        row.put("familyCallName", rel == null ? name(person(s, other)) : rel.getString("familyCallName"));
        row.put("remarkName", "");
        row.put("createDate", System.currentTimeMillis());
        return row;
    }

    /** Whether the user has (or has asked for) a relative of this relation. */
    private static boolean hasRelative(StubServer s, String me, String relativeId) {
        for (JSONObject f : friendsOf(s, me)) if (relativeId.equals(f.getString("relativeId"))) return true;
        return s.store.first("friendApplies", a -> me.equals(a.getString("fromPartyId")) && relativeId.equals(a.getString("relativeId"))) != null;
    }

    /** The spouse of a user among his relatives, or null. */
    static JSONObject spouseOf(StubServer s, String partyId) {
        for (JSONObject f : friendsOf(s, partyId)) {
            if ("1007".equals(f.getString("relativeId")) || "1008".equals(f.getString("relativeId"))) return person(s, f.getString("friendPartyId"));
        }
        return null;
    }

    // ------------------------------------------------------------------ family homes

    private static void families(StubServer s) {
        s.route("/apptv/family/getFamilyList", r -> {
            JSONObject me = r.user();
            String myId = me.getString("partyId");
            JSONObject own = ownFamily(s, myId);
            Set<String> ids = new LinkedHashSet<>();
            ids.add(own.getString("familyId"));
            for (JSONObject m : s.store.where("familyMembers", m -> myId.equals(m.getString("partyId")))) ids.add(m.getString("familyId"));
            for (JSONObject f : friendsOf(s, myId)) {
                JSONObject family = ownFamily(s, f.getString("friendPartyId"));
                ids.add(family.getString("familyId"));
            }
            JSONArray list = new JSONArray();
            for (String id : ids) list.add(familyInfo(s, myId, s.store.find("families", "familyId", id)));
            return list;
        });
        s.route("/apptv/family/getFamilyDetail", r -> {
            String myId = r.partyId();
            JSONObject family = family(s, r.need("familyId"));
            JSONObject detail = familyBase(s, myId, family);
            JSONArray members = new JSONArray();
            for (JSONObject person : members(s, family)) members.add(member(s, myId, person, family));
            detail.put("members", members);
            List<JSONObject> pictures = s.store.where("familyPictures", p -> family.getString("familyId").equals(p.getString("familyId")));
            pictures.sort(NEWEST);
            JSONArray last = new JSONArray();
            for (JSONObject p : pictures.subList(0, Math.min(pictures.size(), r.integer("pictureSize", 4)))) last.add(album(s, myId, p));
            detail.put("lastFamilyPictures", last);
            detail.put("lastFamilyMemeberEvents", new JSONArray());
            return detail;
        });
        s.route("/apptv/family/findFamilyImgs", r -> {
            r.user();
            JSONArray list = new JSONArray();
            for (Object o : s.data.list("family", "houseImages")) {
                JSONObject house = (JSONObject) o;
                JSONObject img = new JSONObject();
                img.put("id", house.getString("id"));
                img.put("imgUrl", dataFile(s, house.getString("image")));
                list.add(img);
            }
            return list;
        });
        s.route("/apptv/family/updateFamilyInfo", r -> {
            JSONObject family = ownedFamily(s, r);
            if (r.params.containsKey("imgId")) {
                if (house(s, r.str("imgId")) == null) throw new Fail("没有这个房屋图片");
                family.put("imgId", r.str("imgId"));
            }
            if (r.params.containsKey("detailAddr")) family.put("detailAddr", r.str("detailAddr"));
            if (r.params.containsKey("cityId")) {
                family.put("provinceId", r.str("provinceId"));
                family.put("cityId", r.str("cityId"));
                family.put("countyId", r.str("countyId"));
            }
            return null;
        });
        s.route("/apptv/family/updateFamilyCustomImg", r -> {
            JSONObject family = ownedFamily(s, r);
            String key = r.need("customImgKey");
            if (s.store.file(key) == null) throw new Fail("图片不存在");
            family.put("customImgKey", key);
            return null;
        });
        s.route("/apptv/family/clearFamilyCustomImg", r -> {
            ownedFamily(s, r).remove("customImgKey");
            return null;
        });
        s.route("/apptv/family/leaveFamily", r -> {
            String myId = r.partyId();
            JSONObject family = ownFamily(s, myId);
            List<JSONObject> members = members(s, family);
            if (members.size() < 2) throw new Fail("家庭里只有您自己");
            s.store.delete("familyMembers", m -> myId.equals(m.getString("partyId")) && family.getString("familyId").equals(m.getString("familyId")));
            // The next member keeps the home; the user gets a home of his own.
            if (myId.equals(family.getString("ownerPartyId"))) family.put("ownerPartyId", members.get(1).getString("partyId"));
            JSONObject person = person(s, myId);
            person.remove("familyId");
            ownFamily(s, myId);
            return null;
        });
        // Ends the kinship of the user and a relative: neither is the other's relative any more,
        // nor lives in the other's home.
        s.route("/apptv/family/removeRelation", r -> {
            String myId = r.partyId();
            String partyId = r.need("partyId");
            if (friend(s, myId, partyId) == null) throw new Fail("不是您的亲友");
            unrelate(s, myId, partyId);
            return null;
        });
        // The same from a relative's page of friends: by his number; he is told (contentType 17).
        s.route("/im-busi/app/friend/delete", r -> {
            String myId = r.partyId();
            JSONObject other = personByMobile(s, r.need("userLoginId"));
            if (other == null || friend(s, myId, other.getString("partyId")) == null) throw new Fail("不是您的亲友");
            unrelate(s, myId, other.getString("partyId"));
            s.push.send(other.getString("partyId"), MessagesApi.push(s, MessagesApi.SYSTEM_P2P_NOTIFY, FRIEND_DELETED,
                    new JSONObject().fluentPut("partyId", myId).toJSONString(), myId, System.currentTimeMillis()));
            return null;
        });
        s.route("/apptv/family/manualMember/canAddList", r -> {
            String myId = r.partyId();
            JSONObject family = ownFamily(s, myId);
            JSONArray list = new JSONArray();
            for (JSONObject f : friendsOf(s, myId)) {
                JSONObject person = person(s, f.getString("friendPartyId"));
                if (person == null || NO_CONFIRM.equals(person.getString("sourceEnumId")) || isMember(s, family, person.getString("partyId"))) continue;
                JSONObject m = new JSONObject();
                m.putAll(simplePerson(s, person));
                m.put("familyCallName", f.getString("familyCallName"));
                m.put("relativeId", f.getString("relativeId"));
                m.put("remarkName", remark(f, person));
                m.put("sourceEnumId", "");
                list.add(m);
            }
            return list;
        });
        s.route("/apptv/family/manualMember/add", r -> {
            JSONObject me = r.user();
            String myId = me.getString("partyId");
            String partyId = r.need("partyId");
            if (friend(s, myId, partyId) == null) throw new Fail("只能邀请亲友");
            JSONObject family = ownFamily(s, myId);
            if (isMember(s, family, partyId)) throw new Fail("已经是家庭成员了");
            s.store.delete("familyInvites", i -> partyId.equals(i.getString("toPartyId")) && family.getString("familyId").equals(i.getString("familyId")));
            JSONObject invite = new JSONObject();
            invite.put("familyId", family.getString("familyId"));
            invite.put("fromPartyId", myId);
            invite.put("toPartyId", partyId);
            invite.put("createDate", System.currentTimeMillis());
            s.store.insert("familyInvites", invite);
            s.push.send(partyId, MessagesApi.push(s, MessagesApi.SYSTEM_P2P_NOTIFY, MANUAL_MEMBER, inviteContent(family, "APPLY"), myId, System.currentTimeMillis()));
            return null;
        });
        s.route("/apptv/family/manualMember/reply", r -> {
            JSONObject me = r.user();
            String myId = me.getString("partyId");
            String familyId = r.need("familyId");
            JSONObject invite = s.store.first("familyInvites", i -> myId.equals(i.getString("toPartyId")) && familyId.equals(i.getString("familyId")));
            if (invite == null) throw new Fail("邀请已失效");
            s.store.delete("familyInvites", i -> i == invite);
            JSONObject family = family(s, familyId);
            boolean accept = r.bool("accept");
            if (accept) {
                // The user moves into the home; a home of his own with nobody left is given up.
                JSONObject old = ownFamily(s, myId);
                s.store.delete("familyMembers", m -> myId.equals(m.getString("partyId")));
                if (members(s, old).isEmpty()) s.store.delete("families", f -> f == old);
                join(s, family, myId);
            }
            s.push.send(invite.getString("fromPartyId"), MessagesApi.push(s, MessagesApi.SYSTEM_P2P_NOTIFY, MANUAL_MEMBER,
                    inviteContent(family, accept ? "CONFIRM" : "REFUSE"), myId, System.currentTimeMillis()));
            return null;
        });
    }

    /** Two users are no more each other's relatives, nor live in each other's home. */
    private static void unrelate(StubServer s, String a, String b) {
        s.store.delete("friends", f -> (a.equals(f.getString("partyId")) && b.equals(f.getString("friendPartyId")))
                || (b.equals(f.getString("partyId")) && a.equals(f.getString("friendPartyId"))));
        JSONObject aHome = ownFamily(s, a), bHome = ownFamily(s, b);
        s.store.delete("familyMembers", m -> (b.equals(m.getString("partyId")) && aHome.getString("familyId").equals(m.getString("familyId")))
                || (a.equals(m.getString("partyId")) && bHome.getString("familyId").equals(m.getString("familyId"))));
    }

    private static String inviteContent(JSONObject family, String notifyType) {
        JSONObject content = new JSONObject();
        content.put("familyId", family.getString("familyId"));
        content.put("familyName", family.getString("familyName"));
        content.put("notifyType", notifyType);
        return content.toJSONString();
    }

    /** The home the user lives in, made for him (he its owner) when he has none. */
    static JSONObject ownFamily(StubServer s, String partyId) {
        JSONObject person = person(s, partyId);
        JSONObject family = person.getString("familyId") == null ? null : s.store.find("families", "familyId", person.getString("familyId"));
        if (family != null && isMember(s, family, partyId)) return family;
        family = new JSONObject();
        family.put("familyId", s.store.newId());
        family.put("ownerPartyId", partyId);
        family.put("familyName", (person.getString("lastName") == null || person.getString("lastName").isEmpty() ? name(person) : person.getString("lastName")) + "家");
        family.put("imgId", ((JSONObject) s.data.list("family", "houseImages").get(0)).getString("id"));
        family.put("createDate", System.currentTimeMillis());
        s.store.insert("families", family);
        join(s, family, partyId);
        return family;
    }

    private static void join(StubServer s, JSONObject family, String partyId) {
        JSONObject member = new JSONObject();
        member.put("familyId", family.getString("familyId"));
        member.put("partyId", partyId);
        member.put("joinDate", System.currentTimeMillis());
        s.store.insert("familyMembers", member);
        person(s, partyId).put("familyId", family.getString("familyId"));
    }

    static JSONObject family(StubServer s, String familyId) throws Fail {
        JSONObject family = s.store.find("families", "familyId", familyId);
        if (family == null) throw new Fail("家庭不存在");
        return family;
    }

    /** The family of the request's familyId, when the user is its owner. */
    private static JSONObject ownedFamily(StubServer s, Request r) throws Fail {
        JSONObject family = family(s, r.need("familyId"));
        if (!r.partyId().equals(family.getString("ownerPartyId"))) throw new Fail("只有户主可以修改家庭资料");
        return family;
    }

    static boolean isMember(StubServer s, JSONObject family, String partyId) {
        return s.store.first("familyMembers", m -> partyId.equals(m.getString("partyId")) && family.getString("familyId").equals(m.getString("familyId"))) != null;
    }

    /** The persons of a home, its owner first, then by joining. */
    static List<JSONObject> members(StubServer s, JSONObject family) {
        List<JSONObject> rows = s.store.where("familyMembers", m -> family.getString("familyId").equals(m.getString("familyId")));
        List<JSONObject> persons = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject person = person(s, row.getString("partyId"));
            if (person == null) continue;
            if (person.getString("partyId").equals(family.getString("ownerPartyId"))) persons.add(0, person);
            else persons.add(person);
        }
        return persons;
    }

    /** What FamilyInfo and FamilyDetailContent share. */
    private static JSONObject familyBase(StubServer s, String myId, JSONObject family) {
        JSONObject info = new JSONObject();
        info.put("familyId", family.getString("familyId"));
        info.put("familyName", family.getString("familyName"));
        info.put("myFamily", isMember(s, family, myId));
        info.put("canModify", myId.equals(family.getString("ownerPartyId")));
        info.put("canSeeForOther", true);
        for (String level : new String[]{"province", "city", "county"}) {
            String id = family.getString(level + "Id");
            info.put(level + "Id", id);
            info.put(level, areaName(s, id));
        }
        info.put("detailAddr", family.getString("detailAddr"));
        info.put("imgId", family.getString("imgId"));
        JSONObject house = house(s, family.getString("imgId"));
        info.put("houseImgUrl", house == null ? "" : dataFile(s, house.getString("image")));
        if (family.getString("customImgKey") != null) {
            info.put("customImgKey", family.getString("customImgKey"));
            info.put("customImgUrl", url(s, family.getString("customImgKey")));
        }
        info.put("createDate", family.getLongValue("createDate"));
        return info;
    }

    private static JSONObject familyInfo(StubServer s, String myId, JSONObject family) {
        JSONObject info = familyBase(s, myId, family);
        JSONArray members = new JSONArray();
        for (JSONObject person : members(s, family)) members.add(member(s, myId, person, family));
        info.put("members", members);
        List<JSONObject> pictures = s.store.where("familyPictures", p -> family.getString("familyId").equals(p.getString("familyId")));
        if (!pictures.isEmpty()) {
            pictures.sort(NEWEST);
            info.put("lastPictureUrl", url(s, pictures.get(0).getString("key")));
        }
        return info;
    }

    /** A member as the viewer sees him: MemberInfo and GetMembersContent read these. */
    private static JSONObject member(StubServer s, String myId, JSONObject person, JSONObject family) {
        JSONObject m = simplePerson(s, person);
        JSONObject f = friend(s, myId, person.getString("partyId"));
        String call = myId.equals(person.getString("partyId")) ? "我" : f == null ? name(person) : f.getString("familyCallName");
        m.put("familyCallName", call);
        m.put("relativeId", f == null ? "" : f.getString("relativeId"));
        m.put("remarkName", f == null ? "" : f.getString("remarkName"));
        m.put("owner", person.getString("partyId").equals(family.getString("ownerPartyId")));
        m.put("familyGroupId", family.getString("familyId"));
        m.put("tvUser", false);
        m.put("tvRemarkName", "");
        return m;
    }

    // ------------------------------------------------------------------ clan book (family tree)

    private static void trees(StubServer s) {
        s.route("/apptv/familyTree/queryFamilyTree", r -> tree(s, r.user().getString("partyId"), tree(s, r.partyId())));
        s.route("/apptv/familyTree/queryUserFamilyTreeNameAndImg", r -> {
            JSONObject tree = tree(s, r.partyId());
            JSONObject content = new JSONObject();
            content.put("familyTreeName", tree.getString("familyTreeName"));
            JSONObject surname = surname(s, tree.getString("familyName"));
            content.put("familyTotemImgUrl", surname == null ? "" : dataFile(s, surname.getString("totemImage")));
            return content;
        });
        s.route("/apptv/familyTree/updateFamilyTree", r -> {
            String myId = r.partyId();
            JSONObject tree = tree(s, myId);
            JSONObject sent = JSON.parseObject(r.need("familyTree"));
            if (!tree.getString("familyTreeId").equals(sent.getString("familyTreeId"))) throw new Fail("不是您的家族");
            // Everyone sets his own generation; the rest is the admins'.
            String senior = sent.getString("currentPersonSenior");
            if (senior != null && !senior.equals(String.valueOf(person(s, myId).getString("familySenior")))) {
                if (!senior.isEmpty() && !("," + tree.getString("familySenior") + ",").contains("," + senior + ",")) throw new Fail("字辈不在族谱中");
                person(s, myId).put("familySenior", senior);
            }
            boolean admin = admins(tree).contains(myId);
            for (String field : new String[]{"familyName", "familyTreeName", "familyAddr", "familyLocation", "familySenior", "clanRegulations", "description", "treeImageUrl"}) {
                String value = sent.getString(field);
                if (value == null || value.equals(tree.getString(field) == null ? "" : tree.getString(field))) continue;
                if (!admin) throw new Fail("只有管理员可以修改家族资料");
                tree.put(field, value);
            }
            return null;
        });
        s.route("/apptv/familyTree/queryFamilyTreeNameNotalbeList", r -> {
            String myId = r.partyId();
            JSONObject tree = tree(s, myId);
            JSONArray list = new JSONArray();
            JSONObject surname = surname(s, tree.getString("familyName"));
            if (surname == null) return list;
            for (JSONObject notable : notables(s, surname.getString("infoId"))) list.add(notable(s, myId, tree, notable));
            return list;
        });
        s.route("/apptv/familyTree/addFamilyTreeNotable", r -> {
            String myId = r.partyId();
            JSONObject tree = tree(s, myId);
            if (!tree.getString("familyTreeId").equals(r.need("familyTreeId"))) throw new Fail("不是您的家族");
            if (!admins(tree).contains(myId)) throw new Fail("只有管理员可以添加名人");
            JSONArray chosen = new JSONArray();
            for (String id : r.need("infoIds").split(",")) {
                if (notableById(s, id) == null) throw new Fail("没有这位名人");
                chosen.add(id);
            }
            tree.put("notables", chosen);
            return null;
        });
        s.route("/apptv/nameinfo/notable/add", r -> {
            String myId = r.partyId();
            JSONObject tree = tree(s, myId);
            if (!admins(tree).contains(myId)) throw new Fail("只有管理员可以添加名人");
            String fullName = r.need("fullName");
            JSONObject notable = r.str("infoId").isEmpty() ? null : s.store.find("notables", "infoId", r.str("infoId"));
            if (notable == null) {
                notable = new JSONObject();
                notable.put("infoId", s.store.newId());
                notable.put("createdBy", myId);
                s.store.insert("notables", notable);
                JSONArray chosen = tree.getJSONArray("notables");
                chosen.add(notable.getString("infoId"));
            }
            notable.put("nameId", r.need("nameId"));
            notable.put("fullName", fullName);
            for (String field : new String[]{"gender", "headPhotoUrl", "otherName", "shopName", "times", "birthDate", "deadDate", "remark"}) {
                notable.put(field, r.str(field));
            }
            return null;
        });
        s.route("/apptv/familyTree/queryAlternativeAdmins", r -> {
            String myId = r.partyId();
            JSONObject tree = tree(s, myId);
            List<String> admins = admins(tree);
            JSONArray list = new JSONArray();
            for (JSONObject person : s.store.where("persons", p -> tree.getString("familyTreeId").equals(p.getString("familyTreeId")))) {
                if (person.getString("partyId").equals(myId)) continue;
                JSONObject a = simplePerson(s, person);
                JSONObject f = friend(s, myId, person.getString("partyId"));
                a.put("familyCallName", f == null ? name(person) : f.getString("familyCallName"));
                a.put("isFatherTreeAdmin", admins.contains(person.getString("partyId")));
                list.add(a);
            }
            return list;
        });
        s.route("/apptv/familyTree/addFamilTreeAdmin", r -> {
            JSONObject tree = adminTree(s, r);
            String partyId = r.need("partyId");
            JSONObject person = person(s, partyId);
            if (person == null || !tree.getString("familyTreeId").equals(person.getString("familyTreeId"))) throw new Fail("不是本家族成员");
            if (admins(tree).contains(partyId)) throw new Fail("已经是管理员了");
            tree.getJSONArray("admins").add(partyId);
            return null;
        });
        s.route("/apptv/familyTree/transferFamilTreeAdmin", r -> {
            JSONObject tree = adminTree(s, r);
            String partyId = r.need("adminPartyId");
            JSONObject person = person(s, partyId);
            if (person == null || !tree.getString("familyTreeId").equals(person.getString("familyTreeId"))) throw new Fail("不是本家族成员");
            JSONArray admins = tree.getJSONArray("admins");
            admins.remove(r.partyId());
            if (!admins.contains(partyId)) admins.add(partyId);
            return null;
        });
        s.route("/apptv/familyTree/queryClosestRelatvies", r -> closest(s, r.partyId()));
        s.route("/apptv/familyTree/updateFamilyMemberInfo", r -> {
            String myId = r.partyId();
            String partyId = r.need("partyId");
            JSONObject f = friend(s, myId, partyId);
            if (f == null) throw new Fail("不是您的亲友");
            JSONObject person = person(s, partyId);
            if (!r.str("relativeId").isEmpty() && !r.str("relativeId").equals(f.getString("relativeId"))) relate(s, myId, partyId, r.str("relativeId"));
            // Only a relative who has not joined yet has his name, number and head set by others.
            if (NO_CONFIRM.equals(person.getString("sourceEnumId"))) {
                if (!r.str("firstName").isEmpty()) person.put("firstName", r.str("firstName"));
                if (!r.str("lastName").isEmpty()) person.put("lastName", r.str("lastName"));
                if (!r.str("mobile").isEmpty()) person.put("userLoginId", r.str("mobile"));
                if (!r.str("headImgKey").isEmpty()) person.put("profileImgUrl", r.str("headImgKey"));
                if (!r.str("height").isEmpty()) person.put("height", r.dbl("height", 0));
                person.put("nickname", person.getString("lastName") + person.getString("firstName"));
            }
            return null;
        });
    }

    /**
     * The clan the user belongs to: his relatives' when one has joined one, else a new one. His
     * relatives who have no clan yet are taken into it.
     */
    static JSONObject tree(StubServer s, String partyId) {
        JSONObject tree = ownTree(s, partyId);
        for (JSONObject f : friendsOf(s, partyId)) {
            JSONObject other = person(s, f.getString("friendPartyId"));
            if (other != null && other.getString("familyTreeId") == null) other.put("familyTreeId", tree.getString("familyTreeId"));
        }
        return tree;
    }

    private static JSONObject ownTree(StubServer s, String partyId) {
        JSONObject person = person(s, partyId);
        String id = person.getString("familyTreeId");
        JSONObject tree = id == null ? null : s.store.find("familyTrees", "familyTreeId", id);
        if (tree != null) return tree;
        for (JSONObject f : friendsOf(s, partyId)) {
            JSONObject other = person(s, f.getString("friendPartyId"));
            if (other != null && other.getString("familyTreeId") != null) {
                person.put("familyTreeId", other.getString("familyTreeId"));
                return s.store.find("familyTrees", "familyTreeId", other.getString("familyTreeId"));
            }
        }
        tree = new JSONObject();
        tree.put("familyTreeId", s.store.newId());
        String surname = person.getString("lastName") == null ? "" : person.getString("lastName");
        tree.put("familyName", surname);
        tree.put("familyTreeName", surname.isEmpty() ? "族谱" : surname + "氏族谱");
        tree.put("createdByPartyId", partyId);
        tree.put("createDate", System.currentTimeMillis());
        JSONArray admins = new JSONArray();
        admins.add(partyId);
        tree.put("admins", admins);
        tree.put("notables", new JSONArray());
        s.store.insert("familyTrees", tree);
        person.put("familyTreeId", tree.getString("familyTreeId"));
        return tree;
    }

    /** The clan as FamilyTree reads it, for the viewer. */
    private static JSONObject tree(StubServer s, String myId, JSONObject tree) {
        JSONObject content = new JSONObject();
        for (String field : new String[]{"familyTreeId", "familyTreeName", "familyName", "familyAddr", "familyLocation", "familySenior",
                "clanRegulations", "description", "treeImageUrl", "createdByPartyId"}) {
            content.put(field, tree.getString(field) == null ? "" : tree.getString(field));
        }
        if (!content.getString("treeImageUrl").isEmpty()) content.put("fullTreeImageUrl", url(s, tree.getString("treeImageUrl")));
        content.put("currentPersonSenior", person(s, myId).getString("familySenior") == null ? "" : person(s, myId).getString("familySenior"));
        List<JSONObject> persons = s.store.where("persons", p -> tree.getString("familyTreeId").equals(p.getString("familyTreeId")));
        int men = 0;
        for (JSONObject p : persons) if (MAN.equals(p.getString("gender"))) men++;
        content.put("totalNumbers", String.valueOf(persons.size()));
        content.put("manNumber", men);
        content.put("womanNumber", persons.size() - men);
        content.put("createDate", tree.getLongValue("createDate"));
        JSONArray admins = new JSONArray();
        for (String id : admins(tree)) {
            JSONObject admin = person(s, id);
            if (admin != null) admins.add(detail(s, myId, admin));
        }
        content.put("admintrators", admins);
        JSONObject surname = surname(s, tree.getString("familyName"));
        JSONObject nameInfo = new JSONObject();
        if (surname != null) {
            nameInfo.put("infoId", surname.getString("infoId"));
            nameInfo.put("name", surname.getString("name"));
            nameInfo.put("originOfSurnames", surname.getString("originOfSurnames"));
            nameInfo.put("totemDesc", surname.getString("totemDesc"));
            nameInfo.put("totemImgUrl", dataFile(s, surname.getString("totemImage")));
            nameInfo.put("hallName", surname.getString("hallName"));
        }
        content.put("nameInfo", nameInfo);
        JSONArray notables = new JSONArray();
        for (Object id : tree.getJSONArray("notables")) {
            JSONObject notable = notableById(s, id.toString());
            if (notable != null) notables.add(notable(s, myId, tree, notable));
        }
        content.put("nameNotableList", notables);
        return content;
    }

    private static JSONObject adminTree(StubServer s, Request r) throws Fail {
        JSONObject tree = tree(s, r.partyId());
        if (!tree.getString("familyTreeId").equals(r.need("familyTreeId"))) throw new Fail("不是您的家族");
        if (!admins(tree).contains(r.partyId())) throw new Fail("只有管理员可以设置管理员");
        return tree;
    }

    static List<String> admins(JSONObject tree) {
        return tree.getJSONArray("admins").toJavaList(String.class);
    }

    private static JSONObject surname(StubServer s, String name) {
        if (name == null) return null;
        for (Object o : s.data.list("family", "surnames")) {
            if (name.equals(((JSONObject) o).getString("name"))) return (JSONObject) o;
        }
        return null;
    }

    /** The celebrities of a surname: the catalogue's and those users wrote. */
    private static List<JSONObject> notables(StubServer s, String nameId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.data.list("family", "notables")) {
            if (nameId.equals(((JSONObject) o).getString("nameId"))) list.add((JSONObject) o);
        }
        list.addAll(s.store.where("notables", n -> nameId.equals(n.getString("nameId"))));
        return list;
    }

    private static JSONObject notableById(StubServer s, String infoId) {
        for (Object o : s.data.list("family", "notables")) {
            if (infoId.equals(((JSONObject) o).getString("infoId"))) return (JSONObject) o;
        }
        return s.store.find("notables", "infoId", infoId);
    }

    /** A celebrity as FamilyCelebrity reads it, for the viewer of his clan. */
    private static JSONObject notable(StubServer s, String myId, JSONObject tree, JSONObject notable) {
        JSONObject n = new JSONObject();
        n.putAll(notable);
        n.remove("createdBy");
        JSONObject surname = null;
        for (Object o : s.data.list("family", "surnames")) {
            if (((JSONObject) o).getString("infoId").equals(notable.getString("nameId"))) surname = (JSONObject) o;
        }
        n.put("name", surname == null ? "" : surname.getString("name"));
        String head = notable.getString("headPhotoUrl");
        n.put("fullHeadPhotoUrl", head == null || head.isEmpty() ? "" : url(s, head));
        n.put("canEdit", myId.equals(notable.getString("createdBy")) || (notable.getString("createdBy") != null && admins(tree).contains(myId)));
        n.put("attentioned", tree.getJSONArray("notables").contains(notable.getString("infoId")));
        return n;
    }

    /**
     * The chart of the user's closest relatives: paternal grandparents over parents over the user
     * (with spouse) and his siblings, the user's children under him; generations above the user
     * with nobody in them are left out. Places are given on a grid of
     * 1050 by 850 (serverX, sreverY); subNumber is the number of columns.
     */
    private static JSONObject closest(StubServer s, String myId) {
        JSONObject me = person(s, myId);
        List<JSONObject> siblings = new ArrayList<>(), children = new ArrayList<>();
        JSONObject[] slot = new JSONObject[6]; // grandfather, grandmother, father, mother, spouse
        String[] slotIds = {"1003", "1004", "1005", "1006", MAN.equals(me.getString("gender")) ? "1008" : "1007"};
        for (JSONObject f : friendsOf(s, myId)) {
            String rel = f.getString("relativeId");
            JSONObject person = person(s, f.getString("friendPartyId"));
            if (person == null) continue;
            JSONObject member = nodeMember(s, person, f.getString("familyCallName"), rel);
            for (int i = 0; i < slotIds.length; i++) if (slotIds[i].equals(rel)) slot[i] = member;
            if ("1007".equals(rel) || "1008".equals(rel)) slot[4] = member;
            if (rel.equals("1009") || rel.equals("1060") || rel.equals("1011") || rel.equals("1063")) siblings.add(member);
            if (rel.equals("1013") || rel.equals("1016")) children.add(member);
        }
        JSONObject self = node(nodeMember(s, me, "我", "0"), slot[4]);
        JSONArray selfChildren = self.getJSONArray("childList");
        for (JSONObject child : children) selfChildren.add(node(child, null));
        // Up from the user while the generation above has somebody: a chart has no empty nodes.
        JSONObject root = self;
        if (slot[2] != null || slot[3] != null) {
            JSONObject parents = node(slot[2], slot[3]);
            JSONArray sibs = parents.getJSONArray("childList");
            sibs.add(self);
            for (JSONObject sibling : siblings) sibs.add(node(sibling, null));
            root = parents;
            if (slot[0] != null || slot[1] != null) {
                root = node(slot[0], slot[1]);
                root.getJSONArray("childList").add(parents);
            }
        }
        int columns = place(root, 0, 0);
        root.put("subNumber", columns);
        return root;
    }

    private static JSONObject node(JSONObject first, JSONObject second) {
        JSONObject node = new JSONObject();
        JSONArray members = new JSONArray();
        if (first != null) members.add(first);
        if (second != null) members.add(second);
        node.put("nodeMembers", members);
        node.put("childList", new JSONArray());
        node.put("selfNodeId", java.util.UUID.randomUUID().toString());
        return node;
    }

    /** Lays a node and its children out from column col on row gen; returns its columns. */
    private static int place(JSONObject node, int col, int gen) {
        JSONArray children = node.getJSONArray("childList");
        int width = 0;
        for (Object o : children) {
            JSONObject child = (JSONObject) o;
            child.put("parentTreeNodeId", node.getString("selfNodeId"));
            width += place(child, col + width, gen + 1);
        }
        int own = Math.max(1, node.getJSONArray("nodeMembers").size());
        width = Math.max(width, own);
        node.put("generation", gen);
        node.put("subNumber", width);
        // 150 wide a person and 20 between, on the 1050 grid; rows 150 apart on the 850 one.
        node.put("serverX", (col + (width - own) / 2) * 170);
        node.put("sreverY", gen * 150);
        return width;
    }

    private static JSONObject nodeMember(StubServer s, JSONObject person, String callName, String relativeId) {
        if (person == null) return null;
        JSONObject m = new JSONObject();
        m.put("partyId", person.getString("partyId"));
        m.put("userLoginId", person.getString("userLoginId"));
        m.put("gender", person.getString("gender"));
        m.put("nickname", name(person));
        m.put("callName", callName);
        m.put("imgUrl", url(s, person.getString("profileImgUrl")));
        m.put("relaitveTypeId", relativeId);
        m.put("familyId", person.getString("familyId"));
        m.put("birthDate", person.getLongValue("birthDate"));
        m.put("activeUser", !NO_CONFIRM.equals(person.getString("sourceEnumId")));
        m.put("clickable", true);
        m.put("visible", "1");
        m.put("isNodeOwner", "N");
        return m;
    }

    // ------------------------------------------------------------------ albums

    private static void pictures(StubServer s) {
        // Pictures of a family home (familyId a home) or of the clan (a tree), as FamilyShowVO.
        s.route("/apptv/familypicture/add", r -> addPictures(s, r, "family"));
        s.route("/apptv/familytreepicture/add", r -> addPictures(s, r, "tree"));
        s.route("/apptv/familypicture/findPageByKey", r -> {
            String myId = r.partyId();
            JSONObject family = family(s, r.need("familyId"));
            List<JSONObject> list = s.store.where("familyPictures", p -> family.getString("familyId").equals(p.getString("familyId")));
            return page(s, myId, list, r);
        });
        // The clan's pictures, one entry (its newest) an uploader with his count.
        s.route("/apptv/familytreepicture/findFamilyTreePictureGroupBy", r -> {
            String myId = r.partyId();
            JSONObject tree = tree(s, myId);
            List<JSONObject> list = s.store.where("familyPictures", p -> tree.getString("familyTreeId").equals(p.getString("familyTreeId")));
            list.sort(NEWEST);
            JSONArray groups = new JSONArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JSONObject p : list) {
                if (!seen.add(p.getString("partyId"))) continue;
                JSONObject album = album(s, myId, p);
                int count = 0;
                for (JSONObject q : list) if (q.getString("partyId").equals(p.getString("partyId"))) count++;
                album.put("count", count);
                groups.add(album);
            }
            return groups;
        });
        s.route("/apptv/familytreepicture/findPageByPartyId", r -> {
            String myId = r.partyId();
            JSONObject tree = tree(s, myId);
            String partyId = r.need("partyId");
            List<JSONObject> list = s.store.where("familyPictures", p -> tree.getString("familyTreeId").equals(p.getString("familyTreeId"))
                    && partyId.equals(p.getString("partyId")));
            return page(s, myId, list, r);
        });
        s.route("/apptv/familypicture/likes/add", r -> {
            String myId = r.partyId();
            JSONObject picture = picture(s, r.need("familyImageId"));
            JSONArray likes = picture.getJSONArray("likes");
            if (likes.contains(myId)) throw new Fail("您已经赞过了");
            likes.add(myId);
            return null;
        });
        s.route("/app/familypicture/delete", r -> {
            deletePicture(s, r.partyId(), r.need("familyImageId"));
            return null;
        });
        s.route("/apptv/familypicture/deletelist", r -> {
            String myId = r.partyId();
            List<String> ids = new ArrayList<>();
            String sent = r.need("familyImageIds");
            if (sent.startsWith("[")) {
                for (Object id : JSON.parseArray(sent)) ids.add(id.toString());
            } else {
                for (String id : sent.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            }
            for (String id : ids) picture(s, id);
            for (String id : ids) deletePicture(s, myId, id);
            return null;
        });
        s.route("/apptv/familypicture/comment/add", r -> {
            String myId = r.partyId();
            JSONObject sent = JSON.parseObject(r.need("comment"));
            String text = sent.getString("content") == null ? "" : sent.getString("content").trim();
            if (text.isEmpty()) throw new Fail("评论不能为空");
            JSONObject picture = picture(s, sent.getString("otherId"));
            JSONObject comment = new JSONObject();
            comment.put("commentId", s.store.newId());
            comment.put("familyImageId", picture.getString("familyImageId"));
            comment.put("partyId", myId);
            comment.put("content", text);
            comment.put("createDateTime", System.currentTimeMillis());
            s.store.insert("pictureComments", comment);
            return null;
        });
        s.route("/pub/familypicture/comment/findPage", r -> {
            String familyImageId = r.need("familyImageId");
            String myId = r.user().getString("partyId");
            picture(s, familyImageId);
            List<JSONObject> comments = s.store.where("pictureComments", c -> familyImageId.equals(c.getString("familyImageId")));
            comments.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("createDateTime")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject c : stubserver.Store.page(comments, r.integer("viewIndex", 1), r.integer("viewSize", 10), 1)) {
                JSONObject vo = new JSONObject();
                JSONObject detail = new JSONObject();
                detail.put("content", c.getString("content"));
                detail.put("otherId", familyImageId);
                detail.put("createDateTime", c.getLongValue("createDateTime"));
                vo.put("comment", detail);
                vo.put("personVO", personVO(s, myId, person(s, c.getString("partyId"))));
                list.add(vo);
            }
            JSONObject content = new JSONObject();
            content.put("dataList", list);
            return content;
        });
    }

    private static Object addPictures(StubServer s, Request r, String where) throws Fail {
        String myId = r.partyId();
        JSONObject show = JSON.parseObject(r.need("familyShowVO"));
        JSONArray images = show.getJSONArray("familyImages");
        if (images == null || images.isEmpty()) throw new Fail("请选择要上传的照片");
        // familyShow.bizId: the home (or the clan) the pictures are for.
        String familyId = show.getJSONObject("familyShow") == null ? null : show.getJSONObject("familyShow").getString("bizId");
        JSONObject family = null, tree = null;
        if (where.equals("family")) {
            family = family(s, familyId == null || familyId.isEmpty() ? ownFamily(s, myId).getString("familyId") : familyId);
            if (!isMember(s, family, myId)) throw new Fail("只有家庭成员可以上传");
        } else {
            tree = tree(s, myId);
        }
        for (Object o : images) {
            String key = keyOf(((JSONObject) o).getString("url"));
            if (s.store.file(key) == null) throw new Fail("图片不存在");
            JSONObject picture = new JSONObject();
            picture.put("familyImageId", s.store.newId());
            if (family != null) picture.put("familyId", family.getString("familyId"));
            if (tree != null) picture.put("familyTreeId", tree.getString("familyTreeId"));
            picture.put("partyId", myId);
            picture.put("key", key);
            picture.put("likes", new JSONArray());
            picture.put("createDateTime", System.currentTimeMillis());
            s.store.insert("familyPictures", picture);
        }
        return null;
    }

    private static JSONObject page(StubServer s, String myId, List<JSONObject> list, Request r) {
        list.sort(NEWEST);
        JSONArray data = new JSONArray();
        for (JSONObject p : stubserver.Store.page(list, r.integer("pageIndex", 1), r.integer("pageSize", 0), 1)) data.add(album(s, myId, p));
        JSONObject content = new JSONObject();
        content.put("dataList", data);
        return content;
    }

    private static JSONObject picture(StubServer s, String familyImageId) throws Fail {
        JSONObject picture = s.store.find("familyPictures", "familyImageId", familyImageId);
        if (picture == null) throw new Fail("图片已删除");
        return picture;
    }

    private static void deletePicture(StubServer s, String myId, String familyImageId) throws Fail {
        JSONObject picture = picture(s, familyImageId);
        if (!myId.equals(picture.getString("partyId"))) throw new Fail("只能删除自己上传的图片");
        s.store.delete("familyPictures", p -> p == picture);
        s.store.delete("pictureComments", c -> familyImageId.equals(c.getString("familyImageId")));
    }

    /** A picture as Album reads it, for the viewer. */
    private static JSONObject album(StubServer s, String myId, JSONObject p) {
        JSONObject album = new JSONObject();
        album.put("familyImageId", p.getString("familyImageId"));
        album.put("url", url(s, p.getString("key")));
        album.put("createDateTime", p.getLongValue("createDateTime"));
        album.put("createUserId", p.getString("partyId"));
        JSONObject owner = person(s, p.getString("partyId"));
        JSONObject f = friend(s, myId, p.getString("partyId"));
        album.put("createUserName", myId.equals(p.getString("partyId")) ? "我" : f != null ? f.getString("familyCallName") : name(owner));
        JSONArray likes = p.getJSONArray("likes");
        album.put("hasLikes", likes.contains(myId));
        album.put("hasFavorite", likes.contains(myId));
        int comments = s.store.where("pictureComments", c -> p.getString("familyImageId").equals(c.getString("familyImageId"))).size();
        album.put("comments", comments);
        JSONObject addition = new JSONObject();
        addition.put("likes", likes.size());
        addition.put("comments", comments);
        album.put("contentAddition", addition);
        album.put("count", 1);
        return album;
    }

    private static final Comparator<JSONObject> NEWEST = Comparator.comparingLong((JSONObject p) -> p.getLongValue("createDateTime")).reversed();

    // ------------------------------------------------------------------ persons, occupations

    private static void persons(StubServer s) {
        s.route("/apptv/person/getOccupationList", r -> {
            r.user();
            String parent = r.need("skillTypeId");
            JSONArray list = new JSONArray();
            for (Object o : s.data.list("family", "occupations")) {
                if (parent.equals(((JSONObject) o).getString("parentTypeId"))) list.add(o);
            }
            return list;
        });
        // The fields of the user's profile that the app sends; an occupation is one of the
        // catalogue's and brings its name along.
        s.route("/app/person/self/newUpdate", r -> {
            JSONObject person = person(s, r.partyId());
            JSONObject sent = JSON.parseObject(r.need("personInfo"));
            String occupation = sent.getString("occupation");
            if (occupation != null) {
                JSONObject known = null;
                for (Object o : s.data.list("family", "occupations")) {
                    if (occupation.equals(((JSONObject) o).getString("skillTypeId"))) known = (JSONObject) o;
                }
                if (known == null) throw new Fail("没有这个职业");
                person.put("occupationDesc", known.getString("description"));
            }
            for (String field : sent.keySet()) {
                if (!field.equals("partyId") && !field.equals("userLoginId")) person.put(field, sent.get(field));
            }
            return null;
        });
    }

    /**
     * What the viewer sees of a person on his profile (core's person detail): how they are
     * related and what he may do there - talk with, call and follow the health of a relative who
     * has joined, see the album of a relative, write the profile of (and invite) one who has not.
     */
    public static void relativeFields(StubServer s, String viewer, JSONObject detail) {
        if (detail.getBooleanValue("tvUser")) return;
        String partyId = detail.getString("partyId");
        boolean self = viewer.equals(partyId);
        JSONObject f = self ? null : friend(s, viewer, partyId);
        boolean joined = !NO_CONFIRM.equals(detail.getString("sourceEnumId"));
        detail.put("familyCallName", self ? "我" : f == null ? "" : f.getString("familyCallName"));
        detail.put("relativeId", f == null ? "" : f.getString("relativeId"));
        detail.put("remarkName", f == null ? "" : f.getString("remarkName"));
        detail.put("contactPhone", detail.getString("userLoginId"));
        detail.put("canTalk", f != null && joined);
        detail.put("canVideo", f != null && joined);
        detail.put("canCall", f != null);
        detail.put("healthData", f != null && joined);
        detail.put("canSeePhoto", self || f != null);
        detail.put("canEdit", f != null && !joined);
        detail.put("canRemove", f != null);
        detail.put("inviteRegiste", f != null && !joined);
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject person(StubServer s, String partyId) {
        return partyId == null ? null : s.store.find("persons", "partyId", partyId);
    }

    static JSONObject personByMobile(StubServer s, String mobile) {
        return s.store.find("persons", "userLoginId", mobile);
    }

    /** How the user is related to another user (see kin), or null when they are not related. */
    static JSONObject friend(StubServer s, String partyId, String other) {
        JSONObject row = s.store.first("friends", f -> partyId.equals(f.getString("partyId")) && other.equals(f.getString("friendPartyId")));
        return row == null ? null : kin(s, row);
    }

    static List<JSONObject> friendsOf(StubServer s, String partyId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : s.store.where("friends", f -> partyId.equals(f.getString("partyId")))) list.add(kin(s, row));
        return list;
    }

    /**
     * A copy of a friends row with the relation it names: its own relativeId, else the reverse of
     * the relation the other side's row names (a friendship accepted without one), and the call
     * name of that relation.
     */
    private static JSONObject kin(StubServer s, JSONObject row) {
        JSONObject k = new JSONObject();
        k.putAll(row);
        String relativeId = row.getString("relativeId");
        if (relativeId == null || relativeId.isEmpty()) {
            JSONObject back = s.store.first("friends", f -> row.getString("friendPartyId").equals(f.getString("partyId"))
                    && row.getString("partyId").equals(f.getString("friendPartyId")));
            JSONObject backRel = back == null ? null : relation(s, back.getString("relativeId"));
            JSONObject other = person(s, row.getString("friendPartyId"));
            relativeId = backRel == null || backRel.getJSONObject("reverse") == null || other == null ? ""
                    : backRel.getJSONObject("reverse").getString(other.getString("gender"));
        }
        JSONObject rel = relation(s, relativeId);
        k.put("relativeId", relativeId == null ? "" : relativeId);
        k.put("familyCallName", rel == null ? name(person(s, row.getString("friendPartyId"))) : rel.getString("familyCallName"));
        if (k.getString("remarkName") == null) k.put("remarkName", "");
        return k;
    }

    static JSONObject relation(StubServer s, String relativeId) {
        if (relativeId == null) return null;
        for (Object o : s.data.list("family", "relations")) {
            if (relativeId.equals(((JSONObject) o).getString("relativeId"))) return (JSONObject) o;
        }
        return null;
    }

    private static JSONObject house(StubServer s, String id) {
        for (Object o : s.data.list("family", "houseImages")) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    /** The name people see: surname and given name, else the nickname. */
    static String name(JSONObject person) {
        if (person == null) return "";
        String full = (person.getString("lastName") == null ? "" : person.getString("lastName"))
                + (person.getString("firstName") == null ? "" : person.getString("firstName"));
        return full.isEmpty() ? String.valueOf(person.getString("nickname")) : full;
    }

    private static String remark(JSONObject f, JSONObject person) {
        String remark = f.getString("remarkName");
        return remark == null || remark.isEmpty() ? f.getString("familyCallName") + "(" + name(person) + ")" : remark;
    }

    /** The fields of a person that SimplePerson, MemberInfo and the like share. */
    static JSONObject simplePerson(StubServer s, JSONObject person) {
        JSONObject p = new JSONObject();
        p.put("partyId", person.getString("partyId"));
        p.put("userLoginId", person.getString("userLoginId"));
        p.put("firstName", str(person, "firstName"));
        p.put("lastName", str(person, "lastName"));
        p.put("nickname", name(person));
        p.put("gender", str(person, "gender"));
        p.put("profileImgUrl", url(s, person.getString("profileImgUrl")));
        p.put("birthDate", person.getLongValue("birthDate"));
        p.put("sourceEnumId", str(person, "sourceEnumId"));
        p.put("maritalStatus", spouseOf(s, person.getString("partyId")) != null ? "MRS_MARRIED" : str(person, "maritalStatus"));
        return p;
    }

    /** A person as PersonDetailContent reads it, for the viewer. */
    static JSONObject detail(StubServer s, String myId, JSONObject person) {
        JSONObject d = simplePerson(s, person);
        JSONObject f = friend(s, myId, person.getString("partyId"));
        d.put("familyId", person.getString("familyId"));
        d.put("familyCallName", f == null ? "" : f.getString("familyCallName"));
        d.put("relativeId", f == null ? "" : f.getString("relativeId"));
        d.put("remarkName", f == null ? "" : f.getString("remarkName"));
        d.put("tvUser", false);
        return d;
    }

    private static JSONObject personVO(StubServer s, String myId, JSONObject person) {
        JSONObject vo = simplePerson(s, person);
        JSONObject f = friend(s, myId, person.getString("partyId"));
        vo.put("familyCallName", f == null ? "" : f.getString("familyCallName"));
        vo.put("remarkName", f == null ? "" : f.getString("remarkName"));
        return vo;
    }

    private static String str(JSONObject row, String field) {
        return row.getString(field) == null ? "" : row.getString(field);
    }

    /** The address of a stored file: a full address stays, an upload key gets the download prefix. */
    static String url(StubServer s, String key) {
        if (key == null || key.isEmpty()) return "";
        if (key.startsWith("http")) return key;
        return s.base() + "/dl/" + key;
    }

    /** The upload key of an address that the app sends back (it may send the key itself). */
    private static String keyOf(String url) {
        if (url == null) return "";
        int at = url.indexOf("/dl/");
        return at < 0 ? url : url.substring(at + 4);
    }

    /** The address of a picture of the data folder, stored on first use like an upload. */
    private static String dataFile(StubServer s, String file) {
        if (s.store.file(file) == null) {
            try {
                s.store.putFile(file, Files.readAllBytes(Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), file)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return s.base() + "/dl/" + file;
    }

    /** The name of an area by its id, from the area catalogue of part services, else the id. */
    private static String areaName(StubServer s, String id) {
        if (id == null || id.isEmpty()) return "";
        try {
            String name = areaName(((JSONObject) s.data.file("services")).getJSONArray("provinces"), id);
            return name == null ? id : name;
        } catch (IllegalStateException e) {
            return id;
        }
    }

    private static String areaName(JSONArray areas, String id) {
        if (areas == null) return null;
        for (Object o : areas) {
            JSONObject area = (JSONObject) o;
            if (id.equals(area.getString("id"))) return area.getString("name");
            String found = areaName(area.getJSONArray("childList"), id);
            if (found != null) return found;
        }
        return null;
    }
}
