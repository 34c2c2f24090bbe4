/*
 * Lets the user pick among ten numbered checkboxes and either saves the picks to the server for
 * the logged-in user or returns them as a search filter. The "fig" intent extra decides the mode.
 * With it, the screen decodes a PersonInfoBean from the extra, preselects boxes from its djyss
 * codes, relabels the boxes and shows expandable HTML hints, and the submit button posts the
 * selection. Without it, the screen preselects from AResource.requestSearch.zpxx_ss_sdnl, and the
 * submit button writes the selection back there. In both modes a selection travels as a
 * dash-joined string of checkbox tags, and onCreate must run its setup steps in the order shown.
 */
package com.cyvoza.job;

import BeanData.PersonInfoBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import Resource.AResource;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.MemoryReadWrite.MemoryReadWrite;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.Resume.ComileResumeActivity;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BossCapacityActivity extends BaseActivity{

	private CheckBox ckb1, ckb2, ckb3, ckb4, ckb5, ckb6, ckb7, ckb8, ckb9,
			ckb10, All;
	private LinearLayout submit;
	/**
	 * Holds ckb1 to ckb10 in order; a box's position plus one becomes its tag and its code in the
	 * dash-joined strings, so reordering AddList changes which code each box stands for.
	 */
	private List<CheckBox> checkBoxes = new ArrayList<CheckBox>();
	private PersonInfoBean personInfoBean;
	private ProgressDialog progressDialog;
	private StringBuffer nameBuffer = new StringBuffer();
	private CheckBox hint1, hint2, hint3, hint4, hint5, hint6, hint7, hint8,
			hint9, hint10, hint11;
	private TextView title;
	/**
	 * Filled only in edit mode; index i is also the tag that mChekClick uses to pick the matching
	 * WebView.
	 */
	private List<CheckBox> hihts = new ArrayList<CheckBox>();

	private LinearLayout checkGruap;
	private WebView whint1,whint2,whint3,whint4,whint5,whint6,whint7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boss_capacity);
		// The order is required: AddList needs the views found by initViews, SetTag needs the
		// filled list, and initData matches codes against those tags before listeners are
		// attached.
		initViews();
		AddList();
		SetTag();
		initData();
		setClick();
		Submit();
	}

	private void setClick() {
		for (int i = 0; i < checkBoxes.size(); i++) {
			checkBoxes.get(i).setOnClickListener(new ToClick());
		}
		// Checking All ticks every listed box and unchecking it clears them all; setChecked does
		// not fire the boxes' click listeners, so ToClick does not run here.
		All.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (All.isChecked()) {
					for (int i = 0; i < checkBoxes.size(); i++) {
						checkBoxes.get(i).setChecked(true);
					}
				} else {
					for (int i = 0; i < checkBoxes.size(); i++) {
						checkBoxes.get(i).setChecked(false);
					}
				}
			}
		});
	}

	private void initData() {//如果有intent传值就是编辑
		if (CommonClass.limitEditIn.isNULL(GetIntent())) {
			addHihts();
			personInfoBean = CommonClass.gson.fromJson(GetIntent(),
					PersonInfoBean.class);
			// Codes with values 2 and 5 build "2-5-", which disposeStr turns into checks on ckb2
			// and ckb5.
			if (personInfoBean.djyss.size() != 0) {
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < personInfoBean.djyss.size(); i++) {
					stringBuffer.append(personInfoBean.djyss.get(i).CodeValue);
					stringBuffer.append("-");
				}
				disposeStr(stringBuffer.toString());
			}
		} else {
			// The earlier filter string, in the GetData format, restores the previous picks.
			String Sdnl =AResource.requestSearch.zpxx_ss_sdnl;
			if (CommonClass.limitEditIn.isNULL(Sdnl)) {
				disposeStr(Sdnl);
			}
		}
	}

	/**
	 * Parses each dash-separated token as an integer and compares it with every box's tag; the 0
	 * slots written by GetData match no tag, so "1-0-3" checks only ckb1 and ckb3. A token that is
	 * not a number makes Integer.valueOf throw.
	 */
	private void disposeStr(String sdnl) {
		String[] splits = sdnl.split("\\-");
		for (int i = 0; i < splits.length; i++) {
			for (int p = 0; p < checkBoxes.size(); p++) {
				if (Integer.valueOf(splits[i]) == (Integer) checkBoxes.get(p)
						.getTag()) {
					checkBoxes.get(p).setChecked(true);
				}
			}
		}
	}

	private void SetTag() {
		for (int i = 0; i < checkBoxes.size(); i++) {
			checkBoxes.get(i).setTag(i + 1);
		}
	}

	private void AddList() {
		checkBoxes.add(ckb1);
		checkBoxes.add(ckb2);
		checkBoxes.add(ckb3);
		checkBoxes.add(ckb4);
		checkBoxes.add(ckb5);
		checkBoxes.add(ckb6);
		checkBoxes.add(ckb7);
		checkBoxes.add(ckb8);
		checkBoxes.add(ckb9);
		checkBoxes.add(ckb10);
	}

	/**
	 * Relabels the boxes from NotWantss and hides layout rows past its length, relying on
	 * checkGruap's child i being the row for checkBoxes index i. It then shows and wires the seven
	 * hint toggles.
	 */
	private void addHihts() {
		if (CommonClass.limitEditIn.isNULL(GetIntent())) {
			hihts.add(hint1);
			hihts.add(hint2);
			hihts.add(hint3);
			hihts.add(hint4);
			hihts.add(hint5);
			hihts.add(hint6);
			hihts.add(hint7);
			title.setText("打酱油也不想遇见的上司");
			int length = new AResource().NotWantss.length;
			for (int i = 0; i < checkBoxes.size(); i++) {
				if (i < length) {
					checkBoxes.get(i)
							.setText(new AResource().NotWantss[i]);
				} else {
					System.out.println("执行...");
					checkGruap.getChildAt(i).setVisibility(View.GONE);
				}
			}
			for (int i = 0; i < hihts.size(); i++) {
				hihts.get(i).setVisibility(View.VISIBLE);
				// Tag i, from 0 to 6, selects the WebView and resource name in mChekClick.
				hihts.get(i).setTag(i);
				hihts.get(i).setOnClickListener(new mChekClick());
			}
		}
	}

	private String GetIntent() {
		return getIntent().getStringExtra("fig");
	}

	@Override
	public void initViews() {
		new CommonTitle(this, "十大能力", View.VISIBLE);
		title = (TextView) findViewById(R.id.common_title_title_txt);
		checkGruap = (LinearLayout) findViewById(R.id.BossCapacityActivity_checkGruap_lin);
		progressDialog = new TimedelayDialog(this, "保存中...")
				.EstablishDialog();
		ckb1 = (CheckBox) findViewById(R.id.BossCapacityActivity_Capacity_1_ckb);
		ckb2 = (CheckBox) findViewById(R.id.BossCapacityActivity_Capacity_2_ckb);
		ckb3 = (CheckBox) findViewById(R.id.BossCapacityActivity_Capacity_3_ckb);
		ckb4 = (CheckBox) findViewById(R.id.BossCapacityActivity_Capacity_4_ckb);
		ckb5 = (CheckBox) findViewById(R.id.BossCapacityActivity_Capacity_5_ckb);
		ckb6 = (CheckBox) findViewById(R.id.BossCapacityActivity_Capacity_6_ckb);
		ckb7 = (CheckBox) findViewById(R.id.BossCapacityActivity_Capacity_7_ckb);
		ckb8 = (CheckBox) findViewById(R.id.BossCapacityActivity_Capacity_8_ckb);
		ckb9 = (CheckBox) findViewById(R.id.BossCapacityActivity_Capacity_9_ckb);
		ckb10 = (CheckBox) findViewById(R.id.BossCapacityActivity_Capacity_10_ckb);
		All = (CheckBox) findViewById(R.id.BossCapacityActivity_All_ckb);
		submit = (LinearLayout) findViewById(R.id.common_title_ok_lin);
		hint1 = (CheckBox) findViewById(R.id.BossCapacityActivity_hint1_ckb);
		hint2 = (CheckBox) findViewById(R.id.BossCapacityActivity_hint2_ckb);
		hint3 = (CheckBox) findViewById(R.id.BossCapacityActivity_hint3_ckb);
		hint4 = (CheckBox) findViewById(R.id.BossCapacityActivity_hint4_ckb);
		hint5 = (CheckBox) findViewById(R.id.BossCapacityActivity_hint5_ckb);
		hint6 = (CheckBox) findViewById(R.id.BossCapacityActivity_hint6_ckb);
		hint7 = (CheckBox) findViewById(R.id.BossCapacityActivity_hint7_ckb);
		hint8 = (CheckBox) findViewById(R.id.BossCapacityActivity_hint8_ckb);
		hint9 = (CheckBox) findViewById(R.id.BossCapacityActivity_hint9_ckb);
		hint10 = (CheckBox) findViewById(R.id.BossCapacityActivity_hint10_ckb);
		
		whint1 = (WebView) findViewById(R.id.BossCapacityActivity_hint1_web);
		whint2 = (WebView) findViewById(R.id.BossCapacityActivity_hint2_web);
		whint3 = (WebView) findViewById(R.id.BossCapacityActivity_hint3_web);
		whint4 = (WebView) findViewById(R.id.BossCapacityActivity_hint4_web);
		whint5 = (WebView) findViewById(R.id.BossCapacityActivity_hint5_web);
		whint6 = (WebView) findViewById(R.id.BossCapacityActivity_hint6_web);
		whint7 = (WebView) findViewById(R.id.BossCapacityActivity_hint7_web);
	}

	private class mChekClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Tag n pairs the hint with whint n+1 and resource name ssgenre n+1; any other tag
			// does nothing.
			switch ((Integer) v.getTag()) {
			case 0:
				webLoding((CheckBox) v,whint1,"ssgenre1");
				break;
			case 1:
				webLoding((CheckBox) v,whint2,"ssgenre2");
				break;
			case 2:
				webLoding((CheckBox) v,whint3,"ssgenre3");
				break;
			case 3:
				webLoding((CheckBox) v,whint4,"ssgenre4");
				break;
			case 4:
				webLoding((CheckBox) v,whint5,"ssgenre5");
				break;
			case 5:
			    webLoding((CheckBox) v,whint6,"ssgenre6");
				break;
			case 6:
				webLoding((CheckBox) v,whint7,"ssgenre7");
				break;
			}
		}
	}

	/**
	 * Reads the HTML by name through MemoryReadWrite on every click, even when collapsing, and
	 * shows it with a null base URL; the checkbox text flips between the collapse and expand
	 * labels.
	 */
	private void webLoding(CheckBox view, WebView webView,String name) {
		String mString = MemoryReadWrite.GetResource(this, name);
		if (view.isChecked()) {
			webView.setVisibility(View.VISIBLE);
			webView.loadDataWithBaseURL(null, mString, "text/html", "UTF-8", null);
			view.setText("收起详细描述");
		} else {
			webView.setVisibility(View.GONE);
			view.setText("展开详细描述");
		}
	}

	private void Submit() {
		submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Edit mode saves to the server. Search mode stores the code string in the
						// shared search request and returns the joined labels under BossCapacity,
						// through the shared CommonClass.intent with result code 0.
						if (CommonClass.limitEditIn.isNULL(GetIntent())) {
							toHttp();
						} else {
							AResource.requestSearch.zpxx_ss_sdnl=GetData();
							CommonClass.intent.putExtra("BossCapacity",GetName());
							setResult(0,CommonClass.intent);
							finish();
						}
					}
				});
	}
	
	private void toHttp() {
		// Created on the UI thread, so the background runnable's response is handled there. The
		// dialog is dismissed whether or not ServerHint reports success, and the activity closes
		// only on success.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.out.println(msg.obj);
				if (ServerMessage.ServerHint(msg, BossCapacityActivity.this)) {
					CommonClass.intent.setClass(BossCapacityActivity.this,
							ComileResumeActivity.class);
					setResult(0, CommonClass.intent);
					NrToast.showToast(BossCapacityActivity.this, "保存成功",
							1000);
					finish();
				}
				progressDialog.dismiss();
			}
		};

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin
				.getUserId(this)));
		// Carries the full ten-slot string, unchecked boxes included as 0.
		valuePairs.add(new BasicNameValuePair("gr_djyybxyjsj", GetData()));
		progressDialog.show();
		// Runs on the shared executor, with the two pairs sent as a JSON object built by
		// StringProcess.
		MThreadTool.allTaskExecutor.execute(new AbRunnable(
				"http://jobs.example:8091/hgzappserver.asmx/app_SaveDJYYBXYJDSS", handler,
				false, StringProcess.getJsonObject(valuePairs)));
	}

	/**
	 * Writes one slot per box, the tag if checked and 0 otherwise, each prefixed by a dash, then
	 * drops the first dash. With ckb1 and ckb3 checked the result is "1-0-3-0-0-0-0-0-0-0".
	 */
	private String GetData() {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < checkBoxes.size(); i++) {
			if (checkBoxes.get(i).isChecked()) {
				stringBuffer.append("-");
				stringBuffer.append(checkBoxes.get(i).getTag());
			} else {
				stringBuffer.append("-");
				stringBuffer.append(0);
			}
		}
		stringBuffer.deleteCharAt(0);
		return stringBuffer.toString();
	}
	
	/**
	 * Joins the checked boxes' labels, each preceded by 、, and removes the leading separator when
	 * the isNULL check passes on the buffer.
	 */
	private String GetName() {
		for (int i = 0; i < checkBoxes.size(); i++) {
			if (checkBoxes.get(i).isChecked()) {
				nameBuffer.append("、"+checkBoxes.get(i).getText());
			}
		}
		if (CommonClass.limitEditIn.isNULL(nameBuffer.toString())) {
			nameBuffer.deleteCharAt(0);
		}
		return nameBuffer.toString();
	}

	private class ToClick implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Any unchecked box clears All; All is never re-checked here when every box becomes
			// checked.
			for (int i = 0; i < checkBoxes.size(); i++) {
				if (!checkBoxes.get(i).isChecked()) {
					All.setChecked(false);
				}
			}
		}

	}

}
