/*
 * Server stand-in, part "messages": chat messages to a friend, to a group chat and to a family
 * (stored, then pushed to the receivers), group chats (create, rename, add and remove members,
 * leave, dismiss), friends (applications to several contacts, accept, refuse, the list, the
 * relatives two people share), calls (request, answer, cancel, room join status) and the
 * signalling room of a call.
 *
 * Tables: friends and friendApplies are the family part's (see FamilyApi: one friends row each
 * way of a kinship, an application until it is answered); groupChats (familyGroupId, familyGroupName, ownerPartyId, members [partyId],
 * createDate), chatMessages (id, fromPartyId, toPartyId or familyGroupId, familyActivityId,
 * contentType, content, createTime), calls (chatKey, callerPartyId, calleePartyId, mode, state),
 * rooms (roomId, clientIds [partyId], messages waiting for the second side).
 */
package stubserver.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubserver.Request;
import stubserver.StubServer;
import stubserver.StubServer.Fail;

public class MessagesApi {

    /** sendType of a push, as the app's IMClient routes it. */
    static final int SNS_P2P = 1, SNS_GROUP = 2, SYSTEM_P2P_NOTIFY = 5;
    /** contentType of a push. */
    static final int TEXT = 1, IMAGE = 2, VOICE = 4, VIDEO_REQ = 6, VIDEO_RESP = 8, VIDEO_CANCEL = 32,
            FRIEND_APPLY = 14, FRIEND_CONFIRM = 15, FRIEND_REFUSE = 16, GROUP_CREATED = 22, GROUP_DISMISSED = 25,
            GROUP_REMOVED = 27, GROUP_ADDED = 28, GROUP_RENAMED = 31, ROOM_JOIN_STATUS = 78;
    /** The version of the call routine that this stand-in's calls follow. */
    static final int ROUTINE_VERSION = 1;

    public static void register(StubServer s) {
        registerChat(s);
        registerGroups(s);
        registerFriends(s);
        registerCalls(s);
    }

    // ------------------------------------------------------------------ chat messages

    private static void registerChat(StubServer s) {
        s.route("/im-busi/app/im/send/p2p/text", r -> p2p(s, r, TEXT, r.need("text")));
        s.route("/im-busi/app/im/send/p2p/image", r -> p2p(s, r, IMAGE, fileBody(r)));
        s.route("/im-busi/app/im/send/p2p/voice", r -> p2p(s, r, VOICE, fileBody(r)));
        s.route("/im-busi/app/im/send/fg2/text", r -> group(s, r, TEXT, r.need("text"), false));
        s.route("/im-busi/app/im/send/fg2/image", r -> group(s, r, IMAGE, fileBody(r), false));
        s.route("/im-busi/app/im/send/fg2/voice", r -> group(s, r, VOICE, fileBody(r), false));
        s.route("/im-busi/app/im/send/fg/text", r -> group(s, r, TEXT, r.need("text"), true));
        s.route("/im-busi/app/im/send/fg/image", r -> group(s, r, IMAGE, fileBody(r), true));
        s.route("/im-busi/app/im/send/fg/voice", r -> group(s, r, VOICE, fileBody(r), true));
    }

    /** The content of an image or voice message: a file that was uploaded to this server. */
    private static String fileBody(Request r) throws Fail {
        JSONObject body;
        try {
            body = JSON.parseObject(r.need("content"));
        } catch (RuntimeException e) {
            throw new Fail("消息内容有误");
        }
        if (body == null || body.getString("fileUrl") == null || body.getString("fileUrl").isEmpty()) throw new Fail("文件不存在");
        return body.toJSONString();
    }

    /** A message to one user (toTel: the login id, or the party id of a TV set). */
    private static Object p2p(StubServer s, Request r, int contentType, String content) throws Fail {
        String me = r.partyId();
        String toTel = r.need("toTel");
        JSONObject to = s.store.find("persons", "userLoginId", toTel);
        if (to == null) to = s.store.find("persons", "partyId", toTel);
        if (to == null) throw new Fail("对方不存在");
        if (to.getString("partyId").equals(me)) throw new Fail("不能给自己发消息");
        long now = System.currentTimeMillis();
        JSONObject row = new JSONObject();
        row.put("id", s.store.newId());
        row.put("fromPartyId", me);
        row.put("toPartyId", to.getString("partyId"));
        row.put("contentType", contentType);
        row.put("content", content);
        row.put("createTime", now);
        s.store.insert("chatMessages", row);
        s.push.send(to.getString("partyId"), push(s, SNS_P2P, contentType, content, me, now));
        return null;
    }

