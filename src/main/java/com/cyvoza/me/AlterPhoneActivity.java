/*
 * Lays out the change-phone form and runs a one-minute countdown on its verification-code button.
 * A worker loop posts a tick every second, and the main-thread handler counts down and shows the
 * seconds left. At zero the handler stops the loop, restores the label and re-enables the button.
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

public class AlterPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText NewPhone;
    private EditText InputAuthCode;
    private TextView AuthCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_phone);
        initViews();
        setClick();
    }

    /*设置点击事件*/
    private void setClick() {
        AuthCode.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        new CommonTitle(this, "修改手机号码", View.VISIBLE);
        NewPhone = (EditText) findViewById(R.id.AlterPhoneActivity_NewPhone_edt);
        InputAuthCode= (EditText) findViewById(R.id.AlterPhoneActivity_InputAuthCode_edt);
        AuthCode= (TextView) findViewById(R.id.AlterPhoneActivity_AuthCode_txt);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.AlterPhoneActivity_AuthCode_txt:
                toAuthCode();
                break;
        }
    }

    /*获取验证码*/
    private void toAuthCode() {
        // Disabled while counting, so repeated taps can't start more loops.
        AuthCode.setClickable(false);
        // The ticks show 59 down to 1, and the tick after 1 sees 0, so the button comes back after
        // about 60 seconds.
        countdown=59;
        counting=true;
        MThreadTool.singleTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while(counting){
                    try {
                        Thread.sleep(1000);
                        // Only posts ticks; every change to the button happens in the handler on
                        // the main thread.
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
    private boolean counting;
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
