package com.cyvoza.haogongzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvoza.Message.MessageFragment;
import com.cyvoza.job.JobDetailsActivity;
import com.cyvoza.job.SearchJobFragemnt;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The app's start: Home with the hot jobs, the tabs, back twice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {





    private static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.MainActivity_FrameLayout_fgl);
    }

    @Test
    public void opensOnHomeWithTheHotJobsAndATapOpensOne() {
        MainActivity main = start();
        assertTrue(page(main) instanceof HomeFragment);
        assertNull(shadowOf(main).getNextStartedActivity());
        LinearLayout list = main.findViewById(R.id.mainactivity_home_jobShow_lin);
        JsonObject first = ws.table("jobs").get(0);
        TextView name = list.getChildAt(0).findViewById(R.id.module_home_jobshow_jobname_txt);
        assertEquals(first.get("qy_zwmc").getAsString(), name.getText().toString());
        TextView more = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.module_home_jobshow_jobname_txt);
        assertEquals("<<更多>>", more.getText().toString());

        list.getChildAt(0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(JobDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(first.get("AutoId").getAsString(), details.getStringExtra("AutoId"));
    }

    @Test
    public void eachTabOpensItsPageAndMeAsksForALogin() {
        MainActivity main = start();
        click(main, R.id.MainActivity_job_rdb);
        assertTrue(page(main) instanceof SearchJobFragemnt);
        click(main, R.id.MainActivity_message_rdb);
        assertTrue(page(main) instanceof MessageFragment);
        click(main, R.id.MainActivity_home_rdb);
        assertTrue(page(main) instanceof HomeFragment);

        click(main, R.id.MainActivity_me_rdb);
        assertEquals("请先登录", toast());
        LogInActivity login = next(main, LogInActivity.class);
        assertEquals(2, login.getIntent().getIntExtra("fig", 0));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnceShowsTheHintTwiceLeavesTheApp() {
        MainActivity main = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("连按两次返回键退出程序", toast());
        assertFalse(main.isFinishing());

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
            throw new AssertionError("the app did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
    }
}
