/*
 * Lets the user search places by keyword and return one. The search button hides the keyboard and
 * calls searchPoi, which starts an asynchronous AMap POI query. onPoiSearched refills the shared
 * list and notifies the adapter. Tapping a row sends the chosen item back with RESULT_OK and
 * finishes. The activity owns list and hands it to MyBaseAdapter, so the list is only changed in
 * place.
 */
package com.vellalor.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.vellalor.driver.R;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.MyBaseAdapter;
import com.vellalor.driver.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址查找页面：关键字搜索地点，选中后返回 title/lat/lon
 */
public class SearchLoactionActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    private EditText searchEdit;
    /**
     * Shared with the adapter; it holds only items that have a LatLonPoint, which onItemClick
     * relies on.
     */
    private List<PoiItem> list = new ArrayList<PoiItem>();
    private MyBaseAdapter<PoiItem> adapter;

    @Override
    protected int bindLayout() {
        return R.layout.searchlocation_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        searchEdit = findViewById(R.id.searchloc_edit);
        ListView listView = findViewById(R.id.searchloc_list);
        // One listener serves both buttons and switches on the clicked id; any other id is
        // ignored.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.searchloc_back:
                        finish();
                        break;
                    case R.id.searchloc_search:
                        showKeyboard(false);
                        searchPoi(searchEdit.getText().toString().trim());
                        break;
                }
            }
        };
        findViewById(R.id.searchloc_back).setOnClickListener(clickListener);
        findViewById(R.id.searchloc_search).setOnClickListener(clickListener);
        adapter = new MyBaseAdapter<PoiItem>(this, R.layout.searchlocation_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView item_title = converView.findViewById(R.id.searchloc_item_title);
                TextView item_address = converView.findViewById(R.id.searchloc_item_address);
                PoiItem poiItem = getItem(position);
                item_title.setText(poiItem.getTitle());
                item_address.setText(poiItem.getSnippet());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // point is non-null here because onPoiSearched dropped items without coordinates.
                PoiItem poiItem = adapter.getItem(position);
                LatLonPoint point = poiItem.getLatLonPoint();
                Intent intent = new Intent();
                intent.putExtra("title", poiItem.getTitle());
                intent.putExtra("lat", point.getLatitude());
                intent.putExtra("lon", point.getLongitude());
                // The caller reads the extras title as a String and lat and lon as doubles.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 按关键字搜索地点(不限城市)
     */
    private void searchPoi(String keyword) {
        // The keyword is already trimmed, so whitespace-only input also stops here and no search
        // starts.
        if (keyword.equals("")) {
            showMessage("请输入要查找的地址");
            return;
        }
        showloading("正在搜索");
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");
        // A new PoiSearch is made per call, so a late result from an earlier search still replaces
        // the list when it arrives.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Skips the update when the activity is being destroyed, leaving the dialog and adapter
        // untouched.
        if (isDestroyedCompatible()) {
            return;
        }
        dismissloading();
        // The list is cleared before the code is checked, so a failed search also empties earlier
        // results and then shows the not-found message.
        list.clear();
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
            for (PoiItem poiItem : result.getPois()) {
                // Items without coordinates are dropped so a tap can never yield a missing
                // position.
                if (poiItem.getLatLonPoint() != null) {
                    list.add(poiItem);
                }
            }
        } else {
            LogUtil.showELog(TAG, "地点搜索失败>>" + rCode);
        }
        adapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            showMessage("未找到相关地点");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }
}
