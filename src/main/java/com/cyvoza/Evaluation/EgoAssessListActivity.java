/*
 * Lists a user's past self-assessment records. onCreate binds the views, then initData posts a
 * request with the logged-in user id to a background executor, and a Handler created on the main
 * thread receives the reply string. Once ServerMessage.ServerHint accepts the reply, the JSON is
 * parsed into evaluationList and shown through EvalListAdpter. Tapping a row opens
 * EgoAssessResultActivity with that record's AutoId.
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

/**
 * @explain  : 自我评估的评估记录界面
 */
public class EgoAssessListActivity extends BaseActivity {

    private ListView show;//评估结果显示
    /**
     * Stays null until the reply is parsed; rows can only be tapped after that, because the
     * adapter is set in the same step.
     */
    private EvaluationList evaluationList;//评估历史记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ego_assess_list);
        initViews();
        initData();
    }

    /*
     * 访问后台服务获取数据
     */
    private void initData() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                System.out.println(msg.obj);
                if (ServerMessage.ServerHint(msg, EgoAssessListActivity.this)) {//判断下服务是否关闭
                    evaluationList = CommonClass.gson.fromJson((String) msg.obj, EvaluationList.class);
                    // Copies pg_time into gr_cpsj for every entry, so the time sits in gr_cpsj,
                    // the field EvaluatingListActivity hands to the same EvalListAdpter without
                    // any copying.
                    for (int i=0;i<evaluationList.data.size();i++)//把存放评估时间的字段为统一
                    {
                        evaluationList.data.get(i).gr_cpsj=evaluationList.data.get(i).pg_time;
                    }
                    show.setAdapter(new EvalListAdpter(EgoAssessListActivity.this, evaluationList));
                }
            }
        };
        //参数准备
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(this)));

        //开启线程请求数据
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://server.example:8091/appserver.asmx/app_GetZWPGInfo", handler, false, StringProcess.getJsonObject(valuePairs)));

    }

    @Override
    public void initViews() {
        new CommonTitle(this, "评估记录", View.INVISIBLE);
        show = (ListView) findViewById(R.id.EvaluatingListActivity_shwo_list);
        show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonClass.intent.setClass(EgoAssessListActivity.this, EgoAssessResultActivity.class);
                CommonClass.intent.putExtra("fig", evaluationList.data.get(position).AutoId);
                // The "tag" extra decides which title branch EgoAssessResultActivity's initViews
                // takes, and that screen blanks it again in onDestroy.
                CommonClass.intent.putExtra("tag", "隐藏更多");
                startActivity(CommonClass.intent);
            }
        });
    }
}