    /**
     * A message to a group chat (family false) or to a family, within a family activity or not:
     * pushed to every other member.
     */
    private static Object group(StubServer s, Request r, int contentType, String content, boolean family) throws Fail {
        String me = r.partyId();
        String groupId = r.need("familyGroupId");
        String name;
        List<String> members;
        if (family) {
            members = familyMembers(s, groupId);
            name = familyName(s, groupId);
        } else {
            JSONObject group = groupChat(s, groupId);
            members = members(group);
            name = group.getString("familyGroupName");
        }
        if (!members.contains(me)) throw new Fail(family ? "您不是该家庭的成员" : "您已不在该群聊中");
        long now = System.currentTimeMillis();
        JSONObject row = new JSONObject();
        row.put("id", s.store.newId());
        row.put("fromPartyId", me);
        row.put("familyGroupId", groupId);
        row.put("familyActivityId", r.str("familyActivityId"));
        row.put("contentType", contentType);
        row.put("content", content);
        row.put("createTime", now);
        s.store.insert("chatMessages", row);
        JSONObject push = push(s, SNS_GROUP, contentType, content, me, now);
        push.put("groupId", groupId);
        push.put("groupName", name);
        push.put("groupType", family ? "family" : "qunliao");
        if (!r.str("familyActivityId").isEmpty()) push.put("properties", new JSONObject().fluentPut("activityId", r.str("familyActivityId")));
        for (String member : members) if (!member.equals(me)) s.push.send(member, push);
        return null;
    }

    /** The people of a family home (the family part's familyMembers). */
    static List<String> familyMembers(StubServer s, String familyId) throws Fail {
        List<String> members = new ArrayList<>();
        for (JSONObject person : FamilyApi.members(s, FamilyApi.family(s, familyId))) members.add(person.getString("partyId"));
        return members;
    }

    private static String familyName(StubServer s, String familyId) throws Fail {
        return FamilyApi.family(s, familyId).getString("familyName");
    }

    /** A push as the app's BasePushResponse reads it, sent by the person. */
    static JSONObject push(StubServer s, int sendType, int contentType, String content, String senderPartyId, long time) {
        JSONObject push = new JSONObject();
        push.put("sendType", sendType);
        push.put("contentType", contentType);
        push.put("content", content);
        push.put("createTime", time);
        push.put("senderId", sender(s, senderPartyId));
        return push;
    }

    static JSONObject sender(StubServer s, String partyId) {
        JSONObject person = person(s, partyId);
        JSONObject sender = new JSONObject();
        sender.put("userId", person.getString("userLoginId"));
        sender.put("partyId", partyId);
        sender.put("name", name(person));
        sender.put("imgUrl", person.getString("profileImgUrl"));
        sender.put("userType", "USER");
        return sender;
    }

    // ------------------------------------------------------------------ group chats

