/*
 * Lets the user choose between an online evaluation and a self-assessment. Each choice posts the
 * user id to its own endpoint while a progress dialog is shown. The reply handler reads "AutoId"
 * and "success". When success is "true" it opens that test's intro screen; otherwise it opens the
 * matching result screen with AutoId passed as the "fig" extra. Both paths go through the shared
 * CommonClass.intent. The screen also registers itself with ActivityTaskManager and renders stored
 * HTML hint text in a WebView.
 */
package com.cyvoza.Evaluation;

import CommonTool.ActivityTaskManager;
import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.TimedelayDialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.MemoryReadWrite.MemoryReadWrite;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人才测评
 */
public class EvaluationSelectActivity extends BaseActivity {

    /**
     * Request parameters, filled once in onCreate and sent unchanged by both buttons.
     */
    private List<NameValuePair> valuePairs = new ArrayList<>();

    private LinearLayout onlineEvaluation;//在线测评
    private LinearLayout egoEvaluation;//自我评估
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_select);
        // The user id is read once at creation and goes out with every request made from this
        // screen.
        valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(this)));
        initViews();
        setClick();
    }

    private void setClick() {
        onlineEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Handler is made per tap on the main thread, so its callback can start
                // activities and dismiss the dialog.
                Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        System.out.println("在线测评"+msg.obj);
                        // A null obj is treated as a connection failure, and a retry toast is
                        // shown instead of opening any screen.
                        if(msg.obj!=null){
                            try {
                                JSONObject jsonObject = new JSONObject((String) msg.obj);
                                // getString throws JSONException when "AutoId" or "success" is
                                // missing; that is caught and logged, no screen opens, and the
                                // dialog is still dismissed below.
                                String autoId = jsonObject.getString("AutoId");
                                // Only the exact string "true" leads to the intro screen; any
                                // other value leads to the result screen for this AutoId.
                                if(jsonObject.getString("success").equals("true")){
                                    CommonClass.intent.setClass(EvaluationSelectActivity.this,EvaluationHihtActivity.class);
                                    startActivity(CommonClass.intent);
                                }else {
                                    CommonClass.intent.setClass(EvaluationSelectActivity.this,EvaluationResultActivity.class);
                                    // EvaluationResultActivity reads this extra as the AutoId of
                                    // the record it requests.
                                    CommonClass.intent.putExtra("fig",autoId);
                                    startActivity(CommonClass.intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            NrToast.showToast(EvaluationSelectActivity.this,"网络连接失败,请重试",1500);
                        }
                        // Placed after the try so the dialog closes on success, failure, parse
                        // error and null reply alike.
                        progressDialog.dismiss();
                    }
                };
                // Shown before the request starts and dismissed only in the handler.
                progressDialog.show();
                MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.service-host.example:8091/hgzappserver.asmx/app_GetGRZXCPQX",handler,false, StringProcess.getJsonObject(valuePairs)));
            }
        });
        egoEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler ahandler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        System.out.println("自我评估"+msg.obj);
                        if(msg.obj != null){
                            try {
                                JSONObject jsonObject = new  JSONObject((String) msg.obj);
                                 String  autoId =jsonObject.getString("AutoId");
                                // Same routing as the online branch, but it leads to the
                                // self-assessment intro or result screens.
                                if(jsonObject.getString("success").equals("true")){
                                    startActivity(CommonClass.intent.setClass(EvaluationSelectActivity.this,EgoAssessHihtActivity.class));
                                }else {
                                    CommonClass.intent.setClass(EvaluationSelectActivity.this,EgoAssessResultActivity.class);
                                    // The AutoId goes to EgoAssessResultActivity under the same
                                    // "fig" key.
                                    CommonClass.intent.putExtra("fig",autoId);
                                    startActivity(CommonClass.intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            NrToast.showToast(EvaluationSelectActivity.this,"网络连接失败,请重试",1500);
                        }
                        // Dismissed on every path of this handler, as in the online branch.
                        progressDialog.dismiss();
                    }
                };
                progressDialog.show();
                MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.service-host.example:8091/hgzappserver.asmx/app_GetGRZWCPQX",ahandler,false, StringProcess.getJsonObject(valuePairs)));
            }
        });
    }

    @Override
    public void initViews() {
        // The dialog must exist before any tap, and initViews runs before setClick in onCreate.
        progressDialog = new TimedelayDialog(this, "正在拉取权限信息...").EstablishDialog();
        // Registers this instance under its class name in the shared activity manager.
        ActivityTaskManager.getInstance().putActivity("EvaluationSelectActivity", this);
        new CommonTitle(this, "人才认证", View.INVISIBLE);
        onlineEvaluation = (LinearLayout) findViewById(R.id.EvaluationSelectActivity_onlineEvaluation_lin);
        egoEvaluation = (LinearLayout) findViewById(R.id.EvaluationSelectActivity_egoEvaluation_lin);
        WebView hiht = (WebView) findViewById(R.id.EvaluationSelectActivity_hiht_web);
        String selectHiht = MemoryReadWrite.GetResource(this, "evaluation_select_hiht");
        // Loaded with a null base URL as UTF-8 HTML, so the hint text must be self-contained
        // markup.
        hiht.loadDataWithBaseURL(null,selectHiht,"text/html","UTF-8",null);
    }
}
