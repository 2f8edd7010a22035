/*
 * Turns successive GPS fixes for one order into a filtered distance, keeps the accepted route
 * points and writes per-order diagnostic files. Callers get the one shared instance from
 * getInstert with the newest fix, then call filter or filter2; between calls the instance keeps
 * the anchor point, the running metre total and the route. Accepted points are stored as one JSON
 * string under key route in a store named route plus the order id, and a new instance reloads them
 * so the order resumes from its last point. filter accepts a step only if it passes a
 * distance-per-time check, and retries from the previous point when it fails.
 */
package com.vellalor.driver.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 里程滤波，路径保存
 */
public class KmUtils {
    @SuppressLint("StaticFieldLeak")
    private static KmUtils kmUtils =null;
    private Activity activity;
    /**
     * Satellite count of the latest fix; a count below 3 is logged as weak.
     */
    private int satellites =5; //卫星数，判断gps信号
    /**
     * Running total in metres; seeded from the caller's lastkm and changed only by accepted
     * segments.
     */
    private double travelForM=0; //当前行驶总距离
    /**
     * travelForM in kilometres, rounded half-up to one decimal, so 12345 m gives 12.3.
     */
    private double travelForKm =0; //当前行驶总公里数  精确到小数点后1位
    /**
     * Anchor for the next segment; zero means no anchor yet, which sends filter down its first-fix
     * branch.
     */
    private double lastLatitude = 0; //上一次经纬度
    private double lastLongitude =0;  //上一次经纬度
    private double curLatitude=0; //当前经纬度
    private double curLongitude=0;   //当前经纬度
    /**
     * Millisecond time of the last accepted point; rejected fixes do not advance it, so the
     * allowed window keeps widening until a fix fits.
     */
    private long lastLocationTime;
    private long nowTime=System.currentTimeMillis();
    /**
     * Whole seconds since lastLocationTime, so 12345 ms gives 12.
     */
    private int timeDifference =0;
    private String order_id="0";
    /**
     * Clock time written into log lines; only the updateTimeStamp methods set it, so it is null
     * until one of them has run.
     */
    private String time;
    private boolean is_waite=false; //记录等待标记
    /**
     * Accepted route points as fastjson objects; null until getInstert loads the saved route.
     */
    private JSONArray routeList=null;  //记录路径
    private KmUtils(Activity activities){
        this.activity=activities;
        satellites =5;
        travelForM=0; //当前行驶总距离
        travelForKm =0; //当前行驶总公里数  精确到小数点后1位
        lastLatitude = 0; //上一次经纬度
        lastLongitude =0;  //上一次经纬度
        curLatitude=0; //当前经纬度
        curLongitude=0;   //当前经纬度
        nowTime=System.currentTimeMillis();
        timeDifference =0;
        order_id="0";
        is_waite=false;
    }
    /**
     * Returns the shared instance updated with the latest fix. A new instance is made only when
     * none exists or when the held order id is a real id different from order_ids; if the held id
     * is "0", the new order takes over that instance. Call this before each filter so that the
     * position, satellite count, waiting flag and timeDifference match the current fix.
     */
    public static KmUtils getInstert(Activity activities, String order_ids,double curlatitudes,double curlongitudes,
                                     int gpssatellites,double lastkm,boolean is_waites){
        if (kmUtils==null||(!kmUtils.order_id.equals("0")&&!kmUtils.order_id.equals(order_ids))){
            kmUtils=new KmUtils(activities);
        }
        kmUtils.activity=activities;
        kmUtils.order_id=order_ids;
        kmUtils.curLatitude=curlatitudes;
        kmUtils.curLongitude=curlongitudes;
        kmUtils.satellites =gpssatellites;
        kmUtils.is_waite=is_waites;
        kmUtils.nowTime =System.currentTimeMillis();
        // On a fresh instance this sets lastLocationTime to now before timeDifference is computed,
        // so the first call sees a 0 s gap even if a saved route is loaded just after.
        if (kmUtils.lastLocationTime==0) kmUtils.lastLocationTime=kmUtils.nowTime;
        // Seeds the total whenever it is still zero, so lastkm 2.5 becomes 2500 m.
        if (kmUtils.travelForM==0) kmUtils.travelForM=lastkm*1000;
        kmUtils.timeDifference = Integer.valueOf(""+(kmUtils.nowTime-kmUtils.lastLocationTime)).intValue()/1000;
        if (kmUtils.routeList==null){kmUtils.getsprotes();}
        return kmUtils;
    }
    private void getsprotes(){
        routeList=getRoute();
        // With two or more saved points, resume from the last one so distance continues where the
        // order left off. With fewer, no anchor is set and the next filter call takes the
        // first-fix branch.
        if (routeList.size()>1) {
            // fastjson's getDouble and getLong parse the string values that savePoint stored.
            lastLatitude=((JSONObject) routeList.get(routeList.size()-1)).getDouble("lat");
            lastLongitude=((JSONObject) routeList.get(routeList.size()-1)).getDouble("lng");
            lastLocationTime=((JSONObject) routeList.get(routeList.size()-1)).getLong("time_of_long");
        }else{
            lastLocationTime=System.currentTimeMillis();
        }
    }
    private JSONArray getRoute(){
        HashMap<String,String> saved= FutileUtils.getKMSP(activity,"route"+order_id,new String[]{"route"});
        JSONArray route;
        // A saved value of "-1" is treated as no route.
        if (saved.get("route").equals("-1")){
            route=new JSONArray();
        }else {
            try {
               // Elements are copied into a new array; a parse failure or a non-object element
               // falls through to an empty route.
               JSONArray savedPoints=JSONArray.parseArray(saved.get("route"));
               route=new JSONArray();
               for (int i=0;i<savedPoints.size();i++){
                   route.add((JSONObject) savedPoints.get(i));
               }
            }catch (Exception e){
                e.printStackTrace();
                route=new JSONArray();
            }
        }
        return route;
    }
/*
* 里程滤波---核心
* */
    public double filter() throws Exception {
        double travelkm = 0;
        if (order_id==null||order_id.equals("")) throw new Exception("order_id is null");
        if (curLatitude==0||curLongitude==0) throw new Exception("curlocation is null");
        // First fix: adopt it as the anchor and return the seeded total unrounded, so 2500 m
        // returns 2.5.
        if (lastLatitude==0||lastLongitude==0){
            lastLatitude=curLatitude;
            lastLongitude=curLongitude;
            FileUtils.getInstance(activity).writefile(Constants.KILOMETERS+order_id,"当前时间:"+time+"对lastLat--Lng赋值："+curLongitude+","+curLatitude+"当前travelForM:"+travelForM+"\n");
            travelkm = travelForM /1000;

        }else {
            double distance = AMapUtils.calculateLineDistance(new LatLng(lastLatitude, lastLongitude), new LatLng(curLatitude, curLongitude));
            distance=Double.valueOf(FutileUtils.getbignum(""+distance,4));
            FileUtils.getInstance(activity).writefile(Constants.KILOMETERS+order_id, "\n" +
                    " 当前时间:"+time+"当前坐标:"+curLatitude+","+curLongitude+
                    "; 上次坐标:"+lastLatitude+","+lastLongitude+"本次计算："+distance+"m--总距=travelForM="+travelForM+"m\n");
            LogUtil.showILog("filter---", "本次计算=distance=" + distance + "m--总距=travelForM=" + travelForM + "m");
            // On acceptance the anchor and time move forward even while waiting, so distance
            // covered during a wait is dropped, not deferred.
            if (choiceData(distance,timeDifference)){
                if (!is_waite)travelForM+=distance; //累加行驶总里程
                lastLatitude=curLatitude;
                lastLongitude=curLongitude;
                BigDecimal bg = new  BigDecimal(""+travelForM/1000);
                travelForKm = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                lastLocationTime=nowTime;
                // lastLocationTime is set before savePoint so the stored point carries its own
                // time.
                savePoint(distance,timeDifference);
                storage();
                FileUtils.getInstance(activity).writefile(Constants.KILOMETERS+order_id, "---本次计算合法; 时间差："+timeDifference+",行驶总距："+travelForM+"m\n");
                LogUtil.showILog("filter---", "---本次计算合法; 时间差："+timeDifference+",当前行驶距离："+travelForM);
            }else {
                // With too few points to revisit, the anchor moves without adding distance, so a
                // bad first anchor is not kept.
                if (routeList.size()<2){
                    lastLatitude=curLatitude;lastLongitude=curLongitude;lastLocationTime=nowTime;
                    FileUtils.getInstance(activity).writefile(Constants.KILOMETERS+order_id, "---routeList.size()<2:"+"更新上次经纬度和时间\n");
                    LogUtil.showILog("filter---", "---routeList.size()<2");
                }else{
                    FileUtils.getInstance(activity).writefile(Constants.KILOMETERS+order_id, "???本次计算不合法; 时间差："+timeDifference+"\n");
                    // The last stored point is treated as the suspect: measure from the point
                    // before it to the current fix over both intervals combined. Example: last
                    // segment 500 m over 5 s, current gap 8 s, and 300 m from the second-to-last
                    // point to here; the limit is 13×31 = 403 m, so the fix is accepted and the
                    // total changes by −500 + 300.
                    JSONObject obj=  (JSONObject)routeList.get(routeList.size()-2);
                    int secon=((JSONObject) routeList.get(routeList.size()-1)).getInteger("second");
                  double distancess= AMapUtils.calculateLineDistance(new LatLng(obj.getDouble("lat"),obj.getDouble("lng")), new LatLng(curLatitude, curLongitude));
                    distancess=Double.valueOf(FutileUtils.getbignum(""+distancess,4));
                    FileUtils.getInstance(activity).writefile(Constants.KILOMETERS+order_id, "取点计算距离:"+distancess+"m,取点时差"+secon+" \n");
                    if (choiceData(distancess,timeDifference+secon)) {
                        double lastdis=((JSONObject) routeList.get(routeList.size()-1)).getDouble("distance");
                        if (!is_waite) {travelForM -= lastdis;travelForM += distancess;  }
                        lastLatitude = curLatitude;
                        lastLongitude = curLongitude;
                        BigDecimal bg = new BigDecimal("" + travelForM / 1000);
                        travelForKm = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        lastLocationTime = nowTime;
                        // The suspect point is replaced by one that covers both intervals.
                        removeLastPoint();
                        savePoint(distancess , timeDifference+secon);
                        storage();
                        FileUtils.getInstance(activity).writefile(Constants.KILOMETERS+order_id, "上一点不合法已移除,本次计算保留，时差:"+
                                (timeDifference+secon)+",行驶总距："+travelForM+" \n");
                        LogUtil.showILog("filter---", "上一点不合法已移除,本次计算保留，当前行驶距离："+travelForM);
                    }else {
                        FileUtils.getInstance(activity).writefile(Constants.KILOMETERS+order_id, "!!!当前点不合法 \n");
                        LogUtil.showILog("filter---", "当前点不合法：");
                    }
                }
            }
            // Refreshed after the log lines are written, so those lines carry the time from the
            // previous call.
            updateTimeStamp();

            // Every fix after the first is appended to the track file, whether accepted or not.
            FileUtils.getInstance(activity).writefile(Constants.TRAJECTORY+order_id, curLatitude+","+curLongitude+getwritecharse());
            // Returns the last rounded kilometre value, which does not change when the fix was
            // rejected.
            travelkm=Double.parseDouble(FutileUtils.getbignum(""+travelForKm,1));
        }
        return  travelkm;
    }

