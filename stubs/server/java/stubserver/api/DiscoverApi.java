/*
 * Server stand-in, part "discover": family shows (posts by category, search, likes, comments,
 * follows, reports, a person's square page), life moments (family member events with likes and
 * comments; a person's own on his profile), family gatherings (called for the caller's home, whose
 * members get a push and sign up once for a vote item; activityEnrolls), birthday wishes with gifts and red packets (paid from the love
 * coins of the shop part's love_accounts). Posts, events, wishes and follows are what the app posted;
 * categories, hot searches, report reasons, places, event tags and wish gifts come from
 * data/discover.json.
 */
package stubserver.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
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

public class DiscoverApi {

    /** Push routing of a received wish, as the app's IMClient reads it. */
    static final int SEND_TYPE_SYSTEM_P2P = 5, CONTENT_TYPE_RECEIVE_WISH = 70;
    /** Push of a new family gathering to the members of its home, as IMClient and NotifyUtil read it. */
    static final int CONTENT_TYPE_NEW_ACTIVITY = 38;

    public static void register(StubServer s) {
        registerShows(s);
        registerSquare(s);
        registerEvents(s);
        registerWishes(s);
    }

    // ------------------------------------------------------------------ family shows

    private static void registerShows(StubServer s) {
        s.route("/pub/familyShow/getCategoryTypeList", r -> s.data.list("discover", "categories"));
        s.route("/pub/familyShow/findPageByKey", r -> {
            String viewer = viewer(s, r), type = r.str("type").trim(), key = r.str("key").trim();
            if (!key.isEmpty()) s.store.insert("searches", new JSONObject().fluentPut("key", key));
            return page(s, r, viewer, s.store.where("familyShows", row -> (type.isEmpty() || type.equals(row.getString("categoryType")))
                    && (key.isEmpty() || row.getString("title").contains(key))));
        });
        s.route("/apptv/familyShow/findPageByKeyAndPartyId", r -> {
            String partyId = r.need("partyId"), key = r.str("key").trim();
            return page(s, r, r.partyId(), s.store.where("familyShows", row -> partyId.equals(row.getString("createUserId"))
                    && row.getString("title").contains(key)));
        });
        s.route("/app/familyShow/likes/listbyuserid", r -> {
            String partyId = r.need("partyId");
            return page(s, r, r.partyId(), s.store.where("familyShows", row -> tookPart(s, partyId, row.getString("id"))));
        });
        s.route("/pub/familyShow/findById", r -> showVO(s, viewer(s, r), show(s, r.need("familyShowId"))));
        s.route("/app/familyShow/add", r -> {
            String me = r.partyId();
            JSONObject vo = JSON.parseObject(r.need("familyShow"));
            JSONObject text = vo.getJSONObject("familyShow");
            JSONArray images = urls(s, vo.getJSONArray("familyImages")), musics = urls(s, vo.getJSONArray("familyMusics")),
                    videos = urls(s, vo.getJSONArray("familyVideos"));
            String title = text == null ? "" : nonNull(text.getString("title")).trim();
            if (title.isEmpty() && images.isEmpty() && musics.isEmpty() && videos.isEmpty()) throw new Fail("发布内容不能为空");
            if (title.length() > 300) throw new Fail("内容不能超过300字");
            // Each piece of music gets the id the player knows it by.
            for (int i = 0; i < musics.size(); i++) if (musics.getJSONObject(i).getString("bizId") == null) musics.getJSONObject(i).put("bizId", s.store.newId());
            JSONObject row = new JSONObject();
            row.put("id", s.store.newId());
            row.put("title", title);
            row.put("categoryType", text.getString("categoryType"));
            row.put("moduleId", "FSMD_USER");
            row.put("contentType", "FSCT_TEXT");
            row.put("typeId", "FSLV_USER");
            row.put("createUserId", me);
            row.put("createDateTime", System.currentTimeMillis());
            row.put("commentsType", 1);
            row.put("familyImages", images);
            row.put("familyMusics", musics);
            row.put("familyVideos", videos);
            row.put("familyshowType", !videos.isEmpty() ? 1 : !musics.isEmpty() ? 5 : 0);
            row.put("forwardPartyId", vo.getString("forwardPartyId"));
            row.put("sysAddressInfo", vo.getJSONObject("sysAddressInfo"));
            s.store.insert("familyShows", row);
            return row.getString("id");
        });
        s.route("/app/familyShow/delete", r -> {
            JSONObject row = show(s, r.need("familyShowId"));
            if (!r.partyId().equals(row.getString("createUserId"))) throw new Fail("只能删除自己的帖子");
            String id = row.getString("id");
            s.store.delete("familyShows", x -> id.equals(x.getString("id")));
            s.store.delete("familyShowLikes", x -> id.equals(x.getString("familyShowId")));
            s.store.delete("familyShowComments", x -> id.equals(x.getString("familyShowId")));
            return null;
        });
        s.route("/app/familyShow/likes/add", r -> {
            String me = r.partyId();
            String id = show(s, JSON.parseObject(r.need("familyShowComment")).getString("familyShowId")).getString("id");
            if (liked(s, "familyShowLikes", "familyShowId", id, me)) throw new Fail("您已经赞过啦");
            s.store.insert("familyShowLikes", new JSONObject().fluentPut("familyShowId", id).fluentPut("partyId", me));
            return count(s, "familyShowLikes", "familyShowId", id);
        });
        s.route("/app/familyShow/comment/add", r -> {
            String me = r.partyId();
            JSONObject comment = JSON.parseObject(r.need("familyShowComment"));
            String id = show(s, comment.getString("familyShowId")).getString("id");
            String content = nonNull(comment.getString("content")).trim();
            if (content.isEmpty()) throw new Fail("请输入评论");
            String parentId = comment.getString("parentId");
            if (parentId != null && s.store.first("familyShowComments", x -> parentId.equals(x.getString("id")) && id.equals(x.getString("familyShowId"))) == null) {
                throw new Fail("回复的评论不存在");
            }
            JSONObject row = new JSONObject();
            row.put("id", s.store.newId());
            row.put("familyShowId", id);
            row.put("parentId", parentId);
            row.put("content", content);
            row.put("createUserId", me);
            row.put("createDateTime", System.currentTimeMillis());
            s.store.insert("familyShowComments", row);
            return row.getString("id");
        });
        s.route("/app/familyShow/comment/findPage", r -> {
            String viewer = r.partyId(), id = show(s, r.need("familyShowId")).getString("id");
            List<JSONObject> rows = s.store.where("familyShowComments", x -> id.equals(x.getString("familyShowId")));
            JSONArray list = new JSONArray();
            for (JSONObject row : pageOf(rows, r.integer("viewIndex", 1), r.integer("viewSize", 20))) list.add(commentVO(s, viewer, row));
            return new JSONObject().fluentPut("dataList", list);
        });
        s.route("/pub/familyShow/findHotSearch", r -> {
            // The most searched words first, then the catalogue's; each call gives the next batch.
            Set<String> ranked = new LinkedHashSet<>();
            List<JSONObject> searches = s.store.where("searches", x -> true);
            searches.stream().map(x -> x.getString("key")).distinct()
                    .sorted(Comparator.comparingLong(k -> -searches.stream().filter(x -> k.equals(x.getString("key"))).count()))
                    .forEach(ranked::add);
            for (Object key : s.data.list("discover", "hotSearches")) ranked.add(key.toString());
            List<String> all = new ArrayList<>(ranked);
            int batch = ((JSONObject) s.data.file("discover")).getIntValue("hotBatch");
            JSONObject cursor = s.store.first("hotSearchCursor", x -> true);
            if (cursor == null) cursor = s.store.insert("hotSearchCursor", new JSONObject().fluentPut("next", 0));
            int from = cursor.getIntValue("next") % Math.max(all.size(), 1);
            cursor.put("next", from + batch >= all.size() ? 0 : from + batch);
            JSONArray list = new JSONArray();
            for (String key : all.subList(from, Math.min(all.size(), from + batch))) list.add(new JSONObject().fluentPut("searchKey", key));
            return list;
        });
        s.route("/apptv/person/complainTypes", r -> s.data.list("discover", "complainTypes"));
        s.route("/apptv/person/complain", r -> {
            String me = r.partyId(), enumId = r.need("enumId");
            if (person(s, r.need("partyId")) == null) throw new Fail("用户不存在");
            if (!s.data.list("discover", "complainTypes").stream().anyMatch(t -> enumId.equals(((JSONObject) t).getString("enumId")))) {
                throw new Fail("举报类型有误");
            }
            if ("CPT_OTHER".equals(enumId) && r.str("content").trim().isEmpty()) throw new Fail("请输入其他举报理由");
            JSONObject row = new JSONObject();
            row.putAll(r.params);
            row.remove("sessionID");
            row.put("id", s.store.newId());
            row.put("reporterId", me);
            row.put("createDateTime", System.currentTimeMillis());
            return s.store.insert("complaints", row).getString("id");
        });
        s.route("/pub/map/getListByLocation", r -> {
            double lat = r.dbl("latitude", Double.NaN), lon = r.dbl("longitude", Double.NaN);
            if (Double.isNaN(lat) || Double.isNaN(lon)) throw new Fail("定位信息有误");
            double radius = ((JSONObject) s.data.file("discover")).getDoubleValue("placeRadiusKm");
            List<JSONObject> near = new ArrayList<>();
            for (Object o : s.data.list("discover", "places")) {
                JSONObject place = (JSONObject) o;
                if (km(lat, lon, place.getDoubleValue("latitude"), place.getDoubleValue("longitude")) <= radius) near.add(place);
            }
            near.sort(Comparator.comparingDouble(p -> km(lat, lon, p.getDoubleValue("latitude"), p.getDoubleValue("longitude"))));
            return near;
        });
    }

