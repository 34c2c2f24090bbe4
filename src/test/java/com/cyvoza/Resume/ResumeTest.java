/*
 * Robolectric tests cover the resume hub (ComileResumeActivity), which is reached from the Me tab.
 * They also cover its editor screens, the head-photo upload and the resume preview. full writes a
 * whole resume by posting the same web-service calls the forms use, and then the screens are built
 * and driven. The static helpers simulate a person's moves: taps, list picks, date picks, picker
 * answers and a finished editor's result going back. open stores each new screen's request code in
 * REQUEST, and back reads it to return that screen's result. FirstRunTest reuses these helpers.
 */
package com.cyvoza.Resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvoza.haogongzuo.MainActivity;
import com.cyvoza.haogongzuo.R;
import com.cyvoza.haogongzuo.Screens;
import com.cyvoza.job.BossCapacityActivity;
import com.cyvoza.job.BossStyleActivity;
import com.cyvoza.job.FunctionActivity;
import com.cyvoza.job.IndustryActivity;
import com.cyvoza.job.SiteActivity;
import com.example.wj.HttpTools.HttpTools;
import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The resume hub (from the Me tab), its editors, the head photo and the preview. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest extends Screens {

    // ---- a person's moves ----

    /** Request code per opened screen (the app reuses one Intent). */
    private static final Map<Activity, Integer> REQUEST = new HashMap<>();

    /**
     * Builds the screen that `from` last started, from a copy of its Intent. The copy means later
     * changes the app makes to its one reused Intent cannot reach the new screen.
     */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // The for-result record is only peeked. The identity check below then tells whether the
        // started Intent came from a startActivityForResult call.
        ShadowActivity.IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, new Intent(intent)).setup().get();
        // A plain start records -1. REQUEST is static and keyed by activity instance, so entries
        // build up across tests and are never removed.
        REQUEST.put(a, r != null && r.intent == intent ? r.requestCode : -1);
        settle();
        return a;
    }

    /** Picks item i of the list that the row opens. */
    static void choose(Activity a, int row, int i) {
        // The row's tap must show the shared translucent list, which is then found by its fixed
        // id. i is the 0-based position, and it is passed as both position and id.
        click(a, row);
        ListView l = a.findViewById(R.id.module_translucence_listview_lst);
        // The item view is built from the adapter rather than looked up, so the click works even
        // when the ListView has not laid out its children.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        settle();
    }

    /**
     * m is 1-based, so (2015, 3, 1) becomes updateDate(2015, 2, 1) for March. The OK tap then
     * commits it to the form.
     */
    static void date(Activity a, int row, int y, int m, int d) {
        click(a, row);
        ((DatePicker) a.findViewById(R.id.own_data_picker_dpk)).updateDate(y, m - 1, d);
        click(a, R.id.own_data_picker_ok_txt);
    }

    /** The picker (job-search area) that the form opened hands back a choice. */
    static void picked(Activity form, Class<?> picker, int code, String... extras) {
        // First checks that the form really started the expected picker. The remaining arguments
        // are read as key/value pairs, so an odd count makes extras[i + 1] throw.
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(picker.getName(), opened.getComponent().getClassName());
        Intent data = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        // code is passed as the result code, not the request code. Robolectric pairs `opened` with
        // its start call to supply the request code.
        shadowOf(form).receiveResult(opened, code, data);
        settle();
    }

    /** A finished screen's result goes back to its opener. */
    static void back(Activity from, Activity child) {
        // Only a finishing child is accepted. Its request code comes from REQUEST, so the child
        // must have been built by open; otherwise the null lookup fails when unboxed to int.
        assertTrue(child.isFinishing());
        shadowOf(from).callOnActivityResult(REQUEST.get(child), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    /** Draws frames for a while: runs the drawer and smooth-scroll animations. */
    static void frames(Activity a, int ms) {
        // Each pass advances the main looper by 16 ms and draws the decor view, so animations that
        // step on drawing also move. For example, ms = 500 gives passes at t = 0, 16 … 496, which
        // is 32 frames or 512 ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /** All texts shown in a view, one a line. */
    static String texts(View v) {
        // A TextView, including any subclass, gives its text plus a newline. A group concatenates
        // its children depth-first in child order, and any other view gives "". Two chip texts
        // "指令型" and "民主型" therefore come out as "指令型\n民主型\n". Visibility is not checked.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * If the id is not found, findViewById returns null, which is no TextView or ViewGroup, so the
     * result is "".
     */
    static String texts(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    /**
     * Starts the app fresh on its main screen and switches to the Me tab.
     */
    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.MainActivity_me_rdb);
        return main;
    }

    /**
     * The hub is reached through the Me tab's compile-resume row; open asserts that
     * ComileResumeActivity is what starts.
     */
    static ComileResumeActivity hub() {
        MainActivity main = meTab();
        click(main, R.id.MeFragment_compileJL_lin);
        return open(main, ComileResumeActivity.class);
    }

    // ---- a stored resume, sent as the app's forms send it ----

    static String post(String call, String... kv) {
        // Pairs in kv become string properties of one JSON object, which is sent as the request
        // body to the named call. kv must have an even length.
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            body.addProperty(kv[i], kv[i + 1]);
        }
        String reply = HttpTools.PostOutString("http://api.example:8091/hgzappserver.asmx/" + call, body.toString());
        // The reply is the failure message, so a rejected save shows what the server answered.
        assertTrue(reply, reply.contains("\"success\":\"true\""));
        return reply;
    }

    String full(String phone) {
        // Logs in with a name, then posts every resume part in turn: base info, intention, one
        // job, one school, one project, a hobby and both boss-type strings. With all parts present
        // the hub shows 100%.
        String id = loggedIn(phone, "韩梅梅");
        post("app_SaveGrBaseinfo", "gr_userid", id, "gr_name", "韩梅梅", "gr_mobile", phone, "gr_email", "hmm@example.com",
                "gr_xb", "2", "gr_sr", "1990-05-01", "gr_cjgzsj", "2012-07-01", "gr_zy", "101", "gr_zw", "0101", "gr_gwystz", "3",
                "gr_sg", "165", "gr_tz", "50", "gr_hyzk", "2", "gr_syzk", "2", "gr_xj_1", "280020", "gr_hk_1", "280040");
        post("app_SaveGrJobIntention", "gr_userid", id, "gr_yxzw", "102", "gr_yxzn", "0101-0102", "gr_yxqzqy", "280020",
                "gr_qzzt", "1", "gr_qwnx", "3", "gr_mqnx", "2", "gr_dgtime", "0", "gr_gjz", "Java", "gr_js", "认真负责");
        post("app_SaveGRWorkingexperience", "gr_userid", id, "gr_gzjl_sj1", "2015", "gr_gzjl_sj2", "03", "gr_gzjl_sj3", "2018",
                "gr_gzjl_sj4", "06", "gr_gzjl_gs", "星辰科技", "gr_gzjl_gsbm", "研发部", "gr_gzjl_zw", "0101",
                "gr_gzjl_gzms", "写代码");
        post("app_SaveGRExperienceeducation", "gr_userid", id, "gr_jy_kssj", "2008-09", "gr_jy_jssj", "2012-06",
                "gr_jy_xx", "江城大学", "gr_jy_zy", "计算机", "gr_jy_xl", "本科");
        post("app_SaveGRProjectExperience", "gr_userid", id, "gr_qtjl_sj1", "2016", "gr_qtjl_sj2", "01", "gr_qtjl_sj3", "2018",
                "gr_qtjl_sj4", "03", "gr_qtjl_hdxm", "网上商城");
        post("app_SaveGRHobby", "gr_userid", id, "gr_xqah", "读书");
        post("app_SaveZMYXYJDSS", "gr_userid", id, "gr_zmyxyjsj", "1-0-3-0-0-0-0-0-0-0-0-0");
        post("app_SaveDJYYBXYJDSS", "gr_userid", id, "gr_djyybxyjsj", "1-0-0-0-0-0-0-0-0-0");
        return id;
    }

    // ---- the screens ----

    @Test
    public void hubShowsTheStoredResumeJumpsThroughTheMenuAndRefreshes() {
        full("13950000001");
        ComileResumeActivity hub = hub();
        assertEquals("韩梅梅", texts(hub, R.id.sliding_menu_main_username_txt).trim());
        // Every part from full is present, so completeness reads 100%.
        assertEquals("100%", texts(hub, R.id.sliding_menu_main_degree_txt).trim());
        assertTrue(texts(hub, R.id.sliding_menu_main_xborage_txt).startsWith("女\t|\t"));
        String person = texts(hub, R.id.sliding_menu_main_PersonInfo_lin);
        assertTrue(person, person.contains("行业\t:\t互联网/电子商务") && person.contains("婚姻状况\t:\t未婚"));
        String want = texts(hub, R.id.sliding_menu_main_GetJobInfo_lin);
        assertTrue(want, want.contains("求职状态\t:\t目前正在找工作") && want.contains("期望年薪\t:\t3-4万"));
        assertTrue(texts(hub, R.id.sliding_menu_main_JobUndergo_lin).contains("2015-03至2018-06\n星辰科技"));
        assertTrue(texts(hub, R.id.sliding_menu_main_ItemUndergo_lin).contains("2016-01至2018-03\n网上商城"));
        assertTrue(texts(hub, R.id.sliding_menu_main_hobby_txt).contains("读书"));
        // The wanted-style string "1-0-3-0-0-0-0-0-0-0-0-0" has two non-zero entries, and the hub
        // is expected to show two chips for it.
        assertEquals(2, ((ViewGroup) hub.findViewById(R.id.sliding_menu_main_Wantss_flw)).getChildCount());
        assertEquals("家长型\n", texts(hub, R.id.sliding_menu_main_NotWantss_flw));

        DrawerLayout drawer = hub.findViewById(R.id.ComileResumeActivity_Slidingmenu_drl);
        // Opening the drawer is animated, so frames must run before isDrawerOpen turns true.
        click(hub, R.id.ComileResumeActivity_Slidingmenu_start_img);
        frames(hub, 500);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals("韩梅梅", texts(hub, R.id.SlidingMenu_menu_name_txt).trim());
        ((ViewGroup) hub.findViewById(R.id.SlidingMenu_menu_Lin)).getChildAt(7).performClick();
        // The menu entry at index 7 closes the drawer and scrolls the main page down; 1000 ms of
        // frames lets both animations finish.
        frames(hub, 1000);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(hub.findViewById(R.id.sliding_menu_main_scl).getScrollY() > 0);

        // The refresh reply comes after a delay, so settle runs 1300 ms before the toast is read.
        click(hub, R.id.ComileResumeActivity_refreshTime_txt);
        settle(1300);
        assertEquals("刷新成功", toast());
    }

    @Test
    public void editPersonalInfoWithItsPickers() {
        full("13950000002");
        ComileResumeActivity hub = hub();
        click(hub, R.id.sliding_menu_main_editPersonInfo_lin);
        EditPersonInfoActivity e = open(hub, EditPersonInfoActivity.class);
        type(e, R.id.EditPersonInfoActivity_name_edt, "韩梅");
        // Gender item 0 is expected to show "男" and marriage item 0 "已婚" on the hub.
        choose(e, R.id.EditPersonInfoActivity_gender_lin, 0);
        choose(e, R.id.EditPersonInfoActivity_marriage_lin, 0);
        click(e, R.id.EditPersonInfoActivity_industry_lin);
        picked(e, IndustryActivity.class, 0, "industryName", "计算机软件", "industryCode", "102");
        click(e, R.id.EditPersonInfoActivity_NowDwell_lin);
        picked(e, SiteActivity.class, 0, "siteName", "深圳", "SiteCode", "280040");
        click(e, R.id.common_title_ok_lin);
        assertEquals("提交成功", toast());
        // back hands the editor's result to the hub, which must then show the edited name, gender,
        // industry and location.
        back(hub, e);
        assertEquals("韩梅", texts(hub, R.id.sliding_menu_main_username_txt).trim());
        assertTrue(texts(hub, R.id.sliding_menu_main_xborage_txt).startsWith("男\t|\t"));
        String person = texts(hub, R.id.sliding_menu_main_PersonInfo_lin);
        assertTrue(person, person.contains("行业\t:\t计算机软件") && person.contains("婚姻状况\t:\t已婚")
                && person.contains("现居地\t:\t深圳"));
    }

    @Test
    public void editJobIntention() {
        full("13950000003");
        ComileResumeActivity hub = hub();
        click(hub, R.id.sliding_menu_main_editmust_lin);
        EditGetJobInfoActivity g = open(hub, EditGetJobInfoActivity.class);
        // Job-state item 5 is expected to read "预约跳槽", and arrival-time item 2 "一月以内".
        choose(g, R.id.GetJobInfoActivity_GetJobState_lin, 5);
        choose(g, R.id.GetJobInfoActivity_ToJobTime_lin, 2);
        click(g, R.id.GetJobInfoActivity_WantSite_lin);
        picked(g, SiteActivity.class, 0, "SiteName", "深圳", "SiteCode", "280040");
        type(g, R.id.GetJobInfoActivity_keyword_edit, "Android");
        click(g, R.id.common_title_ok_lin);
        assertEquals("提交成功", toast());
        back(hub, g);
        String want = texts(hub, R.id.sliding_menu_main_GetJobInfo_lin);
        assertTrue(want, want.contains("求职状态\t:\t预约跳槽") && want.contains("到岗时间\t:\t一月以内")
                && want.contains("意向区域\t:\t深圳") && want.contains("关键字\t:\tAndroid"));
    }

    /** Taps the pencil or bin of row 0 of a section. */
    static void row(Activity a, int section, int icon) {
        ((ViewGroup) a.findViewById(section)).getChildAt(0).findViewById(icon).performClick();
        // Only the section's first row is tapped. An empty section makes getChildAt(0) null, so
        // the icon lookup throws.
        settle();
    }

    static void delete(ComileResumeActivity hub, int section) {
        // The bin opens a confirm dialog, and its OK button is pressed through the latest dialog.
        row(hub, section, R.id.module_delete_item_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        settle(1100);
        assertEquals("删除成功", toast());
        // An empty section afterwards assumes it held exactly one row before the delete.
        assertEquals(0, ((ViewGroup) hub.findViewById(section)).getChildCount());
    }

    @Test
    public void workExperienceAddEditDelete() {
        loggedIn("13950000004", "王芳");
        ComileResumeActivity hub = hub();
        click(hub, R.id.sliding_Addjob_undergo_lin);
        EditJobActivity j = open(hub, EditJobActivity.class);
        type(j, R.id.EditJobActivity_gs_edt, "星辰科技");
        date(j, R.id.EditJobActivity_ToJobTime_lin, 2015, 3, 1);
        click(j, R.id.EditJobActivity_leaveJobTime_lin);
        // The date picker's now button leaves the end open, shown as "至今" in the row.
        click(j, R.id.own_data_picker_now_txt);
        choose(j, R.id.EditJobActivity_shieldMessage_lin, 1);
        choose(j, R.id.EditJobActivity_gsScale_lin, 2);
        choose(j, R.id.EditJobActivity_gsNature_lin, 4);
        click(j, R.id.EditJobActivity_gsIndustry_lin);
        picked(j, IndustryActivity.class, 0, "industryName", "互联网/电子商务", "industryCode", "101");
        click(j, R.id.EditJobActivity_function_lin);
        picked(j, FunctionActivity.class, 1, "functionName", "Java开发", "functionCode", "0101");
        type(j, R.id.EditJobActivity_Section_edt, "研发部");
        type(j, R.id.EditJobActivity_more_edt, "写代码");
        click(j, R.id.common_title_ok_lin);
        assertEquals("提交成功", toast());
        back(hub, j);
        assertTrue(texts(hub, R.id.sliding_menu_main_JobUndergo_lin).contains("2015-03至至今\n星辰科技"));

        row(hub, R.id.sliding_menu_main_JobUndergo_lin, R.id.module_compile_item_img);
        j = open(hub, EditJobActivity.class);
        // Reopening the row must restore scale item 2 as "150-500人".
        assertEquals("150-500人", texts(j, R.id.EditJobActivity_gsScale_txt).trim());
        type(j, R.id.EditJobActivity_gs_edt, "月亮科技");
        click(j, R.id.common_title_ok_lin);
        back(hub, j);
        assertTrue(texts(hub, R.id.sliding_menu_main_JobUndergo_lin).contains("月亮科技"));

        delete(hub, R.id.sliding_menu_main_JobUndergo_lin);
        // With the last job removed, the add-job row must be visible again.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.sliding_Addjob_undergo_lin).getVisibility());
        click(hub, R.id.ComileResumeActivity_refreshTime_txt);
        // The refresh shows a progress dialog with this message while the reply is pending.
        assertEquals("正在为你刷新简历时间...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        settle(1300);
    }

    @Test
    public void educationAddEditDeleteAfterEditingAProject() {
        String id = loggedIn("13950000005", "王芳");
        // A project with only a name is stored before the hub opens, so its row exists to be
        // edited.
        post("app_SaveGRProjectExperience", "gr_userid", id, "gr_qtjl_hdxm", "网上商城");
        ComileResumeActivity hub = hub();
        row(hub, R.id.sliding_menu_main_ItemUndergo_lin, R.id.module_compile_item_img);
        EditItemActivity item = open(hub, EditItemActivity.class);
        // Leaving through the back text must still finish the editor, since back asserts that
        // before returning the result.
        click(item, R.id.common_title_back_txt);
        back(hub, item);

        click(hub, R.id.sliding_Addstudy_undergo_lin);
        EditEducationActivity s = open(hub, EditEducationActivity.class);
        date(s, R.id.EditEducationActivity_ToStudyTime_lin, 2008, 9, 1);
        date(s, R.id.EditEducationActivity_GraduateTime_lin, 2012, 6, 30);
        type(s, R.id.EditEducationActivity_school_edt, "江城大学");
        type(s, R.id.EditEducationActivity_major_edt, "计算机");
        // Level item 4 is expected to show "本科", as checked when the row is reopened.
        choose(s, R.id.EditEducationActivity_studylevel_lin, 4);
        click(s, R.id.common_title_ok_lin);
        // This form's success toast ends in "...", unlike the other editors.
        assertEquals("提交成功...", toast());
        back(hub, s);
        assertTrue(texts(hub, R.id.sliding_menu_main_StudyUndergo_lin).contains("2008-09至2012-06\n江城大学"));

        row(hub, R.id.sliding_menu_main_StudyUndergo_lin, R.id.module_compile_item_img);
        s = open(hub, EditEducationActivity.class);
        assertEquals("本科", texts(s, R.id.EditEducationActivity_studylevel_txt).trim());
        type(s, R.id.EditEducationActivity_school_edt, "海城大学");
        click(s, R.id.common_title_ok_lin);
        back(hub, s);
        assertTrue(texts(hub, R.id.sliding_menu_main_StudyUndergo_lin).contains("海城大学"));

        delete(hub, R.id.sliding_menu_main_StudyUndergo_lin);
    }

    @Test
    public void projectAddEditDelete() {
        loggedIn("13950000006", "王芳");
        ComileResumeActivity hub = hub();
        click(hub, R.id.sliding_Additem_undergo_lin);
        EditItemActivity p = open(hub, EditItemActivity.class);
        date(p, R.id.EditItemActivity_startTime_lin, 2016, 1, 1);
        // Same open-ended end date as the job form, shown as "至今".
        click(p, R.id.EditItemActivity_endTime_lin);
        click(p, R.id.own_data_picker_now_txt);
        type(p, R.id.EditItemActivity_ItemName_edt, "网上商城");
        type(p, R.id.EditItemActivity_role_edt, "组长");
        type(p, R.id.EditItemActivity_js_edt, "做了网上商城");
        click(p, R.id.common_title_ok_lin);
        assertEquals("提交成功", toast());
        back(hub, p);
        assertTrue(texts(hub, R.id.sliding_menu_main_ItemUndergo_lin).contains("2016-01至至今\n网上商城"));

        row(hub, R.id.sliding_menu_main_ItemUndergo_lin, R.id.module_compile_item_img);
        p = open(hub, EditItemActivity.class);
        assertEquals("做了网上商城", texts(p, R.id.EditItemActivity_js_edt).trim());
        type(p, R.id.EditItemActivity_ItemName_edt, "点餐系统");
        click(p, R.id.common_title_ok_lin);
        back(hub, p);
        assertTrue(texts(hub, R.id.sliding_menu_main_ItemUndergo_lin).contains("点餐系统"));

        delete(hub, R.id.sliding_menu_main_ItemUndergo_lin);
    }

    @Test
    public void hobbyAddThenEdit() {
        loggedIn("13950000007", "王芳");
        ComileResumeActivity hub = hub();
        click(hub, R.id.sliding_Addhobby_lin);
        EditHobbyActivity h = open(hub, EditHobbyActivity.class);
        type(h, R.id.EditHobbyActivity_hobby_edt, "跑步");
        click(h, R.id.common_title_ok_lin);
        assertEquals("保存成功", toast());
        back(hub, h);
        assertTrue(texts(hub, R.id.sliding_menu_main_hobby_txt).contains("跑步"));

        // Once a hobby exists it is edited through its own edit row, not the add row.
        click(hub, R.id.sliding_menu_main_edithobby_lin);
        h = open(hub, EditHobbyActivity.class);
        type(h, R.id.EditHobbyActivity_hobby_edt, "游泳");
        click(h, R.id.common_title_ok_lin);
        back(hub, h);
        assertTrue(texts(hub, R.id.sliding_menu_main_hobby_txt).contains("游泳"));
    }

    @Test
    public void bossStyleWantedAndBossTypesNotWanted() {
        loggedIn("13950000008", "王芳");
        ComileResumeActivity hub = hub();
        click(hub, R.id.sliding_AddWantss_lin);
        BossStyleActivity b = open(hub, BossStyleActivity.class);
        click(b, R.id.BossStyle_1_ckb);
        click(b, R.id.BossStyle_3_ckb);
        // Called on the view directly, with settle run separately, so isFinishing is read between
        // the tap and the reply.
        b.findViewById(R.id.common_title_ok_lin).performClick();
        assertFalse(b.isFinishing()); // a profile save closes on its reply
        settle();
        assertEquals("保存成功", toast());
        back(hub, b);
        assertEquals(2, ((ViewGroup) hub.findViewById(R.id.sliding_menu_main_Wantss_flw)).getChildCount());
        click(hub, R.id.sliding_menu_main_editWantss_lin);
        b = open(hub, BossStyleActivity.class);
        // Unticking box 3 leaves one chip, which shows that the saved string replaces the previous
        // choice.
        click(b, R.id.BossStyle_3_ckb);
        click(b, R.id.common_title_ok_lin);
        back(hub, b);
        assertEquals(1, ((ViewGroup) hub.findViewById(R.id.sliding_menu_main_Wantss_flw)).getChildCount());

        click(hub, R.id.sliding_AddNotWantss_lin);
        BossCapacityActivity c = open(hub, BossCapacityActivity.class);
        // Box 2 alone is expected to give the single chip "无赖型".
        click(c, R.id.BossCapacityActivity_Capacity_2_ckb);
        click(c, R.id.common_title_ok_lin);
        assertEquals("保存成功", toast());
        back(hub, c);
        assertEquals("无赖型\n", texts(hub, R.id.sliding_menu_main_NotWantss_flw));
    }

    @Test
    public void headPhotoFromTheGalleryCroppedAndUploaded() {
        String id = loggedIn("13950000009", "王芳");
        ComileResumeActivity hub = hub();
        click(hub, R.id.sliding_menu_main_headicon_img);
        // The head icon opens a dialog whose local option starts the gallery pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.click_local).performClick();
        Intent gallery = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The chosen picture's Uri is fed back with RESULT_OK, and the hub then asks for a crop.
        shadowOf(hub).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(hub).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answer carries a 400×400 bitmap in the "data" extra, which the hub uploads.
        shadowOf(hub).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // The upload finishes asynchronously, so settle is repeated up to 100 times until its
        // toast appears.
        for (int i = 0; i < 100 && !"头像上传成功".equals(toast()); i++) {
            settle();
        }
        assertEquals("头像上传成功", toast());
        // The stored photo field must point at the upload host, be fetchable, and match the value
        // cached in preferences.
        String url = ws.find("users", "AutoId", id).get("gr_zp").getAsString();
        assertTrue(url.startsWith("http://upload.example:8091/files/"));
        assertTrue(HttpTools.HttpgetString(url) != null);
        shareprifaceUtil prefs = shareprifaceUtil.getSharePrifaceUtil(hub);
        assertEquals(url, prefs.getString("gr_zp"));

        // Clearing the cached photo and opening the preview must bring the stored value back into
        // preferences.
        prefs.setCache("gr_zp", "");
        click(hub, R.id.ComileResumeActivity_PreviewResume_txt);
        open(hub, PreviewResumeActivity.class);
        assertEquals(url, prefs.getString("gr_zp"));
    }

    @Test
    public void previewFromTheHubAndFromTheMeTab() {
        String phone = "13950000010";
        full(phone);
        ComileResumeActivity hub = hub();
        click(hub, R.id.ComileResumeActivity_PreviewResume_txt);
        PreviewResumeActivity p = open(hub, PreviewResumeActivity.class);
        assertEquals("韩梅梅", texts(p, R.id.PreviewResumeActivity_username_txt).trim());
        assertTrue(texts(p, R.id.PreviewResumeActivity_PersonInfo_lin).contains("手机号码\t:\t" + phone));
        // The job row joins department and function name, with function code "0101" shown as
        // "Java开发".
        assertTrue(texts(p, R.id.PreviewResumeActivity_JobUndergo_lin).contains("研发部\t|\tJava开发"));
        assertEquals("指令型\n民主型\n", texts(p, R.id.PreviewResumeActivity_Wantss_flw));
        View project = ((ViewGroup) p.findViewById(R.id.PreviewResumeActivity_ItemUndergo_lin)).getChildAt(0);
        // The project was posted without a role, so the field after the separator is empty.
        assertEquals("2016-01至2018-03\n网上商城\t|\t\n", texts(project));
        assertEquals(Color.BLACK, ((TextView) project.findViewById(R.id.Site_item2)).getCurrentTextColor());

        MainActivity main = meTab();
        click(main, R.id.MeFragment_previewJL_lin);
        p = open(main, PreviewResumeActivity.class);
        // The preview opened from the Me tab shows function codes "0101-0102" as
        // "Java开发、Android开发".
        assertTrue(texts(p, R.id.PreviewResumeActivity_GetJobInfo_lin).contains("意向职能\t:\tJava开发、Android开发"));
    }

    // ---- the checks ----

    @Test
    public void personalInfoChecksEachField() {
        loggedIn("13950000011", "王芳");
        ComileResumeActivity hub = hub();
        click(hub, R.id.sliding_menu_main_editPersonInfo_lin);
        EditPersonInfoActivity e = open(hub, EditPersonInfoActivity.class);
        // A fresh account has nothing filled, so the editor refuses before any field check.
        click(e, R.id.common_title_ok_lin);
        assertEquals("请填写完整", toast());

        // A full account gets past the completeness check, so the name and height checks can be
        // reached.
        full("13950000012");
        hub = hub();
        click(hub, R.id.sliding_menu_main_editPersonInfo_lin);
        e = open(hub, EditPersonInfoActivity.class);
        type(e, R.id.EditPersonInfoActivity_name_edt, "王5");
        click(e, R.id.common_title_ok_lin);
        assertEquals("姓名不合法", toast());
        type(e, R.id.EditPersonInfoActivity_name_edt, "王芳");
        // A height of 300 is rejected, and the editor stays open.
        type(e, R.id.EditPersonInfoActivity_height_edit, "300");
        click(e, R.id.common_title_ok_lin);
        assertEquals("身高不合法", toast());
        assertFalse(e.isFinishing());
    }

    @Test
    public void entryFormsAndTheStandInRefuseWhatIsMissing() {
        loggedIn("13950000013", "王芳");
        ComileResumeActivity hub = hub();
        click(hub, R.id.sliding_Addjob_undergo_lin);
        EditJobActivity j = open(hub, EditJobActivity.class);
        // Each new-entry form with a single field filled refuses with "请填写完整".
        type(j, R.id.EditJobActivity_gs_edt, "星辰科技");
        click(j, R.id.common_title_ok_lin);
        assertEquals("请填写完整", toast());

        click(hub, R.id.sliding_Addstudy_undergo_lin);
        EditEducationActivity s = open(hub, EditEducationActivity.class);
        type(s, R.id.EditEducationActivity_school_edt, "江城大学");
        click(s, R.id.common_title_ok_lin);
        assertEquals("请填写完整", toast());

        click(hub, R.id.sliding_Additem_undergo_lin);
        EditItemActivity p = open(hub, EditItemActivity.class);
        // The project form asks for the project name first and stays open.
        click(p, R.id.common_title_ok_lin);
        assertEquals("请填写项目名称", toast());
        assertFalse(p.isFinishing());
    }

    @Test
    public void completenessCountsTheFilledParts() {
        String id = loggedIn("13950000014", "王芳");
        // A named account with nothing else saved starts at 0%.
        assertEquals("0%", texts(hub(), R.id.sliding_menu_main_degree_txt).trim());
        post("app_SaveGrregBaseinfo", "gr_userid", id, "gr_name", "王芳", "gr_mobile", "13950000014", "gr_email", "wf@example.com",
                "gr_xb", "2", "gr_sr", "1990-05-01", "gr_cjgzsj", "2012-07-01", "gr_zy", "101", "gr_zw", "0101",
                "gr_yxzw", "101", "gr_yxzn", "0101", "gr_yxqzqy", "280020", "gr_qzzt", "1");
        // Base info with the intention fields lifts completeness to 30%.
        assertEquals("30%", texts(hub(), R.id.sliding_menu_main_degree_txt).trim());
        post("app_SaveGRHobby", "gr_userid", id, "gr_xqah", "读书");
        // A hobby plus a boss-style string whose entries are all 0 move it from 30% to 40%.
        post("app_SaveZMYXYJDSS", "gr_userid", id, "gr_zmyxyjsj", "0-0-0-0-0-0-0-0-0-0-0-0");
        assertEquals("40%", texts(hub(), R.id.sliding_menu_main_degree_txt).trim());
    }
}