    private static void registerGroups(StubServer s) {
        s.route("/apptv/fg/findMyFamilyGroups", r -> {
            String me = r.partyId();
            JSONArray list = new JSONArray();
            for (JSONObject group : s.store.where("groupChats", x -> members(x).contains(me))) {
                list.add(groupContent(s, group).fluentPut("createDate", group.getLongValue("createDate")));
            }
            return list;
        });
        s.route("/apptv/fg/create2", r -> {
            String me = r.partyId();
            Set<String> members = new LinkedHashSet<>();
            members.add(me);
            for (String partyId : r.need("partyIds").split(",")) {
                partyId = partyId.trim();
                if (partyId.isEmpty() || partyId.equals(me)) continue;
                if (!isFriend(s, me, partyId)) throw new Fail("只能和亲友创建群聊");
                members.add(partyId);
            }
            if (members.size() < 3) throw new Fail("请至少选择两位亲友");
            List<String> names = new ArrayList<>();
            for (String partyId : members) names.add(name(person(s, partyId)));
            JSONObject group = new JSONObject();
            group.put("familyGroupId", s.store.newId());
            group.put("familyGroupName", String.join("、", names));
            group.put("ownerPartyId", me);
            group.put("members", new JSONArray(new ArrayList<Object>(members)));
            group.put("createDate", System.currentTimeMillis());
            s.store.insert("groupChats", group);
            JSONObject content = groupContent(s, group);
            notifyMembers(s, group, GROUP_CREATED, content, me);
            return content;
        });
        s.route("/apptv/fg/update", r -> {
            JSONObject group = ownGroup(s, r);
            String name = r.need("familyGroupName").trim();
            if (name.isEmpty()) throw new Fail("请输入群聊名称");
            if (name.length() > 20) throw new Fail("群聊名称不能超过20个字");
            group.put("familyGroupName", name);
            JSONObject content = groupContent(s, group);
            notifyMembers(s, group, GROUP_RENAMED, content, r.partyId());
            return content;
        });
        s.route("/apptv/fg/member/add2", r -> {
            JSONObject group = ownGroup(s, r);
            String me = r.partyId();
            List<String> members = members(group);
            for (String partyId : r.need("partyIds").split(",")) {
                partyId = partyId.trim();
                if (partyId.isEmpty() || members.contains(partyId)) continue;
                if (!isFriend(s, me, partyId)) throw new Fail("只能邀请亲友加入群聊");
                members.add(partyId);
            }
            group.put("members", new JSONArray(new ArrayList<Object>(members)));
            JSONObject content = groupContent(s, group);
            notifyMembers(s, group, GROUP_ADDED, content, me);
            return content;
        });
        s.route("/apptv/fg/member/remove2", r -> {
            JSONObject group = ownGroup(s, r);
            String me = r.partyId();
            List<String> before = members(group), after = new ArrayList<>(before);
            for (String partyId : r.need("partyIdList").split(",")) {
                partyId = partyId.trim();
                if (partyId.equals(me)) throw new Fail("不能移除群主");
                after.remove(partyId);
            }
            group.put("members", new JSONArray(new ArrayList<Object>(after)));
            JSONObject content = groupContent(s, group);
            for (String member : before) if (!member.equals(me)) s.push.send(member, groupPush(s, group, GROUP_REMOVED, content, me));
            return content;
        });
        s.route("/apptv/fg/exit", r -> {
            JSONObject group = groupChat(s, r.need("familyGroupId"));
            String me = r.partyId();
            List<String> members = members(group);
            if (!members.contains(me)) throw new Fail("您已不在该群聊中");
            if (me.equals(group.getString("ownerPartyId"))) throw new Fail("群主请解散群聊");
            members.remove(me);
            group.put("members", new JSONArray(new ArrayList<Object>(members)));
            notifyMembers(s, group, GROUP_REMOVED, groupContent(s, group), me);
            return null;
        });
        s.route("/apptv/fg/dismiss", r -> {
            JSONObject group = ownGroup(s, r);
            String id = group.getString("familyGroupId");
            notifyMembers(s, group, GROUP_DISMISSED, groupContent(s, group), r.partyId());
            s.store.delete("groupChats", x -> id.equals(x.getString("familyGroupId")));
            return null;
        });
    }

    private static JSONObject groupChat(StubServer s, String id) throws Fail {
        JSONObject group = s.store.find("groupChats", "familyGroupId", id);
        if (group == null) throw new Fail("该群聊不存在");
        return group;
    }

    /** The group of the request's familyGroupId, which only its owner may change. */
    private static JSONObject ownGroup(StubServer s, Request r) throws Fail {
        JSONObject group = groupChat(s, r.need("familyGroupId"));
        if (!r.partyId().equals(group.getString("ownerPartyId"))) throw new Fail("只有群主才能操作");
        return group;
    }

    private static List<String> members(JSONObject group) {
        return new ArrayList<>(group.getJSONArray("members").toJavaList(String.class));
    }

    /** The group as the app's GroupChatNotifyContent reads it; the owner is the first member. */
    private static JSONObject groupContent(StubServer s, JSONObject group) {
        JSONArray memberList = new JSONArray();
        for (String partyId : members(group)) memberList.add(memberInfo(person(s, partyId)));
        JSONObject content = new JSONObject();
        content.put("familyGroupId", group.getString("familyGroupId"));
        content.put("familyGroupName", group.getString("familyGroupName"));
        content.put("createDate", System.currentTimeMillis());
        content.put("memberList", memberList);
        return content;
    }

    private static JSONObject groupPush(StubServer s, JSONObject group, int contentType, JSONObject content, String sender) {
        JSONObject push = push(s, SYSTEM_P2P_NOTIFY, contentType, content.toJSONString(), sender, System.currentTimeMillis());
        push.put("groupId", group.getString("familyGroupId"));
        return push;
    }

