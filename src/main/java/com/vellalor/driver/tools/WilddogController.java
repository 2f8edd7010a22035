/*
 * Wraps the Wilddog sync and WildGeo clients in a process-wide singleton that reads and writes a
 * driver app's realtime tree: driver records under "drivers", orders under "orders", customer
 * lookup by mobile, and geo-indexed driver nodes split into online, offline and busy branches.
 * Nearly every method first points the shared syncReference field at a path built from the
 * constants below, then writes, removes or attaches a listener there. Methods that attach
 * continuous listeners return the reference or query, so the caller can detach it later.
 * Disconnect hooks queue server-side removals or writes that run when the client connection drops.
 */
package com.vellalor.driver.tools;

import com.vellalor.driver.entity.UserInfo;
import com.wilddog.client.ChildEventListener;
import com.wilddog.client.Query;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;
import com.wilddog.client.WilddogSync;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;
import com.wilddog.wildgeo.WildGeo;
import com.wilddog.wildgeo.core.GeoHash;

import java.util.HashMap;
import java.util.Map;

//野狗数据库管理类
public class WilddogController {
    /**
     * Suffix appended to the customer path and to the three driver-status branch names, so those
     * branches live apart from any unsuffixed nodes of the same name.
     */
    private static final String Wilddog_suf = "_kuaibangzhushou";
    /**
     * Special path whose value tracks whether this client is connected; addconnectedlistener
     * watches it.
     */
    public static final String Wilddoginfo = ".info/connected";
    public static final String WilddogOrders = "orders";
    /**
     * The methods that read from the root use the literal "drivers" instead of this constant, so
     * both must stay equal.
     */
    public static final String Wilddogdrivers = "drivers";
    //野狗数据库
    public static final String QueryCustomers = "customers/customers" + Wilddog_suf;     //客户数据库
    /**
     * These three branches hold geo entries keyed by driver id; a driver is moved between them by
     * removing from one and writing a location into another.
     */
    public static final String Drivers_Online = "drivers_online" + Wilddog_suf; //在线数据库
    public static final String Drivers_Offline = "drivers_offline" + Wilddog_suf;       //离线数据库
    public static final String Drivers_Busy = "drivers_busy" + Wilddog_suf;     //忙碌数据库

    public static final String Wilddog_URL = "https://driver-app.example/";

    private static WilddogController wilddogController = null;
    private static final String Wilddog_befsuf = "";
    /**
     * Shared and overwritten by almost every method, so its value only reflects the last call;
     * returned references are this same object at return time.
     */
    private SyncReference syncReference;
    /**
     * Log tag used by the offline disconnect completion callback.
     */
    private String Tag = "WilddogController";

    /**
     * 单例模式获取野狗控制类
     * @return
     * @throws Exception
     */
    public static WilddogController getInstance() throws Exception{
        // Lazily creates the single instance without synchronization, so the first calls are
        // expected from one thread.
        if(wilddogController==null){
            wilddogController = new WilddogController();
        }
        // Runs on every call, so syncReference starts from the root after getInstance.
        wilddogController.getWilddog();
        return wilddogController;
    }

    /**
     * 更新experience
     * @param driver_id
     * @param experience
     */
    public void updataexperience(String driver_id, String experience){
        // Empty experience skips the write entirely; a null argument throws NullPointerException
        // here.
        if(!experience.equals("")) {
            Map<String, Object> userinfo = new HashMap<>();
            userinfo.put("experience", experience);
            syncReference = WilddogSync.getInstance().getReference(Wilddogdrivers + "/" + driver_id);
            // updateChildren merges only the listed keys, leaving the rest of the driver record
            // intact.
            syncReference.updateChildren(userinfo);
        }
    }

    /**
     * 获取Wilddog数据库
     */
    public void getWilddog() throws Exception{
        // Any failure getting the root reference is rethrown as a plain checked Exception with a
        // fixed message, which is why getInstance declares throws Exception.
        try {
            syncReference = WilddogSync.getInstance().getReference();
        }catch (Exception e){
            throw new Exception("UserData is no");
        }
    }

