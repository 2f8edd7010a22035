/*
 * Holds one driver's account details, order and announcement counts, fare settings and feature
 * switches, along with an optional portrait bitmap. Every value except the bitmap is a string that
 * callers fill through setters and read through getters. Setters store whatever they are given,
 * including null. Some getters return a fallback for null or malformed values without changing the
 * field, while others write the fallback into the field so that later reads skip the check.
 * getDistance_model reads time_model directly, so the value it settles on depends on whether
 * time_model was set before distance_model is first read.
 */
package com.vellalor.driver.entity;

import android.graphics.Bitmap;

import com.vellalor.driver.tools.FutileUtils;

/**
 * Numbers such as counts, prices and times are kept as strings, so callers parse them. Only
 * pay_cash and unread_annoucement_count go through an integer check before being returned.
 */
public class UserInfo {
    /**
     * The account starts as "" and its getter also maps null to "", so getAccount never returns
     * null.
     */
    private String account = "";
    private String result = "";
    /**
     * These counters start as "0", and most of their getters return the field as is. A setter
     * given null or "" therefore replaces the "0", and the getter then returns that value.
     */
    private String total_rejected_orders_number = "0";
    private String status = "0";
    private String total_annoucements_files = "0";
    private String total_customer_cancelled_orders_number = "0";
    private String total_annoucements_info = "0";
    private String total_orders_number = "0";
    private String driver_portrait_url = "";
    private String total_driver_cancelled_orders_number = "0";
    private String all_announcements_ids = "";
    /**
     * is_crown starts as "0". Its getter also restores "0" after a null, "" or "null" value is
     * set.
     */
    private String is_crown = "0";
    private String stars = "";
    private String total_annoucements_activities = "0";
    private String onsite_waiting_order_id = "";
    private String total_undone_orders_number = "0";
    private String age = "";
    private String name = "";
    private String completed_orders_number = "";
    private String saving = "";
    private String driver_id = "";
    private String identification_number = "";
    private String experience = "0";
    private String my_cancal_rate = "";
    private String credit = "";
    private String sim = "";
    private String my_reject_rate = "";
    private String orders_count_today = "0";
    private String incomes_count_today = "0";
    private String total_online = "0";
    private String total_busy = "0";
    /**
     * These five start with non-empty defaults, and their getters have no fallback. Passing null
     * to a setter makes the matching getter return null.
     */
    private String unit_price_waiting = "20";
    private String free_waiting_time = "30";
    private String unit_time_out_of_basic = "30";
    private String correct_time = "60";
    private String can_correct_down_min = "3";
    private String branch_id = "";
    private String score = "";
    private String require_camera = "";
    private String mobile = "";
    private String is_full_time = "";

    private String wechat_pay = "";
    private String alipay = "";
    private String unionpay = "";

    private String mini_charge = "";
    private String service_phone = "";

    /**
     * The fields from here down start as null. Only some of their getters replace null, so
     * getCustomer_longitude, getCustomer_latitude and getMini_saving can return null.
     */
    private String customer_longitude;
    private String customer_latitude;
    private String mini_saving;
    /**
     * The bitmap is held by reference. The getter returns the same object that was set, or null if
     * none was set.
     */
    private Bitmap driver_portrait_bitmap;
    private String customer_traffic_model;
    private String distance_model;
    private String time_model;

    private String mobile_voice_model;

    private String driver_withdraw_model;

    private String unread_annoucement_count;

    private String pay_cash;

    private String driver_city_model;

    private String driver_exchange_model;
    private String driver_count_time;

    private String baidu_ios_api_key;
    private String baidu_android_api_key;

    private String max_appointment_time;

    private String sign_order_model;

    /**
     * Returns "0" while the field is null but does not store it, so the field stays null until a
     * setter is called.
     */
    public String getSign_order_model() {
        if (sign_order_model == null) {
            return "0";
        }
        return sign_order_model;
    }

    public void setSign_order_model(String sign_order_model) {
        this.sign_order_model = sign_order_model;
    }

    /**
     * A null key comes back as "" and is not stored. Callers that test for an empty string see
     * null and unset keys the same way.
     */
    public String getBaidu_android_api_key() {
        if (baidu_android_api_key == null) {
            return "";
        }
        return baidu_android_api_key;
    }

    public void setBaidu_android_api_key(String baidu_android_api_key) {
        this.baidu_android_api_key = baidu_android_api_key;
    }

    public String getBaidu_ios_api_key() {
        if (baidu_ios_api_key == null) {
            return "";
        }
        return baidu_ios_api_key;
    }

    public void setBaidu_ios_api_key(String baidu_ios_api_key) {
        this.baidu_ios_api_key = baidu_ios_api_key;
    }

