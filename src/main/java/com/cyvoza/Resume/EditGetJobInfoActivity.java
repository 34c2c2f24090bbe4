/*
 * Edits the job-intention block of a resume and saves it in one request. The "fig" extra is parsed
 * as a PersonInfoBean, and only its first qzyx element is used. That element's label fields fill
 * the screen and its code fields seed the uploadingData payload, so untouched choices are sent
 * again unchanged. Industry, function and area are chosen in other activities started for a result
 * through the shared CommonClass.intent. Salary, state and start time come from in-place list
 * dialogs, and the two text fields are read on submit. toHttp posts the Gson JSON on a background
 * executor only when all nine values pass isNULL.
 */
package com.cyvoza.Resume;

import BeanData.PersonInfoBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.OwnListDialog;
import CommonTool.ServerMessage;

import Resource.AResource;

import android.content.Intent;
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
import com.cyvoza.job.FunctionActivity;
import com.cyvoza.job.IndustryActivity;
import com.cyvoza.job.SiteActivity;

/**
 * 编辑求职信息
 */

public class EditGetJobInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout WantIndustry, Wantfunction, WantMoney, Money, WantSite, GetJobState, ToJobTime, Submit;
    private TextView WantIndustryT, WantfunctionT, WantMoneyT, MoneyT, WantSiteT, GetJobStateT, ToJobTimeT;
    private EditText keyword, more;
    private FrameLayout UI;
    private OwnListDialog ownListDialog;
    private PersonInfoBean personInfoBean;
    /**
     * Payload sent on submit, with Gson field names as the JSON keys. Each picker writes a code
     * here while the matching TextView shows the label.
     */
    private uploadingData uploadingData = new uploadingData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_job_info);
        initViews();
        initData();
        setClick();


    }

    private void setClick() {
        WantIndustry.setOnClickListener(this);
        Wantfunction.setOnClickListener(this);
        WantMoney.setOnClickListener(this);
        Money.setOnClickListener(this);
        WantSite.setOnClickListener(this);
        GetJobState.setOnClickListener(this);
        ToJobTime.setOnClickListener(this);
        Submit.setOnClickListener(this);

    }

    private void initData() {
        // setData reads qzyx element 0 without checks, so the extra must hold a bean with at least
        // one job-intention entry.
        personInfoBean = CommonClass.gson.fromJson(GenIntent(), PersonInfoBean.class);
        setData();
    }

    private void setData() {
        // Shows the *_c label fields; judgeNull leaves a view's layout text in place when the
        // value fails isNULL.
        judgeNull(personInfoBean.qzyx.get(0).gr_yxzw_c, WantIndustryT);
        judgeNull(personInfoBean.qzyx.get(0).gr_yxzn_c, WantfunctionT);
        judgeNull(personInfoBean.qzyx.get(0).gr_qwnx_c, WantMoneyT);
        judgeNull(personInfoBean.qzyx.get(0).gr_mqnx_c, MoneyT);
        judgeNull(personInfoBean.qzyx.get(0).gr_yxqzqy_c, WantSiteT);
        judgeNull(personInfoBean.qzyx.get(0).gr_qzzt_c, GetJobStateT);
        judgeNull(personInfoBean.qzyx.get(0).gr_dgtime_c, ToJobTimeT);
        judgeNull(personInfoBean.qzyx.get(0).gr_gjz, keyword);
        judgeNull(personInfoBean.qzyx.get(0).gr_js, more);
        InitValuation();

    }

    private void InitValuation() {
        // Copies the code fields, not the labels, so a field the user never reopens is sent again
        // with its stored code. The user id comes from the login state, not from the bean.
        uploadingData.gr_userid = JudgeLogin.getUserId(this);
        uploadingData.gr_yxzw = personInfoBean.qzyx.get(0).gr_yxzw;
        uploadingData.gr_yxzn = personInfoBean.qzyx.get(0).gr_yxzn;
        uploadingData.gr_qwnx = personInfoBean.qzyx.get(0).gr_qwnx;
        uploadingData.gr_mqnx = personInfoBean.qzyx.get(0).gr_mqnx;
        uploadingData.gr_yxqzqy = personInfoBean.qzyx.get(0).gr_yxqzqy;
        uploadingData.gr_qzzt = personInfoBean.qzyx.get(0).gr_qzzt;
        uploadingData.gr_dgtime = personInfoBean.qzyx.get(0).gr_dgtime;
        uploadingData.gr_gjz = personInfoBean.qzyx.get(0).gr_gjz;
        uploadingData.gr_js = personInfoBean.qzyx.get(0).gr_js;

    }

    /**
     * Writes str into the view only when isNULL returns true for it; otherwise the view keeps its
     * current text.
     */
    private void judgeNull(String str, View view) {
        if (CommonClass.limitEditIn.isNULL(str)) {
            if (view instanceof TextView) {
                ((TextView) view).setText(str);
            } else if (view instanceof EditText) {
                ((EditText) view).setText(str);
            }
        }
    }

    private String GenIntent() {
        return getIntent().getStringExtra("fig");
    }

    @Override
    public void initViews() {
        new CommonTitle(this, "求职信息", View.VISIBLE);
        Submit = findViewById(R.id.common_title_ok_lin);
        UI = findViewById(R.id.GetJobInfoActivity_UI_frl);
        WantIndustry = findViewById(R.id.GetJobInfoActivity_WantIndustry_lin);
        Wantfunction = findViewById(R.id.GetJobInfoActivity_Wantfunction_lin);
        WantMoney = findViewById(R.id.GetJobInfoActivity_WantMoney_lin);
        Money = findViewById(R.id.GetJobInfoActivity_Money_lin);
        WantSite = findViewById(R.id.GetJobInfoActivity_WantSite_lin);
        GetJobState = findViewById(R.id.GetJobInfoActivity_GetJobState_lin);
        ToJobTime = findViewById(R.id.GetJobInfoActivity_ToJobTime_lin);
        keyword = findViewById(R.id.GetJobInfoActivity_keyword_edit);
        more = findViewById(R.id.GetJobInfoActivity_more_edt);
        WantIndustryT = findViewById(R.id.GetJobInfoActivity_WantIndustry_txt);
        WantfunctionT = findViewById(R.id.GetJobInfoActivity_Wantfunction_txt);
        WantMoneyT = findViewById(R.id.GetJobInfoActivity_WantMoney_txt);
        MoneyT = findViewById(R.id.GetJobInfoActivity_Money_txt);
        WantSiteT = findViewById(R.id.GetJobInfoActivity_WantSite_txt);
        GetJobStateT = findViewById(R.id.GetJobInfoActivity_GetJobState_txt);
        ToJobTimeT = findViewById(R.id.GetJobInfoActivity_ToJobTime_txt);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the startActivityForResult calls in onClick: 1 industry, 2 function,
        // 3 area. Each picker returns a name for the label and a code for the payload. A null
        // intent, as when the picker is left without a choice, keeps the previous values.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    String Name = data.getStringExtra("industryName");
                    String Code = data.getStringExtra("industryCode");
                    WantIndustryT.setText(Name);
                    uploadingData.gr_yxzw = Code;
                }
                break;
            case 2:
                if (data != null) {
                    String Name = data.getStringExtra("functionName");
                    String Code = data.getStringExtra("functionCode");
                    WantfunctionT.setText(Name);
                    uploadingData.gr_yxzn = Code;
                }
                break;
            case 3:
                if (data != null) {
                    String Name = data.getStringExtra("SiteName");
                    String Code = data.getStringExtra("SiteCode");
                    WantSiteT.setText(Name);
                    uploadingData.gr_yxqzqy = Code;
                }
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.GetJobInfoActivity_WantIndustry_lin:

                // CommonClass.intent is shared, so setClass and putExtra overwrite what it held,
                // including the "fig" key this screen was started with. The industry and function
                // pickers both receive the integer 4 here.
                CommonClass.intent.setClass(this, IndustryActivity.class);
                CommonClass.intent.putExtra("fig", 4);
                startActivityForResult(CommonClass.intent, 1);
                break;
            case R.id.GetJobInfoActivity_Wantfunction_lin:

                CommonClass.intent.setClass(this, FunctionActivity.class);
                CommonClass.intent.putExtra("fig", 4);
                startActivityForResult(CommonClass.intent, 2);

                break;
            case R.id.GetJobInfoActivity_WantMoney_lin:
                // Expected and current salary share one list. Each stores the second callback
                // value s, not the displayed result, in the payload.
                ownListDialog = new OwnListDialog(this, UI, new AResource().WantMoney);
                ownListDialog.setDosth(new OwnListDialog.dosth() {
                    @Override
                    public void execute(String result, String s) {
                        WantMoneyT.setText(result);
                        uploadingData.gr_qwnx = s;
                    }
                });

                break;
            case R.id.GetJobInfoActivity_Money_lin:
                ownListDialog = new OwnListDialog(this, UI, new AResource().WantMoney);
                ownListDialog.setDosth(new OwnListDialog.dosth() {
                    @Override
                    public void execute(String result, String s) {
                        MoneyT.setText(result);
                        uploadingData.gr_mqnx = s;
                    }
                });
                break;
            case R.id.GetJobInfoActivity_WantSite_lin:
                // The area picker gets fig 5 instead of 4 and answers under request code 3.
                CommonClass.intent.setClass(this, SiteActivity.class);
                CommonClass.intent.putExtra("fig", 5);
                startActivityForResult(CommonClass.intent, 3);
                break;
            case R.id.GetJobInfoActivity_GetJobState_lin:
                ownListDialog = new OwnListDialog(this, UI, new AResource().getJobstate);
                ownListDialog.setDosth(new OwnListDialog.dosth() {
                    @Override
                    public void execute(String result, String s) {
                        // the server counts job states from 1, the list index from 0
                        String value = String.valueOf(Integer.valueOf(s) + 1);
                        // For s "0" the payload gets "1", and for "2" it gets "3"; Integer.valueOf
                        // throws NumberFormatException if s is not a decimal integer.
                        GetJobStateT.setText(result);
                        uploadingData.gr_qzzt = value;
                    }
                });
                break;
            case R.id.GetJobInfoActivity_ToJobTime_lin:
                ownListDialog = new OwnListDialog(this, UI, new AResource().ToJobtime);
                ownListDialog.setDosth(new OwnListDialog.dosth() {
                    @Override
                    public void execute(String result, String s) {
                        ToJobTimeT.setText(result);
                        uploadingData.gr_dgtime = s;
                    }
                });
                break;
            case R.id.common_title_ok_lin:
                // The two text fields are read only here, just before validation, so typing in
                // them needs no listener.
                uploadingData.gr_gjz = keyword.getText().toString();
                uploadingData.gr_js = more.getText().toString();
                toHttp();
                break;
        }

    }

    private void toHttp() {
        // Bound to the UI thread that calls toHttp, so the reply is handled there. When ServerHint
        // accepts the reply, the screen returns the shared intent as its result and closes;
        // otherwise it stays open.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ServerMessage.ServerHint(msg, EditGetJobInfoActivity.this)){
                    NrToast.showToast(EditGetJobInfoActivity.this, "提交成功", 1000);
                    setResult(0,CommonClass.intent);
                    finish();
                }


            }
        };
        // All nine values except gr_userid must pass isNULL. Because they start from the stored
        // record, a field that was never set blocks saving until the user picks or types it. The
        // only identifier in the payload is the user id.
        if (CommonClass.limitEditIn.isNULL(uploadingData.gr_yxzw) && CommonClass.limitEditIn.isNULL(uploadingData.gr_yxzn) && CommonClass.limitEditIn.isNULL(uploadingData.gr_qwnx) && CommonClass.limitEditIn.isNULL(uploadingData.gr_mqnx) && CommonClass.limitEditIn.isNULL(uploadingData.gr_yxqzqy) && CommonClass.limitEditIn.isNULL(uploadingData.gr_qzzt) && CommonClass.limitEditIn.isNULL(uploadingData.gr_dgtime) && CommonClass.limitEditIn.isNULL(uploadingData.gr_gjz) && CommonClass.limitEditIn.isNULL(uploadingData.gr_js)) {
            MThreadTool.allTaskExecutor.execute(new AbRunnable("http://api.example:8091/hgzappserver.asmx/app_SaveGrJobIntention", mHandler, false,

                    CommonClass.gson.toJson(uploadingData)));
        } else {
            NrToast.showToast(this, "请填写完整", 1000);
        }


    }


    class uploadingData {
        //gr_userid	个人userid
        //gr_yxzw	意向职位(字符串代码)
        //gr_yxzn	意向职能(字符串代码)
        //gr_qwnx	期望年薪
        //gr_mqnx	目前年薪
        //gr_yxqzqy	意向求职区域(字符串代码)
        //gr_qzzt	求职状态
        //gr_dgtime	到岗时间

        //gr_gjz	关键字
        //gr_js	求职自我评价

        public String gr_userid, gr_yxzw, gr_yxzn,

                gr_qwnx, gr_mqnx, gr_yxqzqy, gr_qzzt,

                gr_dgtime, gr_gjz, gr_js;


    }
}
