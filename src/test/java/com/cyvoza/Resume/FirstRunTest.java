/*
 * Robolectric tests drive the first-run flow for an account logged in with an empty name.
 * MainActivity sends that account to InitInfoActivity with a toast. The first form leads to
 * NextInfoActivity, and saving that step returns to MainActivity. The tests replay taps, list
 * picks, dates and picker results through ResumeTest's static helpers. firstStep and fill are
 * shared steps, and each test logs in its own phone number first.
 */
package com.cyvoza.Resume;

import static com.cyvoza.Resume.ResumeTest.choose;
import static com.cyvoza.Resume.ResumeTest.date;
import static com.cyvoza.Resume.ResumeTest.open;
import static com.cyvoza.Resume.ResumeTest.picked;
import static com.cyvoza.Resume.ResumeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvoza.haogongzuo.LogInActivity;
import com.cyvoza.haogongzuo.MainActivity;
import com.cyvoza.haogongzuo.R;
import com.cyvoza.haogongzuo.Screens;
import com.cyvoza.job.FunctionActivity;
import com.cyvoza.job.IndustryActivity;
import com.cyvoza.job.SiteActivity;
import com.google.gson.JsonObject;

import CommonTool.JudgeLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First-run basic info (an account without a name): InitInfoActivity, then NextInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest extends Screens {

    /**
     * Builds a fresh MainActivity so that it starts InitInfoActivity, which open then checks and
     * builds. The caller must already have logged in an account with an empty name; otherwise no
     * redirect is queued and open fails.
     */
    static InitInfoActivity firstStep() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        InitInfoActivity init = open(main, InitInfoActivity.class);
        assertEquals("请先填写基本资料", toast());
        return init;
    }

    /**
     * Types all three fields and taps OK, so each call is one complete submit attempt.
     * bothStepsCheckTheirFields relies on this to probe one validation message per call.
     */
    static void fill(InitInfoActivity init, String name, String phone, String email) {
        type(init, R.id.InitInfoActivity_name_edt, name);
        type(init, R.id.InitInfoActivity_phone_edt, phone);
        type(init, R.id.InitInfoActivity_email_edt, email);
        click(init, R.id.common_title_ok_name_txt);
    }

    @Test
    public void basicInfoIsSavedThenMainStopsRedirecting() {
        // The empty second argument gives an account without a name, which is what makes
        // firstStep's redirect happen.
        String id = loggedIn("13960000001", "");
        InitInfoActivity init = firstStep();
        choose(init, R.id.InitInfoActivity_gender_lin, 1);
        // Months are passed 1-based; date converts them for the DatePicker.
        date(init, R.id.InitInfoActivity_birthday_lin, 1995, 6, 1);
        date(init, R.id.InitInfoActivity_jobtime_lin, 2017, 7, 1);
        fill(init, "李雷", "13960000099", "lilei@example.com");
        // open asserts that the next started screen is NextInfoActivity, so reaching this line
        // proves every first-step check passed.
        NextInfoActivity n = open(init, NextInfoActivity.class);

        click(n, R.id.NextInfoActivity_industry_lin);
        // Each picker answer is handed to receiveResult with its own result code, 0 to 4, in the
        // order the rows were tapped. Each extras pair uses the key name that picker's result is
        // read by.
        picked(n, IndustryActivity.class, 0, "industryName", "互联网/电子商务", "industryCode", "101");
        click(n, R.id.NextInfoActivity_function_lin);
        picked(n, FunctionActivity.class, 1, "functionName", "Java开发", "functionCode", "0101");
        click(n, R.id.NextInfoActivity_WantIndustry_lin);
        picked(n, IndustryActivity.class, 2, "industryName", "计算机软件", "industryCode", "102");
        click(n, R.id.NextInfoActivity_Wantfunction_lin);
        picked(n, FunctionActivity.class, 3, "functionName", "Java开发、Android开发", "functionCode", "0101-0102");
        click(n, R.id.NextInfoActivity_WantSite_lin);
        picked(n, SiteActivity.class, 4, "SiteName", "广州", "SiteCode", "280020");
        // Item 0 of the job-state list is expected to read "目前正在找工作".
        choose(n, R.id.NextInfoActivity_getJobState_lin, 0);
        assertEquals("目前正在找工作", texts(n, R.id.NextInfoActivity_getJobState_txt).trim());
        // Saving the second step must start MainActivity and finish this screen.
        click(n, R.id.common_title_ok_lin);
        open(n, MainActivity.class);
        assertTrue(n.isFinishing());

        // The stored row for the account must carry the new phone, and a lookup by the new email
        // must return that same row.
        JsonObject user = ws.find("users", "AutoId", id);
        assertEquals("13960000099", user.get("gr_mobile").getAsString());
        assertEquals(user, ws.find("users", "gr_email", "lilei@example.com"));
        // With the name now stored, a new MainActivity starts nothing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.MainActivity_me_rdb);
        click(main, R.id.MeFragment_compileJL_lin);
        ComileResumeActivity hub = open(main, ComileResumeActivity.class);
        String want = texts(hub, R.id.sliding_menu_main_GetJobInfo_lin);
        assertTrue(want, want.contains("求职状态\t:\t目前正在找工作") && want.contains("意向区域\t:\t广州"));
        // Gender list item 1 shows as "女" at the start of the hub's gender-and-age line.
        assertTrue(texts(hub, R.id.sliding_menu_main_xborage_txt).startsWith("女\t|\t"));
    }

    @Test
    public void backOnTheFirstStepLogsOut() {
        loggedIn("13960000002", "");
        InitInfoActivity init = firstStep();
        // Backing out of the first step must open the login screen and leave the app logged out.
        click(init, R.id.common_title_back_txt);
        open(init, LogInActivity.class);
        assertFalse(JudgeLogin.ifLgoin(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void bothStepsCheckTheirFields() {
        loggedIn("13960000003", "");
        InitInfoActivity init = firstStep();
        // Gender and both dates are still unset, so the completeness check fires before any field
        // check.
        fill(init, "李雷", "13960000003", "lilei3@example.com");
        assertEquals("请填写完整", toast());
        choose(init, R.id.InitInfoActivity_gender_lin, 0);
        date(init, R.id.InitInfoActivity_birthday_lin, 1995, 6, 1);
        date(init, R.id.InitInfoActivity_jobtime_lin, 2017, 7, 1);
        // A digit in the name, a seven-digit phone and an email without a dotted domain are each
        // rejected with their own toast.
        fill(init, "李3", "13960000003", "lilei3@example.com");
        assertEquals("名字不合法", toast());
        fill(init, "李雷", "1396000", "lilei3@example.com");
        assertEquals("手机号码不合法", toast());
        fill(init, "李雷", "13960000003", "lilei3@example");
        assertEquals("邮箱不合法", toast());
        // No failed submit started any screen.
        assertNull(shadowOf(init).getNextStartedActivity());

        fill(init, "李雷", "13960000003", "lilei3@example.com");
        NextInfoActivity n = open(init, NextInfoActivity.class);
        click(n, R.id.NextInfoActivity_industry_lin);
        picked(n, IndustryActivity.class, 0, "industryName", "互联网/电子商务", "industryCode", "101");
        // With only the industry picked, the second step refuses and stays open.
        click(n, R.id.common_title_ok_lin);
        assertEquals("请填写完整", toast());
        assertFalse(n.isFinishing());

        // Going back rebuilds InitInfoActivity, and its name field and gender list must still
        // accept input.
        click(n, R.id.common_title_back_txt);
        init = open(n, InitInfoActivity.class);
        type(init, R.id.InitInfoActivity_name_edt, "韩雷");
        choose(init, R.id.InitInfoActivity_gender_lin, 1);
        assertEquals("韩雷", text(init, R.id.InitInfoActivity_name_edt));
    }
}
