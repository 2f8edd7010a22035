/*
 * Puts one AMap marker on the map for each driver in mPois. The marker's title carries the driver
 * serialized with fastjson, and the icon comes from getBitmapDescriptor, which subclasses can
 * override to choose an icon by list position.
 */
package com.vellalor.driver.geomap;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.vellalor.driver.R;
import com.vellalor.driver.entity.DriversInfo;
import com.vellalor.driver.tools.LogUtil;

import java.util.List;

/**
 * 司机标记图层：每个司机一个 marker，title 为司机信息 JSON（点击 marker 时解析）
 */
public abstract class PointForDriver {
    private static final String TAG = "PointForDriver";
    private final AMap mAMap;
    protected List<DriversInfo> mPois;

    public PointForDriver(AMap aMap, List<DriversInfo> mPois) {
        this.mAMap = aMap;
        this.mPois = mPois;
    }

    /**
     * 第 position 个司机的图标，子类按需重写
     */
    protected BitmapDescriptor getBitmapDescriptor(int position) {
        // The default gives every driver the launcher icon and ignores position.
        return BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher);
    }

    public void addToMap() {
        if (mPois == null) {
            return;
        }
        // The loop index is passed to getBitmapDescriptor even when drivers are skipped, so the
        // position always matches the driver's index in mPois.
        for (int i = 0; i < mPois.size(); i++) {
            DriversInfo driver = mPois.get(i);
            LatLng latLng;
            try {
                latLng = new LatLng(Double.parseDouble(driver.getLatitude()), Double.parseDouble(driver.getLongitude()));
            } catch (NumberFormatException | NullPointerException e) {
                LogUtil.showELog(TAG, "司机坐标无效>>" + driver.getId());
                continue;
            }
            // Markers are not recorded, so this class has no way to remove them later.
            mAMap.addMarker(new MarkerOptions().position(latLng).title(JSON.toJSONString(driver))
                    .icon(getBitmapDescriptor(i)));
        }
    }
}
