/*
 * Collects free-text feedback and posts it, with the user id, to the feedback endpoint. The submit
 * row checks the text with limitEditIn.isNULL, and only when that returns true does toHttp show
 * the progress dialog and queue a DelayedRunnable on the shared executor. Its Handler closes the
 * dialog and, on a reply ServerHint accepts, shows a thank-you toast and closes the screen.
 */
package com.cyvoza.me;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.wj.HttpTools.DelayedRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/***********
 * 意见反馈
 * 
 */
public class GoodIdeaActivity extends BaseActivity {
	private EditText Idea;//意见编辑框
	private LinearLayout submit;//发送按钮
	/**
	 * Captured at click time, so toHttp sends the text exactly as it was when the user submitted.
	 */
	private String IdeaSre;//意见字符串
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_idea);
		initViews();
	}

	@Override
	public void initViews() {
		// Built once and reused for every submit.
		progressDialog=new TimedelayDialog(this, "提交中...").EstablishDialog();
		new CommonTitle(this, "意见反馈", View.VISIBLE);
		Idea = (EditText) findViewById(R.id.GoodIdeaActivity_Idea_edt);
		submit = (LinearLayout) findViewById(R.id.common_title_ok_lin);
		submit.setOnClickListener(new View.OnClickListener() {//提交的时候检查意见窗口，是否为空，为空则不能提交
			
			@Override
			public void onClick(View v) {
				IdeaSre = Idea.getText().toString();
				if (CommonClass.limitEditIn.isNULL(IdeaSre)) {
					toHttp();
				} else {
					NrToast.showToast(GoodIdeaActivity.this, "请填写您的意见", 1000);
				}
			}
		});
	}
	/**
	 * 发送意见请求
	 */
	private void toHttp() {
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// Dismissed before the reply is checked, so the dialog also closes when ServerHint
				// rejects the reply, and the user can submit again.
				progressDialog.dismiss();
				if(ServerMessage.ServerHint(msg, GoodIdeaActivity.this)){
					NrToast.showToast(GoodIdeaActivity.this, "您的意见我们已收到，我们会尽快处理，谢谢。", 1000);
					finish();
				}
			};
		};
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin
				.getUserId(this)));
		valuePairs.add(new BasicNameValuePair("gr_opinion", IdeaSre));
		progressDialog.show();
		// The body is the two pairs packed by StringProcess.getJsonObject; handler and 1100L are
		// handed to DelayedRunnable unchanged.
		MThreadTool.allTaskExecutor.execute(new DelayedRunnable(
				"http://www.jobs.example:8091/hgzappserver.asmx/app_Save_GrOpinion",
				StringProcess.getJsonObject(valuePairs), handler,1100L));
	}
}
