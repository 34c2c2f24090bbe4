/*
 * First resume step: collects name, gender, phone, email, birthday and start-of-work date into an
 * InitInfoBean. The bean can arrive as JSON under the "initInfoBean" extra, and NextInfoActivity
 * sends it back that way, so values from both screens survive going back and forth. Typed fields
 * are copied into the bean by getData, picker results are written straight into it, and setData
 * redraws the views from it. "Next" validates the bean and passes it on as JSON under the same
 * key. "Back" opens LogInActivity and resets the cached user_id.
 */
package com.cyvoza.Resume;

import BeanData.InitInfoBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.OwnDataPicker;
import CommonTool.OwnListDialog;

import Resource.AResource;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wj.MCommClass.NrToast;
import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.LogInActivity;
import com.cyvoza.haogongzuo.R;

public class InitInfoActivity extends BaseActivity implements View.OnClickListener
{
	private TextView next;
	/**
	 * Parent container that the gender list dialog and the date pickers are attached to.
	 */
	private FrameLayout UI;
	/**
	 * 姓名
	 */
	private EditText name;
	/**
	 * 性别
	 */
	private LinearLayout genderView;
	/**
	 * 电话
	 */
	private EditText phone;
	/**
	 * 邮箱
	 */
	private EditText email;
	/**
	 * 生日
	 */
	private LinearLayout birthdayView;
	/**
	 * 参加工作时间
	 */
	private LinearLayout jobtimeView;
	/**
	 * 性别
	 */
	private TextView genderv;
	/**
	 * 生日
	 */
	private TextView birthdayV;
	/**
	 * 参加工作时间
	 */
	private TextView jobtimeV;
	
