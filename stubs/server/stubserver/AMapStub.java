/*
 * 替身：高德 Web 服务（restapi.amap.com 及高德 SDK 调用的其它主机），没有路网。
 * 在 Robolectric 下跑 search 6.9.2 实测（都是 https POST，表单）：
 *   /v3/direction/driving  发 origin=lng,lat destination=lng,lat strategy extensions=all key ts scode；
 *     SDK 从 route.paths[] 取 distance、duration 和 steps[]（polyline 为 "lng,lat;lng,lat"），没有 route 时 SDK 给 null。
 *   /v3/place/text（PoiSearch）发 keywords city offset page citylimit extensions=all key ts scode；
 *     SDK 从 count 和 pois[] 取 name、address、location（"lng,lat"）、cityname 等。
 *   /v3/iasdkauth（SDK 鉴权，请求体是加密的二进制）和其它调用：回答 status "1"、info "OK"、infocode "10000"。
 * 问过的驾车路线（"起点;终点"）记在 db().routes。
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

class AMapStub {
    /** 固定车速（米/秒，约 36 公里/小时） */
    private static final double SPEED = 10.0;

    static boolean owns(String host) {
        return host.endsWith("amap.com") || host.endsWith("autonavi.com") || host.endsWith("alicdn.com");
    }

    /**
     * Every call gets a success status whatever its key, unlike the AMap web service, which
     * rejects an invalid key.
     */
    static StubServer.Resp handle(StubServer.Req req) {
        JSONObject out = new JSONObject(true);
        out.put("status", "1");
        out.put("info", "OK");
        out.put("infocode", "10000");
        if (req.path.endsWith("/direction/driving")) {
            driving(req, out);
        } else if (req.path.endsWith("/place/text")) {
            placeText(req, out);
        }
        return StubServer.Resp.of("application/json;charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Unlike the AMap driving service, which plans over the road network and can give several
     * paths of many steps, this always answers one path with one straight step. Its length is the
     * great-circle distance, and its duration is that length at 10 m/s, so 1500 m gives 150 s.
     */
    private static void driving(StubServer.Req req, JSONObject out) {
        // 记下问过的路线（起点;终点），测试据此看地图上画的是哪条路
        if (!StubServer.db().containsKey("routes")) StubServer.db().put("routes", new JSONArray());
        StubServer.db().getJSONArray("routes").add(req.get("origin") + ";" + req.get("destination"));
        double[] from = point(req.get("origin"));
        double[] to = point(req.get("destination"));
        if (from == null || to == null) {
            out.put("status", "0");
            out.put("info", "INVALID_PARAMS");
            out.put("infocode", "20000");
            return;
        }
        long metres = Math.round(distance(from, to));
        String polyline = req.get("origin") + ";" + req.get("destination");
        JSONObject step = new JSONObject(true);
        step.put("instruction", "沿直线行驶" + metres + "米到达目的地");
        step.put("orientation", "");
        step.put("road", "");
        step.put("distance", String.valueOf(metres));
        step.put("tolls", "0");
        step.put("toll_distance", "0");
        step.put("duration", String.valueOf(Math.round(metres / SPEED)));
        step.put("polyline", polyline);
        JSONObject path = new JSONObject(true);
        path.put("distance", String.valueOf(metres));
        path.put("duration", String.valueOf(Math.round(metres / SPEED)));
        path.put("strategy", "速度最快");
        path.put("tolls", "0");
        path.put("toll_distance", "0");
        path.put("restriction", "0");
        path.put("traffic_lights", "0");
        path.put("steps", new JSONArray().fluentAdd(step));
        JSONObject route = new JSONObject(true);
        route.put("origin", req.get("origin"));
        route.put("destination", req.get("destination"));
        route.put("taxi_cost", "0");
        route.put("paths", new JSONArray().fluentAdd(path));
        out.put("count", "1");
        out.put("route", route);
    }

    /** 关键字搜索种子里的地点 */
    private static void placeText(StubServer.Req req, JSONObject out) {
        String keywords = req.get("keywords");
        String city = req.get("city");
        boolean cityLimit = "true".equals(req.get("citylimit"));
        int size = parseInt(req.get("offset"), 20);
        int page = Math.max(parseInt(req.get("page"), 1), 1);
        JSONArray found = new JSONArray();
        for (Object o : StubServer.db().getJSONArray("places")) {
            JSONObject p = (JSONObject) o;
            boolean hit = !keywords.isEmpty() && (p.getString("name").contains(keywords) || p.getString("address").contains(keywords));
            if (hit && cityLimit && !city.isEmpty() && !p.getString("cityname").contains(city)) hit = false;
            if (hit) found.add(p);
        }
        JSONArray pois = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) pois.add(found.get(i));
        out.put("count", String.valueOf(found.size()));
        out.put("pois", pois);
    }

    /** "lng,lat" 转成 {lat, lng} */
    private static double[] point(String s) {
        String[] p = s.split(";")[0].split(",");
        try {
            return new double[]{Double.parseDouble(p[1]), Double.parseDouble(p[0])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 大圆距离（米） */
    static double distance(double[] a, double[] b) {
        double r = 6371000, dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
