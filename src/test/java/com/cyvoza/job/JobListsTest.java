/*
 * Tests the four lists of the Me tab. Each test first creates two entries through the details or
 * firm screens, then opens the list from the Me tab. Each test then checks how rows open their
 * detail screens and, for the two job lists, that a reused row view drops the work years. The
 * lists put the entry made last at row 0, so row 1 is the first one. The shared script
 * selectAndDelete then covers edit mode, empty-selection warnings, a single delete and a
 * select-all delete.
 */
package com.cyvoza.job;

import static com.cyvoza.job.JobDetailsTest.clickLate;
import static com.cyvoza.job.JobDetailsTest.fromHome;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvoza.haogongzuo.MainActivity;
import com.cyvoza.haogongzuo.R;
import com.cyvoza.haogongzuo.Screens;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The four lists of the Me tab: collected jobs, applications, who viewed me, followed firms. */
@RunWith(RobolectricTestRunner.class)
public class JobListsTest extends Screens {

    /** Opens a list from the Me tab. */
    private static <T extends Activity> T fromMe(int row, Class<T> screen) {
        // Opens the Me tab, taps the given entry row and returns the screen that MainActivity
        // started from it.
        MainActivity main = start();
        clickLate(main, R.id.MainActivity_me_rdb);
        clickLate(main, row);
        return next(main, screen);
    }

    /** Opens a list from the Me tab while Home's first job, row 1 of the list, asks for no work years. */
    private <T extends Activity> T fromMeNoYears(int row, Class<T> screen) {
        // Removes qy_gznx_c from jobs row 0 only while the list loads and puts it back afterwards,
        // so the list's row for that job has no years but later screens see the full row.
        JsonObject job = ws.table("jobs").get(0);
        JsonElement years = job.remove("qy_gznx_c");
        T list = fromMe(row, screen);
        job.add("qy_gznx_c", years);
        return list;
    }

    /** The list hands row 0's view to row 1, as a scroll does: row 0's work years must not stay. */
    private static void rowReused(Activity a, int list) {
        ListView l = a.findViewById(list);
        // Builds row 0 with no view to reuse, then asks for row 1 with that view, as the adapter
        // would get it on scroll.
        View row = l.getAdapter().getView(1, l.getAdapter().getView(0, null, l), l);
        // Row 1 is the job without years, so the reused view must have cleared row 0's text and
        // hidden the icon.
        assertEquals("", text(row, R.id.listview_item_jobtime_txt));
        assertEquals(View.GONE, row.findViewById(R.id.listview_item_jobtime_img).getVisibility());
    }