    /** A page (pageIndex from 1) of the posts, newest first, as the viewer sees them. */
    private static JSONObject page(StubServer s, Request r, String viewer, List<JSONObject> rows) {
        rows.sort(Comparator.comparingLong(x -> -x.getLongValue("createDateTime")));
        JSONArray list = new JSONArray();
        for (JSONObject row : pageOf(rows, r.integer("pageIndex", 1), r.integer("pageSize", 10))) list.add(showVO(s, viewer, row));
        return new JSONObject().fluentPut("dataList", list);
    }

    private static <T> List<T> pageOf(List<T> rows, int index, int size) {
        return stubserver.Store.page(rows, index, size, 1);
    }

    private static JSONObject show(StubServer s, String id) throws Fail {
        JSONObject row = id == null ? null : s.store.find("familyShows", "id", id);
        if (row == null) throw new Fail("帖子不存在或已删除");
        return row;
    }

    /** A post as the app's FamilyShowVO reads it, with the viewer's like and follow. */
    static JSONObject showVO(StubServer s, String viewer, JSONObject row) {
        String id = row.getString("id");
        JSONObject text = new JSONObject();
        for (String field : new String[]{"id", "title", "bizId", "categoryType", "moduleId", "contentType", "typeId", "createUserId",
                "createDateTime", "commentsType"}) {
            text.put(field, row.get(field));
        }
        text.put("likes", count(s, "familyShowLikes", "familyShowId", id));
        text.put("comments", count(s, "familyShowComments", "familyShowId", id));
        JSONObject vo = new JSONObject();
        vo.put("familyShow", text);
        vo.put("familyImages", row.get("familyImages"));
        vo.put("familyMusics", row.get("familyMusics"));
        vo.put("familyVideos", row.get("familyVideos"));
        vo.put("familyshowType", row.get("familyshowType"));
        vo.put("forwardPartyId", row.get("forwardPartyId"));
        vo.put("sysAddressInfo", row.get("sysAddressInfo"));
        vo.put("shareUrl", s.base() + "/pub/familyShow/preview/" + id);
        vo.put("hasLikes", viewer != null && liked(s, "familyShowLikes", "familyShowId", id, viewer));
        vo.put("personVO", personVO(s, viewer, row.getString("createUserId")));
        return vo;
    }

