/*
 * Covers announcements, help topics, complaints, feedback, the manual trace upload and the drivers
 * web page, each reached from the home page menu. The home field caches the MainActivity, so
 * home() logs in once per test, and open() clicks a home menu item and follows the screen it
 * starts. The row helpers scroll the ListView until a position has a real child view, so the read
 * and click checks act on what is displayed. After each action, tests check both the screen and
 * the backend tables read through db() and row().
 */
package com.vellalor.driver.jobs;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellalor.driver.AppTestBase;
import com.vellalor.driver.R;
import com.vellalor.driver.activity.AnnouncementActivity;
import com.vellalor.driver.activity.AnnouncementDetailActivity;
import com.vellalor.driver.activity.ComplaintsActivity;
import com.vellalor.driver.activity.FAQActivity;
import com.vellalor.driver.activity.FeedBackActivity;
import com.vellalor.driver.activity.MainActivity;
import com.vellalor.driver.activity.MyInforActivity;
import com.vellalor.driver.activity.NewIncomAct;
import com.vellalor.driver.activity.OrderDetActivity;
import com.vellalor.driver.activity.UpOrdFileActivity;
import com.vellalor.driver.activity.WebViewActivity;
import com.vellalor.driver.entity.Announcement;
import com.vellalor.driver.tools.FileUtils;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 公告、帮助、投诉、反馈、手动上传轨迹、司机列表网页 */
public class HelpAndNoticesTest extends AppTestBase {
    /**
     * Set on first use by home(), or directly by a test; JUnit makes a new instance per test, so
     * it never carries over between tests.
     */
    private MainActivity home;

    @Test
    public void announcementsPagedReadAndUnmarked() {
        // With an unread announcement, the home page shows a dialog whose "去阅读" button opens the
        // list.
        home();
        clickDialog("去阅读");
        AnnouncementActivity list = follow(AnnouncementActivity.class);
        assertFalse(list.isFinishing());
        ListView lv = list.findViewById(R.id.announce_listview);
        waitUntil("第一页", () -> lv.getCount() == 5);
        // Selecting the last row puts the list at its end, so the upward swipe from 300 to 100
        // asks for the next page.
        lv.setSelection(4);
        step();
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            list.findViewById(R.id.announce_swipe_ly).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // Six rows with no footer means the second page is fully loaded.
        waitUntil("第二页", () -> lv.getCount() == 6 && lv.getFooterViewsCount() == 0);
        assertEquals(Arrays.asList(0, 1), unread(lv));
        String[] titles = {"春节期间服务安排", "信息费调整通知"};
        for (int i = 0; i < 2; i++) {
            row(lv, i).performClick();
            // The first announcement opens a native detail page and the second opens a web page at
            // its content URL.
            Activity page = i == 0 ? follow(AnnouncementDetailActivity.class) : follow(WebViewActivity.class);
            if (i == 0) {
                assertEquals(titles[0], text(page, R.id.announ_title));
                assertEquals("\t\t春节期间平台正常接单，请各位司机注意安全。", text(page, R.id.announ_content));
            } else {
                assertEquals("公告详情", text(page, R.id.web_tip));
                assertEquals("https://admin.example/pages/notice-2.html", loadedUrl(page));
            }
            int n = i;
            // Waits until the adapter's item is marked read; the backend's read_by list must then
            // contain driver 101.
            waitUntil("已读", () -> "1".equals(((Announcement) lv.getItemAtPosition(n)).getIs_readed()));
            assertTrue(row("announcements", "title", titles[i]).getJSONArray("read_by").contains("101"));
            click(page, i == 0 ? R.id.announ_back : R.id.web_back);
            assertTrue(page.isFinishing());
            // Resuming the list by hand refreshes the unread marks: after the first read only row
            // 1 stays marked, and after the second none do.
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
            assertEquals(i == 0 ? Arrays.asList(1) : new ArrayList<Integer>(), unread(lv));
        }
    }

    @Test
    public void announcementListClosesWhileOrderScreenOpen() {
        home = homeAs("wangwu", MainActivity.class);
        // Up to 200 steps, feeding a fix every 10th step, until the home page has a location.
        for (int i = 0; i < 200 && home.getGeolocation() == null; i++) {
            if (i % 10 == 0) gps(39.9147, 116.4108);
            step();
        }
        click(home, R.id.ll_currentorder);
        follow(OrderDetActivity.class);
        click(home, R.id.message_ico);
        // While the order detail screen is open, the announcement list closes as soon as it
        // starts.
        assertTrue(follow(AnnouncementActivity.class).isFinishing());
    }

