/*
 * Server stand-in, part "shop": the health shop (catalogue, favourites, coupons and vouchers from
 * data/shop.json), the cart, delivery addresses, invoices, orders with their prices, payment and
 * after-sale, and love pay (the app's own balance: password, SMS checks, debits, records).
 * Alipay and WeChat pay nothing here: payMoney hands out the signed order for them, and only love
 * money marks an order paid. Tables: shop_stock, carts, cart_items, shop_favs, voucher_cards,
 * shipping_addrs, invoices, orders, love_accounts, love_records.
 */
package stubserver.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Request;
import stubserver.StubServer;
import stubserver.StubServer.Fail;
import stubserver.Store;

public class ShopApi {

    static final String CREATED = "ORDER_CREATED", PRE_SHIPPING = "ORDER_PRE_SHIPPING", SHIPPING = "ORDER_SHIPPING",
            COMPLETE = "ORDER_COMPLETE", CANCELLED = "ORDER_CANCELLED";
    /** The SMS purpose of love pay codes, as the app sends it. */
    static final String SMS_LOVE_PAY = "13";
    static final String LOVING_CASH = "LOVING_CASH";
    /** The push's contentType of a request to pay for another (the app's IMClient). */
    static final int PAY_FOR_ANOTHER = 48;

    public static void register(StubServer s) {
        catalogue(s);
        cart(s);
        addresses(s);
        invoices(s);
        orders(s);
        lovePay(s);
    }

    // ------------------------------------------------------------------ catalogue

    private static void catalogue(StubServer s) {
        s.route("/apptv/product/findTyHealthProductList", r -> {
            String party = party(s, r);
            List<String> categories = r.str("categoryIds").isEmpty() ? null : Arrays.asList(r.str("categoryIds").split(","));
            JSONArray found = new JSONArray();
            for (JSONObject product : products(s, "products")) {
                if (categories == null || hasAny(product.getJSONArray("categoryIds"), categories)) found.add(HealthApi.device(s, productBean(s, product, party), party));
            }
            return page(found, r.integer("viewIndex", 1), r.integer("viewSize", 10));
        });
        s.route("/apptv/productListByCategory", r -> {
            String party = party(s, r);
            JSONArray found = new JSONArray();
            for (JSONObject product : all(s)) {
                boolean store = r.str("productStoreId").isEmpty() || r.str("productStoreId").equals(product.getString("productStoreId"));
                boolean category = r.str("categoryId").isEmpty() || product.getJSONArray("categoryIds").contains(r.str("categoryId"));
                if (store && category) found.add(productBean(s, product, party));
            }
            return page(found, r.integer("viewIndex", 1), r.integer("viewSize", 10));
        });
        s.route("/app/productDetail", r -> productBean(s, product(s, r.need("productId")), party(s, r)));
        s.route("/apptv/product/fav/createFav", r -> {
            String party = r.partyId();
            String productId = product(s, r.need("productId")).getString("productId");
            if (fav(s, party, productId) == null) {
                JSONObject fav = new JSONObject();
                fav.put("partyId", party);
                fav.put("productId", productId);
                s.store.insert("shop_favs", fav);
            }
            return null;
        });
        s.route("/apptv/product/fav/deleteFav", r -> {
            String party = r.partyId();
            String productId = r.need("productId");
            s.store.delete("shop_favs", row -> party.equals(row.getString("partyId")) && productId.equals(row.getString("productId")));
            return null;
        });
        // Coupons a user can claim for a product, or for the products of the cart.
        s.route("/apptv/voucher/findCanGetVoucherByProductId", r -> {
            String party = r.partyId();
            String productId = product(s, r.need("productId")).getString("productId");
            return couponLists(s, party, defines(s, productId), false);
        });
        s.route("/apptv/voucher/findCanGetVoucherByShoppingListId", r -> {
            String party = r.partyId();
            JSONArray defines = new JSONArray();
            for (JSONObject item : s.store.where("cart_items", row -> r.str("shoppingListId").equals(row.getString("shoppingListId")))) {
                for (Object define : defines(s, item.getString("productId"))) if (!defines.contains(define)) defines.add(define);
            }
            return couponLists(s, party, defines, false);
        });
        s.route("/apptv/voucher/getVoucherCard", r -> {
            String party = r.partyId();
            JSONObject define = define(s, r.need("voucherDefineId"));
            if (card(s, party, define.getString("voucherDefineId")) != null) throw new Fail("您已经领取过了");
            JSONObject card = new JSONObject();
            card.put("voucherCardId", s.store.newId());
            card.put("partyId", party);
            card.put("voucherDefineId", define.getString("voucherDefineId"));
            long now = System.currentTimeMillis();
            card.put("fromTime", now);
            card.put("thruTime", now + define.getLongValue("days") * 24L * 3600 * 1000);
            card.put("used", false);
            s.store.insert("voucher_cards", card);
            return card.getString("voucherCardId");
        });
        // The user's own cards; with selectedProducts, whether each can be used for them.
        s.route("/apptv/voucher/findMyVoucherCards", r -> couponLists(s, r.partyId(), null, true));
        s.route("/apptv/voucher/findMyVoucherCardsBySelectedProducts", r -> {
            String party = r.partyId();
            JSONArray selected = JSON.parseArray(r.need("selectedProducts"));
            JSONObject lists = couponLists(s, party, null, true);
            for (String key : new String[]{"couponList", "voucherList"}) {
                for (Object each : lists.getJSONArray(key)) {
                    JSONObject card = (JSONObject) each;
                    JSONObject define = define(s, card.getString("voucherDefineId"));
                    card.put("canUse", card.getBooleanValue("canUse") && fits(s, define, selected));
                }
            }
            return lists;
        });
    }

    /** A page of a list, in the shape ProductListContent reads. */
    private static JSONObject page(JSONArray list, int viewIndex, int viewSize) {
        JSONObject content = new JSONObject();
        content.put("dataList", Store.page(list, viewIndex, viewSize, 1));
        content.put("total", list.size());
        return content;
    }

    private static boolean hasAny(JSONArray values, List<String> wanted) {
        for (String one : wanted) if (values.contains(one.trim())) return true;
        return false;
    }

    private static List<JSONObject> products(StubServer s, String key) {
        List<JSONObject> list = new ArrayList<>();
        for (Object each : s.data.list("shop", key)) list.add((JSONObject) each);
        return list;
    }

    /** Every product that can be bought: goods and the love coins the member store sells. */
    private static List<JSONObject> all(StubServer s) {
        List<JSONObject> list = products(s, "products");
        list.addAll(products(s, "storeProducts"));
        return list;
    }

    private static JSONObject product(StubServer s, String productId) throws Fail {
        for (JSONObject product : all(s)) if (product.getString("productId").equals(productId)) return product;
        // The elderly mode's plans and course albums (part content's catalogue) are sold by the
        // members' centre.
        JSONObject content = (JSONObject) s.data.file("content");
        List<Object> sold = new ArrayList<>(content.getJSONObject("plans").getJSONArray("suits"));
        sold.addAll(content.getJSONObject("courses").getJSONArray("albums"));
        for (Object o : sold) {
            JSONObject suit = (JSONObject) o;
            boolean album = suit.containsKey("issueId");
            if (!suit.getString(album ? "issueId" : "suitId").equals(productId)) continue;
            JSONObject plan = new JSONObject();
            plan.put("productId", productId);
            plan.put("productName", suit.getString(album ? "name" : "suitName"));
            plan.put("pdtDesc", suit.getString(album ? "brief" : "suitDesc"));
            plan.put("salePrice", suit.getBigDecimal("price"));
            plan.put("orignalPrice", suit.getBigDecimal("price"));
            plan.put("categoryIds", new JSONArray());
            plan.put("productStoreId", "TyGeraStore");
            plan.put("inventoryCount", 999999);
            plan.put("image", album ? "content_course.png" : "product.png");
            return plan;
        }
        throw new Fail("商品不存在");
    }