    private static JSONObject commentVO(StubServer s, String viewer, JSONObject row) {
        JSONObject vo = new JSONObject();
        vo.put("familyShowComment", row);
        vo.put("personVO", personVO(s, viewer, row.getString("createUserId")));
        String parentId = row.getString("parentId");
        JSONObject parent = parentId == null ? null : s.store.find("familyShowComments", "id", parentId);
        if (parent != null) vo.put("parentFamilyShowCommentVO", commentVO(s, viewer, parent));
        return vo;
    }

    /** Whether the person liked or commented on the post. */
    private static boolean tookPart(StubServer s, String partyId, String showId) {
        return liked(s, "familyShowLikes", "familyShowId", showId, partyId)
                || s.store.first("familyShowComments", x -> showId.equals(x.getString("familyShowId")) && partyId.equals(x.getString("createUserId"))) != null;
    }

    // ------------------------------------------------------------------ a person's square page

    private static void registerSquare(StubServer s) {
        s.route("/apptv/familyShow/createOrDeleteFollow", r -> {
            String me = r.partyId(), other = r.need("partyId");
            if (me.equals(other)) throw new Fail("不能关注自己");
            if (person(s, other) == null) throw new Fail("用户不存在");
            s.store.delete("follows", x -> me.equals(x.getString("partyId")) && other.equals(x.getString("followPartyId")));
            if (r.bool("follow")) s.store.insert("follows", new JSONObject().fluentPut("partyId", me).fluentPut("followPartyId", other));
            return null;
        });
        s.route("/apptv/familyShow/fansFollowPersonInfo", r -> {
            String partyId = r.need("partyId");
            if (person(s, partyId) == null) throw new Fail("用户不存在");
            return squarePerson(s, r.partyId(), partyId);
        });
        s.route("/apptv/familyShow/followList", r -> followPage(s, r, "partyId", "followPartyId"));
        s.route("/apptv/familyShow/fansList", r -> followPage(s, r, "followPartyId", "partyId"));
        s.route("/apptv/familyShow/setMyBackgroundImg", r -> {
            JSONObject me = person(s, r.partyId());
            me.put("familyShowBackgroundImg", r.need("imgKey"));
            return null;
        });
    }

    /** The people on the other side of the user's follows: side is the user's field. */
    private static JSONObject followPage(StubServer s, Request r, String side, String other) throws Fail {
        String me = r.partyId();
        JSONArray list = new JSONArray();
        List<JSONObject> rows = s.store.where("follows", x -> me.equals(x.getString(side)));
        for (JSONObject row : pageOf(rows, r.integer("pageIndex", 1), r.integer("pageSize", 20))) {
            list.add(squarePerson(s, me, row.getString(other)));
        }
        return new JSONObject().fluentPut("dataList", list);
    }

