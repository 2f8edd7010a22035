/*
 * Shows the driver's awards as a list loaded from the server, with pull-to-refresh for a full
 * reload and load-more for later pages, and lets the driver activate an unused award. initDatas
 * reads the stored driver_id and wires the refresh and load listeners, then creatAdapter binds the
 * adapter and starts the first fetch. getmy_crown resets the shared list, page_num, onrefreshing
 * and crown_in_using and loads page 0, while getmore appends page page_num+1 to the same list. Row
 * binding writes crown_in_using and count_day, and the use button reads them. A successful
 * usemy_crown triggers a reload from page 0.
 */
package com.vellalor.driver.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.driver.R;
import com.vellalor.driver.entity.MyAward;
import com.vellalor.driver.presenter.BaseActivity;
import com.vellalor.driver.presenter.MyBaseAdapter;
import com.vellalor.driver.tools.Constants;
import com.vellalor.driver.tools.FutileUtils;
import com.vellalor.driver.tools.LogUtil;
import com.vellalor.driver.tools.NetworkUtil;
import com.vellalor.driver.tools.TimeUtils;
import com.vellalor.driver.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardActivity extends BaseActivity {

    @BindView(R.id.award_list)
    ListView awardListview;

    /**
     * Serves both as the pull-to-refresh control and as the source of the load-more callback.
     */
    @BindView(R.id.award_refresh)
    RefreshLayout awardRefresh;
    /**
     * Backed by the same list instance that getmy_crown and getmore change, so changes show up
     * after notifyDataSetChanged.
     */
    private MyBaseAdapter<MyAward> adapter;
    /**
     * Stays empty until initDatas reads it, and is sent with every request.
     */
    private String driver_id="";
    private List<MyAward> list= new ArrayList<>();
    /**
     * Remaining days of the active award, in the string form TimeUtils.getdataTimeflag returns. It
     * is written during row binding and appears in the "already in use" dialog.
     */
    private String count_day="0";
    /**
     * Last page loaded. getmy_crown resets it to 0 and getmore increments it, so the next
     * load-more asks for page_num+1.
     */
    private int page_num=0;
    /**
     * True from the start of a reload until that reload yields at least one row. While it is true,
     * load-more is refused. An empty or failed reload leaves it true.
     */
    private boolean  onrefreshing=true;
    /**
     * Set while binding an in-use row whose remaining-day count is not "0", and cleared only when
     * a reload starts. It decides which dialog the use button opens.
     */
    private boolean crown_in_using=false;
    @Override
    protected int bindLayout() {
        return R.layout.award_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        driver_id= FutileUtils.getValue(context,"driver_id");

        awardRefresh.setDistanceToTriggerSync(100);
        awardRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getmy_crown();
            }
        });
        awardRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more is allowed only after a reload has produced rows. Otherwise the
                // loading indicator is ended at once so it does not stay visible.
                if(!onrefreshing){
                    getmore();
                }else{
                    awardRefresh.setLoading(false);
                }
            }
        });
        creatAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding the rows runs initialData again, which recomputes the day counts and
        // crown_in_using.
        if(list!=null&&list.size()>0){
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.award_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.award_back:
                finish();
                break;
        }
    }
    /**
     * Builds the row adapter, attaches it, then starts the first fetch. The adapter must exist
     * before getmy_crown because getmy_crown calls notifyDataSetChanged on it.
     */
    private void creatAdapter(){
        adapter = new MyBaseAdapter<MyAward>(AwardActivity.this,R.layout.award_activity_item,list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView award_day= converView.findViewById(R.id.award_day);
                TextView award_date= converView.findViewById(R.id.award_date);
                TextView award_ok= converView.findViewById(R.id.award_ok);
                MyAward award=getItem(position);
                // A row with null credits is drawn as the award in use. Its dates come from
                // created_at and expired_at, and its button is disabled.
                if(award.getCredits()==null){
                    String created_at= TimeUtils.datetoDate(award.getCreated_at(),"yy-MM-dd");
                    String expired_at= TimeUtils.datetoDate(award.getExpired_at(),"yy-MM-dd");
                    award_date.setText("有效期:"+created_at+"\n\t至"+expired_at);
                    String count=TimeUtils.getdataTimeflag(award.getExpired_at(),"days");
                    // State is updated as a side effect of drawing. A count of "0" leaves
                    // crown_in_using and count_day unchanged.
                    if(!count.equals("0")){
                        crown_in_using=true;
                        count_day=count;
                    }
                    award_day.setText(count+"天");
                    award_ok.setEnabled(false);
                    award_ok.setText("使用中");
                }else{
                    String from= TimeUtils.datetoDate(award.getFrom(),"yy-MM-dd");
                    String to= TimeUtils.datetoDate(award.getTo(),"yy-MM-dd");
                    award_date.setText("有效期:"+from+"\n\t至"+to);
                    // Credits is the day count shown on the row. A non-numeric value makes
                    // parseInt throw during binding.
                    Integer count=Integer.parseInt(award.getCredits());
                    award_day.setText(count+"天");
                    award_ok.setEnabled(true);
                    award_ok.setText("使用");
                }
                // Copied into finals so the click listener keeps the values of this row as it was
                // bound.
                final String credits=award.getCredits();
                final String crown_id=award.getId();

                award_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows with null credits ignore the click, and their button is already
                        // disabled.
                        if (credits!=null){
                            // While any award is in use, only an informational dialog with
                            // count_day is shown. Otherwise a confirm dialog calls usemy_crown.
                            if(crown_in_using){
                                dialogdefault("温馨提示",
                                        "有奖励正在使用,剩余"+count_day+"天","知道了","",null,null);
                            }else{
                                dialogdefault("温馨提示",
                                        "确定要使用吗？","确认","取消",new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                usemy_crown(crown_id);
                                            }
                                        },null);
                            }

                        }
                    }
                });
            }
        };
        // The adapter is attached before getmy_crown runs so the list view reflects the cleared
        // and refilled list.
        awardListview.setAdapter(adapter);
        getmy_crown();
    }
    /**
     * Posts driver_id and crown_id. A result of "1" triggers a full reload so the rows and
     * crown_in_using reflect the new state, and any other result shows the server's msg.
     */
    private void usemy_crown(final String crown_id){
        if(!NetworkUtil.isNetAvailable(context)){
            showMessage(getResources().getString(R.string.httperr));
        }else{
            RequestParams params=new RequestParams(this);
            params.addFormDataPart("driver_id",driver_id);
            params.addFormDataPart("crown_id",crown_id);
            params.addFormDataPart("appname","快帮助手");
            params.addFormDataPart("company",Constants.ComPany);
            HttpRequest.post("https://api.rideapp.example/drivers/use_my_crown", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }
                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj=new JSONObject(jsonresult);
                        LogUtil.showELog(TAG,"奖励数据"+obj.toString());
                        String result=obj.getString("result");
                        if(result.equals("1")){
                           getmy_crown();
                        }else{
                            String  msg=obj.getString("msg");
                            showMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
    /**
     * Full reload. It empties the list, asks for page 0, and rebuilds the rows from the in-use
     * award followed by the driver_crown array.
     */
    private void getmy_crown(){
        if(!NetworkUtil.isNetAvailable(context)){
            showMessage(getResources().getString(R.string.httperr));
            // With no network, only the refresh spinner is stopped and the current rows stay.
            awardRefresh.setRefreshing(false);
        }else{
            // These resets happen before the request. Stale rows disappear at once, and
            // crown_in_using is recomputed when the new rows bind.
            onrefreshing=true;
            crown_in_using=false;
            list.clear();
            adapter.notifyDataSetChanged();
            page_num=0;
            RequestParams params=new RequestParams(this);
            params.addFormDataPart("driver_id",driver_id);
            params.addFormDataPart("page_number",""+0);
            params.addFormDataPart("appname","快帮助手");
            params.addFormDataPart("company",Constants.ComPany);
            HttpRequest.post("https://api.rideapp.example/drivers/get_my_crown", params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }
                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj=new JSONObject(jsonresult);
                        LogUtil.showELog(TAG,"我的奖励"+obj.toString());
                        String result=obj.getString("result");
                        if(result.equals("1")){
                             JSONObject msg=obj.getJSONObject("msg");
                             try {
                                   // Has its own try, so a missing or unparsable in-use entry only
                                   // skips that row and the array below is still read. When
                                   // present, the in-use award is added first, so it becomes row
                                   // 0.
                                   MyAward myAward=JSON.parseObject(msg.getString("driver_crown_in_using"),MyAward.class);
                                   if(myAward!=null){
                                       list.add(myAward);
                                   }
                             }catch (Exception e){
                                    e.printStackTrace();
                             }
                                 String driver_crown=msg.getString("driver_crown");
                                 // Skips the empty array text: "[]" has length 2, so only longer
                                 // text is parsed.
                                 if(driver_crown.length()>2){
                                     List<MyAward> newList=JSON.parseArray(driver_crown,MyAward.class);
                                     if(newList!=null){
                                         list.addAll(newList);
                                     }
                                 }

                            // onrefreshing is cleared only when rows arrived. An empty result
                            // keeps load-more blocked.
                            if(list!=null&&list.size()>0){
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                onrefreshing=false;
                            }
                        }else{
                            // Any result other than "1" shows the fixed noaward string, not the
                            // server's msg.
                            showMessage(getResources().getString(R.string.noaward));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Runs after both success and failure, so the spinner always stops.
                    awardRefresh.setRefreshing(false);
                }
            });
        }
    }
 /**
  * Loads the next page and appends it without clearing. After a reload page_num is 0, so this asks
  * for page 1, and success moves page_num to 1, so the next call asks for page 2.
  */
 private void getmore(){
     if(!NetworkUtil.isNetAvailable(context)){
         showMessage(getResources().getString(R.string.httperr));
         awardRefresh.setLoading(false);
     }else{

         RequestParams params=new RequestParams(this);
         params.addFormDataPart("driver_id",driver_id);
         params.addFormDataPart("page_number",""+(page_num+1));
         params.addFormDataPart("appname","快帮助手");
         params.addFormDataPart("company",Constants.ComPany);
         HttpRequest.post("https://api.rideapp.example/drivers/get_my_crown", params, new BaseHttpRequestCallback<String>() {
             @Override
             public void onStart() {

             }
             @Override
             protected void onSuccess(String jsonresult) {
                 try {
                     JSONObject  obj=new JSONObject(jsonresult);
                     LogUtil.showELog(TAG,"我的奖励"+obj.toString());
                     String result=obj.getString("result");
                     if(result.equals("1")){
                          JSONObject jsonObject=obj.getJSONObject("msg");
                          try {
                              // Parsing is the same as in getmy_crown, but rows are appended to
                              // the existing list instead of replacing it.
                              MyAward myAward=JSON.parseObject(jsonObject.getString("driver_crown_in_using"),MyAward.class);
                              if(myAward!=null){
                                  list.add(myAward);
                              }
                          }catch (Exception e){
                              e.printStackTrace();
                          }

                         String  driver_crown= jsonObject.getString("driver_crown");

                         if(driver_crown.length()>2){
                             List<MyAward> newList=JSON.parseArray(driver_crown,MyAward.class);
                             if(newList!=null){
                                 list.addAll(newList);
                             }
                         }
                         if(list!=null&&list.size()>0){
                             adapter.setList(list);
                             adapter.notifyDataSetChanged();
                         }
                         // Advances on any "1" result, even when that page added no rows.
                         page_num++;

                     }else{
                         String  message=obj.getString("msg");
                         showMessage(message);
                     }
                 } catch (JSONException e) {
                     // A JSON error is only logged here, with no message to the user.
                     e.printStackTrace();

                 }
             }

             // A request failure shows nothing, and onFinish still clears the loading state.
             @Override
             public void onFailure(int errorCode, String msg) {

             }

             @Override
             public void onFinish() {
                 awardRefresh.setLoading(false);
             }
         });
     }
 }
}
