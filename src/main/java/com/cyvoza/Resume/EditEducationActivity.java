/*
 * Edits one education entry of a resume and posts it to the server. initData picks the mode from
 * the "fig" JSON and "tag" AutoId extras. When both pass isNULL, the matching entry is shown and
 * copied into the uploadingData payload; otherwise the payload gets the logged-in user id. Date
 * pickers, the level list and the two text fields then fill the payload. Submit requires all five
 * fields to pass isNULL before toHttp serialises the payload with Gson and runs it on a background
 * executor, and the Handler handles the reply on the UI thread. onDestroy blanks the two extras on
 * the shared CommonClass.intent.
 */
package com.cyvoza.Resume;

import BeanData.PersonInfoBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.OwnDataPicker;
import CommonTool.OwnListDialog;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import Resource.AResource;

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

public class EditEducationActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ToStudyTime, GraduateTime, studylevel;
    private LinearLayout ok;
    private EditText school, major;
    private TextView ToStudyTimeT, GraduateTimeT, studylevelT;
    private FrameLayout UI;
    private OwnListDialog ownListDialog;
    /**
     * data holds the raw record JSON and autid the AutoId of the entry to edit, both read from the
     * launching intent; toHttp tests them again to choose the endpoint, so they must keep the
     * values initData read.
     */
    private String data, autid;
    private OwnDataPicker ownDataPicker;
    private PersonInfoBean personInfoBean;
    /**
     * Payload serialised by Gson on submit. Gson omits null fields by default, so an edit sends
     * AutoId but no gr_userid, and a new entry sends the reverse.
     */
    private uploadingData uploadingData = new uploadingData();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_education);
        initViews();
        initData();
        setClick();

    }

    private void initData() {
        data = getIntent().getStringExtra("fig");
        autid = getIntent().getStringExtra("tag");
        // The bean is parsed before the mode check but only read on the branch where data passed
        // isNULL.
        personInfoBean = CommonClass.gson.fromJson(data, PersonInfoBean.class);
        if (CommonClass.limitEditIn.isNULL(data) && CommonClass.limitEditIn.isNULL(autid)) {
            // Every entry whose AutoId equals autid is copied to the views and the payload, so
            // with duplicate ids the last one wins. If none matches, only AutoId is set below and
            // the fields stay empty until the user fills them.
            for (int i = 0; i < personInfoBean.jyjl.size(); i++) {
                if (personInfoBean.jyjl.get(i).AutoId.equals(autid)) {
                    PersonInfoBean.chidata6 jyjl = personInfoBean.jyjl.get(i);
                    setViewData(jyjl);
                    Valuation(jyjl);

                }
            }
            uploadingData.AutoId = autid;


        } else {
            // New-entry branch: the payload carries the user id instead of an AutoId, and toHttp
            // sends it to the save endpoint.
            uploadingData.gr_userid = JudgeLogin.getUserId(this);
        }
    }

    private void Valuation(PersonInfoBean.chidata6 jyjl) {
        uploadingData.gr_jy_kssj = jyjl.gr_jy_kssj;
        uploadingData.gr_jy_jssj = jyjl.gr_jy_jssj;
        uploadingData.gr_jy_xx = jyjl.gr_jy_xx;
        uploadingData.gr_jy_zy = jyjl.gr_jy_zy;
        uploadingData.gr_jy_xl = jyjl.gr_jy_xl;
    }

    private void setViewData(PersonInfoBean.chidata6 jyjl) {
        ToStudyTimeT.setText(jyjl.gr_jy_kssj);
        GraduateTimeT.setText(jyjl.gr_jy_jssj);
        school.setText(jyjl.gr_jy_xx);
        major.setText(jyjl.gr_jy_zy);
        studylevelT.setText(jyjl.gr_jy_xl);
    }


    private void setClick() {
        ToStudyTime.setOnClickListener(this);
        GraduateTime.setOnClickListener(this);
        studylevel.setOnClickListener(this);
        ok.setOnClickListener(this);

    }

    @Override
    public void initViews() {
        // Built once and reused: it is shown before each request and dismissed by the Handler
        // after any reply.
        progressDialog = new TimedelayDialog(this, "保存中...").EstablishDialog();
        new CommonTitle(this, "教育经历", View.VISIBLE);
        ok = findViewById(R.id.common_title_ok_lin);
        UI = findViewById(R.id.EditJobActivity_UI_frl);
        ToStudyTime = findViewById(R.id.EditEducationActivity_ToStudyTime_lin);
        GraduateTime = findViewById(R.id.EditEducationActivity_GraduateTime_lin);
        studylevel = findViewById(R.id.EditEducationActivity_studylevel_lin);
        school = findViewById(R.id.EditEducationActivity_school_edt);
        major = findViewById(R.id.EditEducationActivity_major_edt);
        ToStudyTimeT = findViewById(R.id.EditEducationActivity_ToStudyTime_txt);
        GraduateTimeT = findViewById(R.id.EditEducationActivity_GraduateTime_txt);
        studylevelT = findViewById(R.id.EditEducationActivity_studylevel_txt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.EditEducationActivity_ToStudyTime_lin:
                // A new picker is built on every tap and hosted in the UI frame. The chosen date
                // keeps only year and month, so year "2015" and month "09" become "2015-09" in
                // both the label and the payload.
                ownDataPicker = new OwnDataPicker(this, UI);
                ownDataPicker.setBirthdayListener(new OwnDataPicker.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        uploadingData.gr_jy_kssj = year + "-" + month;
                        ToStudyTimeT.setText(year + "-" + month);
                    }

                    // The start picker ignores its single-string callback, so only a year/month
                    // choice sets the start date.
                    @Override
                    public void onbClick(String s) {

                    }
                });
                break;
            case R.id.EditEducationActivity_GraduateTime_lin:
                // Built with the extra true argument. Unlike the start picker, its single-string
                // callback is handled, and that string is stored as-is as the end time.
                ownDataPicker = new OwnDataPicker(this, UI, true);
                ownDataPicker.setBirthdayListener(new OwnDataPicker.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        uploadingData.gr_jy_jssj = year + "-" + month;
                        GraduateTimeT.setText(year + "-" + month);
                    }

                    @Override
                    public void onbClick(String s) {
                        uploadingData.gr_jy_jssj = s;
                        GraduateTimeT.setText(s);
                    }
                });
                break;
            case R.id.EditEducationActivity_studylevel_lin:
                // The level is stored as the displayed text result, not the second callback value
                // s.
                ownListDialog = new OwnListDialog(this, UI, new AResource().stduyLevel);
                ownListDialog.setDosth(new OwnListDialog.dosth() {
                    @Override
                    public void execute(String result, String s) {
                        studylevelT.setText(result);
                        uploadingData.gr_jy_xl = result;
                    }
                });

                break;
            case R.id.common_title_ok_lin:
                Submit();
                break;
        }


    }

    private void Submit() {
        // GetData runs first so the typed school and major are in the payload before the
        // five-field check; the picked values were written when chosen or copied from the loaded
        // entry.
        GetData();
        if (CommonClass.limitEditIn.isNULL(uploadingData.gr_jy_kssj) && CommonClass.limitEditIn.isNULL(uploadingData.gr_jy_jssj) && CommonClass.limitEditIn.isNULL(uploadingData.gr_jy_xl) && CommonClass.limitEditIn.isNULL(uploadingData.gr_jy_xx) && CommonClass.limitEditIn.isNULL(uploadingData.gr_jy_zy)) {

            toHttp();
        } else {
            NrToast.showToast(this, "请填写完整", 1000);
        }


    }

    private void toHttp() {
        // Created on the UI thread that calls toHttp, so replies posted through it are handled
        // there. Only when ServerHint accepts the reply does the screen set its result on the
        // shared intent and close; the progress dialog is dismissed either way.
        Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ServerMessage.ServerHint(msg, EditEducationActivity.this)) {
                    NrToast.showToast(EditEducationActivity.this, "提交成功...", 1000);
                    setResult(0, CommonClass.intent);
                    finish();
                }
                progressDialog.dismiss();
            }
        };
        // Negation of initData's mode test. Unless both extras passed isNULL there, the entry is
        // new and goes to the save endpoint; an entry loaded from the intent goes to the edit
        // endpoint.
        if (!CommonClass.limitEditIn.isNULL(data) || !CommonClass.limitEditIn.isNULL(autid)) {
            progressDialog.show();
            MThreadTool.allTaskExecutor.execute(new AbRunnable("http://api.example:8091/hgzappserver.asmx/app_SaveGRExperienceeducation", mHandler, false,

                    CommonClass.gson.toJson(uploadingData)));
        } else {

            progressDialog.show();
            MThreadTool.allTaskExecutor.execute(new AbRunnable("http://api.example:8091/hgzappserver.asmx/app_EditGRExperienceeducation", mHandler, false,

                    CommonClass.gson.toJson(uploadingData)));

        }


    }

    private void GetData() {
        uploadingData.gr_jy_xx = school.getText().toString();
        uploadingData.gr_jy_zy = major.getText().toString();
    }


    class uploadingData {
        /**
         * Gson uses these field names as the JSON keys sent to the server.
         */
        public String gr_userid, gr_jy_kssj, gr_jy_jssj, gr_jy_xl, gr_jy_zy, gr_jy_xx, AutoId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CommonClass.intent is reused across screens, so blanking these keys stops the next
        // screen started with it from reading this entry's JSON and AutoId.
        CommonClass.intent.putExtra("fig", "");
        CommonClass.intent.putExtra("tag", "");
    }
}