    /**
     * Unfiltered variant: any change of coordinates adds its full straight-line distance, and each
     * call shows a Toast, so it must run on a thread that can show one. It neither saves route
     * points nor moves lastLocationTime.
     */
    public double filter2() throws Exception {
        double travelkm = 0;
        if (order_id==null||order_id.equals("")) throw new Exception("order_id is null");
        if (curLatitude==0||curLongitude==0) throw new Exception("curlocation is null");
        if (lastLatitude==0||lastLongitude==0){
            lastLatitude=curLatitude;
            lastLongitude=curLongitude;
            FileUtils.getInstance(activity).writefile(Constants.KILOMETERS+order_id,"首次定位当前时间:"+time+"对lastLat--Lng赋值："+curLongitude+","+curLatitude+"当前travelForM:"+travelForM+"\n");
            travelkm = travelForM /1000;
        }else {
            double distance=0;
            if (lastLatitude==curLatitude&&lastLongitude==curLongitude){
                Toast.makeText(activity,"移动"+distance+"总移动"+travelForM+"时间"+updateTimeStamp1(),Toast.LENGTH_SHORT).show();
            }else {
                 distance = AMapUtils.calculateLineDistance(new LatLng(lastLatitude, lastLongitude), new LatLng(curLatitude, curLongitude));
                FileUtils.getInstance(activity).writefile(Constants.KILOMETERS+order_id, "定位点更新\n 当前时间:"+time+"当前坐标:"+curLatitude+","+curLongitude+
                        "; 上次坐标:"+lastLatitude+","+lastLongitude+"本次计算："+distance+"m--总距=travelForM="+travelForM+"m\n");
                LogUtil.showILog("filter---", "本次计算=distance=" + distance + "m--总距=travelForM=" + travelForM + "m");
                lastLatitude=curLatitude;
                lastLongitude=curLongitude;
                travelForM += distance;
                Toast.makeText(activity,"移动"+distance+"总移动"+travelForM+"时间"+updateTimeStamp1(),Toast.LENGTH_SHORT).show();
                FileUtils.getInstance(activity).writefile(Constants.TRAJECTORY+order_id, curLatitude+","+curLongitude+getwritecharse());
                travelkm=Double.parseDouble(FutileUtils.getbignum(""+travelForKm,1));
            }
            // This branch returns the running total in metres rather than kilometres.
            travelkm = travelForM ;
        }
        return  travelkm;
    }


