/*
 * Collects the server endpoints as constant strings, each made by appending a path to one base
 * URL. The constants are public, static and final, so callers read them directly and nothing
 * reassigns them at run time. Paths sit under several prefixes (orders/, drivers/, customersv1/,
 * customersv2/, customersv3/). The prefix is part of the endpoint, so moving a constant to another
 * prefix sends its requests to a different server path.
 */
package com.vellalor.driver.tools;

public class URLManager {
   /**
    * Ends with a slash, so every path below is appended without a leading one; adding one would
    * produce a double slash.
    */
   private static final String APP_SERVER_URL = "https://api.example/";


    /**
     * Each path must match the server exactly, including case: compare lower-case "login" with
     * camel-case segments such as "myOrder" and "getUserData" below.
     */
    public final static String login = APP_SERVER_URL
            +"customersv2/login";

    public final static String getmyrejectOrder = APP_SERVER_URL
            + "orders/my_rejected_orders";

    public final static String getmycancelOrder = APP_SERVER_URL
            + "orders/my_canceled_orders";

    public final static String getmyOrder = APP_SERVER_URL
            + "orders/myOrder";


    /**
     * Resolves to the same string as not_start_orders; the two are separate constants, so editing
     * one leaves the other unchanged.
     */
    public final static String getcurrentOrder = APP_SERVER_URL
            + "orders/my_not_start_orders";

    public final static String getundoneOrder = APP_SERVER_URL
            + "customersv1/my_undone_orders";

    public final static String startorder = APP_SERVER_URL
            + "customersv1/start_order";

    public final static String cancelorder = APP_SERVER_URL
            + "orders/driver_cancel_order";

    public final static String refused = APP_SERVER_URL
            + "orders/refused";

    public final static String accept = APP_SERVER_URL
            + "customersv1/accept";

    public final static String uploadtracefile = APP_SERVER_URL
            + "orders/upload_trace_file";

    public final static String uploadworkpic = APP_SERVER_URL
            + "drivers/upload_work_pic";

    public final static String endOrder = APP_SERVER_URL
            + "customersv3/endOrder";

    public final static String getUserData = APP_SERVER_URL
            + "customersv3/getUserData";

    public final static String getVersion = APP_SERVER_URL
            + "drivers/getVersion";

    public final static String getmy_comments = APP_SERVER_URL
            + "drivers/my_comments";

    /**
     * Shares the final segment "driver_charge" with getunionpays but sits under customersv3 rather
     * than customersv1, so the two reach different paths.
     */
    public final static String getunionpays3 = APP_SERVER_URL
            + "customersv3/driver_charge";

    public final static String getunionpays = APP_SERVER_URL
            + "customersv1/driver_charge";

    public final static String getmy_income = APP_SERVER_URL
            + "drivers/my_income";

    public final static String complain = APP_SERVER_URL
            + "drivers/complain";

    public final static String feedback = APP_SERVER_URL
            + "drivers/feedback";

    public final static String verifycoupon = APP_SERVER_URL
            + "drivers/verify_coupon";

    public final static String getmy_crown = APP_SERVER_URL
            + "drivers/get_my_crown";

    public final static String usemy_crown = APP_SERVER_URL
            + "drivers/use_my_crown";

    public final static String start_on_site_waiting = APP_SERVER_URL
            + "customersv1/start_on_site_waiting";

    public final static String my_commissions = APP_SERVER_URL
            + "drivers/my_commissions";

    public final static String assign_sim = APP_SERVER_URL
            + "drivers/assign_sim";

    public final static String my_recharges = APP_SERVER_URL
            + "drivers/my_recharges";

    public final static String get_order_by_id = APP_SERVER_URL
            + "customersv3/get_order_by_id";

    public final static String submitorder = APP_SERVER_URL
            + "customersv1/submitOrder";

    /**
     * Not a v3 form of submitorder's path: this one ends in "sign_order" rather than
     * "submitOrder".
     */
    public final static String submitorderv3 = APP_SERVER_URL
            + "customersv3/sign_order";

    public final static String driver_smscode = APP_SERVER_URL
            + "customersv2/driver_smscode";

    public final static String driver_register = APP_SERVER_URL
            + "customersv2/driver_register";

    public final static String update_driver_password = APP_SERVER_URL
            + "customersv2/update_driver_password";

    public final static String reset_driver_password = APP_SERVER_URL
            + "customersv2/reset_driver_password";

    public final static String update_driver_password_account = APP_SERVER_URL
            + "customersv2/update_driver_password_account";

    public final static String getannoucements = APP_SERVER_URL
            + "customersv2/list_all_mobile";

    public final static String readannoucement = APP_SERVER_URL
            + "customersv2/read_annoucement";

    /**
     * Same string as getcurrentOrder.
     */
    public final static String not_start_orders = APP_SERVER_URL
            + "orders/my_not_start_orders";

    public final static String upload_driver_online = APP_SERVER_URL
            + "customersv2/upload_driver_online";

    public final static String get_route_line = APP_SERVER_URL
            + "customersv2/get_route_line";


    /**
     * The constant name and path segment are spelled alike, and the path text must stay exactly as
     * written to match the server.
     */
    public final static String get_deiver_instructions = APP_SERVER_URL
            + "customersv2/get_deiver_instructions";

    public final static String freshundoneorder = APP_SERVER_URL
            + "orders/fresh_undone_order";

    public final static String driver_withdraw = APP_SERVER_URL
            + "customersv2/driver_withdraw";

    public final static String driver_exchange_order = APP_SERVER_URL
            + "customersv2/driver_exchange_order";

    public final static String get_common_question = APP_SERVER_URL
            + "customersv2/get_common_question";

    public final static String get_charge_transactions = APP_SERVER_URL
            + "customersv2/get_charge_transactions";

    public final static String get_withdraw_transactions = APP_SERVER_URL
            + "customersv2/get_withdraw_transactions";


    /**
     * Constant name and path differ: the request goes to customersv1/driver_create.
     */
    public final static String createorder = APP_SERVER_URL
            + "customersv1/driver_create";

    public final static String upload_log_file = APP_SERVER_URL
            + "orders/upload_log_file";

}
