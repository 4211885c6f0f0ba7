/*
 * Server stand-in, part "content": healthy food (recipes, ingredients, nutrients, suitable and
 * restricted pairs, search, collected and liked recipes, the dishes users post with their likes and
 * comments), health and policy news with collected news, the elderly mode's music (categories,
 * songs, favourites) and courses (categories, albums, videos, collected videos), play records,
 * the recommended song or album (the most played), plans on sale, purchases and asking a child to
 * pay for an album. Catalogues come from data/content.json; what users post, like, collect, play
 * and order is stored. Tables: foodFavs, foodLikes, foodViews, cookBookShows, cookBookShowLikes,
 * cookBookShowComments, foodHotCursor, newsFavs, musicFavs, movieFavs, reads; album orders go to
 * the shop's "orders"; children are read from the family part's "friends", collected products from
 * the shop's "shop_favs" and its catalogue.
 */
package stubserver.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;

import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;
import stubserver.StubServer.Fail;

public class ContentApi {

    /** Play record kinds, as the app sends them. */
    static final String READ_MUSIC = "60", READ_VIDEO = "90";
    /** Wiki kinds of the food catalogue. */
    static final String COOKBOOK = "WikiHealthCookbook", FOOD = "WikiHealthFood";
    /** Push routing of a request to pay for another, as the app's IMClient reads it. */
    static final int SEND_TYPE_SYSTEM_P2P = 5, CONTENT_TYPE_PAY_FOR_ANOTHER = 48;
    /** Relation types of a son and a daughter (the family part's data). */
    static final String SON = "1013", DAUGHTER = "1016";

    public static void register(StubServer s) {
        food(s);
        cookBookShows(s);
        news(s);
        products(s);
        music(s);
        courses(s);
        reads(s);
        purchases(s);
    }

    // ------------------------------------------------------------------ healthy food

