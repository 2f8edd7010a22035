/*
 * 替身：代驾后端的 48 个 POST 接口和几个 GET 页面（帮助/公告页、升级包、头像、上传的文件、司机列表页）。
 * 每个接口回答调用方读的键和结果值（"1" 或 "pass"，失败时 msg 和 message 都给）；状态在 StubServer.db()。
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

class Backend {
    /** 列表每页条数 */
    static final int PAGE_SIZE = 5;
    private static final String BASE = "https://admin.example/";
    private static final SecureRandom RANDOM = new SecureRandom();

    static StubServer.Resp handle(StubServer.Req req) throws Exception {
        if (!"POST".equals(req.method)) return get(req);
        String p = req.path.replaceAll("^/+", "");
        JSONObject out;
        switch (p) {
            case "customersv2/login": out = login(req); break;
            case "drivers/getVersion": out = version(req); break;
            case "orders/my_not_start_orders": out = notStartOrders(req); break;
            case "customersv1/my_undone_orders": out = undoneOrders(req); break;
            case "drivers/assign_sim": out = assignSim(req); break;
            case "customersv3/getUserData": out = userData(req); break;
            case "customersv2/upload_driver_online": out = uploadOnline(req); break;
            case "drivers/upload_work_pic": out = uploadWorkPic(req); break;
            case "customersv3/get_order_by_id": out = orderById(req); break;
            case "orders/refused": out = refused(req); break;
            case "customersv1/accept": out = accept(req); break;
            case "customersv1/start_on_site_waiting": out = onSiteWaiting(req); break;
            case "customersv1/start_order": out = startOrder(req); break;
            case "customersv2/driver_exchange_order": out = exchange(req); break;
            case "orders/driver_cancel_order": out = cancel(req); break;
            case "customersv3/endOrder": out = endOrder(req); break;
            case "customersv1/submitOrder":
            case "customersv3/sign_order": out = submit(req); break;
            case "orders/upload_trace_file": out = traceFile(req); break;
            case "orders/fresh_undone_order": out = freshUndone(req); break;
            case "customersv1/driver_create": out = create(req); break;
            case "customersv2/get_route_line": out = routeLines(req); break;
            case "customersv2/list_all_mobile": out = announcements(req); break;
            case "customersv2/read_annoucement": out = readAnnouncement(req); break;
            case "customersv2/get_common_question": out = help("common_question"); break;
            case "customersv2/get_deiver_instructions": out = help("instructions"); break;
            case "customersv1/driver_charge":
            case "customersv3/driver_charge": out = charge(req); break;
            case "customersv2/driver_withdraw": out = withdraw(req); break;
            case "customersv2/get_withdraw_transactions": out = records(req, "withdrawals"); break;
            case "customersv2/get_charge_transactions": out = records(req, "recharges"); break;
            case "drivers/my_commissions": out = bill(req, "commissions"); break;
            case "drivers/my_recharges": out = bill(req, "recharges"); break;
            case "drivers/my_income": out = income(req); break;
            case "orders/myOrder": out = myOrders(req, "8", "9"); break;
            case "orders/my_canceled_orders": out = myOrders(req, "3"); break;
            case "orders/my_rejected_orders": out = rejectedOrders(req); break;
            case "drivers/my_comments": out = comments(req); break;
            case "drivers/get_my_crown": out = crowns(req); break;
            case "drivers/use_my_crown": out = useCrown(req); break;
            case "drivers/verify_coupon": out = verifyCoupon(req); break;
            case "drivers/complain": out = complain(req); break;
            case "drivers/feedback": out = feedback(req); break;
            case "customersv2/driver_register": out = register(req); break;
            case "customersv2/update_driver_password": out = changePassword(req); break;
            case "customersv2/update_driver_password_account": out = sendSms(req); break;
            case "customersv2/driver_smscode": out = checkSms(req); break;
            case "customersv2/reset_driver_password": out = resetPassword(req); break;
            default:
                StubServer.Resp r = json(answer("0", "接口不存在:" + p));
                r.code = 404;
                return r;
        }
        return json(out);
    }

    // ------------------------------------------------------------------ 登录、账号

    private static JSONObject login(StubServer.Req req) {
        String mobile = req.get("mobile"), account = req.get("account");
        JSONObject d = null;
        for (JSONObject x : rows("drivers")) {
            if (!mobile.isEmpty() ? mobile.equals(x.getString("mobile")) : !account.isEmpty() && account.equals(x.getString("account"))) d = x;
        }
        if (d == null) return answer("0", "账号不存在");
        if (!d.getString("password").equals(req.get("password"))) return answer("0", "密码错误");
        if (!"1".equals(d.getString("status"))) return answer("0", "账号审核中，请耐心等待");
        d.put("device_info", req.get("device_info"));
        return userInfo(d);
    }

    private static JSONObject userData(StubServer.Req req) {
        JSONObject d = driver(req);
        return d == null ? answer("0", "司机不存在") : userInfo(d);
    }

    /** 登录和 getUserData 同一套 UserInfo 键，活的数字现算 */
    private static JSONObject userInfo(JSONObject d) {
        JSONObject out = new JSONObject(true);
        out.put("result", "1");
        out.putAll(db().getJSONObject("driver_defaults"));
        out.putAll(d);
        out.remove("password");
        out.remove("photos");
        String id = d.getString("id");
        out.put("driver_id", id);
        int undone = 0, done = 0, today = 0;
        double incomeToday = 0;
        String onsite = "0", day = now().substring(0, 10);
        for (JSONObject o : rows("orders")) {
            if (!id.equals(o.getString("driver_id"))) continue;
            String s = o.getString("status");
            if (s.equals("6") || s.equals("7")) undone++;
            if (s.equals("2") || s.equals("5")) onsite = o.getString("id");
            if (s.equals("8") || s.equals("9")) {
                done++;
                if (str(o, "created_at").startsWith(day)) {
                    today++;
                    incomeToday += num(str(o, "subtotal"));
                }
            }
        }
        int unread = 0;
        for (JSONObject a : rows("announcements")) if (!readBy(a, id)) unread++;
        out.put("total_undone_orders_number", String.valueOf(undone));
        out.put("onsite_waiting_order_id", onsite);
        out.put("completed_orders_number", String.valueOf(done));
        out.put("orders_count_today", String.valueOf(today));
        out.put("incomes_count_today", money(incomeToday));
        out.put("unread_annoucement_count", String.valueOf(unread));
        out.put("is_crown", crownInUse(id) == null ? "0" : "1");
        return out;
    }

    private static JSONObject assignSim(StubServer.Req req) {
        JSONObject d = driver(req);
        if (d == null) return answer("0", "司机不存在");
        d.put("sim", req.get("sim"));
        return answer("1", "绑定成功");
    }

    private static JSONObject version(StubServer.Req req) {
        JSONObject v = db().getJSONObject("version");
        boolean newer = AMapStub.parseInt(v.getString("version_code"), 0) > AMapStub.parseInt(req.get("current_version"), 0);
        JSONObject out = answer("pass", newer ? "发现新版本" : "已是最新版本");
        out.put("has_update", newer ? "1" : "0");
        out.put("url", newer ? v.getString("url") : "");
        out.put("link_url", newer ? v.getString("link_url") : "");
        return out;
    }

    private static JSONObject register(StubServer.Req req) throws IOException {
        String name = req.get("name"), mobile = req.get("mobile");
        if (name.isEmpty() || !mobile.matches("1\\d{10}") || req.get("identification_number").isEmpty()) {
            return answer("0", "请完整填写注册信息");
        }
        if (findBy("drivers", "mobile", mobile) != null) return answer("0", "该手机号已注册");
        JSONObject d = new JSONObject(true);
        d.put("id", nextId("drivers"));
        // No request here ever sets a driver's status to 1. A registered driver therefore stays
        // pending, and login keeps answering that the account is under review.
        d.put("status", "0");
        d.put("account", mobile);
        d.put("password", "");
        d.put("mobile", mobile);
        d.put("name", name);
        d.put("age", req.get("age"));
        d.put("identification_number", req.get("identification_number"));
        d.put("driver_age", req.get("driver_age"));
        d.put("is_full_time", req.get("is_full_time"));
        d.put("created_at", now());
        JSONObject photos = new JSONObject(true);
        for (String f : req.files.keySet()) photos.put(f, store(req, f, d.getString("id"), "").getString("id"));
        d.put("photos", photos);
        db().getJSONArray("drivers").add(d);
        return answer("pass", "注册成功，请等待审核");
    }

    private static JSONObject changePassword(StubServer.Req req) {
        JSONObject d = driver(req);
        if (d == null) return answer("0", "司机不存在");
        if (!d.getString("password").equals(req.get("old_driver_password"))) return answer("0", "原密码错误");
        if (req.get("new_driver_password").isEmpty()) return answer("0", "请输入新密码");
        d.put("password", req.get("new_driver_password"));
        return answer("pass", "密码修改成功，请重新登录");
    }

    /** 发短信验证码（随机 6 位，记在 sms 里） */
    private static JSONObject sendSms(StubServer.Req req) throws Exception {
        String mobile = req.get("mobile");
        if (findBy("drivers", "mobile", mobile) == null) return answer("0", "该手机号未注册");
        if (!md5(req.get("time")).equalsIgnoreCase(req.get("token"))) return answer("0", "校验失败，请重试");
        JSONObject sms = new JSONObject(true);
        sms.put("mobile", mobile);
        // The six-digit code is only stored with the mobile in the sms table. No message is sent
        // anywhere, though the answer says it was.
        sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        sms.put("created_at", now());
        sms.put("verified", "0");
        db().getJSONArray("sms").add(sms);
        return answer("pass", "验证码已发送");
    }

    private static JSONObject lastSms(String mobile) {
        JSONObject last = null;
        for (JSONObject s : rows("sms")) if (mobile.equals(s.getString("mobile"))) last = s;
        return last;
    }

    private static JSONObject checkSms(StubServer.Req req) {
        JSONObject sms = lastSms(req.get("mobile"));
        if (sms == null || !sms.getString("code").equals(req.get("smscode"))) return answer("0", "验证码错误");
        sms.put("verified", "1");
        return answer("pass", "验证成功");
    }

    private static JSONObject resetPassword(StubServer.Req req) {
        String mobile = req.get("mobile");
        JSONObject sms = lastSms(mobile);
        JSONObject d = findBy("drivers", "mobile", mobile);
        if (sms == null || !"1".equals(sms.getString("verified")) || d == null) return answer("0", "请先验证短信验证码");
        if (req.get("new_driver_password").isEmpty()) return answer("0", "请输入新密码");
        d.put("password", req.get("new_driver_password"));
        sms.put("verified", "used");
        return answer("pass", "密码重置成功，请重新登录");
    }

    // ------------------------------------------------------------------ 订单

    private static JSONObject orderById(StubServer.Req req) {
        JSONObject o = findBy("orders", "id", req.get("order_id"));
        if (o == null) return answer("0", "订单不存在");
        JSONObject out = answer("pass", "");
        out.put("order", orderOut(o));
        return out;
    }

    /** 订单全键（缺的用 order_defaults 补），price 是价格规则的 JSON 文本 */
    private static JSONObject orderOut(JSONObject o) {
        JSONObject out = new JSONObject(true);
        out.putAll(db().getJSONObject("order_defaults"));
        out.putAll(o);
        JSONObject price = findBy("prices", "id", out.getString("price_id"));
        out.put("price", price == null ? "" : price.toJSONString());
        out.put("order_id", o.getString("id"));
        out.put("customer_contact_phone", str(o, "customer_phone"));
        return out;
    }

    private static JSONArray driverOrders(String driverId, String... statuses) {
        JSONArray list = new JSONArray();
        for (JSONObject o : rows("orders")) {
            if (driverId.equals(o.getString("driver_id")) && Arrays.asList(statuses).contains(o.getString("status"))) {
                list.add(orderOut(o));
            }
        }
        return list;
    }

    private static JSONObject notStartOrders(StubServer.Req req) {
        JSONArray list = new JSONArray();
        for (Object x : driverOrders(req.get("driver_id"), "2", "5")) {
            JSONObject o = (JSONObject) x;
            o.put("latitude", o.getString("customer_latitude"));
            o.put("langitude", o.getString("customer_longitude"));
            list.add(o);
        }
        JSONObject out = answer("1", "");
        out.put("orders", list);
        return out;
    }

    private static JSONObject undoneOrders(StubServer.Req req) {
        JSONObject out = answer("1", "");
        out.put("orders", driverOrders(req.get("driver_id"), "6", "7"));
        return out;
    }

    /** 取本司机的订单；不是本司机的或状态不在 allowed 里则为 null */
    private static JSONObject myOrder(StubServer.Req req, String... allowed) {
        JSONObject o = findBy("orders", "id", req.get("order_id"));
        if (o == null || !req.get("driver_id").equals(o.getString("driver_id"))) return null;
        return Arrays.asList(allowed).contains(o.getString("status")) ? o : null;
    }

    private static JSONObject accept(StubServer.Req req) {
        JSONObject o = findBy("orders", "id", req.get("order_id"));
        String driverId = req.get("driver_id");
        if (o == null || driver(req) == null) return answer("0", "订单不存在");
        String owner = str(o, "driver_id");
        if (!(o.getString("status").equals("1") || o.getString("status").equals("0")) || !(owner.isEmpty() || owner.equals(driverId))) {
            return answer("0", "订单已被其他司机接走");
        }
        o.put("driver_id", driverId);
        o.put("status", "2");
        o.put("accepted_at", now());
        o.put("as_team_leader", req.get("as_team_leader"));
        o.put("member_driver_ids", req.get("member_driver_ids"));
        return answer("1", "接单成功");
    }

    private static JSONObject refused(StubServer.Req req) {
        JSONObject o = findBy("orders", "id", req.get("order_id"));
        if (o == null) return answer("0", "订单不存在");
        String driverId = req.get("driver_id"), next = req.get("next_driver_id");
        JSONObject r = new JSONObject(true);
        r.put("order_id", o.getString("id"));
        r.put("driver_id", driverId);
        r.put("next_driver_id", next);
        r.put("as_team_leader", req.get("as_team_leader"));
        r.put("created_at", now());
        db().getJSONArray("refusals").add(r);
        String rejected = str(o, "reject_driver_id");
        o.put("reject_driver_id", rejected.isEmpty() ? driverId : rejected + "," + driverId);
        o.put("driver_id", next);
        o.put("status", next.isEmpty() ? "0" : "1");
        return answer("1", "已拒单");
    }

    private static JSONObject onSiteWaiting(StubServer.Req req) {
        JSONObject o = myOrder(req, "2", "5");
        if (o == null) return answer("0", "订单状态不对");
        o.put("status", "5");
        o.put("on_site_at", now());
        return answer("1", "开始等待");
    }

    private static JSONObject startOrder(StubServer.Req req) {
        JSONObject o = myOrder(req, "2", "5");
        if (o == null) return answer("0", "订单状态不对，不能开始服务");
        JSONObject price = JSON.parseObject(orderOut(o).getString("price"));
        if (price == null) return answer("0", "订单没有价格规则");
        o.put("status", "6");
        o.put("started_at", now());
        if (!req.get("c_id").isEmpty()) o.put("customer_id", req.get("c_id"));
        JSONObject out = answer("1", "服务开始");
        out.put("price", price);
        return out;
    }

    /** 转单给附近司机：订单回到等待接单，派给下一位 */
    private static JSONObject exchange(StubServer.Req req) {
        JSONObject d = driver(req);
        JSONObject o = myOrder(req, "2", "5");
        String next = req.get("next_driver_id");
        if (d == null || o == null) return answer("0", "订单状态不对，不能转单");
        if (!"1".equals(str(userInfo(d), "driver_exchange_model"))) return answer("0", "未开通转单");
        if (next.isEmpty() || findBy("drivers", "id", next) == null) return answer("0", "没有可转的司机");
        String rejected = str(o, "reject_driver_id");
        o.put("reject_driver_id", rejected.isEmpty() ? d.getString("id") : rejected + "," + d.getString("id"));
        o.put("driver_id", next);
        o.put("status", "1");
        o.put("is_order_exchange", "1");
        return answer("pass", "转单成功");
    }

    private static JSONObject cancel(StubServer.Req req) {
        JSONObject o = myOrder(req, "2", "5");
        if (o == null) return answer("0", "订单状态不对，不能消单");
        o.put("status", "3");
        o.put("reason", req.get("reason_of_canel"));
        o.put("cancelled_at", now());
        return answer("1", "消单成功");
    }

    private static JSONObject endOrder(StubServer.Req req) {
        JSONObject o = myOrder(req, "6");
        if (o == null) return answer("0", "订单状态不对，不能结束服务");
        for (String k : new String[]{"driver_route_id", "distance", "driver_time", "driving_charge", "waiting_time",
                "waiting_charge", "parking_charge", "road_toll_charge", "remote_charge"}) {
            o.put(k, req.get(k).isEmpty() ? "0" : req.get(k));
        }
        o.put("end_address", req.get("end_address"));
        o.put("end_lat", req.get("end_latitude"));
        o.put("end_lng", req.get("end_longitude"));
        o.put("driver_charge", o.getString("driving_charge"));
        o.put("subtotal", money(num(req.get("subtotal"))));
        o.put("status", "7");
        o.put("ended_at", now());
        return answer("1", "服务结束");
    }

    /** 报单（现金/线上/签单），扣信息费，记佣金，代金卡用掉 */
    private static JSONObject submit(StubServer.Req req) {
        JSONObject d = driver(req);
        JSONObject o = myOrder(req, "7");
        if (d == null || o == null) return answer("0", "订单状态不对，不能报单");
        for (String k : new String[]{"distance", "start_address", "start_lat", "start_lng", "end_address", "end_lat", "end_lng",
                "pay_style", "waiting_charge", "parking_charge", "road_toll_charge", "remote_charge", "remark", "coupons",
                "customer_traffic", "customer_car_number", "voucher_id", "balance_pay"}) {
            if (req.fields.containsKey(k)) o.put(k, req.get(k));
        }
        o.put("waiting_time", String.valueOf(seconds(req.get("waiting_time"))));
        o.put("subtotal", money(num(req.get("subtotal"))));
        o.put("status", "8");
        o.put("submitted_at", now());
        o.put("sign_order", req.path.endsWith("sign_order") ? "1" : "0");
        for (String code : req.get("coupons").split(",")) {
            JSONObject c = findBy("coupons", "code", code.trim());
            if (c != null) {
                c.put("used", "1");
                c.put("order_no", o.getString("id"));
            }
        }
        double expense = num(o.getString("subtotal")) * num(db().getString("commission_rate"));
        d.put("saving", money(num(d.getString("saving")) - expense));
        JSONObject c = new JSONObject(true);
        c.put("driver_id", d.getString("id"));
        c.put("order_id", o.getString("id"));
        c.put("expense", money(expense));
        c.put("credit", d.getString("saving"));
        c.put("created_at", now());
        db().getJSONArray("commissions").add(c);
        return answer("1", "报单成功");
    }

    private static JSONObject freshUndone(StubServer.Req req) {
        return findBy("orders", "id", req.get("order_id")) == null ? answer("0", "订单不存在") : answer("pass", "");
    }

    /** 司机现场生成订单 */
    private static JSONObject create(StubServer.Req req) {
        JSONObject d = driver(req);
        if (d == null) return answer("0", "司机不存在");
        String mobile = req.get("mobile"), timeOrder = "1".equals(req.get("is_time_order")) ? "1" : "0";
        if (!mobile.matches("1\\d{10}")) return answer("0", "请输入正确的客户手机号");
        JSONObject customer = findBy("customers", "mobile", mobile);
        if (customer == null) {
            customer = new JSONObject(true);
            customer.put("id", nextId("customers"));
            customer.put("name", req.get("name"));
            customer.put("mobile", mobile);
            db().getJSONArray("customers").add(customer);
        }
        JSONObject price = null;
        for (JSONObject p : rows("prices")) if (timeOrder.equals(p.getString("is_time_order")) && "1".equals(p.getString("is_current_price"))) price = p;
        JSONObject o = new JSONObject(true);
        o.put("id", nextId("orders"));
        o.put("status", "2");
        o.put("driver_id", d.getString("id"));
        o.put("customer_id", customer.getString("id"));
        o.put("customer_phone", mobile);
        o.put("customer_name", req.get("name"));
        o.put("is_time_order", timeOrder);
        o.put("order_source", req.get("order_source"));
        o.put("source", "4");
        o.put("mark", req.get("mark"));
        o.put("start_time", req.get("start_time"));
        o.put("start_address", req.get("address"));
        o.put("start_lat", req.get("latitude"));
        o.put("start_lng", req.get("longitude"));
        o.put("customer_latitude", req.get("latitude"));
        o.put("customer_longitude", req.get("longitude"));
        o.put("price_id", price == null ? "" : price.getString("id"));
        o.put("created_at", now());
        db().getJSONArray("orders").add(o);
        JSONObject out = answer("1", "订单已生成");
        out.put("order_id", o.getString("id"));
        return out;
    }

    private static JSONObject routeLines(StubServer.Req req) {
        if (driver(req) == null) return answer("0", "司机不存在");
        JSONObject out = answer("pass", "");
        out.put("route_lines", db().getJSONArray("route_lines"));
        return out;
    }

    // ------------------------------------------------------------------ 上传

    private static JSONObject uploadOnline(StubServer.Req req) {
        JSONObject r = new JSONObject(true);
        r.put("driver_id", req.get("driver_id"));
        r.put("driver_online_date", req.get("driver_online_date"));
        r.put("total_online", req.get("total_online"));
        r.put("busy_time_online", req.get("busy_time_online"));
        db().getJSONArray("online_records").add(r);
        return answer("1", "上传成功");
    }

    private static JSONObject uploadWorkPic(StubServer.Req req) throws IOException {
        JSONObject d = driver(req);
        if (d == null || !req.files.containsKey("userfile")) return answer("0", "拍照失败");
        JSONObject up = store(req, "userfile", d.getString("id"), "");
        d.put("work_pic_url", BASE + "uploads/" + up.getString("id"));
        d.put("work_pic_date", now().substring(0, 10));
        if (str(d, "driver_portrait_url").isEmpty()) d.put("driver_portrait_url", d.getString("work_pic_url"));
        return answer("pass", "上传成功，祝您工作愉快");
    }

    /** 轨迹/公里数文件：订单号只在文件名里（轨迹123.txt、公里数123.txt） */
    private static JSONObject traceFile(StubServer.Req req) throws IOException {
        String name = req.fileNames.get("userfile");
        if (name == null) return answer("0", "没有文件");
        String orderId = name.replaceAll("^.*?(\\d+)\\.txt$", "$1");
        store(req, "userfile", "", orderId.equals(name) ? "" : orderId);
        return answer("pass", "上传成功");
    }

    /** 上传的文件存到临时目录，记录在 uploads 里 */
    private static JSONObject store(StubServer.Req req, String field, String driverId, String orderId) throws IOException {
        JSONObject up = new JSONObject(true);
        up.put("id", nextId("uploads"));
        up.put("path", req.path);
        up.put("field", field);
        up.put("filename", req.fileNames.get(field));
        up.put("size", req.files.get(field).length);
        up.put("driver_id", driverId);
        up.put("order_id", orderId);
        File f = new File(StubServer.uploadDir, up.getString("id"));
        Files.write(f.toPath(), req.files.get(field));
        up.put("file", f.getAbsolutePath());
        up.put("created_at", now());
        db().getJSONArray("uploads").add(up);
        return up;
    }

    // ------------------------------------------------------------------ 公告、帮助、投诉、反馈

    private static JSONObject announcements(StubServer.Req req) {
        String id = req.get("driver_id");
        JSONArray list = new JSONArray();
        for (JSONObject a : newestFirst(rows("announcements"))) {
            JSONObject x = new JSONObject(true);
            x.putAll(a);
            x.remove("read_by");
            x.put("is_readed", readBy(a, id) ? "1" : "0");
            list.add(x);
        }
        return page(req, "1", "annoucements", list);
    }

    private static boolean readBy(JSONObject a, String driverId) {
        return a.getJSONArray("read_by").contains(driverId);
    }

    private static JSONObject readAnnouncement(StubServer.Req req) {
        JSONObject a = findBy("announcements", "id", req.get("annoucement_id"));
        if (a == null || driver(req) == null) return answer("0", "公告不存在");
        if (!readBy(a, req.get("driver_id"))) a.getJSONArray("read_by").add(req.get("driver_id"));
        return answer("pass", "");
    }

    private static JSONObject help(String kind) {
        JSONObject out = answer("pass", "");
        out.put("common_question", db().getJSONArray(kind));
        return out;
    }

    private static JSONObject complain(StubServer.Req req) {
        if (driver(req) == null) return answer("0", "司机不存在");
        if (!req.get("customer_mobile").matches("1\\d{10}")) return answer("0", "请输入正确的客户手机号");
        if (req.get("reason").isEmpty()) return answer("0", "请填写投诉原因");
        JSONObject c = new JSONObject(true);
        c.put("driver_id", req.get("driver_id"));
        c.put("customer_mobile", req.get("customer_mobile"));
        c.put("reason", req.get("reason"));
        c.put("created_at", now());
        db().getJSONArray("complaints").add(c);
        return answer("1", "投诉已提交");
    }

    private static JSONObject feedback(StubServer.Req req) {
        if (driver(req) == null) return answer("0", "司机不存在");
        if (req.get("content").isEmpty()) return answer("0", "请填写反馈内容");
        JSONObject f = new JSONObject(true);
        f.put("driver_id", req.get("driver_id"));
        f.put("content", req.get("content"));
        f.put("created_at", now());
        db().getJSONArray("feedbacks").add(f);
        return answer("1", "感谢您的反馈");
    }

    // ------------------------------------------------------------------ 钱：充值、提现、账单、收入

    /** 充值：生成支付单（未支付），按渠道回答支付参数 */
    private static JSONObject charge(StubServer.Req req) throws Exception {
        JSONObject d = driver(req);
        if (d == null) return answer("0", "司机不存在");
        JSONObject info = userInfo(d);
        String style = req.get("pay_style");
        if (!md5(req.get("time")).equalsIgnoreCase(req.get("token"))) return answer("0", "校验失败，请重试");
        if (!("1".equals(style) && !"0".equals(info.getString("wechat_pay")) || "2".equals(style) && !"0".equals(info.getString("alipay")))) {
            return answer("0", "未开通该支付渠道");
        }
        double fee = num(req.get("total_fee"));
        double yuan = "1".equals(style) ? fee / 100 : fee;
        if (yuan <= 0) return answer("0", "请输入充值金额");
        if (yuan < num(info.getString("mini_charge"))) return answer("0", "最低充值" + info.getString("mini_charge") + "元");
        JSONObject pay = db().getJSONObject("pay");
        JSONObject po = new JSONObject(true);
        po.put("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + nextId("pay_orders"));
        po.put("driver_id", d.getString("id"));
        po.put("pay_style", style);
        po.put("amount", money(yuan));
        // No request here ever marks a pay order paid or adds its amount to saving, so a recharge
        // never reaches the driver's balance.
        po.put("status", "unpaid");
        po.put("created_at", now());
        db().getJSONArray("pay_orders").add(po);
        JSONObject out = answer("pass", "");
        if ("1".equals(style)) {
            Map<String, String> p = new TreeMap<>();
            p.put("appid", pay.getString("wx_appid"));
            p.put("partnerid", pay.getString("wx_partnerid"));
            // The prepay id is made here from the trade number instead of being obtained from
            // WeChat Pay, so WeChat Pay has no order behind it.
            p.put("prepayid", "wx" + po.getString("out_trade_no"));
            p.put("package", "Sign=WXPay");
            p.put("noncestr", Long.toHexString(RANDOM.nextLong()));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            JSONObject wx = new JSONObject(true);
            wx.put("appid", p.get("appid"));
            wx.put("package", p.get("package"));
            wx.put("nonce_str", p.get("noncestr"));
            wx.put("timestamp", p.get("timestamp"));
            wx.put("sign", md5(sb + "key=" + pay.getString("wx_key")).toUpperCase());
            out.put("wxpay", wx);
            out.put("partnerid", p.get("partnerid"));
            out.put("prepay_id", p.get("prepayid"));
        } else {
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", po.getString("out_trade_no"));
            biz.put("total_amount", po.getString("amount"));
            biz.put("subject", "信息费充值");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", pay.getString("alipay_appid"));
            p.put("biz_content", biz.toJSONString());
            p.put("charset", "utf-8");
            p.put("method", "alipay.trade.app.pay");
            p.put("sign_type", "RSA2");
            p.put("timestamp", now());
            p.put("version", "1.0");
            StringBuilder plain = new StringBuilder(), enc = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) {
                plain.append(plain.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
                enc.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
            // Each call signs with a freshly generated RSA key, not a merchant key registered with
            // Alipay, so Alipay cannot verify the signature; the order string only has the shape
            // of a real one.
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
            s.update(plain.toString().getBytes(StandardCharsets.UTF_8));
            String sign = Base64.getEncoder().encodeToString(s.sign());
            out.put("alipay", enc + "sign=" + URLEncoder.encode(sign, "UTF-8"));
        }
        return out;
    }

    private static JSONObject withdraw(StubServer.Req req) {
        JSONObject d = driver(req);
        if (d == null) return answer("0", "司机不存在");
        if ("0".equals(str(userInfo(d), "driver_withdraw_model"))) return answer("0", "未开通提现功能");
        double amount = num(req.get("withdraw_amount")), saving = num(d.getString("saving"));
        if (amount <= 0) return answer("0", "请输入提现金额");
        if (amount > saving) return answer("0", "余额不足");
        d.put("saving", money(saving - amount));
        JSONObject w = new JSONObject(true);
        w.put("id", nextId("withdrawals"));
        w.put("driver_id", d.getString("id"));
        w.put("withdraw_amount", money(amount));
        // Withdrawals start at status 1, under review, and nothing here moves one to 2. So
        // total_withdraw_amount counts only rows seeded with status 2, while each new request
        // raises review_withdraw_amount.
        w.put("status", "1");
        w.put("reason", "");
        w.put("created_at", now());
        db().getJSONArray("withdrawals").add(w);
        double review = 0, total = 0;
        for (JSONObject x : rows("withdrawals")) {
            if (!d.getString("id").equals(x.getString("driver_id"))) continue;
            if ("1".equals(x.getString("status"))) review += num(x.getString("withdraw_amount"));
            if ("2".equals(x.getString("status"))) total += num(x.getString("withdraw_amount"));
        }
        JSONObject out = answer("pass", "提现申请已提交，请等待审核");
        out.put("saving", d.getString("saving"));
        out.put("review_withdraw_amount", money(review));
        out.put("total_withdraw_amount", money(total));
        return out;
    }

    /** 提现/充值记录：每页都是 result "pass"、列表在 records */
    private static JSONObject records(StubServer.Req req, String table) {
        return page(req, "pass", "records", forDriver(table, req.get("driver_id")));
    }

    private static JSONObject bill(StubServer.Req req, String table) {
        return page(req, "1", table, forDriver(table, req.get("driver_id")));
    }

    /** 收入和排名：全部、本月、今天（收入按已完成订单的金额） */
    private static JSONObject income(StubServer.Req req) {
        String id = req.get("driver_id"), today = now().substring(0, 10);
        JSONObject out = new JSONObject(true);
        String[][] periods = {{"all", ""}, {"month", today.substring(0, 7)}, {"today", today}};
        for (String[] p : periods) {
            Map<String, Double> sums = new TreeMap<>();
            int count = 0;
            for (JSONObject d : rows("drivers")) sums.put(d.getString("id"), 0.0);
            for (JSONObject o : rows("orders")) {
                String s = o.getString("status");
                if (!(s.equals("8") || s.equals("9")) || !str(o, "created_at").startsWith(p[1]) || !sums.containsKey(str(o, "driver_id"))) continue;
                sums.put(o.getString("driver_id"), sums.get(o.getString("driver_id")) + num(str(o, "subtotal")));
                if (id.equals(o.getString("driver_id"))) count++;
            }
            double mine = sums.containsKey(id) ? sums.get(id) : 0;
            int rank = 1;
            for (double v : sums.values()) if (v > mine) rank++;
            out.put("total_orders_" + p[0], String.valueOf(count));
            out.put("total_commissions_" + p[0], money(mine));
            out.put("index_" + p[0], String.valueOf(rank));
        }
        out.put("result", "1");
        return out;
    }

    // ------------------------------------------------------------------ 历史、评价、奖励、代金卡

    private static JSONObject myOrders(StubServer.Req req, String... statuses) {
        return page(req, "1", "orders", newestFirst(driverOrders(req.get("driver_id"), statuses)));
    }

    private static JSONObject rejectedOrders(StubServer.Req req) {
        JSONArray list = new JSONArray();
        for (JSONObject r : rows("refusals")) {
            JSONObject o = findBy("orders", "id", r.getString("order_id"));
            if (o == null || !req.get("driver_id").equals(r.getString("driver_id"))) continue;
            JSONObject x = orderOut(o);
            x.put("created_at", r.getString("created_at"));
            list.add(x);
        }
        return page(req, "1", "orders", newestFirst(list));
    }

    private static JSONObject comments(StubServer.Req req) {
        return page(req, "1", "comments", forDriver("comments", req.get("driver_id")));
    }

    private static JSONObject crownInUse(String driverId) {
        for (JSONObject c : rows("crowns")) {
            if (driverId.equals(c.getString("driver_id")) && "1".equals(c.getString("in_use")) && str(c, "expired_at").compareTo(now()) > 0) return c;
        }
        return null;
    }

    /** 皇冠奖励：msg 是对象，在用的（没有 credits 键）只在第一页 */
    private static JSONObject crowns(StubServer.Req req) {
        String id = req.get("driver_id");
        JSONArray unused = new JSONArray();
        for (JSONObject c : forDriver("crowns", id)) {
            if ("1".equals(c.getString("in_use"))) continue;
            JSONObject x = new JSONObject(true);
            for (String k : new String[]{"id", "credits", "from", "to", "created_at"}) x.put(k, c.getString(k));
            unused.add(x);
        }
        JSONObject paged = page(req, "1", "driver_crown", unused);
        if (!"1".equals(paged.getString("result"))) return paged;
        JSONObject msg = new JSONObject(true);
        JSONObject using = crownInUse(id);
        if (using != null && AMapStub.parseInt(req.get("page_number"), 0) == 0) {
            JSONObject x = new JSONObject(true);
            for (String k : new String[]{"id", "from", "to", "created_at", "expired_at"}) x.put(k, using.getString(k));
            msg.put("driver_crown_in_using", x);
        } else {
            msg.put("driver_crown_in_using", "");
        }
        msg.put("driver_crown", paged.getJSONArray("driver_crown"));
        JSONObject out = answer("1", "");
        out.put("msg", msg);
        return out;
    }

    private static JSONObject useCrown(StubServer.Req req) {
        String id = req.get("driver_id");
        JSONObject c = findBy("crowns", "id", req.get("crown_id"));
        if (c == null || !id.equals(c.getString("driver_id")) || "1".equals(c.getString("in_use"))) return answer("0", "奖励不存在");
        JSONObject using = crownInUse(id);
        if (using != null) return answer("0", "有奖励正在使用");
        c.put("in_use", "1");
        c.put("created_at", now());
        c.put("expired_at", format(new Date(System.currentTimeMillis() + AMapStub.parseInt(c.getString("credits"), 0) * 86400000L)));
        return answer("1", "使用成功");
    }

    private static JSONObject verifyCoupon(StubServer.Req req) {
        JSONObject c = findBy("coupons", "code", req.get("coupon_code"));
        if (c == null || !c.getString("secret").equals(req.get("coupon_secret"))) return answer("0", "卡号或密码错误");
        if ("1".equals(c.getString("used"))) return answer("0", "该代金卡已使用");
        c.put("order_no", req.get("order_no"));
        JSONObject out = answer("1", "验证成功");
        out.put("credits", c.getString("credits"));
        return out;
    }

    // ------------------------------------------------------------------ GET：页面、下载、头像、上传的文件

    private static StubServer.Resp get(StubServer.Req req) throws IOException {
        String p = req.path;
        String html = "text/html;charset=utf-8";
        if (p.startsWith("/pages/")) {
            String page = db().getJSONObject("pages").getString(p.substring(7));
            if (page != null) return StubServer.Resp.of(html, page.getBytes(StandardCharsets.UTF_8));
        } else if (p.startsWith("/download/")) {
            JSONObject v = db().getJSONObject("version");
            if (p.equals("/download/" + v.getString("file"))) {
                // The package is size random bytes seeded from the hash of version_code. The same
                // version always downloads the same bytes, but they are not an installable APK.
                byte[] apk = new byte[v.getIntValue("size")];
                new java.util.Random(v.getString("version_code").hashCode()).nextBytes(apk);
                return StubServer.Resp.of("application/vnd.android.package-archive", apk);
            }
        } else if (p.matches("/avatar/\\w+\\.png")) {
            // The avatar is drawn, not stored: a white disc of radius 20 pixels (squared distance
            // from the centre under 400) on a square whose colour comes from the path's hash. One
            // path therefore always gives the same picture.
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = new Color(p.hashCode() & 0xffffff);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, (x - 32) * (x - 32) + (y - 32) * (y - 32) < 400 ? Color.WHITE.getRGB() : c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return StubServer.Resp.of("image/png", out.toByteArray());
        } else if (p.startsWith("/uploads/")) {
            JSONObject up = findBy("uploads", "id", p.substring(9));
            if (up != null) return StubServer.Resp.of("application/octet-stream", Files.readAllBytes(new File(up.getString("file")).toPath()));
        } else if (p.matches("/customersv3/get_driver_list/\\w+")) {
            StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>司机列表</title></head><body><table>");
            String branch = p.substring(p.lastIndexOf('/') + 1);
            for (JSONObject d : rows("drivers")) {
                JSONObject u = userInfo(d);
                if (!"1".equals(d.getString("status")) || !branch.equals(u.getString("branch_id"))) continue;
                sb.append("<tr><td>").append(u.getString("name")).append("</td><td>").append(u.getString("completed_orders_number")).append("</td></tr>");
            }
            return StubServer.Resp.of(html, sb.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
        StubServer.Resp r = StubServer.Resp.of(html, "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
        r.code = 404;
        return r;
    }

    // ------------------------------------------------------------------ 工具

    private static JSONObject db() {
        return StubServer.db();
    }

    private static StubServer.Resp json(JSONObject o) {
        return StubServer.Resp.of("application/json;charset=utf-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** 结果值和提示（msg、message 两个键都给，各调用方读的不同） */
    private static JSONObject answer(String result, String message) {
        JSONObject o = new JSONObject(true);
        o.put("result", result);
        o.put("msg", message);
        o.put("message", message);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> rows(String table) {
        return (List<JSONObject>) (List<?>) db().getJSONArray(table);
    }

    private static JSONObject findBy(String table, String key, String value) {
        for (JSONObject x : rows(table)) if (value != null && !value.isEmpty() && value.equals(x.getString(key))) return x;
        return null;
    }

    private static JSONObject driver(StubServer.Req req) {
        return findBy("drivers", "id", req.get("driver_id"));
    }

    private static List<JSONObject> forDriver(String table, String driverId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject x : rows(table)) if (driverId.equals(x.getString("driver_id"))) list.add(x);
        return newestFirst(list);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<JSONObject> newestFirst(List<T> list) {
        List<JSONObject> copy = new ArrayList<>((List<JSONObject>) list);
        copy.sort((a, b) -> str(b, "created_at").compareTo(str(a, "created_at")));
        return copy;
    }

    /** 按 page_number（从 0 起）分页；后面的页空了回答失败和“没有更多了” */
    private static JSONObject page(StubServer.Req req, String okValue, String key, List<?> list) {
        int page = Math.max(AMapStub.parseInt(req.get("page_number"), 0), 0);
        int from = Math.min(page * PAGE_SIZE, list.size()), to = Math.min(from + PAGE_SIZE, list.size());
        if (page > 0 && from == to) return answer("0", "没有更多了");
        JSONObject out = answer(okValue, "");
        out.put(key, new JSONArray(new ArrayList<Object>(list.subList(from, to))));
        return out;
    }

    private static String nextId(String table) {
        long max = 0;
        for (JSONObject x : rows(table)) max = Math.max(max, AMapStub.parseInt(x.getString("id"), 0));
        return String.valueOf(max + 1);
    }

    private static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 金额文本：整数不带小数，否则两位 */
    static String money(double v) {
        BigDecimal b = BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return b.scale() <= 0 ? b.setScale(0).toPlainString() : b.toPlainString();
    }

    /** "HH:MM:SS" 或秒数转秒 */
    private static int seconds(String s) {
        int total = 0;
        for (String part : s.split(":")) total = total * 60 + AMapStub.parseInt(part.trim(), 0);
        return total;
    }

    static String now() {
        return format(new Date());
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(d);
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