    /** A person as the app's SquarePersonContent reads it, seen by the viewer. */
    private static JSONObject squarePerson(StubServer s, String viewer, String partyId) {
        JSONObject person = person(s, partyId), content = new JSONObject();
        content.put("partyId", partyId);
        content.put("nickname", MessagesApi.name(person));
        content.put("gender", person.getString("gender"));
        content.put("profileImgUrl", person.getString("profileImgUrl"));
        content.put("familyShowBackgroundImg", person.getString("familyShowBackgroundImg"));
        content.put("familyShowBackgroundImgUrl", url(s, person.getString("familyShowBackgroundImg")));
        content.put("familyShowFansCount", count(s, "follows", "followPartyId", partyId));
        content.put("familyShowFollowCount", count(s, "follows", "partyId", partyId));
        content.put("followed", follows(s, viewer, partyId));
        content.put("fans", follows(s, partyId, viewer));
        content.put("publishedFamilyShowCount", count(s, "familyShows", "createUserId", partyId));
        content.put("involvementFamilyShowCount", s.store.where("familyShows", x -> tookPart(s, partyId, x.getString("id"))).size());
        return content;
    }

    // ------------------------------------------------------------------ life moments and gatherings

    private static void registerEvents(StubServer s) {
        s.route("/app/familyMemberEvent/queryMemberEventCategory", r -> {
            JSONArray list = new JSONArray();
            for (Object o : s.data.list("discover", "eventCategories")) {
                JSONObject category = (JSONObject) o;
                JSONArray tags = new JSONArray();
                JSONArray names = category.getJSONArray("tags");
                for (int i = 0; i < names.size(); i++) {
                    tags.add(new JSONObject().fluentPut("id", category.getString("id") + "_" + i).fluentPut("name", names.getString(i))
                            .fluentPut("parentId", category.getString("id")).fluentPut("backgroudColor", category.getString("color")));
                }
                list.add(new JSONObject().fluentPut("id", category.getString("id")).fluentPut("name", category.getString("name"))
                        .fluentPut("familyMemberEventCategoryVOList", tags));
            }
            return list;
        });
        s.route("/app/familyMemberEvent/queryMemberEventMemberList", r -> {
            String me = r.partyId();
            JSONArray list = new JSONArray();
            list.add(member(person(s, me), "我"));
            for (JSONObject relative : relatives(s, me)) list.add(member(relative, MessagesApi.name(relative)));
            return list;
        });
        s.route("/app/familyMemberEvent/createMemberEvent", r -> {
            String me = r.partyId();
            JSONObject event = JSON.parseObject(r.need("memberEvent"));
            if (nonNull(event.getString("eventsName")).trim().isEmpty()) throw new Fail("请输入标题");
            if (nonNull(event.getString("eventsContent")).trim().isEmpty()) throw new Fail("请输入主要内容");
            if (nonNull(event.getString("memberId")).isEmpty()) throw new Fail("没有所属的家庭");
            JSONObject row = new JSONObject();
            for (String field : new String[]{"eventsName", "eventsContent", "eventsType", "bizType", "memberId", "dataType", "imageType"}) {
                row.put(field, event.getString(field));
            }
            row.put("eventsId", s.store.newId());
            row.put("createPartyId", me);
            row.put("partyId", event.getString("partyId") == null ? me : event.getString("partyId"));
            row.put("happenDate", event.getLongValue("happenDate") == 0 ? System.currentTimeMillis() : event.getLongValue("happenDate"));
            row.put("createDate", System.currentTimeMillis());
            JSONArray images = new JSONArray();
            JSONArray given = event.getJSONArray("imagList");
            for (int i = 0; given != null && i < given.size(); i++) {
                JSONObject image = new JSONObject();
                image.putAll(given.getJSONObject(i));
                image.put("imageUrl", url(s, image.getString("imageUrl")));
                images.add(image);
            }
            row.put("imagList", images);
            s.store.insert("memberEvents", row);
            return row.getString("eventsId");
        });
        s.route("/apptv/familyMemberEvent/queryMemberEvents", r -> {
            String familyId = r.need("familyId");
            return eventPage(s, r, s.store.where("memberEvents", x -> familyId.equals(x.getString("memberId"))));
        });
        s.route("/apptv/familyMemberEvent/queryMemberEventsByFamilyTree", r -> {
            String me = r.partyId(), familyId = nonNull(person(s, me).getString("familyId"));
            Set<String> people = new LinkedHashSet<>();
            people.add(me);
            for (JSONObject relative : relatives(s, me)) people.add(relative.getString("partyId"));
            return eventPage(s, r, s.store.where("memberEvents", x -> !"family".equals(x.getString("dataType"))
                    && (people.contains(x.getString("createPartyId")) || (!familyId.isEmpty() && familyId.equals(x.getString("memberId"))))));
        });
        s.route("/apptv/familyMemberEvent/findTrendsForUser", r -> {
            // A person's moments (about him or posted by him); those kept to a home only for its members.
            String partyId = r.need("partyId"), familyId = nonNull(person(s, r.partyId()).getString("familyId"));
            List<JSONObject> rows = s.store.where("memberEvents", x -> (partyId.equals(x.getString("partyId")) || partyId.equals(x.getString("createPartyId")))
                    && (!"family".equals(x.getString("dataType")) || familyId.equals(x.getString("memberId"))));
            return eventPage(s, r.partyId(), rows, r.integer("viewIndex", 1), r.integer("viewSize", 10));
        });
        s.route("/app/familyMemberEvent/queryMemberEventDetail", r -> eventVO(s, r.partyId(), event(s, r.need("eventsId"))));
        s.route("/app/familyMemberEvent/deleteFamilyMemberEvent", r -> {
            JSONObject row = event(s, r.need("eventsId"));
            if (!r.partyId().equals(row.getString("createPartyId"))) throw new Fail("只能删除自己发布的点滴");
            String id = row.getString("eventsId");
            s.store.delete("memberEvents", x -> id.equals(x.getString("eventsId")));
            s.store.delete("memberEventLikes", x -> id.equals(x.getString("eventsId")));
            s.store.delete("memberEventComments", x -> id.equals(x.getString("eventsId")));
            return null;
        });
        s.route("/app/familyMemberEvent/likes/add", r -> {
            String me = r.partyId(), id = event(s, r.need("eventsId")).getString("eventsId");
            if (liked(s, "memberEventLikes", "eventsId", id, me)) throw new Fail("您已经赞过啦");
            s.store.insert("memberEventLikes", new JSONObject().fluentPut("eventsId", id).fluentPut("partyId", me));
            return count(s, "memberEventLikes", "eventsId", id);
        });
        s.route("/app/familyMemberEvent/queryMemberEventComments", r -> {
            String id = event(s, r.need("eventsId")).getString("eventsId");
            List<JSONObject> rows = s.store.where("memberEventComments", x -> id.equals(x.getString("eventsId")));
            rows.sort(Comparator.comparingLong(x -> -x.getLongValue("commentTime")));
            return rows;
        });
        s.route("/app/familyMemberEvent/createEventComments", r -> {
            String me = r.partyId();
            JSONObject comment = JSON.parseObject(r.need("eventComment"));
            String id = event(s, comment.getString("eventsId")).getString("eventsId");
            String info = nonNull(comment.getString("commentInfo")).trim();
            if (info.isEmpty()) throw new Fail("请输入评论");
            JSONObject author = person(s, me), row = new JSONObject();
            row.put("commentId", s.store.newId());
            row.put("eventsId", id);
            row.put("commentInfo", info);
            row.put("commentPartyId", me);
            row.put("commentPartyName", MessagesApi.name(author));
            row.put("commentPartyImgUrl", author.getString("profileImgUrl"));
            row.put("commentTime", System.currentTimeMillis());
            row.put("commentType", comment.getIntValue("commentType"));
            String parentId = comment.getString("parentCommentId");
            if (parentId != null) {
                JSONObject parent = s.store.first("memberEventComments", x -> parentId.equals(x.getString("commentId")) && id.equals(x.getString("eventsId")));
                if (parent == null) throw new Fail("回复的评论不存在");
                row.put("parentCommentId", parentId);
                row.put("parentCommentPartyId", parent.getString("commentPartyId"));
                row.put("parentCommentPartyName", parent.getString("commentPartyName"));
            }
            s.store.insert("memberEventComments", row);
            return row.getString("commentId");
        });
        s.route("/app/familyActivity/creatFamilyActivity", r -> {
            String me = r.partyId();
            JSONObject activity = JSON.parseObject(r.need("familyActivity"));
            String name = nonNull(activity.getString("activityName")).trim();
            if (name.isEmpty()) throw new Fail("请输入活动标题");
            if (nonNull(activity.getString("activityContent")).trim().isEmpty()) throw new Fail("请输入活动内容");
            if (activity.getLongValue("endDate") < System.currentTimeMillis()) throw new Fail("截止日期已过");
            if ("Y".equals(activity.getString("isNeedVote")) && nonNull(activity.getString("voteItem")).split(",").length < 2) {
                throw new Fail("投票至少要有两个选项");
            }
            JSONObject home = FamilyApi.ownFamily(s, me), creator = person(s, me), row = new JSONObject();
            row.putAll(activity);
            row.put("activityId", s.store.newId());
            row.put("partyId", me);
            row.put("familyGroupId", home.getString("familyId"));
            if (nonNull(row.getString("familyTreeId")).isEmpty()) row.put("familyTreeId", creator.getString("familyId"));
            row.put("createrName", MessagesApi.name(creator));
            row.put("createrImgUrl", creator.getString("profileImgUrl"));
            row.put("createdDate", System.currentTimeMillis());
            row.put("beginDate", System.currentTimeMillis());
            s.store.insert("familyActivities", row);
            // The other members of the home are told; the gathering's chat is that home's group.
            JSONObject notice = new JSONObject();
            for (String field : new String[]{"familyGroupId", "activityId", "isNeedVote", "activityName", "activityContent", "endDate",
                    "createdDate"}) {
                notice.put(field, row.get(field));
            }
            JSONObject push = MessagesApi.push(s, SEND_TYPE_SYSTEM_P2P, CONTENT_TYPE_NEW_ACTIVITY, notice.toJSONString(), me, System.currentTimeMillis());
            for (JSONObject member : FamilyApi.members(s, home)) if (!me.equals(member.getString("partyId"))) s.push.send(member.getString("partyId"), push);
            return row.getString("activityId");
        });
        s.route("/app/familyActivity/queryActivityDetail", r -> {
            r.user();
            return activity(s, r.need("familyActivityId"));
        });
        s.route("/app/familyActivity/queryActivityEnrollResult", r -> {
            String me = r.partyId();
            JSONObject activity = activity(s, r.need("familyActivityId"));
            List<JSONObject> enrolls = s.store.where("activityEnrolls", x -> activity.getString("activityId").equals(x.getString("familyActivityId")));
            JSONArray statics = new JSONArray(), people = new JSONArray();
            for (String item : voteItems(activity)) {
                statics.add(new JSONObject().fluentPut("vodeItem", item).fluentPut("itemCount", enrolls.stream().filter(x -> item.equals(x.getString("vodeItem"))).count()));
            }
            String mine = null;
            for (JSONObject enroll : enrolls) {
                JSONObject person = person(s, enroll.getString("partyId"));
                people.add(new JSONObject().fluentPut("partyId", enroll.getString("partyId")).fluentPut("personVO", new JSONObject()
                        .fluentPut("nickname", MessagesApi.name(person)).fluentPut("fullProfileImgUrl", url(s, person.getString("profileImgUrl")))));
                if (me.equals(enroll.getString("partyId"))) mine = enroll.getString("vodeItem");
            }
            return new JSONObject().fluentPut("voteStatics", statics).fluentPut("resultList", people).fluentPut("selfVoteResult", mine);
        });
        s.route("/app/familyActivity/activityEnroll", r -> {
            String me = r.partyId(), item = r.str("vodeItem");
            JSONObject activity = activity(s, r.need("familyActivityId"));
            String id = activity.getString("activityId");
            if (!FamilyApi.isMember(s, FamilyApi.family(s, activity.getString("familyGroupId")), me)) throw new Fail("您不是该家庭的成员");
            if (activity.getLongValue("endDate") < System.currentTimeMillis()) throw new Fail("活动已结束");
            if (!voteItems(activity).contains(item)) throw new Fail("投票项不存在");
            if (s.store.first("activityEnrolls", x -> id.equals(x.getString("familyActivityId")) && me.equals(x.getString("partyId"))) != null) {
                throw new Fail("您已经投过票了");
            }
            s.store.insert("activityEnrolls", new JSONObject().fluentPut("familyActivityId", id).fluentPut("partyId", me).fluentPut("vodeItem", item)
                    .fluentPut("enrollDate", System.currentTimeMillis()));
            return null;
        });
        s.route("/app/familyActivity/queryFamilyTreeActivities", r -> {
            r.user();
            String treeId = r.need("familyTreeId");
            List<JSONObject> rows = s.store.where("familyActivities", x -> treeId.equals(x.getString("familyTreeId")));
            rows.sort(Comparator.comparingLong(x -> -x.getLongValue("createdDate")));
            return new JSONObject().fluentPut("dataList", pageOf(rows, r.integer("viewIndex", 1), r.integer("viewSize", 10)));
        });
    }

