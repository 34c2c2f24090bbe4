/*
 * Edits one work-experience entry of a résumé and submits it. onCreate binds the views, then, when
 * the "fig" extra passes CommonClass.limitEditIn.isNULL, parses it into a PersonInfoBean and loads
 * the gzjl entry whose AutoId equals the "tag" extra into both the screen and uploadingData. Date
 * pickers, list dialogs and the IndustryActivity/FunctionActivity results each put a display text
 * into a TextView and a value into uploadingData. Saving reads the three text fields, checks the
 * required fields and posts uploadingData as JSON on a background executor, and a Handler finishes
 * the screen on the server's reply.
 */
package com.cyvoza.Resume;

import BeanData.PersonInfoBean;
import BeanData.PersonInfoBean.chidata5;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.OwnDataPicker;
import CommonTool.OwnListDialog;
import CommonTool.OwnListDialog.dosth;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import Resource.AResource;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * setClick registers this activity on all eight clickable rows, and onClick dispatches on the view
 * id.
 */
public class EditJobActivity extends BaseActivity implements OnClickListener{

	/**
	 * Parent layout handed to OwnDataPicker and OwnListDialog, which are built over it on each
	 * tap.
	 */
	private FrameLayout UI;//最外层
	//日期选择器和列表选择框
	private OwnDataPicker ownDataPicker;
	/**
	 * Replaced by a new instance every time a row that opens a list is tapped; only the latest one
	 * is kept in the field.
	 */
	private OwnListDialog ownListDialog;
	//Progress
	private ProgressDialog progressDialog;
	//按钮
	private LinearLayout ToJobTime,leaveJobTime,shieldMessage,gsIndustry,gsScale,gsNature,function,ok;
	//传递过来的Bean
	private PersonInfoBean personInfoBean;
	//传递到服务器的参数
	private uploadingData uploadingData;
	//公司名称，部门，工作描述
	private EditText gs,Section,more;
	//到岗时间，离岗时间，是否屏蔽公司信息，公司行业，公司规模，公司性质，职位
	private TextView ToJobTimeT,leaveJobTimeT,shieldMessageT,gsIndustryT,gsScaleT,gsNatureT
	,functionT;
	/**
	 * initViews must run before initData, since initData may call setViewData, which writes into
	 * the views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_job);
		initViews();
		initData();
		setClick();
	}
	/**
	 * uploadingData is created before the "fig" check, so a blank form still has an object for the
	 * pickers and toHttp to fill.
	 */
	private void initData() {
		uploadingData = new uploadingData();
		if (CommonClass.limitEditIn.isNULL(getIntent().getStringExtra("fig"))) {
			personInfoBean = CommonClass.gson.fromJson(getIntent().getStringExtra("fig"), PersonInfoBean.class);
			InitValuation();
		}
	}
	//预处理数据
	private void InitValuation() {
		// Scans every gzjl entry and loads each one whose AutoId matches "tag", so with duplicate
		// ids the last match wins; with no match the views and uploadingData stay empty.
		if (CommonClass.limitEditIn.isNULL(getIntent().getStringExtra("tag"))) {
			for (int i = 0; i < personInfoBean.gzjl.size(); i++) {
				if (personInfoBean.gzjl.get(i).AutoId.equals(getIntent().getStringExtra("tag"))) {
					chidata5 gzjl = personInfoBean.gzjl.get(i);
					setViewData(gzjl);
					Valuation(gzjl);
				}
			}
		}
		
	}
	//给传递的Bean赋值
	private void Valuation(chidata5 gzjl) {
		// Copies the stored values, not the _c display texts shown by setViewData, so an untouched
		// field is resubmitted with its original value; the description comes from
		// gr_gzjl_gzms_app.
		uploadingData.AutoId = gzjl.AutoId;
		uploadingData.gr_gzjl_sj1 = gzjl.gr_gzjl_sj1;
		uploadingData.gr_gzjl_sj2 = gzjl.gr_gzjl_sj2;
		uploadingData.gr_gzjl_sj3 = gzjl.gr_gzjl_sj3;
		uploadingData.gr_gzjl_sj4 = gzjl.gr_gzjl_sj4;
		uploadingData.gr_gzjl_gs = gzjl.gr_gzjl_gs;
		uploadingData.gr_gzjl_hy = gzjl.gr_gzjl_hy;
		uploadingData.gr_gzjl_sfpbgs = gzjl.gr_gzjl_sfpbgs;
		uploadingData.gr_gzjl_gsgm = gzjl.gr_gzjl_gsgm;
		uploadingData.gr_gzjl_gsxz = gzjl.gr_gzjl_gsxz;
		uploadingData.gr_gzjl_gsbm = gzjl.gr_gzjl_gsbm;
		uploadingData.gr_gzjl_zw = gzjl.gr_gzjl_zw;
		uploadingData.gr_gzjl_gzms = gzjl.gr_gzjl_gzms_app;
	}
	//设置视图的值
	private void setViewData(chidata5 gzjl) {
		// Each time row shows its two parts joined by a dash, e.g. "2015" and "3" become "2015-3";
		// a missing part appears as "null".
		ToJobTimeT.setText(gzjl.gr_gzjl_sj1+"-"+gzjl.gr_gzjl_sj2);
		leaveJobTimeT.setText(gzjl.gr_gzjl_sj3+"-"+gzjl.gr_gzjl_sj4);
		shieldMessageT.setText(gzjl.gr_gzjl_sfpbgs_c);
		gsIndustryT.setText(gzjl.gr_gzjl_hy_c);
		gsScaleT.setText(gzjl.gr_gzjl_gsgm_c);
		gsNatureT.setText(gzjl.gr_gzjl_gsxz_c);
		functionT.setText(gzjl.gr_gzjl_zw_c);
		gs.setText(gzjl.gr_gzjl_gs);
		Section.setText(gzjl.gr_gzjl_gsbm);
		more.setText(gzjl.gr_gzjl_gzms_app);
	}
	//设置监听
	private void setClick() {
		ToJobTime.setOnClickListener(this);
		leaveJobTime.setOnClickListener(this);
		shieldMessage.setOnClickListener(this);
		gsIndustry.setOnClickListener(this);
		gsScale.setOnClickListener(this);
		gsNature.setOnClickListener(this);
		function.setOnClickListener(this);
		ok.setOnClickListener(this);
	}
	@Override
	public void initViews() {
		//初始化Progress
		progressDialog = new TimedelayDialog(this, "保存中...").EstablishDialog();
		//初始化Title
		new CommonTitle(this, "工作经验", View.VISIBLE);
		//初始化保存按钮
		ok = (LinearLayout) findViewById(R.id.common_title_ok_lin);
		//初始化外层Fl
		UI = (FrameLayout) findViewById(R.id.EditJobActivity_UI_frl);
		//初始化七个按钮
		ToJobTime = (LinearLayout) findViewById(R.id.EditJobActivity_ToJobTime_lin);
		leaveJobTime = (LinearLayout) findViewById(R.id.EditJobActivity_leaveJobTime_lin);
		shieldMessage = (LinearLayout) findViewById(R.id.EditJobActivity_shieldMessage_lin);
		gsIndustry = (LinearLayout) findViewById(R.id.EditJobActivity_gsIndustry_lin);
		gsScale = (LinearLayout) findViewById(R.id.EditJobActivity_gsScale_lin);
		gsNature = (LinearLayout) findViewById(R.id.EditJobActivity_gsNature_lin);
		function = (LinearLayout) findViewById(R.id.EditJobActivity_function_lin);
		//初始化3个EdtView
		gs = (EditText) findViewById(R.id.EditJobActivity_gs_edt);
		Section = (EditText) findViewById(R.id.EditJobActivity_Section_edt);
		more = (EditText) findViewById(R.id.EditJobActivity_more_edt);
		//初始化7个TxtView
		ToJobTimeT = (TextView) findViewById(R.id.EditJobActivity_ToJobTime_txt);
		leaveJobTimeT = (TextView) findViewById(R.id.EditJobActivity_leaveJobTime_txt);
		shieldMessageT = (TextView) findViewById(R.id.EditJobActivity_shieldMessage_txt);
		gsIndustryT = (TextView) findViewById(R.id.EditJobActivity_gsIndustry_txt);
		gsScaleT = (TextView) findViewById(R.id.EditJobActivity_gsScale_txt);
		gsNatureT = (TextView) findViewById(R.id.EditJobActivity_gsNature_txt);
		functionT = (TextView) findViewById(R.id.EditJobActivity_function_txt);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//到岗时间
		case R.id.EditJobActivity_ToJobTime_lin:
			// The start-date listener keeps only year and month, drops the day, and ignores
			// onbClick.
			ownDataPicker = new OwnDataPicker(this, UI);
			ownDataPicker.setBirthdayListener(new OwnDataPicker.OnBirthListener() {
                @Override
                public void onClick(String year, String month, String day) {
               	 ToJobTimeT.setText(year+"-"+month);
               	uploadingData.gr_gzjl_sj1=year;
               	uploadingData.gr_gzjl_sj2=month;
                }
				@Override
				public void onbClick(String string) {
					
				}
            });
			break;
			//离岗时间
		case R.id.EditJobActivity_leaveJobTime_lin:
			// Unlike the start picker, this three-argument form's listener also handles onbClick,
			// whose single string is stored whole in sj3 with sj4 set to "".
			ownDataPicker = new OwnDataPicker(this, UI, true);
			ownDataPicker.setBirthdayListener(new OwnDataPicker.OnBirthListener() {
                @Override
                public void onClick(String year, String month, String day) {
               	 leaveJobTimeT.setText(year+"-"+month);
               	uploadingData.gr_gzjl_sj3=year;
               	uploadingData.gr_gzjl_sj4=month;
                }
				@Override
				public void onbClick(String string) {
					leaveJobTimeT.setText(string);
					uploadingData.gr_gzjl_sj3=string;
               	uploadingData.gr_gzjl_sj4="";
				}
            });
			break;
			//是否屏蔽公司信息
		case R.id.EditJobActivity_shieldMessage_lin:
			ownListDialog = new OwnListDialog(this, UI,new AResource().whether);
			ownListDialog.setDosth(new dosth() {					
				@Override
				public void execute(String nr, String tag) {
					// The chosen row's tag is shifted up by one before storing, so tag "0" is
					// saved as "1"; a non-numeric tag would throw NumberFormatException. The text
					// nr is only displayed.
					String str = String.valueOf(Integer.valueOf(tag)+1);
					shieldMessageT.setText(nr);
					uploadingData.gr_gzjl_sfpbgs = str;
				}
			});
			break;
			//公司性质
		case R.id.EditJobActivity_gsNature_lin:
			ownListDialog = new OwnListDialog(this, UI,new AResource().nature);
			ownListDialog.setDosth(new dosth() {					
				@Override
				public void execute(String nr, String tag) {
					// Same tag-plus-one rule as the shielding list.
					String str = String.valueOf(Integer.valueOf(tag)+1);
					gsNatureT.setText(nr);
					uploadingData.gr_gzjl_gsxz = str;
				}
			});
			break;
			//公司规模
		case R.id.EditJobActivity_gsScale_lin:
			ownListDialog = new OwnListDialog(this, UI,new AResource().Scale);
			ownListDialog.setDosth(new dosth() {					
				@Override
				public void execute(String nr, String tag) {
					// Same tag-plus-one rule as the shielding list.
					String str = String.valueOf(Integer.valueOf(tag)+1);
					gsScaleT.setText(nr);
					uploadingData.gr_gzjl_gsgm = str;
				}
			});
			break;
			//公司行业
		case R.id.EditJobActivity_gsIndustry_lin:
			// CommonClass.intent is a shared static Intent, so extras put on it by other screens
			// stay there; request code 1 is matched in onActivityResult.
			CommonClass.intent.setClass(this, IndustryActivity.class);
			CommonClass.intent.putExtra("fig", 5);
			startActivityForResult(CommonClass.intent, 1);
			break;
			//职位
		case R.id.EditJobActivity_function_lin:
			CommonClass.intent.setClass(this, FunctionActivity.class);
			CommonClass.intent.putExtra("fig", 5);
			// Request code 2 routes the reply to the function branch of onActivityResult.
			startActivityForResult(CommonClass.intent, 2);
			break;
			//保存按键
		case R.id.common_title_ok_lin:
			toHttp();
			break;
		}
	}
	//向服务器提交数据
	private void toHttp() {
		// Created on the UI thread during the click, so the reply sent by AbRunnable is handled
		// there and may close the dialog and finish the activity.
		Handler okHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only when ServerMessage.ServerHint accepts the reply is the dialog closed,
				// result 0 returned with the shared intent, and the activity finished.
				if (ServerMessage.ServerHint(msg, EditJobActivity.this)) {
					progressDialog.dismiss();
					NrToast.showToast(EditJobActivity.this, "提交成功", 1000);
					EditJobActivity.this.setResult(0, CommonClass.intent);
					finish();
				}
			}
		};
		//处理数据
		GetData();
		// GetData runs first so typed text overrides values copied by Valuation. Each listed field
		// must pass isNULL; gr_gzjl_sj4 is not in the list, so the single-string leave time that
		// blanks it is not rejected for that field.
		if (CommonClass.limitEditIn.isNULL(uploadingData.gr_gzjl_sj1) &&
				CommonClass.limitEditIn.isNULL(uploadingData.gr_gzjl_sj2)&&
				CommonClass.limitEditIn.isNULL(uploadingData.gr_gzjl_sj3)&&
				CommonClass.limitEditIn.isNULL(uploadingData.gr_gzjl_gs)&&
				CommonClass.limitEditIn.isNULL(uploadingData.gr_gzjl_hy)&&
				CommonClass.limitEditIn.isNULL(uploadingData.gr_gzjl_sfpbgs)&&
				CommonClass.limitEditIn.isNULL(uploadingData.gr_gzjl_gsgm)&&
				CommonClass.limitEditIn.isNULL(uploadingData.gr_gzjl_gsxz)&&
				CommonClass.limitEditIn.isNULL(uploadingData.gr_gzjl_gsbm)&&
				CommonClass.limitEditIn.isNULL(uploadingData.gr_gzjl_zw)&&
				CommonClass.limitEditIn.isNULL(uploadingData.gr_gzjl_gzms)) {
			progressDialog.show();
			// Branches on the "fig" extra again: when isNULL rejects it, the entry goes to the
			// save endpoint with the logged-in user id attached and no AutoId; otherwise, the case
			// where an existing entry was loaded, it goes to the edit endpoint with the AutoId
			// copied by Valuation.
			if (!CommonClass.limitEditIn.isNULL(getIntent().getStringExtra("fig"))) {
				//关联UserId
				uploadingData.gr_userid = JudgeLogin.getUserId(this);

				MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.jobserver.example:8091/hgzappserver.asmx/app_SaveGRWorkingexperience", 
						okHandler, false, CommonClass.gson.toJson(uploadingData)));
			}else {
				MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.jobserver.example:8091/hgzappserver.asmx/app_EditGRWorkingexperience", 
						okHandler,false,CommonClass.gson.toJson(uploadingData)));
			}
		}else {
			NrToast.showToast(this, "请填写完整", 1000);
		}
	}
	//取处理完数据
	private void GetData() {
		// Reads the three EditText fields at save time; the other fields are written only by the
		// pickers, lists and onActivityResult.
		uploadingData.gr_gzjl_gs = gs.getText().toString();
		uploadingData.gr_gzjl_gsbm = Section.getText().toString();
		uploadingData.gr_gzjl_gzms = more.getText().toString();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Overwrites the "fig" and "tag" extras on the shared intent with empty strings, so a
		// later screen reusing it reads empty values instead of this entry's.
		CommonClass.intent.putExtra("fig", "");
		CommonClass.intent.putExtra("tag", "");
	}
	/**
	 * Serialized by Gson as the request body, each public field becoming a JSON key of the same
	 * name; gr_userid is set only on the save path.
	 */
	class uploadingData{
		public String AutoId;
		public String gr_gzjl_sj1;
		public String gr_gzjl_sj2;
		public String gr_gzjl_sj3;
		public String gr_gzjl_sj4;
		public String gr_gzjl_gs;
		public String gr_gzjl_hy;
		public String gr_gzjl_sfpbgs;
		public String gr_gzjl_gsgm;
		public String gr_gzjl_gsxz;
		public String gr_gzjl_gsbm;
		public String gr_gzjl_zw;
		public String gr_gzjl_gzms;
		public String gr_userid;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored; a null data leaves the field and its stored value unchanged.
		switch (requestCode) {
		case 1:
			if (data!=null) {
				String industryName = data.getStringExtra("industryName");
				String industryCode = data.getStringExtra("industryCode");
				uploadingData.gr_gzjl_hy = industryCode;
				gsIndustryT.setText(industryName);
			}
			break;
			case 2:
				if (data!=null) {
					String functionName = data.getStringExtra("functionName");
					String functionCode = data.getStringExtra("functionCode");
					uploadingData.gr_gzjl_zw = functionCode;
					functionT.setText(functionName);
				}
				break;
		}
	}
}
