/*
 * Lets a user edit the basic personal details of a resume and save them to the server. The screen
 * is seeded from a PersonInfoBean passed in as JSON under the intent extra "fig". Those values are
 * shown in the views and also copied into an UploadingData object, which is what actually gets
 * submitted. List dialogs, date pickers and picker activities (reached through
 * startActivityForResult) each update both a label and the matching UploadingData field. Confirm
 * reads the typed fields, validates everything, and posts the object as JSON on a background
 * executor; a Handler then closes the screen if the server reports success.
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
 * 编辑个人信息界面
 *
 */
public class EditPersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView back;
    private LinearLayout gender, birthday, trait, jobtime, industry, Function, phone, emali, marriage
            , children, NowDwell, HomeWhere, ok;

    private FrameLayout UI;

    private TextView genderShow, birthdayShow, traitShow, jobtimeShow, industryShow, functionShow, phoneShow, emaliShow
            , marriageShow, childrenShwo, NowDwellShwo, HomeWhereShow;

    private EditText name;
    private EditText height;
    private EditText weight;

    /**
     * Parsed once in initData; every read goes through data.get(0), so the incoming JSON must hold
     * at least one entry in its data list.
     */
    private PersonInfoBean personInfoBean;

    //自定义列表dialog
    private OwnListDialog ownListDialog;

    private OwnDataPicker ownDataPicker;
    // 进度框
    private ProgressDialog progressDialog;

    /**
     * Holds the values that will be submitted, which are mostly server codes, while the Show
     * TextViews hold the readable names. Each picker callback writes both, so the two must be kept
     * in step when adding a field.
     */
    private UploadingData uploadingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initViews must find the views, and initData must parse the bean,
        // before showData can fill the one from the other; listeners are attached last, so no tap
        // can reach a callback before uploadingData exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_info);
        initViews();
        initData();
        showData();
        setclick();
    }

    /**
     * 从后台接收的信息显示
     */
    private void showData() {
        // Only the first entry of the bean is displayed. For coded fields the readable "_c"
        // variant is shown (for example gr_xb_c), while initData keeps the code form (gr_xb) for
        // upload.
        judgeNull(personInfoBean.data.get(0).gr_name, name);// 姓名
        judgeNull(personInfoBean.data.get(0).gr_xb_c, genderShow);// 性别
        judgeNull(personInfoBean.data.get(0).gr_sr, birthdayShow);// 生日
        judgeNull(personInfoBean.data.get(0).gr_gwystz_c, traitShow);// 公务员性格特质
        judgeNull(personInfoBean.data.get(0).gr_cjgzsj, jobtimeShow);// 参加工作时间
        judgeNull(personInfoBean.data.get(0).gr_zy_c, industryShow);// 行业
        judgeNull(personInfoBean.data.get(0).gr_zw_c, functionShow);// 职能
        judgeNull(personInfoBean.data.get(0).gr_mobile, phoneShow);// 电话
        judgeNull(personInfoBean.data.get(0).gr_email, emaliShow);// 邮箱
        judgeNull(personInfoBean.data.get(0).gr_sg, height);// 身高
        judgeNull(personInfoBean.data.get(0).gr_tz, weight);// 体重
        judgeNull(personInfoBean.data.get(0).gr_hyzk_c, marriageShow);// 婚姻状况
        judgeNull(personInfoBean.data.get(0).gr_syzk_c, childrenShwo);// 生育状况
        judgeNull(personInfoBean.data.get(0).gr_xj_1_c, NowDwellShwo);// 现居
        judgeNull(personInfoBean.data.get(0).gr_hk_1_c, HomeWhereShow);// 户口
    }

    /**
     * 空值判断
     *
     * @param showData
     * @param view
     */
    private void judgeNull(String showData, View view) {
        // isNULL is used here as a has-value test, so a view is only written when the server sent
        // something and keeps its layout default otherwise; submit relies on the same meaning when
        // it negates it.
        if (CommonClass.limitEditIn.isNULL(showData))
            if (view instanceof TextView) {
                ((TextView) view).setText(showData);
            } else if (view instanceof EditText) {
                ((EditText) view).setText(showData);
            }
    }

    /**
     * 从上一个activity获得数据并保存在本地
     */
    private void initData() {
        // The extra is expected to be the JSON text of a PersonInfoBean, parsed with the shared
        // Gson instance.
        String mData = getIntent().getStringExtra("fig");
        personInfoBean = CommonClass.gson.fromJson(mData, PersonInfoBean.class);
        uploadingData = new UploadingData();
        // Name, height, weight and user id are deliberately not copied here; getValue reads them
        // from the screen at submit time. Phone and email are copied and never edited on this
        // screen, because their rows get no click listener.
        PersonInfoBean.chidata chidata = personInfoBean.data.get(0);
        uploadingData.gr_xb = chidata.gr_xb;// 性别
        uploadingData.gr_sr = chidata.gr_sr;// 生日
        uploadingData.gr_gwystz = chidata.gr_gwystz;// 公务员性格特质
        uploadingData.gr_cjgzsj = chidata.gr_cjgzsj;// 参加工作时间
        uploadingData.gr_zy = chidata.gr_zy;// 行业
        uploadingData.gr_zw = chidata.gr_zw;// 职能
        uploadingData.gr_mobile = chidata.gr_mobile;// 电话
        uploadingData.gr_email = chidata.gr_email;// 邮箱
        uploadingData.gr_hyzk = chidata.gr_hyzk;// 婚姻状况
        uploadingData.gr_syzk = chidata.gr_syzk;// 生育状况
        uploadingData.gr_xj_1 = chidata.gr_xj_1;// 现居
        uploadingData.gr_hk_1 = chidata.gr_hk_1;// 户口所在地
    }

    /**
     * 设置点击事件
     */
    private void setclick() {
        // phone and emali are absent from this list, so tapping those rows does nothing and their
        // values are submitted exactly as loaded.
        ok.setOnClickListener(this);
        gender.setOnClickListener(this);
        birthday.setOnClickListener(this);
        trait.setOnClickListener(this);
        jobtime.setOnClickListener(this);
        industry.setOnClickListener(this);
        Function.setOnClickListener(this);
        marriage.setOnClickListener(this);
        children.setOnClickListener(this);
        NowDwell.setOnClickListener(this);
        HomeWhere.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // The dialog is built once and reused: toHttp shows it and the Handler dismisses it.
        progressDialog = new TimedelayDialog(this, "保存中...").EstablishDialog();
        new CommonTitle(this, "我的简历", View.VISIBLE);
        // ok is looked up after CommonTitle is constructed, since it is the title bar's confirm
        // area rather than part of this screen's own rows.
        ok = (LinearLayout) findViewById(R.id.common_title_ok_lin);

        UI = (FrameLayout) findViewById(R.id.EditPersonInfoActivity_UI_frl);

        name = (EditText) findViewById(R.id.EditPersonInfoActivity_name_edt);
        gender = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_gender_lin);
        birthday = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_birthday_lin);
        trait = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_trait_lin);
        jobtime = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_jobtime_lin);
        industry = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_industry_lin);
        Function = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_Function_lin);
        phone = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_phone_lin);
        emali = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_emali_lin);
        height = (EditText) findViewById(R.id.EditPersonInfoActivity_height_edit);
        weight = (EditText) findViewById(R.id.EditPersonInfoActivity_weight_edit);
        marriage = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_marriage_lin);
        children = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_children_lin);
        NowDwell = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_NowDwell_lin);
        HomeWhere = (LinearLayout) findViewById(R.id.EditPersonInfoActivity_HomeWhere_lin);

        genderShow = (TextView) findViewById(R.id.EditPersonInfoActivity_gender_txt);
        birthdayShow = (TextView) findViewById(R.id.EditPersonInfoActivity_birthday_txt);
        traitShow = (TextView) findViewById(R.id.EditPersonInfoActivity_trait_txt);
        jobtimeShow = (TextView) findViewById(R.id.EditPersonInfoActivity_jobtime_txt);
        industryShow = (TextView) findViewById(R.id.EditPersonInfoActivity_industry_show_txt);
        functionShow = (TextView) findViewById(R.id.EditPersonInfoActivity_Function_show_txt);
        phoneShow = (TextView) findViewById(R.id.EditPersonInfoActivity_phone_show_txt);
        emaliShow = (TextView) findViewById(R.id.EditPersonInfoActivity_emali_show_txt);
        marriageShow = (TextView) findViewById(R.id.EditPersonInfoActivity_marriage_show_txt);
        childrenShwo = (TextView) findViewById(R.id.EditPersonInfoActivity_children_shwo_txt);
        NowDwellShwo = (TextView) findViewById(R.id.EditPersonInfoActivity_NowDwell_shwo_txt);
        HomeWhereShow = (TextView) findViewById(R.id.EditPersonInfoActivity_HomeWhere_show_txt);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 性别选择
            case R.id.EditPersonInfoActivity_gender_lin:
                // Each tap builds a fresh OwnListDialog over the UI frame from an AResource option
                // list. The callback receives the chosen text and its zero-based position as a
                // string.
                ownListDialog = new OwnListDialog(this, UI, new AResource().genderD2);
                ownListDialog.setDosth(new OwnListDialog.dosth() {

                    @Override
                    public void execute(String appendData, String subscript) {
                        //这个地方是根据服务器的逻辑来的,这个数据只用提交就好了
                        String appendData2 = String.valueOf(
                                Integer.valueOf(subscript) + 1//服务器是从一的一开始计算,而数组从零开始,所以提交时要加1
                        );
                        // For example, picking the first option gives subscript "0",
                        // Integer.valueOf("0") + 1 = 1, so "1" is stored as the code. The label
                        // shows the option text instead.
                        uploadingData.gr_xb = appendData2;
                        genderShow.setText(appendData);
                    }

                });
                break;

            // 出生日期选择
            case R.id.EditPersonInfoActivity_birthday_lin:
                // A new picker is created per tap. Only onClick carries a date, and the onbClick
                // callback is left empty.
                ownDataPicker = new OwnDataPicker(this, UI);
                ownDataPicker.setBirthdayListener(new OwnDataPicker.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {
                        // The stored and displayed strings are built the same way, so parts
                        // "1990", "05", "03" become "1990-05-03". Any zero padding comes from the
                        // picker, not from here.
                        uploadingData.gr_sr = year + "-" + month + "-" + day;
                        birthdayShow.setText(year + "-" + month + "-" + day);
                    }

                    @Override
                    public void onbClick(String show) {
                    }
                });
                break;

            //公务员性格特质选择
            case R.id.EditPersonInfoActivity_trait_lin:
                // Uses the same one-based code rule as gender, applied to the GWYStrait option
                // list.
                ownListDialog = new OwnListDialog(this, UI, new AResource().GWYStrait);
                ownListDialog.setDosth(new OwnListDialog.dosth() {

                    @Override
                    public void execute(String appendData, String subscript) {
                        String appendData2 = String.valueOf(
                                Integer.valueOf(subscript) + 1//服务器是从一的一开始计算,而数组从零开始,所以提交时要加1
                        );
                        uploadingData.gr_gwystz = appendData2;
                        traitShow.setText(appendData);
                    }
                });
                break;

            //参加工作时间选择
            case R.id.EditPersonInfoActivity_jobtime_lin:
                // Uses the same picker and string format as birthday, but writes gr_cjgzsj and the
                // job-time label instead.
                ownDataPicker = new OwnDataPicker(this, UI);
                ownDataPicker.setBirthdayListener(new OwnDataPicker.OnBirthListener() {

                    @Override
                    public void onClick(String year, String month, String day) {
                        uploadingData.gr_cjgzsj = year + "-" + month + "-" + day;
                        jobtimeShow.setText(year + "-" + month + "-" + day);
                    }

                    @Override
                    public void onbClick(String show) {//未填写
                    }
                });

                break;

            //行业选择
            case R.id.EditPersonInfoActivity_industry_lin:
                // CommonClass.intent is a single shared Intent reused for every launch here,
                // including the later setResult. Extras put on it stay until overwritten: "fig" is
                // set to 3 for industry, function and current residence, and to 4 for household
                // registration.
                CommonClass.intent.setClass(EditPersonInfoActivity.this, IndustryActivity.class);
                CommonClass.intent.putExtra("fig", 3);
                // Request code 1 is matched in onActivityResult to fill industryShow and gr_zy.
                // Codes 2 to 4 below follow the same pattern for their own fields.
                startActivityForResult(CommonClass.intent, 1);
                break;
            //职能选择
            case R.id.EditPersonInfoActivity_Function_lin:
                CommonClass.intent.setClass(EditPersonInfoActivity.this, FunctionActivity.class);
                CommonClass.intent.putExtra("fig", 3);
                startActivityForResult(CommonClass.intent, 2);
                break;

            //婚姻状况选择
            case R.id.EditPersonInfoActivity_marriage_lin:
                // Uses the same one-based code rule as gender: option position plus one becomes
                // gr_hyzk.
                ownListDialog = new OwnListDialog(this, UI, new AResource().marriageDate);
                ownListDialog.setDosth(new OwnListDialog.dosth() {

                    @Override
                    public void execute(String appendData, String subscript) {
                        String appendData2 = String.valueOf(
                                Integer.valueOf(subscript) + 1//服务器是从一的一开始计算,而数组从零开始,所以提交时要加1
                        );
                        uploadingData.gr_hyzk = appendData2;
                        marriageShow.setText(appendData);
                    }

                });
                break;
            //生育状态选择
            case R.id.EditPersonInfoActivity_children_lin:

                // The childrenDate2 list feeds gr_syzk, again with position plus one as the
                // submitted code.
                ownListDialog = new OwnListDialog(this, UI, new AResource().childrenDate2);
                ownListDialog.setDosth(new OwnListDialog.dosth() {

                    @Override
                    public void execute(String appendData, String subscript) {
                        String appendData2 = String.valueOf(
                                Integer.valueOf(subscript) + 1//服务器是从一的一开始计算,而数组从零开始,所以提交时要加1
                        );
                        uploadingData.gr_syzk = appendData2;
                        childrenShwo.setText(appendData);
                    }

                });
                break;

            //现居住地选择
            case R.id.EditPersonInfoActivity_NowDwell_lin:
                // Both location rows open SiteActivity and read the same result keys back. They
                // are told apart only by request code (3 or 4), which decides whether gr_xj_1 or
                // gr_hk_1 is written.
                CommonClass.intent.setClass(EditPersonInfoActivity.this, SiteActivity.class);
                CommonClass.intent.putExtra("fig", 3);
                startActivityForResult(CommonClass.intent, 3);
                break;
            //户口所在地选择
            case R.id.EditPersonInfoActivity_HomeWhere_lin:
                CommonClass.intent.setClass(EditPersonInfoActivity.this, SiteActivity.class);
                CommonClass.intent.putExtra("fig", 4);
                startActivityForResult(CommonClass.intent, 4);
                break;
            //确定(此处为提交)
            case R.id.common_title_ok_lin:
                // getValue must run first, because submit validates gr_name, gr_sg and gr_tz,
                // which are only filled from the EditTexts by getValue.
                getValue();
                submit();
                break;


            default:
                break;
        }
    }

    /**
     * 提交操作
     */
    private void submit() {
        //先判空
        if (!CommonClass.limitEditIn.isNULL(uploadingData.gr_name) || !CommonClass.limitEditIn.isNULL(uploadingData.gr_xb)
                || !CommonClass.limitEditIn.isNULL(uploadingData.gr_sr) || !CommonClass.limitEditIn.isNULL(uploadingData.gr_gwystz)
                || !CommonClass.limitEditIn.isNULL(uploadingData.gr_cjgzsj) || !CommonClass.limitEditIn.isNULL(uploadingData.gr_zy)
                || !CommonClass.limitEditIn.isNULL(uploadingData.gr_zw) || !CommonClass.limitEditIn.isNULL(uploadingData.gr_mobile)
                || !CommonClass.limitEditIn.isNULL(uploadingData.gr_email) || !CommonClass.limitEditIn.isNULL(uploadingData.gr_sg)
                || !CommonClass.limitEditIn.isNULL(uploadingData.gr_tz) || !CommonClass.limitEditIn.isNULL(uploadingData.gr_hyzk)
                || !CommonClass.limitEditIn.isNULL(uploadingData.gr_syzk) || !CommonClass.limitEditIn.isNULL(uploadingData.gr_xj_1)
                || !CommonClass.limitEditIn.isNULL(uploadingData.gr_hk_1)) {
            // Reached when any one of the fifteen fields lacks a value by isNULL's test, including
            // one left empty by the server and never re-picked. gr_userid is not part of this
            // check.
            NrToast.showToast(EditPersonInfoActivity.this, "请填写完整", 1000);
            return;
        } else {
            // Format checks run only once every field is present. The first failure shows a toast
            // and returns, so at most one message appears per tap.
            if (!CommonClass.limitEditIn.isName(uploadingData.gr_name)) {
                NrToast.showToast(EditPersonInfoActivity.this, "姓名不合法", 1000);
                return;
            }
            // 身高
            float perHeight = Float.valueOf(uploadingData.gr_sg);
//                反正小于300则合法
            if (300f <= perHeight) {
                // Height is refused only when it parses to 300 or more. For example, 175 passes
                // and 300 is refused. Weight below uses the same bound.
                NrToast.showToast(EditPersonInfoActivity.this, "身高不合法", 1000);
                return;
            }
            // 体重
            float perWeight = Float.valueOf(uploadingData.gr_tz);
//                反正小于300则合法
            if (300f <= perWeight) {
                NrToast.showToast(EditPersonInfoActivity.this, "体重不合法", 1000);
                return;
            }

        }

//经过两轮判断,说明没有问题,可以进行上传了
        toHttp();
    }

    /**
     * 联网获取数据,确认修改
     */
    private void toHttp() {
        // The Handler is created on the UI thread when confirm is tapped, so handleMessage runs
        // there and can touch views and finish the activity.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // ServerHint decides from the message whether the save succeeded. Only on true
                // does the screen toast, hand the shared intent back through setResult and close.
                if (ServerMessage.ServerHint(msg, EditPersonInfoActivity.this)) {
                    NrToast.showToast(EditPersonInfoActivity.this, "提交成功", 1000);
                    setResult(0, CommonClass.intent);// 返回相应值给上一个界面
                    finish();
                }
                // Runs whether or not the save succeeded, so a failed reply leaves the user on the
                // screen with the dialog hidden.
                progressDialog.dismiss();
            }
        };
        // The dialog is shown before the task is queued, so it is already visible whenever the
        // reply arrives.
        progressDialog.show();
        // The whole uploadingData is serialized with Gson, so its field names become the JSON
        // keys. The task runs on the shared MThreadTool executor and is given the handler above
        // for its reply.
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.appserver.example:8091/hgzappserver.asmx/app_SaveGrBaseinfo",
                handler, false, CommonClass.gson.toJson(uploadingData)));
    }

    /**
     * 获得输入框中的数值
     */
    public void getValue() {
        // Also sets the user id from JudgeLogin here, since initData never fills it.
        uploadingData.gr_userid = JudgeLogin.getUserId(this);
        uploadingData.gr_name = name.getText().toString();
        uploadingData.gr_sg = height.getText().toString();
        uploadingData.gr_tz = weight.getText().toString();

        // Prints the full payload, including phone and email, to standard output each time confirm
        // is tapped.
        System.out.println(CommonClass.gson.toJson(uploadingData));
    }


    /**
     * 解析其它返回值
     * 行业
     * 职能
     * 现居住地
     * 户籍所在地
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // resultCode is not inspected. Any returned Intent is applied, and a null one, such as
        // when the picker returns no data, leaves both label and code unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 行业返回数据处理
            case 1:
                if (data != null) {
                    industryShow.setText(data.getStringExtra("industryName"));
                    uploadingData.gr_zy = data.getStringExtra("industryCode");
                }
                break;
            // 职能返回数据处理
            case 2:
                if (data != null) {
                    functionShow.setText(data.getStringExtra("functionName"));
                    uploadingData.gr_zw = data.getStringExtra("functionCode");
                }
                break;
            // 现居住地返回数据处理
            case 3:
                if (data != null) {
                    NowDwellShwo.setText(data.getStringExtra("siteName"));
                    // The code key is "SiteCode" with a capital S, while the name key is
                    // "siteName"; both must match what SiteActivity puts.
                    uploadingData.gr_xj_1 = data.getStringExtra("SiteCode");
                }
                break;
            // 户籍所在地返回数据处理
            case 4:
                if (data != null) {
                    HomeWhereShow.setText(data.getStringExtra("siteName"));
                    uploadingData.gr_hk_1 = data.getStringExtra("SiteCode");
                }
                break;
        }

    }


    /**
     * The upload payload, sent as Gson JSON with one string per field. Chosen options hold
     * one-based codes and dates hold year-month-day text.
     */
    class UploadingData {

        /**
         * Filled from the bean in initData, then replaced by the gender dialog with the chosen
         * position plus one.
         */
        public String gr_xb;//2,性别

        public String gr_sr;//2,生日

        public String gr_gwystz;//2,公务员性格特质

        public String gr_cjgzsj;//2,参加工作时间

        /**
         * Holds the industry code returned by IndustryActivity under "industryCode", not the
         * displayed name.
         */
        public String gr_zy;//1,行业

        public String gr_zw;//1,职能

        public String gr_mobile;//1,手机号

        public String gr_email;//1,邮箱

        /**
         * Holds the raw height text read by getValue; submit parses it with Float.valueOf and
         * refuses 300 or more.
         */
        public String gr_sg;//1,身高

        public String gr_tz;//1,体重

        public String gr_hyzk;//2,婚姻状况

        public String gr_syzk;//2,生育状况

        /**
         * Holds the "SiteCode" returned for request code 3, the current-residence picker.
         */
        public String gr_xj_1;//2,现居

        public String gr_hk_1;//2,户口

        /**
         * Read from the name EditText in getValue and checked with isName before upload.
         */
        public String gr_name;

        public String gr_userid;

    }
}