    /**
     * 根据手机号监听客户信息
     * @param tel
     * @param childEventListener
     * @return
     */
    public Query queryuserphonelistener(String tel, ChildEventListener childEventListener){
        syncReference = WilddogSync.getInstance().getReference(QueryCustomers);
        // Matches customer children whose "mobile" equals tel exactly; the listener stays attached
        // until removed via the returned query.
        Query query = syncReference.orderByChild("mobile").equalTo(tel);
        query.addChildEventListener(childEventListener);
        return query;
    }

    /**
     * 监听是否连接上野狗
     * @param valueEventListener
     * @return
     */
    public SyncReference addconnectedlistener(ValueEventListener valueEventListener){
        // The listener fires with the connection state each time it changes, not once.
        syncReference = WilddogSync.getInstance().getReference(Wilddoginfo);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    /**
     * 监听司机在线，掉线的时候模仿原子操作，把在线数据给清除掉
     * @param driver_id
     */
    public void addOnlineDisconnect(String driver_id){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Online+"/"+driver_id);
        // Registers a removal the server performs when this client disconnects, so a crashed or
        // offline app does not leave the driver listed as online.
        syncReference.onDisconnect().removeValue();
    }
    /**
     * 监听司机繁忙状态，掉线的时候模仿原子操作，把忙碌数据给清除掉
     * @param driver_id
     */
    public void addBusyDisconnect(String driver_id){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Busy+"/"+driver_id);
        syncReference.onDisconnect().removeValue();
    }
    /**
     * 监听司机隐身状态，掉线的时候模仿原子操作，把位置写入离线数据
     * @param driver_id
     */
    public void addoflineDisconnect(String driver_id,double lat,double lon){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Offline+"/"+driver_id);
        GeoLocation geoLocation = new GeoLocation(lat,lon);
        GeoHash hash = new GeoHash(geoLocation);
        Map<String,Object> mapdata = new HashMap<>();
        // Writes by hand the "g" geohash and "l" latitude/longitude pair, the same keys the
        // location readers below fetch ("/l"), so the entry is usable by geo queries without a
        // live WildGeo call. Example: lat 30.5, lon 114.3 yields l = [30.5, 114.3].
        mapdata.put("g",hash.getGeoHashString());
        mapdata.put("l",new double[]{geoLocation.latitude,geoLocation.longitude});
        syncReference.onDisconnect().setValue(mapdata, new SyncReference.CompletionListener() {
            @Override
            public void onComplete(SyncError syncError, SyncReference syncReference) {
                LogUtil.showELog(Tag,"ref>>"+ syncReference.toString());
            }
        });
    }
    /**
     * 更新用户数据
     * @param userInfo
     * @param is_offline
     */
    public void updatauser(UserInfo userInfo, String is_offline, double lat, double lon){
        Map<String,Object> userinfo = new HashMap<>();
        userinfo.put("id",userInfo.getDriver_id());
        userinfo.put("name",userInfo.getName());
        // An empty account is omitted so it cannot overwrite an existing account value; a null
        // account throws NullPointerException.
        if(!userInfo.getAccount().equals(""))
            userinfo.put("account",userInfo.getAccount());
        userinfo.put("driver_portrait_url",userInfo.getDriver_portrait_url());
        userinfo.put("mobile",userInfo.getMobile());
        userinfo.put("saving",userInfo.getSaving());
        userinfo.put("branch_id",userInfo.getBranch_id());
        userinfo.put("is_crown",userInfo.getIs_crown());
        // Each full user update resets order_pay_push to an empty string.
        userinfo.put("order_pay_push","");
        userinfo.put("stars",userInfo.getStars());
        userinfo.put("experience",userInfo.getExperience());
        userinfo.put("completed_orders_number",userInfo.getCompleted_orders_number());
        userinfo.put("is_full_time",userInfo.getIs_full_time());
        // Position and is_offline are passed in separately rather than read from userInfo.
        userinfo.put("latitude",lat);
        userinfo.put("longitude",lon);
        userinfo.put("is_offline",is_offline);
        syncReference = WilddogSync.getInstance().getReference(Wilddogdrivers+"/"+userInfo.getDriver_id());
        syncReference.updateChildren(userinfo);
    }
    /**
     * 更新司机状态，is_offline同样写入status
     * @param driver_id
     * @param status
     */
    public void updatastatusandisoffline(String driver_id,String status){
        // Both values must be non-empty, otherwise nothing is written.
        if(!driver_id.equals("")&&!status.equals("")) {
            Map<String, Object> userinfo = new HashMap<>();
            userinfo.put("status", status);
            // is_offline deliberately receives the same value as status.
            userinfo.put("is_offline", status);
            syncReference = WilddogSync.getInstance().getReference(Wilddogdrivers + "/" + driver_id);
            syncReference.updateChildren(userinfo);
        }
    }

    /**
     * 清空司机当前订单
     * @param driver_id
     */
    public void removecurrentorder(String driver_id) {
        Map<String,Object> data = new HashMap<>();
        // Clears by writing an empty string rather than removing the key, so listeners on
        // current_order_id see "" instead of a missing value.
        data.put("current_order_id","");
        syncReference = WilddogSync.getInstance().getReference(Wilddogdrivers+"/"+driver_id);
        syncReference.updateChildren(data);
    }
    /**
     * 单次查询司机数据
     * @param driver_id
     * @param lisvalue
     * @param valueEventListener
     */
    public void setdriverSinglelisvalue(String driver_id, String lisvalue, ValueEventListener valueEventListener){
        // Reads one child of the driver record once; syncReference is left untouched here.
        WilddogSync.getInstance().getReference().child("drivers").child(driver_id).child(lisvalue).addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * 监听司机数据
     * @param driver_id
     * @param lisvalue
     * @param valueEventListener
     * @return
     */
    public SyncReference adddriverlisvalue(String driver_id, String lisvalue, ValueEventListener valueEventListener){
        syncReference = WilddogSync.getInstance().getReference(Wilddogdrivers+"/"+driver_id+"/"+lisvalue);
        // Keeps firing on every change of that child until the caller removes the listener from
        // the returned reference.
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }
    /**
     * 查询司机信息
     * @param driver_id
     * @param valueEventListener
     */
    public void queryDriver(String driver_id,ValueEventListener valueEventListener){
        WilddogSync.getInstance().getReference().child("drivers").child(driver_id).addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * 监听司机当前订单
     * @param driverid
     * @param valueEventListener
     * @return
     */
    public SyncReference queryfreshOrder(String driverid,ValueEventListener valueEventListener){
        // Continuous counterpart of addfreshOrder; both target drivers/<id>/current_order_id.
        syncReference = WilddogSync.getInstance().getReference(Wilddogdrivers+"/"+driverid+"/current_order_id");
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }
    /**
     * 单次查询司机当前订单
     * @param driverid
     * @param valueEventListener
     */
    public void addfreshOrder(String driverid,ValueEventListener valueEventListener){
        // The child name contains a slash, so this resolves to the same nested node as
        // queryfreshOrder.
        WilddogSync.getInstance().getReference().child("drivers").child(driverid+"/current_order_id").addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * 更新司机当前位置
     * @param wildurl
     * @param driver_id
     * @param lat
     * @param lon
     */
    public void updriverLocation(String wildurl,String driver_id,double lat,double lon){
        // Skips ids "" and "0" and any coordinate exactly 0; for example lat 0, lon 114 is not
        // written.
        if(!driver_id.equals("0")&&!driver_id.equals("")&&lat!=0&&lon!=0) {
            // wildurl is taken relative to the root.
            WildGeo wildGeo = new WildGeo(WilddogSync.getInstance().getReference().child(wildurl));
            GeoLocation geoLocation = new GeoLocation(lat,lon);
            // WildGeo stores the entry under driver_id with its geohash and coordinates.
            wildGeo.setLocation(driver_id,geoLocation);
        }
    }
    /**
     * 更新司机离线位置
     * @param driver_id
     * @param lat
     * @param lon
     */
    public void upOfflineLocation(String driver_id,double lat,double lon){
        // Only the id is checked here; a (0,0) position is still written, unlike updriverLocation.
        if(!driver_id.equals("0")&&!driver_id.equals("")) {
            WildGeo wildGeo = new WildGeo(WilddogSync.getInstance().getReference().child(Drivers_Offline));
            GeoLocation geoLocation = new GeoLocation(lat,lon);
            wildGeo.setLocation(driver_id,geoLocation);
        }
    }
    /**
     * 删除离线指定司机的所有信息
     * @param driver_id
     */
    public void removeFromOffline(String driver_id){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Offline+"/"+driver_id);
        // Fire-and-forget removal; use the overload below to learn when the server applied it.
        syncReference.removeValue();
    }
    /**
     * 删除离线指定司机的所有信息
     * @param driver_id
     */
    public SyncReference removeFromOffline(String driver_id,SyncReference.CompletionListener completionListener){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Offline+"/"+driver_id);
        // The listener receives the outcome of the removal.
        syncReference.removeValue(completionListener);
        return syncReference;
    }
    /**
     * 更新司机在线位置
     * @param driver_id
     * @param lat
     * @param lon
     */
    public void uponlineLocation(String driver_id,double lat,double lon){
        // Same id checks as the offline variant, with no coordinate check.
        if(!driver_id.equals("0")&&!driver_id.equals("")) {
            WildGeo wildGeo = new WildGeo(WilddogSync.getInstance().getReference().child(Drivers_Online));
            GeoLocation geoLocation = new GeoLocation(lat,lon);
            wildGeo.setLocation(driver_id,geoLocation);
        }
    }
    /**
     * 删除在线指定司机的所有信息
     * @param driver_id
     */
    public void removeFromOnline(String driver_id){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Online+"/"+driver_id);
        syncReference.removeValue();
    }
    /**
     * 删除在线指定司机的所有信息
     * @param driver_id
     */
    public SyncReference removeFromOnline(String driver_id,SyncReference.CompletionListener completionListener){
        // Returns the reference so the caller can chain further work after the completion
        // callback.
        syncReference = WilddogSync.getInstance().getReference(Drivers_Online+"/"+driver_id);
        syncReference.removeValue(completionListener);
        return syncReference;
    }
    /**
     * 根据指定位置，半径查询一定范围内的在线司机
     * @param lat
     * @param lon
     * @param place
     * @param geoQueryEventListener
     * @return
     */
    public GeoQuery queryOnlineDrivers(double lat,double lon,int place,GeoQueryEventListener geoQueryEventListener){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Online);
        // Logs the branch reference each time a radius query is built.
        LogUtil.showELog("queryOnlineDrivers","Drivers_Online:" + syncReference.toString());
        WildGeo wildgeo = new WildGeo(syncReference);
        // place is passed straight through as the query radius, in the units WildGeo uses for
        // queryAtLocation.
        GeoQuery geoQuery = wildgeo.queryAtLocation(new GeoLocation(lat,lon),place);
        // The query keeps reporting drivers entering, leaving and moving until the caller stops it
        // via the returned GeoQuery.
        geoQuery.addGeoQueryEventListener(geoQueryEventListener);
        return geoQuery;
    }
    /**
     * 单次获取在线司机的数据
     * @param driver_id
     * @param valueEventListener
     */
    public void getUserdataFromOnline(String driver_id,ValueEventListener valueEventListener){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Online+"/"+driver_id);
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * 查询在线司机当前位置
     * @param driver_id
     * @param valueEventListener
     */
    public void queryonlineDriverloc(String driver_id,ValueEventListener valueEventListener){
        // Reads only the "l" child, the latitude/longitude pair stored by the geo writes.
        syncReference = WilddogSync.getInstance().getReference(Drivers_Online + "/" + driver_id + "/l");
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * 根据指定位置范围查询忙碌的司机
     * @param lat
     * @param lon
     * @param geoQueryEventListener
     * @return
     */
    public GeoQuery queryBusyDrivers(double lat, double lon, GeoQueryEventListener geoQueryEventListener){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Busy);
        WildGeo wildgeo = new WildGeo(syncReference);
        // Unlike queryOnlineDrivers, the radius here is fixed at 20.
        GeoQuery geoQuery = wildgeo.queryAtLocation(new GeoLocation(lat,lon),20);
        geoQuery.addGeoQueryEventListener(geoQueryEventListener);
        return geoQuery;
    }
    /**
     * 从忙碌中剔除司机
     * @param driver_id
     */
    public void removeFromBusy(String driver_id){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Busy+"/"+driver_id);
        syncReference.removeValue();
    }
    /**
     * 从忙碌中剔除司机
     * @param driver_id
     */
    public SyncReference removeFromBusy(String driver_id,SyncReference.CompletionListener completionListener){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Busy+"/"+driver_id);
        // Returns the reference after queuing the removal with its completion listener.
        syncReference.removeValue(completionListener);
        return syncReference;
    }
    /**
     * 查询忙碌司机的位置
     * @param driver_id
     * @param valueEventListener
     */
    public void querybusyDriverloc(String driver_id,ValueEventListener valueEventListener){
        // Mirrors queryonlineDriverloc for the busy branch.
        syncReference = WilddogSync.getInstance().getReference(Drivers_Busy + "/" + driver_id + "/l");
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * 单次获取忙碌司机的数据
     * @param driver_id
     * @param valueEventListener
     */
    public void getUserdataFromBusy(String driver_id,ValueEventListener valueEventListener){
        syncReference = WilddogSync.getInstance().getReference(Drivers_Busy+"/"+driver_id);
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * 更新订单
     * @param order_id
     * @param ordermap
     */
    public void updatafreshOrder(String order_id,Map<String,Object> ordermap){
        syncReference = WilddogSync.getInstance().getReference(WilddogOrders+"/"+order_id);
        // Caller supplies the keys; only those keys of the order are changed.
        syncReference.updateChildren(ordermap);
    }
    //更新距离
    public void updataOrderdistance(String order_id,String distance,String driver_charge){
        Map<String,Object> orderinfo = new HashMap<>();
        // Both values are stored as strings.
        orderinfo.put("distance",distance);
        orderinfo.put("driver_charge",driver_charge);
        syncReference = WilddogSync.getInstance().getReference(WilddogOrders+"/"+order_id);
        syncReference.updateChildren(orderinfo);
    }
    /**
     * 根据返回value监听订单
     * @param order_id
     * @param valueEventListener
     */
    public SyncReference setorderidlistener(String order_id,ValueEventListener valueEventListener){
        syncReference = WilddogSync.getInstance().getReference(WilddogOrders+"/"+order_id);
        // Fires on every change anywhere under the order until removed through the returned
        // reference.
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }
    /**
     * 单次查询订单
     * @param order_id
     * @param valueEventListener
     */
    public void addorderSinglelistener(String order_id,ValueEventListener valueEventListener){
        syncReference = WilddogSync.getInstance().getReference(WilddogOrders+"/"+order_id);
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * 根据返回value监听订单的指定字段
     * @param order_id
     * @param child
     * @param valueEventListener
     */
    public SyncReference setorderidvaluelistener(String order_id, String child, ValueEventListener valueEventListener){
        // Narrows the continuous listener to one order field, so changes elsewhere in the order do
        // not trigger it.
        syncReference = WilddogSync.getInstance().getReference(WilddogOrders+"/"+order_id+"/"+child);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }
    /**
     * 单次监听指定的value
     * @param order_id
     * @param child
     * @param valueEventListener
     */
    public void queryordervalue(String order_id,String child,ValueEventListener valueEventListener){
        // One-time read of a single order field, built from the root with the literal "orders",
        // which must stay equal to WilddogOrders.
        WilddogSync.getInstance().getReference().child("orders").child(order_id).child(child).addListenerForSingleValueEvent(valueEventListener);
    }
}
