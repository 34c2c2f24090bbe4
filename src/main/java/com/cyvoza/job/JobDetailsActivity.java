/*
 * Shows one job posting. It reads the job id from the launching intent and posts it to the server
 * on a background executor. A main-thread Handler parses the reply into jobDetailsBean and then
 * fills the fixed views and inflates rows for welfare, boss info, style, abilities and unwanted
 * traits. The click handlers for the company link, the collect button and the apply button all
 * read that bean, so they depend on the load having finished. Collecting and applying first check
 * the login state. Applying checks the resume completeness first and then submits, while
 * collecting toggles Mcollect against the server.
 */
package com.cyvoza.job;

import BeanData.JobDetailsBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.HttpTools.DelayedRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.OwnView.FlowLayout;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.LogInActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves the three views that setClick registers and tells them apart by view id.
 */
public class JobDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ScrollView UI;
    private TextView JobName;
    private TextView qyName;
    private ImageView qyLogo;
    private TextView money;
    private TextView jobfbrq;
    private TextView gzTime;
    private TextView JobSite;
    private TextView Educationbg;
    private TextView ZPnumber;
    private FlowLayout jobWelfare;
    private TextView JobClaim;
    private LinearLayout QyHome;
    private TextView Person;
    private TextView phone;
    private TextView email;
    private TextView site;
    private LinearLayout bossInfoTitle;
    private LinearLayout bossInfoGroup;
    private LinearLayout bossyjmsTitle;
    private TextView bossyjms;
    private LinearLayout bossStyleTitle;
    private LinearLayout bossStyle;
    private LinearLayout WantTitle;
    private LinearLayout Want;
    private LinearLayout NotWantTitle;
    private FlowLayout NotWant;
    private LinearLayout progressbar;
    /**
     * showBossInfo adds one for each of its four rows that it hides, and the section title is
     * hidden only when all four are hidden. Nothing resets the count, so it holds only if
     * showBossInfo runs once per activity.
     */
    private int isBossInfoShow=0;//被隐藏的老板信息条数
    /**
     * This stays null until the first successful response. Every data.get(0) read in the click
     * handlers and in isCollect depends on it, which is why onResume checks it.
     */
    private JobDetailsBean jobDetailsBean;//接收回来的json数据
    /**
     * The apply flow and the collect flow share this dialog and change its message each time. The
     * handler that ends each flow dismisses it.
     */
    private ProgressDialog progressDialog;

    private ImageView collect;
    /**
     * The field starts at 0 until isCollect gets an answer. toCollect treats 0 the same as 2, so a
     * first click sends a collect request.
     */
    private int Mcollect;//是否被收藏，1：被收藏，2：未被收藏
    private ImageView apply;//申请职位
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_details);
        // initViews must run before initData, because toHttp calls showProgressbar, which uses the
        // UI and progressbar fields that initViews looks up.
        initViews();
        initData();
        setClick();
    }

    /**
     * 设置相应的回调函数
     */
    private void setClick() {
        // The Firm extra defaults to true. When a caller passes false, the company row is hidden
        // and never gets a listener, and Firm is set back to true on the shared
        // CommonClass.intent, which onClick reuses for its own launches.
        if(getIntent().getBooleanExtra("Firm",true)){
            QyHome.setOnClickListener(this);
        }else {
            QyHome.setVisibility(View.GONE);
            CommonClass.intent.putExtra("Firm", true);
        }

        collect.setOnClickListener(this);
        apply.setOnClickListener(this);
    }

    /**
     * 将数据设置到View上显示
     */
    private void setData(){

        // Every value is read from element 0, so the response must hold at least one data entry or
        // this throws.
        money.setText(jobDetailsBean.data.get(0).qy_zwnx_c);
        JobName.setText(jobDetailsBean.data.get(0).qy_zwmc);
        qyName.setText(jobDetailsBean.data.get(0).qy_name);
        jobfbrq.setText(jobDetailsBean.data.get(0).qy_fbrq);
        // A value of "0" shows the fresh-graduate text. Any other value, e.g. "3", becomes
        // "3年工作经验".
        if(!jobDetailsBean.data.get(0).qy_gznx.equals("0")){
            gzTime.setText(jobDetailsBean.data.get(0).qy_gznx+"年工作经验");
        }else{
            gzTime.setText("应届毕业生");
        }

        JobSite.setText(jobDetailsBean.data.get(0).qy_fbcs_c);
        Educationbg.setText(jobDetailsBean.data.get(0).qy_xlyq_c);
        ZPnumber.setText(jobDetailsBean.data.get(0).qy_zwlb_c);
        showWelfare();
        JobClaim.setText(jobDetailsBean.data.get(0).qy_rzyq_app.trim());
        Person.setText(jobDetailsBean.data.get(0).qy_lxr);
        phone.setText(jobDetailsBean.data.get(0).qy_lxdh);
        email.setText(jobDetailsBean.data.get(0).qy_email);
        site.setText(jobDetailsBean.data.get(0).qy_xxdz);
        showBossInfo();
        // The text is shown when isNULL returns true for the trimmed value. Otherwise the text and
        // its title are both hidden. The four leading tabs indent the first line.
        if(CommonClass.limitEditIn.isNULL(jobDetailsBean.data.get(0).qy_ssgzyjms.trim())){
            bossyjms.setText("\t\t\t\t"+jobDetailsBean.data.get(0).qy_ssgzyjms.trim());
        }else{
            bossyjms.setVisibility(View.GONE);
            bossyjmsTitle.setVisibility(View.GONE);
        }
        // These helpers only append inflated rows to their containers and never clear them, so a
        // second setData call would list every row twice.
        showBossStyle();
        showWant();
        shwoNotWant();

    }

    /**
     * 显示不要求的下属
     */
    private void shwoNotWant(){
        // The field is split on commas. For example, "a,b" gives two items. A value made only of
        // commas, such as ",,", splits to an empty array and hides the title. The title is also
        // hidden whenever isNULL returns false for the raw field.
        String[] notStr=jobDetailsBean.data.get(0).qy_pbxs_c.split(",");
        if(notStr.length==0||!CommonClass.limitEditIn.isNULL(jobDetailsBean.data.get(0).qy_pbxs_c)){
            System.out.println("执行了.......");
            NotWantTitle.setVisibility(View.GONE);
        }else {
            for(int i=0;i<notStr.length;i++){
                // Each item is inflated without a parent and added to the flow layout afterwards,
                // one view per split part.
                View view =LayoutInflater.from(this).inflate(R.layout.module_job_details_notwant_item,null);
                TextView textView= (TextView) view.findViewById(R.id.module_not_underling_item_txt);
                textView.setText(notStr[i]);
                NotWant.addView(view);
            }
        }
    }
    /**
     * 显示本老板所有的能力
     */
    private void showWant(){
        // capacityTitle fills CTitle. When it stays empty, the title is hidden and the loop below
        // adds nothing.
        List<String> CTitle=new ArrayList<>();
        capacityTitle(CTitle);
        if(CTitle.size()==0){
            WantTitle.setVisibility(View.GONE);
        }
        for(int i=0;i<CTitle.size();i++){
            View view=LayoutInflater.from(this).inflate(R.layout.module_bossstyle_title,null);
            TextView CapacityName= (TextView) view.findViewById(R.id.module_bossstyle_title_item_txt);
            StringBuffer buffer=new StringBuffer();
            buffer.append(CTitle.get(i).toString());
            // The last two characters of the name are dropped for the heading, so a five-character
            // name shows its first three. Any name shorter than two characters makes delete throw
            // a StringIndexOutOfBoundsException.
            buffer.delete(buffer.length()-2,buffer.length());
            CapacityName.setText(buffer.toString());
            Want.addView(view);

            //显示能力描述
            for(int t=0;t<jobDetailsBean.sdnl.size();t++){
                if(CTitle.get(i).equals(jobDetailsBean.sdnl.get(t).CodeName)){
                    View view1=LayoutInflater.from(this).inflate(R.layout.module_bossstyle_info,null);
                    TextView CapacityDescribe= (TextView) view1.findViewById(R.id.module_bossstyle_info_item_txt);
                    CapacityDescribe.setText(jobDetailsBean.sdnl.get(t).CodeDesc);
                    Want.addView(view1);
                }
            }
        }
    }

    /**
     * 判断属于哪种能力
     * @param CTitle 收集到的不重复的能力名称
     */
    private void capacityTitle(List<String> CTitle){
        // The first entry's name is added, along with each name that differs from the one before
        // it. Only adjacent repeats collapse: A,A,B,B gives [A,B], while A,B,A gives [A,B,A].
        for(int i=0;i<jobDetailsBean.sdnl.size();i++){
            // For i == 0 the name is compared with itself, so it always matches and the inner
            // branch adds it.
            if(jobDetailsBean.sdnl.get(i).CodeName.equals(i == 0 ? jobDetailsBean.sdnl.get(i).CodeName:jobDetailsBean.sdnl.get(i-1).CodeName)){
                if(i==0){
                    CTitle.add(jobDetailsBean.sdnl.get(i).CodeName);
                }
            }else {
                CTitle.add(jobDetailsBean.sdnl.get(i).CodeName);
            }
        }
    }
    /**
     * 显示老板公司风格
     */
    private void showBossStyle(){

        // The twelve flags and the twelve descriptions are paired by index, so both lists must
        // stay the same length and in the same order.
        List<String> SSstyle=new ArrayList<>();//各项风格是否选中
        List<String> SSstyle_c=new ArrayList<>();//各项风格的描述
        List<String> Strresult=new ArrayList<>();//选中的风格描述
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg1);
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg2);
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg3);
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg4);
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg5);
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg6);
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg7);
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg8);
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg9);
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg10);
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg11);
        SSstyle.add(jobDetailsBean.data.get(0).qy_ssfg12);

        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg1_c);
        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg2_c);
        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg3_c);
        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg4_c);
        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg5_c);
        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg6_c);
        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg7_c);
        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg8_c);
        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg9_c);
        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg10_c);
        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg11_c);
        SSstyle_c.add(jobDetailsBean.data.get(0).qy_ssfg12_c);
        for(int i=0;i<SSstyle.size();i++){
            // Only the exact string "true" selects a description. Any other value, including
            // "True", skips it.
            if(SSstyle.get(i).equals("true")){
                Strresult.add(SSstyle_c.get(i));
            }
        }
        System.out.println("SSstyle"+SSstyle.size());
        System.out.println("SSstyle_c"+SSstyle_c.size());
        System.out.println("Strresult"+Strresult.size());
        System.out.println(Strresult.toString());
        if(Strresult.size() !=0){
            for (int y=0;y<Strresult.size();y++){
                // Each selected description is split on the full-width colon, e.g. "X：Y" gives the
                // heading X and the text Y. The description must contain that colon, or ss[1]
                // throws an ArrayIndexOutOfBoundsException. Anything after a second colon is
                // dropped.
                String[] ss=Strresult.get(y).split("：");
                styleAddTitle(ss[0]);
                styleAddInfo(ss[1]);
            }
        }else {
            // When no flag is selected, only the title is hidden. The container then stays empty.
            bossStyleTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 老板风格的信息
     * @param s 风格描述
     */
    private void styleAddInfo(String s){
        // This uses the same item layout as the ability descriptions in showWant, so both sections
        // render alike.
        View view= LayoutInflater.from(this).inflate(R.layout.module_bossstyle_info,null);
        TextView textView= (TextView) view.findViewById(R.id.module_bossstyle_info_item_txt);
        textView.setText(s);
        bossStyle.addView(view);

    }

    /**
     * 老板风格的title
     * @param s 风格名称
     */
    private void styleAddTitle(String s){
        // This uses the same heading layout as showWant's ability names.
        View view= LayoutInflater.from(this).inflate(R.layout.module_bossstyle_title,null);
        TextView textView= (TextView) view.findViewById(R.id.module_bossstyle_title_item_txt);
        textView.setText(s);

        bossStyle.addView(view);
    }
    /**
     * 展示老板的详细信息
     */
    private void showBossInfo(){
        // Each child is cast to TextView and handled by its position, 0 to 3. The layout must hold
        // TextViews in that order, and any child past index 3 is left untouched.
        for(int i=0;i<bossInfoGroup.getChildCount();i++){
            TextView textView= (TextView) bossInfoGroup.getChildAt(i);

            switch (i){
                case 0:
                    /**
                     * 老板的基本信息显示
                     */

                    StringBuffer stringBuffer=new StringBuffer();
                    // Each present part is followed by a separator, so the text keeps a trailing
                    // one. Two parts give "A\t|\tB\t|\t". When no part passes, the buffer stays
                    // empty and the row is hidden.
                    if(CommonClass.limitEditIn.isNULL(jobDetailsBean.data.get(0).qy_ssxb_c)){
                        stringBuffer.append(jobDetailsBean.data.get(0).qy_ssxb_c+"\t|\t");
                    }
                    if(CommonClass.limitEditIn.isNULL(jobDetailsBean.data.get(0).qy_ssnld_c)){
                        stringBuffer.append(jobDetailsBean.data.get(0).qy_ssnld_c+"\t|\t");
                    }
                    if(CommonClass.limitEditIn.isNULL(jobDetailsBean.data.get(0).qy_sshyzk_c)){
                        stringBuffer.append(jobDetailsBean.data.get(0).qy_sshyzk_c+"\t|\t");
                    }
                    if(CommonClass.limitEditIn.isNULL(jobDetailsBean.data.get(0).qy_sssyzk_c)){
                        stringBuffer.append(jobDetailsBean.data.get(0).qy_sssyzk_c+"\t|\t");
                    }
                    if(CommonClass.limitEditIn.isNULL(stringBuffer.toString())){
                       textView.setText(stringBuffer.toString());
                    }else{
                        isBossInfoShow++;
                        textView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    /**
                     * 岗位工作月数
                     */
                    if(jobDetailsBean.data.get(0).qy_ssgwgzys.equals("0.00")
                            ||jobDetailsBean.data.get(0).qy_ssgwgzys.equals("0")){
                        isBossInfoShow++;
                        textView.setVisibility(View.GONE);
                    }else {
                        // Only the integer part before the dot is kept. "12.50" gives
                        // "岗位工作月数:\t12月". Only "0" and "0.00" hide the row, so "0.5" would show
                        // "0月".
                        String[] split=jobDetailsBean.data.get(0).qy_ssgwgzys.split("\\.");
                        textView.setText("岗位工作月数:\t"+split[0]+"月");
                    }
                    break;
                case 2:
                    /**
                     * 公司工作月数
                     */
                    if(jobDetailsBean.data.get(0).qy_ssgsgzys.equals("0.00")
                            ||jobDetailsBean.data.get(0).qy_ssgsgzys.equals("0")){
                        isBossInfoShow++;
                        textView.setVisibility(View.GONE);
                    }else {
                        // This follows the same rule as the position months: "0" and "0.00" hide
                        // the row, and other values keep the part before the dot.
                        String[] split=jobDetailsBean.data.get(0).qy_ssgsgzys.split("\\.");
                        textView.setText("公司工作月数:\t"+split[0]+"月");
                    }
                    break;
                case 3:
                    /**
                     * 籍贯
                     */
                    if (CommonClass.limitEditIn.isNULL(jobDetailsBean.data.get(0).qy_ssjg_c)) {
                        textView.setText("籍贯:\t\t" + jobDetailsBean.data.get(0).qy_ssjg_c);
                    }else{
                        isBossInfoShow++;
                        textView.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        /**
         * 如果老板的所有信息都不存在，就将title隐藏
         */
        if(isBossInfoShow==4){
            bossInfoTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 显示福利待遇
     */
    private void showWelfare() {
        // An empty field splits to [""], which still adds one blank chip. Trailing commas add
        // nothing, because split drops trailing empty parts.
        String[] split=jobDetailsBean.data.get(0).qy_zwfl_c.split(",");
        for (int i=0;i<split.length;i++){
            View view= LayoutInflater.from(this).inflate(R.layout.module_job_details_jobwelfare_item,null);
            TextView textView= (TextView) view.findViewById(R.id.module_jobwelfare_item_txt);
            textView.setText(split[i]);
            jobWelfare.addView(view);
        }
    }

    /**
     * 初始化转换数据
     */
    private void initData() {
        // The job id from the intent is passed straight through. If the extra is missing, null is
        // sent as AutoId.
        toHttp(GetIntent());
    }

    /**
     * 向服务器请求求数据
     * @param AutoId 职位的标示
     */
    private void  toHttp(String AutoId){
        // This Handler has no Looper argument, so it binds to the main thread that calls toHttp.
        // handleMessage therefore runs on the UI thread, while AbRunnable performs the request on
        // the executor.
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ServerMessage.ServerHint(msg, JobDetailsActivity.this)) {
                    // The bean must be assigned before isCollect and setData, because both read
                    // data.get(0). When ServerHint returns false, the progress view stays up and
                    // nothing is filled.
                    jobDetailsBean= CommonClass.gson.fromJson((String) msg.obj,JobDetailsBean.class);
                    closeProgressbar();
                    isCollect();
                    setData();
                }
            }
        };
        List<NameValuePair> valuePairs=new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("AutoId",AutoId));

        // The whole scroll view is hidden here until the success branch above calls
        // closeProgressbar.
        showProgressbar();//打开进度条
        MThreadTool.allTaskExecutor.execute(new AbRunnable(
                "http://www.jobs.example:8091/hgzappserver.asmx/app_Getjobdetails",
                handler, false, StringProcess.getJsonObject(valuePairs)));
    }
    /**
     * 获取上个页面传递而来的标示
     * @return 职位的标示
     */
    private String GetIntent(){
        // This returns null when the launching intent carries no AutoId extra.
        return getIntent().getStringExtra("AutoId");
    }

    @Override
    public void initViews() {
        // This dialog is created once and reused by getDegree, toApply and toCollect, each of
        // which sets its own message before showing it.
        progressDialog =new TimedelayDialog(this,"").EstablishDialog();
        new CommonTitle(this, "职位详情", View.INVISIBLE);
        progressbar= (LinearLayout) findViewById(R.id.module_progressbar_lin);
        UI= (ScrollView) findViewById(R.id.JobDetailsActivity_UI_scl);
        JobName= (TextView) findViewById(R.id.JobDetailsActivity_JobName_txt);
        qyName= (TextView) findViewById(R.id.JobDetailsActivity_qy_Name_txt);
        money= (TextView) findViewById(R.id.JobDetailsActivity_money_txt);
        jobfbrq= (TextView) findViewById(R.id.JobDetailsActivity_fbrq_txt);
        gzTime= (TextView) findViewById(R.id.JobDetailsActivity_gzTime_txt);
        JobSite= (TextView) findViewById(R.id.JobDetailsActivity_JobSite_txt);
        Educationbg= (TextView) findViewById(R.id.JobDetailsActivity_Education_bg_txt);
        ZPnumber= (TextView) findViewById(R.id.JobDetailsActivity_ZPnumber_txt);
        jobWelfare= (FlowLayout) findViewById(R.id.JobDetailsActivity_jobWelfare_flw);
        QyHome= (LinearLayout) findViewById(R.id.JobDetailsActivity_QyHome_lin);
        JobClaim= (TextView) findViewById(R.id.JobDetailsActivity_JobClaim_txt);
        Person= (TextView) findViewById(R.id.JobDetailsActivity_Person_txt);
        phone= (TextView) findViewById(R.id.JobDetailsActivity_phone_txt);
        email= (TextView) findViewById(R.id.JobDetailsActivity_email_txt);
        site= (TextView) findViewById(R.id.JobDetailsActivity_site_txt);
        bossInfoTitle= (LinearLayout) findViewById(R.id.JobDetailsActivity_bossInfoTitle_lin);
        bossInfoGroup= (LinearLayout) findViewById(R.id.JobDetailsActivity_bossInfo_lin);
        bossyjmsTitle= (LinearLayout) findViewById(R.id.JobDetailsActivity_bossyjms_Lin);
        bossyjms= (TextView) findViewById(R.id.JobDetailsActivity_bossyjms_txt);
        bossStyleTitle= (LinearLayout) findViewById(R.id.JobDetailsActivity_bossStyleTitle_lin);
        bossStyle= (LinearLayout) findViewById(R.id.JobDetailsActivity_bossStyle_lin);
        WantTitle= (LinearLayout) findViewById(R.id.JobDetailsActivity_WantTitle_lin);
        Want= (LinearLayout) findViewById(R.id.JobDetailsActivity_Want_lin);
        NotWantTitle= (LinearLayout) findViewById(R.id.JobDetailsActivity_NotWantTitle_lin);
        NotWant= (FlowLayout) findViewById(R.id.JobDetailsActivity_NotWant_flw);
        collect= (ImageView) findViewById(R.id.JobDetailsActivity_collect_img);
        apply= (ImageView) findViewById(R.id.JobDetailsActivity_apply_img);
    }

    /**
     * 开启progressBar
     */
    private void showProgressbar(){
        // Hiding the whole ScrollView keeps every detail view out of sight while the request runs.
        UI.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
    }
    private void closeProgressbar(){
        UI.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.JobDetailsActivity_QyHome_lin:
                CommonClass.intent.setClass(this,FirmDetailsActivity.class);
                // This reads the loaded bean, so it needs a finished load. The company's qy_userid
                // rides on the shared intent.
                CommonClass.intent.putExtra("qy_userid",jobDetailsBean.data.get(0).qy_userid);
                startActivity(CommonClass.intent);
                break;
            case R.id.JobDetailsActivity_collect_img:
                // A user who is not logged in is sent to LogInActivity with fig set to 1, and the
                // collect is not retried afterwards. onResume refreshes the icon once they return
                // logged in.
                if (!JudgeLogin.ifLgoin(this)){
                    CommonClass.intent.setClass(JobDetailsActivity.this, LogInActivity.class);
                    CommonClass.intent.putExtra("fig",1);
                    startActivity(CommonClass.intent);
                }else {
                    toCollect();
                }
                break;
            case R.id.JobDetailsActivity_apply_img:
                // Apply uses the same login check. Only a logged-in user reaches getDegree.
                if (!JudgeLogin.ifLgoin(this)){
                    CommonClass.intent.setClass(JobDetailsActivity.this, LogInActivity.class);
                    CommonClass.intent.putExtra("fig",1);
                    startActivity(CommonClass.intent);
                }else {
                    getDegree();
                }
                break;
        }
    }

    /**
     * 获取求职者简历完整度
     */
    public void getDegree(){
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ServerMessage.ServerHint(msg, JobDetailsActivity.this)) {
                    try {
                        JSONObject jsonObject=new JSONObject((String)msg.obj);
                        String Degree=jsonObject.getString("data");
                        // The data value is parsed as an integer. "60" or above continues to
                        // toApply and keeps the dialog open, while "59" dismisses it and shows the
                        // toast.
                        if(Integer.valueOf(Degree)>=60){
                            toApply();
                        }else {
                            progressDialog.dismiss();
                            NrToast.showToast(JobDetailsActivity.this,"您的简历完整度不足，请先补充信息",1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply without a readable data string ends the flow here, with no
                        // message shown.
                        progressDialog.dismiss();
                    }
                }else {
                    progressDialog.dismiss();
                }
            }
        };
        // The dialog is shown before the request and stays up through toApply, whose handler
        // dismisses it.
        progressDialog.setMessage("正在为您投递简历...");
        progressDialog.show();
        List<NameValuePair> valuePairs=new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(this)));
        MThreadTool.allTaskExecutor.execute(new AbRunnable(
                "http://www.jobs.example:8091/hgzappserver.asmx/app_getresumeschedule",
                handler, false,StringProcess.getJsonObject(valuePairs)));
    }

    /**
     * 投递简历
     */
    private void toApply(){
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ServerMessage.ServerHint(msg, JobDetailsActivity.this)) {
                    try {
                        JSONObject jsonObject=new JSONObject((String)msg.obj);
                        NrToast.showToast(JobDetailsActivity.this,jsonObject.getString("message"),1200);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed whatever the outcome, which closes the flow that
                // getDegree opened.
                progressDialog.dismiss();
            }
        };

        List<NameValuePair> valuePairs=new ArrayList<>();
        // The job's qy_zpzwid from the loaded bean is sent as AutoId, not the id from the intent.
        valuePairs.add(new BasicNameValuePair("AutoId",jobDetailsBean.data.get(0).qy_zpzwid));
        valuePairs.add(new BasicNameValuePair("gr_userid",JudgeLogin.getUserId(this)));
        MThreadTool.allTaskExecutor.execute(new AbRunnable(
                "http://www.jobs.example:8091/hgzappserver.asmx/app_SendMailUseGmail",
                handler, false, StringProcess.getJsonObject(valuePairs)));
    }

    /**
     * 点击收藏
     */
    private void toCollect(){
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed before the result is checked, so it also closes when the
                // server reports a failure.
                progressDialog.dismiss();
                if (ServerMessage.ServerHint(msg, JobDetailsActivity.this)) {
                    // Mcollect and the icon flip only on success, so a failed request leaves the
                    // previous state shown.
                    if(Mcollect==1){
                        NrToast.showToast(JobDetailsActivity.this,"取消收藏成功",2000);
                        Mcollect=2;
                        setCollectState(Mcollect);
                    }else {
                        Mcollect=1;
                        setCollectState(Mcollect);
                        NrToast.showToast(JobDetailsActivity.this, "收藏成功", 2000);
                    }
                }
            }
        };

        List<NameValuePair> valuePairs=new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("qy_zwid",jobDetailsBean.data.get(0).qy_zpzwid));//招聘职位autoid
        valuePairs.add(new BasicNameValuePair("gr_userid",JudgeLogin.getUserId(this)));//个人userid
        // The request asks for the opposite of the current state. A value of 1 sends 2, and 2 or
        // the initial 0 sends 1.
        if(Mcollect==1){
            progressDialog.setMessage("取消收藏中...");
            progressDialog.show();
            valuePairs.add(new BasicNameValuePair("sczt",String.valueOf(2)));//收藏状态1=收藏 2=取消收藏
        }else {
            progressDialog.setMessage("收藏中...");
            progressDialog.show();
            valuePairs.add(new BasicNameValuePair("sczt",String.valueOf(1)));//收藏状态1=收藏 2=取消收藏
        }

        // Unlike the other requests, this one uses DelayedRunnable, which takes the body before
        // the handler plus a 900L argument.
        MThreadTool.allTaskExecutor.execute(new DelayedRunnable("http://www.jobs.example:8091/hgzappserver.asmx/insert_zwinfo",
                StringProcess.getJsonObject(valuePairs),handler,900L));
    }

    /**
     * 是否收藏
     */
    public void isCollect(){

        // A user who is not logged in gets no request, so the icon keeps its layout default and
        // Mcollect keeps its value.
        if(JudgeLogin.ifLgoin(this)){

            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (ServerMessage.ServerHint(msg, JobDetailsActivity.this)) {
                        try {
                            JSONObject jsonObject=new JSONObject((String)msg.obj);
                            // The data string is parsed into Mcollect. setCollectState treats 1 as
                            // collected and any other value as not collected.
                            Mcollect=Integer.valueOf(jsonObject.getString("data"));
                            setCollectState(Mcollect);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            List<NameValuePair> valuePairs=new ArrayList<>();
            valuePairs.add(new BasicNameValuePair("qy_zwid",jobDetailsBean.data.get(0).qy_zpzwid));
            valuePairs.add(new BasicNameValuePair("gr_userid",JudgeLogin.getUserId(this)));
            MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.jobs.example:8091/hgzappserver.asmx/get_thiszwisflag",
                    handler, false, StringProcess.getJsonObject(valuePairs)));
        }
    }

    /**
     * 收藏状态
     * @param collectState 1：被收藏，其他：未被收藏
     */
    private void setCollectState(int collectState) {
        // A value of 1 picks the collected icon. Any other value, including 0, picks the plain
        // one.
        if(collectState==1){
            collect.setImageResource(R.mipmap.job_details_collect_i);
        }else {
            collect.setImageResource(R.mipmap.job_details_collect);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, while the bean is still null, and the null
        // check skips isCollect then. Later resumes, such as a return from the login screen,
        // refresh the collect icon.
        if(JudgeLogin.ifLgoin(this)&&jobDetailsBean!=null) {
            isCollect();
        }
    }
}
