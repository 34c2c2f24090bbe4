/*
 * Shows the results of an online evaluation. On creation it binds the views, then posts the record
 * id from the launching intent's "fig" extra and the logged-in user id to a remote service on a
 * background executor. The reply comes back through a Handler. If ServerMessage.ServerHint accepts
 * it, the JSON is parsed into EvaluatingResult and each item becomes one inflated row. A progress
 * panel replaces the scroll view until the reply is handled, and on destroy the shared
 * CommonClass.intent has its "fig" and "tag" extras blanked.
 */
package com.cyvoza.Evaluation;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

public class EvaluationResultActivity extends BaseActivity {

    private ScrollView UI;
    private LinearLayout ok;
    private TextView ok_name;
    private LinearLayout progressbar;
    /**
     * Parsed reply; it stays null until an accepted message arrives, and setData reads it only
     * after that.
     */
    private EvaluatingResult evaluatingResult;
    private LinearLayout shwo;//填显示数据的布局
    private LinearLayout modLin;
    private TextView modText;//公共的显示
    private TextView moTinfo;//公共的结果

    private TextView gsURL;//公司网址


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_result);
        // initViews must run first, because showProgressbar and setData use views that it binds.
        initViews();
        initData();
    }


    private void initData() {
        // The Handler is created on the main thread inside onCreate, so handleMessage can touch
        // views directly.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(ServerMessage.ServerHint(msg,EvaluationResultActivity.this)){
                    // When ServerHint accepts the message, msg.obj is taken to be the JSON string
                    // of the reply.
                    evaluatingResult = CommonClass.gson.fromJson((String) msg.obj,EvaluatingResult.class);
                    setData();
                }
                // This runs whether or not the reply was accepted, so the scroll view comes back
                // even when nothing was added to it.
                closeProgressbar();
            }
        };
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("AutoId",GetIntent()));
        valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(this)));
        showProgressbar();
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.service-host.example:8091/hgzappserver.asmx/app_GetZXCPJGInfo", handler, false, StringProcess.getJsonObject(valuePairs)));
    }

    private void setData() {
        // Adds one row per item in server order; an empty data list leaves the container empty.
        for(int x=0;x<evaluatingResult.data.size();x++) {
            modLin = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_evaluation_result, null);
            modText = (TextView) modLin.findViewById(R.id.module_evaluating_resultTitle_txt);
            moTinfo = (TextView) modLin.findViewById(R.id.module_evaluating_resultInfo_txt);
            // The item name gets a tab-colon-tab suffix, so "X" shows as "X\t:\t" beside its
            // result.
            modText.setText(evaluatingResult.data.get(x).cpxm+"\t:\t");
            moTinfo.setText(evaluatingResult.data.get(x).cpjg);
            shwo.addView(modLin);
        }
    }

    private String GetIntent() {
        return getIntent().getStringExtra("fig");
    }

    @Override
    public void initViews() {
        // A null or empty "tag" extra passes INVISIBLE to CommonTitle; any other value passes
        // VISIBLE.
        if(CommonClass.limitEditIn.isNULL(getIntent().getStringExtra("tag"))){
            new CommonTitle(this,"测评结果",View.INVISIBLE);
        }else {
            new CommonTitle(this, "测评结果", View.VISIBLE);
        }
        ok_name = (TextView) findViewById(R.id.common_title_ok_name_txt);
        ok = (LinearLayout) findViewById(R.id.common_title_ok_lin);
        ok_name.setText("查看更多");
        progressbar = (LinearLayout) findViewById(R.id.module_progressbar_lin);
        UI = (ScrollView) findViewById(R.id.EvaluationResultActivity_UI_Scl);
        shwo = (LinearLayout) findViewById(R.id.EvaluationResultActivity_result_shwo_lin);
        gsURL = (TextView) findViewById(R.id.EvaluationResultActivity_gsURL_txt);
        // setFlags replaces every paint flag with the underline flag alone.
        gsURL.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        gsURL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://www.service-host.example");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the shared CommonClass.intent, so any extras still set on it go with this
                // launch.
                startActivity(CommonClass.intent.setClass(EvaluationResultActivity.this,EvaluatingListActivity.class));
            }
        });
    }
    private void showProgressbar(){
        UI.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
    }
    private void closeProgressbar(){
        UI.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks the extras rather than removing them, so later screens launched through the
        // shared intent read empty strings.
        CommonClass.intent.putExtra("fig","");
        CommonClass.intent.putExtra("tag","");
    }
    /**
     * Gson target for the reply; the field names cpxm and cpjg must match the JSON keys.
     */
    class EvaluatingResult{
        public List<EvaluatingResult.chidata> data = new ArrayList<>();
        public class  chidata{
            public String cpxm;
            public String cpjg;
        }
    }

}