    private static void food(StubServer s) {
        s.route("/apptv/health/healthFood/wikiTypeList", r -> {
            String type = r.need("type");
            JSONArray list = new JSONArray();
            for (JSONObject t : items(s, "food", "wikiTypes")) {
                if (type.equals(t.getString("type"))) {
                    list.add(new JSONObject().fluentPut("wikiTypeId", t.getString("wikiTypeId"))
                            .fluentPut("description", t.getString("description")).fluentPut("parentTypeId", type).fluentPut("hasTable", "N"));
                }
            }
            return list;
        });
        s.route("/apptv/health/healthFood/todaySuggestFoodBook", r -> {
            List<JSONObject> books = items(s, "food", "cookbooks");
            return cookBook(s, books.get(today() % books.size()), viewer(s, r));
        });
        // One suitable and one restricted pair, a different one each day.
        s.route("/apptv/health/healthFood/foodRestrictionSuggest", r -> {
            JSONArray two = new JSONArray();
            for (String kind : new String[]{"0", "1"}) {
                List<JSONObject> pairs = filter(items(s, "food", "pairs"), p -> kind.equals(p.getString("restriction")));
                two.add(restriction(s, pairs.get(today() % pairs.size())));
            }
            return two;
        });
        // The recipes most collected, then most looked at.
        s.route("/apptv/health/healthFood/hotFoodBookSuggest", r -> {
            String viewer = viewer(s, r);
            List<JSONObject> books = new ArrayList<>();
            for (JSONObject book : items(s, "food", "cookbooks")) books.add(cookBook(s, book, viewer));
            books.sort(Comparator.comparingInt((JSONObject b) -> -b.getIntValue("collectTimes"))
                    .thenComparingInt(b -> -b.getIntValue("browTimes")));
            return books.subList(0, Math.min(6, books.size()));
        });
        s.route("/apptv/health/healthFood/foodBookDetail", r -> {
            String viewer = viewer(s, r);
            JSONObject book = byId(items(s, "food", "cookbooks"), "wikiId", r.need("wikiId"));
            if (book == null) return null;
            s.store.insert("foodViews", new JSONObject().fluentPut("wikiId", book.getString("wikiId")));
            JSONObject detail = cookBook(s, book, viewer);
            detail.put("cookBookImg", detail.getString("cookBookUrl"));
            detail.put("doneTimes", count(s, "cookBookShows", "cookBookWikiId", book.getString("wikiId")));
            detail.put("materialList", book.getJSONArray("materials"));
            JSONArray steps = new JSONArray();
            JSONArray texts = book.getJSONArray("steps");
            for (int i = 0; i < texts.size(); i++) {
                steps.add(new JSONObject().fluentPut("seqOrder", i + 1).fluentPut("methodDesc", texts.getString(i)).fluentPut("image", ""));
            }
            detail.put("stepList", steps);
            return detail;
        });
        s.route("/apptv/health/healthFood/createFoodBookLike", r -> {
            String me = r.partyId();
            String wikiId = recipe(s, r.need("wikiId")).getString("wikiId");
            if (has(s, "foodLikes", me, "wikiId", wikiId)) throw new Fail("您已经点过赞了");
            s.store.insert("foodLikes", new JSONObject().fluentPut("partyId", me).fluentPut("wikiId", wikiId));
            return null;
        });
        s.route("/apptv/health/healthFood/createFoodBookFav", r -> {
            String me = r.partyId();
            String wikiId = recipe(s, r.need("wikiId")).getString("wikiId");
            if (has(s, "foodFavs", me, "wikiId", wikiId)) throw new Fail("已经收藏过了");
            s.store.insert("foodFavs", new JSONObject().fluentPut("partyId", me).fluentPut("wikiId", wikiId)
                    .fluentPut("time", System.currentTimeMillis()));
            return null;
        });
        s.route("/apptv/health/healthFood/deleteFoodBookFav", r -> {
            String me = r.partyId(), wikiId = r.need("wikiId");
            if (s.store.delete("foodFavs", f -> me.equals(f.getString("partyId")) && wikiId.equals(f.getString("wikiId"))) == 0) {
                throw new Fail("没有收藏这个菜谱");
            }
            return null;
        });
        s.route("/apptv/health/healthFood/findCookBookFavList", r -> {
            String me = r.partyId();
            List<JSONObject> favs = newestFirst(s.store.where("foodFavs", f -> me.equals(f.getString("partyId"))), "time");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject fav : favs) {
                JSONObject book = byId(items(s, "food", "cookbooks"), "wikiId", fav.getString("wikiId"));
                if (book == null) continue;
                list.add(new JSONObject().fluentPut("wikiId", book.getString("wikiId")).fluentPut("name", book.getString("cookBookName"))
                        .fluentPut("image", file(s, "content_food.png")).fluentPut("wikiDesc", book.getString("cookBookDesc"))
                        .fluentPut("approObj", book.getString("cookBookDesc")).fluentPut("collectByMyself", true));
            }
            return pageContent(list, r, "viewIndex", "viewSize");
        });
        s.route("/apptv/health/healthFood/hotSearch", r -> {
            String me = viewer(s, r);
            List<String> keys = s.data.object("content", "food").getJSONArray("hotSearch").toJavaList(String.class);
            // Each call ("change") shows the next four keywords.
            JSONObject cursor = s.store.first("foodHotCursor", c -> me.equals(c.getString("partyId")));
            if (cursor == null) cursor = s.store.insert("foodHotCursor", new JSONObject().fluentPut("partyId", me).fluentPut("at", 0));
            int at = cursor.getIntValue("at");
            cursor.put("at", (at + 4) % keys.size());
            JSONArray list = new JSONArray();
            for (int i = 0; i < Math.min(4, keys.size()); i++) list.add(new JSONObject().fluentPut("searchKey", keys.get((at + i) % keys.size())));
            return list;
        });
        s.route("/apptv/health/healthFood/findWikiBasePage", r -> {
            String filter = r.str("filter").trim();
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject book : items(s, "food", "cookbooks")) {
                if (filter.isEmpty() || book.getString("cookBookName").contains(filter)) {
                    hits.add(new JSONObject().fluentPut("wikiId", book.getString("wikiId")).fluentPut("wikiName", book.getString("cookBookName"))
                            .fluentPut("wikiTypeId", COOKBOOK).fluentPut("imageUrl", file(s, "content_food.png")).fluentPut("wikiDesc", book.getString("cookBookDesc")));
                }
            }
            for (JSONObject food : items(s, "food", "foods")) {
                if (filter.isEmpty() || food.getString("wikiName").contains(filter) || food.getString("nickName").contains(filter)) {
                    hits.add(new JSONObject().fluentPut("wikiId", food.getString("wikiId")).fluentPut("wikiName", food.getString("wikiName"))
                            .fluentPut("wikiTypeId", FOOD).fluentPut("imageUrl", file(s, "content_food.png")).fluentPut("wikiDesc", food.getString("wikiDesc")));
                }
            }
            return pageContent(hits, r, "viewIndex", "viewSize");
        });
        s.route("/apptv/health/healthFood/foodBookPageQuery", r -> {
            String type = r.need("wikiTypeId"), viewer = viewer(s, r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject book : items(s, "food", "cookbooks")) {
                if (type.equals(book.getString("wikiTypeId"))) list.add(cookBook(s, book, viewer));
            }
            return pageContent(list, r, "viewIndex", "viewSize");
        });
        s.route("/apptv/health/healthFood/healthFoodPageQuery", r -> {
            String type = r.need("wikiTypeId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject food : items(s, "food", "foods")) {
                if (type.equals(food.getString("wikiTypeId"))) {
                    list.add(new JSONObject().fluentPut("wikiId", food.getString("wikiId")).fluentPut("foodName", food.getString("wikiName"))
                            .fluentPut("foodImgUrl", file(s, "content_food.png")));
                }
            }
            return pageContent(list, r, "viewIndex", "viewSize");
        });
        s.route("/apptv/health/healthFood/healthFoodDetail", r -> {
            JSONObject food = ingredient(s, r.need("wikiId"));
            JSONArray elements = new JSONArray();
            JSONObject values = food.getJSONObject("nutrients");
            for (JSONObject element : items(s, "food", "nutrients")) {
                String value = values.getString(element.getString("nutrientElementId"));
                if (value != null) {
                    JSONObject e = new JSONObject();
                    e.putAll(element);
                    elements.add(e.fluentPut("elementValue", value));
                }
            }
            return new JSONObject().fluentPut("wikiName", food.getString("wikiName")).fluentPut("effectTags", food.getJSONArray("effectTags"))
                    .fluentPut("approObj", food.getString("approObj")).fluentPut("tabooObj", food.getString("tabooObj"))
                    .fluentPut("nutrientElements", elements);
        });
        s.route("/apptv/health/healthFood/findHealthFoodRestrictionPage", r -> {
            String wikiId = ingredient(s, r.need("wikiId")).getString("wikiId"), kind = r.need("restrictionType");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject pair : items(s, "food", "pairs")) {
                if (kind.equals(pair.getString("restriction"))
                        && (wikiId.equals(pair.getString("foodFromId")) || wikiId.equals(pair.getString("foodToId")))) {
                    list.add(restriction(s, pair));
                }
            }
            return pageContent(list, r, "viewIndex", "viewSize");
        });
        // The recipes made with an ingredient.
        s.route("/apptv/health/healthFood/findHealthFoodCookBookPage", r -> {
            String wikiId = ingredient(s, r.need("wikiId")).getString("wikiId"), viewer = viewer(s, r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject book : items(s, "food", "cookbooks")) {
                for (Object m : book.getJSONArray("materials")) {
                    if (wikiId.equals(((JSONObject) m).getString("wikiId"))) {
                        list.add(cookBook(s, book, viewer));
                        break;
                    }
                }
            }
            return pageContent(list, r, "viewIndex", "viewSize");
        });
        s.route("/apptv/health/healthFood/nutrientElementList", r -> items(s, "food", "nutrients"));
        // The foods of a type that hold the element, the richest first.
        s.route("/apptv/health/healthFood/nutrientElementFood", r -> {
            JSONObject element = byId(items(s, "food", "nutrients"), "nutrientElementId", r.need("nutrientElementId"));
            if (element == null) throw new Fail("没有这种营养元素");
            String id = element.getString("nutrientElementId"), type = r.str("wikiTypeId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject food : items(s, "food", "foods")) {
                String value = food.getJSONObject("nutrients").getString(id);
                if (value == null || (!type.isEmpty() && !type.equals(food.getString("wikiTypeId")))) continue;
                list.add(new JSONObject().fluentPut("wikiId", food.getString("wikiId")).fluentPut("wikiName", food.getString("wikiName"))
                        .fluentPut("nickName", food.getString("nickName")).fluentPut("image", file(s, "content_food.png"))
                        .fluentPut("elementValue", value + element.getString("elementUnit")).fluentPut("amount", Double.parseDouble(value)));
            }
            list.sort(Comparator.comparingDouble((JSONObject f) -> -f.getDoubleValue("amount")));
            for (JSONObject f : list) f.remove("amount");
            return pageContent(list, r, "viewIndex", "viewSize");
        });
        s.route("/apptv/health/healthFood/findProperAndRestrictionTabLabel", r -> {
            JSONArray tabs = new JSONArray();
            for (JSONObject tab : items(s, "food", "tabs")) {
                JSONObject label = new JSONObject();
                label.putAll(tab);
                tabs.add(label.fluentPut("subTabLabels", s.data.object("content", "food").getJSONArray("groups")));
            }
            return tabs;
        });
        s.route("/apptv/health/healthFood/findProperAndRestrictionTabData", r -> {
            String kind = r.need("tab1Id"), group = r.need("tab2Id");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject pair : items(s, "food", "pairs")) {
                if (!kind.equals(pair.getString("restriction")) || !pair.getJSONArray("groups").contains(group)) continue;
                JSONObject from = ingredient(s, pair.getString("foodFromId")), to = ingredient(s, pair.getString("foodToId"));
                list.add(new JSONObject().fluentPut("foodName", from.getString("wikiName") + "+" + to.getString("wikiName"))
                        .fluentPut("foodName1", from.getString("wikiName")).fluentPut("foodName2", to.getString("wikiName"))
                        .fluentPut("foodImgUrl", file(s, "content_food.png")).fluentPut("foodImgUrl2", file(s, "content_food.png"))
                        .fluentPut("desc", pair.getString("restrictionDesc")));
            }
            return pageContent(list, r, "viewIndex", "viewSize");
        });
    }

    /** A recipe as the food screens read it, with its counts and the viewer's flags. */
    private static JSONObject cookBook(StubServer s, JSONObject book, String viewer) {
        String wikiId = book.getString("wikiId");
        return new JSONObject().fluentPut("wikiId", wikiId).fluentPut("cookBookName", book.getString("cookBookName"))
                .fluentPut("cookBookDesc", book.getString("cookBookDesc")).fluentPut("cookBookUrl", file(s, "content_food.png"))
                .fluentPut("browTimes", count(s, "foodViews", "wikiId", wikiId))
                .fluentPut("likeTimes", count(s, "foodLikes", "wikiId", wikiId))
                .fluentPut("collectTimes", count(s, "foodFavs", "wikiId", wikiId))
                .fluentPut("likeByMyself", has(s, "foodLikes", viewer, "wikiId", wikiId))
                .fluentPut("collectByMyself", has(s, "foodFavs", viewer, "wikiId", wikiId));
    }

    private static JSONObject restriction(StubServer s, JSONObject pair) throws Fail {
        JSONObject from = ingredient(s, pair.getString("foodFromId")), to = ingredient(s, pair.getString("foodToId"));
        return new JSONObject().fluentPut("foodFromId", from.getString("wikiId")).fluentPut("foodToId", to.getString("wikiId"))
                .fluentPut("fromFoodName", from.getString("wikiName")).fluentPut("toFoodName", to.getString("wikiName"))
                .fluentPut("fromImgUrl", file(s, "content_food.png")).fluentPut("toImgUrl", file(s, "content_food.png"))
                .fluentPut("restriction", pair.getString("restriction")).fluentPut("restrictionDesc", pair.getString("restrictionDesc"));
    }

    private static JSONObject recipe(StubServer s, String wikiId) throws Fail {
        JSONObject book = byId(items(s, "food", "cookbooks"), "wikiId", wikiId);
        if (book == null) throw new Fail("该菜谱已失效");
        return book;
    }

    private static JSONObject ingredient(StubServer s, String wikiId) throws Fail {
        JSONObject food = byId(items(s, "food", "foods"), "wikiId", wikiId);
        if (food == null) throw new Fail("没有这种食材");
        return food;
    }

    // ------------------------------------------------------------------ the dishes users post

    private static void cookBookShows(StubServer s) {
        s.route("/apptv/health/healthFood/createCookBookShow", r -> {
            JSONObject me = person(s, r.partyId());
            JSONObject book = recipe(s, r.need("wikiId"));
            String desc = r.need("cookDesc").trim();
            if (desc.length() > 500) throw new Fail("制作过程不能超过500字");
            JSONArray images = new JSONArray();
            JSONArray keys = JSON.parseArray(r.need("imgList"));
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.getJSONObject(i).getString("imgKey");
                if (key == null || s.store.file(key) == null) throw new Fail("图片没有上传成功");
                images.add(new JSONObject().fluentPut("imgKey", key).fluentPut("imgUrl", s.base() + "/dl/" + key));
            }
            if (images.isEmpty()) throw new Fail("请选择作品图片");
            JSONObject show = new JSONObject();
            show.put("id", s.store.newId());
            show.put("cookBookWikiId", book.getString("wikiId"));
            show.put("cookDesc", desc);
            show.put("createdByPartyId", me.getString("partyId"));
            show.put("createdUserPartyId", me.getString("partyId"));
            show.put("createdDate", System.currentTimeMillis());
            show.put("imgList", images);
            // Shared to the family shows as a post of the user with the dish's picture.
            if (r.bool("share")) {
                JSONObject post = new JSONObject();
                post.put("id", s.store.newId());
                post.put("title", book.getString("cookBookName") + "：" + desc);
                post.put("moduleId", "FSMD_USER");
                post.put("contentType", "FSCT_TEXT");
                post.put("typeId", "FSLV_USER");
                post.put("createUserId", me.getString("partyId"));
                post.put("createDateTime", System.currentTimeMillis());
                post.put("commentsType", 1);
                post.put("familyImages", new JSONArray().fluentAdd(new JSONObject().fluentPut("url", images.getJSONObject(0).getString("imgUrl"))));
                post.put("familyMusics", new JSONArray());
                post.put("familyVideos", new JSONArray());
                post.put("familyshowType", 0);
                s.store.insert("familyShows", post);
                show.put("relFamilyShowId", post.getString("id"));
            }
            s.store.insert("cookBookShows", show);
            return showDetail(s, show, me.getString("partyId"));
        });
        // Up to six dishes posted for the recipe, in a new order each time.
        s.route("/apptv/health/healthFood/findRandomCookBookShowVoList", r -> {
            String wikiId = r.need("wikiId"), viewer = viewer(s, r);
            List<JSONObject> shows = s.store.where("cookBookShows", sh -> wikiId.equals(sh.getString("cookBookWikiId")));
            Collections.shuffle(shows);
            JSONArray list = new JSONArray();
            for (JSONObject show : shows.subList(0, Math.min(6, shows.size()))) list.add(showDetail(s, show, viewer));
            return list;
        });
        s.route("/apptv/health/healthFood/createCookBookShowLike", r -> {
            String me = r.partyId();
            String id = cookShow(s, r.need("cookBookShowId")).getString("id");
            if (has(s, "cookBookShowLikes", me, "cookShowId", id)) throw new Fail("您已经点过赞了");
            s.store.insert("cookBookShowLikes", new JSONObject().fluentPut("partyId", me).fluentPut("cookShowId", id));
            return null;
        });
        s.route("/apptv/health/healthFood/createCookBookShowComment", r -> {
            JSONObject me = person(s, r.partyId());
            String id = cookShow(s, r.need("cookBookShowId")).getString("id");
            String text = r.need("content").trim();
            if (text.length() > 200) throw new Fail("评论不能超过200字");
            JSONObject comment = new JSONObject();
            comment.put("id", s.store.newId());
            comment.put("cookShowId", id);
            comment.put("commentContent", text);
            comment.put("createdByPartyId", me.getString("partyId"));
            comment.put("createdDate", System.currentTimeMillis());
            s.store.insert("cookBookShowComments", comment);
            return null;
        });
        s.route("/apptv/health/healthFood/findCookBookShowCommentPage", r -> {
            String id = cookShow(s, r.need("cookBookShowId")).getString("id");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : newestFirst(s.store.where("cookBookShowComments", c -> id.equals(c.getString("cookShowId"))), "createdDate")) {
                JSONObject author = person(s, c.getString("createdByPartyId"));
                JSONObject vo = new JSONObject();
                vo.putAll(c);
                vo.put("createdUserNickname", displayName(author));
                vo.put("createdUserImgUrl", author.getString("profileImgUrl"));
                list.add(vo);
            }
            return pageContent(list, r, "viewIndex", "viewSize");
        });
    }

    private static JSONObject cookShow(StubServer s, String id) throws Fail {
        JSONObject show = s.store.find("cookBookShows", "id", id);
        if (show == null) throw new Fail("作品已删除");
        return show;
    }

    /** A posted dish as CookBookShowDetail reads it. */
    private static JSONObject showDetail(StubServer s, JSONObject show, String viewer) {
        JSONObject author = person(s, show.getString("createdByPartyId"));
        JSONObject detail = new JSONObject();
        detail.putAll(show);
        detail.put("createdUserNickname", displayName(author));
        detail.put("createdUserImgUrl", author.getString("profileImgUrl"));
        detail.put("likeTimes", count(s, "cookBookShowLikes", "cookShowId", show.getString("id")));
        detail.put("likeByMyself", has(s, "cookBookShowLikes", viewer, "cookShowId", show.getString("id")));
        detail.put("commentTimes", count(s, "cookBookShowComments", "cookShowId", show.getString("id")));
        return detail;
    }

    // ------------------------------------------------------------------ news

    private static void news(StubServer s) {
        s.route("/news/findCustmoerNewsCategoryList", r -> items(s, "news", "categories"));
        s.route("/news/findHeadlineNews", r -> {
            String viewer = viewer(s, r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject n : items(s, "news", "news")) if (n.getBooleanValue("headline")) list.add(newsVO(s, n, viewer));
            return list.subList(0, Math.min(Math.max(r.integer("pageSize", 5), 0), list.size()));
        });
        s.route("/news/findNewsList", r -> {
            String category = r.need("categoryId"), viewer = viewer(s, r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject n : newestFirst(items(s, "news", "news"), "newsTime")) {
                if (category.equals(n.getString("categoryId"))) list.add(newsVO(s, n, viewer));
            }
            return pageContent(list, r, "pageIndex", "pageSize");
        });
        s.route("/apptv/news/favorites/add", r -> {
            String me = r.partyId();
            String newsId = article(s, r.need("newsId")).getString("newsId");
            if (has(s, "newsFavs", me, "newsId", newsId)) throw new Fail("已经收藏过了");
            s.store.insert("newsFavs", new JSONObject().fluentPut("partyId", me).fluentPut("newsId", newsId).fluentPut("time", System.currentTimeMillis()));
            return null;
        });
        s.route("/apptv/news/favorites/delete", r -> {
            String me = r.partyId(), newsId = r.need("newsId");
            if (s.store.delete("newsFavs", f -> me.equals(f.getString("partyId")) && newsId.equals(f.getString("newsId"))) == 0) {
                throw new Fail("没有收藏这条资讯");
            }
            return null;
        });
        s.route("/apptv/news/favorites/findByPartyId", r -> {
            String me = r.partyId();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject fav : newestFirst(s.store.where("newsFavs", f -> me.equals(f.getString("partyId"))), "time")) {
                JSONObject n = byId(items(s, "news", "news"), "newsId", fav.getString("newsId"));
                if (n != null) list.add(new JSONObject().fluentPut("content", newsVO(s, n, me)));
            }
            return pageContent(list, r, "pageIndex", "pageSize");
        });
        s.route("/app/platnews/list", r -> {
            String type = r.str("type");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject n : newestFirst(items(s, "news", "platNews"), "newsTime")) {
                if (!type.isEmpty() && !type.equals(n.getString("type"))) continue;
                JSONObject vo = new JSONObject();
                vo.putAll(n);
                vo.remove("newsContent");
                vo.put("titleImageUrl", file(s, "content_news.png"));
                vo.put("newsOrigUrl", s.base() + "/news/page?newsId=" + n.getString("newsId"));
                list.add(vo);
            }
            return pageContent(list, r, "pageIndex", "pageSize");
        });
        // The page of an article (news or policy news) that the app shows in a WebView.
        s.route("/news/page", r -> {
            String id = r.need("newsId");
            JSONObject n = byId(items(s, "news", "news"), "newsId", id);
            if (n == null) n = byId(items(s, "news", "platNews"), "newsId", id);
            if (n == null) throw new Fail("资讯不存在");
            return new StubServer.Page("<html><head><meta charset=\"utf-8\"><title>" + n.getString("newsTitle") + "</title></head><body><h3>"
                    + n.getString("newsTitle") + "</h3>" + n.getString("newsContent") + "</body></html>");
        });
    }

    private static JSONObject article(StubServer s, String newsId) throws Fail {
        JSONObject n = byId(items(s, "news", "news"), "newsId", newsId);
        if (n == null) throw new Fail("资讯不存在");
        return n;
    }

    private static JSONObject newsVO(StubServer s, JSONObject n, String viewer) {
        JSONObject vo = new JSONObject();
        vo.putAll(n);
        vo.remove("headline");
        vo.put("titleImageUrl", file(s, "content_news.png"));
        vo.put("hasFavorite", has(s, "newsFavs", viewer, "newsId", n.getString("newsId")));
        vo.put("newsNowUrl", s.base() + "/news/page?newsId=" + n.getString("newsId"));
        return vo;
    }

    // ------------------------------------------------------------------ collected products

    private static void products(StubServer s) {
        // The products the user collected in the shop (the shop part's favourites), the latest first.
        s.route("/apptv/product/fav/findFav", r -> {
            String me = r.partyId();
            List<JSONObject> favs = s.store.where("shop_favs", f -> me.equals(f.getString("partyId")));
            Collections.reverse(favs);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject fav : favs) {
                JSONObject product = byId(s.data.list("shop", "products").toJavaList(JSONObject.class), "productId", fav.getString("productId"));
                if (product == null) continue;
                JSONObject bean = new JSONObject();
                bean.putAll(product);
                bean.remove("image");
                bean.put("imgUrl", new JSONArray().fluentAdd(file(s, product.getString("image"))));
                bean.put("descriptionNoHtml", product.getString("description"));
                bean.put("favFlag", true);
                list.add(bean);
            }
            return pageContent(list, r, "viewIndex", "viewSize");
        });
    }

    // ------------------------------------------------------------------ music

    private static void music(StubServer s) {
        s.route("/apptv/music/category", r -> {
            String parent = r.str("categoryId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : items(s, "music", "categories")) {
                if (!parent.equals(c.getString("parentId"))) continue;
                JSONObject vo = new JSONObject();
                vo.putAll(c);
                vo.remove("parentId");
                list.add(vo.fluentPut("img", file(s, "content_music.png")));
            }
            list.sort(Comparator.comparingInt(c -> c.getIntValue("sortNo")));
            return list;
        });
        // The songs of a category and its subcategories whose name, singer or pinyin holds the keyword.
        s.route("/pub/musicnew/list", r -> {
            String category = r.str("categoryId"), key = r.str("keyword").trim().toLowerCase(Locale.ROOT), viewer = viewer(s, r);
            List<String> under = subtree(items(s, "music", "categories"), "id", category);
            JSONArray list = new JSONArray();
            for (JSONObject song : items(s, "music", "songs")) {
                if (!category.isEmpty() && !under.contains(song.getString("categoryId"))) continue;
                if (!key.isEmpty() && !(song.getString("name") + song.getString("author") + song.getString("pinyin")).toLowerCase(Locale.ROOT).contains(key)) continue;
                list.add(song(s, song, viewer));
            }
            return list;
        });
        s.route("/apptv/musicnew/detail", r -> {
            JSONObject song = byId(items(s, "music", "songs"), "musicId", r.need("musicId"));
            if (song == null) throw new Fail("歌曲不存在");
            return song(s, song, viewer(s, r));
        });
        s.route("/apptv/music/favorites/add", r -> {
            String me = r.partyId();
            JSONObject song = byId(items(s, "music", "songs"), "musicId", r.need("musicId"));
            if (song == null) throw new Fail("歌曲不存在");
            if (has(s, "musicFavs", me, "musicId", song.getString("musicId"))) throw new Fail("已经收藏过了");
            s.store.insert("musicFavs", new JSONObject().fluentPut("partyId", me).fluentPut("musicId", song.getString("musicId"))
                    .fluentPut("time", System.currentTimeMillis()));
            return null;
        });
        s.route("/apptv/music/favorites/delete", r -> {
            String me = r.partyId(), musicId = r.need("musicId");
            if (s.store.delete("musicFavs", f -> me.equals(f.getString("partyId")) && musicId.equals(f.getString("musicId"))) == 0) {
                throw new Fail("没有收藏这首歌");
            }
            return null;
        });
        s.route("/apptv/music/favorites/findByPartyId", r -> {
            String me = r.partyId();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject fav : newestFirst(s.store.where("musicFavs", f -> me.equals(f.getString("partyId"))), "time")) {
                JSONObject song = byId(items(s, "music", "songs"), "musicId", fav.getString("musicId"));
                if (song != null) list.add(song(s, song, me));
            }
            return pageContent(list, r, "viewIndex", "viewSize");
        });
    }

    /** A song as the music screens read it: its file, lyrics, the viewer's favourite and plays. */
    private static JSONObject song(StubServer s, JSONObject song, String viewer) {
        String musicId = song.getString("musicId");
        String lyric = song.getString("lyric");
        if (lyric != null && !lyric.isEmpty() && s.store.file("lyric-" + musicId + ".lrc") == null) {
            s.store.putFile("lyric-" + musicId + ".lrc", lyric.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject vo = new JSONObject();
        vo.putAll(song);
        vo.remove("categoryId");
        vo.put("img", file(s, "content_music.png"));
        vo.put("url", file(s, "content_song.wav"));
        vo.put("lyric", lyric == null || lyric.isEmpty() ? "" : s.base() + "/dl/lyric-" + musicId + ".lrc");
        vo.put("fileType", "wav");
        vo.put("fileSize", 8044);
        vo.put("musicQuality", "标准");
        vo.put("payment", "FREE");
        vo.put("paymentName", "免费");
        vo.put("price", 0);
        vo.put("status", 1);
        vo.put("statusName", "正常");
        vo.put("urlSource", "qinban");
        vo.put("hasFavorite", has(s, "musicFavs", viewer, "musicId", musicId));
        vo.put("contentAddition", new JSONObject().fluentPut("reades", plays(s, READ_MUSIC, musicId)));
        return vo;
    }

    // ------------------------------------------------------------------ courses

    private static void courses(StubServer s) {
        s.route("/apptv/university/video/queryCategoryList", r -> {
            String parent = r.str("categoryId");
            JSONArray list = new JSONArray();
            for (JSONObject c : items(s, "courses", "categories")) {
                if (parent.equals(c.getString("parentId"))) {
                    list.add(new JSONObject().fluentPut("categoryId", c.getString("categoryId")).fluentPut("name", c.getString("name"))
                            .fluentPut("img", file(s, "content_course.png")).fluentPut("hasChild", c.getBooleanValue("hasChild")));
                }
            }
            return list;
        });
        s.route("/apptv/university/video/querAlbumList", r -> {
            String category = r.str("categoryId"), key = r.str("keyWords").trim();
            List<String> under = subtree(items(s, "courses", "categories"), "categoryId", category);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject album : items(s, "courses", "albums")) {
                if (!category.isEmpty() && !under.contains(album.getString("categoryId"))) continue;
                if (!key.isEmpty() && !(album.getString("name") + album.getString("author")).contains(key)) continue;
                list.add(album(s, album));
            }
            return pageContent(list, r, "pageIndex", "pageSize");
        });
        s.route("/apptv/university/video/querAlbumDetail", r -> {
            String me = r.partyId();
            JSONObject album = courseAlbum(s, r.need("issueId"));
            JSONObject detail = album(s, album);
            int size = 0;
            for (JSONObject m : movies(s, album.getString("issueId"))) size += m.getIntValue("fileSize");
            detail.put("fileSize", String.valueOf(size));
            boolean bought = bought(s, me, album.getString("issueId"));
            detail.put("price", bought ? 0 : album.getDoubleValue("price"));
            detail.put("paymentName", bought ? "已购买" : album.getDoubleValue("price") == 0 ? "免费" : "付费");
            return detail;
        });
        s.route("/apptv/university/video/querVideoList", r -> {
            String me = r.partyId();
            JSONObject album = courseAlbum(s, r.need("issueId"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : movies(s, album.getString("issueId"))) list.add(movie(s, m, me));
            return pageContent(list, r, "pageIndex", "pageSize");
        });
        // A paid video of an album the user has not bought is refused.
        s.route("/apptv/university/video/querMovieDetail", r -> {
            String me = r.partyId();
            JSONObject m = courseMovie(s, r.need("movieId"));
            if (m.getDoubleValue("price") > 0 && !bought(s, me, m.getString("issueId"))) throw new Fail("购买专辑后才能观看");
            boolean youku = "youku".equals(m.getString("flag"));
            return new JSONObject().fluentPut("movieId", m.getString("movieId")).fluentPut("flag", m.getString("flag"))
                    .fluentPut("url", youku ? m.getString("vid") : file(s, "content_song.wav")).fluentPut("dataCategory", "MovieIssue")
                    .fluentPut("collected", has(s, "movieFavs", me, "movieId", m.getString("movieId")));
        });
        s.route("/apptv/university/video/addCollection", r -> {
            String me = r.partyId();
            String movieId = courseMovie(s, r.need("movieId")).getString("movieId");
            if (has(s, "movieFavs", me, "movieId", movieId)) throw new Fail("已经收藏过了");
            s.store.insert("movieFavs", new JSONObject().fluentPut("partyId", me).fluentPut("movieId", movieId).fluentPut("time", System.currentTimeMillis()));
            return null;
        });
        s.route("/apptv/university/video/cancellCollection", r -> {
            String me = r.partyId(), movieId = r.need("movieId");
            if (s.store.delete("movieFavs", f -> me.equals(f.getString("partyId")) && movieId.equals(f.getString("movieId"))) == 0) {
                throw new Fail("没有收藏这个视频");
            }
            return null;
        });
        s.route("/apptv/university/video/queryMovieFavorites", r -> {
            String me = r.partyId();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject fav : newestFirst(s.store.where("movieFavs", f -> me.equals(f.getString("partyId"))), "time")) {
                JSONObject m = byId(items(s, "courses", "movies"), "movieId", fav.getString("movieId"));
                if (m != null) list.add(movie(s, m, me));
            }
            return pageContent(list, r, "pageIndex", "pageSize");
        });
        // The most played song or album of a category (and its subcategories); the first one when
        // nothing was played yet.
        s.route("/apptv/university/video/recommandDetail", r -> {
            String type = r.need("type"), category = r.str("categoryId");
            if ("Music".equals(type)) {
                List<String> under = subtree(items(s, "music", "categories"), "id", category);
                JSONObject best = mostPlayed(filter(items(s, "music", "songs"), x -> category.isEmpty() || under.contains(x.getString("categoryId"))),
                        x -> plays(s, READ_MUSIC, x.getString("musicId")));
                if (best == null) return null;
                return new JSONObject().fluentPut("recommendId", "R" + best.getString("musicId")).fluentPut("bizId", best.getString("musicId"))
                        .fluentPut("bizType", type).fluentPut("dataCategory", type).fluentPut("name", best.getString("name"))
                        .fluentPut("appFullImgUrl", file(s, "content_music.png"));
            }
            List<String> under = subtree(items(s, "courses", "categories"), "categoryId", category);
            JSONObject best = mostPlayed(filter(items(s, "courses", "albums"), x -> category.isEmpty() || under.contains(x.getString("categoryId"))), x -> {
                int plays = 0;
                for (JSONObject m : movies(s, x.getString("issueId"))) plays += plays(s, READ_VIDEO, m.getString("movieId"));
                return plays;
            });
            if (best == null) return null;
            return new JSONObject().fluentPut("recommendId", "R" + best.getString("issueId")).fluentPut("bizId", best.getString("issueId"))
                    .fluentPut("bizType", type).fluentPut("dataCategory", type).fluentPut("name", best.getString("name"))
                    .fluentPut("appFullImgUrl", file(s, "content_course.png")).fluentPut("dataObject", album(s, best));
        });
    }

    private static JSONObject courseAlbum(StubServer s, String issueId) throws Fail {
        JSONObject album = byId(items(s, "courses", "albums"), "issueId", issueId);
        if (album == null) throw new Fail("专辑不存在");
        return album;
    }

    private static JSONObject courseMovie(StubServer s, String movieId) throws Fail {
        JSONObject m = byId(items(s, "courses", "movies"), "movieId", movieId);
        if (m == null) throw new Fail("视频不存在");
        return m;
    }

    private static List<JSONObject> movies(StubServer s, String issueId) {
        return filter(items(s, "courses", "movies"), m -> issueId.equals(m.getString("issueId")));
    }

    private static JSONObject album(StubServer s, JSONObject album) {
        return new JSONObject().fluentPut("issueId", album.getString("issueId")).fluentPut("name", album.getString("name"))
                .fluentPut("author", album.getString("author")).fluentPut("brief", album.getString("brief"))
                .fluentPut("imgFullUrl", file(s, "content_course.png")).fluentPut("movieCount", movies(s, album.getString("issueId")).size())
                .fluentPut("price", album.getDoubleValue("price"));
    }

    private static JSONObject movie(StubServer s, JSONObject m, String viewer) {
        boolean collected = has(s, "movieFavs", viewer, "movieId", m.getString("movieId"));
        return new JSONObject().fluentPut("movieId", m.getString("movieId")).fluentPut("albumId", m.getString("issueId"))
                .fluentPut("name", m.getString("name")).fluentPut("brief", m.getString("brief")).fluentPut("url", file(s, "content_course.png"))
                .fluentPut("price", m.getDoubleValue("price")).fluentPut("collected", collected).fluentPut("collectByMyself", collected);
    }

    /** Whether an order of the album for the user was paid. */
    private static boolean bought(StubServer s, String partyId, String issueId) {
        return s.store.first("orders", o -> partyId.equals(o.getString("beneficiaryPartyId")) && o.getLongValue("paidTime") > 0
                && o.getJSONArray("items") != null && !o.getJSONArray("items").isEmpty()
                && issueId.equals(o.getJSONArray("items").getJSONObject(0).getString("productId"))) != null;
    }

    // ------------------------------------------------------------------ play records

    private static void reads(StubServer s) {
        // One record a song or video: playing it again moves it to the top and counts one more play.
        s.route("/apptv/content/reads/add", r -> {
            String me = r.partyId(), kind = r.need("bizType"), id = r.need("movieId");
            if (READ_MUSIC.equals(kind) ? byId(items(s, "music", "songs"), "musicId", id) == null : byId(items(s, "courses", "movies"), "movieId", id) == null) {
                throw new Fail("内容不存在");
            }
            JSONObject time = JSON.parseObject(r.str("currentTime").isEmpty() ? "{}" : r.str("currentTime"));
            long at = time.getLongValue("createTime") > 0 ? time.getLongValue("createTime") : System.currentTimeMillis();
            JSONObject row = s.store.first("reads", x -> me.equals(x.getString("partyId")) && kind.equals(x.getString("bizType")) && id.equals(x.getString("movieId")));
            if (row == null) row = s.store.insert("reads", new JSONObject().fluentPut("partyId", me).fluentPut("bizType", kind).fluentPut("movieId", id));
            row.put("time", at);
            row.put("plays", row.getIntValue("plays") + 1);
            return null;
        });
        s.route("/apptv/content/reads/findByPartyId", r -> {
            String me = r.partyId(), kind = r.need("bizType");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject read : newestFirst(s.store.where("reads", x -> me.equals(x.getString("partyId")) && kind.equals(x.getString("bizType"))), "time")) {
                if (READ_MUSIC.equals(kind)) {
                    JSONObject song = byId(items(s, "music", "songs"), "musicId", read.getString("movieId"));
                    if (song != null) list.add(song(s, song, me));
                } else {
                    JSONObject m = byId(items(s, "courses", "movies"), "movieId", read.getString("movieId"));
                    if (m == null) continue;
                    list.add(new JSONObject().fluentPut("movieId", m.getString("movieId")).fluentPut("albumId", m.getString("issueId"))
                            .fluentPut("name", m.getString("name")).fluentPut("brief", m.getString("brief"))
                            .fluentPut("imgFullUrl", file(s, "content_course.png")).fluentPut("releaseDate", read.getLongValue("time")));
                }
            }
            return pageContent(list, r, "viewIndex", "viewSize");
        });
        s.route("/apptv/content/reads/delete", r -> {
            String me = r.partyId(), kind = r.need("bizType"), id = r.need("movieId");
            if (s.store.delete("reads", x -> me.equals(x.getString("partyId")) && kind.equals(x.getString("bizType")) && id.equals(x.getString("movieId"))) == 0) {
                throw new Fail("记录不存在");
            }
            return null;
        });
    }

    /** How often everybody played the song or video. */
    private static int plays(StubServer s, String kind, String id) {
        int plays = 0;
        for (JSONObject read : s.store.where("reads", x -> kind.equals(x.getString("bizType")) && id.equals(x.getString("movieId")))) plays += read.getIntValue("plays");
        return plays;
    }

    // ------------------------------------------------------------------ plans, purchases, paying for another

    private static void purchases(StubServer s) {
        s.route("/apptv/buyinfo/findSuitList", r -> {
            JSONObject plans = s.data.object("content", "plans");
            return new JSONObject().fluentPut("topImgUrl", file(s, plans.getString("topImage"))).fluentPut("benefitString", plans.getString("benefitString"))
                    .fluentPut("nofiyStr", plans.getString("nofiyStr")).fluentPut("suitList", plans.getJSONArray("suits"));
        });
        // The plans and albums bought for the user and paid, the latest first.
        s.route("/apptv/buyinfo/findBuyHistory", r -> {
            String me = r.partyId();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject order : newestFirst(s.store.where("orders", o -> me.equals(o.getString("beneficiaryPartyId")) && o.getLongValue("paidTime") > 0), "paidTime")) {
                String productId = order.getJSONArray("items").getJSONObject(0).getString("productId");
                JSONObject suit = byId(items(s, "plans", "suits"), "suitId", productId);
                JSONObject album = byId(items(s, "courses", "albums"), "issueId", productId);
                if (suit == null && album == null) continue;
                JSONObject row = new JSONObject();
                row.put("suitId", productId);
                row.put("suitName", suit != null ? suit.getString("suitName") : album.getString("name"));
                row.put("price", order.getJSONObject("priceInfo").getBigDecimal("finalPayPrice"));
                row.put("effectDays", suit != null ? suit.getIntValue("effectDays") : 0);
                row.put("createdDate", order.getLongValue("paidTime"));
                row.put("createdByPartyId", order.getString("partyId"));
                list.add(row);
            }
            return pageContent(list, r, "pageIndex", "pageSize");
        });
        // The user's sons and daughters among his relatives.
        s.route("/apptv/buyinfo/findMyChildren", r -> {
            String me = r.partyId();
            JSONArray list = new JSONArray();
            for (JSONObject child : children(s, me)) list.add(personVO(child));
            return list;
        });
        // An order of the album that the child is to pay, and a message asking him to.
        s.route("/apptv/shopping/createOrderFromMovieAlbumId", r -> {
            JSONObject me = person(s, r.partyId());
            JSONObject album = courseAlbum(s, r.need("albumId"));
            if (album.getDoubleValue("price") == 0) throw new Fail("免费专辑不用购买");
            if (bought(s, me.getString("partyId"), album.getString("issueId"))) throw new Fail("您已经购买过这个专辑");
            String payer = r.bool("payByOther") ? r.need("partyId") : me.getString("partyId");
            if (!payer.equals(me.getString("partyId")) && children(s, me.getString("partyId")).stream().noneMatch(c -> payer.equals(c.getString("partyId")))) {
                throw new Fail("只能请子女代付");
            }
            JSONObject order = new JSONObject();
            order.put("orderId", "OD" + s.store.newId());
            order.put("orderNo", order.getString("orderId"));
            order.put("partyId", payer);
            order.put("beneficiaryPartyId", me.getString("partyId"));
            order.put("statusId", "ORDER_CREATED");
            order.put("createdTime", System.currentTimeMillis());
            order.put("kind", "ALBUM");
            order.put("title", album.getString("name"));
            JSONObject item = new JSONObject();
            item.put("orderItemSeqId", "1");
            item.put("productId", album.getString("issueId"));
            item.put("productName", album.getString("name"));
            item.put("productPrice", album.getBigDecimal("price"));
            item.put("originalPrice", album.getBigDecimal("price"));
            item.put("productCount", 1);
            item.put("imageUrl", new JSONArray().fluentAdd(file(s, "content_course.png")));
            order.put("items", new JSONArray().fluentAdd(item));
            order.put("priceInfo", new JSONObject().fluentPut("productsPrice", album.getBigDecimal("price")).fluentPut("expressPrice", 0)
                    .fluentPut("couponPrice", 0).fluentPut("voucherPrice", 0).fluentPut("finalPayPrice", album.getBigDecimal("price"))
                    .fluentPut("couponCardUsed", false).fluentPut("voucherCardUsed", false));
            s.store.insert("orders", order);
            if (!payer.equals(me.getString("partyId"))) {
                JSONObject content = new JSONObject().fluentPut("tvName", displayName(me)).fluentPut("productId", album.getString("issueId"))
                        .fluentPut("orderId", order.getString("orderId")).fluentPut("imgUrl", me.getString("profileImgUrl"))
                        .fluentPut("productDetail", new JSONObject().fluentPut("productId", album.getString("issueId"))
                                .fluentPut("productName", album.getString("name")).fluentPut("salePrice", album.getBigDecimal("price"))
                                .fluentPut("imgUrl", item.getJSONArray("imageUrl")));
                JSONObject push = new JSONObject();
                push.put("sendType", SEND_TYPE_SYSTEM_P2P);
                push.put("contentType", CONTENT_TYPE_PAY_FOR_ANOTHER);
                push.put("content", content.toJSONString());
                push.put("senderId", new JSONObject().fluentPut("userId", me.getString("userLoginId")).fluentPut("partyId", me.getString("partyId"))
                        .fluentPut("name", displayName(me)).fluentPut("imgUrl", me.getString("profileImgUrl")));
                push.put("createTime", System.currentTimeMillis());
                s.push.send(payer, push);
            }
            JSONObject header = new JSONObject().fluentPut("orderId", order.getString("orderId"));
            return new JSONObject().fluentPut("orderDetail", new JSONObject().fluentPut("orderHeader", header));
        });
    }

    private static List<JSONObject> children(StubServer s, String partyId) {
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject f : s.store.where("friends", f -> partyId.equals(f.getString("partyId"))
                && (SON.equals(f.getString("relativeId")) || DAUGHTER.equals(f.getString("relativeId"))))) {
            JSONObject child = s.store.find("persons", "partyId", f.getString("friendPartyId"));
            if (child != null) children.add(child);
        }
        return children;
    }

    // ------------------------------------------------------------------ helpers

    /** The rows of a catalogue list of data/content.json, e.g. ("food", "cookbooks"). */
    private static List<JSONObject> items(StubServer s, String section, String list) {
        return s.data.object("content", section).getJSONArray(list).toJavaList(JSONObject.class);
    }

    private static JSONObject byId(List<JSONObject> rows, String field, String value) {
        for (JSONObject row : rows) if (value != null && value.equals(row.getString(field))) return row;
        return null;
    }

    private static List<JSONObject> filter(List<JSONObject> rows, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows) if (test.test(row)) found.add(row);
        return found;
    }

    /** The category and all categories under it. */
    private static List<String> subtree(List<JSONObject> categories, String idField, String root) {
        List<String> ids = new ArrayList<>();
        ids.add(root);
        for (int i = 0; i < ids.size(); i++) {
            for (JSONObject c : categories) if (ids.get(i).equals(c.getString("parentId"))) ids.add(c.getString(idField));
        }
        return ids;
    }

    private static JSONObject mostPlayed(List<JSONObject> rows, Function<JSONObject, Integer> plays) {
        JSONObject best = null;
        int most = -1;
        for (JSONObject row : rows) {
            int n = plays.apply(row);
            if (n > most) {
                best = row;
                most = n;
            }
        }
        return best;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows, String field) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JSONObject x) -> -x.getLongValue(field)));
        return sorted;
    }

    /** One page of the list, as the app's paged responses read it (pages count from 1). */
    private static JSONObject pageContent(List<?> list, Request r, String indexName, String sizeName) {
        int index = r.integer(indexName, 1), size = r.integer(sizeName, 10);
        JSONObject content = new JSONObject();
        content.put("dataList", Store.page(list, index, size, 1));
        content.put("listSize", String.valueOf(list.size()));
        content.put("pageCount", String.valueOf(size <= 0 ? 1 : (list.size() + size - 1) / size));
        content.put("viewIndex", String.valueOf(index));
        content.put("viewSize", String.valueOf(size));
        return content;
    }

    private static int count(StubServer s, String table, String field, String value) {
        return s.store.where(table, x -> value.equals(x.getString(field))).size();
    }

    private static boolean has(StubServer s, String table, String partyId, String field, String value) {
        return partyId != null && s.store.first(table, x -> partyId.equals(x.getString("partyId")) && value.equals(x.getString(field))) != null;
    }

    /** The party of the request's session, or null when nobody is logged in. */
    private static String viewer(StubServer s, Request r) {
        return s.store.sessionParty(r.str("sessionID"));
    }

    private static JSONObject person(StubServer s, String partyId) {
        JSONObject person = s.store.find("persons", "partyId", partyId);
        return person != null ? person : new JSONObject().fluentPut("partyId", partyId);
    }

    private static String displayName(JSONObject person) {
        String name = (person.getString("lastName") == null ? "" : person.getString("lastName"))
                + (person.getString("firstName") == null ? "" : person.getString("firstName"));
        return name.isEmpty() ? person.getString("nickname") : name;
    }

    private static JSONObject personVO(JSONObject person) {
        return new JSONObject().fluentPut("partyId", person.getString("partyId")).fluentPut("userLoginId", person.getString("userLoginId"))
                .fluentPut("firstName", person.getString("firstName")).fluentPut("lastName", person.getString("lastName"))
                .fluentPut("profileImgUrl", person.getString("profileImgUrl")).fluentPut("gender", person.getString("gender"));
    }

    /** The download address of a file of stubs/server/data, served from the store. */
    private static String file(StubServer s, String name) {
        if (s.store.file(name) == null) {
            try {
                s.store.putFile(name, Files.readAllBytes(Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), name)));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return s.base() + "/dl/" + name;
    }

    /** The day of the year, so that today's suggestions change from day to day. */
    private static int today() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}
