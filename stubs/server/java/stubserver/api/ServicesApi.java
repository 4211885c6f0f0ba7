/*
 * Server stand-in, part "services": the service city (hot cities, all cities, the user's work
 * city), the service catalogue of data/services.json (categories, ads, recommended services,
 * lists with area and sort filters, details, counsellors and their free times), service orders
 * (book, list by status, detail, cancel, delete, change or add to the amount, pay, bids and the
 * choice of a bidder), complaints, volunteer applications and the staff's work orders (grab,
 * start by QR code, end, hand on to a colleague). Orders, bids and work orders are stored; a
 * change that concerns the customer is pushed to him as a service-order notification.
 */
package stubserver.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import stubserver.Request;
import stubserver.StubServer;
import stubserver.StubServer.Fail;
import stubserver.Store;

public class ServicesApi {
    static final String ORDERS = "serviceOrders", BIDS = "serviceBids", WORK = "serviceWorkOrders",
            LOCATIONS = "serviceWorkLocations", WORKERS = "serviceWorkerApplies", FEEDBACKS = "feedbacks";
    static final int PAGE = 10;
    static final long DAY = 24L * 3600 * 1000;

    public static void register(StubServer s) {
        // ---------------------------------------------------------------- pages
        JSONObject pages = data(s).getJSONObject("pages");
        for (String path : pages.keySet()) s.route(path, r -> new StubServer.Page(pages.getString(path)));
        s.route("/pub/service/detail", r -> {
            JSONObject service = service(s, r.need("serviceId"));
            return new StubServer.Page("<html><head><meta charset=\"utf-8\"><title>" + service.getString("serviceName")
                    + "</title></head><body><h3>" + service.getString("serviceName") + "</h3><p>" + service.getString("simpleDesc")
                    + "</p><p>" + service.getDoubleValue("price") + "元/" + service.getString("unit") + "</p></body></html>");
        });
        for (Object o : data(s).getJSONArray("groups")) {
            JSONObject group = (JSONObject) o;
            s.route(group.getString("tyWebUrl"), r -> new StubServer.Page("<html><head><meta charset=\"utf-8\"><title>"
                    + group.getString("groupName") + "</title></head><body><h3>" + group.getString("groupName") + "</h3><p>"
                    + group.getString("address") + "</p><p>客服电话：" + group.getString("comments") + "</p></body></html>"));
        }

        // ---------------------------------------------------------------- cities
        s.route("/apptv/geo/all", r -> {
            JSONObject content = new JSONObject();
            content.put("provinceList", data(s).getJSONArray("provinces"));
            return content;
        });
        s.route("/apptv/geo/findHotCities", r -> {
            JSONArray hot = new JSONArray();
            for (Object id : data(s).getJSONArray("hotCities")) hot.add(city(s, id.toString()));
            return hot;
        });
        s.route("/apptv/psyservice/account/findMyWorkLocation", r -> {
            JSONObject row = s.store.find(LOCATIONS, "partyId", r.partyId());
            if (row == null) return null;
            JSONObject city = city(s, row.getString("cityId"));
            JSONObject content = new JSONObject();
            content.put("cityid", city.getString("id"));
            content.put("cityname", city.getString("name"));
            return content;
        });
        s.route("/apptv/psyservice/account/createMyWorkLocation", r -> {
            String partyId = r.partyId(), cityId = r.need("cityId");
            if (city(s, cityId) == null) throw new Fail("没有这个城市");
            s.store.delete(LOCATIONS, row -> partyId.equals(row.getString("partyId")));
            JSONObject row = new JSONObject();
            row.put("partyId", partyId);
            row.put("cityId", cityId);
            s.store.insert(LOCATIONS, row);
            return null;
        });

        // ---------------------------------------------------------------- catalogue
        s.route("/apptv/service/serviceinfo/getCategoryListTree", r -> {
            String parent = r.str("categoryId");
            if (parent.isEmpty()) return categoriesOut(s, data(s).getJSONArray("categories"));
            JSONObject category = category(s, parent);
            return category == null ? new JSONArray() : categoriesOut(s, category.getJSONArray("childList"));
        });
        s.route("/apptv/contentadpage/findByCategory", r -> {
            JSONArray ads = new JSONArray();
            for (Object o : data(s).getJSONArray("ads")) {
                JSONObject ad = (JSONObject) o;
                if (!ad.getString("category").equals(r.str("category"))) continue;
                if (!r.str("cityId").isEmpty() && !ad.getString("cityId").equals(r.str("cityId"))) continue;
                JSONObject out = ad.clone();
                out.put("img", url(s, ad.getString("img")));
                ads.add(out);
            }
            return ads;
        });
        s.route("/apptv/service/serviceinfo/getAdServiceList", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject service : services(s, r.str("cityId"), null, null)) {
                if (service.getBooleanValue("recommended")) list.add(serviceOut(s, service));
            }
            return list;
        });
        s.route("/apptv/service/serviceinfo/getServiceList", r -> {
            List<JSONObject> found = services(s, r.str("cityId"), r.str("categoryId"), r.str("areaId"));
            found.sort(order(r.str("sortCategory")));
            JSONArray list = new JSONArray();
            for (JSONObject service : Store.page(found, r.integer("pageIndex", 1), PAGE, 1)) list.add(serviceOut(s, service));
            JSONObject content = new JSONObject();
            content.put("dataList", list);
            return content;
        });
        s.route("/apptv/service/serviceinfo/getTopBarCategoryListByApp", r -> {
            JSONObject content = new JSONObject();
            content.put("sortList", data(s).getJSONArray("sortList"));
            return content;
        });
        s.route("/apptv/service/serviceinfo/getServiceDetail", r -> {
            JSONObject service = service(s, r.need("serviceId"));
            JSONObject detail = serviceOut(s, service);
            JSONArray images = new JSONArray();
            for (int i = 0; i < 2; i++) {
                JSONObject image = new JSONObject();
                image.put("serviceId", service.getString("serviceId"));
                image.put("imageKey", "service.png");
                image.put("imageKeyFull", url(s, "service.png"));
                image.put("sortNo", i);
                images.add(image);
            }
            detail.put("imageUrlList", images);
            return detail;
        });

        // ---------------------------------------------------------------- psychological consultation
        s.route("/apptv/service/serviceinfo/getServiceListByPsyc", r -> {
            List<JSONObject> found = services(s, r.str("cityId"), r.need("categoryId"), null);
            JSONArray list = new JSONArray();
            for (JSONObject service : Store.page(found, r.integer("viewIndex", 1), PAGE, 1)) list.add(serviceOut(s, service));
            return pageOf(list);
        });
        s.route("/apptv/service/serviceinfo/getWorkerListByPsyc", r -> {
            String serviceId = r.need("serviceId");
            List<JSONObject> found = new ArrayList<>();
            for (Object o : data(s).getJSONArray("counsellors")) {
                if (((JSONObject) o).getString("serviceId").equals(serviceId)) found.add((JSONObject) o);
            }
            JSONArray list = new JSONArray();
            for (JSONObject counsellor : Store.page(found, r.integer("viewIndex", 1), PAGE, 1)) list.add(counsellorOut(s, counsellor));
            return pageOf(list);
        });
        s.route("/apptv/service/serviceinfo/getWorkerDetailByPsyc", r -> counsellorOut(s, counsellor(s, r.need("personServiceId"))));
        s.route("/apptv/psyservice/findServiceProductList", r -> psyProducts(s, r));
        s.route("/apptv/psyservice/findServiceCanAppointmentInfoAndConsultMethod", r -> {
            JSONObject counsellor = counsellor(s, r.need("serviceProductId"));
            JSONObject content = new JSONObject();
            content.put("consultMethodList", data(s).getJSONArray("consultMethods"));
            content.put("dayList", days(s, counsellor.getString("personServiceId")));
            return content;
        });
        s.route("/apptv/psyservice/createPsyServiceOrder", r -> psyOrder(s, r));
        s.route("/apptv/psyservice/createServiceOrder", r -> psyOrder(s, r));

        // ---------------------------------------------------------------- service orders
        s.route("/apptv/service/order/createSimpleServiceOrder", r -> {
            JSONObject bean = json(r.need("serviceOrder"));
            JSONObject service = service(s, bean.getString("serviceId"));
            int quantity = Math.max(1, bean.getIntValue("quantity"));
            JSONObject address = new JSONObject();
            for (String key : new String[]{"provinceId", "cityId", "areaId", "address1", "contactsName", "contactsPhone"}) {
                address.put(key, bean.getString(key));
            }
            if (address.getString("address1") == null) throw new Fail("请添加地址");
            JSONObject order = newOrder(s, r.partyId(), service, quantity, bean.getLongValue("appointmentDate"), address);
            order.put("comments", bean.getString("comments"));
            order.put("orderServiceType", bean.getString("orderServiceType"));
            String personal = bean.getString("servicePersonalId");
            JSONObject counsellor = null;
            for (Object o : data(s).getJSONArray("counsellors")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("partyId").equals(personal) && c.getString("serviceId").equals(service.getString("serviceId"))) counsellor = c;
            }
            if (counsellor != null) {
                // A consultation booked with a counsellor is his, at his price for the way chosen.
                double price = "Online".equals(bean.getString("orderServiceType")) ? counsellor.getDoubleValue("priceOnline") : counsellor.getDoubleValue("myPrice");
                order.put("price", price);
                order.put("orderAmount", price);
                order.put("finalAmount", price);
                order.put("personServiceId", counsellor.getString("personServiceId"));
                order.put("workerPartyId", personal);
                order.put("status", "ORDER_CONFIRMED");
                s.store.insert(ORDERS, order);
            } else {
                if (personal != null) order.put("preferredWorker", personal);
                placed(s, order);
            }
            return order.getString("orderId");
        });
        s.route("/apptv/service/order/searchServiceOrders/userId", r -> {
            JSONObject request = json(r.need("serviceOrderRequest"));
            String partyId = r.partyId(), scope = request.getString("statusScope");
            List<JSONObject> found = s.store.where(ORDERS, row -> partyId.equals(row.getString("partyId"))
                    && !row.getBooleanValue("deleted") && inScope(row.getString("status"), scope));
            found.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("orderDate")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject order : Store.page(found, Math.max(1, request.getIntValue("viewIndex")), PAGE, 1)) list.add(entity(s, order));
            JSONObject content = new JSONObject();
            content.put("dataList", list);
            return content;
        });
        s.route("/apptv/service/order/serviceOrderDetail", r -> entity(s, myOrder(s, r, r.need("orderId"))));
        s.route("/apptv/service/order/cancelOrderService", r -> {
            JSONObject order = myOrder(s, r, json(r.need("serviceOrder")).getString("orderId"));
            String status = order.getString("status");
            if (!"ORDER_CREATED".equals(status) && !"ORDER_ASSIGNED".equals(status) && !"ORDER_CONFIRMED".equals(status)) {
                throw new Fail("该订单不能取消");
            }
            order.put("status", "ORDER_CANCELLED");
            s.store.delete(WORK, row -> order.getString("orderId").equals(row.getString("orderId")));
            return null;
        });
        s.route("/apptv/service/order/deleteOrderService", r -> {
            JSONObject order = myOrder(s, r, json(r.need("serviceOrder")).getString("orderId"));
            String status = order.getString("status");
            if (!"ORDER_TASK_END".equals(status) && !"ORDER_CANCELLED".equals(status) && !"ORDER_REJECTED".equals(status)) {
                throw new Fail("该订单不能删除");
            }
            order.put("deleted", true);
            return null;
        });
        s.route("/apptv/service/order/updateServiceOrderFinalAmount", r -> {
            JSONObject bean = json(r.need("orderAmount"));
            JSONObject order = myOrder(s, r, bean.getString("orderId"));
            double now = order.getDoubleValue("finalAmount"), wanted = bean.getDoubleValue("finalAmount");
            if (r.integer("type", 1) == 1) {
                // A change keeps the amount between half and one and a half times what it was.
                if (wanted < now / 2 || wanted > now * 1.5) throw new Fail("修改金额不能小于大于原来金额的50%");
            } else if (wanted <= now || wanted > now * 1.5) {
                throw new Fail("加单金额不能低于原价且不能大于原来金额的50%");
            }
            order.put("finalAmount", wanted);
            if ("Trade".equals(order.getString("orderType")) && "ORDER_CREATED".equals(order.getString("status"))) bid(s, order);
            return null;
        });
        s.route("/apptv/service/order/payMoney", r -> {
            JSONObject order = unpaid(s, r, r.need("orderId"));
            return payment(order.getString("orderId"), order.getDoubleValue("finalAmount"), r.need("payWay"));
        });
        s.route("/apptv/service/order/getServiceOrderMatchTasks", r -> {
            JSONObject order = myOrder(s, r, r.need("orderId"));
            JSONArray list = new JSONArray();
            for (JSONObject bid : s.store.where(BIDS, row -> order.getString("orderId").equals(row.getString("orderId")))) {
                JSONObject task = new JSONObject();
                task.put("orderMatchTaskId", bid.getString("orderMatchTaskId"));
                task.put("biddingAmount", bid.getDoubleValue("biddingAmount"));
                JSONObject item = new JSONObject();
                item.put("orderMatchTask", task);
                item.put("workerVO", workerOut(s, worker(s, bid.getString("workerPartyId"))));
                list.add(item);
            }
            return list;
        });
        s.route("/apptv/service/order/assignServiceOrderMatchTask", r -> {
            String taskId = json(r.need("matchTask")).getString("orderMatchTaskId");
            JSONObject bid = s.store.find(BIDS, "orderMatchTaskId", taskId);
            if (bid == null) throw new Fail("该出价已失效");
            JSONObject order = myOrder(s, r, bid.getString("orderId"));
            if (!"ORDER_CREATED".equals(order.getString("status"))) throw new Fail("该订单已有服务人员");
            order.put("status", "ORDER_CONFIRMED");
            order.put("workerPartyId", bid.getString("workerPartyId"));
            order.put("finalAmount", bid.getDoubleValue("biddingAmount"));
            s.store.delete(BIDS, row -> order.getString("orderId").equals(row.getString("orderId")));
            notifyCustomer(s, order, "User_Order_Worker", "服务人员已接单");
            return null;
        });

        // ---------------------------------------------------------------- complaints, volunteers
        s.route("/apptv/setting/feedback/getServiceFeedBackType", r -> data(s).getJSONArray("feedbackTypes"));
        s.route("/apptv/setting/feedback/submitFeedBackDetail", r -> {
            JSONObject feedback = json(r.need("feedBack"));
            if (feedback.getString("enumId") == null) throw new Fail("请选择类型");
            feedback.put("feedbackId", s.store.newId());
            feedback.put("partyId", r.partyId());
            s.store.insert(FEEDBACKS, feedback);
            return null;
        });
        s.route("/apptv/service/worker/getServiceWorkerApply", r -> {
            String partyId = r.str("partyId").isEmpty() ? r.partyId() : r.str("partyId");
            JSONObject apply = s.store.find(WORKERS, "partyid", partyId);
            return apply == null ? new JSONObject() : apply;
        });
        s.route("/apptv/service/worker/serviceWorkerApply", r -> {
            String partyId = r.str("partyId").isEmpty() ? r.partyId() : r.str("partyId");
            if (s.store.find(WORKERS, "partyid", partyId) != null) throw new Fail("您已申请");
            JSONObject person = s.store.find("persons", "partyId", partyId);
            JSONObject apply = new JSONObject();
            apply.put("workerapplyid", s.store.newId());
            apply.put("partyid", partyId);
            apply.put("name", person == null ? "" : person.getString("nickname"));
            apply.put("tel", person == null ? "" : person.getString("userLoginId"));
            apply.put("createddate", System.currentTimeMillis());
            s.store.insert(WORKERS, apply);
            return null;
        });

        // ---------------------------------------------------------------- the family's side of work orders
        // The stores of the shop's catalogue: the user's own store (the official one) serves him.
        s.route("/app/findMyStores", r -> stores(s, r.user()));
        s.route("/pub/findTyStores", r -> stores(s, null));
        s.route("/app/recommendProductes", r -> {
            List<JSONObject> products = new ArrayList<>();
            for (Object o : ((JSONObject) s.data.file("shop")).getJSONArray("products")) products.add((JSONObject) o);
            products.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("monthSaleCount")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject product : products.subList(0, Math.min(4, products.size()))) {
                JSONObject bean = product.clone();
                bean.put("imgUrl", new JSONArray(java.util.Collections.singletonList(url(s, product.getString("image")))));
                list.add(bean);
            }
            return list;
        });
        s.route("/app/family/getTasksOfAppointable", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject work : customers(s, r, "GSS_NEW_GERA_SRV")) list.add(workOut(s, work));
            return list;
        });
        s.route("/app/family/getUnEndTasks", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject work : customers(s, r, "GSS_SEND_GERA_SRV", "GSS_RECV_GERA_SRV", "GSS_DOING_GERA_SRV")) list.add(workOut(s, work));
            return list;
        });
        s.route("/app/family/getHistoryTasks", r -> page(s, customers(s, r, "GSS_FINISH_GERA_SRV"), r.integer("pageIndex", 1), r.integer("pageSize", PAGE)));
        s.route("/app/family/getTasksDetail", r -> workOut(s, customersWork(s, r)));
        s.route("/app/family/getOrderItemProductDetail", r -> {
            JSONObject work = customersWork(s, r);
            JSONObject service = service(s, s.store.find(ORDERS, "orderId", work.getString("orderId")).getString("serviceId"));
            JSONObject group = group(s, service.getString("partyGroupId"));
            JSONObject product = new JSONObject();
            product.put("productId", service.getString("serviceId"));
            product.put("productName", service.getString("serviceName"));
            product.put("salePrice", work.getDoubleValue("productPrice"));
            product.put("longDescription", service.getString("simpleDesc"));
            product.put("imgUrl", new JSONArray(java.util.Collections.singletonList(url(s, "service.png"))));
            product.put("geracomiuName", group.getString("groupName"));
            product.put("geracomiuPhone", group.getString("comments"));
            return product;
        });
        s.route("/app/family/submitAppointTime", r -> {
            JSONObject work = customersWork(s, r);
            if (!"GSS_NEW_GERA_SRV".equals(work.getString("currentStatus"))) throw new Fail("服务人员已接单，不能改约");
            long start = r.lng("startTime", 0), stop = r.lng("stopTime", 0);
            if (start < System.currentTimeMillis() || stop <= start) throw new Fail("请选择合适的服务时间");
            work.put("estimatedStartDate", start);
            work.put("estimatedEndDate", stop);
            JSONObject order = s.store.find(ORDERS, "orderId", work.getString("orderId"));
            if (order != null) order.put("appointmentDate", start);
            return null;
        });
        s.route("/app/family/getCommunityServerInfo", r -> {
            JSONObject work = customersWork(s, r);
            String partyId = work.getString("workerPartyId");
            if (partyId == null || "GSS_SEND_GERA_SRV".equals(work.getString("currentStatus"))) return null;
            JSONObject worker = worker(s, partyId);
            JSONObject staff = new JSONObject();
            staff.put("partyId", partyId);
            staff.put("serverName", worker.getString("certName"));
            staff.put("serverTelephone", worker.getString("contactPhoneNum"));
            staff.put("serverImg", url(s, "service.png"));
            JSONObject group = group(s, service(s, s.store.find(ORDERS, "orderId", work.getString("orderId")).getString("serviceId")).getString("partyGroupId"));
            staff.put("serverCompany", group.getString("groupName"));
            staff.put("serverSkills", new JSONArray(java.util.Collections.singletonList(work.getString("productName"))));
            int score = 0, rated = 0;
            for (JSONObject done : s.store.where(WORK, row -> partyId.equals(row.getString("workerPartyId")) && "Y".equals(row.getString("isEvaluated")))) {
                score += done.getIntValue("evaluation");
                rated++;
            }
            staff.put("customerEvalute", rated == 0 ? 0 : Math.round((float) score / rated));
            return staff;
        });
        s.route("/apptv/family/cancelServiceAppoint", r -> {
            JSONObject work = customersWork(s, r);
            if ("GSS_FINISH_GERA_SRV".equals(work.getString("currentStatus"))) throw new Fail("服务已完成");
            r.need("reason");
            s.store.delete(WORK, row -> row == work);
            JSONObject order = s.store.find(ORDERS, "orderId", work.getString("orderId"));
            if (order != null) {
                order.put("status", "ORDER_CANCELLED");
                order.put("cancelReason", r.str("reason"));
            }
            return null;
        });
        s.route("/apptv/lifeServiceEvaluation", r -> {
            JSONObject work = customersWork(s, r);
            if (!"GSS_FINISH_GERA_SRV".equals(work.getString("currentStatus"))) throw new Fail("服务还没有完成");
            if ("Y".equals(work.getString("isEvaluated"))) throw new Fail("您已评价");
            int score = r.integer("score", 0);
            if (score < 1 || score > 5) throw new Fail("请选择评分");
            work.put("evaluation", score);
            work.put("evaluate", r.need("evaluate"));
            work.put("isEvaluated", "Y");
            return null;
        });
        s.route("/apptv/addServiceRequirement", r -> {
            JSONObject requirement = new JSONObject();
            requirement.put("requirementId", s.store.newId());
            requirement.put("partyId", r.partyId());
            requirement.put("content", r.need("content"));
            requirement.put("createdDate", System.currentTimeMillis());
            s.store.insert("serviceRequirements", requirement);
            return null;
        });

        // ---------------------------------------------------------------- staff work orders
        s.route("/app/work_effort/canGrabWorkTaskList", r -> {
            String me = r.partyId();
            return page(s, s.store.where(WORK, row -> "GSS_NEW_GERA_SRV".equals(row.getString("currentStatus"))
                    || "GSS_SEND_GERA_SRV".equals(row.getString("currentStatus")) && me.equals(row.getString("workerPartyId"))), 1, 0);
        });
        s.route("/app/work_effort/todayWorkOrder", r -> page(s, mine(s, r.partyId(), "GSS_RECV_GERA_SRV"), 1, 0));
        s.route("/app/work_effort/getDoingTaskList", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject work : mine(s, r.partyId(), "GSS_DOING_GERA_SRV")) list.add(workOut(s, work));
            return list;
        });
        s.route("/app/work_effort/getHistoryWorkOrder", r -> {
            String partyId = r.str("partyId").isEmpty() ? r.partyId() : r.str("partyId");
            return page(s, mine(s, partyId, "GSS_FINISH_GERA_SRV"), r.integer("pageIndex", 1), r.integer("pageSize", PAGE));
        });
        s.route("/app/work_effort/getWorkOrderDetail", r -> workOut(s, work(s, r.need("workOrderId"))));
        s.route("/app/work_effort/grabWorkEffort", r -> {
            JSONObject work = work(s, r.need("workOrderId"));
            String me = r.partyId(), status = work.getString("currentStatus");
            boolean sentToMe = "GSS_SEND_GERA_SRV".equals(status) && me.equals(work.getString("workerPartyId"));
            if (!"GSS_NEW_GERA_SRV".equals(status) && !sentToMe) throw new Fail("该任务已被抢");
            work.put("currentStatus", "GSS_RECV_GERA_SRV");
            work.put("workerPartyId", me);
            JSONObject order = s.store.find(ORDERS, "orderId", work.getString("orderId"));
            if (order != null && "ORDER_CREATED".equals(order.getString("status"))) {
                order.put("status", "ORDER_CONFIRMED");
                order.put("workerPartyId", me);
                notifyCustomer(s, order, "User_Order_Worker", "服务人员已接单");
            }
            return null;
        });
        s.route("/app/work_effort/getQRCode", r -> {
            JSONObject work = myWork(s, r, r.need("workOrderId"));
            if (!"GSS_RECV_GERA_SRV".equals(work.getString("currentStatus"))) throw new Fail("该任务不能开始");
            if (work.getString("qrCode") == null) work.put("qrCode", s.store.newId() + Long.toHexString(System.nanoTime()));
            JSONObject content = new JSONObject();
            content.put("qrCode", work.getString("qrCode"));
            return content;
        });
        s.route("/app/work_effort/startWorkEffort", r -> {
            JSONObject work = myWork(s, r, r.need("workOrderId"));
            if (!"GSS_RECV_GERA_SRV".equals(work.getString("currentStatus"))) throw new Fail("该任务不能开始");
            if (!r.need("qrCode").equals(work.getString("qrCode"))) throw new Fail("二维码无效");
            work.put("currentStatus", "GSS_DOING_GERA_SRV");
            work.put("actualStartDate", System.currentTimeMillis());
            JSONObject order = s.store.find(ORDERS, "orderId", work.getString("orderId"));
            if (order != null) {
                order.put("status", "ORDER_TASK_START");
                notifyCustomer(s, order, "User_Order_Start", "服务已开始");
            }
            return null;
        });
        s.route("/app/work_effort/endWorkEffort", r -> {
            JSONObject work = myWork(s, r, r.need("workOrderId"));
            if (!"GSS_DOING_GERA_SRV".equals(work.getString("currentStatus"))) throw new Fail("该任务还没有开始");
            work.put("currentStatus", "GSS_FINISH_GERA_SRV");
            work.put("actualSEndDate", System.currentTimeMillis());
            JSONObject order = s.store.find(ORDERS, "orderId", work.getString("orderId"));
            if (order != null) {
                order.put("status", "ORDER_TASK_END");
                notifyCustomer(s, order, "User_Order_Finished", "服务已完成");
            }
            return null;
        });
        s.route("/app/work_effort/getColleagues", r -> {
            String me = r.partyId();
            myWork(s, r, r.need("workOrderId"));
            JSONArray list = new JSONArray();
            for (JSONObject apply : s.store.where(WORKERS, row -> !me.equals(row.getString("partyid")))) {
                JSONObject colleague = new JSONObject();
                colleague.put("partyId", apply.getString("partyid"));
                colleague.put("colleaguesName", apply.getString("name"));
                list.add(colleague);
            }
            return list;
        });
        s.route("/app/work_effort/turnAndSendWorkEffort", r -> {
            JSONObject work = myWork(s, r, r.need("workOrderId"));
            String to = r.need("partyId");
            if (!"GSS_RECV_GERA_SRV".equals(work.getString("currentStatus"))) throw new Fail("该任务不能转派");
            if (s.store.find(WORKERS, "partyid", to) == null) throw new Fail("该同事不是服务人员");
            work.put("currentStatus", "GSS_SEND_GERA_SRV");
            work.put("workerPartyId", to);
            return null;
        });
    }

    // ------------------------------------------------------------------ data

    static JSONObject data(StubServer s) {
        return (JSONObject) s.data.file("services");
    }

    /** The address under which the stand-in serves a picture of the data folder. */
    static String url(StubServer s, String key) {
        if (s.store.file(key) == null) {
            try {
                s.store.putFile(key, Files.readAllBytes(Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), key)));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return s.base() + "/dl/" + key;
    }

    static JSONObject json(String text) throws Fail {
        try {
            JSONObject value = JSON.parseObject(text);
            if (value == null) throw new Fail("参数错误");
            return value;
        } catch (com.alibaba.fastjson.JSONException e) {
            throw new Fail("参数错误");
        }
    }

    /** A city {id, name} (with its province and districts kept aside), or null. */
    static JSONObject city(StubServer s, String cityId) {
        for (Object p : data(s).getJSONArray("provinces")) {
            for (Object c : ((JSONObject) p).getJSONArray("childList")) {
                JSONObject city = (JSONObject) c;
                if (city.getString("id").equals(cityId)) {
                    JSONObject out = new JSONObject();
                    out.put("id", city.getString("id"));
                    out.put("name", city.getString("name"));
                    out.put("provinceId", ((JSONObject) p).getString("id"));
                    out.put("provinceName", ((JSONObject) p).getString("name"));
                    return out;
                }
            }
        }
        return null;
    }

    static JSONObject category(StubServer s, String id) {
        for (Object o : data(s).getJSONArray("categories")) {
            JSONObject top = (JSONObject) o;
            if (top.getString("categoryId").equals(id)) return top;
            for (Object c : top.getJSONArray("childList")) {
                if (((JSONObject) c).getString("categoryId").equals(id)) return (JSONObject) c;
            }
        }
        return null;
    }

    static JSONArray categoriesOut(StubServer s, JSONArray categories) {
        JSONArray out = new JSONArray();
        if (categories == null) return out;
        for (Object o : categories) {
            JSONObject category = ((JSONObject) o).clone();
            // The picture is served; imgUrl stays its key, which the app puts after its file host.
            url(s, category.getString("imgUrl"));
            category.remove("childList");
            out.add(category);
        }
        return out;
    }

    /** Whether the service's category is the category or one of its children. */
    static boolean inCategory(StubServer s, JSONObject service, String categoryId) {
        if (categoryId == null || categoryId.isEmpty() || categoryId.equals(service.getString("categoryId"))) return true;
        JSONObject category = category(s, categoryId);
        if (category == null || category.getJSONArray("childList") == null) return false;
        for (Object c : category.getJSONArray("childList")) {
            if (((JSONObject) c).getString("categoryId").equals(service.getString("categoryId"))) return true;
        }
        return false;
    }

    /** The services of a city (all cities when empty), in a category and area when given. */
    static List<JSONObject> services(StubServer s, String cityId, String categoryId, String areaId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : data(s).getJSONArray("services")) {
            JSONObject service = (JSONObject) o;
            if (cityId != null && !cityId.isEmpty() && !cityId.equals(service.getString("cityId"))) continue;
            if (areaId != null && !areaId.isEmpty() && !areaId.equals(service.getString("areaId"))) continue;
            if (inCategory(s, service, categoryId)) found.add(service);
        }
        return found;
    }

    static JSONObject service(StubServer s, String serviceId) throws Fail {
        for (Object o : data(s).getJSONArray("services")) {
            if (((JSONObject) o).getString("serviceId").equals(serviceId)) return (JSONObject) o;
        }
        throw new Fail("服务不存在");
    }

    static JSONObject group(StubServer s, String partyId) {
        for (Object o : data(s).getJSONArray("groups")) {
            if (((JSONObject) o).getString("partyId").equals(partyId)) return (JSONObject) o;
        }
        return null;
    }

    static Comparator<JSONObject> order(String sort) {
        switch (sort) {
            case "PRICE_ASC":
                return Comparator.comparingDouble(row -> row.getDoubleValue("price"));
            case "PRICE_DESC":
                return Comparator.comparingDouble((JSONObject row) -> row.getDoubleValue("price")).reversed();
            case "SALES_DESC":
                return Comparator.comparingInt((JSONObject row) -> row.getIntValue("sellCount")).reversed();
            case "NEWEST":
                return Comparator.comparingLong((JSONObject row) -> row.getLongValue("createdDate")).reversed();
            default:
                return (a, b) -> 0;
        }
    }

    /** A service as the lists and the detail read it. */
    static JSONObject serviceOut(StubServer s, JSONObject service) {
        JSONObject out = service.clone();
        out.put("titleImgKey", "service.png");
        out.put("titleImgKeyFull", url(s, "service.png"));
        out.put("detailUrlFull", s.base() + "/pub/service/detail?serviceId=" + service.getString("serviceId"));
        JSONObject group = group(s, service.getString("partyGroupId"));
        if (group != null) {
            JSONObject entity = group.clone();
            entity.put("tyWebUrl", s.base() + group.getString("tyWebUrl"));
            out.put("groupEntity", entity);
        }
        return out;
    }

    static JSONObject pageOf(JSONArray list) {
        JSONObject content = new JSONObject();
        content.put("dataList", list);
        content.put("listSize", list.size());
        return content;
    }

    // ------------------------------------------------------------------ counsellors

    static JSONObject counsellor(StubServer s, String personServiceId) throws Fail {
        for (Object o : data(s).getJSONArray("counsellors")) {
            if (((JSONObject) o).getString("personServiceId").equals(personServiceId)) return (JSONObject) o;
        }
        throw new Fail("咨询师不存在");
    }

    static JSONObject counsellorOut(StubServer s, JSONObject counsellor) throws Fail {
        JSONObject service = service(s, counsellor.getString("serviceId"));
        JSONObject group = group(s, service.getString("partyGroupId"));
        JSONObject person = new JSONObject();
        for (String key : new String[]{"partyId", "certName", "simpleComments", "contactPhone", "userLoginId"}) person.put(key, counsellor.get(key));
        person.put("fullProfileImgUrl", url(s, "service.png"));
        JSONObject out = new JSONObject();
        out.put("personServiceId", counsellor.getString("personServiceId"));
        out.put("serviceId", service.getString("serviceId"));
        out.put("partyId", counsellor.getString("partyId"));
        out.put("myPrice", counsellor.getDoubleValue("myPrice"));
        out.put("priceOnline", counsellor.getDoubleValue("priceOnline"));
        out.put("telePhone", counsellor.getString("contactPhone"));
        out.put("personVO", person);
        out.put("serviceInfo", serviceOut(s, service));
        JSONObject address = new JSONObject();
        address.put("addressDesc", group.getString("address"));
        JSONObject partyGroup = new JSONObject();
        partyGroup.put("partyId", group.getString("partyId"));
        partyGroup.put("groupName", group.getString("groupName"));
        JSONObject groupVO = new JSONObject();
        groupVO.put("registAddress", address);
        groupVO.put("partyGroup", partyGroup);
        groupVO.put("serviceMobile", group.getString("comments"));
        out.put("groupVO", groupVO);
        return out;
    }

    /** The counsellors of the older consultation list, as service products, filtered and sorted. */
    static JSONObject psyProducts(StubServer s, Request r) throws Fail {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : data(s).getJSONArray("counsellors")) {
            JSONObject counsellor = (JSONObject) o;
            JSONObject service = service(s, counsellor.getString("serviceId"));
            if (!r.str("cityId").isEmpty() && !r.str("cityId").equals(service.getString("cityId"))) continue;
            if (!r.str("subCategory").isEmpty() && !r.str("subCategory").equals(service.getString("serviceId"))) continue;
            found.add(counsellor);
        }
        if ("price".equalsIgnoreCase(r.str("orderBy"))) {
            Comparator<JSONObject> byPrice = Comparator.comparingDouble(row -> row.getDoubleValue("myPrice"));
            found.sort(r.bool("isAsc") ? byPrice : byPrice.reversed());
        }
        JSONArray list = new JSONArray();
        for (JSONObject counsellor : Store.page(found, r.integer("pageIndex", 1), r.integer("pageSize", PAGE), 1)) {
            JSONObject service = service(s, counsellor.getString("serviceId"));
            JSONObject city = city(s, service.getString("cityId"));
            JSONObject item = new JSONObject();
            item.put("serviceproductid", counsellor.getString("personServiceId"));
            item.put("servicename", counsellor.getString("certName"));
            item.put("servicedesc", counsellor.getString("simpleComments"));
            item.put("serviceprice", counsellor.getDoubleValue("myPrice"));
            item.put("serviceimgurl", url(s, "service.png"));
            item.put("serviceCategoryId", service.getString("serviceId"));
            item.put("certGroupName", group(s, service.getString("partyGroupId")).getString("groupName"));
            item.put("servedPersonCount", s.store.where(ORDERS, row -> counsellor.getString("personServiceId").equals(row.getString("personServiceId"))).size());
            item.put("favCount", service.getIntValue("sellCount"));
            JSONObject cityLoc = new JSONObject(), provinceLoc = new JSONObject();
            cityLoc.put("id", city.getString("id"));
            cityLoc.put("name", city.getString("name"));
            provinceLoc.put("id", city.getString("provinceId"));
            provinceLoc.put("name", city.getString("provinceName"));
            item.put("cityloc", cityLoc);
            item.put("provinceloc", provinceLoc);
            list.add(item);
        }
        JSONObject pagedata = new JSONObject();
        pagedata.put("datalist", list);
        pagedata.put("viewindex", r.integer("pageIndex", 1));
        JSONArray subcategories = new JSONArray();
        for (JSONObject service : services(s, null, "100000000003", null)) {
            JSONObject sub = new JSONObject();
            sub.put("servicecategoryid", service.getString("serviceId"));
            sub.put("categoryname", service.getString("serviceName"));
            subcategories.add(sub);
        }
        JSONArray sorts = new JSONArray();
        JSONObject sort = new JSONObject();
        sort.put("sortMethodId", "price");
        sort.put("sortMethodName", "价格从高到低");
        sort.put("desc", true);
        sorts.add(sort);
        JSONObject content = new JSONObject();
        content.put("pagedata", pagedata);
        content.put("subcategorylist", subcategories);
        content.put("priceRangeList", data(s).getJSONArray("priceRanges"));
        content.put("sortMethodList", sorts);
        return content;
    }

    /** The next seven days of a counsellor, each with its time slots; a day whose slots are all booked is "full". */
    static JSONArray days(StubServer s, String personServiceId) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        int capacity = data(s).getIntValue("slotCapacity");
        JSONArray days = new JSONArray();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int i = 1; i <= 7; i++) {
            day.add(Calendar.DATE, 1);
            long start = day.getTimeInMillis();
            JSONArray slots = new JSONArray();
            for (Object o : data(s).getJSONArray("timeSlots")) {
                JSONArray hours = (JSONArray) o;
                long begin = start + hours.getIntValue(0) * 3600000L;
                int booked = s.store.where(ORDERS, row -> personServiceId.equals(row.getString("personServiceId"))
                        && row.getLongValue("appointmentDate") == begin && !"ORDER_CANCELLED".equals(row.getString("status"))).size();
                if (booked >= capacity) continue;
                JSONObject slot = new JSONObject();
                slot.put("timeRangeBegin", begin);
                slot.put("timeRangeEnd", start + hours.getIntValue(1) * 3600000L);
                slots.add(slot);
            }
            JSONObject item = new JSONObject();
            item.put("date", start);
            item.put("dayName", (day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.DATE));
            item.put("weekName", weeks[day.get(Calendar.DAY_OF_WEEK) - 1]);
            item.put("state", slots.isEmpty() ? "full" : "normal");
            item.put("timeRangeList", slots);
            days.add(item);
        }
        return days;
    }

    /** An order of the older consultation flow: a counsellor at a free slot, for the customer's data. */
    static Object psyOrder(StubServer s, Request r) throws Fail {
        JSONObject counsellor = counsellor(s, r.need("serviceProductId"));
        long begin = r.lng("timeRangeBegin", 0);
        boolean free = false;
        for (Object d : days(s, counsellor.getString("personServiceId"))) {
            for (Object slot : ((JSONObject) d).getJSONArray("timeRangeList")) {
                if (((JSONObject) slot).getLongValue("timeRangeBegin") == begin) free = true;
            }
        }
        if (!free) throw new Fail("该时段已约满");
        String method = r.need("consultMethodId");
        JSONObject service = service(s, counsellor.getString("serviceId"));
        JSONObject address = new JSONObject();
        address.put("contactsName", r.need("customerName"));
        address.put("contactsPhone", r.need("customerPhone"));
        address.put("address1", "Online".equals(method) ? "网络咨询" : group(s, service.getString("partyGroupId")).getString("address"));
        JSONObject order = newOrder(s, r.partyId(), service, 1, begin, address);
        // The older flow lists, shows and charges one price a counsellor (serviceprice), whichever way.
        double price = counsellor.getDoubleValue("myPrice");
        order.put("price", price);
        order.put("orderAmount", price);
        order.put("finalAmount", price);
        order.put("personServiceId", counsellor.getString("personServiceId"));
        order.put("orderServiceType", method);
        order.put("comments", r.str("description"));
        order.put("customer", r.str("customerName") + "," + r.str("customerGender") + "," + r.str("customerAge"));
        order.put("emergencyContact", r.str("emergencyContactDescription"));
        placed(s, order);
        JSONObject header = new JSONObject();
        header.put("orderId", order.getString("orderId"));
        JSONObject detail = new JSONObject();
        detail.put("orderHeader", header);
        JSONObject content = new JSONObject();
        content.put("orderDetail", detail);
        return content;
    }

    // ------------------------------------------------------------------ orders

    static JSONObject newOrder(StubServer s, String partyId, JSONObject service, int quantity, long appointment, JSONObject address) {
        double amount = service.getDoubleValue("price") * quantity;
        JSONObject order = new JSONObject();
        order.put("orderId", "SO" + s.store.newId());
        order.put("partyId", partyId);
        order.put("serviceId", service.getString("serviceId"));
        order.put("quantity", quantity);
        order.put("price", service.getDoubleValue("price"));
        order.put("orderAmount", amount);
        order.put("finalAmount", amount);
        order.put("status", "ORDER_CREATED");
        order.put("payStatus", "ORDER_PAY_NONE");
        order.put("orderType", service.getString("orderType"));
        order.put("orderDate", System.currentTimeMillis());
        order.put("appointmentDate", appointment);
        order.put("address", address);
        return order;
    }

    /**
     * Stores a new order and sets it going by its kind: bidders offer on a Trade order, a Worker
     * order becomes a work order that the staff can grab, a Group order waits for its group.
     */
    static void placed(StubServer s, JSONObject order) throws Fail {
        s.store.insert(ORDERS, order);
        if ("Trade".equals(order.getString("orderType"))) {
            bid(s, order);
            if (order.getIntValue("bids") > 0) notifyCustomer(s, order, "User_Trade_New", "有服务人员出价");
            else notifyCustomer(s, order, "User_Trade_Nobody", "暂时无人出价");
        } else if ("Worker".equals(order.getString("orderType"))) {
            JSONObject service = service(s, order.getString("serviceId"));
            JSONObject address = order.getJSONObject("address");
            JSONObject work = new JSONObject();
            work.put("workOrderId", "WO" + s.store.newId());
            work.put("orderId", order.getString("orderId"));
            work.put("customerPartyId", order.getString("partyId"));
            work.put("workOrderName", service.getString("serviceName"));
            work.put("productName", service.getString("serviceName"));
            work.put("productDescription", service.getString("simpleDesc"));
            work.put("productPrice", order.getDoubleValue("finalAmount"));
            work.put("supplierName", group(s, service.getString("partyGroupId")).getString("groupName"));
            work.put("estimatedStartDate", order.getLongValue("appointmentDate"));
            work.put("estimatedEndDate", order.getLongValue("appointmentDate") + 2 * 3600000L);
            work.put("taskAddress", address.getString("address1"));
            work.put("customerName", address.getString("contactsName"));
            work.put("customerPhone", address.getString("contactsPhone"));
            work.put("currentStatus", "GSS_NEW_GERA_SRV");
            s.store.insert(WORK, work);
        }
    }

    /** The bids of the service group's workers on a Trade order, at the order's amount by each worker's rate. */
    static void bid(StubServer s, JSONObject order) throws Fail {
        String groupId = service(s, order.getString("serviceId")).getString("partyGroupId");
        s.store.delete(BIDS, row -> order.getString("orderId").equals(row.getString("orderId")));
        int count = 0;
        for (Object o : data(s).getJSONArray("workers")) {
            JSONObject worker = (JSONObject) o;
            if (!groupId.equals(worker.getString("partyGroupId"))) continue;
            JSONObject bid = new JSONObject();
            bid.put("orderMatchTaskId", "MT" + s.store.newId());
            bid.put("orderId", order.getString("orderId"));
            bid.put("workerPartyId", worker.getString("partyId"));
            bid.put("biddingAmount", Math.round(order.getDoubleValue("finalAmount") * worker.getDoubleValue("bidRate") * 100) / 100.0);
            s.store.insert(BIDS, bid);
            count++;
        }
        order.put("bids", count);
    }

    static boolean inScope(String status, String scope) {
        switch (scope == null ? "" : scope) {
            case "1":
                return "ORDER_CREATED".equals(status) || "ORDER_ASSIGNED".equals(status);
            case "2":
                return "ORDER_CONFIRMED".equals(status);
            case "3":
                return "ORDER_TASK_START".equals(status);
            case "4":
                return "ORDER_TASK_END".equals(status) || "ORDER_CANCELLED".equals(status) || "ORDER_REJECTED".equals(status);
            default:
                return true;
        }
    }

    static final String[][] STATUS_TEXT = {{"ORDER_CREATED", "待接单"}, {"ORDER_ASSIGNED", "待接单"}, {"ORDER_CONFIRMED", "待服务"},
            {"ORDER_TASK_START", "服务中"}, {"ORDER_TASK_END", "已完成"}, {"ORDER_CANCELLED", "已取消"}, {"ORDER_REJECTED", "已拒绝"}};

    static JSONObject myOrder(StubServer s, Request r, String orderId) throws Fail {
        JSONObject order = s.store.find(ORDERS, "orderId", orderId);
        if (order == null || order.getBooleanValue("deleted") || !r.partyId().equals(order.getString("partyId"))) throw new Fail("订单不存在");
        return order;
    }

    /** A stored order as the app's order entity reads it. */
    static JSONObject entity(StubServer s, JSONObject order) throws Fail {
        JSONObject service = service(s, order.getString("serviceId"));
        JSONObject head = new JSONObject();
        head.put("orderId", order.getString("orderId"));
        head.put("orderName", service.getString("serviceName"));
        head.put("status", order.getString("status"));
        for (String[] text : STATUS_TEXT) if (text[0].equals(order.getString("status"))) head.put("statusDesc", text[1]);
        head.put("orderType", order.getString("orderType"));
        head.put("orderTypeDesc", "Trade".equals(order.getString("orderType")) ? "竞价" : "Worker".equals(order.getString("orderType")) ? "抢单" : "接单");
        head.put("payStatus", order.getString("payStatus"));
        head.put("orderAmount", order.getDoubleValue("orderAmount"));
        head.put("finalAmount", order.getDoubleValue("finalAmount"));
        head.put("orderDate", order.getLongValue("orderDate"));
        JSONObject item = new JSONObject();
        item.put("serviceId", service.getString("serviceId"));
        item.put("serviceName", service.getString("serviceName"));
        item.put("serviceSimpleDesc", service.getString("simpleDesc"));
        item.put("serviceTitleImgKey", "service.png");
        item.put("price", order.getDoubleValue("price"));
        item.put("quantity", order.getIntValue("quantity"));
        item.put("comments", order.getString("comments"));
        JSONObject task = new JSONObject();
        task.put("appointmentDate", order.getLongValue("appointmentDate"));
        JSONObject entity = new JSONObject();
        entity.put("order", head);
        entity.put("items", new JSONArray(java.util.Collections.singletonList(item)));
        entity.put("serviceTasks", new JSONArray(java.util.Collections.singletonList(task)));
        entity.put("address", order.getJSONObject("address"));
        JSONObject group = group(s, service.getString("partyGroupId"));
        if (group != null) entity.put("groupEntity", group);
        String worker = order.getString("workerPartyId");
        if (worker != null) entity.put("workerVO", workerOut(s, worker(s, worker)));
        entity.put("serviceOrderMatchTaskCount", s.store.where(BIDS, row -> order.getString("orderId").equals(row.getString("orderId"))).size());
        return entity;
    }

    /** A worker or counsellor of the catalogue, or a staff member who applied, by party id. */
    static JSONObject worker(StubServer s, String partyId) {
        for (Object o : data(s).getJSONArray("workers")) {
            if (((JSONObject) o).getString("partyId").equals(partyId)) return (JSONObject) o;
        }
        for (Object o : data(s).getJSONArray("counsellors")) {
            JSONObject counsellor = (JSONObject) o;
            if (counsellor.getString("partyId").equals(partyId)) {
                JSONObject worker = new JSONObject();
                worker.put("partyId", partyId);
                worker.put("certName", counsellor.getString("certName"));
                worker.put("contactPhoneNum", counsellor.getString("contactPhone"));
                worker.put("photoKey", "service.png");
                for (Object o2 : data(s).getJSONArray("services")) {
                    JSONObject service = (JSONObject) o2;
                    if (service.getString("serviceId").equals(counsellor.getString("serviceId"))) worker.put("partyGroupId", service.getString("partyGroupId"));
                }
                return worker;
            }
        }
        JSONObject apply = s.store.find(WORKERS, "partyid", partyId);
        JSONObject worker = new JSONObject();
        worker.put("partyId", partyId);
        worker.put("certName", apply == null ? "" : apply.getString("name"));
        worker.put("contactPhoneNum", apply == null ? "" : apply.getString("tel"));
        worker.put("photoKey", "service.png");
        return worker;
    }

    static JSONObject workerOut(StubServer s, JSONObject worker) {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"partyId", "certName", "firstName", "lastName", "photoKey", "contactPhoneNum"}) out.put(key, worker.get(key));
        JSONObject group = group(s, worker.getString("partyGroupId"));
        out.put("serviceGroupName", group == null ? "" : group.getString("groupName"));
        return out;
    }

    /** Pushes a service-order notification about the order to its customer. */
    static void notifyCustomer(StubServer s, JSONObject order, String type, String title) throws Fail {
        JSONObject entity = entity(s, order);
        JSONObject message = new JSONObject();
        message.put("messageContentType", 1);
        message.put("messageType", type);
        message.put("title", title);
        message.put("subTitle", entity.getJSONObject("order").getString("orderName"));
        message.put("entity", entity);
        JSONObject push = new JSONObject();
        push.put("sendType", 5);
        push.put("contentType", 100);
        push.put("content", message.toJSONString());
        push.put("createTime", System.currentTimeMillis());
        s.push.send(order.getString("partyId"), push);
    }

    /** The user's order that may be paid now (by a payment channel, or love money: ShopApi). */
    static JSONObject unpaid(StubServer s, Request r, String orderId) throws Fail {
        JSONObject order = myOrder(s, r, orderId);
        if (!"ORDER_PAY_NONE".equals(order.getString("payStatus"))) throw new Fail("该订单已支付");
        String status = order.getString("status");
        if ("ORDER_TASK_END".equals(status) || "ORDER_CANCELLED".equals(status) || "ORDER_REJECTED".equals(status)) {
            throw new Fail("该订单不能支付");
        }
        return order;
    }

    /** What a payment channel needs to start paying; the money itself is the billing stand-in's affair. */
    static JSONObject payment(String orderId, double amount, String payWay) throws Fail {
        JSONObject content = new JSONObject();
        content.put("orderId", orderId);
        content.put("totalAmount", amount);
        switch (payWay) {
            case "ALIPAY":
                content.put("orderInfoSign", "out_trade_no=" + orderId + "&total_amount=" + amount + "&subject=service");
                break;
            case "WECHAT":
                content.put("prepayid", "wx" + orderId);
                content.put("noncestr", Long.toHexString(System.nanoTime()));
                content.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                break;
            default:
                throw new Fail("不支持的支付方式");
        }
        return content;
    }

    // ------------------------------------------------------------------ work orders

    /** The stores of the shop's catalogue; for a user, his own store (the official one) serving him. */
    static JSONArray stores(StubServer s, JSONObject account) {
        JSONArray list = new JSONArray();
        for (Object o : ((JSONObject) s.data.file("shop")).getJSONArray("stores")) {
            JSONObject store = (JSONObject) o;
            boolean official = "S1".equals(store.getString("productStoreId"));
            if (account != null && !official) continue;
            JSONObject productStore = new JSONObject();
            productStore.put("partyId", store.getString("productStoreId"));
            productStore.put("groupName", store.getString("productStoreName"));
            JSONObject item = new JSONObject();
            item.put("officialStore", official);
            item.put("productStore", productStore);
            JSONArray persons = new JSONArray();
            if (account != null) {
                JSONObject self = s.store.find("persons", "partyId", account.getString("partyId"));
                JSONObject person = new JSONObject();
                person.put("partyId", account.getString("partyId"));
                person.put("firstName", self == null ? account.getString("userLoginId") : self.getString("nickname"));
                person.put("profileImgUrl", self == null ? null : self.getString("profileImgUrl"));
                persons.add(person);
            }
            item.put("persons", persons);
            list.add(item);
        }
        return list;
    }

    /** The work orders of the customer (partyId), in the statuses. */
    static List<JSONObject> customers(StubServer s, Request r, String... statuses) throws Fail {
        String customer = r.str("partyId").isEmpty() ? r.partyId() : r.str("partyId");
        r.user();
        List<String> wanted = java.util.Arrays.asList(statuses);
        return s.store.where(WORK, row -> customer.equals(row.getString("customerPartyId")) && wanted.contains(row.getString("currentStatus")));
    }

    /** A work order of one of the user's orders, by its id or the id of its order. */
    static JSONObject customersWork(StubServer s, Request r) throws Fail {
        String id = r.need("workOrderId");
        JSONObject work = s.store.find(WORK, "workOrderId", id);
        if (work == null) work = work(s, s.store.find(WORK, "orderId", id) == null ? id : s.store.find(WORK, "orderId", id).getString("workOrderId"));
        if (!r.partyId().equals(work.getString("customerPartyId"))) throw new Fail("任务不存在");
        return work;
    }

    static JSONObject work(StubServer s, String workOrderId) throws Fail {
        JSONObject work = s.store.find(WORK, "workOrderId", workOrderId);
        if (work == null) throw new Fail("任务不存在");
        return work;
    }

    static JSONObject myWork(StubServer s, Request r, String workOrderId) throws Fail {
        JSONObject work = work(s, workOrderId);
        if (!r.partyId().equals(work.getString("workerPartyId"))) throw new Fail("这不是您的任务");
        return work;
    }

    static List<JSONObject> mine(StubServer s, String partyId, String status) {
        return s.store.where(WORK, row -> partyId.equals(row.getString("workerPartyId")) && status.equals(row.getString("currentStatus")));
    }

    static JSONObject workOut(StubServer s, JSONObject work) {
        JSONObject out = work.clone();
        out.remove("qrCode");
        out.put("geracomiumName", work.getString("taskAddress"));
        out.put("isEvaluated", work.getString("isEvaluated") == null ? "N" : work.getString("isEvaluated"));
        out.put("imageUrl", new JSONArray(java.util.Collections.singletonList(url(s, "service.png"))));
        out.put("orderItemSeqId", "00001");
        return out;
    }

    static JSONObject page(StubServer s, List<JSONObject> works, int pageIndex, int pageSize) {
        works.sort(Comparator.comparingLong(row -> row.getLongValue("estimatedStartDate")));
        JSONArray list = new JSONArray();
        for (JSONObject work : Store.page(works, pageIndex, pageSize, 1)) list.add(workOut(s, work));
        JSONObject content = new JSONObject();
        content.put("dataList", list);
        return content;
    }
}
