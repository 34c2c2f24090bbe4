/*
 * Login screen: reads a user name and password, posts them as JSON to the login endpoint on the
 * shared executor, and on an accepted reply stores the user id and profile fields before leaving.
 * The int extra fig, read through GetInit, steers the flow. A value of 1 shows a log-in-first
 * toast and makes a successful login simply finish. Values 2 or 3 make the close button and Back
 * start MainActivity first. Any value other than 1 makes a successful login open MainActivity.
 * Text watchers on both fields show or hide the clear icons as the user types.
 */
package com.cyvoza.haogongzuo;

import CommonTool.CommonClass;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LogInActivity extends BaseActivity implements View.OnClickListener {

    private EditText user, pswrod;
    private TextView login, signin, forgetpassword;
    private ImageView clear1, clear2, finish;
    private String userstr, pswrodstr;
    /**
     * Shown when a login request is sent, and dismissed by the reply Handler whether or not the
     * reply is accepted.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initData();
        setClick();
        setState();
    }

    private void initData() {
        if (GetInit() == 1) {
            NrToast.showToast(this, "请先登录", 2000);
        }
    }


    private void setState() {
        user.addTextChangedListener(new mTextWatcher(user));
        pswrod.addTextChangedListener(new mTextWatcher(pswrod));
    }

    /**
     * Re-reads both fields, shows the clear icon of each field that isNULL reports as filled, and
     * attaches its click listener. Hiding is left to the watcher, which runs this first and then
     * hides the icon of a field whose text became empty.
     */
    private void judgeShowclear() {
        getData();
        if (CommonClass.limitEditIn.isNULL(userstr)) {
            clear1.setVisibility(View.VISIBLE);
            clear1.setOnClickListener(new tobClear());
        }
        if (CommonClass.limitEditIn.isNULL(pswrodstr)) {
            clear2.setVisibility(View.VISIBLE);
            clear2.setOnClickListener(new tobClear());
        }
    }

    private class tobClear implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.LogInActivity_clear1_img:
                    // Clearing the text fires the watcher too, which also hides the icon once the
                    // length reaches 0.
                    user.setText(null);
                    clear1.setVisibility(View.INVISIBLE);
                    break;
                case R.id.LogInActivity_clear2_img:
                    pswrod.setText(null);
                    clear2.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    private class mTextWatcher implements TextWatcher {
        /**
         * Records which field this watcher serves, since both fields share this class.
         */
        EditText editText;

        public mTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs before the length checks, so the hide step below has the last word for a field
            // that just became empty.
            judgeShowclear();
            switch (editText.getId()) {
                case R.id.LogInActivity_user_edt:
                    if (s.length() == 0) {
                        clear1.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.LogInActivity_passwrod_edt:
                    if (s.length() == 0) {
                        clear2.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    private void setClick() {
        signin.setOnClickListener(this);
        login.setOnClickListener(this);
        finish.setOnClickListener(this);
        forgetpassword.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        progressDialog = new TimedelayDialog(this, "登录中...").EstablishDialog();
        login = (TextView) findViewById(R.id.LogInActivity_login_txt);
        signin = (TextView) findViewById(R.id.LogInActivity_signin_txt);
        pswrod = (EditText) findViewById(R.id.LogInActivity_passwrod_edt);
        user = (EditText) findViewById(R.id.LogInActivity_user_edt);
        forgetpassword = (TextView) findViewById(R.id.LogInActivity_forgetpassword_txt);
        clear1 = (ImageView) findViewById(R.id.LogInActivity_clear1_img);
        clear2 = (ImageView) findViewById(R.id.LogInActivity_clear2_img);
        finish = (ImageView) findViewById(R.id.LogInActivity_finish_img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LogInActivity_finish_img:
                // For fig 2 or 3, closing also opens MainActivity. In every case this screen
                // finishes.
                if (GetInit() == 2 || GetInit() == 3) {
                    startActivity(CommonClass.intent.setClass(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.LogInActivity_login_txt:
                // Must run before toLogin, which reads userstr and pswrodstr rather than the
                // fields themselves.
                getData();
                toLogin();
                break;
            case R.id.LogInActivity_forgetpassword_txt:
                CommonClass.intent.setClass(this,ForGetPasWordActivity.class);
                startActivity(CommonClass.intent);
                break;
            case R.id.LogInActivity_signin_txt:
                startActivity(CommonClass.intent.setClass(this, SignInActivity.class));
                break;
            default:
                break;
        }
    }


    private void toLogin() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only replies accepted by ServerHint are parsed; otherwise the dialog is simply
                // dismissed.
                if (ServerMessage.ServerHint(msg, LogInActivity.this)) {
                    NrToast.showToast(LogInActivity.this, "登录成功", 2000);
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // gr_userid arrives as a string and is stored in the shared preferences
                        // cache as a Long under user_id.
                        Long userid = Long.valueOf(jsonObject.getString("gr_userid"));
                        shareprifaceUtil.getSharePrifaceUtil(LogInActivity.this).setCache("user_id", userid);
                        savaUserInfo(jsonObject);
                        // Example: opened from the home personability tile, fig is 1, so this
                        // screen just closes and the home screen shows again. With fig 0, as the
                        // resume tile leaves it, MainActivity is started before closing.
                        switch (GetInit()) {
                            case 1:
                                finish();
                                break;
                            default:
                                startActivity(CommonClass.intent.setClass(LogInActivity.this, MainActivity.class));
                                finish();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                progressDialog.dismiss();
            }

            // Saves ljltype under lie and hands the name, rank and photo URL to
            // JudgeLogin.sheraUser.
            private void savaUserInfo(JSONObject jsonObject) throws JSONException {
                String username = jsonObject.getString("gr_name");
                String rank = jsonObject.getString("gr_rank");
                String headURL = jsonObject.getString("gr_zp");
                String lie = jsonObject.getString("ljltype");
                shareprifaceUtil.getSharePrifaceUtil(LogInActivity.this).setCache("lie", lie);
                JudgeLogin.sheraUser(LogInActivity.this, username, rank, headURL);
            }
        };
        // The request goes out only when isNULL accepts both strings. Otherwise a toast asks for
        // both, and the dialog is never shown.
        if (CommonClass.limitEditIn.isNULL(userstr) && CommonClass.limitEditIn.isNULL(pswrodstr)) {
            progressDialog.show();
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("gr_username", userstr));
            valuePairs.add(new BasicNameValuePair("gr_password", pswrodstr));
            MThreadTool.allTaskExecutor.execute(new AbRunnable("http://server.example:8091/" +
                    "hgzappserver.asmx/" + "app_Gr_Login", handler, false, StringProcess.getJsonObject(valuePairs)));
        } else {
            NrToast.showToast(this, "用户名或密码不能为空", 2000);
        }
    }

    private int GetInit() {
        // Returns 0 when the starting intent has no fig extra.
        return getIntent().getIntExtra("fig", 0);
    }

    private void getData() {
        userstr = user.getText().toString();
        pswrodstr = pswrod.getText().toString();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back still goes to the superclass after MainActivity is started, so this screen
            // closes as usual.
            int fig = GetInit();
            if (fig == 2 || fig == 3) {
                startActivity(CommonClass.intent.setClass(this, MainActivity.class));
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