	/**
	 * 日期选择
	 */
	private OwnDataPicker ownDataPicker;
	/**
	 * gson包装
	 */
	private InitInfoBean initInfoBean;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init_info);
		// Order matters: setData, reached from initData, writes into views that initViews looks
		// up, and setClick needs those views too.
		initViews();
		initData();
		setClick();
	}
	
	private void initData()
	{
		String data = getIntent().getStringExtra("initInfoBean");
		if (data!=null)
		{
			// The parsed bean may also hold second-page fields, which stay in it and go forward
			// again on "next".
			initInfoBean = CommonClass.gson.fromJson(data, InitInfoBean.class);
			setData();
		}else
			initInfoBean = new InitInfoBean();
	}
	/**
	 * 回显
	 */
	private void setData()
	{
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_name))
			name.setText(initInfoBean.gr_name);
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_mobile))
			phone.setText(initInfoBean.gr_mobile);
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_email))
			email.setText(initInfoBean.gr_email);
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_xb))
		{
			// The gender list stores its position plus one, so index 0 gives "1" and shows 男; any
			// other accepted value shows 女.
			if (initInfoBean.gr_xb.equals("1"))
				genderv.setText("男");
			else
				genderv.setText("女");
		}
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_sr))
			birthdayV.setText(initInfoBean.gr_sr);
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_cjgzsj))
			jobtimeV.setText(initInfoBean.gr_cjgzsj);
	}
	
	/**
	 * 设置监听
	 */
	private void setClick()
	{
		genderView.setOnClickListener(this);
		birthdayView.setOnClickListener(this);
		jobtimeView.setOnClickListener(this);
		next.setOnClickListener(this);
		findViewById(R.id.common_title_back_txt).setOnClickListener(this);
	}
	
	@Override
	public void initViews()
	{
		new CommonTitle(this, "", View.VISIBLE);
		next = (TextView) findViewById(R.id.common_title_ok_name_txt);
		next.setText("下一步");
		UI = (FrameLayout) findViewById(R.id.InitInfoActivity_UI_flt);
		name = (EditText) findViewById(R.id.InitInfoActivity_name_edt);
		genderView = (LinearLayout) findViewById(R.id.InitInfoActivity_gender_lin);
		phone = (EditText) findViewById(R.id.InitInfoActivity_phone_edt);
		// The phone is prefilled from the cached "phone" preference; initData runs afterwards and
		// replaces it when the incoming bean has a mobile that passes isNULL.
		phone.setText(shareprifaceUtil.getSharePrifaceUtil(this).getString("phone"));
		email = (EditText) findViewById(R.id.InitInfoActivity_email_edt);
		birthdayView = (LinearLayout) findViewById(R.id.InitInfoActivity_birthday_lin);
		jobtimeView = (LinearLayout) findViewById(R.id.InitInfoActivity_jobtime_lin);
		genderv = (TextView) findViewById(R.id.InitInfoActivity_gender_txt);
		birthdayV = (TextView) findViewById(R.id.InitInfoActivity_birthday_txt);
		jobtimeV = (TextView) findViewById(R.id.InitInfoActivity_jobtime_txt);
		
		// The hint toast depends only on the "fig" extra passing isNULL; without the extra,
		// nothing is shown.
		String tip = getIntent().getStringExtra("fig");
		if (CommonClass.limitEditIn.isNULL(tip))
			NrToast.showToast(this, "请先填写基本资料", 2000);
	}

	@Override
	public void onClick(View arg0)
	{
		OwnListDialog ownListDialog;
		switch (arg0.getId())
		{
		case R.id.InitInfoActivity_gender_lin://性别
			ownListDialog = new OwnListDialog(this, UI, new AResource().genderD2);
			ownListDialog.setDosth(new OwnListDialog.dosth()
			{
				
				@Override
				public void execute(String data, String position)
				{
					// The position arrives as a string, so "0" becomes "1". A non-numeric position
					// would make Integer.valueOf throw.
					initInfoBean.gr_xb = String.valueOf(Integer.valueOf(position)+1);
					// getData runs before setData so that text typed into the edit fields is saved
					// first. Otherwise setData would overwrite it with older values from the bean.
					getData();
					setData();
				}
			});
			break;
		case R.id.InitInfoActivity_birthday_lin://生日
			ownDataPicker = new OwnDataPicker(this, UI);
			ownDataPicker.setBirthdayListener(new OwnDataPicker.OnBirthListener()
			{

				@Override
				public void onClick(String year, String month, String day)
				{
					// The parts are joined as they come, e.g. "1990", "5", "3" gives "1990-5-3";
					// no padding is added here.
					initInfoBean.gr_sr = year +"-"+ month +"-"+ day;
					getData();
					setData();
				}

				@Override
				public void onbClick(String info)
				{
				}
			});
			break;
		case R.id.InitInfoActivity_jobtime_lin://参加工作时间
			ownDataPicker = new OwnDataPicker(this, UI);
			ownDataPicker.setBirthdayListener(new OwnDataPicker.OnBirthListener()
			{

				@Override
				public void onClick(String year, String month, String day)
				{
					// Built the same way as the birthday, but stored as the start-of-work date.
					initInfoBean.gr_cjgzsj = year +"-"+ month +"-"+ day;
					getData();
					setData();
				}

				@Override
				public void onbClick(String info)
				{
				}
			});
			break;
		case R.id.common_title_ok_name_txt:
			// Copies the typed fields into the bean before checking, so limitData judges what is
			// on screen.
			getData();
			limitData();
			break;
		case R.id.common_title_back_txt://退出当前账号
			startActivity(CommonClass.intent.setClass(this, LogInActivity.class));
			// The login screen is started before the cached user id is set to 0, and this activity
			// stays on the stack.
			shareprifaceUtil.getSharePrifaceUtil(this).setCache("user_id", 0L);
			break;
		}
	}

	/**
	 * 限制数据
	 */
	private void limitData()
	{
		// In this code a true result from isNULL is the path that continues. All six fields must
		// pass it first, then name, mobile and email are format-checked in that order. The first
		// failure picks the toast, so an empty field always reports "请填写完整" before any format
		// error. Gender and both dates are only checked for presence.
		if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_name))
		{
			if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_xb))
			{
				if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_mobile))
				{
					if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_email))
					{
						if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_sr))
						{
							if (CommonClass.limitEditIn.isNULL(initInfoBean.gr_cjgzsj))
							{
								if (CommonClass.limitEditIn.isName(initInfoBean.gr_name))
								{
									if (CommonClass.limitEditIn.isMobileNO(initInfoBean.gr_mobile))
									{
										if (CommonClass.limitEditIn.isEmail(initInfoBean.gr_email))
										{
											String data = CommonClass.gson.toJson(initInfoBean);
											startActivity(CommonClass.intent.setClass(this, NextInfoActivity.class).putExtra("initInfoBean", data));
										}else
											NrToast.showToast(this, "邮箱不合法", 2000);
									}else
										NrToast.showToast(this, "手机号码不合法", 2000);
								}else
									NrToast.showToast(this, "名字不合法", 2000);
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
	}

	/**
	 * 获取数据
	 */
	public void getData()
	{
		 // Only the three text fields are copied; gender and dates are set by their pickers.
		 initInfoBean.gr_mobile= phone.getText().toString();
		 initInfoBean.gr_name = name.getText().toString();
		 initInfoBean.gr_email = email.getText().toString();
	}
}