    /** A product that buys love coins (it says how many), or null. */
    private static JSONObject loveCoin(StubServer s, String productId) {
        List<JSONObject> coins = products(s, "loveCoins");
        coins.addAll(products(s, "storeProducts"));
        for (JSONObject coin : coins) if (coin.getString("productId").equals(productId) && coin.containsKey("coins")) return coin;
        return null;
    }

    private static JSONObject store(StubServer s, String productStoreId) {
        for (Object each : s.data.list("shop", "stores")) {
            if (((JSONObject) each).getString("productStoreId").equals(productStoreId)) return (JSONObject) each;
        }
        return new JSONObject();
    }

    /** The session's party, or null when the request has no session (browsing logged out). */
    private static String party(StubServer s, Request r) {
        JSONObject account = s.store.session(r.str("sessionID"));
        return account == null ? null : account.getString("partyId");
    }

    /** How many of a product are left: the data file's count less what orders took. */
    static long stock(StubServer s, JSONObject product) {
        JSONObject row = s.store.find("shop_stock", "productId", product.getString("productId"));
        return row == null ? product.getLongValue("inventoryCount") : row.getLongValue("count");
    }

    private static void take(StubServer s, JSONObject product, long count) throws Fail {
        synchronized (s.store.table("shop_stock")) {
            long left = stock(s, product);
            if (count > left) throw new Fail(left == 0 ? "暂无库存" : "库存不足");
            JSONObject row = s.store.find("shop_stock", "productId", product.getString("productId"));
            if (row == null) {
                row = new JSONObject();
                row.put("productId", product.getString("productId"));
                s.store.insert("shop_stock", row);
            }
            row.put("count", left - count);
        }
    }

    private static void giveBack(StubServer s, String productId, long count) {
        JSONObject row = s.store.find("shop_stock", "productId", productId);
        if (row != null) row.put("count", row.getLongValue("count") + count);
    }

    private static String image(StubServer s, String file) {
        String key = "shop/" + file;
        if (s.store.file(key) == null) {
            try {
                s.store.putFile(key, Files.readAllBytes(Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), file)));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return s.base() + "/dl/" + key;
    }

    /** A product as ProductBean reads it, with the user's favourite flag and the coupon hint. */
    private static JSONObject productBean(StubServer s, JSONObject product, String party) {
        JSONObject bean = new JSONObject();
        bean.putAll(product);
        bean.remove("image");
        JSONObject store = store(s, product.getString("productStoreId"));
        bean.put("productStoreName", store.getString("productStoreName"));
        bean.put("geracomiuName", store.getString("productStoreName"));
        bean.put("geracomiuPhone", s.data.object("shop", "afterSaleRules").getString("receiverPhoneNumber"));
        bean.put("descriptionNoHtml", product.getString("description"));
        bean.put("longDescription", product.getString("description"));
        bean.put("imgUrl", new JSONArray(Arrays.asList((Object) image(s, product.getString("image")))));
        bean.put("inventoryCount", stock(s, product));
        bean.put("favFlag", party != null && fav(s, party, product.getString("productId")) != null);
        JSONArray defines = defines(s, product.getString("productId"));
        bean.put("promoFlag", !defines.isEmpty());
        bean.put("hasCoupon", !defines.isEmpty());
        bean.put("hasVoucher", !defines.isEmpty());
        if (!defines.isEmpty()) bean.put("couponCardDesc", ((JSONObject) defines.get(0)).getString("voucherTitle"));
        JSONObject express = s.data.object("shop", "express");
        bean.put("expressFeeDesc", "满" + express.getString("freeFrom") + "元包邮");
        bean.put("shareUrl", s.base() + "/app/productDetail?productId=" + product.getString("productId"));
        return bean;
    }

    private static JSONObject fav(StubServer s, String party, String productId) {
        return s.store.first("shop_favs", row -> party.equals(row.getString("partyId")) && productId.equals(row.getString("productId")));
    }

    /** The coupon and voucher kinds that apply to a product. */
    private static JSONArray defines(StubServer s, String productId) {
        JSONArray found = new JSONArray();
        for (Object each : s.data.list("shop", "vouchers")) {
            JSONObject define = (JSONObject) each;
            JSONArray only = define.getJSONArray("productIds");
            if (only == null || only.contains(productId)) found.add(define);
        }
        return found;
    }

    private static JSONObject define(StubServer s, String voucherDefineId) throws Fail {
        for (Object each : s.data.list("shop", "vouchers")) {
            if (((JSONObject) each).getString("voucherDefineId").equals(voucherDefineId)) return (JSONObject) each;
        }
        throw new Fail("卡券不存在");
    }

    private static JSONObject card(StubServer s, String party, String voucherDefineId) {
        return s.store.first("voucher_cards", row -> party.equals(row.getString("partyId")) && voucherDefineId.equals(row.getString("voucherDefineId")));
    }

    /**
     * ProductBean's couponList and voucherList: the kinds given (with haveFlag telling which the
     * user has), or with mine, the user's own cards (canUse while unused and in time).
     */
    private static JSONObject couponLists(StubServer s, String party, JSONArray defines, boolean mine) throws Fail {
        JSONArray coupons = new JSONArray(), vouchers = new JSONArray();
        List<JSONObject> rows = new ArrayList<>();
        if (mine) {
            rows = s.store.where("voucher_cards", row -> party.equals(row.getString("partyId")));
        } else {
            for (Object define : defines) {
                JSONObject card = card(s, party, ((JSONObject) define).getString("voucherDefineId"));
                JSONObject row = new JSONObject();
                row.put("voucherDefineId", ((JSONObject) define).getString("voucherDefineId"));
                if (card != null) row.putAll(card);
                row.put("haveFlag", card != null);
                rows.add(row);
            }
        }
        long now = System.currentTimeMillis();
        for (JSONObject row : rows) {
            JSONObject define = define(s, row.getString("voucherDefineId"));
            JSONObject coupon = new JSONObject();
            for (String key : new String[]{"voucherDefineId", "voucherEnumId", "voucherTitle", "promoMoneyDesc", "amout", "minProductPrice"}) {
                coupon.put(key, define.get(key));
            }
            coupon.put("voucherCardId", row.getString("voucherCardId"));
            coupon.put("haveFlag", mine || row.getBooleanValue("haveFlag"));
            coupon.put("fromTime", row.containsKey("fromTime") ? row.getLongValue("fromTime") : now);
            coupon.put("thruTime", row.containsKey("thruTime") ? row.getLongValue("thruTime") : now + define.getLongValue("days") * 24L * 3600 * 1000);
            coupon.put("canUse", !row.getBooleanValue("used") && row.getLongValue("thruTime") >= now);
            ("VOUCHER".equals(define.getString("voucherEnumId")) ? vouchers : coupons).add(coupon);
        }
        if (!coupons.isEmpty()) coupons.getJSONObject(0).put("topLine", true);
        if (!vouchers.isEmpty()) vouchers.getJSONObject(0).put("topLine", true);
        JSONObject content = new JSONObject();
        content.put("couponList", coupons);
        content.put("voucherList", vouchers);
        return content;
    }

    /** Whether a card's kind applies to the selected products and their sum reaches its minimum. */
    private static boolean fits(StubServer s, JSONObject define, JSONArray selected) throws Fail {
        JSONArray only = define.getJSONArray("productIds");
        BigDecimal sum = BigDecimal.ZERO;
        for (Object each : selected) {
            JSONObject line = (JSONObject) each;
            if (only != null && !only.contains(line.getString("productId"))) continue;
            sum = sum.add(price(s, line.getString("productId")).multiply(BigDecimal.valueOf(line.getLongValue("quantity"))));
        }
        return sum.signum() > 0 && sum.compareTo(define.getBigDecimal("minProductPrice")) >= 0;
    }

