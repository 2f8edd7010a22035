/*
 * Holds one order's data as strings, for both a live order and a past one, and turns the customer
 * and start coordinates into LatLonPoint values for the map library. Most getters replace a null
 * value, and some also an empty one, with a default such as "0", "" or "未知". Many of them store
 * that default back into the field, so a read can change the object. The start coordinates feed
 * the customer coordinates: setters and getters copy start_lat and start_lng over when the
 * customer fields are null, and setStart_address does the same for address_label.
 * Double.parseDouble is only called in the two point methods.
 */
package com.vellalor.driver.entity;

import com.amap.api.services.core.LatLonPoint;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.TimeUtils;

/**
 * 此类用来作为 当前订单 实体类，或者历史订单 实体类
 *
 */
public class OrderInfo{

    /**
     * Reads the customer_latitude and customer_longitude fields directly rather than through their
     * getters, so the start-coordinate fallback does not apply here. Returns null unless both
     * values are non-null, non-empty and not exactly "0". For example, "31.2" and "121.4" give a
     * point at (31.2, 121.4), while "0" for either gives null. The check is on the text, so "0.0"
     * passes and yields a zero point, and non-numeric text makes Double.parseDouble throw
     * NumberFormatException.
     */
    public LatLonPoint getCustomerPoint() {
        LatLonPoint latlng = null;
        if (customer_latitude != null && !customer_latitude.equals("") && !customer_latitude.equals("0")
                && customer_longitude != null && !customer_longitude.equals("") && !customer_longitude.equals("0")) {
            latlng = new LatLonPoint(Double.parseDouble(customer_latitude), Double.parseDouble(customer_longitude));
        }
        return latlng;
    }

    /**
     * Applies the same rule to start_lat and start_lng. Those fields have no initializer, so this
     * returns null until both are set to text other than "", "0" or null.
     */
    public LatLonPoint getStartPoint() {
        LatLonPoint latlng = null;
        if (start_lat != null && !start_lat.equals("") &&!start_lat.equals("0")
                && start_lng != null && !start_lng.equals("") && !start_lng.equals("0")) {
            latlng = new LatLonPoint(Double.parseDouble(start_lat), Double.parseDouble(start_lng));
        }
        return latlng;
    }

    /**
     * 起点地址
     */
    private String start_address;

    /**
     * 起点纬度
     */
    private String start_lat;

    /**
     * 起点经度
     */
    private String start_lng;


    /**
     * 客户取消 点评
     */
    private String comments = "";


    /**
     * A null fee reads as "0" but is not stored, so the field stays null. An empty string is
     * returned unchanged.
     */
    public String getParking_charge() {
        return parking_charge == null ? "0" : parking_charge;
    }

    public void setParking_charge(String parking_charge) {
        this.parking_charge = parking_charge;
    }

    /**
     * 订单的停车费
     */
    private String parking_charge;

    /**
     * 订单的路桥费
     */
    private String road_toll_charge;

    /**
     * A null toll reads as "0" without being written back, the same as the parking fee.
     */
    public String getRoad_toll_charge() {
        return road_toll_charge == null ? "0" : road_toll_charge;
    }

    public void setRoad_toll_charge(String road_toll_charge) {
        this.road_toll_charge = road_toll_charge;
    }

    public String getRemote_charge() {
        return remote_charge == null ? "0" : remote_charge;
    }

    public void setRemote_charge(String remote_charge) {
        this.remote_charge = remote_charge;
    }

    /**
     * 远程费用
     */
    private String remote_charge;

    /**
     * 客户端代客下单的 营业员或者客服 的编号
     */
    private String customer_sign_order;

    /**
     * 是否表示当前还在分派订单
     */
    private String is_order_exchange;

    /**
     * 分派的线路编号
     */
    private String route_lines;

    /**
     * 订单的预约时间
     */
    private String appointment_time = "";

    /**
     * 订单的创建时间，也就是下单的时间
     */
    private String created_at;

    /**
     * 客户上传位置时间
     */
    private String driver_time;

    /**
     * 订单来源
     */
    private String order_source = "";