    /**
     * When pay_cash is null, or the helper's integer check rejects it, the field is overwritten
     * with "1" and "1" is returned. The null test comes first, so the helper is never passed null.
     * After a reset, later reads return "1" until setPay_cash is called again.
     */
    public String getPay_cash() {
        if (pay_cash == null || !FutileUtils.contentisintegerNumer(pay_cash)) {
            pay_cash = "1";
        }
        return pay_cash;
    }

    public void setPay_cash(String pay_cash) {
        this.pay_cash = pay_cash;
    }

    /**
     * Works like getPay_cash but falls back to "0". Any value that fails the integer check is
     * replaced in the field itself, not only in the returned value.
     */
    public String getUnread_annoucement_count() {
        if (unread_annoucement_count == null || !FutileUtils.contentisintegerNumer(unread_annoucement_count)) {
            unread_annoucement_count = "0";
        }
        return unread_annoucement_count;
    }

    public void setUnread_annoucement_count(String unread_annoucement_count) {
        this.unread_annoucement_count = unread_annoucement_count;
    }
    /**
     * The "0" fallback is written back into the field, so after the first read the field is no
     * longer null and the branch is skipped.
     */
    public String getDriver_city_model() {
        if (driver_city_model == null) {
            driver_city_model = "0";
        }
        return driver_city_model;
    }

    public void setDriver_city_model(String driver_city_model) {
        this.driver_city_model = driver_city_model;
    }

    /**
     * A null field is replaced with "10" and stored. A non-null value, even "", is returned
     * unchanged.
     */
    public String getDriver_count_time() {
        if (driver_count_time == null) {
            driver_count_time = "10";
        }
        return driver_count_time;
    }

    public void setDriver_count_time(String driver_count_time) {
        this.driver_count_time = driver_count_time;
    }

    /**
     * Stores "0" on first read when null, in the same way as the other model getters.
     */
    public String getDriver_exchange_model() {
        if (driver_exchange_model == null) {
            driver_exchange_model = "0";
        }
        return driver_exchange_model;
    }

    public void setDriver_exchange_model(String driver_exchange_model) {
        this.driver_exchange_model = driver_exchange_model;
    }

    /**
     * A null field becomes "60" and is stored. No numeric check is made.
     */
    public String getMax_appointment_time() {
        if (max_appointment_time == null) {
            max_appointment_time = "60";
        }
        return max_appointment_time;
    }

    public void setMax_appointment_time(String max_appointment_time) {
        this.max_appointment_time = max_appointment_time;
    }

    /**
     * Stores "0" on first read when null. An empty string passes through.
     */
    public String getDriver_withdraw_model() {
        if (driver_withdraw_model == null) {
            driver_withdraw_model = "0";
        }
        return driver_withdraw_model;
    }

    public void setDriver_withdraw_model(String driver_withdraw_model) {
        this.driver_withdraw_model = driver_withdraw_model;
    }

    /**
     * Stores "0" on first read when null.
     */
    public String getMobile_voice_model() {
        if (mobile_voice_model == null) {
            mobile_voice_model = "0";
        }
        return mobile_voice_model;
    }

    public void setMobile_voice_model(String mobile_voice_model) {
        this.mobile_voice_model = mobile_voice_model;
    }

    /**
     * Stores "0" when null. getDistance_model reads the field directly rather than through this
     * getter, so this default does not reach that method.
     */
    public String getTime_model() {
        if (time_model == null) {
            time_model = "0";
        }
        return time_model;
    }

    public void setTime_model(String time_model) {
        this.time_model = time_model;
    }

    /**
     * The fallback depends on time_model. If distance_model is null and time_model is "1", "0" is
     * stored. If time_model is null, "0" or anything else, "1" is stored. Once stored, later
     * changes to time_model do not change it until setDistance_model is called.
     */
    public String getDistance_model() {
        if (distance_model == null) {
            if (time_model != null && time_model.equals("1")) {
                distance_model = "0";
            } else {
                distance_model = "1";
            }
        }
        return distance_model;
    }

    public void setDistance_model(String distance_model) {
        this.distance_model = distance_model;
    }

    /**
     * Stores "0" on first read when null.
     */
    public String getCustomer_traffic_model() {
        if (customer_traffic_model == null) {
            customer_traffic_model = "0";
        }
        return customer_traffic_model;
    }

    public void setCustomer_traffic_model(String customer_traffic_model) {
        this.customer_traffic_model = customer_traffic_model;
    }

    /**
     * The field starts as "", so the "1" fallback applies only after setIs_full_time(null). An
     * empty string is returned unchanged.
     */
    public String getIs_full_time() {
        if (is_full_time == null) {
            is_full_time = "1";
        }
        return is_full_time;
    }