    private static JSONObject activity(StubServer s, String id) throws Fail {
        JSONObject row = s.store.find("familyActivities", "activityId", id);
        if (row == null) throw new Fail("活动不存在");
        return row;
    }

    /** The items a gathering's members vote for: none when it needs no vote. */
    private static List<String> voteItems(JSONObject activity) {
        List<String> items = new ArrayList<>();
        if (!"Y".equalsIgnoreCase(activity.getString("isNeedVote"))) return items;
        for (String item : nonNull(activity.getString("voteItem")).replace("，", ",").split(",")) if (!item.trim().isEmpty()) items.add(item.trim());
        return items;
    }

    private static JSONObject event(StubServer s, String id) throws Fail {
        JSONObject row = id == null ? null : s.store.find("memberEvents", "eventsId", id);
        if (row == null) throw new Fail("点滴不存在或已删除");
        return row;
    }

    private static JSONObject eventPage(StubServer s, Request r, List<JSONObject> rows) throws Fail {
        return eventPage(s, r.partyId(), rows, r.integer("pageIndex", 1), r.integer("pageSize", 10));
    }

    /** A page (index from 1) of the moments, newest first (also within one millisecond), as the viewer sees them. */
    private static JSONObject eventPage(StubServer s, String viewer, List<JSONObject> rows, int index, int size) {
        java.util.Collections.reverse(rows);
        rows.sort(Comparator.comparingLong(x -> -x.getLongValue("createDate")));
        JSONArray list = new JSONArray();
        for (JSONObject row : pageOf(rows, index, size)) list.add(eventVO(s, viewer, row));
        return new JSONObject().fluentPut("dataList", list);
    }