    /** Tells every member but the sender of the change. */
    private static void notifyMembers(StubServer s, JSONObject group, int contentType, JSONObject content, String sender) {
        for (String member : members(group)) {
            if (!member.equals(sender)) s.push.send(member, groupPush(s, group, contentType, content, sender));
        }
    }

    /** A person as the app's MemberInfo reads it. */
    static JSONObject memberInfo(JSONObject person) {
        JSONObject member = new JSONObject();
        for (String field : new String[]{"partyId", "userLoginId", "nickname", "firstName", "lastName", "gender", "profileImgUrl"}) {
            member.put(field, person.get(field));
        }
        member.put("familyCallName", name(person));
        return member;
    }

    // ------------------------------------------------------------------ friends

    private static void registerFriends(StubServer s) {
        // Applying to one relative (apply2, apply3) is the family part's: FamilyApi.apply.
        s.route("/im-busi/app/friend/applyMulti", r -> {
            JSONObject me = r.user();
            JSONArray list;
            try {
                list = JSON.parseArray(r.need("applyList"));
            } catch (RuntimeException e) {
                throw new Fail("申请名单有误");
            }
            int applied = 0;
            for (int i = 0; i < list.size(); i++) {
                JSONObject entry = list.getJSONObject(i);
                try {
                    FamilyApi.apply(s, me, String.valueOf(entry.getString("mobile")), "", "", entry.getString("relativeId"));
                    applied++;
                } catch (Fail notThisOne) {
                    // a relative already, or no relation: the others are still applied to
                }
            }
            if (applied == 0) throw new Fail("没有可以添加的亲友");
            setPersonFlag(s, me.getString("partyId"), "muiltiFriendAddUsed");
            return applied;
        });
        s.route("/apptv/family/setInviteAddressBook", r -> {
            setPersonFlag(s, r.partyId(), "muiltiFriendAddUsed");
            return null;
        });
        s.route("/im-busi/app/friend/confirm", r -> answer(s, r, true));
        s.route("/im-busi/app/friend/refuse", r -> answer(s, r, false));
        s.route("/im-busi/app/friend/list", r -> {
            String me = r.partyId();
            boolean onlyAttention = r.bool("onlyHealthAttention");
            JSONArray list = new JSONArray();
            for (JSONObject row : FamilyApi.friendsOf(s, me)) {
                JSONObject friend = friend(s, row);
                if (onlyAttention && !friend.getBooleanValue("healthAttention")) continue;
                list.add(friend);
            }
            return list;
        });
        s.route("/im-busi/app/friend/checkAndFindFamilyTreeSameMember", r -> {
            String me = r.partyId();
            String other = r.need("chattingPartyId");
            if (person(s, other) == null) throw new Fail("用户不存在");
            JSONArray same = new JSONArray();
            for (JSONObject row : FamilyApi.friendsOf(s, me)) {
                String relative = row.getString("friendPartyId");
                if (!relative.equals(other) && isFriend(s, other, relative)) same.add(memberInfo(person(s, relative)));
            }
            JSONObject content = friendNotice(s, other, "");
            content.put("needMerge", !same.isEmpty());
            content.put("memberList", same);
            return content;
        });
    }

    /**
     * Accepts or refuses the application of the user of userLoginId; accepting relates the two
     * by the relation he asked for; the applicant is told.
     */
    private static Object answer(StubServer s, Request r, boolean accept) throws Fail {
        String me = r.partyId();
        JSONObject applicant = s.store.find("persons", "userLoginId", r.need("userLoginId"));
        if (applicant == null) throw new Fail("用户不存在");
        String from = applicant.getString("partyId");
        JSONObject apply = s.store.first("friendApplies", x -> from.equals(x.getString("fromPartyId")) && me.equals(x.getString("toPartyId")));
        if (apply == null) throw new Fail("该申请已处理");
        s.store.delete("friendApplies", x -> x == apply);
        if (accept) FamilyApi.relate(s, from, me, apply.getString("relativeId"));
        s.push.send(from, push(s, SYSTEM_P2P_NOTIFY, accept ? FRIEND_CONFIRM : FRIEND_REFUSE,
                friendNotice(s, me, accept ? "同意了您的亲友申请" : "拒绝了您的亲友申请").toJSONString(), me, System.currentTimeMillis()));
        return null;
    }