    @Test
    public void helpTopicsOpenTheirPages() {
        for (String tip : new String[]{"常见问题", "使用手册"}) {
            FAQActivity faq = openHelp(tip);
            // Uses the second topic (index 1) from the backend table that matches the tip.
            JSONObject topic = db().getJSONArray(tip.equals("常见问题") ? "common_question" : "instructions").getJSONObject(1);
            // The title is searched across the whole window, since the view holding it is not
            // known by id.
            waitUntil("题目", () -> find(faq.getWindow().getDecorView(), topic.getString("title")) != null);
            find(faq.getWindow().getDecorView(), topic.getString("title")).performClick();
            WebViewActivity web = follow(WebViewActivity.class);
            assertEquals(tip, text(web, R.id.web_tip));
            assertEquals(topic.getString("content_url"), loadedUrl(web));
        }
    }

    @Test
    public void emptyHelpListSaysSoAndCloses() {
        db().getJSONArray("instructions").clear();
        FAQActivity faq = openHelp("使用手册");
        waitToast("暂无信息");
        // The screen closes after the toast, once a second of looper time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(faq.isFinishing());
    }

    @Test
    public void complainAboutCustomer() {
        ComplaintsActivity c = open(R.id.myown_complaint, ComplaintsActivity.class);
        type(c, R.id.complaints_phone, "13900000009");
        type(c, R.id.complaints_content, "客户醉酒辱骂司机");
        click(c, R.id.complaints_submit);
        waitUntil("投诉已提交", () -> dialogShows("投诉已提交,谢谢!"));
        clickDialog("知道了");
        assertTrue(c.isFinishing());
        JSONObject row = db().getJSONArray("complaints").getJSONObject(0);
        // The backend row keeps the driver id, customer mobile and reason exactly as typed.
        assertEquals(Arrays.asList("101", "13900000009", "客户醉酒辱骂司机"),
                Arrays.asList(row.getString("driver_id"), row.getString("customer_mobile"), row.getString("reason")));
    }

    @Test
    public void sendFeedback() {
        FeedBackActivity f = open(R.id.myown_feedback, FeedBackActivity.class);
        type(f, R.id.edit_feedback, " 希望增加夜间模式 ");
        click(f, R.id.feedback_yes);
        waitUntil("反馈已提交", () -> dialogShows("反馈已提交,谢谢！"));
        clickDialog("知道了");
        assertTrue(f.isFinishing());
        JSONObject row = db().getJSONArray("feedbacks").getJSONObject(0);
        // Leading and trailing spaces are trimmed before the feedback is stored.
        assertEquals("101 希望增加夜间模式", row.getString("driver_id") + " " + row.getString("content"));
    }

    @Test
    public void badComplaintOrEmptyFeedbackRefused() {
        ComplaintsActivity c = open(R.id.myown_complaint, ComplaintsActivity.class);
        // Each case is phone, reason and the expected error: a number that is too short, then an
        // empty reason.
        String[][] cases = {{"1390000", "客户醉酒", "号码输入有误！"}, {"13900000009", "", "原因不能为空!"}};
        for (String[] k : cases) {
            type(c, R.id.complaints_phone, k[0]);
            type(c, R.id.complaints_content, k[1]);
            click(c, R.id.complaints_submit);
            assertTrue(k[2], dialogShows(k[2]));
            clickDialog("知道了");
        }
        FeedBackActivity f = open(R.id.myown_feedback, FeedBackActivity.class);
        // Feedback made only of spaces counts as empty.
        type(f, R.id.edit_feedback, "   ");
        click(f, R.id.feedback_yes);
        assertTrue(dialogShows("内容不能为空!"));
        step();
        // Neither screen closes, and no complaint or feedback reaches the backend.
        assertFalse(c.isFinishing() || f.isFinishing());
        assertTrue(db().getJSONArray("complaints").isEmpty() && db().getJSONArray("feedbacks").isEmpty());
    }