    /** A life moment as the app's BigEvent reads it: its author, tag and the viewer's like. */
    private static JSONObject eventVO(StubServer s, String viewer, JSONObject row) {
        JSONObject vo = new JSONObject();
        vo.putAll(row);
        String id = row.getString("eventsId");
        JSONObject author = person(s, row.getString("createPartyId"));
        vo.put("lastName", author.getString("lastName"));
        vo.put("firstName", author.getString("firstName"));
        vo.put("nickName", MessagesApi.name(author));
        vo.put("createrImgUrl", author.getString("profileImgUrl"));
        vo.put("likes", count(s, "memberEventLikes", "eventsId", id));
        vo.put("commentCount", count(s, "memberEventComments", "eventsId", id));
        vo.put("hasLikes", liked(s, "memberEventLikes", "eventsId", id, viewer));
        vo.put("sharePageUrl", s.base() + "/pub/familyMemberEvent/share/" + id);
        String type = nonNull(row.getString("eventsType")), bizType = row.getString("bizType");
        for (Object o : s.data.list("discover", "eventCategories")) {
            JSONObject category = (JSONObject) o;
            if (!category.getString("id").equals(bizType)) continue;
            JSONArray tags = category.getJSONArray("tags");
            String name = type;
            for (int i = 0; i < tags.size(); i++) if (type.equals(bizType + "_" + i)) name = tags.getString(i);
            if (!name.isEmpty()) {
                vo.put("eventsTypeName", name);
                vo.put("eventsTypeColor", category.getString("color"));
            }
        }
        return vo;
    }

