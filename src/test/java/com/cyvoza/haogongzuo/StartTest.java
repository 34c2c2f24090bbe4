/*
 * Tests MainActivity itself: the Home page filled from the service's jobs table, the bottom tabs,
 * recreation after a configuration change, the advanced search path, and leaving with the back
 * key. page() reads the fragment in Main's frame container, so each tab tap can be checked by that
 * fragment's type. Job data comes from the WebService tables, and tests edit a row before start()
 * when they need a particular case.
 */
package com.cyvoza.haogongzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvoza.Message.MessageFragment;
import com.cyvoza.Resume.ComileResumeActivity;
import com.cyvoza.job.JobDetailsActivity;
import com.cyvoza.job.MoreSearchActivity;
import com.cyvoza.job.SearchJobActivity;
import com.cyvoza.job.SearchJobFragemnt;
import com.cyvoza.job.SearchResultActivity;
import com.cyvoza.me.MeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.Permission;

/** The app's start: Home with the hot jobs, the tabs, back twice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

    /**
     * This returns the fragment currently attached to the container, which is what a tab tap
     * replaces.
     */
    private static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.MainActivity_FrameLayout_fgl);
    }

    @Test
    public void opensOnHomeWithTheHotJobsAndATapOpensOne() {
        MainActivity main = start();
        assertTrue(page(main) instanceof HomeFragment);
        // Home needs no login, so starting Main must not start another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        LinearLayout list = main.findViewById(R.id.mainactivity_home_jobShow_lin);
        JsonObject first = ws.table("jobs").get(0);
        TextView name = list.getChildAt(0).findViewById(R.id.module_home_jobshow_jobname_txt);
        assertEquals(first.get("qy_zwmc").getAsString(), name.getText().toString());
        // The list's last child is the more entry rather than a job, so job rows start at index 0.
        TextView more = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.module_home_jobshow_jobname_txt);
        assertEquals("<<更多>>", more.getText().toString());

        list.getChildAt(0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(JobDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(first.get("AutoId").getAsString(), details.getStringExtra("AutoId"));
    }

    @Test
    public void eachTabOpensItsPageAndMeAsksForALogin() {
        // Clears one job's experience before Main loads the job list, so that a row without
        // experience can appear.
        ws.find("jobs", "AutoId", "117").addProperty("qy_gznx", "");
        MainActivity main = start();
        click(main, R.id.MainActivity_job_rdb);
        assertTrue(page(main) instanceof SearchJobFragemnt);
        // a row scrolled away and reused for a job that asks no experience shows none
        ListView jobs = main.findViewById(R.id.Fragemnt_search_job_result_lsv);
        // getView with a null convertView builds a fresh row showing an experience text. Passing
        // that row back in as the convertView for position 1 checks that the adapter hides the
        // text, rather than leaving the old value visible.
        View row = jobs.getAdapter().getView(0, null, jobs);
        assertEquals("3年工作经验", text(row, R.id.listview_item_jobtime_txt));
        row = jobs.getAdapter().getView(1, row, jobs);
        assertEquals("会计", text(row, R.id.listview_item_jobname_txt));
        assertEquals(View.GONE, row.findViewById(R.id.listview_item_jobtime_txt).getVisibility());
        click(main, R.id.MainActivity_message_rdb);
        assertTrue(page(main) instanceof MessageFragment);
        click(main, R.id.MainActivity_home_rdb);
        assertTrue(page(main) instanceof HomeFragment);

        click(main, R.id.MainActivity_me_rdb);
        assertEquals("请先登录", toast());
        // Tapping Me without a login shows a hint toast, opens LogInActivity with fig 2 and
        // finishes Main.
        LogInActivity login = next(main, LogInActivity.class);
        assertEquals(2, login.getIntent().getIntExtra("fig", 0));
        assertTrue(main.isFinishing());
    }

    /** The screen turned: the app is made anew, keeps one page, and the page still works. */
    @Test
    public void aRecreatedMainKeepsOneWorkingPage() {
        loggedIn("13800000001", "陈晨");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // recreate() rebuilds Main as a screen rotation would. The container must then hold
        // exactly one child, meaning the restored page and a newly added one do not both show.
        MainActivity main = c.recreate().get();
        settle();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.MainActivity_FrameLayout_fgl)).getChildCount());
        // More than one child means the job rows were loaded again besides the more entry.
        assertTrue(((ViewGroup) main.findViewById(R.id.mainactivity_home_jobShow_lin)).getChildCount() > 1);
        // Because a user is logged in, the resume tile goes straight to the resume editor instead
        // of the login screen.
        click(main, R.id.mainactivity_home_resume_icon);
        assertEquals(ComileResumeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(main, R.id.MainActivity_me_rdb);
        // After switching to Me, a second recreation must keep the Me page and still show the
        // user's name.
        main = c.recreate().get();
        settle();
        assertTrue(page(main) instanceof MeFragment);
        assertEquals("陈晨", text(main, R.id.MeFragment_username_txt));
    }

    /** Advanced search offers every financing stage; "上市" finds the jobs of the listed firm. */
    @Test
    public void advancedSearchByFinancingStage() {
        MainActivity main = start();
        click(main, R.id.MainActivity_job_rdb);
        click(main, R.id.Fragemnt_search_job_search_img);
        SearchJobActivity s = next(main, SearchJobActivity.class);
        click(s, R.id.SearchJobActivity_AdvancedSearch_lin);
        MoreSearchActivity m = next(s, MoreSearchActivity.class);
        click(m, R.id.MoreSearchActivity_financing_lin);
        ListView stages = m.findViewById(R.id.module_translucence_listview_lst);
        // The financing list is checked by position: index 5 must be the D round, and tapping row
        // 7 selects the listed stage shown on the screen.
        assertEquals("D轮", stages.getAdapter().getItem(5));
        tapRow(m, R.id.module_translucence_listview_lst, 7);
        assertEquals("上市", text(m, R.id.MoreSearchActivity_financing_show_txt));
        click(m, R.id.MoreSearchActivity_submit_txt);
        // The result screen's title reports the number of jobs found for the chosen stage.
        assertEquals("为您找到6个职位", text(next(m, SearchResultActivity.class), R.id.common_title_title_txt));
    }

    @Test
    public void backOnceShowsTheHintTwiceLeavesTheApp() {
        MainActivity main = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Keys other than back are not handled, so onKeyDown returns false for them.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("连按两次返回键退出程序", toast());
        assertFalse(main.isFinishing());

        // The replacement security manager allows everything except exit, turning System.exit into
        // a SecurityException that carries its status. It is restored in finally so that later
        // code runs without it.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reaching this line means the second back press did not call System.exit.
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Main finishes before the exit call, so the activity is finishing even though the JVM
        // never exits.
        assertTrue(main.isFinishing());
    }
}
