/*
 * Lays out the change-email form and runs a countdown on its verification-code button. A click
 * disables the button and starts a worker loop that posts a tick every second. The main-thread
 * handler shows the seconds left and, at zero, stops the loop and re-enables the button. countdown
 * and counting are the state shared by the two threads.
 */
package com.cyvoza.me;

import CommonTool.CommonTitle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

public class AlterEmailActivity extends BaseActivity implements View.OnClickListener{
    private EditText Pasword;
    private EditText NewEmail;
    private EditText InputAuthCode;
    private TextView AuthCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_email);
        initViews();
        setClick();
    }

    /*设置点击事件*/
    private void setClick() {
        AuthCode.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        new CommonTitle(this,"修改邮箱", View.VISIBLE);
        Pasword = (EditText) findViewById(R.id.AlterEmailActivity_Pasword_edt);
        NewEmail = (EditText) findViewById(R.id.AlterEmailActivity_NewEmail_edt);
        InputAuthCode = (EditText) findViewById(R.id.AlterEmailActivity_InputAuthCode_edt);
        AuthCode = (TextView) findViewById(R.id.AlterEmailActivity_AuthCode_txt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.AlterEmailActivity_AuthCode_txt:
                toAuthCode();
                break;
        }
    }

    /*获取验证码*/
    private void toAuthCode() {
        // The button stays disabled until the countdown ends, so a second click can't start
        // another loop while one is running.
        AuthCode.setClickable(false);
        // Starting at 59, the ticks show 59 down to 1. The 60th tick sees 0 and resets, about 60
        // seconds in all.
        countdown=59;
        counting=true;
        MThreadTool.singleTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The loop only posts ticks; the handler ends it by setting counting to false.
                while(counting){
                    try {
                        Thread.sleep(1000);
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /*60秒后重新获得验证码*/
    private int countdown=0;
    private Boolean counting;
    /**
     * Built at field initialisation on the main thread, so handleMessage can change the button
     * text.
     */
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(countdown!=0){
                AuthCode.setText(String.valueOf(countdown--));
            }else{
                // Stops the worker loop. One more tick may still arrive and only repeats this
                // reset.
                counting=false;
                AuthCode.setText("获取验证码");
                AuthCode.setClickable(true);
            }
        }
    };
}
