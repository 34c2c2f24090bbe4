/*
 * Robolectric tests drive the job details screen, reached from Home's hot jobs or the Job tab's
 * list, and check it against the in-memory tables of the inherited ws. The tests cover: shown
 * fields matching the job row; collect toggling a row in "collections" and asking for a login when
 * nobody is logged in; apply needing a filled resume, mailing the firm and refusing a repeat; and
 * the firm page with follow. In the refusal test the account row is taken out of "users" while
 * screens stay open, and each refusal must dismiss its progress dialog. JobListsTest reuses the
 * static helpers clickLate, fromHome and resumeComplete.
 */
package com.cyvoza.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvoza.haogongzuo.LogInActivity;
import com.cyvoza.haogongzuo.MainActivity;
import com.cyvoza.haogongzuo.R;
import com.cyvoza.haogongzuo.Screens;
import com.cyvoza.Resume.ComileResumeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import webservice.WebService;

/** Job details, collect, apply and the firm page with follow. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailsTest extends Screens {

    /**
     * Clicks the view and then settles with 1600, so that the reply and any screen the click
     * starts are in place before the caller asserts; JobListsTest imports this helper statically.
     */
    static void clickLate(Activity a, int id) {
        a.findViewById(id).performClick();
        settle(1600);
    }

    /** Job details of Home's hot job number i. */
    static JobDetailsActivity fromHome(int i) {
        // Opens MainActivity, taps child i of Home's job list, and returns the details screen that
        // MainActivity started. The tests pair index i with row i of the "jobs" table.
        MainActivity main = start();
        ((LinearLayout) main.findViewById(R.id.mainactivity_home_jobShow_lin)).getChildAt(i).performClick();
        return next(main, JobDetailsActivity.class);
    }

    /** Fills enough of the user's resume for 60 %, as the resume screens would store it (see ResumeRoutes.degree). */
    static void resumeComplete(WebService ws, String userId) {
        // Writes "1" into each of the fourteen listed fields of the user row found by AutoId, so
        // every field the completeness check reads is non-empty.
        JsonObject user = ws.find("users", "AutoId", userId);
        for (String f : "gr_xb gr_sr gr_mobile gr_email gr_zy gr_zw gr_cjgzsj gr_gwystz gr_sg gr_tz gr_hyzk gr_syzk gr_xj_1 gr_hk_1".split(" ")) {
            user.addProperty(f, "1");
        }
        // Adds one row per resume part table, each with a fresh id and the user's id, so each of
        // the three parts counts as present.
        for (String part : new String[]{"resume_gzjl", "resume_jyjl", "resume_xmjl"}) {
            JsonObject row = new JsonObject();
            row.addProperty("AutoId", ws.newId());
            row.addProperty("gr_userid", userId);
            ws.table(part).add(row);
        }
    }

    @Test
    public void detailsShowTheJobFromHomeAndTheJobTab() {
        // Index 0 here matches row 0 of the "jobs" table read on the next line.
        JobDetailsActivity d = fromHome(0);
        JsonObject job = ws.table("jobs").get(0);
        assertEquals(job.get("qy_zwmc").getAsString(), text(d, R.id.JobDetailsActivity_JobName_txt));
        assertEquals(job.get("qy_name").getAsString(), text(d, R.id.JobDetailsActivity_qy_Name_txt));
        assertEquals(job.get("qy_zwnx_c").getAsString(), text(d, R.id.JobDetailsActivity_money_txt));
        // The work years show as the raw value followed by the suffix "年工作经验".
        assertEquals(job.get("qy_gznx").getAsString() + "年工作经验", text(d, R.id.JobDetailsActivity_gzTime_txt));
        ViewGroup welfare = d.findViewById(R.id.JobDetailsActivity_jobWelfare_flw);
        // One welfare chip is expected per comma-separated entry; for example "a,b,c" gives three
        // children.
        assertEquals(job.get("qy_zwfl_c").getAsString().split(",").length, welfare.getChildCount());
        assertEquals(View.VISIBLE, d.findViewById(R.id.JobDetailsActivity_UI_scl).getVisibility());
        ViewGroup style = d.findViewById(R.id.JobDetailsActivity_bossStyle_lin);
        assertTrue(style.getChildCount() > 0);

        // This is the second way in: the Job tab's result list, row 1, must open a details screen
        // with a non-empty job name.
        MainActivity main = start();
        clickLate(main, R.id.MainActivity_job_rdb);
        tapRow(main, R.id.Fragemnt_search_job_result_lsv, 1);
        JobDetailsActivity second = next(main, JobDetailsActivity.class);
        assertNotEquals("", text(second, R.id.JobDetailsActivity_JobName_txt));

        // This AutoId matches no job, so the screen loads nothing and must show the not-found
        // toast.
        Robolectric.buildActivity(JobDetailsActivity.class, new Intent().putExtra("AutoId", "999999")).setup();
        settle();
        assertEquals("该职位不存在或已下架", toast());
    }

    @Test
    public void collectAndUncollectNeedALogin() {
        // With nobody logged in, collect opens LogInActivity and passes the int extra "fig" as 1.
        JobDetailsActivity d = fromHome(1);
        clickLate(d, R.id.JobDetailsActivity_collect_img);
        LogInActivity login = next(d, LogInActivity.class);
        assertEquals(1, login.getIntent().getIntExtra("fig", 0));

        // loggedIn returns the new user's AutoId, which the later queries filter on.
        String me = loggedIn("13920000001", "张收藏");
        // The details screen is opened again after login, so that it loads with the logged-in
        // user.
        d = fromHome(1);
        clickLate(d, R.id.JobDetailsActivity_collect_img);
        assertEquals("收藏成功", toast());
        assertEquals(1, ws.all("collections", "gr_userid", me).size());
        // A second collect of the same job removes the row, so collect acts as a toggle per user
        // and job.
        d = fromHome(1);
        clickLate(d, R.id.JobDetailsActivity_collect_img);
        assertEquals("取消收藏成功", toast());
        assertEquals(0, ws.all("collections", "gr_userid", me).size());
    }

    @Test
    public void applyNeedsACompleteResumeMailsTheFirmAndRefusesARepeat() {
        String me = loggedIn("13920000002", "王申请");
        JobDetailsActivity d = fromHome(2);
        // An empty resume is refused before anything is sent, and the dialog must not stay
        // showing.
        clickLate(d, R.id.JobDetailsActivity_apply_img);
        assertEquals("您的简历完整度不足，请先补充信息", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The resume is filled while the same details screen d stays open; the next apply reads
        // the completeness anew.
        resumeComplete(ws, me);
        // The outbox size is taken first, so that only the mail this apply sends is counted.
        int mails = ws.outbox.size();
        clickLate(d, R.id.JobDetailsActivity_apply_img);
        assertEquals("投递成功", toast());
        JsonObject job = ws.table("jobs").get(2);
        // The firm is found through the job's qy_userid, and the new mail's "to" must be that
        // firm's qy_email.
        JsonObject firm = ws.find("firms", "qy_userid", job.get("qy_userid").getAsString());
        assertEquals(mails + 1, ws.outbox.size());
        assertEquals(firm.get("qy_email").getAsString(), ws.outbox.get(mails).get("to").getAsString());
        assertEquals(1, ws.all("views", "gr_userid", me).size());

        // A second apply to the same job is refused, and the outbox stays at one new mail.
        clickLate(d, R.id.JobDetailsActivity_apply_img);
        assertEquals("您已申请过该职位", toast());
        assertEquals(mails + 1, ws.outbox.size());
    }

    /**
     * The account is gone from the service: collect, apply and a boss style save are refused, and each
     * closes its dialog; once the account is back, saving again sends the twelve boxes once.
     */
    @Test
    public void refusedRepliesCloseTheirDialogs() {
        // Both screens are opened while the account still exists, so each holds the login before
        // the row is removed.
        String me = loggedIn("13920000004", "李注销");
        JobDetailsActivity d = fromHome(3);
        MainActivity main = start();
        clickLate(main, R.id.MainActivity_me_rdb);
        clickLate(main, R.id.MeFragment_compileJL_lin);
        ComileResumeActivity hub = next(main, ComileResumeActivity.class);
        clickLate(hub, R.id.sliding_AddWantss_lin);
        BossStyleActivity b = next(hub, BossStyleActivity.class);
        JsonObject account = ws.find("users", "AutoId", me);
        // Removing the row makes every following request from these screens fail with a
        // user-not-found reply.
        ws.table("users").remove(account);

        clickLate(d, R.id.JobDetailsActivity_collect_img);
        assertEquals("用户或职位不存在", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        clickLate(d, R.id.JobDetailsActivity_apply_img);
        assertEquals("用户不存在", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Box 1 is ticked before saving; the refused save must keep the screen open with the tick
        // in place.
        click(b, R.id.BossStyle_1_ckb);
        click(b, R.id.common_title_ok_lin);
        assertEquals("用户不存在", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(b.isFinishing());

        // The same row object goes back, so the retry with the same AutoId succeeds without
        // ticking again.
        ws.table("users").add(account);
        click(b, R.id.common_title_ok_lin);
        assertEquals("保存成功", toast());
        // The twelve boxes are joined with "-" in box order; with only box 1 ticked this gives "1"
        // followed by eleven "0"s.
        assertEquals("1-0-0-0-0-0-0-0-0-0-0-0", ws.find("resume_qzyx", "gr_userid", me).get("gr_zmyxyjsj").getAsString());
    }

    @Test
    public void firmPageShowsTheFirmItsJobsAndFollows() {
        String me = loggedIn("13920000003", "赵关注");
        JobDetailsActivity d = fromHome(0);
        // The firm link on the details screen opens FirmDetailsActivity for the job's firm,
        // qy_userid of jobs row 0.
        clickLate(d, R.id.JobDetailsActivity_QyHome_lin);
        FirmDetailsActivity f = next(d, FirmDetailsActivity.class);
        String firmId = ws.table("jobs").get(0).get("qy_userid").getAsString();
        JsonObject firm = ws.find("firms", "qy_userid", firmId);
        assertEquals(firm.get("qy_name").getAsString(), text(f, R.id.FirmDeatails_FirmName_txt));
        ViewGroup info = f.findViewById(R.id.FirmDeatails_basicInfo_lin);
        // The first basic info line is the industry label, a tab, a colon and a tab, then the
        // firm's qy_hy_c.
        assertEquals("公司行业\t:\t" + firm.get("qy_hy_c").getAsString(), ((TextView) info.getChildAt(0)).getText().toString());
        ViewGroup welfare = f.findViewById(R.id.FirmDeatails_FirmWelfare_flw);
        assertEquals(firm.get("qy_fl").getAsString().split(",").length, welfare.getChildCount());
        TextView about = f.findViewById(R.id.FirmDeatails_description_view);
        assertEquals(firm.get("qy_js_app").getAsString(), about.getText().toString());
        // Tapping the description block starts a RotateAnimation on the expand arrow.
        f.findViewById(R.id.FirmDeatails_description_layout).performClick();
        assertTrue(f.findViewById(R.id.FirmDeatails_expand_view).getAnimation() instanceof RotateAnimation);
        ListView jobs = f.findViewById(R.id.FirmDeatails_FirmAllJob_lst);
        // The firm page lists every job whose qy_userid is this firm's.
        assertEquals(ws.all("jobs", "qy_userid", firmId).size(), jobs.getAdapter().getCount());

        clickLate(f, R.id.FirmDeatails_attention_txt);
        assertEquals("关注成功", toast());
        assertEquals(1, ws.all("follows", "gr_userid", me).size());
        // A second firm page for the same firm sees the follow and unfollows it, which leaves f
        // with a stale state.
        clickLate(d, R.id.JobDetailsActivity_QyHome_lin);
        clickLate(next(d, FirmDetailsActivity.class), R.id.FirmDeatails_attention_txt);
        assertEquals("取消关注成功", toast());
        assertEquals(0, ws.all("follows", "gr_userid", me).size());
        clickLate(f, R.id.FirmDeatails_attention_txt); // f still shows the follow that the other page dropped
        assertEquals("您还没有关注该企业", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A job opened from the firm page hides the firm link and shows the firm's second job,
        // index 1 of the filtered rows.
        tapRow(f, R.id.FirmDeatails_FirmAllJob_lst, 1);
        JobDetailsActivity job = next(f, JobDetailsActivity.class);
        assertEquals(View.GONE, job.findViewById(R.id.JobDetailsActivity_QyHome_lin).getVisibility());
        assertEquals(ws.all("jobs", "qy_userid", firmId).get(1).get("qy_zwmc").getAsString(),
                text(job, R.id.JobDetailsActivity_JobName_txt));
    }

    @Test
    public void notLoggedInFollowAsksForALogin() {
        JobDetailsActivity d = fromHome(0);
        // With nobody logged in, follow on the firm page must start LogInActivity; next asserts
        // that this screen was started.
        clickLate(d, R.id.JobDetailsActivity_QyHome_lin);
        FirmDetailsActivity f = next(d, FirmDetailsActivity.class);
        clickLate(f, R.id.FirmDeatails_attention_txt);
        next(f, LogInActivity.class);
    }
}
