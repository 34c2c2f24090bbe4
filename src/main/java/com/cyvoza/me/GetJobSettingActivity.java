/*
 * Loads the user's job-search privacy settings from the server, shows them as two radio choices
 * plus a list of editable company-keyword rows, and saves them back. onCreate finds the views,
 * starts the load on MThreadTool's executor, then attaches the listeners; the reply reaches a
 * Handler that fills uploadingData and the widgets. The one uploadingData instance is shared
 * state: the load replaces it, RadioButClick writes the chosen values into it, obtainData joins
 * the row texts into pbqygjz, and toHttp serializes the whole object as the save request. Rows are
 * added to and removed from the Shield container, and each delete is confirmed through one shared
 * dialog.
 */
package com.cyvoza.me;

import CommonTool.CommonClass;
import CommonTool.CommonDialog;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 求职隐私设置
 * 
 */
public class GetJobSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ok;
	private ScrollView UI;
	private LinearLayout progressbar;
	private RadioGroup setOpen, setshield;
	private RadioButton setOpen1, setOpen2, shield1, shield2;
	private LinearLayout Shield; // view加入的容器
	private ImageView addShield;// 增加屏蔽
	/**
	 * shieldName is reassigned by addView and obtainData to the EditText of the row they last
	 * touched; setshieStr relies on it pointing at the row addView just made.
	 */
	private EditText ShieldName, shieldName;
	/**
	 * Starts as an empty instance so the radio listeners can write into it before any load; it is
	 * replaced whole when a load succeeds.
	 */
	private uploadingData uploadingData = new uploadingData();
	private TextView delete;
	private CommonDialog dialog;
	private View moduleview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_job_setting);
		initViews();
		// initData only queues the request, and its Handler runs on this thread after onCreate
		// returns, so the listeners from setClick are already attached when setData checks the
		// radio buttons.
		initData();
		setClick();
	}


	private void initData() {
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.out.println("初始数据" + msg.obj);
				if (ServerMessage.ServerHint(msg, GetJobSettingActivity.this)) {
					uploadingData = CommonClass.gson.fromJson(
							(String) msg.obj, uploadingData.class);
					setData();
				}
				// Runs whether or not ServerHint accepts the reply, so the form is shown again
				// even when the load fails.
				closeProgressbar();
			};
		};
		showProgressbar();
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin
				.getUserId(this)));
		// The user id is packed into a JSON body by StringProcess.getJsonObject and posted on the
		// shared executor; the reply comes back to handler on this thread.
		MThreadTool.allTaskExecutor.execute(new AbRunnable(
				"http://www.jobs.example:8091/hgzappserver.asmx/app_Get_ShieldCompany_List",
				handler, false,
				StringProcess.getJsonObject(valuePairs)));
	}

	/**
	 * 初始化加载的数据
	 */
	private void setData() {
		// 设置谁可以看到我的简历 的显示数据
		switch (Integer.valueOf(uploadingData.gr_jlgkcd)) {
		// Codes other than 1 and 2 leave both buttons unchecked. When a check changes,
		// RadioButClick copies the choice into cdvalue, the field that is saved, and for the
		// shield group it shows or hides the keyword rows.
		case 1:
			setOpen1.setChecked(true);
			break;
		case 2:
			setOpen2.setChecked(true);
			break;
		}
		// 屏蔽企业的显示数据
		switch (Integer.valueOf(uploadingData.gr_pbqyzt)) {
		case 1:
			shield1.setChecked(true);
			break;
		case 2:
			shield2.setChecked(true);
			break;
		}
		setshieStr();
	}

	/**
	 * 设置屏蔽字符串
	 */
	private void setshieStr() {
		// For each saved company, addView appends an empty row and points shieldName at it, so the
		// name has to be set after addView, not before.
		for (int i = 0; i < uploadingData.data.size(); i++) {
			addView();
			shieldName.setText(uploadingData.data.get(i).qy_name);
		}
	}

	private void setClick() {
		ok.setOnClickListener(this);
		addShield.setOnClickListener(this);
		setOpen.setOnCheckedChangeListener(new RadioButClick());
		setshield.setOnCheckedChangeListener(new RadioButClick());
	}

	@Override
	public void initViews() {
		dialog = new CommonDialog(this, R.style.mDialog,
				R.layout.common_dialog);
		new CommonTitle(this, "求职隐私设置", View.VISIBLE);
		ok = (LinearLayout) findViewById(R.id.common_title_ok_lin);
		UI = (ScrollView) findViewById(R.id.GetJobSettingActivity_UI_scl);
		progressbar = (LinearLayout) findViewById(R.id.module_progressbar_lin);
		addShield = (ImageView) findViewById(R.id.GetJobSettingActivity_addshield_img);
		Shield = (LinearLayout) findViewById(R.id.GetJobSettingActivity_shield_lin);
		setOpen = (RadioGroup) findViewById(R.id.GetJobSettingActivity_setOpen_rdg);
		setshield = (RadioGroup) findViewById(R.id.GetJobSettingActivity_shield_rdg);
		setOpen1 = (RadioButton) findViewById(R.id.GetJobSettingActivity_setOpen1_rbt);
		setOpen2 = (RadioButton) findViewById(R.id.GetJobSettingActivity_setOpen2_rbt);
		shield1 = (RadioButton) findViewById(R.id.GetJobSettingActivity_shield1_rbt);
		shield2 = (RadioButton) findViewById(R.id.GetJobSettingActivity_shield2_rbt);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.GetJobSettingActivity_addshield_img:
			addView();
		
			break;

		case R.id.common_title_ok_lin:
			obtainData();
			// obtainData must run first so that pbqygjz matches the rows on screen at the moment
			// of saving.
			toHttp();
			break;
		}
	}

	private void toHttp() {
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg, GetJobSettingActivity.this)) {
					NrToast.showToast(GetJobSettingActivity.this, "保存成功", 1000);
					// The screen closes only on a reply that ServerHint accepts; otherwise the
					// user stays on it and can save again.
					finish();
				}
			};
		};
		// The whole uploadingData is sent, including the fields loaded from the server and its
		// data list, not only the values edited here.
		uploadingData.gr_userid = JudgeLogin.getUserId(this);
		MThreadTool.allTaskExecutor.execute(new AbRunnable(
				"http://www.jobs.example:8091/hgzappserver.asmx/app_Save_ResumeOpen",
				handler, false, CommonClass.gson
						.toJson(uploadingData)));
		System.out.println("保存" + CommonClass.gson.toJson(uploadingData));
	}

	// 获得屏蔽公司字段
	private void obtainData() {
		StringBuffer stringBuffer = new StringBuffer();
		// Joins the texts that pass limitEditIn.isNULL with "-": rows "A" and "B" give "A-B-", and
		// the trailing dash is then removed to give "A-B". With no such rows, pbqygjz becomes an
		// empty string.
		for (int i = 0; i < Shield.getChildCount(); i++) {
			moduleview = Shield.getChildAt(i);
			shieldName = (EditText) moduleview
					.findViewById(R.id.module_ShieldName_edt);
			String str = shieldName.getText().toString();
			if (CommonClass.limitEditIn.isNULL(str)) {
				stringBuffer.append(str);
				stringBuffer.append("-");
			}
		}
		if (stringBuffer.length() != 0) {
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		}
		uploadingData.pbqygjz = stringBuffer.toString();
	}

	/**
	 * 给包含的view 遍历删除按钮添加监听事件
	 */
	private void cycleClick() {
		for (int i = 0; i < Shield.getChildCount(); i++) {
			final View view = Shield.getChildAt(i);
			delete = (TextView) view.findViewById(R.id.module_delete_txt);
			// setOnClickListener replaces any earlier listener, so running this over all rows
			// after each add leaves one listener per row, each bound to its own row view.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println(v);
					dialog.show();
					dialog.setTitle("提示");
					dialog.setMessage("确认要删除这个公司关键字?");
					// The dialog's listener is set at click time, so OK removes the row whose
					// delete was tapped last.
					dialogClick(view);
				}
			});
		}
		Shield.setGravity(Gravity.FILL_VERTICAL);
	}

	// 点击删除后，在弹开的提示框 再次选择
	private void dialogClick(final View view) {
		dialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {

			@Override
			public void onOKClick() {
				// Only the view is removed; pbqygjz is rebuilt from the remaining rows when the
				// user saves.
				Shield.removeView(view);
			}

			@Override
			public void onCancelClick() {

			}
		});
	}

	// 添加屏蔽公司的 view给线性布局
	private void addView() {
		moduleview = LayoutInflater.from(this).inflate(R.layout.module_addshield,
				null);
		shieldName = (EditText) moduleview
				.findViewById(R.id.module_ShieldName_edt);
		// These padding values are pixels, not dp.
		moduleview.setPadding(0, 20, 0, 20);
		Shield.addView(moduleview);// 将view 加入容器
		Shield.setGravity(Gravity.FILL_VERTICAL);
		shieldName.setFocusable(true);
		shieldName.requestFocus();
		cycleClick();
	}

	private void showProgressbar() {
		UI.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
	}

	private void closeProgressbar() {
		UI.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
	}

	/**
	 * radiobutton点击事件
	 * 
	 */
	private class RadioButClick implements
			android.widget.RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.GetJobSettingActivity_setOpen1_rbt:
				// 公开简历
				uploadingData.cdvalue = "1";
				break;
			case R.id.GetJobSettingActivity_setOpen2_rbt:
				// 除了部分公司外 不公开
				uploadingData.cdvalue = "2";
				break;
			case R.id.GetJobSettingActivity_shield1_rbt:
				// 不屏蔽企业
				uploadingData.gr_pbqyzt = "1";
				// Hiding the rows does not clear them; obtainData still counts hidden children, so
				// their texts are still saved.
				Shield.setVisibility(View.GONE);
				addShield.setVisibility(View.GONE);
				break;
			case R.id.GetJobSettingActivity_shield2_rbt:
				// 按关键字屏蔽公司
				uploadingData.gr_pbqyzt = "2";
				Shield.setVisibility(View.VISIBLE);
				addShield.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * 保存修改数据类型
	 * 
	 */
	class uploadingData {
		/**
		 * Written by RadioButClick for the open setting, while gr_jlgkcd is only read to preset
		 * the buttons.
		 */
		public String cdvalue;
		public String gr_pbqygjz;
		public String gr_userid;
		public String gr_jlgkcd;
		public String gr_pbqyzt;

		/**
		 * Filled from the load reply, and each entry's qy_name becomes one row.
		 */
		public List<chidata> data = new ArrayList<chidata>();
		/**
		 * The joined keyword string built by obtainData; gr_pbqygjz is never set in this class.
		 */
		public String pbqygjz;

		public class chidata {
			public String AutoId;
			public String qy_name;
		}
	}

}
