/*
 * Runs as a background Android service that keeps a driver's position and availability published
 * to a Wilddog realtime database and reacts when an order is assigned to that driver. onCreate
 * registers content observers on three provider URIs (status, driver id, current order) and then
 * starts a handler loop that every 5 seconds reads the stored location, re-syncs the order
 * listener and pushes the position to the online, offline or busy node chosen by is_offline. When
 * the order node carries an unseen id, the service posts a notification, fetches the order over
 * HTTP and opens NewOrderActivity. The loop, the observers and the database callbacks all share
 * the fields below, and onDestroy asks the system to start a fresh instance.
 */
package com.vellalor.driver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.vellalor.driver.R;
import com.vellalor.driver.activity.MainActivity;
import com.vellalor.driver.activity.NewOrderActivity;
import com.vellalor.driver.db.ShareData;
import com.vellalor.driver.geomap.GeoMapUtil;
import com.vellalor.driver.presenter.MyHttpCycleContext;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FileUtils;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.TimeUtils;
import com.vellalor.driver.tools.WilddogController;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderService extends Service implements MyHttpCycleContext {
    private static final String Tag = "OrderService";
    /**
     * Content authority from which bindDBChange builds the three observed URIs.
     */
    private static final String providerURI = "com.kuaibangzhushou.driver.provider.myprovider";
    private Context context;
    private Handler handler;
    String time;
    /**
     * Compared against incoming order ids so the order already held never triggers again; the
     * value "0" also turns off writsevicefile.
     */
    private String orderId = "";    //当前订单

    public Intent intent = null;
    /**
     * Set to true every time the runnable is posted; onStartCommand and the status observer check
     * it before posting again.
     */
    private boolean mapOpen = false;

    /**
     * The value "0" means no driver is logged in; the loop then detaches the order and connection
     * listeners instead of sending positions.
     */
    public String driver_id = "0";  //司机编号
    public String is_offline = "4";   // 0 空车，4/5 离线，其余为忙碌
    /**
     * Lets the offline node get a single write after the status turns 4 or 5; any other status
     * sets it back to true, so each switch to offline writes once.
     */
    private boolean isoffchange  =true;   //是否状态变化
    private Runnable runnable = null;
    private SyncReference connectedRef = null;
    /**
     * Counts connection callbacks; toasts appear only from the third counted event on, so the
     * first two events after startup stay silent.
     */
    private int omit = 0;
    private Toast toast = null;
    /**
     * Reacts to the database connection state: on reconnect it re-arms the disconnect cleanup and
     * resends the position through updataforwild.
     */
    ValueEventListener connecteRefListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot != null && snapshot.getValue() != null) {
                if (toast ==null){
                    toast = new Toast(context);
                }else{
                    toast.cancel();
                }
                // Unboxes the snapshot value, which is assumed to be a Boolean once the null
                // checks above have passed.
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    System.out.println("connected");
                    if (omit != 0 && omit != 1) {
                        Toast.makeText(context, "连接正常", Toast.LENGTH_SHORT).show();
                    }
                    omit++;
                    updataforwild();
                } else {
                    // A disconnect while the device still has network is handled like a reconnect,
                    // and omit is not incremented in that case.
                    if (!NetworkUtil.isNetAvailable(context)) {
                        System.out.println("not connected");
                        if (omit != 0 && omit != 1) {
                            Toast.makeText(context, "断开连接", Toast.LENGTH_SHORT).show();
                        }
                        omit++;
                    } else {
                        updataforwild();
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError error) {
            System.err.println("Listener was cancelled");
        }
    };

    /**
     * The status observer sets both flags back to false whenever the status changes.
     */
    public boolean is_secure_confirm_online = false; //安全判定
    public boolean is_secure_confirm_busy = false;

    /**
     * Coordinates actually sent to the database; 0 marks "nothing sent yet" and makes
     * updateLocation take its first-fix path, which is why status changes and new orders zero
     * them.
     */
    private double lastLatitudeUpdate = 0;      //最后一次更新的坐标
    private double lastLongitudeUpdate = 0;

    /**
     * Coordinate seen when updateLocation last finished, whether or not it was sent; a rejected
     * move returns early and leaves it unchanged.
     */
    private double preLatitudeUpdate = 0;      //上一次更新的坐标（判断车是否移动）
    private double preLongitudeUpdate = 0;
    /**
     * Streak counter in updateLocation that widens the allowed jump by 200 m per rejected tick.
     */
    private int count = 1;
    /**
     * Made unique per instance with hashCode and returned by getHttpTaskKey.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
    /**
     * Comma-terminated list of handled order ids such as "12,15,"; when empty it is loaded from
     * FutileUtils under the key "lastorderIds".
     */
    private String lastorderIds = "";
    private ContentObserver isOffLineObserver, driverIdObserver, orderCurrentObserver;
    /**
     * context must be assigned first because bindDBChange and initStartTimer both use it.
     */
    @Override
    public void onCreate() {
        context = this;
        bindDBChange();
        initStartTimer();
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request, including a restart by the system, and either re-posts the
        // loop, rebuilds it or only logs that it is alive.
        updateTimeStamp();
        writsevicefile(time + "OrderService Service重新被唤醒 \n");
        if (!mapOpen && runnable != null) {
            mapOpen = true;
            handler.post(runnable);
            writsevicefile(time + "OrderService handler已关闭，重新开启\n");
        } else if (runnable == null) {
            initStartTimer();
            writsevicefile(time + "OrderService runable 已被销毁\n");
        } else {
            writsevicefile(time + "OrderService runable 存活 在运行\n");
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


    private double curLatitude = 0;
    private double curLongitude = 0;

    /**
     * Only runs for a real driver id: it re-registers the server-side disconnect cleanup for the
     * online and busy nodes and, while idle, resends the current position and records it as the
     * last one sent.
     */
    private void updataforwild() {
        if (driver_id != null && !driver_id.equals("0") && !driver_id.equals("")) {
            // The status is reloaded from ShareData when it has been cleared to null.
            if (is_offline == null) {
                try {
                    is_offline = ShareData.QueryIs_offline(context);
                } catch (Exception e) {
                    LogUtil.showELog(Tag, "共享数据查询失败！");
                    e.printStackTrace();
                }
            }
            try {
                WilddogController.getInstance().addOnlineDisconnect(driver_id);
                WilddogController.getInstance().addBusyDisconnect(driver_id);
            }catch (Exception e){
                e.printStackTrace();
            }

            // Only the idle status writes here; curLatitude and curLongitude stay 0 until the loop
            // has read a stored location.
            if (is_offline.equals("0")) {   //空车状态会更新位置
                try {
                    WilddogController.getInstance().uponlineLocation(driver_id, curLatitude, curLongitude);
                    lastLatitudeUpdate = curLatitude;
                    lastLongitudeUpdate = curLongitude;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Reloads status, driver id and order from ShareData, builds the handler and runnable once,
     * and on later calls removes pending callbacks before posting so only one 5-second chain runs.
     */
    public void initStartTimer() {
        try {
            is_offline = ShareData.QueryIs_offline(context);
            driver_id = ShareData.QueryUserId(context);
            orderId = ShareData.QueryOrdercurrent(context);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (handler == null) {
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (driver_id != null && !"0".equals(driver_id)) {
                            // The connection listener is attached once per logged-in session and
                            // cleared when the driver id becomes "0".
                            if (connectedRef == null) {
                                try {
                                    connectedRef = WilddogController.getInstance().addconnectedlistener(connecteRefListener);  //监听连接
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            updateTimeStamp();
                        try {
                            // The location is stored as JSON with "lat" and "lon", or as "0" when
                            // there is none; a parse failure also yields 0,0, which makes
                            // updateLocation do nothing.
                            String locdata = ShareData.QueryLocationData(context);
                            if (!locdata.equals("0")) {
                                JSONObject obj = new JSONObject(locdata);
                                curLatitude = obj.getDouble("lat");
                                curLongitude = obj.getDouble("lon");
                            } else {
                                curLatitude = 0;
                                curLongitude = 0;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            curLatitude = 0;
                            curLongitude = 0;
                        }
                            // Called on every tick so the order listener follows the status even
                            // when no observer fired.
                            freshOrderListener();
                            LogUtil.showELog(Tag, "nowIsOffline>>>>" + "is_offline:" + is_offline + "orderId:" + orderId);
                            // Status "0" writes to the online node on every tick, 4 or 5 writes to
                            // the offline node once per switch, and any other value writes to the
                            // busy node.
                            if ("0".equals(is_offline)) {
                                updateLocation("drivers_online_kuaibangzhushou");
                                isoffchange = true;
                                writsevicefile(time + "OrderService 更新online表位置 \n");
                            } else if ("4".equals(is_offline) || "5".equals(is_offline)) {
                                if (isoffchange){
                                    isoffchange = false;
                                    updateLocation("drivers_offline_kuaibangzhushou");
                                    writsevicefile(time + "OrderService 更新offline表位置 \n");
                                }
                            } else {
                                isoffchange = true;
                                updateLocation("drivers_busy_kuaibangzhushou");
                                writsevicefile(time + "OrderService 更新busy表位置 \n");
                            }
                    } else {
                        LogUtil.showELog(Tag, "driver_id==0");
                        removecurrentlistener();
                        if (connectedRef != null) {
                            connectedRef.removeEventListener(connecteRefListener);
                            connectedRef = null;
                        }
                    }
                    // Reschedules itself on every path, so the chain stops only when onDestroy or
                    // initStartTimer removes the callbacks.
                    handler.postDelayed(this, 5000);
                }
            };
        } else {
            // Removes the pending post so the post below does not start a second chain.
            handler.removeCallbacks(runnable);
        }
        handler.post(runnable);
        mapOpen = true;
    }

    /**
     * Removes the driver from the two nodes that do not match the status; the loop writes to the
     * matching node. For example, "4" removes from busy and online.
     */
    private void isOfflineChange() {
        switch (is_offline) {
            case "0":
                removeFromBusy();
                removeFromOffline();
                break;
            case "4":
            case "5":
                removeFromBusy();
                removeFromOnline();
                break;
            default:
                removeFromOnline();
                removeFromOffline();
                break;
        }
    }

    /**
     * Retries by calling itself from the completion callback whenever the removal reports an
     * error.
     */
    public void removeFromOffline() {
        try {
            WilddogController.getInstance().removeFromOffline(driver_id, new SyncReference.CompletionListener() {
                @Override
                public void onComplete(SyncError wilddogError, SyncReference wilddog) {
                    LogUtil.showELog(Tag, "change-remove-offline>>>" + wilddog.toString());
                    if (wilddogError != null) {
                        removeFromOffline();
                        LogUtil.showELog(Tag, "change-remove>>>" + wilddogError.toString());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same retry-on-error pattern as removeFromOffline, for the busy node.
     */
    public void removeFromBusy() {
        try {
            WilddogController.getInstance().removeFromBusy(driver_id, new SyncReference.CompletionListener() {
                @Override
                public void onComplete(SyncError wilddogError, SyncReference wilddog) {
                    LogUtil.showELog(Tag, "change-remove-busy>>>" + wilddog.toString());
                    if (wilddogError != null) {
                        removeFromBusy();
                        LogUtil.showELog(Tag, "change-remove>>>" + wilddogError.toString());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same retry-on-error pattern as removeFromOffline, for the online node.
     */
    public void removeFromOnline() {
        try {
            WilddogController.getInstance().removeFromOnline(driver_id, new SyncReference.CompletionListener() {
                @Override
                public void onComplete(SyncError wilddogError, SyncReference wilddog) {
                    LogUtil.showELog(Tag, "change-remove-online>>" + driver_id + ";" + wilddog.toString());
                    if (wilddogError != null) {
                        removeFromOnline();
                        LogUtil.showELog(Tag, "change-remove" + wilddogError.toString());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
        更新位置信息
     */
    public void updateLocation(String wilddogurl) {
        // Throttles writes: nothing is sent until both coordinates are nonzero, and each later
        // move must pass the threshold and jump checks below.
        if (curLatitude != 0 && curLongitude != 0){
            boolean isOfflineNode = "drivers_offline_kuaibangzhushou".equals(wilddogurl);
            try{
                int minDistance;
                // Minimum move before a write is sent: 100 m for the offline node and 20 m for the
                // others, the unit matching the log text.
                if (isOfflineNode){
                    minDistance = 100;
                }else{
                    minDistance = 20;
                }
                // A nonzero last-sent position means this is a follow-up update; otherwise the
                // else branch sends the first fix at once.
                if (lastLatitudeUpdate != 0 && lastLongitudeUpdate != 0){
                    double distanceFromLast = GeoMapUtil.getDaistance(lastLatitudeUpdate,lastLongitudeUpdate,curLatitude,curLongitude);
                    double distanceFromPrevious = GeoMapUtil.getDaistance(preLatitudeUpdate,preLongitudeUpdate,curLatitude,curLongitude);
                    LogUtil.showELog(Tag,"更新位置>>>lac:"+distanceFromLast);
                    LogUtil.showELog(Tag,"更新位置>>>lac_one:"+distanceFromPrevious);
                    // An unchanged position sends nothing but still falls through to refresh the
                    // previous-position fields.
                    if (lastLatitudeUpdate != curLatitude || lastLongitudeUpdate != curLongitude){
                        // A move of 200 m or more since the previous tick is treated as a jump and
                        // not sent, but the previous position is still moved so the next tick
                        // measures from there.
                        if (distanceFromPrevious < 200){
                            if (distanceFromLast < minDistance){
                                count =1;
                                LogUtil.showELog(Tag,"更新位置>>>"+"小于20米不更新"+" lat"+curLatitude+", lng"+curLongitude);
                            }else{   //超过阈值
                                // Accepts when the distance from the last sent point is at most
                                // count×200 m or the streak has reached 6. With count 1, a point
                                // 350 m away is rejected and count becomes 2; at 380 m on the next
                                // tick it passes, since 380 ≤ 400.
                                if (distanceFromLast <= count*200 || count >=6){
                                    count = 1;
                                    LogUtil.showELog(Tag,"更新位置>>>"+"大于20米小于200米"+" lat"+curLatitude+", lng"+curLongitude);
                                    updateTimeStamp();
                                    lastLatitudeUpdate = curLatitude;
                                    lastLongitudeUpdate = curLongitude;
                                    WilddogController.getInstance().updriverLocation(wilddogurl,driver_id,curLatitude,curLongitude);
                                }else{
                                    // On the fifth rejected tick the point is sent anyway without
                                    // resetting count, so count reaches 6 and the next move above
                                    // the threshold is accepted.
                                    if (count == 5){
                                        lastLatitudeUpdate = curLatitude;
                                        lastLongitudeUpdate = curLongitude;
                                        LogUtil.showELog(Tag,"更新位置 连续5次未更新坐标>>>当前坐标 lat"+curLatitude+", lng"+curLongitude);
                                        WilddogController.getInstance().updriverLocation(wilddogurl,driver_id,curLatitude,curLongitude);
                                        writsevicefile(time + "OrderService 当前坐标 lat"+curLatitude+", lng"+curLongitude+"\n");
                                    }
                                    count++;
                                    // Returning here skips the previous-position update, so the
                                    // jump check keeps measuring from the point before the
                                    // rejected streak.
                                    return;
                                }
                            }
                        }
                    }

                }else{  //首次获取到坐标
                    lastLatitudeUpdate = curLatitude;
                    lastLongitudeUpdate = curLongitude;
                    preLatitudeUpdate = curLatitude;
                    preLongitudeUpdate = curLongitude;
                    WilddogController.getInstance().updriverLocation(wilddogurl,driver_id,curLatitude,curLongitude);
                    LogUtil.showELog(Tag,"更新位置>>>"+"当前坐标 lat"+curLatitude+", lng"+curLongitude);
                    writsevicefile(time + "OrderService first 当前坐标 lat"+curLatitude+", lng"+curLongitude+"\n");
                    count = 1;
                }
                preLatitudeUpdate = curLatitude;
                preLongitudeUpdate = curLongitude;
            }catch (Exception e){
                // When anything above throws, the position is sent without throttling.
                e.printStackTrace();
                try {
                    WilddogController.getInstance().updriverLocation(wilddogurl,driver_id,curLatitude,curLongitude);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }



    /**
     * Fires when the status row changes: it resets the flags, forces a first-fix write, reloads
     * all three values, restarts the loop if it was not posted and, for a logged-in driver,
     * re-syncs the order listener and clears the other nodes.
     */
    private class IsOffLinePrividerObserver extends ContentObserver {
        IsOffLinePrividerObserver(Handler handler) {
            super(handler);
        }

        //当在本程序中数据更改后 会被调用
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            is_secure_confirm_busy = false;
            is_secure_confirm_online = false;
            // Zeroing the last-sent point makes the next tick write straight to the node for the
            // new status.
            lastLatitudeUpdate = 0;
            lastLongitudeUpdate = 0;
            try {
                is_offline = ShareData.QueryIs_offline(context);
                driver_id = ShareData.QueryUserId(context);
                orderId = ShareData.QueryOrdercurrent(context);
                if (!mapOpen) {
                    handler.post(runnable);
                    mapOpen = true;
                }
                if (!driver_id.equals("0")) {
                    freshOrderListener();
                    isOfflineChange();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * On logout (driver id "0") detaches the order and connection listeners at once rather than
     * waiting for the next tick.
     */
    private class driverIdPrividerObserver extends ContentObserver {
        driverIdPrividerObserver(Handler handler) {
            super(handler);
        }

        //当在本程序中数据更改后 会被调用
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                driver_id = ShareData.QueryUserId(context);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (driver_id.equals("0")) {
                removecurrentlistener();
                if (connectedRef != null) {
                    connectedRef.removeEventListener(connecteRefListener);
                    connectedRef = null;
                }
            }
        }
    }

    /**
     * Only refreshes orderId, which both filters order callbacks and decides whether
     * writsevicefile logs.
     */
    private class orderCurrentPrividerObserver extends ContentObserver {
        orderCurrentPrividerObserver(Handler handler) {
            super(handler);
        }

        //当在本程序中数据更改后 会被调用
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                orderId = ShareData.QueryOrdercurrent(context);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * All three observers use notifyForDescendants true, so changes under child URIs also fire;
     * they are kept in fields so onDestroy can unregister them.
     */
    private void bindDBChange() {
        ContentResolver isOffLineResolver = context.getContentResolver();
        ContentResolver driverIdResolver = context.getContentResolver();
        ContentResolver orderCurrent = context.getContentResolver();
        Uri isOffLineUri = Uri.parse("content://" + providerURI + "/person1/3");
        Uri driverIdUri = Uri.parse("content://" + providerURI + "/person/1");
        Uri orderCurrentUri = Uri.parse("content://" + providerURI + "/order_current");
        isOffLineResolver.registerContentObserver(isOffLineUri, true, isOffLineObserver = new IsOffLinePrividerObserver(new Handler()));
        driverIdResolver.registerContentObserver(driverIdUri, true, driverIdObserver = new driverIdPrividerObserver(new Handler()));
        orderCurrent.registerContentObserver(orderCurrentUri, true, orderCurrentObserver = new orderCurrentPrividerObserver(new Handler()));
    }


    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        return this;
    }
    private SyncReference order_id_current = null;
    /**
     * Listens on the driver's current-order node; a value is accepted only if it is non-empty, not
     * "null", differs from orderId and is absent from lastorderIds.
     */
    private ValueEventListener currentOrderListener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot!=null&&dataSnapshot.getValue()!=null){
                String curordid = dataSnapshot.getValue().toString();
                LogUtil.showDLog("order_id_current","监听订单回调"+curordid);
                if (curordid!=null&&!curordid.equals("")&&!curordid.equals("null")&&(!curordid.equals(orderId))){
                    if (lastorderIds.equals("")){
                        lastorderIds = FutileUtils.getValue(context,"lastorderIds");
                    }
                    // A leading comma makes every id comma-delimited: with "12,15," the search
                    // text is ",12,15," and order "5" looks for ",5,", so it does not match "15,".
                    if (!("," + lastorderIds).contains(","+curordid+",")){
                        notifyNewOrder(curordid);
                        // Detached after accepting; the loop attaches it again only while the
                        // status is "0".
                        removecurrentlistener();
                        LogUtil.showDLog(Tag,"orderId>>>>"+orderId+">>>>"+dataSnapshot.getValue().toString());

                        lastLongitudeUpdate = 0;    //强制下次按首次坐标更新
                        lastLatitudeUpdate = 0;

                        lastorderIds += curordid+",";
                        orderId = curordid;
                        get_order_by_id(curordid);
                    }
                }
            }else{
                // An empty node clears the driver's current-order entry.
                clearwilddog();
            }

        }

        @Override
        public void onCancelled(SyncError wilddogError) {
            removecurrentlistener();
        }
    };
    //刷新监听
    public void freshOrderListener(){
        // The order listener is attached only while the driver is idle, and removed in every other
        // status.
        if ("0".equals(is_offline)){
            addcurrentlistener();
        }else{
            removecurrentlistener();
        }
    }
    /**
     * The null check on order_id_current makes repeated calls attach at most one listener; the
     * driver id is re-read before attaching.
     */
    private void addcurrentlistener(){
        try {
            if (order_id_current == null){
                LogUtil.showELog(Tag,"添加订单监听");
                driver_id = ShareData.QueryUserId(context);
                order_id_current = WilddogController.getInstance().queryfreshOrder(driver_id,currentOrderListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void removecurrentlistener(){
        // Clearing order_id_current lets the next addcurrentlistener attach again.
        if (order_id_current != null && currentOrderListener!=null){
            LogUtil.showELog(Tag,"移除订单监听");
            order_id_current.removeEventListener(currentOrderListener);
            order_id_current =null;
        }
    }
    private void clearwilddog(){
        try {
            WilddogController.getInstance().removecurrentorder(driver_id);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void notifyNewOrder(String orderid){
        // Notification.Builder.build needs API 16, so older devices get no notification; the fixed
        // id makes each new order replace the previous notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            String timedata = TimeUtils.getdata("MM-dd HH:mm:ss");
            Intent intent = new Intent(context,MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notifation = new Notification.Builder(this)
                    .setContentTitle("您有新订单!")
                    .setContentText(timedata+"您有一个新订单("+orderid+")")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent)
                    .build();
            NotificationManager mNM = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.notify(0xFFFD, notifation);
        }

    }
    /**
     * Posts the order id as form data and, when the result is "pass", opens NewOrderActivity with
     * the "order" JSON string; failures are only logged.
     */
    private void get_order_by_id(String order_id) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("appname", "快帮助手");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(
                "https://adminv3.dispatch.example/customersv3/get_order_by_id",
                params, new BaseHttpRequestCallback<String>() {
                    @Override public void onStart() {
                    }

                    @Override protected void onSuccess(String jsonresult) {
                        try {
                            JSONObject obj = new JSONObject(jsonresult);
                            LogUtil.showELog(Tag,"订单详情>>"+obj.toString());
                            if (obj.getString("result").equals("pass")){
                                String order = obj.getString("order");
                                Intent intent = new Intent(context,NewOrderActivity.class);
                                intent.putExtra("order",order);
                                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                                // from a Service context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void onFailure(int errorCode, String msg) {
                        LogUtil.showELog(Tag,"errorCode>>"+errorCode);
                    }

                    @Override public void onFinish() {

                    }
                });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Writes the log entry and asks the system to start a new instance before detaching its own
     * listeners, observers and pending callbacks.
     */
    @Override
    public void onDestroy() {
        updateTimeStamp();
        writsevicefile(time + " Service已被销毁 \n");
        super.onDestroy();
        stopForeground(true);
        Intent restartIntent = new Intent();
        restartIntent.setClass(this, OrderService.class);  //销毁时重新启动Service
        context.startService(restartIntent);
        removecurrentlistener();
        context.getContentResolver().unregisterContentObserver(isOffLineObserver);   //重启的服务会重新注册
        context.getContentResolver().unregisterContentObserver(driverIdObserver);
        context.getContentResolver().unregisterContentObserver(orderCurrentObserver);
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (connectedRef != null) {
            connectedRef.removeEventListener(connecteRefListener);
            connecteRefListener = null;
        }
    }


    /**
     * Sets the prefix for log lines; it runs before each writsevicefile call so entries carry the
     * current time.
     */
    private void updateTimeStamp() {
        time = TimeUtils.getdata("yyyy-MM-dd HH:mm:ss");
    }

    private void writsevicefile(String mess) {
        // Appends to a file whose name ends with the current order id, so each order gets its own
        // log; nothing is written while orderId is "0".
        if (!orderId.equals("0")) {
            FileUtils.getInstance(this).writefile("公里数" + orderId, mess);
        }
    }
}