    /** Job details of a job in the Job tab's list whose firm is not the given one. */
    private static JobDetailsActivity otherFirmsJob(String firm) {
        MainActivity main = start();
        clickLate(main, R.id.MainActivity_job_rdb);
        ListView list = main.findViewById(R.id.Fragemnt_search_job_result_lsv);
        // Walks the rows from the top and taps the first one whose firm name differs from the
        // given one; a new row view is built for each check.
        for (int i = 0; ; i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.listview_item_gsname_txt);
            if (!name.getText().toString().equals(firm)) {
                list.performItemClick(null, i, 0);
                return next(main, JobDetailsActivity.class);
            }
        }
    }

    private static int rows(Activity a, int list) {
        return ((ListView) a.findViewById(list)).getAdapter().getCount();
    }

    /**
     * Uses getChildAt, so position counts the laid-out children of the ListView and not adapter
     * positions.
     */
    private static void tick(Activity a, int list, int position) {
        ((ListView) a.findViewById(list)).getChildAt(position).findViewById(R.id.listview_item_CheckBox_ckb).performClick();
    }

    private static void deleteConfirmed(Activity a) {
        // Delete asks for confirmation; the OK button of the latest dialog confirms it.
        clickLate(a, R.id.module_delete_txt);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok_btn).performClick();
        // The first settle lets the delete reply arrive.
        settle();
        settle(); // the reload that the reply starts
    }

    /** 编辑, delete with nothing ticked, delete the second row, again with nothing ticked, then select all and delete. */
    private static void selectAndDelete(Activity a, int list) {
        // Each test sets up exactly two entries before calling this.
        assertEquals(2, rows(a, list));
        // The title button turns edit mode on and changes its label to "取消".
        clickLate(a, R.id.common_title_ok_lin);
        assertEquals("取消", text(a, R.id.common_title_ok_name_txt));
        // Delete with nothing ticked only shows the warning toast and sends no request.
        clickLate(a, R.id.module_delete_txt);
        assertEquals("你没有选择任何公司", toast());

        // Ticks the second laid-out row, so one of the two entries is removed.
        tick(a, list, 1);
        deleteConfirmed(a);
        assertEquals("删除成功", toast());
        assertEquals(1, rows(a, list));
        // After the reload no tick is left, so delete warns again.
        clickLate(a, R.id.module_delete_txt);
        assertEquals("你没有选择任何公司", toast());

        // The select-all box ticks the one remaining row.
        clickLate(a, R.id.module_CheckBox_ckb);
        deleteConfirmed(a);
        assertEquals(0, rows(a, list));
        // When the list is empty, the title edit button is made INVISIBLE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.common_title_ok_lin).getVisibility());
    }

    @Test
    public void collectedJobsOpenTheirDetailsAndDelete() {
        loggedIn("13920000011", "钱收藏");
        // Collecting jobs 0 and then 1 gives job 1 at row 0 of the list.
        clickLate(fromHome(0), R.id.JobDetailsActivity_collect_img);
        clickLate(fromHome(1), R.id.JobDetailsActivity_collect_img);
        CollectJobActivity c = fromMeNoYears(R.id.MeFragment_collectJob_lin, CollectJobActivity.class);
        rowReused(c, R.id.CollectJobActivity_collectJob_lsv);
        tapRow(c, R.id.CollectJobActivity_collectJob_lsv, 0);
        JobDetailsActivity d = next(c, JobDetailsActivity.class);
        // Row 0 opens jobs row 1, the one collected last.
        assertEquals(ws.table("jobs").get(1).get("qy_zwmc").getAsString(), text(d, R.id.JobDetailsActivity_JobName_txt));
        selectAndDelete(c, R.id.CollectJobActivity_collectJob_lsv);
    }

    @Test
    public void applicationsOpenTheirDetailsAndDelete() {
        // The resume is filled first, because apply refuses an incomplete one.
        JobDetailsTest.resumeComplete(ws, loggedIn("13920000012", "孙申请"));
        clickLate(fromHome(0), R.id.JobDetailsActivity_apply_img);
        clickLate(fromHome(1), R.id.JobDetailsActivity_apply_img);
        ApplyJobListActivity l = fromMeNoYears(R.id.MeFragment_applyJobList_lin, ApplyJobListActivity.class);
        rowReused(l, R.id.ApplyJobListActivity_ApplyJob_lsv);
        // Row 1 is the first application, Home's job 0.
        tapRow(l, R.id.ApplyJobListActivity_ApplyJob_lsv, 1);
        JobDetailsActivity d = next(l, JobDetailsActivity.class);
        assertEquals(ws.table("jobs").get(0).get("qy_zwmc").getAsString(), text(d, R.id.JobDetailsActivity_JobName_txt));
        selectAndDelete(l, R.id.ApplyJobListActivity_ApplyJob_lsv);
    }

    @Test
    public void firmsThatViewedMyResumeOpenAndDelete() {
        JobDetailsTest.resumeComplete(ws, loggedIn("13920000013", "周被看"));
        JobDetailsActivity first = fromHome(0);
        clickLate(first, R.id.JobDetailsActivity_apply_img);
        // The second application goes to a job of another firm, so two different firms viewed the
        // resume.
        clickLate(otherFirmsJob(text(first, R.id.JobDetailsActivity_qy_Name_txt)), R.id.JobDetailsActivity_apply_img);
        WhoLookMeActivity w = fromMe(R.id.MeFragment_WhoLookMe_lin, WhoLookMeActivity.class);
        // Row 1 is the firm of the first application, which the next check compares by name.
        tapRow(w, R.id.WhoLookMeActivity_WhoLookMe_lsv, 1);
        FirmDetailsActivity f = next(w, FirmDetailsActivity.class);
        assertEquals(text(first, R.id.JobDetailsActivity_qy_Name_txt), text(f, R.id.FirmDeatails_FirmName_txt));
        selectAndDelete(w, R.id.WhoLookMeActivity_WhoLookMe_lsv);
    }

    @Test
    public void followedFirmsOpenAndDelete() {
        loggedIn("13920000014", "吴关注");
        JobDetailsActivity first = fromHome(0);
        // Follows the firm of Home's job 0 first and then the firm of another firm's job.
        for (JobDetailsActivity d : new JobDetailsActivity[]{first, otherFirmsJob(text(first, R.id.JobDetailsActivity_qy_Name_txt))}) {
            clickLate(d, R.id.JobDetailsActivity_QyHome_lin);
            clickLate(next(d, FirmDetailsActivity.class), R.id.FirmDeatails_attention_txt);
        }
        MeAttentionActivity m = fromMe(R.id.MeFragment_MeAttention_lin, MeAttentionActivity.class);
        // Row 1 is the firm followed first.
        tapRow(m, R.id.MeAttentionActivity_Attention_lsv, 1);
        FirmDetailsActivity f = next(m, FirmDetailsActivity.class);
        assertEquals(text(first, R.id.JobDetailsActivity_qy_Name_txt), text(f, R.id.FirmDeatails_FirmName_txt));
        selectAndDelete(m, R.id.MeAttentionActivity_Attention_lsv);
    }
}