    /**
     * 客户注册的备注信息
     */
    private String mark = "";

    /**
     * 实时订单的启动时长
     */
    private String start_time = "";

    /**
     * 司机类型
     */
    private String driver_type;

    /**
     * Starts as "". setAddress_label ignores null, and setStart_address copies into this field
     * only while it is null, so with this initializer in place a start address is not copied here.
     */
    private String address_label = "";

    /**
     * 实时订单 还是 预约订单 0-实时订单 1-预约订单
     */
    private String is_time_order = "";

    /**
     * Unlike the fee getters above, stores "0" into the field on the first null read, so every
     * later read also sees "0".
     */
    public String getNegotiated_amount() {
        if (negotiated_amount == null){
            negotiated_amount =	"0";
        }
        return negotiated_amount;
    }

    public void setNegotiated_amount(String negotiated_amount) {
        this.negotiated_amount = negotiated_amount;
    }

    /**
     * 客户类型（担保客户、代收客户、代付客户） （司机端需要这个信息）
     */
    private String customer_type;

    /**
     * 订单谈妥的金额
     */
    private String negotiated_amount;

    /**
     * 客户备注内容
     */
    private String remark = "";


    /**
     * 司机距离客户的距离  (司机自己计算，有些地方未用到)
     */
    private String distance = "0";


    /**
     * 抢单之后 司机自己与客户两点坐标之间的公里数
     */
    private String prediction_distance = "0";

    /**
     * A null value becomes "" and is stored, even though the field starts at "0". Callers that
     * parse the result must handle the empty string.
     */
    public String getPrediction_distance() {
        if (prediction_distance == null) {
            prediction_distance = "";
        }
        return prediction_distance;
    }

    /**
     * 抢单之后 司机自己与客户两点坐标之间的预期计费单价
     */
    private String prediction_driving_charge = "0";

    /**
     * A null value is replaced by "0" and stored.
     */
    public String getPrediction_driving_charge() {
        if (prediction_driving_charge == null) {
            prediction_driving_charge = "0";
        }
        return prediction_driving_charge;
    }

    /**
     * 等待时间  (司机自己加入计算的等待时间)
     */
    private String waiting_time = "0";


    /**
     * 司机编号
     */
    private String driver_id = "0";

    /**
     * 司机GPS纬度
     */
    private String driver_latitude = "0";

    /**
     * 司机GPS经度
     */
    private String driver_longitude = "0";

    /**
     * 司机姓名
     */
    private String driver_name = "";

    /**
     *订单来源
     */
    private String source = "0";

    /**
     * 订单计费规则编号
     */
    private String price_id = "0";


    public String getCoupon_discount() {
        return coupon_discount;
    }

