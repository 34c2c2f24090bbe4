/*
 * Takes an email address, checks it locally, and posts it to the server's forget_password endpoint
 * on a background executor while a progress dialog is shown. The reply comes back to a Handler on
 * the main thread. That Handler parses it into ReturnStatus, opens SendEmailActivity with the
 * address when the message contains the success word, and toasts the server's message. emailStr is
 * set on each tap and read later by that Handler, so the address sent and the address forwarded
 * are the same.
 */
package com.cyvoza.haogongzuo;

import BeanData.ReturnStatus;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.TimedelayDialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.wj.HttpTools.DelayedRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 忘记密码
 */
public class ForGetPasWordActivity extends BaseActivity {

    private EditText email;
    private TextView next;
    private String emailStr;

    /**
     * Built once in initViews. It is shown just before each request and dismissed by the reply
     * Handler on every branch, including the unknown-error one.
     */
    private ProgressDialog timedelayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pasword);
        initViews();
        setClick();
    }

    @Override
    public void initViews() {
        new CommonTitle(this, "找回密码", View.INVISIBLE);
        timedelayDialog = new TimedelayDialog(this, "正在发送...").EstablishDialog();
        email = (EditText) findViewById(R.id.forgetPasword_email_edt);
        next = (TextView) findViewById(R.id.forgetPasword_next_txt);
    }

    private void setClick() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailStr = email.getText().toString();
                // A true result from isNULL moves on to the email format check. A false one shows
                // the empty-address toast, so nothing is sent.
                if (CommonClass.limitEditIn.isNULL(emailStr)) {
                    if (CommonClass.limitEditIn.isEmail(emailStr)) {
                        toHttp();
                    } else {
                        NrToast.showToast(getApplicationContext(), "邮箱格式非法", 2000);
                    }
                } else {
                    NrToast.showToast(getApplicationContext(), "邮箱不能为空哦", 2000);
                }
            }
        });
    }

    private void toHttp() {
        // Created on the main thread during a click, so messages posted by the background task are
        // handled on the UI thread, where the dialog and toasts can be touched.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (CommonClass.limitEditIn.isNULL((String) msg.obj)) {
                    ReturnStatus returnStatus = CommonClass.gson.fromJson((String) msg.obj, ReturnStatus.class);
                    // Success is judged only by whether the message text contains the success
                    // word. The same message is toasted in either case.
                    if (returnStatus.message.contains("成功")){
                        CommonClass.intent.setClass(ForGetPasWordActivity.this,SendEmailActivity.class);
                        CommonClass.intent.putExtra("email",emailStr);
                        startActivity(CommonClass.intent);
                    }
                    NrToast.showToast(getApplicationContext(), returnStatus.message, 2000);
                } else {
                    NrToast.showToast(getApplicationContext(), "未知的错误", 2000);
                }
                timedelayDialog.dismiss();
            }
        };

        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("gr_email", emailStr));
        // The dialog goes up before the task is queued, so it is already visible however quickly
        // the reply arrives.
        timedelayDialog.show();
        MThreadTool.allTaskExecutor.execute(new DelayedRunnable("postemail.asmx/forget_password",
                StringProcess.getJsonObject(valuePairs), mHandler, 2000L));
    }
}
