/*
 * Lists the companies the logged-in user follows and lets the user select several and unfollow
 * them at once. initData posts a fetch on a background executor, and its Handler runs on the UI
 * thread. The Handler parses the reply into firmInfo, resets the selection and builds a fresh
 * adapter. The adapter gets the same isVisible, isSelect and hashMap objects this class changes,
 * so edits here show after notifyDataSetChanged. Deleting runs from the delete button through a
 * confirmation dialog to toHttp, whose success handler calls initData again; onCreate and onResume
 * both call initData, so a first launch fetches twice.
 */
package com.cyvoza.job;

import BaseAdapter.LookMeOrAttenAdapter;

import BeanData.FirmInfo;

import CommonTool.CommonClass;
import CommonTool.CommonDialog;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MeAttentionActivity extends BaseActivity {
	private ListView Attention; // 关注的公司
	private LinearLayout compileLin; // 标题 编辑 线性布局
	private TextView compile; // 显示编辑所用
	private FirmInfo firmInfo; // 关注公司的所用信息
	private LookMeOrAttenAdapter lookMeOrAttenAdapter; // 公司的适配器
	/**
	 * A one-element array rather than a plain flag, so the adapter, which holds the same array,
	 * sees edit mode switch on and off.
	 */
	private Boolean[] isVisible = { false }; // 是编辑才有的一个多选的变量
	/**
	 * One entry per listed company; Initarry replaces the whole array on every successful load.
	 */
	private Boolean[] isSelect; // 是否已经选中
	private LinearLayout UI;
	private LinearLayout allSelect;
	private LinearLayout progressbar; // 等待进度条
	private CheckBox allckbox;
	private CheckBox allckboxTo;
	private TextView delete;
	private CommonDialog dialog;
	/**
	 * The select-all box maps each row position to that row's AutoId, or to "" when cleared;
	 * emptied on each reload.
	 */
	private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_attention);
		initViews();
		initData();
		setClick();
	}

	// 设置点击
	private void setClick() {
		Attention.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reuses the shared intent and passes the tapped row's qy_userid; position indexes
				// firmInfo.data directly, so the list must show exactly that data.
				CommonClass.intent.setClass(MeAttentionActivity.this,
						FirmDetailsActivity.class);
				CommonClass.intent.putExtra("qy_userid",
						firmInfo.data.get(position).qy_userid);
				startActivity(CommonClass.intent);
			}
		});
		// 让编辑出现
		compileLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips edit mode: the adapter redraws with its checkboxes, and the
				// select-all/delete bar is attached to UI or detached again.
				isVisible[0] = !isVisible[0];
				lookMeOrAttenAdapter.notifyDataSetChanged();
				if (isVisible[0]) {
					
					compile.setText("取消");
					UI.addView(allSelect);
				} else {
					compile.setText("编辑");
					UI.removeView(allSelect);
				}
			}
		});
		allckboxTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checking marks every row and records its AutoId; unchecking keeps the keys but
				// overwrites each value with "", so every position stays a key after either
				// branch.
				if (allckboxTo.isChecked()) {
					for (int i = 0; i < isSelect.length; i++) {
						isSelect[i] = true;
						hashMap.put(i, firmInfo.data.get(i).AutoId);
					}
				} else {
					for (int i = 0; i < isSelect.length; i++) {
						isSelect[i] = false;
						hashMap.put(i, "");
					}
				}
				lookMeOrAttenAdapter.notifyDataSetChanged();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens only when isNULL returns true for the adapter's result, so true
				// here means something was picked; otherwise a toast says that no company was
				// selected.
				if(CommonClass.limitEditIn.isNULL(lookMeOrAttenAdapter.returnREesult())){
					showMDialog(lookMeOrAttenAdapter.returnREesult());
				}else{
					NrToast.showToast(MeAttentionActivity.this, "你没有选择任何公司", 1000);
					
				}
			}
		});
	}

	//显示对话框
	private void showMDialog(final String autoId) {
		// A new dialog is built on each tap; the selection string is captured when it opens, and
		// cancelling just closes it.
		dialog = new CommonDialog(this, R.style.mDialog, R.layout.common_dialog);
		dialog.show();
		dialog.setTitle("提示");
		dialog.setMessage("确认要删除已选公司?");
		dialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {

			@Override
			public void onOKClick() {
				toHttp(autoId);
			}

			@Override
			public void onCancelClick() {

			}
		});
	}
	
	//传送服务器
	private void toHttp( String autoId){
		// Created on the UI thread, so handleMessage can touch views; on a reply that ServerHint
		// accepts, it shows a toast and reloads, which also clears the selection.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg,MeAttentionActivity.this)) {
					NrToast.showToast(MeAttentionActivity.this, "删除成功", 1000);
					initData();
				} 
			}
		};

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();

		// The adapter's whole selection string goes in one AutoId field, so one request covers all
		// chosen companies.
		valuePairs.add(new BasicNameValuePair("AutoId",autoId));
		String url = "http://www.jobserver.example:8091/hgzappserver.asmx/app_cancelConcernedbusiness_more";

		MThreadTool.allTaskExecutor.execute(new AbRunnable(url, handler, false,
				StringProcess.getJsonObject(valuePairs)));
		System.out.println(StringProcess.getJsonObject(valuePairs));
	}

	@Override
	public void initViews() {
		new CommonTitle(this, "关注企业", View.INVISIBLE);

		allSelect = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.module_allselect_item, null);
		allckboxTo = (CheckBox) allSelect
				.findViewById(R.id.module_CheckBox_ckb);
		delete = (TextView) allSelect.findViewById(R.id.module_delete_txt);

		UI = (LinearLayout) findViewById(R.id.MeAttentionActivity_UI_lin);
		compileLin = (LinearLayout) findViewById(R.id.common_title_ok_lin);
		compile = (TextView) findViewById(R.id.common_title_ok_name_txt);
		 compile.setText("编辑");
		Attention = (ListView) findViewById(R.id.MeAttentionActivity_Attention_lsv);
		progressbar = (LinearLayout) findViewById(R.id.module_progressbar_lin);
	}

	// 初始化公司数据
	private void initData() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.out.println(msg.obj);
				if (ServerMessage.ServerHint(msg, MeAttentionActivity.this)) {
					firmInfo = CommonClass.gson.fromJson((String) msg.obj,
							FirmInfo.class);
					// Copies each item's gzrq into seetime before the adapter, labelled "关注时间", is
					// built.
					for (int i = 0; i < firmInfo.data.size(); i++) {
						firmInfo.data.get(i).seetime = firmInfo.data.get(i).gzrq;
					}
					hashMap.clear();//重新加载后清掉旧的选择
					// Must run before the adapter is created, because Initarry replaces isSelect
					// with a new array sized to this result; the select-all loop relies on that
					// length matching firmInfo.data.size().
					Initarry(firmInfo.data.size());

					lookMeOrAttenAdapter = new LookMeOrAttenAdapter(
							MeAttentionActivity.this, firmInfo, "关注时间",
							isVisible, isSelect, hashMap);
					Attention.setAdapter(lookMeOrAttenAdapter);
					compileLin.setVisibility(View.VISIBLE);
				} else {
					// On a rejected or failed reply, the edit button is hidden, an empty FirmInfo
					// replaces the old data and the select-all bar is detached.
					compileLin.setVisibility(View.INVISIBLE);
					firmInfo = new FirmInfo();
					lookMeOrAttenAdapter = new LookMeOrAttenAdapter(
							MeAttentionActivity.this, firmInfo, "关注时间",
							isVisible, isSelect, hashMap);
					Attention.setAdapter(lookMeOrAttenAdapter);
					if (allSelect!=null) {
						UI.removeView(allSelect);
					}
				}
				// Runs in both branches, so the list reappears whatever the reply.
				closeProgressbar();
			}
		};
		List<NameValuePair> valuePairList = new ArrayList<NameValuePair>();
		valuePairList.add(new BasicNameValuePair("gr_userid",
				JudgeLogin.getUserId(this)));
		// Only the first page is requested, with up to 200 followed companies; no further pages
		// are fetched.
		valuePairList.add(new BasicNameValuePair("page", "1"));
		valuePairList.add(new BasicNameValuePair("page_size", "200"));
		String url = "http://www.jobserver.example:8091/hgzappserver.asmx/app_GetGRGZQYInfo";
		// Hides the list and shows the spinner until the Handler calls closeProgressbar.
		showProgressbar();
		AbRunnable runnable = new AbRunnable(url, handler, false,
				StringProcess.getJsonObject(valuePairList));
		MThreadTool.allTaskExecutor.execute(runnable);
	}

	// 初始化已选择的数组
	private void Initarry(int size) {
		// A new Boolean[] holds nulls, so each slot is set to false explicitly.
		isSelect = new Boolean[size];
		for (int i = 0; i < isSelect.length; i++) {
			isSelect[i] = false;
		}
	}

	// 显示progressbar
	private void showProgressbar() {
		Attention.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
	}

	// 关闭progressbar
	private void closeProgressbar() {
		Attention.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the screen comes back to the front, for example after a company's
		// details were viewed.
		initData();
	}
}
