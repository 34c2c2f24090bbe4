/*
 * Lists a user's past test records. initData sends the logged-in user id to a server method on a
 * background executor, and the reply reaches a Handler created on the main thread. Once
 * ServerMessage.ServerHint accepts it, the JSON becomes evaluationList and feeds EvalListAdpter.
 * Tapping a row opens EvaluationResultActivity for that record.
 */
package com.cyvoza.Evaluation;

import BaseAdapter.EvalListAdpter;

import BeanData.EvaluationList;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EvaluatingListActivity extends BaseActivity {

    private ListView show;//评估结果显示
    /**
     * Null until the reply is parsed; rows exist only after that, so the click handler can read
     * it.
     */
    private EvaluationList evaluationList;//评估结果的解析

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluating_list);
        initViews();
        initData();
    }

    /*
     *  线程请求数据初始化
     */
    private void initData() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ServerMessage.ServerHint(msg, EvaluatingListActivity.this)) {
                    evaluationList = CommonClass.gson.fromJson((String) msg.obj, EvaluationList.class);
                    // Unlike the self-assessment list, nothing is copied into gr_cpsj here; the
                    // parsed data goes to the adapter as received.
                    show.setAdapter(new EvalListAdpter(EvaluatingListActivity.this, evaluationList));
                }
            }
        };

        //参数准备并开启线程请求数据.
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(this)));
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://server.example:8091/appserver.asmx/app_GetZXCPInfo", handler, false, StringProcess.getJsonObject(valuePairs)));

    }

    @Override
    public void initViews() {
        new CommonTitle(this, "测评记录", View.INVISIBLE);
        show = (ListView) findViewById(R.id.EvaluatingListActivity_shwo_list);
        show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonClass.intent.setClass(EvaluatingListActivity.this, EvaluationResultActivity.class);
                // position indexes data directly, so the adapter's rows are taken to follow data
                // order.
                CommonClass.intent.putExtra("fig", evaluationList.data.get(position).AutoId);
                // The shared intent keeps these extras after the call; among the shown screens,
                // only EgoAssessResultActivity's onDestroy blanks "tag".
                CommonClass.intent.putExtra("tag", "隐藏更多");
                startActivity(CommonClass.intent);
            }
        });
    }
}