    public void setCoupon_discount(String coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    /**
     * 订装优惠折扣
     */
    private String coupon_discount = "";

    /**
     * 等待费用  (司机自己加入计算的等待费用)
     */
    private String waiting_charge = "0";

    /**
     * 订单实时费用，订单历史费用
     */
    private String subtotal = "0";

    /**
     *  订单状态
     */
    private String status = "0";

    /**
     * 需要的司机数量
     */
    private String how_many_drivers = "1";


    /**
     * 支付方式
     */
    private String pay_style = "";

    /**
     * 接单司机 是否是 群抢订单的 组长 (控制 群司机组长 修改当前的订单计费规则)
     */
    private String group_leader_id = "";

    /**
     * 订单的在线支付方式
     *
     */
    private String online_pay = "";

    /**
     * 在线支付 完成情况
     *
     */
    private String online_pay_status = "";

    private String id = "";

    /**
     * 订单类型（1-呼叫订单、2-扫码订单、3-等候接送订单）
     */
    private String order_type = "";

    /**
     * 拒绝被派单的司机编号
     */
    private String reject_driver_id = "";

    /**
     * 订单客户信息
     */
    private String customer_id = "0";
    /**
     * Defaults to "0", which getCustomerPoint treats as having no location. setCustomer_latitude
     * ignores null, so the getter's null fallback to start_lat is reached only if the field is
     * nulled without that setter.
     */
    private String customer_latitude = "0";
    private String customer_longitude = "0";
    private String customer_phone = "";

    /**
     * 订单司机信息
     */
    private String driver_phone = "0";
    private String driving_charge = "0";


    /**
     * 订单终点信息  终点地址 终点纬度 终点经度
     */
    private String end_address = "";
    private String end_lat = "0";
    private String end_lng = "0";

    private String balance_pay = "";
    private String branch_id = "";
    private String driver_charge = "0";



    /**
     * getX,setX方法
     */

    public String getAppointment_time() {
        // When the field is null, returns a TimeUtils.getdata result built with a date-time
        // pattern but does not store it, so every null read calls TimeUtils.getdata again.
        // getCreated_at below stores its fallback instead.
        return appointment_time == null ? TimeUtils.getdata("yyyy-MM-dd HH:mm:ss") : appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getCreated_at() {
        // Stores the TimeUtils.getdata fallback, so later reads return that same string until
        // setCreated_at replaces it.
        if (this.created_at == null){
            this.created_at = TimeUtils.getdata("yyyy-MM-dd HH:mm:ss");
        }
        return this.created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDriver_time() {
        // A null or empty value is stored as "0". If FutileUtils.contentisintegerNumer rejects the
        // value, this returns "0" but leaves the rejected text in the field, where the next read
        // finds it again.
        if (driver_time == null || driver_time.equals("")){
            driver_time = "0";
        }
        if (!FutileUtils.contentisintegerNumer(this.driver_time)){
            return "0";
        }
        return driver_time;
    }

    public void setDriver_time(String driver_time) {
        this.driver_time = driver_time;
    }

    public String getOrder_source() {
        // A null value becomes "未知" and is stored. An empty string, which is the field's initial
        // value, is returned unchanged.
        if (order_source == null) {
            order_source = "未知";
        }
        return order_source;
    }

    public void setOrder_source(String order_source) {
        this.order_source = order_source;
    }

    public String getMark() {
        // Both null and empty are stored as "未填写", so callers never receive the initial "".
        if (mark == null || mark.equals("")){
            mark = "未填写";
        }
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getStart_time() {
        // A null value is stored as "0". An empty string is returned unchanged.
        if (start_time == null){
            start_time = "0";
        }
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_lat() {
        return start_lat;
    }

    public void setStart_lat(String start_lat) {
        // Copies the start latitude into customer_latitude only while that field is null, so a
        // customer latitude that is already set is never overwritten here.
        this.start_lat = start_lat;
        if (customer_latitude == null){
            customer_latitude = start_lat;
        }
    }

    public String getStart_lng() {
        return start_lng;
    }

    public void setStart_lng(String start_lng) {
        // Uses the same null-only copy as setStart_lat, this time into customer_longitude.
        this.start_lng = start_lng;
        if (customer_longitude == null){
            customer_longitude = start_lng;
        }
    }

    public String getStart_address() {
        // A null value is stored as "未知". The field has no initializer, so a new object reads "未知"
        // until setStart_address is called.
        if (start_address == null) {
            start_address = "未知";
        }
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
        // Fills address_label only while it is null. Given the "" initializer and the setter that
        // ignores null, this copy does not happen unless the field was nulled without its setter.
        if (address_label == null){
            address_label = start_address;
        }
    }

    public String getDriver_type() {
        // driver_type has no initializer, so a new order reads "0" here and that value is stored.
        if (driver_type == null) {
            driver_type = "0";
        }
        return driver_type;
    }

    public void setDriver_type(String driver_type) {
        this.driver_type = driver_type;
    }



    public String getRemark() {
        if (remark == null) {
            remark = "";
        }
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCustomer_type() {
        // The field has no initializer, so a new order reads "未知" here and that value is stored.
        if (customer_type == null) {
            customer_type = "未知";
        }
        return customer_type;
    }

    public void setCustomer_type(String customer_type) {
        this.customer_type = customer_type;
    }



    public String getIs_time_order() {
        // A null or empty value is stored as "0", the real-time value, so the initial "" reads as
        // a real-time order.
        if (this.is_time_order == null || is_time_order.equals("")) {
            is_time_order = "0";
        }
        return this.is_time_order;
    }

    public void setIs_time_order(String is_time_order) {
        this.is_time_order = is_time_order;
    }

    public String getDistance() {
        // A null or empty value is stored as "0".
        if (distance == null || distance.equals("")) {
            distance = "0";
        }
        return this.distance;
    }



    public String getWaiting_time() {
        // A null or empty value reads as "0" but is not stored. getWaiting_charge, by contrast,
        // writes its "0" back.
        if (this.waiting_time == null || this.waiting_time.equals("")) {
            return "0";
        } else {
            return waiting_time;
        }
    }

    public String getHow_many_drivers() {
        // A null or empty value is stored as "1". Text that FutileUtils.contentisintegerNumer
        // rejects reads as "1" but stays in the field. For example, "2" returns "2", "" is stored
        // and returned as "1", and "abc" returns "1" while the field keeps "abc".
        if (this.how_many_drivers == null || how_many_drivers.equals("")) {
            this.how_many_drivers = "1";
        }
        if (!FutileUtils.contentisintegerNumer(this.how_many_drivers)){
            return "1";
        }
        return how_many_drivers;
    }



    public String getAddress_label() {
        if (this.address_label == null) {
            this.address_label = "";
        }
        return this.address_label;
    }

    public void setAddress_label(String address_label) {
        // Ignores null, so this setter cannot clear the label to null; pass "" to blank it.
        if (address_label != null)
            this.address_label = address_label;
    }

    public String getBalance_pay() {
        return balance_pay;
    }

    public void setBalance_pay(String balance_pay) {
        this.balance_pay = balance_pay;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }



    public String getComments() {
        // A null value is stored as "".
        if (comments == null) {
            this.comments = "";
        }
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }


    public String getCrash_pay_status() {
        return crash_pay_status;
    }

    public void setCrash_pay_status(String crash_pay_status) {
        this.crash_pay_status = crash_pay_status;
    }

    public String getCustomer_id() {
        // A null value is stored as "", not as the "0" the field starts with.
        if (customer_id == null) {
            customer_id = "";
        }
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_latitude() {
        // When the field is null, falls back to start_lat, or to "0" if start_lat is also null,
        // and stores the result. After that the field is non-null, so a later setStart_lat no
        // longer copies into it.
        if (customer_latitude == null) {
            if (start_lat != null) {
                customer_latitude = start_lat;
            } else {
                customer_latitude = "0";
            }
        }
        return customer_latitude;
    }

    public void setCustomer_latitude(String customer_latitude) {
        // Ignores null, so this setter never clears the field, and this getter and
        // getCustomerPoint keep a non-null input after construction.
        if (customer_latitude != null)
            this.customer_latitude = customer_latitude;
    }

    public String getCustomer_longitude() {
        // Applies the same fallback-and-store rule as the latitude getter, using start_lng.
        if (customer_longitude == null) {
            if (start_lng != null) {
                customer_longitude = start_lng;
            } else {
                customer_longitude = "0";
            }
        }
        return customer_longitude;
    }

    public void setCustomer_longitude(String customer_longitude) {
        if (customer_longitude != null)
            this.customer_longitude = customer_longitude;
    }

    public String getCustomer_phone() {
        // A null value is stored as "".
        if (customer_phone == null) {
            customer_phone = "";
        }
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDriver_charge() {
        // A null or empty value is stored as "0".
        if (driver_charge == null || driver_charge.equals("")) {
            driver_charge = "0";
        }
        return driver_charge;
    }

    public void setDriver_charge(String driver_charge) {
        this.driver_charge = driver_charge;
    }

    /**
     * Returns the field as stored, which may be null or empty, unlike getDriver_charge, which
     * defaults to "0".
     */
    public String getDriving_charge() {
        return driving_charge;
    }

    public void setDriving_charge(String driving_charge) {
        this.driving_charge = driving_charge;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver_latitude() {
        return driver_latitude;
    }

    public void setDriver_latitude(String driver_latitude) {
        this.driver_latitude = driver_latitude;
    }

    public String getDriver_longitude() {
        return driver_longitude;
    }

    public void setDriver_longitude(String driver_longitude) {
        this.driver_longitude = driver_longitude;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getSource() {
        // A null value reads as "" without being stored, even though the field starts at "0".
        if (source == null){
            return "";
        }
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public void setWaiting_time(String waiting_time) {
        this.waiting_time = waiting_time;
    }

    public String getWaiting_charge() {
        // A null or empty value is stored as "0".
        if (this.waiting_charge == null || this.waiting_charge.equals("")) {
            this.waiting_charge = "0";
        }
        return waiting_charge;
    }

    public void setWaiting_charge(String waiting_charge) {
        this.waiting_charge = waiting_charge;
    }

    public String getSubtotal() {
        // A null or empty value is stored as "0", so a cleared subtotal reads as zero.
        if (subtotal == null || subtotal.equals("")){
            subtotal = "0";
        }
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setHow_many_drivers(String how_many_drivers) {
        this.how_many_drivers = how_many_drivers;
    }

    public String getOnline_pay() {
        return online_pay;
    }

    public void setOnline_pay(String online_pay) {
        this.online_pay = online_pay;
    }

    public String getGroup_leader_id() {
        // A null or empty value reads as "0" but is not stored. The field starts as "", so a new
        // order reports "0".
        if (group_leader_id == null || group_leader_id.equals("")){
            return "0";
        }
        return group_leader_id;
    }

    public void setGroup_leader_id(String group_leader_id) {
        this.group_leader_id = group_leader_id;
    }

    public String getPay_style() {
        return pay_style;
    }

    public void setPay_style(String pay_style) {
        this.pay_style = pay_style;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_type() {
        // A null value is stored as "".
        if (order_type == null)
            order_type = "";
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getReject_driver_id() {
        return reject_driver_id;
    }

    public void setReject_driver_id(String reject_driver_id) {
        this.reject_driver_id = reject_driver_id;
    }

    public String getOnline_pay_status() {
        // A null value reads as "" without being stored.
        return online_pay_status == null ? "" : online_pay_status;
    }

    public void setOnline_pay_status(String online_pay_status) {
        this.online_pay_status = online_pay_status;
    }

    public String getEnd_address() {
        if (end_address == null) {
            end_address = "";
        }
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getEnd_lat() {
        // A null value is stored as "0". The end point is never turned into a LatLonPoint in this
        // class.
        if (end_lat == null){
            end_lat = "0";
        }
        return end_lat;
    }

    public void setEnd_lat(String end_lat) {
        this.end_lat = end_lat;
    }

    public String getEnd_lng() {
        if (end_lng == null){
            end_lng = "0";
        }
        return end_lng;
    }

    public void setEnd_lng(String end_lng) {
        this.end_lng = end_lng;
    }

    public void setPrediction_distance(String prediction_distance) {
        this.prediction_distance = prediction_distance;
    }

    public void setPrediction_driving_charge(String prediction_driving_charge) {
        this.prediction_driving_charge = prediction_driving_charge;
    }

    private String crash_pay_status = "";

    /**
     * 计价 价格
     */
    private String price;

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        // price has no initializer, so a new order reads "" here and that value is stored.
        if (price == null){
            price = "";
        }
        return price;
    }

    public String getRoute_lines() {
        // A null value reads as "" without being stored.
        return route_lines == null ? "" : route_lines;
    }

    public void setRoute_lines(String route_lines) {
        this.route_lines = route_lines;
    }

    public String getIs_order_exchange() {
        // A null value reads as "0" without being stored.
        return is_order_exchange == null ? "0" : is_order_exchange;
    }

    public void setIs_order_exchange(String is_order_exchange) {
        this.is_order_exchange = is_order_exchange;
    }

    public String getCustomer_sign_order() {
        // A null value reads as "0" without being stored.
        return customer_sign_order == null ? "0" : customer_sign_order;
    }

    public void setCustomer_sign_order(String customer_sign_order) {
        this.customer_sign_order = customer_sign_order;
    }
}