    private static BigDecimal price(StubServer s, String productId) throws Fail {
        JSONObject coin = loveCoin(s, productId);
        return (coin != null ? coin : product(s, productId)).getBigDecimal("salePrice");
    }

    // ------------------------------------------------------------------ cart

    private static void cart(StubServer s) {
        s.route("/app/shopping/findShoppingCarts", r -> {
            JSONObject content = new JSONObject();
            content.put("partyId", r.partyId());
            content.put("shoppingListId", shoppingList(s, r.partyId()));
            return content;
        });
        s.route("/app/shopping/findShoppingCartsProductCount", r -> {
            String party = party(s, r);
            int count = 0;
            if (party != null) for (JSONObject item : cartItems(s, party)) count += item.getIntValue("quantity");
            return count;
        });
        s.route("/app/shopping/buyProduct", r -> {
            String party = r.partyId();
            // Without a shopping list the product goes into the buyer's own.
            if (!r.str("shoppingListId").isEmpty() && !shoppingList(s, party).equals(r.str("shoppingListId"))) throw new Fail("购物车不存在");
            JSONObject product = product(s, r.need("productId"));
            String productId = product.getString("productId");
            JSONObject item = s.store.first("cart_items", row -> party.equals(row.getString("partyId")) && productId.equals(row.getString("productId")));
            int quantity = item == null ? 1 : item.getIntValue("quantity") + 1;
            if (quantity > stock(s, product)) throw new Fail(stock(s, product) == 0 ? "暂无库存" : "库存不足");
            if (item == null) {
                item = new JSONObject();
                item.put("shoppingListItemSeqId", s.store.newId());
                item.put("shoppingListId", shoppingList(s, party));
                item.put("partyId", party);
                item.put("productId", productId);
                s.store.insert("cart_items", item);
            }
            item.put("quantity", quantity);
            return null;
        });
        // Without a shopping list: every item in one list; with it: the items grouped by store.
        s.route("/app/shopping/shoppinglistItemsGroupByStore", r -> {
            List<JSONObject> items = cartItems(s, r.partyId());
            JSONArray flat = new JSONArray();
            for (JSONObject item : items) flat.add(shopCart(s, item));
            if (r.str("shoppingListId").isEmpty()) return flat;
            JSONArray stores = new JSONArray();
            for (Object each : flat) {
                JSONObject line = (JSONObject) each;
                JSONObject group = null;
                for (Object g : stores) if (((JSONObject) g).getString("productStoreId").equals(line.getString("productStoreId"))) group = (JSONObject) g;
                if (group == null) {
                    group = new JSONObject();
                    group.put("productStoreId", line.getString("productStoreId"));
                    group.put("productStoreName", line.getString("productStoreName"));
                    group.put("items", new JSONArray());
                    stores.add(group);
                }
                group.getJSONArray("items").add(line);
            }
            return stores;
        });
        s.route("/app/shopping/deleteShoppingItem", r -> {
            String party = r.partyId();
            String seq = r.need("shoppingListItemSeqId");
            if (s.store.delete("cart_items", row -> party.equals(row.getString("partyId")) && seq.equals(row.getString("shoppingListItemSeqId"))) == 0) {
                throw new Fail("商品不在购物车中");
            }
            return null;
        });
        s.route("/app/shopping/updateShoppingItemAccount", r -> {
            JSONObject item = cartItem(s, r.partyId(), r.need("shoppingListItemSeqId"));
            int quantity = r.integer("quantity", 0);
            if (quantity < 1) throw new Fail("数量不能少于1");
            if (quantity > stock(s, product(s, item.getString("productId")))) throw new Fail("库存不足");
            item.put("quantity", quantity);
            return null;
        });
    }

    /** The id of the user's shopping list, made on first use. */
    private static String shoppingList(StubServer s, String party) {
        synchronized (s.store.table("carts")) {
            JSONObject cart = s.store.find("carts", "partyId", party);
            if (cart == null) {
                cart = new JSONObject();
                cart.put("partyId", party);
                cart.put("shoppingListId", "SL" + s.store.newId());
                s.store.insert("carts", cart);
            }
            return cart.getString("shoppingListId");
        }
    }

    private static List<JSONObject> cartItems(StubServer s, String party) {
        return s.store.where("cart_items", row -> party.equals(row.getString("partyId")));
    }

    private static JSONObject cartItem(StubServer s, String party, String seq) throws Fail {
        JSONObject item = s.store.first("cart_items", row -> party.equals(row.getString("partyId")) && seq.equals(row.getString("shoppingListItemSeqId")));
        if (item == null) throw new Fail("商品不在购物车中");
        return item;
    }

