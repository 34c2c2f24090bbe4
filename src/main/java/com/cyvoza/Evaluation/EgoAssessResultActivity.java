/*
 * Shows one assessment result. The record id arrives as the "fig" extra and is sent with the user
 * id to a server method on a background executor; the reply comes back to a main-thread Handler
 * and is parsed into EgoAssessData. The ten groups nl1 to nl10 of its first data entry are copied
 * into chidatas in order, and setData inflates one numbered block per group into UI. The progress
 * bar shown before the request is then swapped for the content. The title button opens
 * EgoAssessListActivity.
 */
package com.cyvoza.Evaluation;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @explain  : 自我评估结果显示界面
 */
public class EgoAssessResultActivity extends BaseActivity {

    private TextView systemScore,egoScore,modTview,textView,textView2;//系统评分,自我评分,列表项文字,序号,标题
    /**
     * These, with textView, textView2 and modTview, are reassigned on every inflate, so they hold
     * only the last row built.
     */
    private LinearLayout UI,progressbar,ok,inflate,layout,layout2;//UI,进度条
    private EgoAssessData egoAssessData;//解析系统评估结果
    /**
     * Index i holds group nl(i+1); setData numbers blocks from this index, so the order of the
     * adds sets the on-screen numbering.
     */
    private List<List<EgoAssessData.chidata.chidata1>> chidatas=new ArrayList<>();//保存每条评估信息，方便于界面填充

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ego_assess_result);
        initViews();
        initData();
        setClick();
    }

    private void setClick() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record list without finishing this screen, so Back returns to this
                // result.
                startActivity(CommonClass.intent.setClass(EgoAssessResultActivity.this,EgoAssessListActivity.class));
            }
        });
    }

    /*
     * 访问后台服务获取数据
     */
    private void initData() {
        Handler hanler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ServerMessage.ServerHint(msg,EgoAssessResultActivity.this))
                {
                    egoAssessData= CommonClass.gson.fromJson((String) msg.obj,EgoAssessData.class);

                    //由于数据特殊性，把相同标题的信息全部存放在同一个数组中，然后在界面显示在同一个区域之中
                    chidatas.add(egoAssessData.data.get(0).nl1);
                    chidatas.add(egoAssessData.data.get(0).nl2);
                    chidatas.add(egoAssessData.data.get(0).nl3);
                    chidatas.add(egoAssessData.data.get(0).nl4);
                    chidatas.add(egoAssessData.data.get(0).nl5);
                    chidatas.add(egoAssessData.data.get(0).nl6);
                    chidatas.add(egoAssessData.data.get(0).nl7);
                    chidatas.add(egoAssessData.data.get(0).nl8);
                    chidatas.add(egoAssessData.data.get(0).nl9);
                    chidatas.add(egoAssessData.data.get(0).nl10);

                    // setData runs before closeProgressbar so UI is already filled when it becomes
                    // visible.
                    setData();
                    closeProgressbar();//关闭进度条，显示数据
                }
            }
        };
        // Hides UI until the reply arrives; if ServerHint rejects the reply, closeProgressbar is
        // never called and the bar stays.
        showProgressbar();//显示进度条
        //参数准备
        List<NameValuePair> valuePairs=new ArrayList<>();
        // GetIntent reads the "fig" extra, the AutoId put there by the list screens.
        valuePairs.add(new BasicNameValuePair("AutoId",GetIntent()));
        valuePairs.add(new BasicNameValuePair("gr_userid",JudgeLogin.getUserId(this)));

        //开启线程请求数据
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://server.example:8091/appserver.asmx/app_GetZWPGJGInfo", hanler, false, StringProcess.getJsonObject(valuePairs)));

    }

    /*
     * 界面填充
     */
    private void setData() {
        for (int i=0;i<chidatas.size();i++)
        {
            layout= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_evaluation_result_shwo,null);
            textView= (TextView) layout.findViewById(R.id.module_evaluation_nuber_txt);
            textView.setText(String.valueOf(i+1));
            textView2= (TextView) layout.findViewById(R.id.module_evaluation_title_txt);
            // The block title comes from the group's first entry, so each group needs at least one
            // entry; a group of three entries gives one title and three rows.
            textView2.setText(chidatas.get(i).get(0).CodeName);
            layout2= (LinearLayout) layout.findViewById(R.id.module_evaluation_Info_lin);
            for (int t=0;t<chidatas.get(i).size();t++)
            {
                // Title and unit are passed empty, so the row text is CodeDesc alone or, on the
                // isNULL(title) branch, "" + "\t:\t" + CodeDesc.
                setViewStr(layout2, "", chidatas.get(i).get(t).CodeDesc, "");
            }
            UI.addView(layout);
        }
        // Both totals are read from the first entry of nl, so nl must not be empty.
        systemScore.setText(egoAssessData.data.get(0).nl.get(0).pg_systotalcords);
        egoScore.setText(egoAssessData.data.get(0).nl.get(0).pg_selftotalcords);
    }

    /*
     * 列表布局填充数据
     */
    private void setViewStr(LinearLayout viewGroup, String title, String value, String Unit) {
        // A row is added only when isNULL(value) returns true; otherwise nothing is inflated for
        // this entry.
        if (CommonClass.limitEditIn.isNULL(value)) {
            inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_site_item2, null);
            modTview = (TextView) inflate.findViewById(R.id.Site_item2);
            modTview.setTextSize(15);
            if (CommonClass.limitEditIn.isNULL(title)) {
                modTview.setText(title + "\t:\t" + value + Unit);
            } else {
                modTview.setText(value + Unit);
            }
            viewGroup.addView(inflate);
            viewGroup.setGravity(Gravity.FILL_VERTICAL);
        }
    }

    /*
     * 获取记录id
     */
    private String GetIntent()
    {
        return getIntent().getStringExtra("fig");
    }


    @Override
    public void initViews() {
        // Picks the third CommonTitle argument from the "tag" extra: INVISIBLE when isNULL returns
        // true, VISIBLE otherwise.
        if (CommonClass.limitEditIn.isNULL(getIntent().getStringExtra("tag"))) {
            new CommonTitle(this, "评估结果", View.INVISIBLE);
        } else {
            new CommonTitle(this, "评估结果", View.VISIBLE);
        }
        ((TextView) findViewById(R.id.common_title_ok_name_txt)).setText("查看更多");
        // setClick attaches the listener to ok, so it must run after this lookup.
        ok = (LinearLayout) findViewById(R.id.common_title_ok_lin);
        progressbar = (LinearLayout) findViewById(R.id.module_progressbar_lin);
        UI = (LinearLayout) findViewById(R.id.EgoAssessResultActivity_UI_lin);
        systemScore = (TextView) findViewById(R.id.EgoAssessResultActivity_systemScore_txt);
        egoScore = (TextView) findViewById(R.id.EgoAssessResultActivity_egoScore_lin);
    }

    //显示进度条
    private void showProgressbar() {
        UI.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
    }

    //关闭进度条
    private void closeProgressbar() {
        UI.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks "tag" on the shared CommonClass.intent so a later start through that intent does
        // not carry the list screens' value.
        CommonClass.intent.putExtra("tag", "");
    }

    /*
     * 评估详细内容解析
     */
    class EgoAssessData{
        /**
         * Gson target for the reply. The first entry of data holds the total-score list nl and the
         * groups nl1 to nl10, and each element carries CodeName, CodeDesc and the two score
         * strings.
         */
        public List<chidata> data=new ArrayList<>();

        public class chidata{
            public List<chidata1> nl=new ArrayList<>();
            public List<chidata1> nl1=new ArrayList<>();
            public List<chidata1> nl2=new ArrayList<>();
            public List<chidata1> nl3=new ArrayList<>();
            public List<chidata1> nl4=new ArrayList<>();
            public List<chidata1> nl5=new ArrayList<>();
            public List<chidata1> nl6=new ArrayList<>();
            public List<chidata1> nl7=new ArrayList<>();
            public List<chidata1> nl8=new ArrayList<>();
            public List<chidata1> nl9=new ArrayList<>();
            public List<chidata1> nl10=new ArrayList<>();

            public class chidata1{
                public String CodeDesc;
                public String CodeName;
                public String pg_selftotalcords;
                public String pg_systotalcords;
            }
        }
    }
}