    /*球面距离（米）*/
    public double getDistance(LatLng latlng1, LatLng latlng2){
        double RAD = 0.017453292519943295;
        double EARTH_RADIUS = 6371.0;
        double lon1 = RAD*latlng1.longitude;
        double lon2 = RAD*latlng2.longitude;
        double lat1 = RAD*latlng1.latitude;
        double lat2 = RAD*latlng2.latitude;
        // Math.min caps values that rounding pushes just above 1, which would make acos return NaN
        // for identical points.
        double s = Math.acos(Math.min(1, Math.sin(lat1)*Math.sin(lat2) + Math.cos(lat1)*Math.cos(lat2)*Math.cos(lon2 - lon1))) * EARTH_RADIUS;
        return  s*1000;
    }
    //时点判断
    private boolean  choiceData(double distance,int time) {
        boolean ischoice=false;
        if (distance>2&&distance<time*31){
            ischoice=true;
        }
        return ischoice;
    }
    /**
     * Appends a point whose values are all strings: second is the interval the step covered, and
     * time_of_long is lastLocationTime, which callers set first. It also saves the route.
     */
    private void savePoint(double distance, int second){
        JSONObject obj=new JSONObject();
        obj.put("second",""+second);
        obj.put("lat",""+curLatitude);
        obj.put("lng",""+curLongitude);
        obj.put("distance",""+distance);
        obj.put("time_of_long",""+lastLocationTime);
        routeList.add(obj);
        storage();
    }
private void removeLastPoint(){
        // Called only when the route has at least two points.
        routeList.remove(routeList.size()-1);
}
    //路径保存
    private void storage(){
        // Each save rewrites the whole route, so the stored JSON grows with every accepted point.
        HashMap<String,String> vs=new HashMap<>();
        vs.put("route",routeList.toString());
        FutileUtils.setKMSP(activity,"route"+order_id,vs);
    }
    //更新时间
    private void updateTimeStamp() {  //"yyyy-MM-dd HH:mm:ss"
        Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time = dateFormat.format(date);
    }
    private String updateTimeStamp1() {  //"yyyy-MM-dd HH:mm:ss"
        Date date = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time = dateFormat.format(date);
        return time;
    }
    /**
     * Builds the end of a track line: time, model, Android release, Wi-Fi state, GPS state, a
     * foreground flag (是 when the app is not in the background), network type, provider and
     * waiting flag, separated by commas and ending with ";" and a newline.
     */
    private String getwritecharse(){
        return ","+TimeUtils.getdata("yyyy-MM-dd HH:mm:ss")+","+getMoble()+","+getSystemVersion()+","+getWifistatus()+","+getGpsStatus()+","
                +(isApplicationBroughtToBackground(activity)?"否":"是")+","+NetworkUtil.getCurrentNetworkType(activity)+","+NetworkUtil.getProvider(activity)+","+(is_waite?"是":"否")+";"+"\n";
    }
    private String getMoble(){
        return Build.MODEL;
    }
    private String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }
    // 获取Wi-Fi状态
    private String getWifistatus(){
        WifiManager wifiMgr =(WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        String state="";
        // Returns an empty string when no WifiManager is available; any state other than the four
        // listed reads as off.
        if (wifiMgr != null) {
            int wifiState = wifiMgr.getWifiState();
            if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
                state="WIFI正在关闭";
            } else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                state="关闭";
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
                state="WIFI网卡正在打开";
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                state="开启";
            }else
                state="关闭";
        }
        return state;
    }
    //是否在后台
    public  boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
    //获取gps状态
    private String getGpsStatus(){
        String status;
        if (satellites<3){
            status="弱";
        }else{ status="正常";}
       return status;
    }
}