    private static JSONObject member(JSONObject person, String callName) {
        JSONObject member = new JSONObject();
        for (String field : new String[]{"partyId", "nickname", "firstName", "lastName", "gender", "userLoginId", "profileImgUrl"}) {
            member.put(field, person.get(field));
        }
        member.put("familyCallName", callName);
        return member;
    }

    /** The other people of the user's family (the persons whose familyId is the user's). */
    private static List<JSONObject> relatives(StubServer s, String partyId) {
        String familyId = nonNull(person(s, partyId).getString("familyId"));
        if (familyId.isEmpty()) return new ArrayList<>();
        return s.store.where("persons", x -> familyId.equals(x.getString("familyId")) && !partyId.equals(x.getString("partyId")));
    }

    // ------------------------------------------------------------------ wishes and love coins

    private static void registerWishes(StubServer s) {
        s.route("/apptv/familygift/findGiftCategoryByParentId", r -> {
            String parentId = r.need("parentId");
            JSONArray list = new JSONArray();
            for (Object o : s.data.list("discover", "wishGifts")) {
                if (parentId.equals(((JSONObject) o).getString("parentId"))) list.add(withImage(s, (JSONObject) o));
            }
            return list;
        });
        s.route("/apptv/familygift/findGiftCategoryById", r -> {
            String id = r.need("giftCategoryId");
            for (Object o : s.data.list("discover", "wishTypes")) if (id.equals(((JSONObject) o).getString("id"))) return withImage(s, (JSONObject) o);
            throw new Fail("祝福类型不存在");
        });
        s.route("/apptv/familygift/add", r -> {
            String me = r.partyId();
            JSONObject vo = JSON.parseObject(r.need("familyGift"));
            JSONObject gift = vo.getJSONObject("familyGift");
            String owner = gift == null ? null : gift.getString("owner");
            if (owner == null || person(s, owner) == null) throw new Fail("收礼人不存在");
            if (owner.equals(me)) throw new Fail("不能给自己送祝福");
            JSONArray cakes = vo.getJSONArray("giftCakes"), packets = vo.getJSONArray("giftRedPacket");
            for (int i = 0; cakes != null && i < cakes.size(); i++) {
                JSONObject cake = cakes.getJSONObject(i), found = null;
                for (Object o : s.data.list("discover", "wishGifts")) if (((JSONObject) o).getString("id").equals(cake.getString("id"))) found = (JSONObject) o;
                if (found == null) throw new Fail("礼物不存在");
                cake.put("url", withImage(s, found).getString("img"));
            }
            int coins = 0;
            for (int i = 0; packets != null && i < packets.size(); i++) {
                int size;
                try {
                    size = Integer.parseInt(packets.getJSONObject(i).getString("size"));
                } catch (NumberFormatException e) {
                    size = 0;
                }
                if (size <= 0) throw new Fail("请输入爱心币个数");
                coins += size;
            }
            JSONArray images = urls(s, vo.getJSONArray("giftImages")), videos = urls(s, vo.getJSONArray("giftVideos"));
            if (coins == 0 && (cakes == null || cakes.isEmpty())) throw new Fail("请选择礼物");
            if (coins > 0) {
                JSONObject mine = ShopApi.loveAccount(s, me);
                synchronized (mine) {
                    if (mine.getBigDecimal("balance").compareTo(BigDecimal.valueOf(coins)) < 0) throw new Fail("爱心币余额不足");
                    mine.put("balance", mine.getBigDecimal("balance").subtract(BigDecimal.valueOf(coins)));
                }
                JSONObject theirs = ShopApi.loveAccount(s, owner);
                synchronized (theirs) {
                    theirs.put("balance", theirs.getBigDecimal("balance").add(BigDecimal.valueOf(coins)));
                }
                loveRecord(s, me, "WITHDRAWAL", coins);
                loveRecord(s, owner, "DEPOSIT", coins);
            }
            gift.put("id", s.store.newId());
            gift.put("createUserId", me);
            gift.put("createDateTime", System.currentTimeMillis());
            vo.put("giftImages", images);
            vo.put("giftVideos", videos);
            if (packets == null) vo.put("giftRedPacket", new JSONArray());
            JSONObject sender = person(s, me);
            vo.put("personVO", personVO(s, owner, me).fluentPut("nickname", MessagesApi.name(sender)));
            s.store.insert("familyGifts", new JSONObject().fluentPut("id", gift.getString("id")).fluentPut("owner", owner).fluentPut("gift", vo));
            JSONObject push = new JSONObject();
            push.put("sendType", SEND_TYPE_SYSTEM_P2P);
            push.put("contentType", CONTENT_TYPE_RECEIVE_WISH);
            push.put("createTime", System.currentTimeMillis());
            push.put("senderId", new JSONObject().fluentPut("userId", sender.getString("userLoginId")).fluentPut("partyId", me)
                    .fluentPut("name", MessagesApi.name(sender)).fluentPut("imgUrl", sender.getString("profileImgUrl")));
            push.put("content", vo.toJSONString());
            s.push.send(owner, push);
            return gift.getString("id");
        });
    }

