/*
 * Lets the user view and change a single hobby text for the signed-in user's résumé and send it to
 * the server. onCreate builds the views, then parses the "fig" extra as a PersonInfoBean; if its
 * xqah list has entries, the first one fills the text box and supplies the AutoId. Tapping the
 * title's ok area copies the text and user id into uploadingData and posts it as gson JSON to
 * app_EditGRHobby when an entry was loaded, or to app_SaveGRHobby otherwise.
 */
package com.cyvoza.Resume;

import BeanData.PersonInfoBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

public class EditHobbyActivity extends BaseActivity {

    private EditText hobby;
    private LinearLayout ok;
    private uploadingData uploadingData =new uploadingData() ;
    private ProgressDialog progressDialog;
    private PersonInfoBean personInfoBean;
    /**
     * Set by initData: 1 means an existing entry was loaded, so the click uses the edit endpoint;
     * 2, or any other value, sends to the save endpoint.
     */
    private int isSava=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_hobby);
        initViews();
        initData();
    }

    private void initData() {
        String data = getIntent().getStringExtra("fig");
        personInfoBean=CommonClass.gson.fromJson(data,PersonInfoBean.class);
        // Only the first xqah element is shown and edited. The extra must hold JSON with an xqah
        // list, because a null bean or null list makes this line throw.
        if(personInfoBean.xqah.size()!=0){
            hobby.setText(personInfoBean.xqah.get(0).gr_xqah);
            uploadingData.AutoId=personInfoBean.xqah.get(0).AutoId;
            isSava=1;
        }else {
            isSava=2;
        }
    }

    @Override
    public void initViews() {
        // Built before any click because the click handler shows it straight away.
        progressDialog=new TimedelayDialog(this,"保存中...").EstablishDialog();
        new CommonTitle(this,"兴趣爱好",View.VISIBLE);
        hobby = (EditText) findViewById(R.id.EditHobbyActivity_hobby_edt);
        ok= (LinearLayout) findViewById(R.id.common_title_ok_lin);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadingData.gr_xqah=hobby.getText().toString();
                // A new Handler is made on each click, bound to the main thread's looper because
                // onClick runs there, so the toast and finish() are allowed in handleMessage. The
                // dialog is dismissed and the screen closed only when ServerHint returns true.
                Handler handler=new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if(ServerMessage.ServerHint(msg,EditHobbyActivity.this)){
                          NrToast.showToast(EditHobbyActivity.this,"保存成功",1000);
                            progressDialog.dismiss();
                            finish();
                        }
                    }
                };
                progressDialog.show();
                uploadingData.gr_userid=JudgeLogin.getUserId(EditHobbyActivity.this);
                if(isSava==1){
                    MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.server.example:8091/hgzappserver.asmx/app_EditGRHobby", handler, false, CommonClass.gson.toJson(uploadingData)));
                }else {
                    MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.server.example:8091/hgzappserver.asmx/app_SaveGRHobby", handler, false, CommonClass.gson.toJson(uploadingData)));
                }
                System.out.println(CommonClass.gson.toJson(uploadingData));
            }
        });
    }
    /**
     * gson writes these field names as the JSON keys of the request, so renaming a field changes
     * what the server receives. In save mode AutoId stays null.
     */
    class  uploadingData{
        public String gr_userid;
        public String AutoId;
        public  String gr_xqah;

    }
}
