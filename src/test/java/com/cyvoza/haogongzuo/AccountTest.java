/*
 * Drives the account screens end to end under Robolectric, against the web service that Screens
 * starts before each test. Each test reaches its screen through the taps a user makes: with nobody
 * logged in, the Me tab leads to LogInActivity, whose links lead to sign-in and forgotten
 * password, while settings() needs a logged-in user. The helpers type into fields and then tap,
 * and because Screens.click settles, each assertion on a toast or on the next started intent sees
 * that tap's outcome. Accounts are seeded into the service's users table with password abc123, and
 * tests read that table or ws.outbox back to check what the app sent.
 */
package com.cyvoza.haogongzuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvoza.Evaluation.EvaluationSelectActivity;
import com.cyvoza.Resume.ComileResumeActivity;
import com.cyvoza.Resume.InitInfoActivity;
import com.cyvoza.Resume.PreviewResumeActivity;
import com.cyvoza.job.ApplyJobListActivity;
import com.cyvoza.job.CollectJobActivity;
import com.cyvoza.job.MeAttentionActivity;
import com.cyvoza.job.WhoLookMeActivity;
import com.cyvoza.me.AlterPaswordActivity;
import com.cyvoza.me.IdOrSafetyActivity;
import com.cyvoza.me.SettingActivity;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import CommonTool.JudgeLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Register, log in, forgotten password, the Me tab, change password and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends Screens {

    /** An account in the stand-in (password abc123) that this device is not logged in to. */
    private JsonObject account(String phone, String name) {
        // loggedIn writes the row and the device's login preferences, and logOut clears the
        // preferences again, so the account exists only on the service side, as the login-screen
        // tests need.
        String id = loggedIn(phone, name);
        logOut();
        return ws.find("users", "AutoId", id);
    }

    /** The login screen, reached as the app reaches it: the Me tab with nobody logged in. */
    private static LogInActivity loginScreen() {
        // Tapping Me works only while logged out, which startService guarantees; MainActivity then
        // starts LogInActivity, and next asserts that class before building it.
        MainActivity main = start();
        click(main, R.id.MainActivity_me_rdb);
        return next(main, LogInActivity.class);
    }

    private static SignInActivity registerScreen() {
        LogInActivity login = loginScreen();
        click(login, R.id.LogInActivity_signin_txt);
        return next(login, SignInActivity.class);
    }

    /**
     * Each type call replaces the field's text through setText, so calling this again on the same
     * screen overwrites all three fields before the commit tap.
     */
    private static void register(SignInActivity s, String phone, String pwd, String again) {
        type(s, R.id.SininActivity_phone_edt, phone);
        type(s, R.id.SininActivity_psword_edt, pwd);
        type(s, R.id.SininActivity_affirmpsword_edt, again);
        click(s, R.id.SigninActivity_commit);
    }

    private static void logIn(LogInActivity login, String user, String pwd) {
        type(login, R.id.LogInActivity_user_edt, user);
        type(login, R.id.LogInActivity_passwrod_edt, pwd);
        click(login, R.id.LogInActivity_login_txt);
    }

    /**
     * Callers must log in first: with nobody logged in, the Me tap starts the login screen
     * instead, and the settings row would not lead to SettingActivity.
     */
    private static SettingActivity settings() {
        MainActivity main = start();
        click(main, R.id.MainActivity_me_rdb);
        click(main, R.id.MeFragment_setting_lin);
        return next(main, SettingActivity.class);
    }

    @Test
    public void registerSendsTheNewAccountToTheBasicInfoForm() {
        SignInActivity s = registerScreen();
        register(s, "13810000001", "abc123", "abc123");
        // The toast is checked before next, because next settles again and a later toast would
        // replace it.
        assertEquals("注册成功", toast());
        MainActivity main = next(s, MainActivity.class);
        settle();
        assertTrue(s.isFinishing());
        // The intent is read from the new MainActivity, not the sign-in screen: once its replies
        // are handled, Main goes on to InitInfoActivity, and the test expects "1" as that intent's
        // fig extra.
        Intent init = shadowOf(main).getNextStartedActivity();
        assertEquals(InitInfoActivity.class.getName(), init.getComponent().getClassName());
        assertEquals("1", init.getStringExtra("fig"));
    }

    @Test
    public void registerChecksEachFieldAndATakenPhone() {
        // Seeds the phone that the last case expects to be rejected as already registered.
        account("13810000002", "李雷");
        SignInActivity s = registerScreen();
        // The cases run in an order where each one passes every check before its own. An empty
        // confirmation fails the completeness check, a seven-digit phone fails the format check,
        // and differing passwords fail the match check.
        register(s, "13810000003", "abc123", "");
        assertEquals("请填写完整！", toast());
        register(s, "1381000", "abc123", "abc123");
        assertEquals("手机格式不正确！", toast());
        register(s, "13810000003", "abc123", "abc124");
        assertEquals("两次密码不一致！", toast());
        // This password matches its confirmation and has the right length but starts with a digit,
        // so only the letter-first pattern rejects it.
        register(s, "13810000003", "123456", "123456");
        assertEquals("密码须以字母开头，长度在6~18之间，只能包含字符、数字和下划线", toast());
        register(s, "13810000002", "abc123", "abc123");
        assertEquals("该手机号已注册", toast());
        // Not one of the six commits may start a screen; each rejected commit leaves the user on
        // the register form.
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void termsDialogOpensAndCloses() {
        SignInActivity s = registerScreen();
        click(s, R.id.SigninActivity_deal);
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(terms.isShowing());
        // The confirm button is looked up inside the dialog's own view, not the activity's.
        terms.findViewById(R.id.deal_confirm).performClick();
        assertFalse(terms.isShowing());
    }

    @Test
    public void logInChecksThePasswordThenOpensMain() {
        account("13810000004", "韩梅梅");
        LogInActivity login = loginScreen();
        View clear = login.findViewById(R.id.LogInActivity_clear1_img);
        // A single character is enough to show the clear icon. Typing a longer text and deleting
        // its first character leaves text behind, so the icon must stay visible after a deletion
        // too.
        type(login, R.id.LogInActivity_user_edt, "1");
        assertEquals(View.VISIBLE, clear.getVisibility());
        type(login, R.id.LogInActivity_user_edt, "913810000004");
        ((EditText) login.findViewById(R.id.LogInActivity_user_edt)).getText().delete(0, 1);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // An empty password is refused before any request is sent, and a wrong password leaves
        // JudgeLogin reporting nobody logged in.
        logIn(login, "13810000004", "");
        assertEquals("用户名或密码不能为空", toast());
        logIn(login, "13810000004", "abc999");
        assertEquals("密码错误", toast());
        assertFalse(JudgeLogin.ifLgoin(login));
        logIn(login, "13810000004", "abc123");
        assertEquals("登录成功", toast());
        assertTrue(JudgeLogin.ifLgoin(login));
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInFromATileOnlyReturnsToIt() {
        account("13810000005", "王芳");
        MainActivity main = start();
        // A home tile that needs a login opens LogInActivity with a hint toast instead of its own
        // screen.
        click(main, R.id.mainactivity_home_personability_icon);
        LogInActivity login = next(main, LogInActivity.class);
        assertEquals("请先登录", toast());
        logIn(login, "13810000005", "abc123");
        // A login started from this tile finishes without starting anything, so the user lands
        // back on the existing Main. Tapping the tile again then opens the evaluation screen
        // directly.
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        click(main, R.id.mainactivity_home_personability_icon);
        assertEquals(EvaluationSelectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the resume tile's login, later, opens Main again as a plain login does
        logOut();
        click(main, R.id.mainactivity_home_resume_icon);
        login = next(main, LogInActivity.class);
        logIn(login, "13810000005", "abc123");
        next(login, MainActivity.class);
    }

    @Test
    public void forgottenPasswordMailsTheSavedAddress() {
        // The saved address is added to the row that account() returned, before the
        // forgotten-password request reads it.
        account("13810000006", "张伟").addProperty("gr_email", "zw006@qq.com");
        LogInActivity login = loginScreen();
        click(login, R.id.LogInActivity_forgetpassword_txt);
        ForGetPasWordActivity forget = next(login, ForGetPasWordActivity.class);
        type(forget, R.id.forgetPasword_email_edt, "zw006@qq.com");
        click(forget, R.id.forgetPasword_next_txt);
        // settle(2500) advances the main looper's clock, since this reply is delivered late; a
        // plain settle would return before it arrived.
        settle(2500);
        JsonObject mail = ws.outbox.get(ws.outbox.size() - 1);
        assertEquals("zw006@qq.com", mail.get("to").getAsString());
        // The greedy prefix makes the regex keep the word characters after the last full-width
        // colon in the mail's text. For example, "...：abc123 ..." yields "abc123", which is then
        // used as the password.
        String password = mail.get("text").getAsString().replaceAll("(?s).*：(\\w+).*", "$1");

        SendEmailActivity sent = next(forget, SendEmailActivity.class);
        assertEquals("zw006@qq.com", ((TextView) sent.findViewById(R.id.GetPaswordActivity_email_txt)).getText().toString());
        // The button opens the address's mail site through an ACTION_VIEW intent, not an activity
        // of the app.
        click(sent, R.id.GetPaswordActivity_loginEmail_txt);
        Intent web = shadowOf(sent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://mail.qq.com/", web.getDataString());

        // The login screen from the start of the test is still usable, and the mailed password
        // must be accepted there.
        logIn(login, "13810000006", password);
        assertEquals("登录成功", toast());
    }

    @Test
    public void forgottenPasswordChecksTheAddress() {
        LogInActivity login = loginScreen();
        click(login, R.id.LogInActivity_forgetpassword_txt);
        ForGetPasWordActivity forget = next(login, ForGetPasWordActivity.class);
        // Three checks in order: empty, malformed, then an address that no account has saved. Only
        // the last one reaches the service, which is why it needs the delayed settle.
        click(forget, R.id.forgetPasword_next_txt);
        assertEquals("邮箱不能为空哦", toast());
        type(forget, R.id.forgetPasword_email_edt, "nobody.qq.com");
        click(forget, R.id.forgetPasword_next_txt);
        assertEquals("邮箱格式非法", toast());
        int sent = ws.outbox.size();
        type(forget, R.id.forgetPasword_email_edt, "nobody007@qq.com");
        click(forget, R.id.forgetPasword_next_txt);
        settle(2500);
        assertEquals("该邮箱未绑定任何账号", toast());
        // The outbox size is recorded before the unbound address is sent, so any mail from that
        // attempt would show up as a difference.
        assertEquals(sent, ws.outbox.size());
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void meShowsTheUserAndEachRowOpensItsScreen() throws IOException {
        // The user is stored with rank 3, ljltype 2 and a photo whose bytes come from one of the
        // app's own PNG resources. The Me page maps these values to the images asserted below.
        JsonObject user = ws.find("users", "AutoId", loggedIn("13810000007", "赵敏"));
        user.addProperty("gr_rank", "3");
        user.addProperty("ljltype", "2");
        user.addProperty("gr_zp", ws.putFile("me13810000007.png",
                Files.readAllBytes(Paths.get("src/main/res/mipmap-xhdpi/compile_resume_1.png"))));
        MainActivity main = start();
        click(main, R.id.MainActivity_me_rdb);
        assertEquals("赵敏", ((TextView) main.findViewById(R.id.MeFragment_username_txt)).getText().toString());
        ImageView level = main.findViewById(R.id.MeFragment_level_img);
        ImageView lie = main.findViewById(R.id.MeFragment_lie_img);
        assertEquals(R.mipmap.me_fragment_level_3, shadowOf(level.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.compile_resume_2, shadowOf(lie.getDrawable()).getCreatedFromResId());
        ImageView head = main.findViewById(R.id.MeFragment_headIcon_img);
        // The head image is loaded by the image loader off the main thread, so the loop settles up
        // to a hundred times until the rounded drawable is set.
        for (int i = 0; i < 100 && !(head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable); i++) {
            settle();
        }
        assertTrue(head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // rows and screens are parallel arrays: tapping rows[i] must start screens[i]. Each
        // getNextStartedActivity call consumes the intent it returns, so every assertion sees only
        // its own row's intent.
        int[] rows = {R.id.MeFragment_compileJL_lin, R.id.MeFragment_previewJL_lin, R.id.MeFragment_collectJob_lin,
                R.id.MeFragment_applyJobList_lin, R.id.MeFragment_WhoLookMe_lin, R.id.MeFragment_MeAttention_lin,
                R.id.MeFragment_setting_lin};
        Class<?>[] screens = {ComileResumeActivity.class, PreviewResumeActivity.class, CollectJobActivity.class,
                ApplyJobListActivity.class, WhoLookMeActivity.class, MeAttentionActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void changePasswordFromSettings() {
        loggedIn("13810000008", "周杰");
        SettingActivity settings = settings();
        click(settings, R.id.SettingActivity_IdOrSafety_lin);
        IdOrSafetyActivity safety = next(settings, IdOrSafetyActivity.class);
        click(safety, R.id.IdOrSafetyActivity_AlterPasWord_lin);
        AlterPaswordActivity alter = next(safety, AlterPaswordActivity.class);
        // The old password is wrong on purpose, which shows that the new-password checks run
        // first: a mismatch, then the letter-first pattern, and only after both pass does the old
        // password get checked.
        type(alter, R.id.AlterPasword_OldPasword_edt, "abc999");
        type(alter, R.id.AlterPasword_NewPasword_edt, "xyz789");
        type(alter, R.id.AlterPasword_TwoPasword_edt, "xyz788");
        click(alter, R.id.common_title_ok_lin);
        assertEquals("两次输入的新密码不一致", toast());
        type(alter, R.id.AlterPasword_NewPasword_edt, "789xyz");
        type(alter, R.id.AlterPasword_TwoPasword_edt, "789xyz");
        click(alter, R.id.common_title_ok_lin);
        assertEquals("密码必须以字母开头，长度在6~18之间，包含字符、数字和下划线", toast());
        type(alter, R.id.AlterPasword_NewPasword_edt, "xyz789");
        type(alter, R.id.AlterPasword_TwoPasword_edt, "xyz789");
        click(alter, R.id.common_title_ok_lin);
        assertEquals("原密码错误", toast());
        // Only the old password changes here; the new fields still hold the valid pair typed
        // before.
        type(alter, R.id.AlterPasword_OldPasword_edt, "abc123");
        click(alter, R.id.common_title_ok_lin);
        assertEquals("密码更改成功", toast());
        assertTrue(alter.isFinishing());

        // Logging in again proves the service stored the change: the old password is refused and
        // the new one is accepted.
        logOut();
        LogInActivity login = loginScreen();
        logIn(login, "13810000008", "abc123");
        assertEquals("密码错误", toast());
        logIn(login, "13810000008", "xyz789");
        assertEquals("登录成功", toast());
    }

    @Test
    public void logOutFromSettingsAsksForALoginAgain() {
        loggedIn("13810000009", "吴昊");
        SettingActivity settings = settings();
        click(settings, R.id.SettingActivity_QuitLogin_lin);
        Dialog sure = ShadowDialog.getLatestDialog();
        // Logging out needs the confirm button of the dialog opened by the quit row.
        sure.findViewById(R.id.common_dialog_ok_btn).performClick();
        assertEquals("已退出", toast());
        assertTrue(settings.isFinishing());
        LogInActivity login = next(settings, LogInActivity.class);
        // The login screen opened by logging out carries 3 as its fig extra.
        assertEquals(3, login.getIntent().getIntExtra("fig", 0));

        // After logging out, a fresh Main treats the Me tab as needing a login again.
        MainActivity main = start();
        click(main, R.id.MainActivity_me_rdb);
        assertEquals("请先登录", toast());
        next(main, LogInActivity.class);
    }
}