    @Test
    public void uploadTraceFilesByHand() throws Exception {
        // writefile names carry no extension, while the files that get uploaded end in .txt.
        FileUtils.getInstance(app).writefile("轨迹1007", "30.27,120.15,2024-01-01 10:00:00;");
        FileUtils.getInstance(app).writefile("公里数1007", "公里数:3.2\n");
        UpOrdFileActivity up = upload("1007");
        waitUntil("上传完", up::isFinishing);
        JSONArray uploads = db().getJSONArray("uploads");
        assertEquals(2, uploads.size());
        // The distance file is uploaded before the trace file, and each local file is deleted
        // after its upload.
        String[][] sent = {{"公里数1007.txt", "公里数:3.2\n"}, {"轨迹1007.txt", "30.27,120.15,2024-01-01 10:00:00;"}};
        for (int i = 0; i < 2; i++) {
            JSONObject u = uploads.getJSONObject(i);
            assertEquals(sent[i][0] + " 1007", u.getString("filename") + " " + u.getString("order_id"));
            assertEquals(sent[i][1], new String(Files.readAllBytes(new File(u.getString("file")).toPath()), StandardCharsets.UTF_8));
            assertFalse(traceFile(sent[i][0]).exists());
        }
    }

    @Test
    public void traceUploadSaysWhatIsMissing() {
        // A blank id gets a prompt, and an id with no files gets "file does not exist".
        UpOrdFileActivity up = upload(" ");
        waitToast("请输入订单单号");
        type(up, R.id.upfile_id, "1008");
        click(up, R.id.upfile_ok);
        waitToast("文件不存在。");
        assertTrue(db().getJSONArray("uploads").isEmpty());
        FileUtils.getInstance(app).writefile("轨迹1008", "30.27,120.15,2024-01-01 10:00:00;");
        click(up, R.id.upfile_ok);
        // With only the trace file present, the missing distance file is reported, but the trace
        // is still uploaded and the screen closes.
        waitToast("公里数文件不存在。");
        waitUntil("上传完", up::isFinishing);
        assertEquals("轨迹1008.txt", db().getJSONArray("uploads").getJSONObject(0).getString("filename"));
        assertFalse(traceFile("轨迹1008.txt").exists());
    }

    @Test
    public void driversWebPageOpensItsAddress() {
        MyInforActivity me = open(R.id.myown_head, MyInforActivity.class);
        click(me, R.id.myinfor_income_new);
        assertEquals("https://admin.example/customersv3/get_driver_list/279", loadedUrl(follow(NewIncomAct.class)));
    }

    private MainActivity home() {
        // Logs in on first call and reuses the same activity afterwards.
        return home != null ? home : (home = homeAs("zhangsan", MainActivity.class));
    }

    private <T extends Activity> T open(int menuItem, Class<T> screen) {
        click(home(), menuItem);
        return follow(screen);
    }

    private FAQActivity openHelp(String tip) {
        MyInforActivity manual = open(R.id.myown_manual, MyInforActivity.class);
        click(manual, tip.equals("常见问题") ? R.id.manual_problem : R.id.manual_tutorial);
        return follow(FAQActivity.class);
    }

    private UpOrdFileActivity upload(String orderId) {
        UpOrdFileActivity up = open(R.id.myown_upfile, UpOrdFileActivity.class);
        type(up, R.id.upfile_id, orderId);
        click(up, R.id.upfile_ok);
        return up;
    }

    private File traceFile(String name) {
        return new File(android.os.Environment.getExternalStorageDirectory(), "driverTraction/" + name);
    }

    private String loadedUrl(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private View row(ListView lv, int pos) {
        // Scrolls pos into view and lays it out, because the ListView has children only for
        // visible rows.
        lv.setSelection(pos);
        step();
        // A child's index counts from the first visible position, so position 7 with row 5 first
        // on screen is child 2.
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    /** 列表里显示“未读”标志的行 */
    private List<Integer> unread(ListView lv) {
        List<Integer> marked = new ArrayList<>();
        // Scrolls to every row in turn, so rows beyond the screen are checked too.
        for (int i = 0; i < lv.getCount(); i++) {
            if (row(lv, i).findViewById(R.id.announceitem_mark).getVisibility() == View.VISIBLE) marked.add(i);
        }
        return marked;
    }
}
