/*
 * Second resume step: takes the bean built on the first screen and adds main and desired industry,
 * main and desired function, job-search state and desired city, then submits the whole bean.
 * Industry, function and city come from other activities started for result with request code 1
 * and a "fig" extra. onActivityResult tells the replies apart by resultCode and stores both a code
 * field and a display "_c" field. Job state comes from a list dialog. "Submit" requires all six
 * code fields, then toHttp posts the bean as JSON on a background executor, and the reply handler
 * opens MainActivity on success. "Back" reopens InitInfoActivity with the current bean.
 */
package com.cyvoza.Resume;

import BeanData.InitInfoBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.MainActivity;
import com.cyvoza.haogongzuo.R;
import com.cyvoza.job.FunctionActivity;
import com.cyvoza.job.IndustryActivity;
import com.cyvoza.job.SiteActivity;

public class NextInfoActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * 提交
	 */
	private LinearLayout submit;
	/**
	 * 返回
	 */
	private TextView back;
	
	private FrameLayout UI;
	
	/**
	 * 主行业
	 */
	private LinearLayout industryL;
	/**
	 * 主职能
	 */
	private LinearLayout functionL;
	/**
	 * 期望行业
	 */
	private LinearLayout WantIndustryL;
	/**
	 * 期望职能
	 */
	private LinearLayout WantfunctionL;
	/**
	 * 求职状态
	 */
	private LinearLayout getJobStateL;
	/**
	 * 期望城市
	 */
	private LinearLayout WantSiteL;
	
	/**
	 * 主行业
	 */
	private TextView industryT;
	/**
	 * 主职能
	 */
	private TextView functionT;
	/**
	 * 期望行业
	 */
	private TextView WantIndustryT;
	/**
	 * 期望职能
	 */
	private TextView WantfunctionT;
	/**
	 * 求职状态
	 */
	private TextView getJobStateT;
	/**
	 * 期望城市
	 */
	private TextView WantSiteT;
	
	/**
	 * 保存上一个页面的数据
	 */
	private InitInfoBean initInfoBean;
	
	/**
	 * Created in initViews, shown by toHttp and dismissed by the reply handler whether or not the
	 * server reports success.
	 */
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_next_info);
		// initViews runs before initData because setData writes into the views found there.
		initViews();
		initData();
		setClick();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		String data = getIntent().getStringExtra("initInfoBean");
		// This screen relies on being opened with the extra; without it initInfoBean stays null.
		if (data!=null)
		{
			initInfoBean = CommonClass.gson.fromJson(data, InitInfoBean.class);
			setData();
		}
	}

	
	/**
	 * 回显
	 */
	private void setData()
	{
		// Only display names are shown. The matching codes stay in the bean and are what
		// submission checks.
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_zy_c))
			industryT.setText(initInfoBean.gr_zy_c);
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_zw_c))
			functionT.setText(initInfoBean.gr_zw_c);
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_yxzw_c))
			WantIndustryT.setText(initInfoBean.gr_yxzw_c);
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_yxzn_c))
			WantfunctionT.setText(initInfoBean.gr_yxzn_c);
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_qzzt_c))
			getJobStateT.setText(initInfoBean.gr_qzzt_c);
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_yxqzqy_c))
			WantSiteT.setText(initInfoBean.gr_yxqzqy_c);
	}
	
	/**
	 * 设置监听
	 */
	private void setClick()
	{
		industryL.setOnClickListener(this);
		functionL.setOnClickListener(this);
		WantIndustryL.setOnClickListener(this);
		WantfunctionL.setOnClickListener(this);
		getJobStateL.setOnClickListener(this);
		WantSiteL.setOnClickListener(this);
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void initViews()
	{
		// The dialog is built once here and reused for every submission.
		progressDialog = new TimedelayDialog(this, "登录中...").EstablishDialog();
		
		new CommonTitle(this, "", View.VISIBLE);
		UI = (FrameLayout) findViewById(R.id.NextInfoActivity_UI_flt);
		submit = (LinearLayout) findViewById(R.id.common_title_ok_lin);
		back = (TextView) findViewById(R.id.common_title_back_txt);
		industryL = (LinearLayout) findViewById(R.id.NextInfoActivity_industry_lin);
		functionL = (LinearLayout) findViewById(R.id.NextInfoActivity_function_lin);
		WantIndustryL = (LinearLayout) findViewById(R.id.NextInfoActivity_WantIndustry_lin);
		WantfunctionL = (LinearLayout) findViewById(R.id.NextInfoActivity_Wantfunction_lin);
		getJobStateL = (LinearLayout) findViewById(R.id.NextInfoActivity_getJobState_lin);
		WantSiteL = (LinearLayout) findViewById(R.id.NextInfoActivity_WantSite_lin);
		
		industryT = (TextView) findViewById(R.id.NextInfoActivity_industry_txt);
		functionT = (TextView) findViewById(R.id.NextInfoActivity_function_txt);
		WantIndustryT = (TextView) findViewById(R.id.NextInfoActivity_WantIndustry_txt);
		WantfunctionT = (TextView) findViewById(R.id.NextInfoActivity_Wantfunction_txt);
		getJobStateT = (TextView) findViewById(R.id.NextInfoActivity_getJobState_txt);
		WantSiteT = (TextView) findViewById(R.id.NextInfoActivity_WantSite_txt);
	}
	

	@Override
	public void onClick(View arg0)
	{
		OwnListDialog ownListDialog;
		switch (arg0.getId())
		{
		case R.id.NextInfoActivity_industry_lin://主行业
			// The "fig" extra marks main (1) versus desired (2). onActivityResult expects
			// resultCode 0 for the main industry reply and 2 for the desired one.
			CommonClass.intent.setClass(this, IndustryActivity.class);
			CommonClass.intent.putExtra("fig", 1);
			startActivityForResult(CommonClass.intent, 1);
			break;
		case R.id.NextInfoActivity_function_lin:
			// onActivityResult expects resultCode 1 for this main-function reply and 3 for the
			// desired-function reply below.
			CommonClass.intent.setClass(this, FunctionActivity.class);
			CommonClass.intent.putExtra("fig", 1);
			startActivityForResult(CommonClass.intent, 1);
			break;
		case R.id.NextInfoActivity_WantIndustry_lin://期望行业
			CommonClass.intent.setClass(this, IndustryActivity.class);
			CommonClass.intent.putExtra("fig", 2);
			startActivityForResult(CommonClass.intent, 1);
			break;
		case R.id.NextInfoActivity_Wantfunction_lin:
			CommonClass.intent.setClass(this, FunctionActivity.class);
			CommonClass.intent.putExtra("fig", 2);
			startActivityForResult(CommonClass.intent, 1);
			break;
		case R.id.NextInfoActivity_getJobState_lin://求职状态
			ownListDialog = new OwnListDialog(this, UI, new AResource().getJobstate);
			ownListDialog.setDosth(new OwnListDialog.dosth()
			{
				
				@Override
				public void execute(String data, String position)
				{
					getJobStateT.setText(data);
					// The code is the position plus one, e.g. "2" becomes "3". The label is set
					// directly here rather than through setData.
					initInfoBean.gr_qzzt = String.valueOf(Integer.valueOf(position)+1);
					initInfoBean.gr_qzzt_c = data;
				}
			});
			break;
		case R.id.NextInfoActivity_WantSite_lin://期望城市
			// Replies from this picker are read under resultCode 4.
			CommonClass.intent.setClass(this, SiteActivity.class);
			CommonClass.intent.putExtra("fig", 2);
			startActivityForResult(CommonClass.intent, 1);
			break;
		case R.id.common_title_back_txt:
			CommonClass.intent.setClass(this, InitInfoActivity.class);
			// The bean carries both pages' fields, so the first screen restores its values and
			// this screen's choices come back on the next "next". This activity is not finished.
			String data_Bean = CommonClass.gson.toJson(initInfoBean);
			CommonClass.intent.putExtra("initInfoBean", data_Bean);
			startActivity(CommonClass.intent);
			break;
		case R.id.common_title_ok_lin:
			// Only the code fields are checked, not the display names. Any missing one gives the
			// same toast, and toHttp runs only when all six pass.
			if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_zy))
			{
				if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_zw))
				{
					if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_yxzw))
					{
						if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_yxzn))
						{
							if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_qzzt))
							{
								if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_yxqzqy))
								{
									toHttp();
								}else
									NrToast.showToast(this, "请填写完整", 2000);
							}else
								NrToast.showToast(this, "请填写完整", 2000);
						}else
							NrToast.showToast(this, "请填写完整", 2000);
					}else
						NrToast.showToast(this, "请填写完整", 2000);
				}else
					NrToast.showToast(this, "请填写完整", 2000);
			}else
				NrToast.showToast(this, "请填写完整", 2000);
			break;
		}
	}
	
	/**
	 * 注册
	 */
	private void toHttp()
	{
		// The handler is created on the UI thread, so handleMessage runs there. ServerHint judges
		// the reply; on success MainActivity opens and this screen finishes.
		Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg, NextInfoActivity.this))
				{
					startActivity(CommonClass.intent.setClass(NextInfoActivity.this, MainActivity.class));
					finish();
				}
				progressDialog.dismiss();
			}
		};
		progressDialog.show();
		// The user id is filled in just before serializing, so the posted JSON carries the current
		// login.
		initInfoBean.gr_userid = JudgeLogin.getUserId(this);
		// The request runs on the shared executor, off the UI thread, with the bean JSON as its
		// payload; its result reaches the handler above.
		MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.jobserver.example:8091/hgzappserver.asmx/app_SaveGrregBaseinfo", handler, false, CommonClass.gson.toJson(initInfoBean)));	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every picker launch uses request code 1. A null data intent, as on a cancel with no
		// reply, changes nothing.
		if (requestCode==1)
		{
			if (data!=null)
			{
				String name,num;
				// resultCode picks the field: 0 main industry, 1 main function, 2 desired
				// industry, 3 desired function, 4 desired city. Other values are ignored.
				switch (resultCode)
				{
				case 0:
					name = data.getStringExtra("industryName");
					num  = data.getStringExtra("industryCode");
					industryT.setText(name);
					initInfoBean.gr_zy = num;
					initInfoBean.gr_zy_c = name;
					break;
				case 1:
					name = data.getStringExtra("functionName");
					num  = data.getStringExtra("functionCode");
					functionT.setText(name);
					initInfoBean.gr_zw = num;
					initInfoBean.gr_zw_c = name;
					break;
				case 2:
					// Desired industry uses the same extras as the main industry but fills the
					// gr_yxzw fields.
					name = data.getStringExtra("industryName");
					num  = data.getStringExtra("industryCode");
					WantIndustryT.setText(name);
					initInfoBean.gr_yxzw = num;
					initInfoBean.gr_yxzw_c = name;

					break;
				case 3:
					name = data.getStringExtra("functionName");
					num  = data.getStringExtra("functionCode");
					WantfunctionT.setText(name);
					initInfoBean.gr_yxzn = num;
					initInfoBean.gr_yxzn_c = name;
					break;
				case 4:
					name = data.getStringExtra("SiteName");
					num  = data.getStringExtra("SiteCode");
					WantSiteT.setText(name);
					initInfoBean.gr_yxqzqy = num;
					initInfoBean.gr_yxqzqy_c = name;
					break;
				}
			}
		}
	}
}