    /** A cart item as ShopCart reads it. */
    private static JSONObject shopCart(StubServer s, JSONObject item) throws Fail {
        JSONObject product = product(s, item.getString("productId"));
        JSONObject line = new JSONObject();
        line.put("shoppingListId", item.getString("shoppingListId"));
        line.put("shoppingListItemSeqId", item.getString("shoppingListItemSeqId"));
        line.put("productId", product.getString("productId"));
        line.put("productName", product.getString("productName"));
        line.put("imgUrl", image(s, product.getString("image")));
        line.put("price", money(product.getBigDecimal("salePrice")));
        line.put("originalPrice", product.getBigDecimal("orignalPrice"));
        line.put("quantity", item.getString("quantity"));
        line.put("pdtDesc", product.getString("pdtDesc"));
        line.put("inventoryCount", stock(s, product));
        line.put("productStoreId", product.getString("productStoreId"));
        line.put("productStoreName", store(s, product.getString("productStoreId")).getString("productStoreName"));
        return line;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ------------------------------------------------------------------ delivery addresses

    private static void addresses(StubServer s) {
        s.route("/app/shopping/getShippingAddr", r -> {
            String party = r.partyId();
            JSONArray list = new JSONArray();
            list.addAll(s.store.where("shipping_addrs", row -> party.equals(row.getString("partyId"))));
            return list;
        });
        s.route("/app/shopping/addShippingAddr", r -> {
            String party = r.partyId();
            JSONObject address = JSON.parseObject(r.need("address"));
            JSONObject row = new JSONObject();
            row.put("partyId", party);
            row.put("contactMechId", s.store.newId());
            fill(s, row, address);
            boolean first = s.store.where("shipping_addrs", a -> party.equals(a.getString("partyId"))).isEmpty();
            s.store.insert("shipping_addrs", row);
            setDefault(s, party, row, r.bool("isDefault") || first);
            return row;
        });
        s.route("/app/shopping/updateShippingAddr", r -> {
            String party = r.partyId();
            JSONObject address = JSON.parseObject(r.need("postalAddress"));
            JSONObject row = address(s, party, address.getString("contactMechId"));
            fill(s, row, address);
            if (r.bool("isDefault")) setDefault(s, party, row, true);
            return row;
        });
        s.route("/app/shopping/deleteShippingAddr", r -> {
            String party = r.partyId();
            JSONObject row = address(s, party, r.need("contactMechId"));
            s.store.delete("shipping_addrs", a -> a == row);
            List<JSONObject> left = s.store.where("shipping_addrs", a -> party.equals(a.getString("partyId")));
            if (row.getBooleanValue("defaultShipAddr") && !left.isEmpty()) setDefault(s, party, left.get(0), true);
            return null;
        });
        // The default address with its receiver, as DeliveryBean reads it; empty ids without one.
        s.route("/app/shopping/getShippingInfo", r -> {
            String party = r.partyId();
            JSONObject row = s.store.first("shipping_addrs", a -> party.equals(a.getString("partyId")) && a.getBooleanValue("defaultShipAddr"));
            JSONObject content = new JSONObject();
            JSONObject phone = new JSONObject();
            JSONObject addr = new JSONObject();
            addr.put("contactMechId", "");
            if (row != null) {
                content.put("customerName", row.getString("toName"));
                phone.put("contactMechId", row.getString("contactMechId"));
                phone.put("contactNumber", row.getString("address2"));
                addr.putAll(row);
            }
            content.put("contactPhone", phone);
            content.put("shippingAddr", addr);
            return content;
        });
    }

    private static JSONObject address(StubServer s, String party, String contactMechId) throws Fail {
        JSONObject row = s.store.first("shipping_addrs", a -> party.equals(a.getString("partyId")) && String.valueOf(contactMechId).equals(a.getString("contactMechId")));
        if (row == null) throw new Fail("地址不存在");
        return row;
    }

    /** Copies the posted address (PostalAddress) into the row; the region ids stand as their text. */
    private static void fill(StubServer s, JSONObject row, JSONObject address) throws Fail {
        for (String key : new String[]{"toName", "address2", "address1", "stateProvinceGeoId", "city", "countyGeoId"}) {
            String value = address.getString(key);
            if (value == null || value.trim().isEmpty()) throw new Fail("地址不完整");
            row.put(key, value.trim());
        }
        row.put("stateProvinceGeoText", geoName(s, row.getString("stateProvinceGeoId")));
        row.put("cityText", geoName(s, row.getString("city")));
        row.put("countyGeoText", geoName(s, row.getString("countyGeoId")));
        row.put("addressDesc", row.getString("stateProvinceGeoText") + row.getString("cityText") + row.getString("countyGeoText") + row.getString("address1"));
    }

    /** The name of a region id from the regions the stand-in serves (the services part's data). */
    private static String geoName(StubServer s, String geoId) {
        try {
            String name = findGeo(s.data.list("services", "provinces"), geoId);
            if (name != null) return name;
        } catch (IllegalStateException e) {
            // No region data: the id stands for itself.
        }
        return geoId;
    }

    private static String findGeo(JSONArray regions, String geoId) {
        if (regions == null) return null;
        for (Object each : regions) {
            JSONObject region = (JSONObject) each;
            if (geoId.equals(region.getString("id"))) return region.getString("name");
            String found = findGeo(region.getJSONArray("childList"), geoId);
            if (found != null) return found;
        }
        return null;
    }

    private static void setDefault(StubServer s, String party, JSONObject row, boolean isDefault) {
        if (!isDefault) {
            row.put("defaultShipAddr", false);
            return;
        }
        for (JSONObject other : s.store.where("shipping_addrs", a -> party.equals(a.getString("partyId")))) {
            other.put("defaultShipAddr", other == row);
        }
    }

    // ------------------------------------------------------------------ invoices

    private static void invoices(StubServer s) {
        s.route("/apptv/order2/findInvoiceContentTypes", r -> s.data.list("shop", "invoiceContentTypes"));
        s.route("/apptv/order2/findMyOrderInvoice", r -> {
            String party = r.partyId();
            JSONArray list = new JSONArray();
            list.addAll(s.store.where("invoices", row -> party.equals(row.getString("partyId"))));
            return list;
        });
        s.route("/apptv/order2/createOrUpdateOrderInvoice", r -> {
            String party = r.partyId();
            JSONObject invoice = JSON.parseObject(r.need("invoice"));
            JSONObject row = invoice.getString("invoiceId") == null ? null : invoice(s, party, invoice.getString("invoiceId"));
            if (row == null) {
                row = new JSONObject();
                row.put("invoiceId", s.store.newId());
                row.put("partyId", party);
                s.store.insert("invoices", row);
            }
            for (String key : invoice.keySet()) if (!key.equals("invoiceId") && !key.equals("partyId")) row.put(key, invoice.get(key));
            return row;
        });
        s.route("/apptv/order2/deleteInvoice", r -> {
            String party = r.partyId();
            JSONObject row = invoice(s, party, r.need("invoiceId"));
            if (row == null) throw new Fail("发票不存在");
            s.store.delete("invoices", i -> i == row);
            return null;
        });
    }

    private static JSONObject invoice(StubServer s, String party, String invoiceId) {
        return s.store.first("invoices", row -> party.equals(row.getString("partyId")) && invoiceId.equals(row.getString("invoiceId")));
    }

    // ------------------------------------------------------------------ orders

    private static void orders(StubServer s) {
        s.route("/apptv/order2/calcSelectedProductsPrice", r -> {
            String party = r.partyId();
            JSONArray lines = new JSONArray();
            for (Object each : JSON.parseArray(r.need("selectedProducts"))) {
                JSONObject line = (JSONObject) each;
                JSONObject item = new JSONObject();
                item.put("productId", line.getString("productId"));
                item.put("productCount", line.getLongValue("quantity"));
                lines.add(item);
            }
            JSONObject prices = prices(s, party, lines, r.str("couponCardId"), r.str("voucherCardId"));
            prices.put("successStatusCode", true);
            return prices;
        });
        s.route("/app/shopping/createOrderFromShoppingList", r -> {
            String party = r.partyId();
            JSONArray seqs = JSON.parseArray(r.need("shoppingListItemSeqIds"));
            if (seqs.isEmpty()) throw new Fail("请选择商品");
            JSONArray lines = new JSONArray();
            for (Object seq : seqs) {
                JSONObject item = cartItem(s, party, String.valueOf(seq));
                JSONObject line = new JSONObject();
                line.put("productId", item.getString("productId"));
                line.put("productCount", item.getLongValue("quantity"));
                lines.add(line);
            }
            JSONObject order = createOrder(s, party, party, lines, r);
            s.store.delete("cart_items", row -> party.equals(row.getString("partyId")) && seqs.contains(row.getString("shoppingListItemSeqId")));
            return created(order);
        });
        s.route("/apptv/shopping/createOrderFromProductId", r -> {
            String party = r.partyId();
            // With payByOther, partyId is the relative asked to pay; else whom love coins are for.
            boolean byOther = r.bool("payByOther");
            String beneficiary = byOther || r.str("partyId").isEmpty() ? party : r.str("partyId");
            JSONObject line = new JSONObject();
            line.put("productId", r.need("productId"));
            line.put("productCount", r.integer("quantity", 1));
            JSONObject order = createOrder(s, party, beneficiary, new JSONArray(Arrays.asList((Object) line)), r);
            if (byOther) {
                String payer = r.need("partyId");
                order.put("payerPartyId", payer);
                // The relative asked to pay gets the request (the app's SendToChildrenPayResponse).
                JSONObject asker = MessagesApi.person(s, party);
                JSONObject request = new JSONObject().fluentPut("tvName", MessagesApi.name(asker)).fluentPut("orderId", order.getString("orderId"))
                        .fluentPut("productId", line.getString("productId")).fluentPut("imgUrl", asker.getString("profileImgUrl"))
                        .fluentPut("productDetail", productBean(s, product(s, line.getString("productId")), payer));
                s.push.send(payer, MessagesApi.push(s, MessagesApi.SYSTEM_P2P_NOTIFY, PAY_FOR_ANOTHER, request.toJSONString(), party,
                        System.currentTimeMillis()));
            }
            return created(order);
        });
        // The signed order for Alipay, or the fields of a WeChat pay request. Neither pays here.
        // Love money is taken from the wallet (a relative's purchase request pays so, with no
        // password step).
        s.route("/app/shopping/payMoney", r -> {
            String way = r.need("payWay");
            // The older psychology flow (PsyApplyActivity) pays its service order here too; with
            // love money it pays next by payByVirtualMoney, with the password.
            if (s.store.find(ServicesApi.ORDERS, "orderId", r.need("orderId")) != null) {
                JSONObject order = ServicesApi.unpaid(s, r, r.need("orderId"));
                return LOVING_CASH.equals(way) ? new JSONObject().fluentPut("orderId", order.getString("orderId"))
                        : ServicesApi.payment(order.getString("orderId"), order.getDoubleValue("finalAmount"), way);
            }
            JSONObject order = payable(s, r.partyId(), r.need("orderId"));
            if (!CREATED.equals(order.getString("statusId"))) throw new Fail("订单不能支付");
            JSONObject pay = new JSONObject();
            pay.put("orderId", order.getString("orderId"));
            if ("WECHAT".equals(way)) {
                pay.put("appid", "YOUR_WX_APP_ID");
                pay.put("partnerid", "stub");
                pay.put("prepayid", "wx" + order.getString("orderId"));
                pay.put("packageName", "Sign=WXPay");
                pay.put("noncestr", s.store.newId());
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is the hexadecimal String hash of the order id joined with the nonce.
                // WeChat Pay instead signs the request fields with the merchant's key. The
                // prepayid above is also built from the order id here, while WeChat Pay issues it
                // from a unified order call.
                pay.put("sign", Integer.toHexString((order.getString("orderId") + pay.getString("noncestr")).hashCode()));
            } else if ("ALIPAY".equals(way)) {
                // This order string holds only the trade number, the amount and the subject, with
                // no app id, no biz_content and no signature. Alipay's app payment expects a
                // signed order string carrying those fields.
                pay.put("orderInfoSign", "out_trade_no=" + order.getString("orderId") + "&total_amount="
                        + order.getJSONObject("priceInfo").getString("finalPayPrice") + "&subject=" + order.getString("title"));
            } else if (LOVING_CASH.equals(way)) {
                debit(s, r.partyId(), order.getJSONObject("priceInfo").getBigDecimal("finalPayPrice"), order.getString("title"));
                paid(s, order, LOVING_CASH);
            } else {
                throw new Fail("不支持的支付方式");
            }
            order.put("paymentMethod", way);
            return pay;
        });
        s.route("/apptv/payment/status/query", r -> {
            JSONObject order = payable(s, r.partyId(), r.need("orderId"));
            JSONObject content = new JSONObject();
            content.put("orderId", order.getString("orderId"));
            content.put("paySuccess", order.getLongValue("paidTime") > 0);
            return content;
        });
        s.route("/apptv/service/order/payByVirtualMoney", r -> {
            JSONObject account = r.user();
            String party = account.getString("partyId");
            String orderId = r.need("orderId");
            // Service orders (ServicesApi) are paid with love money here too.
            boolean service = s.store.find(ServicesApi.ORDERS, "orderId", orderId) != null;
            JSONObject order = service ? ServicesApi.unpaid(s, r, orderId) : payable(s, party, orderId);
            if (!service && !CREATED.equals(order.getString("statusId"))) throw new Fail("订单不能支付");
            JSONObject love = loveAccount(s, party);
            if (!love.getBooleanValue("opened")) throw new Fail("未开通爱心支付");
            if (mobileChanged(s, account, love)) throw new Fail("请先验证手机号");
            if (!r.need("payPassword").equals(love.getString("payPassword"))) throw new Fail("支付密码错误");
            if (service) {
                debit(s, party, order.getBigDecimal("finalAmount"), ServicesApi.service(s, order.getString("serviceId")).getString("serviceName"));
                order.put("payStatus", "ORDER_PAY_FINISHED");
                order.put("payWay", LOVING_CASH);
                return null;
            }
            BigDecimal price = order.getJSONObject("priceInfo").getBigDecimal("finalPayPrice");
            debit(s, party, price, order.getString("title"));
            paid(s, order, LOVING_CASH);
            return null;
        });
        s.route("/apptv/payment/order/detail", r -> {
            JSONObject order = payable(s, r.partyId(), r.need("orderId"));
            JSONObject content = new JSONObject();
            content.put("orderId", order.getString("orderId"));
            content.put("statusId", order.getString("statusId"));
            JSONArray items = new JSONArray();
            for (Object each : order.getJSONArray("items")) {
                JSONObject item = (JSONObject) each;
                JSONObject line = new JSONObject();
                line.put("shoppingListItemSeqId", item.getString("orderItemSeqId"));
                line.put("productId", item.getString("productId"));
                line.put("productName", item.getString("productName"));
                line.put("imgUrl", item.getJSONArray("imageUrl").getString(0));
                line.put("price", money(item.getBigDecimal("productPrice")));
                line.put("originalPrice", item.getBigDecimal("originalPrice"));
                line.put("quantity", item.getString("productCount"));
                line.put("pdtDesc", item.getString("pdtDesc"));
                line.put("productStoreId", item.getString("productStoreId"));
                line.put("productStoreName", item.getString("productStoreName"));
                items.add(line);
            }
            content.put("orderItems", items);
            return content;
        });
        s.route("/app/shopping/myOrderListByStatus", r -> orderList(s, r));
        s.route("/app/shopping/myProductOrders", r -> orderList(s, r));
        s.route("/apptv/order2/findOrderDetail", r -> orderDetail(s, order(s, r.partyId(), r.need("orderId"))));
        s.route("/apptv/order2/getNoInfoList", r -> {
            JSONArray reasons = s.data.object("shop", "reasons").getJSONArray(r.need("type"));
            if (reasons == null) throw new Fail("没有该类原因");
            return reasons;
        });
        s.route("/app/shopping/cancelOrder", r -> {
            String party = r.partyId();
            JSONObject order = order(s, party, r.need("orderId"));
            String status = order.getString("statusId");
            if (!CREATED.equals(status) && !PRE_SHIPPING.equals(status)) throw new Fail("订单不能取消");
            if (r.str("enumId").isEmpty() && r.str("reason").isEmpty()) throw new Fail("请选择取消原因");
            order.put("cancelReason", reason(s, "CANCEL_OD_REASON", r.str("enumId"), r.str("reason")));
            if (PRE_SHIPPING.equals(status) && LOVING_CASH.equals(order.getString("paymentMethod"))) {
                credit(s, party, order.getJSONObject("priceInfo").getBigDecimal("finalPayPrice"), "退款：" + order.getString("title"));
            }
            for (Object each : order.getJSONArray("items")) {
                JSONObject item = (JSONObject) each;
                giveBack(s, item.getString("productId"), item.getLongValue("productCount"));
            }
            order.put("statusId", CANCELLED);
            return null;
        });
        s.route("/apptv/order2/completeOrder", r -> {
            JSONObject order = order(s, r.partyId(), r.need("orderId"));
            if (!SHIPPING.equals(order.getString("statusId"))) throw new Fail("订单还没有发货");
            JSONObject ship = order.getJSONObject("ship");
            if (ship != null) {
                JSONArray steps = new JSONArray();
                steps.add(step("已签收", System.currentTimeMillis()));
                steps.addAll(ship.getJSONArray("processItems"));
                ship.put("processItems", steps);
                ship.put("signInFlag", true);
            }
            order.put("statusId", COMPLETE);
            return null;
        });
        s.route("/app/shopping/deleteOrder", r -> {
            String party = r.partyId();
            JSONObject order = order(s, party, r.need("orderId"));
            if (!CANCELLED.equals(order.getString("statusId")) && !COMPLETE.equals(order.getString("statusId"))) throw new Fail("订单不能删除");
            s.store.delete("orders", row -> row == order);
            return null;
        });
        s.route("/apptv/order2/applyRefundOrder", r -> afterSale(s, r, "refundStatus"));
        s.route("/apptv/order2/changeProduct", r -> afterSale(s, r, "changeStatus"));
        s.route("/apptv/qbsyscfg/findAfterSaleRules", r -> s.data.object("shop", "afterSaleRules"));
        s.route("/apptv/order2/findOrderShipProcess", r -> {
            JSONObject order = order(s, r.partyId(), r.need("orderId"));
            JSONObject ship = order.getJSONObject("ship");
            if (ship == null) throw new Fail("订单还没有发货");
            return ship;
        });
    }

    /**
     * Makes an order of the lines ({productId, productCount}) for the buyer; love coins go to
     * the beneficiary. Goods take stock and need the buyer's address; cards are checked and used.
     */
    private static JSONObject createOrder(StubServer s, String party, String beneficiary, JSONArray lines, Request r) throws Fail {
        String first = ((JSONObject) lines.get(0)).getString("productId");
        JSONObject coin = loveCoin(s, first);
        JSONObject order = new JSONObject();
        order.put("orderId", "OD" + s.store.newId());
        order.put("orderNo", order.getString("orderId"));
        order.put("partyId", party);
        order.put("beneficiaryPartyId", beneficiary);
        order.put("statusId", CREATED);
        order.put("createdTime", System.currentTimeMillis());
        order.put("kind", coin != null ? "LOVE_COIN" : "GOODS");
        JSONArray items = new JSONArray();
        if (coin != null) {
            JSONObject item = new JSONObject();
            item.put("orderItemSeqId", "1");
            item.put("productId", coin.getString("productId"));
            String title = coin.containsKey("title") ? coin.getString("title") : coin.getString("productName");
            item.put("productName", title);
            item.put("productPrice", coin.getBigDecimal("salePrice"));
            item.put("originalPrice", coin.getBigDecimal("salePrice"));
            item.put("productCount", ((JSONObject) lines.get(0)).getLongValue("productCount"));
            if (item.getLongValue("productCount") < 1) throw new Fail("数量不能少于1");
            item.put("coins", coin.getLongValue("coins"));
            item.put("imageUrl", new JSONArray(Arrays.asList((Object) image(s, "product.png"))));
            items.add(item);
            order.put("title", title);
        } else {
            boolean ships = false;
            for (Object each : lines) {
                JSONObject line = (JSONObject) each;
                JSONObject product = product(s, line.getString("productId"));
                long count = line.getLongValue("productCount");
                if (count < 1) throw new Fail("数量不能少于1");
                if (count > stock(s, product)) throw new Fail(stock(s, product) == 0 ? "暂无库存" : "库存不足");
                ships |= product.getJSONArray("categoryIds").size() > 0 && !"TyGeraStore".equals(product.getString("productStoreId"));
                JSONObject item = new JSONObject();
                item.put("orderItemSeqId", String.valueOf(items.size() + 1));
                item.put("productId", product.getString("productId"));
                item.put("productName", product.getString("productName"));
                item.put("productPrice", product.getBigDecimal("salePrice"));
                item.put("originalPrice", product.getBigDecimal("orignalPrice"));
                item.put("productCount", count);
                item.put("pdtDesc", product.getString("pdtDesc"));
                item.put("productStoreId", product.getString("productStoreId"));
                item.put("productStoreName", store(s, product.getString("productStoreId")).getString("productStoreName"));
                item.put("imageUrl", new JSONArray(Arrays.asList((Object) image(s, product.getString("image")))));
                item.put("canRefund", true);
                item.put("canChange", true);
                items.add(item);
            }
            if (ships) {
                JSONObject address = s.store.first("shipping_addrs", a -> party.equals(a.getString("partyId")) && (r.str("contactMechId").isEmpty()
                        ? a.getBooleanValue("defaultShipAddr") : r.str("contactMechId").equals(a.getString("contactMechId"))));
                if (address == null) throw new Fail("请添加收货地址");
                order.put("shipReceiverName", address.getString("toName"));
                order.put("shipReceiverPhoneNumber", address.getString("address2"));
                order.put("shipReceiverAddress", address.getString("addressDesc"));
            }
            for (Object each : items) {
                JSONObject item = (JSONObject) each;
                take(s, product(s, item.getString("productId")), item.getLongValue("productCount"));
            }
            order.put("title", ((JSONObject) items.get(0)).getString("productName") + (items.size() > 1 ? "等" + items.size() + "件商品" : ""));
        }
        order.put("items", items);
        String invoiceId = r.str("invoiceId");
        if (!invoiceId.isEmpty()) {
            JSONObject invoice = invoice(s, party, invoiceId);
            if (invoice == null) throw new Fail("发票不存在");
            order.put("invoiceId", invoiceId);
        }
        // A love-coin recharge sends its invoice details along (LovePay_InvoiceInformation).
        if (!r.str("invoice").isEmpty()) order.put("invoice", JSON.parseObject(r.str("invoice")));
        JSONObject prices = prices(s, party, items, r.str("couponCardId"), r.str("voucherCardId"));
        order.put("priceInfo", prices);
        for (String key : new String[]{"couponCardId", "voucherCardId"}) {
            if (r.str(key).isEmpty()) continue;
            JSONObject card = s.store.find("voucher_cards", "voucherCardId", r.str(key));
            card.put("used", true);
            order.put(key, r.str(key));
        }
        s.store.insert("orders", order);
        return order;
    }

    /** What an order of these items costs: goods, freight, the cards' discounts, and the sum. */
    private static JSONObject prices(StubServer s, String party, JSONArray items, String couponCardId, String voucherCardId) throws Fail {
        BigDecimal goods = BigDecimal.ZERO;
        JSONArray selected = new JSONArray();
        boolean coins = false;
        for (Object each : items) {
            JSONObject item = (JSONObject) each;
            goods = goods.add(price(s, item.getString("productId")).multiply(BigDecimal.valueOf(item.getLongValue("productCount"))));
            JSONObject line = new JSONObject();
            line.put("productId", item.getString("productId"));
            line.put("quantity", item.getLongValue("productCount"));
            selected.add(line);
            // Love coins, and the plans and albums of the members' centre, are not sent by post.
            coins |= loveCoin(s, item.getString("productId")) != null
                    || "TyGeraStore".equals(product(s, item.getString("productId")).getString("productStoreId"));
        }
        JSONObject express = s.data.object("shop", "express");
        BigDecimal freight = coins || goods.compareTo(express.getBigDecimal("freeFrom")) >= 0 ? BigDecimal.ZERO : express.getBigDecimal("price");
        BigDecimal coupon = discount(s, party, couponCardId, selected);
        BigDecimal voucher = discount(s, party, voucherCardId, selected);
        BigDecimal sum = goods.add(freight).subtract(coupon).subtract(voucher).max(BigDecimal.ZERO);
        JSONObject prices = new JSONObject();
        prices.put("productsPrice", goods);
        prices.put("expressPrice", freight);
        prices.put("couponPrice", coupon);
        prices.put("voucherPrice", voucher);
        prices.put("finalPayPrice", sum.setScale(2, RoundingMode.HALF_UP));
        prices.put("couponCardUsed", coupon.signum() > 0);
        prices.put("voucherCardUsed", voucher.signum() > 0);
        return prices;
    }

    private static BigDecimal discount(StubServer s, String party, String voucherCardId, JSONArray selected) throws Fail {
        if (voucherCardId == null || voucherCardId.isEmpty()) return BigDecimal.ZERO;
        JSONObject card = s.store.first("voucher_cards", row -> party.equals(row.getString("partyId")) && voucherCardId.equals(row.getString("voucherCardId")));
        if (card == null || card.getBooleanValue("used") || card.getLongValue("thruTime") < System.currentTimeMillis()) throw new Fail("卡券不可用");
        JSONObject define = define(s, card.getString("voucherDefineId"));
        if (!fits(s, define, selected)) throw new Fail("卡券不可用");
        return define.getBigDecimal("amout");
    }

    private static JSONObject created(JSONObject order) {
        JSONObject header = new JSONObject();
        header.put("orderId", order.getString("orderId"));
        JSONObject detail = new JSONObject();
        detail.put("orderHeader", header);
        JSONObject content = new JSONObject();
        content.put("orderDetail", detail);
        return content;
    }

    /** An order the party may see and pay: its own, or one a relative asked it to pay. */
    private static JSONObject payable(StubServer s, String party, String orderId) throws Fail {
        JSONObject order = s.store.first("orders", row -> orderId.equals(row.getString("orderId"))
                && (party.equals(row.getString("partyId")) || party.equals(row.getString("payerPartyId"))));
        if (order == null) throw new Fail("订单不存在");
        return order;
    }

    private static JSONObject order(StubServer s, String party, String orderId) throws Fail {
        JSONObject order = s.store.first("orders", row -> orderId.equals(row.getString("orderId")) && party.equals(row.getString("partyId")));
        if (order == null) throw new Fail("订单不存在");
        return order;
    }

    /** An order is paid: goods wait for shipping; love coins reach the beneficiary at once. */
    private static void paid(StubServer s, JSONObject order, String way) {
        order.put("paidTime", System.currentTimeMillis());
        order.put("paymentMethod", way);
        if ("LOVE_COIN".equals(order.getString("kind"))) {
            JSONObject item = order.getJSONArray("items").getJSONObject(0);
            credit(s, order.getString("beneficiaryPartyId"), BigDecimal.valueOf(item.getLongValue("coins") * item.getLongValue("productCount")), order.getString("title"));
            order.put("statusId", COMPLETE);
        } else {
            order.put("statusId", PRE_SHIPPING);
        }
    }

    private static String statusName(String status) {
        switch (status) {
            case CREATED:
                return "待付款";
            case PRE_SHIPPING:
                return "待发货";
            case SHIPPING:
                return "待收货";
            case COMPLETE:
                return "已完成";
            default:
                return "已取消";
        }
    }

    private static String payName(String way) {
        if (way == null) return null;
        switch (way) {
            case "ALIPAY":
                return "支付宝";
            case "WECHAT":
                return "微信支付";
            default:
                return "爱心币支付";
        }
    }

    /** A page of the user's orders of a status ("ALL" or empty for all), newest first. */
    private static JSONObject orderList(StubServer s, Request r) throws Fail {
        String party = r.partyId();
        String status = r.str("statusId");
        List<JSONObject> rows = s.store.where("orders", row -> party.equals(row.getString("partyId"))
                && (status.isEmpty() || "ALL".equals(status) || status.equals(row.getString("statusId"))));
        java.util.Collections.reverse(rows);
        JSONArray list = new JSONArray();
        for (JSONObject order : Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 10), 1)) {
            JSONObject bean = new JSONObject();
            bean.put("orderId", order.getString("orderId"));
            bean.put("orderNo", order.getString("orderNo"));
            bean.put("statusId", order.getString("statusId"));
            bean.put("statuDescription", statusName(order.getString("statusId")));
            bean.put("totalPrice", order.getJSONObject("priceInfo").getBigDecimal("finalPayPrice"));
            bean.put("shipReceiverAddress", order.getString("shipReceiverAddress"));
            JSONObject detail = orderDetail(s, order);
            bean.put("canCancel", detail.getBooleanValue("canCancel"));
            bean.put("canComplete", detail.getBooleanValue("canComplete"));
            bean.put("canDelete", detail.getBooleanValue("canDelete"));
            bean.put("serviceList", detail.getJSONArray("orderItemList"));
            int count = 0;
            for (Object item : order.getJSONArray("items")) count += ((JSONObject) item).getIntValue("productCount");
            bean.put("productCount", count);
            list.add(bean);
        }
        JSONObject content = new JSONObject();
        content.put("dataList", list);
        content.put("total", rows.size());
        return content;
    }

    /** An order as FindOrderDetailResponse.Content reads it. */
    private static JSONObject orderDetail(StubServer s, JSONObject order) {
        String status = order.getString("statusId");
        JSONObject detail = new JSONObject();
        for (String key : new String[]{"orderId", "statusId", "createdTime", "shipReceiverName", "shipReceiverPhoneNumber", "shipReceiverAddress", "priceInfo"}) {
            detail.put(key, order.get(key));
        }
        detail.put("statuDescription", statusName(status));
        detail.put("paymentMethodName", payName(order.getString("paymentMethod")));
        if (order.getString("invoiceId") != null) {
            JSONObject invoice = invoice(s, order.getString("partyId"), order.getString("invoiceId"));
            if (invoice != null) {
                JSONObject info = new JSONObject();
                info.put("invoiceMediaTypeName", "INVOICE_MT_PAPER".equals(invoice.getString("invoiceMediaType")) ? "纸质发票" : "电子发票");
                for (Object type : s.data.list("shop", "invoiceContentTypes")) {
                    JSONObject kind = (JSONObject) type;
                    if (kind.getString("enumId").equals(invoice.getString("invoiceContentType"))) info.put("invoiceTypeName", kind.getString("invoiceTypeName"));
                }
                info.put("description", "INVOICE_T_PERSON".equals(invoice.getString("invoiceType")) ? invoice.getString("receiverName") : invoice.getString("companyName"));
                detail.put("invoiceInfo", info);
            }
        }
        JSONArray items = new JSONArray();
        boolean received = SHIPPING.equals(status) || COMPLETE.equals(status);
        for (Object each : order.getJSONArray("items")) {
            JSONObject item = new JSONObject();
            item.putAll((JSONObject) each);
            item.put("orderId", order.getString("orderId"));
            item.put("title", item.getString("productName"));
            item.put("actualPrice", item.getBigDecimal("productPrice"));
            item.put("itemStatus", itemStatus(status));
            item.put("totalCost", item.getBigDecimal("productPrice").multiply(item.getBigDecimal("productCount")));
            item.put("customerName", order.getString("shipReceiverName"));
            item.put("customerPhone", order.getString("shipReceiverPhoneNumber"));
            item.put("customerAddress", order.getString("shipReceiverAddress"));
            item.put("canRefund", received && item.getBooleanValue("canRefund") && !item.getBooleanValue("refundStatus") && !item.getBooleanValue("changeStatus"));
            item.put("canChange", received && item.getBooleanValue("canChange") && !item.getBooleanValue("refundStatus") && !item.getBooleanValue("changeStatus"));
            items.add(item);
        }
        detail.put("orderItemList", items);
        detail.put("canCancel", CREATED.equals(status) || PRE_SHIPPING.equals(status));
        detail.put("canPay", CREATED.equals(status));
        detail.put("canComplete", SHIPPING.equals(status));
        detail.put("canDelete", CANCELLED.equals(status) || COMPLETE.equals(status));
        detail.put("canSeeShipProcess", order.getJSONObject("ship") != null);
        return detail;
    }

    /** An order item's state as the order screen reads it. */
    private static String itemStatus(String status) {
        switch (status) {
            case CREATED:
                return "OIS_NO_PAY";
            case PRE_SHIPPING:
                return "OIS_PAY_NOSEND";
            case SHIPPING:
                return "OIS_SENT";
            case COMPLETE:
                return "OIS_COMPLETE";
            default:
                return "OIS_CANCELLED";
        }
    }

    private static String reason(StubServer s, String type, String enumId, String text) {
        for (Object each : s.data.object("shop", "reasons").getJSONArray(type)) {
            JSONObject reason = (JSONObject) each;
            if (reason.getString("enumId").equals(enumId)) return text.isEmpty() ? reason.getString("description") : reason.getString("description") + "：" + text;
        }
        return text;
    }

    /** A refund or exchange of a received order item: the item is marked and its reason kept. */
    private static Object afterSale(StubServer s, Request r, String flag) throws Fail {
        JSONObject order = order(s, r.partyId(), r.need("orderId"));
        if (!SHIPPING.equals(order.getString("statusId")) && !COMPLETE.equals(order.getString("statusId"))) throw new Fail("订单还没有发货");
        if (r.str("enumId").isEmpty() && r.str("reason").isEmpty()) throw new Fail("请选择原因");
        for (Object each : order.getJSONArray("items")) {
            JSONObject item = (JSONObject) each;
            if (!item.getString("orderItemSeqId").equals(r.need("orderItemSeqId"))) continue;
            if (item.getBooleanValue("refundStatus") || item.getBooleanValue("changeStatus")) throw new Fail("已经申请过了");
            item.put(flag, true);
            item.put("refundReasonDesc", reason(s, "CHANGE_OD_REASON", r.str("enumId"), r.str("reason")));
            if ("refundStatus".equals(flag)) item.put("refundPrice", item.getBigDecimal("productPrice").multiply(item.getBigDecimal("productCount")));
            item.put("itemStatusName", "refundStatus".equals(flag) ? "退款中" : "换货中");
            return null;
        }
        throw new Fail("订单中没有该商品");
    }

    static JSONObject step(String desc, long time) {
        JSONObject step = new JSONObject();
        step.put("processDesc", desc);
        step.put("processTime", time);
        return step;
    }

    // ------------------------------------------------------------------ love pay

    private static void lovePay(StubServer s) {
        s.route("/apptv/payment/balance/query", r -> {
            JSONObject account = r.user();
            JSONObject love = loveAccount(s, account.getString("partyId"));
            JSONObject content = new JSONObject();
            content.put("lovingCash", love.getBigDecimal("balance"));
            content.put("lovingCashAvailable", love.getBigDecimal("balance"));
            content.put("goverGrantCash", BigDecimal.ZERO);
            content.put("goverGrantCashAvailable", BigDecimal.ZERO);
            content.put("oldAgePension", BigDecimal.ZERO);
            content.put("oldAgePensionAvailable", BigDecimal.ZERO);
            content.put("lovingPayPasswordSetFlag", String.valueOf(love.getBooleanValue("opened")));
            content.put("lovingPayMobileChanged", String.valueOf(mobileChanged(s, account, love)));
            return content;
        });
        // The code was checked by the screen before (sms/check), so it is taken as checked once.
        s.route("/apptv/payment/lovingpay/openLovingPayAndSetPayPassword", r -> {
            JSONObject account = r.user();
            String password = r.need("payPassword");
            if (!password.matches("\\d{6}")) throw new Fail("密码必须为六位数字");
            String mobile = account.getString("userLoginId");
            String code = r.need("validateCode");
            if (!s.sms.wasChecked(mobile, SMS_LOVE_PAY, code) && !s.sms.check(mobile, SMS_LOVE_PAY, code)) throw new Fail("验证码错误");
            JSONObject love = loveAccount(s, account.getString("partyId"));
            love.put("opened", true);
            love.put("payPassword", password);
            love.put("mobile", mobile);
            return null;
        });
        s.route("/apptv/payment/lovingpay/changeLovingPayPassword", r -> {
            JSONObject account = r.user();
            JSONObject love = loveAccount(s, account.getString("partyId"));
            if (!love.getBooleanValue("opened")) throw new Fail("未开通爱心支付");
            String password = r.need("password");
            if (!password.matches("\\d{6}")) throw new Fail("密码必须为六位数字");
            if (!s.sms.check(account.getString("userLoginId"), SMS_LOVE_PAY, r.need("validateCode"))) throw new Fail("验证码错误");
            love.put("payPassword", password);
            return null;
        });
        // After the account's phone number changed, a code sent to the new number confirms it.
        s.route("/apptv/payment/lovingpay/reValidateMobile", r -> {
            JSONObject account = r.user();
            JSONObject love = loveAccount(s, account.getString("partyId"));
            if (!s.sms.check(account.getString("userLoginId"), SMS_LOVE_PAY, r.need("validateCode"))) throw new Fail("验证码错误");
            love.put("mobile", account.getString("userLoginId"));
            return null;
        });
        s.route("/apptv/payment/lovingpay/lovingPayQA", r -> s.data.object("shop", "lovingPayQA"));
        s.route("/apptv/payment/lovingpay/lovingPayChargeProducts", r -> s.data.list("shop", "loveCoins"));
        // Records of the user: type DEPOSIT (in), WITHDRAWAL (out) or empty (all), newest first.
        s.route("/apptv/payment/lovecash/userecord", r -> {
            String party = r.partyId();
            String type = r.str("type");
            List<JSONObject> rows = s.store.where("love_records", row -> party.equals(row.getString("partyId"))
                    && (type.isEmpty() || type.equals(row.getString("type"))));
            java.util.Collections.reverse(rows);
            int pageSize = Math.max(1, r.integer("pageSize", 10));
            JSONArray page = new JSONArray();
            for (JSONObject row : Store.page(rows, r.integer("pageIndex", 1), pageSize, 1)) {
                JSONObject record = new JSONObject();
                record.put("productName", row.getString("productName"));
                record.put("amount", row.getBigDecimal("amount"));
                record.put("type", row.getString("type"));
                record.put("time", row.getLongValue("time"));
                page.add(record);
            }
            JSONObject pageData = new JSONObject();
            pageData.put("listSize", rows.size());
            pageData.put("pageCount", (rows.size() + pageSize - 1) / pageSize);
            pageData.put("dataList", page);
            JSONObject content = new JSONObject();
            content.put("dataList", page);
            content.put("total", rows.size());
            content.put("pageData", pageData);
            return content;
        });
    }

    /** The love pay account of a party, made (closed, empty) on first use. */
    static JSONObject loveAccount(StubServer s, String party) {
        synchronized (s.store.table("love_accounts")) {
            JSONObject love = s.store.find("love_accounts", "partyId", party);
            if (love == null) {
                love = new JSONObject();
                love.put("partyId", party);
                love.put("opened", false);
                love.put("balance", BigDecimal.ZERO);
                s.store.insert("love_accounts", love);
            }
            return love;
        }
    }

    /** Whether the account's number is no longer the one love pay was opened with. */
    private static boolean mobileChanged(StubServer s, JSONObject account, JSONObject love) {
        return love.getBooleanValue("opened") && !account.getString("userLoginId").equals(love.getString("mobile"));
    }

    private static void debit(StubServer s, String party, BigDecimal amount, String what) throws Fail {
        JSONObject love = loveAccount(s, party);
        synchronized (love) {
            if (love.getBigDecimal("balance").compareTo(amount) < 0) throw new Fail("爱心币余额不足");
            love.put("balance", love.getBigDecimal("balance").subtract(amount));
        }
        record(s, party, "WITHDRAWAL", amount, what);
    }

    private static void credit(StubServer s, String party, BigDecimal amount, String what) {
        JSONObject love = loveAccount(s, party);
        synchronized (love) {
            love.put("balance", love.getBigDecimal("balance").add(amount));
        }
        record(s, party, "DEPOSIT", amount, what);
    }

    private static void record(StubServer s, String party, String type, BigDecimal amount, String what) {
        JSONObject row = new JSONObject();
        row.put("partyId", party);
        row.put("type", type);
        row.put("amount", amount);
        row.put("productName", what);
        row.put("time", System.currentTimeMillis());
        s.store.insert("love_records", row);
    }
}