    /**
     * A person as the app's FriendNotifyContent reads it, with the text of the notice (of an
     * application: the relation the applicant chose).
     */
    static JSONObject friendNotice(StubServer s, String partyId, String text) {
        JSONObject person = person(s, partyId);
        JSONObject content = new JSONObject();
        content.put("userLoginId", person.getString("userLoginId"));
        content.put("userId", new JSONObject().fluentPut("partyId", partyId));
        content.put("firstName", name(person));
        content.put("profileImgUrl", FamilyApi.url(s, person.getString("profileImgUrl")));
        content.put("gender", person.getString("gender"));
        content.put("birthDate", person.getLongValue("birthDate"));
        content.put("age", age(person.getLongValue("birthDate")));
        content.put("text", text);
        return content;
    }

    /** A friends row as the app's Friend reads it; healthAttention: the user follows his health (HealthApi). */
    private static JSONObject friend(StubServer s, JSONObject row) {
        JSONObject person = person(s, row.getString("friendPartyId"));
        JSONObject friend = new JSONObject();
        for (String field : new String[]{"partyId", "userLoginId", "firstName", "lastName", "nickname", "gender", "birthDate", "sourceEnumId"}) {
            friend.put(field, person.get(field));
        }
        friend.put("profileImgUrl", FamilyApi.url(s, person.getString("profileImgUrl")));
        friend.put("familyCallName", row.getString("familyCallName"));
        friend.put("remarkName", row.getString("remarkName"));
        JSONObject follow = HealthApi.follow(s, row.getString("partyId"), row.getString("friendPartyId"));
        friend.put("healthAttention", follow != null && follow.getBooleanValue("accepted"));
        friend.put("tvUser", false);
        return friend;
    }

    static boolean isFriend(StubServer s, String partyId, String other) {
        return FamilyApi.friend(s, partyId, other) != null;
    }

    private static void setPersonFlag(StubServer s, String partyId, String flag) {
        JSONObject person = person(s, partyId);
        if (person != null) person.put(flag, true);
    }

    // ------------------------------------------------------------------ calls

