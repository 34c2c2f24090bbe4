/*
 * Robolectric tests that log a phone number in, open the Me tab of MainActivity and then Settings,
 * and drive each screen reachable from there through its views. Results are read from toasts, the
 * latest dialog, intents the activities start, view state, and rows in the ws tables. Each test
 * passes settings() a different phone number. settings() keeps the returned id in userId for tests
 * that look up stored rows. Screens, the superclass, supplies the click, next, settle and text
 * helpers and the ws tables that the tests read and change.
 */
package com.cyvoza.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvoza.haogongzuo.MainActivity;
import com.cyvoza.haogongzuo.R;
import com.cyvoza.haogongzuo.Screens;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** Settings from the Me tab: privacy, feedback, update, cache, about, account and security, switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends Screens {

    /**
     * Set by every settings() call to the id that loggedIn returns; the feedback test matches it
     * against the gr_userid of the stored opinion.
     */
    private String userId;

    /** Logged in, the Me tab, then Settings. */
    private SettingActivity settings(String phone) {
        // The login comes before MainActivity is built, and the clicks go Me tab first, then the
        // settings row, so next() is asked for the SettingActivity that the second click opens.
        userId = loggedIn(phone, "测试用户");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.MainActivity_me_rdb);
        click(main, R.id.MeFragment_setting_lin);
        return next(main, SettingActivity.class);
    }

    /**
     * Takes whatever dialog was shown last, so it must be called right after the click that opens
     * the confirmation. The test fails unless that dialog's message view holds exactly the given
     * text, and the dialog is returned so the caller can press ok or cancel.
     */
    private static Dialog confirm(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.common_dialog_message_txt)).getText().toString());
        return d;
    }

    /**
     * Every keyword row reuses the same view ids, so the EditText is looked up inside the i-th
     * child of the list rather than in the whole activity, where rows could not be told apart.
     */
    private static EditText keyword(LinearLayout rows, int i) {
        return rows.getChildAt(i).findViewById(R.id.module_ShieldName_edt);
    }

    @Test
    public void jobPrivacyIsSavedAndShownAgain() {
        SettingActivity s = settings("13820000001");
        click(s, R.id.SettingActivity_GetJobPrivacy_lin);
        GetJobSettingActivity g = next(s, GetJobSettingActivity.class);
        settle();
        // On first open the first choice of each radio pair is checked, and the keyword list stays
        // hidden until the second shield choice is picked.
        assertTrue(((CompoundButton) g.findViewById(R.id.GetJobSettingActivity_setOpen1_rbt)).isChecked());
        assertTrue(((CompoundButton) g.findViewById(R.id.GetJobSettingActivity_shield1_rbt)).isChecked());
        LinearLayout rows = g.findViewById(R.id.GetJobSettingActivity_shield_lin);
        assertFalse(rows.isShown());

        click(g, R.id.GetJobSettingActivity_setOpen2_rbt);
        click(g, R.id.GetJobSettingActivity_shield2_rbt);
        assertTrue(rows.isShown());
        // Three presses give three rows; the cancel step below confirms this by still counting 3.
        for (int i = 0; i < 3; i++) {
            click(g, R.id.GetJobSettingActivity_addshield_img);
        }
        keyword(rows, 0).setText("甲公司");
        keyword(rows, 1).setText("乙公司");
        keyword(rows, 2).setText("丙公司");
        // Deleting the middle row asks first. Cancel keeps all three rows, and ok removes only
        // that row, so 甲公司 and 丙公司 remain in that order.
        rows.getChildAt(1).findViewById(R.id.module_delete_txt).performClick();
        confirm("确认要删除这个公司关键字?").findViewById(R.id.common_dialog_cancel_btn).performClick();
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.module_delete_txt).performClick();
        confirm("确认要删除这个公司关键字?").findViewById(R.id.common_dialog_ok_btn).performClick();
        assertEquals(2, rows.getChildCount());
        // The title bar's ok saves both choices and the remaining keywords, shows a toast and
        // closes the screen.
        click(g, R.id.common_title_ok_lin);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(g.isFinishing());

        // A fresh GetJobSettingActivity opened from the same settings screen must show the saved
        // choices and the two keywords in their saved order, so they outlived the closed screen.
        click(s, R.id.SettingActivity_GetJobPrivacy_lin);
        g = next(s, GetJobSettingActivity.class);
        settle();
        assertTrue(((CompoundButton) g.findViewById(R.id.GetJobSettingActivity_setOpen2_rbt)).isChecked());
        assertTrue(((CompoundButton) g.findViewById(R.id.GetJobSettingActivity_shield2_rbt)).isChecked());
        rows = g.findViewById(R.id.GetJobSettingActivity_shield_lin);
        assertEquals(2, rows.getChildCount());
        assertEquals("甲公司", keyword(rows, 0).getText().toString());
        assertEquals("丙公司", keyword(rows, 1).getText().toString());
    }

    @Test
    public void feedbackRefusesEmptyTextAndStoresIt() {
        SettingActivity s = settings("13820000002");
        click(s, R.id.SettingActivity_GoodIdea_lin);
        GoodIdeaActivity g = next(s, GoodIdeaActivity.class);
        // Pressing ok with the field untouched is refused on the screen with a toast, and the
        // screen stays up so the text can then be filled in.
        click(g, R.id.common_title_ok_lin);
        assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) g.findViewById(R.id.GoodIdeaActivity_Idea_edt)).setText("希望多一些夜班岗位");
        click(g, R.id.common_title_ok_lin);
        // settle(1200) gives the submission time to finish before the toast, the finishing state
        // and the opinions table are checked; the first stored row for this user must hold the
        // text.
        settle(1200);
        assertEquals("您的意见我们已收到，我们会尽快处理，谢谢。", ShadowToast.getTextOfLatestToast());
        assertTrue(g.isFinishing());
        List<JsonObject> stored = ws.all("opinions", "gr_userid", userId);
        assertEquals("希望多一些夜班岗位", stored.get(0).get("gr_opinion").getAsString());
    }

    @Test
    public void feedbackRefusedByTheServiceTakesTheSpinnerDown() {
        SettingActivity s = settings("13820000003");
        click(s, R.id.SettingActivity_GoodIdea_lin);
        GoodIdeaActivity g = next(s, GoodIdeaActivity.class);
        ((EditText) g.findViewById(R.id.GoodIdeaActivity_Idea_edt)).setText("   ");
        click(g, R.id.common_title_ok_lin);
        settle(1200);
        assertEquals("意见内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(g.isFinishing());
    }

    @Test
    public void updateSaysNoneForTheSameVersionAndInstallsANewerOne() throws Exception {
        // The downloaded package is expected under the external storage directory, so storage is
        // marked mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity s = settings("13820000004");
        // The first row of the appversion table is edited in place. Its vercode is set to 1 for
        // the first press, which must report no update, and the finally block restores it so the
        // second press sees the seeded code whatever the first half does.
        JsonObject version = ws.table("appversion").get(0);
        String newer = version.get("vercode").getAsString();
        version.addProperty("vercode", "1");
        try {
            click(s, R.id.SettingActivity_update_lin);
            settle(1300);
            assertEquals("暂无更新", ShadowToast.getTextOfLatestToast());
        } finally {
            version.addProperty("vercode", newer);
        }

        click(s, R.id.SettingActivity_update_lin);
        settle(1300);
        // The offer's title carries the seeded vername. Its positive button starts the download,
        // and the dialog shown after that is taken as the progress bar.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("最新版本:" + version.get("vername").getAsString(), shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent install = null;
        // The download finishes off the main thread, so each round sleeps 20 ms, runs what was
        // posted to the main looper and checks for a started activity. There are at most 300
        // rounds, about 6 seconds, before install is read.
        for (int i = 0; i < 300 && install == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(s).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named in the install intent must be update.apk in the JobApp folder of external
        // storage and hold the served content. The progress bar's maximum and final value must
        // both equal its length, so the bar counted the whole file.
        File apk = new File(install.getData().getPath());
        assertEquals(Environment.getExternalStorageDirectory() + "/JobApp/update.apk", apk.getPath());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("update package"));
        assertEquals(apk.length(), progress.getMax());
        assertEquals(apk.length(), progress.getProgress());
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesIt() throws Exception {
        // The 2048-byte file is written before settings() opens the screen, so the size shown is
        // 2048 / 1024 = 2.00KB. After ok the label reads 0K, a different format from the non-empty
        // one, and the folder holds no files.
        File cache = StorageUtils.getOwnCacheDirectory(RuntimeEnvironment.getApplication(), "JobApp/Cache");
        try (FileOutputStream out = new FileOutputStream(new File(cache, "photo.jpg"))) {
            out.write(new byte[2048]);
        }
        SettingActivity s = settings("13820000005");
        assertEquals("2.00KB", text(s, R.id.SettingActivity_ClearCache_txt));
        click(s, R.id.SettingActivity_ClearCache_lin);
        confirm("确定要清理2.00KB缓存？").findViewById(R.id.common_dialog_ok_btn).performClick();
        assertEquals("0K", text(s, R.id.SettingActivity_ClearCache_txt));
        assertEquals(0, cache.list().length);
    }

    @Test
    public void aboutShowsTheVersionAndHandsOffPhoneAndSite() {
        SettingActivity s = settings("13820000006");
        click(s, R.id.SettingActivity_AboutWe_lin);
        AboutActivity a = next(s, AboutActivity.class);
        // The version label must read 1.0. Each contact row must start an activity with the
        // platform's dial or view action and the given URI.
        assertEquals("1.0", text(a, R.id.aboutActivity_versions_txt));
        click(a, R.id.aboutActivity_phone_txt);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02800000000", dial.getDataString());
        click(a, R.id.aboutActivity_officialURL_txt);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.company.example", web.getDataString());
    }

    /** Presses "获取验证码": it counts down from 59 and comes back after a minute. */
    private static void countDown(Activity a, int id) throws InterruptedException {
        TextView code = a.findViewById(id);
        code.performClick();
        // The button becomes unclickable at once, before any tick is run.
        assertFalse(code.isClickable());
        String first = null;
        // Polls every 100 ms for at most 700 rounds, 70 seconds, which leaves room beyond the
        // minute. first keeps only the first label that differs from 获取验证码, so it must be 59 and
        // not a later tick.
        for (int i = 0; i < 700 && !code.isClickable(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            if (first == null && !code.getText().toString().equals("获取验证码")) {
                first = code.getText().toString();
            }
        }
        assertEquals("59", first);
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isClickable());
    }

    @Test
    public void accountAndSecurityOpensItsScreensAndTheCodeButtonsCountDown() throws Exception {
        // Each sub-screen is opened from the same IdOrSafetyActivity, so next() is always asked of
        // safety. The password screen is only checked to open, while the email and phone screens
        // run the full countdown.
        SettingActivity s = settings("13820000007");
        click(s, R.id.SettingActivity_IdOrSafety_lin);
        IdOrSafetyActivity safety = next(s, IdOrSafetyActivity.class);
        click(safety, R.id.IdOrSafetyActivity_AlterPasWord_lin);
        next(safety, AlterPaswordActivity.class);
        click(safety, R.id.IdOrSafetyActivity_AlterEmail_lin);
        countDown(next(safety, AlterEmailActivity.class), R.id.AlterEmailActivity_AuthCode_txt);
        click(safety, R.id.IdOrSafetyActivity_AlterPhone_lin);
        countDown(next(safety, AlterPhoneActivity.class), R.id.AlterPhoneActivity_AuthCode_txt);
    }

    @Test
    public void switchesToggle() {
        SettingActivity s = settings("13820000008");
        click(s, R.id.SettingActivity_NewMessage_lin);
        NewMessageActivity m = next(s, NewMessageActivity.class);
        CheckBox interview = m.findViewById(R.id.NewMessageActivity_interview_mCkB);
        // The interview switch starts unchecked. The four privacy switches have no fixed start in
        // this test, so each is compared with its own state before the click.
        assertFalse(interview.isChecked());
        interview.performClick();
        assertTrue(interview.isChecked());
        click(s, R.id.SettingActivity_PersonPrivacy_lin);
        PersonPrivacySettingActivity p = next(s, PersonPrivacySettingActivity.class);
        for (int id : new int[]{R.id.PersonPrivacySettingActivity_resume_mCkB, R.id.PersonPrivacySettingActivity_result_mCkB,
                R.id.PersonPrivacySettingActivity_assess_mCkB, R.id.PersonPrivacySettingActivity_replenish_mCkB}) {
            CheckBox c = p.findViewById(id);
            boolean was = c.isChecked();
            c.performClick();
            assertEquals(!was, c.isChecked());
        }
    }
}
