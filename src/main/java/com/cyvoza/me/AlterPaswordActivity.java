/*
 * Changes the signed-in user's password. The title bar's OK area reads the three fields and checks
 * that the new password matches its repeat and passes isPsword. Only then does it send the user
 * id, the old password and the new password. A success reply shows a toast and closes the screen,
 * while each failed check shows its own toast and sends nothing.
 */
package com.cyvoza.me;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AlterPaswordActivity extends BaseActivity{
    private EditText OldPasword;
    private EditText NewPasword;
    private EditText TwoPasword;
    private LinearLayout submit;
    private String OldStr;
    private String NewStr;
    private String TwoStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_pasword);
        initViews();
    }
    @Override
    public void initViews() {
        new CommonTitle(this, "更改密码", View.VISIBLE);
        OldPasword = (EditText) findViewById(R.id.AlterPasword_OldPasword_edt);
        NewPasword = (EditText) findViewById(R.id.AlterPasword_NewPasword_edt);
        TwoPasword = (EditText) findViewById(R.id.AlterPasword_TwoPasword_edt);
        // Submit uses the title bar's OK area rather than a button in the form.
        submit = (LinearLayout) findViewById(R.id.common_title_ok_lin);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read again on each click, so edits made after a failed check are
                // picked up.
                GetData();
                // The match is checked before the format, so a mismatch is reported even when both
                // entries are badly formed.
                if(NewStr.equals(TwoStr)){
                    if (CommonClass.limitEditIn.isPsword(TwoStr)){
                        toHttp();
                    }else{
                        NrToast.showToast(AlterPaswordActivity.this,"密码必须以字母开头，长度在6~18之间，包含字符、数字和下划线",1000);
                    }
                }else{
                    NrToast.showToast(AlterPaswordActivity.this, "两次输入的新密码不一致", 1000);
                }
            }
        });
    }

    private void toHttp() {
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(ServerMessage.ServerHint(msg, AlterPaswordActivity.this)){
                    NrToast.showToast(AlterPaswordActivity.this,"密码更改成功",1000);
                    // Closes only on success; on failure the screen stays open with the typed
                    // values.
                    finish();
                }
            }
        };
        List<NameValuePair> valuePairs=new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(this)));
        // The old password is sent as typed, with no local check.
        valuePairs.add(new BasicNameValuePair("ypwd",OldStr));
        // TwoStr equals NewStr here, because toHttp is reached only after the match check.
        valuePairs.add(new BasicNameValuePair("xpwd",TwoStr));
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.company.example:8091/hgzappserver.asmx/app_GRChangePassword"
            ,handler,false, StringProcess.getJsonObject(valuePairs)));
    }

    private void GetData() {
        OldStr=OldPasword.getText().toString();
        NewStr=NewPasword.getText().toString();
        TwoStr=TwoPasword.getText().toString();
    }
}