    private static void registerCalls(StubServer s) {
        s.route("/im-busi/app/im/send/p2p/video-chat-req", r -> {
            String me = r.partyId();
            JSONObject callee = callee(s, r);
            if (callee.getString("partyId").equals(me)) throw new Fail("不能呼叫自己");
            String mode = r.integer("msgType", 0) == 4 ? "video" : "voice";
            JSONObject call = new JSONObject();
            call.put("chatKey", s.store.newId());
            call.put("callerPartyId", me);
            call.put("calleePartyId", callee.getString("partyId"));
            call.put("mode", mode);
            call.put("state", "ringing");
            s.store.insert("calls", call);
            JSONObject req = new JSONObject().fluentPut("chatKey", call.getString("chatKey")).fluentPut("mode", mode)
                    .fluentPut("videoChatRoutineVersion", ROUTINE_VERSION);
            if (!s.push.send(callee.getString("partyId"), push(s, SNS_P2P, VIDEO_REQ, req.toJSONString(), me, System.currentTimeMillis()))) {
                call.put("state", "missed");
                throw new Fail("对方不在线");
            }
            return new JSONObject().fluentPut("chatKey", call.getString("chatKey")).fluentPut("mode", mode);
        });
        s.route("/im-busi/app/im/send/p2p/video-chat-resp", r -> {
            String me = r.partyId();
            JSONObject resp = JSON.parseObject(r.need("videoChatResp"));
            JSONObject call = s.store.find("calls", "chatKey", resp.getString("chatKey"));
            if (call == null || !me.equals(call.getString("calleePartyId"))) throw new Fail("该通话不存在");
            if (!"ringing".equals(call.getString("state"))) throw new Fail("对方已取消");
            call.put("state", resp.getBooleanValue("allow") ? "talking" : "refused");
            resp.put("videoChatRoutineVersion", ROUTINE_VERSION);
            s.push.send(call.getString("callerPartyId"), push(s, SNS_P2P, VIDEO_RESP, resp.toJSONString(), me, System.currentTimeMillis()));
            return null;
        });
        s.route("/im-busi/app/im/send/p2p/video-chat-cancel", r -> {
            String me = r.partyId();
            JSONObject call = s.store.find("calls", "chatKey", r.need("roomId"));
            if (call == null) throw new Fail("该通话不存在");
            String other = me.equals(call.getString("callerPartyId")) ? call.getString("calleePartyId") : call.getString("callerPartyId");
            if (!"ended".equals(call.getString("state")) && !"refused".equals(call.getString("state"))) {
                s.push.send(other, push(s, SNS_P2P, VIDEO_CANCEL, "", me, System.currentTimeMillis()));
            }
            call.put("state", "ended");
            return null;
        });
        s.route("/im-busi/app/im/send/sendVideoChatJoinRoomStatus", r -> {
            String me = r.partyId();
            JSONObject peer = s.store.find("persons", "userLoginId", r.need("mobile"));
            if (peer == null) throw new Fail("对方不存在");
            JSONObject status = new JSONObject().fluentPut("value", r.bool("joined") ? "I_AM_JOINED_ROOM" : "I_AM_NOT_JOINED_ROOM");
            s.push.send(peer.getString("partyId"), push(s, SYSTEM_P2P_NOTIFY, ROOM_JOIN_STATUS, status.toJSONString(), me, System.currentTimeMillis()));
            return null;
        });
        // The signalling room of a call (the app's WebSocketRTCClient): the first to join makes the
        // offer; what one side sends reaches the other over his push socket as {room, msg}, or
        // waits in the room until he joins.
        s.route("/room/join", r -> {
            String me = r.partyId();
            JSONObject room = room(s, r.need("roomId"));
            JSONArray clients = room.getJSONArray("clientIds");
            if (!clients.contains(me)) {
                if (clients.size() >= 2) throw new Fail("房间已满");
                clients.add(me);
            }
            JSONObject content = new JSONObject();
            content.put("clientId", me);
            content.put("initiator", clients.get(0).equals(me));
            content.put("messages", room.getJSONArray("waiting"));
            room.put("waiting", new JSONArray());
            return content;
        });
        s.route("/room/message", r -> {
            String me = r.partyId();
            JSONObject room = room(s, r.need("roomId"));
            JSONObject msg = JSON.parseObject(r.need("message"));
            relay(s, room, me, msg);
            return null;
        });
        s.route("/room/leave", r -> {
            String me = r.partyId();
            JSONObject room = room(s, r.need("roomId"));
            room.getJSONArray("clientIds").remove(me);
            relay(s, room, me, new JSONObject().fluentPut("type", "bye"));
            return null;
        });
    }

    private static JSONObject callee(StubServer s, Request r) throws Fail {
        String id = r.need("userLoginId");
        JSONObject callee = s.store.find("persons", "userLoginId", id);
        if (callee == null) callee = s.store.find("persons", "partyId", id);
        if (callee == null) throw new Fail("对方不存在");
        return callee;
    }

    private static JSONObject room(StubServer s, String roomId) throws Fail {
        JSONObject call = s.store.find("calls", "chatKey", roomId);
        if (call == null) throw new Fail("该通话不存在");
        synchronized (s.store) {
            JSONObject room = s.store.find("rooms", "roomId", roomId);
            if (room == null) {
                room = new JSONObject().fluentPut("roomId", roomId).fluentPut("clientIds", new JSONArray()).fluentPut("waiting", new JSONArray());
                s.store.insert("rooms", room);
            }
            return room;
        }
    }

    /** Hands the message to the other side of the room, or keeps it for him until he joins. */
    private static void relay(StubServer s, JSONObject room, String me, JSONObject msg) {
        for (Object client : room.getJSONArray("clientIds")) {
            if (!me.equals(client)) {
                s.push.send(client.toString(), new JSONObject().fluentPut("room", room.getString("roomId")).fluentPut("msg", msg));
                return;
            }
        }
        if (!"bye".equals(msg.getString("type"))) room.getJSONArray("waiting").add(msg);
    }

    // ------------------------------------------------------------------ people

    static JSONObject person(StubServer s, String partyId) {
        return partyId == null ? null : s.store.find("persons", "partyId", partyId);
    }

    /** The name a person shows to others: the full name, else the nickname, else the number. */
    static String name(JSONObject person) {
        String name = text(person.getString("lastName")) + text(person.getString("firstName"));
        if (name.isEmpty()) name = text(person.getString("nickname"));
        return name.isEmpty() ? text(person.getString("userLoginId")) : name;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static int age(long birthMillis) {
        if (birthMillis == 0) return 0;
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMillis);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) age--;
        return Math.max(age, 0);
    }
}
