/*
 * Adds a new project-experience entry, or edits an existing one, for the signed-in user's résumé.
 * initData parses the "fig" extra as a PersonInfoBean and reads the "tag" extra as an entry id.
 * When both pass limitEditIn.isNULL, the xmjl entry with that AutoId fills the views and
 * uploadingData; otherwise only the user id is set. The date rows open an OwnDataPicker over the
 * UI frame, which writes year and month into sj1/sj2 for the start or sj3/sj4 for the end. Ok
 * copies the three text fields into uploadingData, and toHttp posts it as JSON to the edit or save
 * endpoint by the same test.
 */
package com.cyvoza.Resume;

import BeanData.PersonInfoBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.OwnDataPicker;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

public class EditItemActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ok;
    private LinearLayout startTime;
    private LinearLayout endTime;
    private FrameLayout UI;
    private OwnDataPicker ownDataPicker;
    private TextView startTimeT;
    private TextView endTimeT;
    private EditText ItemName;
    private EditText role;
    private EditText js;
    private String data;
    private PersonInfoBean personInfoBean;
    /**
     * Shared state that initData, InitValuation, the picker callbacks and GetData each fill in
     * part. Its gson JSON is the whole request body.
     */
    private uploadingData uploadingData= new uploadingData();
    private ProgressDialog progressDialog;
    private String autoid;
    private PersonInfoBean.chidata7 xmjy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_item);
        // initViews must run before initData, because InitSetViewData writes into the views that
        // initViews looks up.
        initViews();
        initData();
        setClick();
    }

    private void setClick() {
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    private void initData() {
        data=getIntent().getStringExtra("fig");
        autoid=getIntent().getStringExtra("tag");
        personInfoBean= CommonClass.gson.fromJson(data,PersonInfoBean.class);
        // toHttp repeats this test to pick its endpoint, so the two must stay in step. In edit
        // mode gr_userid is never set, and in add mode AutoId is never set.
        if(CommonClass.limitEditIn.isNULL(data)&&CommonClass.limitEditIn.isNULL(autoid)){
            uploadingData.AutoId=autoid;
            // Each entry's AutoId is compared with tag. If none matches, the views stay blank but
            // the edit endpoint is still used. If two entries match, the later one overwrites the
            // earlier. An entry whose AutoId is null makes equals throw here.
            for(int i=0;i<personInfoBean.xmjl.size();i++){
                if(personInfoBean.xmjl.get(i).AutoId.equals(autoid)){
                    PersonInfoBean.chidata7 xmjl = personInfoBean.xmjl.get(i);
                    InitSetViewData(xmjl);
                    InitValuation(xmjl);
                }
            }
        }else {
            uploadingData.gr_userid=JudgeLogin.getUserId(this);
        }
    }

    /**
     * Copies the loaded values so fields the user leaves alone are sent back unchanged.
     * gr_qtjl_jtsy is filled from the bean's gr_qtjl_jtsy_app field.
     */
    private void InitValuation(PersonInfoBean.chidata7 xmjy) {
        uploadingData.gr_qtjl_sj1=xmjy.gr_qtjl_sj1;
        uploadingData.gr_qtjl_sj2=xmjy.gr_qtjl_sj2;
        uploadingData.gr_qtjl_sj3=xmjy.gr_qtjl_sj3;
        uploadingData.gr_qtjl_sj4=xmjy.gr_qtjl_sj4;
        uploadingData.gr_qtjl_hdxm=xmjy.gr_qtjl_hdxm;
        uploadingData.gr_qtjl_js=xmjy.gr_qtjl_js;
        uploadingData.gr_qtjl_jtsy=xmjy.gr_qtjl_jtsy_app;
    }

    private void InitSetViewData(PersonInfoBean.chidata7 xmjy) {
        // Dates are shown as year-month. For example, sj1 "2015" and sj2 "06" display as
        // "2015-06".
        startTimeT.setText(xmjy.gr_qtjl_sj1+"-"+xmjy.gr_qtjl_sj2);
        endTimeT.setText(xmjy.gr_qtjl_sj3+"-"+xmjy.gr_qtjl_sj4);
        ItemName.setText(xmjy.gr_qtjl_hdxm);
        role.setText(xmjy.gr_qtjl_js);
        js.setText(xmjy.gr_qtjl_jtsy_app);
    }

    @Override
    public void initViews() {
        new CommonTitle(this,"项目经验",View.VISIBLE);
        progressDialog=new TimedelayDialog(this,"保存中...").EstablishDialog();
        ok= (LinearLayout) findViewById(R.id.common_title_ok_lin);
        UI= (FrameLayout) findViewById(R.id.EditItemActivity_UI_frl);
        startTime= (LinearLayout) findViewById(R.id.EditItemActivity_startTime_lin);
        endTime= (LinearLayout) findViewById(R.id.EditItemActivity_endTime_lin);
        ItemName= (EditText) findViewById(R.id.EditItemActivity_ItemName_edt);
        role= (EditText) findViewById(R.id.EditItemActivity_role_edt);
        js= (EditText) findViewById(R.id.EditItemActivity_js_edt);
        startTimeT= (TextView) findViewById(R.id.EditItemActivity_startTime_txt);
        endTimeT= (TextView) findViewById(R.id.EditItemActivity_endTime_txt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.EditItemActivity_startTime_lin:
                // A fresh picker is made on every tap and attached to the UI frame. Only year and
                // month are kept, and day is ignored.
                ownDataPicker =new OwnDataPicker(this,UI);
                ownDataPicker.setBirthdayListener(new OwnDataPicker.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        uploadingData.gr_qtjl_sj1=year;
                        uploadingData.gr_qtjl_sj2=month;
                        startTimeT.setText(year+"-"+month);
                    }

                    @Override
                    public void onbClick(String tag) {

                    }
                });
                break;
            case R.id.EditItemActivity_endTime_lin:
                // The end picker is made with a third argument of true. Its onbClick hands back a
                // tag string instead of a date: the tag is stored in sj3 and shown as it is, and
                // sj4 is cleared.
                ownDataPicker =new OwnDataPicker(this,UI,true);
                ownDataPicker.setBirthdayListener(new OwnDataPicker.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        uploadingData.gr_qtjl_sj3=year;
                        uploadingData.gr_qtjl_sj4=month;
                        endTimeT.setText(year+"-"+month);
                    }

                    @Override
                    public void onbClick(String tag) {
                        uploadingData.gr_qtjl_sj4="";
                        uploadingData.gr_qtjl_sj3=tag;
                        endTimeT.setText(tag);
                    }
                });
                break;
            case R.id.common_title_ok_lin:
                // GetData must run first so the typed text replaces the values loaded by
                // InitValuation. The dates are not read from the views; they come only from the
                // picker callbacks or InitValuation.
                GetData();
                toHttp();
                break;
        }
    }

    private void toHttp() {
       Handler handler=new Handler(){
           @Override
           public void handleMessage(Message msg) {
               super.handleMessage(msg);
               // On success the screen returns result code 0 with CommonClass.intent to the caller
               // and closes. The dialog is dismissed on every message, whether or not ServerHint
               // succeeds.
               if(ServerMessage.ServerHint(msg,EditItemActivity.this)){
                   NrToast.showToast(EditItemActivity.this,"提交成功",1000);
                   setResult(0, CommonClass.intent);
                   EditItemActivity.this.finish();
               }
               progressDialog.dismiss();
           }
       };
        progressDialog.show();
        if(CommonClass.limitEditIn.isNULL(data)&&CommonClass.limitEditIn.isNULL(autoid)) {
            MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.server.example:8091/hgzappserver.asmx/app_EditGRProjectExperience", handler, false, CommonClass.gson.toJson(uploadingData)));
        }else {
            MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.server.example:8091/hgzappserver.asmx/app_SaveGRProjectExperience", handler, false, CommonClass.gson.toJson(uploadingData)));
        }
    }

    /**
     * Reads only the three text boxes. An empty box is sent as an empty string, not null.
     */
    private void GetData() {
    uploadingData.gr_qtjl_hdxm=ItemName.getText().toString();
    uploadingData.gr_qtjl_js=role.getText().toString();
        uploadingData.gr_qtjl_jtsy=js.getText().toString();
    }


    /**
     * gson writes these field names as the JSON keys of the request. gr_qtjl_jtsy is sent under
     * that name even though the bean's source field is gr_qtjl_jtsy_app.
     */
    class uploadingData{
        public String gr_userid;
        public String AutoId;
        public String gr_qtjl_sj1;
        public String gr_qtjl_sj2;
        public String gr_qtjl_sj3;
        public String gr_qtjl_sj4;
        public String gr_qtjl_hdxm;
        public String gr_qtjl_js;
        public String gr_qtjl_jtsy;
    }
}