    public void setIs_full_time(String is_full_time) {
        this.is_full_time = is_full_time;
    }
    /**
     * Returns "" for null without storing it.
     */
    public String getMobile() {
        if (mobile == null) {
            return "";
        }
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        if (account == null) {
            return "";
        }
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * wechat_pay and alipay map null to "" without storing it.
     */
    public String getWechat_pay() {
        if (wechat_pay == null) {
            return "";
        }
        return wechat_pay;
    }

    public void setWechat_pay(String wechat_pay) {
        this.wechat_pay = wechat_pay;
    }

    public String getAlipay() {
        if (alipay == null) {
            return "";
        }
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    /**
     * Unlike the two getters above, this one has no null fallback, so it returns null after
     * setUnionpay(null).
     */
    public String getUnionpay() {
        return unionpay;
    }

    public void setUnionpay(String unionpay) {
        this.unionpay = unionpay;
    }

    /**
     * mini_charge and service_phone start as "" and are returned exactly as stored.
     */
    public String getMini_charge() {
        return mini_charge;
    }

    public void setMini_charge(String mini_charge) {
        this.mini_charge = mini_charge;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public String getRequire_camera() {
        return require_camera;
    }

    public void setRequire_camera(String require_camera) {
        this.require_camera = require_camera;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    /**
     * Both coordinates start as null and are returned as is. Callers must handle null before
     * parsing them.
     */
    public String getCustomer_latitude() {
        return customer_latitude;
    }

    public void setCustomer_latitude(String customer_latitude) {
        this.customer_latitude = customer_latitude;
    }

    public String getCustomer_longitude() {
        return customer_longitude;
    }

    public void setCustomer_longitude(String customer_longitude) {
        this.customer_longitude = customer_longitude;
    }

    public String getMini_saving() {
        return mini_saving;
    }

    public void setMini_saving(String mini_saving) {
        this.mini_saving = mini_saving;
    }

    /**
     * result starts as "" and is returned without any check.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTotal_rejected_orders_number() {
        return total_rejected_orders_number;
    }

    public void setTotal_rejected_orders_number(String total_rejected_orders_number) {
        this.total_rejected_orders_number = total_rejected_orders_number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_annoucements_files() {
        return total_annoucements_files;
    }

    public void setTotal_annoucements_files(String total_annoucements_files) {
        this.total_annoucements_files = total_annoucements_files;
    }

    public String getTotal_customer_cancelled_orders_number() {
        return total_customer_cancelled_orders_number;
    }

    public void setTotal_customer_cancelled_orders_number(String total_customer_cancelled_orders_number) {
        this.total_customer_cancelled_orders_number = total_customer_cancelled_orders_number;
    }

    public String getTotal_annoucements_info() {
        return total_annoucements_info;
    }

    public void setTotal_annoucements_info(String total_annoucements_info) {
        this.total_annoucements_info = total_annoucements_info;
    }

    public String getTotal_orders_number() {
        return total_orders_number;
    }

    public void setTotal_orders_number(String total_orders_number) {
        this.total_orders_number = total_orders_number;
    }

    /**
     * Maps null to "" without storing it. The field's initial value is also "".
     */
    public String getDriver_portrait_url() {
        if (driver_portrait_url == null) {
            return "";
        }
        return driver_portrait_url;
    }

    public void setDriver_portrait_url(String driver_portrait_url) {
        this.driver_portrait_url = driver_portrait_url;
    }

    public String getTotal_driver_cancelled_orders_number() {
        return total_driver_cancelled_orders_number;
    }

    public void setTotal_driver_cancelled_orders_number(String total_driver_cancelled_orders_number) {
        this.total_driver_cancelled_orders_number = total_driver_cancelled_orders_number;
    }

    public String getAll_announcements_ids() {
        return all_announcements_ids;
    }

    public void setAll_announcements_ids(String all_announcements_ids) {
        this.all_announcements_ids = all_announcements_ids;
    }

    /**
     * Treats null, "" and the literal text "null" alike. Each is replaced in the field with "0",
     * which is then returned.
     */
    public String getIs_crown() {
        if(is_crown == null || is_crown.equals("") || is_crown.equals("null"))
        {
            is_crown = "0";
        }
        return is_crown;
    }

    public void setIs_crown(String is_crown) {
        this.is_crown = is_crown;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getTotal_annoucements_activities() {
        return total_annoucements_activities;
    }

    public void setTotal_annoucements_activities(String total_annoucements_activities) {
        this.total_annoucements_activities = total_annoucements_activities;
    }

    public String getOnsite_waiting_order_id() {
        return onsite_waiting_order_id;
    }

    public void setOnsite_waiting_order_id(String onsite_waiting_order_id) {
        this.onsite_waiting_order_id = onsite_waiting_order_id;
    }

    /**
     * Uses the same rule as getIs_crown. A null, "" or "null" count is stored as "0", so parsing
     * the result never sees those three values.
     */
    public String getTotal_undone_orders_number() {
        if (total_undone_orders_number == null || total_undone_orders_number.equals("") || total_undone_orders_number.equals("null")) {
            total_undone_orders_number = "0";
        }
        return total_undone_orders_number;
    }

    public void setTotal_undone_orders_number(String total_undone_orders_number) {
        this.total_undone_orders_number = total_undone_orders_number;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompleted_orders_number() {
        return completed_orders_number;
    }

    public void setCompleted_orders_number(String completed_orders_number) {
        this.completed_orders_number = completed_orders_number;
    }

    public String getSaving() {
        return saving;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }

    /**
     * Returns "" for null, the text "null" or "0", and leaves the field unchanged. An id of "0"
     * therefore looks the same as an unset id to callers of this getter, while the field still
     * holds the original text.
     */
    public String getDriver_id() {
        if (driver_id == null || driver_id.equals("null") || driver_id.equals("0")) {
            return "";
        }
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    /**
     * identification_number starts as "" and is returned as stored.
     */
    public String getIdentification_number() {
        return identification_number;
    }

    public void setIdentification_number(String identification_number) {
        this.identification_number = identification_number;
    }

    /**
     * experience starts as "0". Its getter applies no fallback.
     */
    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * The cancel and reject rates start as "" and are returned without parsing. Any numeric format
     * is left to the caller.
     */
    public String getMy_cancal_rate() {
        return my_cancal_rate;
    }

    public void setMy_cancal_rate(String my_cancal_rate) {
        this.my_cancal_rate = my_cancal_rate;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getMy_reject_rate() {
        return my_reject_rate;
    }

    public void setMy_reject_rate(String my_reject_rate) {
        this.my_reject_rate = my_reject_rate;
    }

    public Bitmap getDriver_portrait_bitmap() {
        return driver_portrait_bitmap;
    }

    public void setDriver_portrait_bitmap(Bitmap driver_portrait_bitmap) {
        this.driver_portrait_bitmap = driver_portrait_bitmap;
    }

    /**
     * sim starts as "" and is returned unchanged.
     */
    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    /**
     * The daily order and income counts start as "0". A later setter can replace them with any
     * string, including null.
     */
    public String getOrders_count_today() {
        return orders_count_today;
    }

    public void setOrders_count_today(String orders_count_today) {
        this.orders_count_today = orders_count_today;
    }

    public String getIncomes_count_today() {
        return incomes_count_today;
    }

    public void setIncomes_count_today(String incomes_count_today) {
        this.incomes_count_today = incomes_count_today;
    }

    /**
     * total_online and total_busy start as "0" and are returned as stored.
     */
    public String getTotal_online() {
        return total_online;
    }

    public void setTotal_online(String total_online) {
        this.total_online = total_online;
    }

    public String getTotal_busy() {
        return total_busy;
    }

    public void setTotal_busy(String total_busy) {
        this.total_busy = total_busy;
    }

    /**
     * Returns "20" until set. There is no null or numeric check here.
     */
    public String getUnit_price_waiting() {
        return unit_price_waiting;
    }

    public void setUnit_price_waiting(String unit_price_waiting) {
        this.unit_price_waiting = unit_price_waiting;
    }

    /**
     * Returns "30" until set, and whatever the setter stored after that.
     */
    public String getFree_waiting_time() {
        return free_waiting_time;
    }

    public void setFree_waiting_time(String free_waiting_time) {
        this.free_waiting_time = free_waiting_time;
    }

    /**
     * Returns "30" until set. The value is independent of free_waiting_time even though both start
     * equal.
     */
    public String getUnit_time_out_of_basic() {
        return unit_time_out_of_basic;
    }

    public void setUnit_time_out_of_basic(String unit_time_out_of_basic) {
        this.unit_time_out_of_basic = unit_time_out_of_basic;
    }

    /**
     * Returns "60" until set.
     */
    public String getCorrect_time() {
        return correct_time;
    }

    public void setCorrect_time(String correct_time) {
        this.correct_time = correct_time;
    }

    /**
     * Returns "3" until set. As with the four getters above, any parsing and range checks fall to
     * the caller.
     */
    public String getCan_correct_down_min() {
        return can_correct_down_min;
    }

    public void setCan_correct_down_min(String can_correct_down_min) {
        this.can_correct_down_min = can_correct_down_min;
    }
}