    /** A red packet's move of love coins, in the shop part's record of them (love_records). */
    private static void loveRecord(StubServer s, String partyId, String type, int coins) {
        JSONObject row = new JSONObject();
        row.put("partyId", partyId);
        row.put("type", type);
        row.put("amount", BigDecimal.valueOf(coins));
        row.put("productName", "红包祝福");
        row.put("time", System.currentTimeMillis());
        s.store.insert("love_records", row);
    }

    /** A catalogue entry with its picture file served from the data folder. */
    private static JSONObject withImage(StubServer s, JSONObject entry) {
        JSONObject copy = new JSONObject();
        copy.putAll(entry);
        String image = entry.getString("img");
        if (image != null && !image.isEmpty() && s.store.file(image) == null) {
            try {
                s.store.putFile(image, Files.readAllBytes(Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), image)));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        copy.put("img", url(s, image));
        return copy;
    }

    // ------------------------------------------------------------------ shared

    /** The session's person, or null for a visitor (the public lists take both). */
    private static String viewer(StubServer s, Request r) {
        return s.store.sessionParty(r.str("sessionID"));
    }

    static JSONObject person(StubServer s, String partyId) {
        return partyId == null ? null : s.store.find("persons", "partyId", partyId);
    }

    /** A person as the app's PersonVO reads it, with whether the viewer follows him. */
    static JSONObject personVO(StubServer s, String viewer, String partyId) {
        JSONObject person = person(s, partyId), vo = new JSONObject();
        for (String field : new String[]{"partyId", "userLoginId", "firstName", "lastName", "gender", "profileImgUrl"}) vo.put(field, person.get(field));
        vo.put("remarkName", MessagesApi.name(person));
        vo.put("followed", viewer != null && follows(s, viewer, partyId));
        return vo;
    }

    private static boolean follows(StubServer s, String partyId, String other) {
        return s.store.first("follows", x -> partyId.equals(x.getString("partyId")) && other.equals(x.getString("followPartyId"))) != null;
    }

    private static boolean liked(StubServer s, String table, String field, String id, String partyId) {
        return s.store.first(table, x -> id.equals(x.getString(field)) && partyId.equals(x.getString("partyId"))) != null;
    }

    private static int count(StubServer s, String table, String field, String value) {
        return s.store.where(table, x -> value.equals(x.getString(field))).size();
    }

    /** The media of a post or wish with their uploaded keys turned into download addresses. */
    private static JSONArray urls(StubServer s, JSONArray media) {
        JSONArray list = new JSONArray();
        for (int i = 0; media != null && i < media.size(); i++) {
            JSONObject item = new JSONObject();
            item.putAll(media.getJSONObject(i));
            item.put("url", url(s, item.getString("url")));
            list.add(item);
        }
        return list;
    }

    /** The download address of an uploaded file's key (an address stays as it is). */
    static String url(StubServer s, String key) {
        if (key == null || key.isEmpty() || key.startsWith("http")) return key;
        return s.base() + "/dl/" + key;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    /** The distance in kilometres between two points on the earth. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
