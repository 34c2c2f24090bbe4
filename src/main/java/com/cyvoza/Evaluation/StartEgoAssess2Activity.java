/*
 * Runs a five-ability self-assessment screen. It loads topic lists from the server using the "fig"
 * intent extra, shows ten headings and builds checkable topic rows under five collapsible groups,
 * then checks, scores and posts the user's choices. onCreate calls initViews, initData and
 * setClick in that order. The server callback in initData fills hashMap and builds the rows
 * through setData and addViews. On submit, the click handler fills the per-group buffers and score
 * lists twice: first through JudMust for the completeness check in hihtMessage, then through
 * obtainData for the data actually sent. These buffers, score lists and per-group counters are
 * activity fields shared by every step, so the order of clears and fills in the click handler
 * matters.
 */
package com.cyvoza.Evaluation;

import BeanData.EgoAssessData;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始自我评估
 */
public class StartEgoAssess2Activity extends BaseActivity {
	/**
	 * Confirm area in the common title bar; setClick attaches the submit handler to it.
	 */
	private LinearLayout ok;
	/**
	 * Form scroll view, hidden while the topic request runs and shown again by closeProgressbar.
	 */
	private ScrollView UI;
	private LinearLayout progressbar;
	/**
	 * Ten heading views; setData writes "n、CodeName" into each one from the n-th topic list.
	 */
	private TextView capacity1;// 内容
	private TextView capacity2;// 内容
	private TextView capacity3;// 内容
	private TextView capacity4;// 内容
	private TextView capacity5;// 内容
	private TextView capacity6;// 内容
	private TextView capacity7;// 内容
	private TextView capacity8;// 内容
	private TextView capacity9;// 内容
	private TextView capacity10;// 内容
	/**
	 * Containers that addViews fills with one inflated row per topic; index 0..4 in GroupLayouts
	 * matches group 1..5 in the buffers and score lists.
	 */
	private LinearLayout capacity1Group;// 内容
	private LinearLayout capacity2Group;// 内容
	private LinearLayout capacity3Group;// 内容
	private LinearLayout capacity4Group;// 内容
	private LinearLayout capacity5Group;// 内容
	/**
	 * Clickable headers that hold the arrow image; a click toggles the visibility of the group at
	 * the same index.
	 */
	private LinearLayout capacity1Lin;// 箭头
	private LinearLayout capacity2Lin;// 箭头
	private LinearLayout capacity3Lin;// 箭头
	private LinearLayout capacity4Lin;// 箭头
	private LinearLayout capacity5Lin;// 箭头
	/**
	 * Request body that toSubmit serializes with Gson; the submit click handler fills its fields.
	 */
	private EgoAssessData egoAssessData = new EgoAssessData();
	/**
	 * Topic lists from the server, keyed "1" to "10" after nl1..nl10; setData loops over its size
	 * and looks up keys "1" upward.
	 */
	private HashMap<String, List<Essasstopic.chidata.chidata1>> hashMap = new HashMap<String, List<Essasstopic.chidata.chidata1>>();
	private List<TextView> textViews = new ArrayList<TextView>();
	private List<LinearLayout> linearLayouts = new ArrayList<LinearLayout>();
	private List<LinearLayout> GroupLayouts = new ArrayList<LinearLayout>();
	/**
	 * Scratch flag shared by all arrow listeners; each click reloads it from the arrow image's
	 * tag, so it carries no state between clicks.
	 */
	private Boolean isExpand = true;// 控制箭头一开始的状态
	/**
	 * Arrow rotation time in milliseconds.
	 */
	private long durationMillis = 350;// 控制箭头方向动画时长
	/**
	 * Row views below are scratch references reassigned for every row that addViews, JudMust and
	 * obtainData visit; afterwards they point at the last row touched.
	 */
	private CheckBox selectChk;// 选择单个复选控件
	private TextView textView;// 题目内容文本控件
	private TextView CodeFraction;// 系统标分
	private EditText number;// 填写自评分
	private LinearLayout mfinally;// 适用于第九个特点
	private CheckBox rest;
	private EditText replenish;
	private LinearLayout groupLin;
	private LinearLayout modLinyout;
	private EditText restNumber;
	/**
	 * Number of checked boxes in groups 1..5, kept between 0 and 3 by getCapacity; both the plain
	 * checkbox and the "rest" checkbox of a row count toward their group.
	 */
	private int capacity_1 = 0;
	private int capacity_2 = 0;
	private int capacity_3 = 0;
	private int capacity_4 = 0;
	private int capacity_5 = 0;
	/**
	 * The "fig" extra split on "|"; entries 0..4 name the groups in hihtMessage's toasts.
	 */
	private String[] capacityList;
	/**
	 * Per-group list of chosen row numbers, one-based, each followed by "-", e.g. "1-3-" for the
	 * first and third rows.
	 */
	private StringBuffer capacityBuff1 = new StringBuffer();
	private StringBuffer capacityBuff2 = new StringBuffer();
	private StringBuffer capacityBuff3 = new StringBuffer();
	private StringBuffer capacityBuff4 = new StringBuffer();
	private StringBuffer capacityBuff5 = new StringBuffer();
	/**
	 * Last non-empty replenish text among a group's chosen rows, sent as pg_renl1..5.
	 */
	private String capacity1Rs = "";
	private String capacity2Rs = "";
	private String capacity3Rs = "";
	private String capacity4Rs = "";
	private String capacity5Rs = "";
	/**
	 * System score of each chosen row in row order, parsed from the row's CodeFraction label.
	 */
	private List<Integer> capacity1Nub=new ArrayList<Integer>();//系统标分
	private List<Integer> capacity2Nub=new ArrayList<Integer>();//系统标分
	private List<Integer> capacity3Nub=new ArrayList<Integer>();//系统标分
	private List<Integer> capacity4Nub=new ArrayList<Integer>();//系统标分
	private List<Integer> capacity5Nub=new ArrayList<Integer>();//系统标分
	/**
	 * Self score of each chosen row; in the JudMust pass only the number of entries is used, and
	 * obtainData refills it in the same row order as the system list.
	 */
	private List<Integer> egopacity1Nub=new ArrayList<Integer>();//自我标分
	private List<Integer> egopacity2Nub=new ArrayList<Integer>();//自我标分
	private List<Integer> egopacity3Nub=new ArrayList<Integer>();//自我标分
	private List<Integer> egopacity4Nub=new ArrayList<Integer>();//自我标分 
	private List<Integer> egopacity5Nub=new ArrayList<Integer>();//自我标分
	/**
	 * Submit progress dialog, shown by toSubmit and dismissed in its callback.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Scratch buffer replaced on every call to getSystemScore and getEgoScore.
	 */
	private StringBuffer stringBuffer;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_ego_assess2);
		// initViews must run first, because initData's callback writes into textViews and
		// GroupLayouts and setClick walks linearLayouts, all of which are filled here.
		initViews();
		initData();
		setClick();
	}

	/**
	 * Gives each group header a listener carrying its index, so the header toggles the group at
	 * the same position in GroupLayouts, and attaches the submit handler.
	 */
	private void setClick() {
		// 为箭头设置点击事件
		for (int i = 0; i < linearLayouts.size(); i++) {
			linearLayouts.get(i).setOnClickListener(
					new mArrowsClick(String.valueOf(i)));
		}
		ok.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("unused")
			@Override
			public void onClick(View arg0) {
				// Each press starts over: it sets the user id and pg_sort (the whole "fig" extra),
				// then empties every buffer, replenish string and score list so that leftovers
				// from an earlier rejected or failed press cannot leak in.
				egoAssessData.gr_userid=JudgeLogin.getUserId(StartEgoAssess2Activity.this);
				egoAssessData.pg_sort=GetIntent();
				//清空上次提交留下的数据（提交失败后再提交时）
				capacityBuff1.setLength(0);
				capacityBuff2.setLength(0);
				capacityBuff3.setLength(0);
				capacityBuff4.setLength(0);
				capacityBuff5.setLength(0);
				capacity1Rs = "";
				capacity2Rs = "";
				capacity3Rs = "";
				capacity4Rs = "";
				capacity5Rs = "";
				// With the buffers already at length 0, buffClear only empties the score lists
				// here; its buffer step skips empty buffers.
				buffClear();
				//判断是否有该选的没选
				JudMust();
				// JudMust has just filled the buffers and self-score lists from the checked rows;
				// hihtMessage returns true only when every group has a choice and every choice has
				// a self score, and otherwise shows a toast.
				if (hihtMessage()) {
					// This clear keeps the last character of each non-empty buffer, a "-".
					// obtainData then appends again, so "1-3-" becomes "-" and then "-1-3-", which
					// processingData later trims back to "1-3".
					buffClear();
					obtainData();
					// Debug output of the collected buffers, replenish strings and score lists.
					System.out.println("----nl----1="+capacityBuff1.toString());
					System.out.println("----nl----2="+capacityBuff2.toString());
					System.out.println("----nl----3="+capacityBuff3.toString());
					System.out.println("----nl----4="+capacityBuff4.toString());
					System.out.println("----nl----5="+capacityBuff5.toString());
					System.out.println("--补充-1="+capacity1Rs);
					System.out.println("--补充-2="+capacity2Rs);
					System.out.println("--补充-3="+capacity3Rs);
					System.out.println("--补充-4="+capacity4Rs);
					System.out.println("--补充-5="+capacity5Rs);
					for (int i = 0; i < capacity1Nub.size(); i++) {
						System.out.println("---nl1系统标分---"+capacity1Nub.get(i));
					}
					for (int i = 0; i < capacity2Nub.size(); i++) {
						System.out.println("---nl2系统标分---"+capacity2Nub.get(i));
					}
					for (int i = 0; i < capacity3Nub.size(); i++) {
						System.out.println("---nl3系统标分---"+capacity3Nub.get(i));
					}
					for (int i = 0; i < capacity4Nub.size(); i++) {
						System.out.println("---nl4系统标分---"+capacity4Nub.get(i));
					}
					for (int i = 0; i < capacity5Nub.size(); i++) {
						System.out.println("---nl5系统标分---"+capacity5Nub.get(i));
					}
					
					for (int i = 0; i < egopacity1Nub.size(); i++) {
						System.out.println("---nl1自我标分---"+egopacity1Nub.get(i));
					}
					for (int i = 0; i < egopacity2Nub.size(); i++) {
						System.out.println("---nl2自我标分---"+egopacity2Nub.get(i));
					}
					for (int i = 0; i < egopacity3Nub.size(); i++) {
						System.out.println("---nl3自我标分---"+egopacity3Nub.get(i));
					}
					for (int i = 0; i < egopacity4Nub.size(); i++) {
						System.out.println("---nl4自我标分---"+egopacity4Nub.get(i));
					}
					for (int i = 0; i < egopacity5Nub.size(); i++) {
						System.out.println("---nl5自我标分---"+egopacity5Nub.get(i));
					}
					// processingData strips the leftover leading "-" and the trailing "-", giving
					// e.g. "1-3".
					egoAssessData.pg_nl1=processingData(capacityBuff1);
					egoAssessData.pg_nl2=processingData(capacityBuff2);
					egoAssessData.pg_nl3=processingData(capacityBuff3);
					egoAssessData.pg_nl4=processingData(capacityBuff4);
					egoAssessData.pg_nl5=processingData(capacityBuff5);
					
					egoAssessData.pg_renl1=capacity1Rs;
					egoAssessData.pg_renl2=capacity2Rs;
					egoAssessData.pg_renl3=capacity3Rs;
					egoAssessData.pg_renl4=capacity4Rs;
					egoAssessData.pg_renl5=capacity5Rs;
					getSystemScore();
					// Both score strings use "," within a group and "|" between groups.
					egoAssessData.pg_syscords=getSystemScore();
					egoAssessData.pg_selfcords=getEgoScore();
					// Totals are sent as decimal strings.
					egoAssessData.pg_systotalcords=countSystemCords();
					egoAssessData.pg_selftotalcords=countEgoCords();
					// Sends the filled request; the result screen is opened from its callback.
					toSubmit();
				}else{
					// A rejected press leaves "-" in non-empty buffers; the next press resets them
					// with setLength(0) before they are used.
					buffClear();
				}
			}
		});
	}

	//提交
	private void toSubmit() {
		// Created on the UI thread inside the click handler, so the reply that AbRunnable posts is
		// handled on the UI thread.
		Handler hanler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only a reply accepted by ServerHint is parsed; otherwise the callback just
				// dismisses the dialog.
				if (ServerMessage.ServerHint(msg, StartEgoAssess2Activity.this)) {
					try {
						JSONObject jsonObject = new JSONObject((String)msg.obj);
						// The reply's "AutoId" is passed on as the "fig" extra of the shared
						// CommonClass.intent, and finish removes this form from the back stack
						// once the result screen starts.
						CommonClass.intent.setClass(StartEgoAssess2Activity.this, EgoAssessResultActivity.class);
						//传递自我评估分id
						CommonClass.intent.putExtra("fig",jsonObject.getString("AutoId"));
						startActivity(CommonClass.intent);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply without a readable "AutoId" keeps the user on this screen with a
						// toast.
						NrToast.showToast(StartEgoAssess2Activity.this, "提交后，返回值出错", 1000);
					}
				}
				// Dismissed on every reply, whether accepted or not.
				progressDialog.dismiss();
			};
		};
		// The dialog is shown before the task is queued, so it covers the whole request.
		progressDialog.show();
		// Posts egoAssessData as Gson JSON on the shared executor; the reply comes back through
		// hanler.
		MThreadTool.allTaskExecutor
		.execute(new AbRunnable("http://www.appserver.example:8091/hgzappserver.asmx/app_SaveGRZWPG", hanler, false, CommonClass.gson.toJson(egoAssessData)));
	}

	//计算自我评分
	private String countEgoCords() {
		// Sums, over the five groups, the self score that countMaxEgo picks for each.
		int sum=countMaxEgo(capacity1Nub,egopacity1Nub)+
				countMaxEgo(capacity2Nub,egopacity2Nub)+
				countMaxEgo(capacity3Nub,egopacity3Nub)+
				countMaxEgo(capacity4Nub,egopacity4Nub)+
				countMaxEgo(capacity5Nub,egopacity5Nub);
		return String.valueOf(sum);
	}

	/**
	 * Picks the self score at the position of the highest system score, or the highest self score
	 * when all system scores tie. Example: system [5,8,8] with self [4,6,7] has maximum 8, which
	 * first matches the second entry, so the result is 6; system [8,8,8] with the same self scores
	 * gives 7.
	 */
	private int countMaxEgo(List<Integer> capacityNub, List<Integer> egopacityNub) {
		int i=0;
		if (capacityNub.size()==3) {
			 int m=capacityNub.get(0);
			 int n=capacityNub.get(1);
			 int k=capacityNub.get(2);
			 if (m==n&&m==k&&n==k) {
				i=MaxInt(egopacityNub);
			}else {
				// Positions are tested first to last, so a tie for the highest value resolves to
				// the earliest one, e.g. [8,8,5] picks the first self score.
				if (MaxInt(capacityNub)==m) {
					i=egopacityNub.get(0);
				}else if (MaxInt(capacityNub)==n) {
					i=egopacityNub.get(1);
				}else {
					i=egopacityNub.get(2); 
				}
			}
		}else if(capacityNub.size()==2){
			int m=capacityNub.get(0);
			int n=capacityNub.get(1);
			if (m==n) {
				i=MaxInt(egopacityNub);
			}else {
				if (MaxInt(capacityNub)==m) {
					i=egopacityNub.get(0);
				}else if (MaxInt(capacityNub)==n) {
					i=egopacityNub.get(1);
				}
			}
		}else{
			// A group with a single choice lands here and uses its only self score.
			i=egopacityNub.get(0);
		}
		return i;
	}

	//计算系统评分
	private String countSystemCords() {
		// The system total adds each group's highest system score, e.g. maxima 8, 5, 10, 6 and 9
		// give "38".
		int sum=MaxInt(capacity1Nub)+MaxInt(capacity2Nub)+MaxInt(capacity3Nub)+MaxInt(capacity4Nub)+MaxInt(capacity5Nub);
		return String.valueOf(sum);
	}

	/**
	 * Returns the largest value, or 0 for an empty list or one with nothing above 0.
	 */
	private int MaxInt(List<Integer> capacity) {
		int MaxInt=0;
		for(int i=0;i<capacity.size();i++){
			if (capacity.get(i)>MaxInt) {
				MaxInt=capacity.get(i);
			}
		}
		return MaxInt;
	}

	/**
	 * Builds "a,b|c|..." from the five self-score lists: each loop appends a value and a comma,
	 * deleteCharAt drops the final comma, and "|" separates groups; e.g. [4,6] then [7] start as
	 * "4,6|7|". Each list must be non-empty, which holds because submit only gets here after
	 * hihtMessage required a choice in every group.
	 */
	private String getEgoScore() {
		stringBuffer = new StringBuffer();
		//能力一
		for (int i = 0; i < egopacity1Nub.size(); i++) {
			stringBuffer.append(egopacity1Nub.get(i));
			stringBuffer.append(",");
		}
		stringBuffer.deleteCharAt(stringBuffer.length()-1);
		stringBuffer.append("|");
		// 能力二
		for (int i = 0; i < egopacity2Nub.size(); i++) {
			stringBuffer.append(egopacity2Nub.get(i));
			stringBuffer.append(",");
		}
		stringBuffer.deleteCharAt(stringBuffer.length()-1);
		stringBuffer.append("|");
		// 能力三
		for (int i = 0; i < egopacity3Nub.size(); i++) {
			stringBuffer.append(egopacity3Nub.get(i));
			stringBuffer.append(",");
		}
		stringBuffer.deleteCharAt(stringBuffer.length()-1);
		stringBuffer.append("|");
		// 能力四
		for (int i = 0; i < egopacity4Nub.size(); i++) {
			stringBuffer.append(egopacity4Nub.get(i));
			stringBuffer.append(",");
		}
		stringBuffer.deleteCharAt(stringBuffer.length()-1);
		stringBuffer.append("|");
		// 能力五
		for (int i = 0; i < egopacity5Nub.size(); i++) {
			stringBuffer.append(egopacity5Nub.get(i));
			stringBuffer.append(",");
		}
		return stringBuffer.deleteCharAt(stringBuffer.length()-1).toString();
	}

	/**
	 * Same layout as getEgoScore, built from the system-score lists, e.g. "5,8|10|...".
	 */
	private String getSystemScore() {
		stringBuffer = new StringBuffer();
		// 能力一
		for (int i = 0; i < capacity1Nub.size(); i++) {
			stringBuffer.append(capacity1Nub.get(i));
			stringBuffer.append(",");
		}
		stringBuffer.deleteCharAt(stringBuffer.length()-1);
		stringBuffer.append("|");
		// 能力二
		for (int i = 0; i < capacity2Nub.size(); i++) {
			stringBuffer.append(capacity2Nub.get(i));
			stringBuffer.append(",");
		}
		stringBuffer.deleteCharAt(stringBuffer.length()-1);
		stringBuffer.append("|");
		// 能力三
		for (int i = 0; i < capacity3Nub.size(); i++) {
			stringBuffer.append(capacity3Nub.get(i));
			stringBuffer.append(",");
		}
		stringBuffer.deleteCharAt(stringBuffer.length()-1);
		stringBuffer.append("|");
		// 能力四
		for (int i = 0; i < capacity4Nub.size(); i++) {
			stringBuffer.append(capacity4Nub.get(i));
			stringBuffer.append(",");
		}
		stringBuffer.deleteCharAt(stringBuffer.length()-1);
		stringBuffer.append("|");
		// 能力五
		for (int i = 0; i < capacity5Nub.size(); i++) {
			stringBuffer.append(capacity5Nub.get(i));
			stringBuffer.append(",");
		}
		return stringBuffer.deleteCharAt(stringBuffer.length()-1).toString();
	}

	/**
	 * Trims one character from each end and returns the result, changing the buffer itself; it
	 * expects the "-row-row-" shape left by the second fill, e.g. "-2-" becomes "2".
	 */
	private String  processingData(StringBuffer capacityBuff) {
		capacityBuff.deleteCharAt(0);
		capacityBuff.delete(capacityBuff.length()-1, capacityBuff.length());
		return capacityBuff.toString();
	}

	//清空存储
	private void buffClear() {
		//字符串清空
		capacityBuffClear();
		//系统标分清空
		capacity1Nub.clear();
		capacity2Nub.clear();
		capacity3Nub.clear();
		capacity4Nub.clear();
		capacity5Nub.clear();
		//自我标分清空
		egopacity1Nub.clear();
		egopacity2Nub.clear();
		egopacity3Nub.clear();
		egopacity4Nub.clear();
		egopacity5Nub.clear();
	}
	//清空字符串
	private void capacityBuffClear() {
		// Deletes all but the last character of each non-empty buffer, so a buffer ending in "-"
		// keeps a single "-"; empty buffers are skipped because delete(0, -1) would throw.
		if (capacityBuff1.length()!=0) {
			capacityBuff1.delete(0,capacityBuff1.length()-1);
		}
		if (capacityBuff2.length()!=0) {
			capacityBuff2.delete(0,capacityBuff2.length()-1);
		}
		if (capacityBuff3.length()!=0) {
			capacityBuff3.delete(0,capacityBuff3.length()-1);
		}
		if (capacityBuff4.length()!=0) {
			capacityBuff4.delete(0,capacityBuff4.length()-1);
		}
		if (capacityBuff5.length()!=0) {
			capacityBuff5.delete(0,capacityBuff5.length()-1);
		}
	}
	/**
	 * First pass over every row of the five groups. For each row whose plain or "rest" checkbox is
	 * checked, inputcapacityBuff records the row number and any filled-in self score; i is the
	 * group index 0..4 and t the row position.
	 */
	private void JudMust() {
		for (int i = 0; i < GroupLayouts.size(); i++) {
			groupLin = GroupLayouts.get(i);
			for (int t = 0; t < groupLin.getChildCount(); t++) {
				modLinyout = (LinearLayout) groupLin
						.getChildAt(t);
				selectChk = (CheckBox) modLinyout
						.findViewById(R.id.expandablelist_chiditem_CheckBox);
				rest = (CheckBox) modLinyout.findViewById(R.id.expandablelist_chiditem_rest_che);
				number= (EditText) modLinyout
						.findViewById(R.id.expandablelist_chiditem_number_edt);
				restNumber= (EditText) modLinyout
						.findViewById(R.id.expandablelist_chiditem_restNumber_edt);
				if (selectChk.isChecked()||rest.isChecked()) {
					inputcapacityBuff(i, t,number,rest,restNumber);
				}
			}
		}
	}
	//获得自我评分
	private void inputcapacityBuff(int i,int t, EditText number, CheckBox rest, EditText restNumber) {
		// Appends "t+1-" to group i's buffer and adds the typed self score if the number field is
		// filled. It adds a placeholder 1 when the "rest" box is checked and its score field is
		// filled; hihtMessage only counts these entries. Group indexes outside 0..4 are ignored.
		switch (i) {
		case 0:
			capacityBuff1.append(String.valueOf(t+1));
			capacityBuff1.append("-");
			if (CommonClass.limitEditIn.isNULL(number.getText().toString())) {
				egopacity1Nub.add(gainEgoNub(number));
			}
			if (rest.isChecked()) {
				if (CommonClass.limitEditIn.isNULL(restNumber.getText().toString())) {
					egopacity1Nub.add(1);
				}
			}
			break;
		case 1:
			capacityBuff2.append(String.valueOf(t+1));
			capacityBuff2.append("-");
			if (CommonClass.limitEditIn.isNULL(number.getText().toString())) {
				egopacity2Nub.add(gainEgoNub(number));
			}
			if (rest.isChecked()) {
				if (CommonClass.limitEditIn.isNULL(restNumber.getText().toString())) {
					egopacity2Nub.add(1);
				}
			}
			
			break;
		case 2:
			capacityBuff3.append(String.valueOf(t+1));
			capacityBuff3.append("-");
			if (CommonClass.limitEditIn.isNULL(number.getText().toString())) {
				egopacity3Nub.add(gainEgoNub(number));
			}
			if (rest.isChecked()) {
				if (CommonClass.limitEditIn.isNULL(restNumber.getText().toString())) {
					egopacity3Nub.add(1);
				}
			}
			
			break;
		case 3:
			capacityBuff4.append(String.valueOf(t+1));
			capacityBuff4.append("-");
			if (CommonClass.limitEditIn.isNULL(number.getText().toString())) {
				egopacity4Nub.add(gainEgoNub(number));
			}
			if (rest.isChecked()) {
				if (CommonClass.limitEditIn.isNULL(restNumber.getText().toString())) {
					egopacity4Nub.add(1);
				}
			}
			
			break;
		case 4:
			capacityBuff5.append(String.valueOf(t+1));
			capacityBuff5.append("-");
			if (CommonClass.limitEditIn.isNULL(number.getText().toString())) {
				egopacity5Nub.add(gainEgoNub(number));
			}
			if (rest.isChecked()) {
				if (CommonClass.limitEditIn.isNULL(restNumber.getText().toString())) {
					egopacity5Nub.add(1);
				}
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the five groups in order and stops at the first problem, showing a toast that names
	 * the group from capacityList; a buffer holding only "-" is emptied first so it counts as
	 * having no choice.
	 */
	private Boolean hihtMessage(){
		//清除字符串中的“-”
		if (capacityBuff1.toString().equals("-")) {
			capacityBuff1.deleteCharAt(0);
		}if (capacityBuff2.toString().equals("-")) {
			capacityBuff2.deleteCharAt(0);
		}if (capacityBuff3.toString().equals("-")) {
			capacityBuff3.deleteCharAt(0);
		}if (capacityBuff4.toString().equals("-")) {
			capacityBuff4.deleteCharAt(0);
		}if (capacityBuff5.toString().equals("-")) {
			capacityBuff5.deleteCharAt(0);
		}
		//判断各个能力输入的字符是否为空
		if (CommonClass.limitEditIn.isNULL(capacityBuff1.toString())) {
			//选项题目自评分是否都填写
			int tag=0;
			// Counts digit characters in the buffer as the number of chosen rows and requires one
			// self score per row. Example: "1-3-" has two digits, so the group's self-score list
			// must hold 2 entries.
			Pattern p = Pattern.compile("[0-9]");
			Matcher m = p.matcher(capacityBuff1.toString());
			while (m.find()) {
				tag++;
			}
			if (tag==egopacity1Nub.size()) {
				if (CommonClass.limitEditIn.isNULL(capacityBuff2.toString())) {
					tag=0;
					p = Pattern.compile("[0-9]");
					m = p.matcher(capacityBuff2.toString());
					while (m.find()) {
						tag++;
					}
					if (tag==egopacity2Nub.size()) {
						if (CommonClass.limitEditIn.isNULL(capacityBuff3.toString())) {
							tag=0;
							p = Pattern.compile("[0-9]");
							m = p.matcher(capacityBuff3.toString());
							while (m.find()) {
								tag++;
							}
							if (tag==egopacity3Nub.size()) {
								if (CommonClass.limitEditIn.isNULL(capacityBuff4.toString())) {
									tag=0;
									p = Pattern.compile("[0-9]");
									m = p.matcher(capacityBuff4.toString());
									while (m.find()) {
										tag++;
									}
									if (tag==egopacity4Nub.size()) {
										if (CommonClass.limitEditIn.isNULL(capacityBuff5.toString())) {
											tag=0;
											p = Pattern.compile("[0-9]");
											m = p.matcher(capacityBuff5.toString());
											while (m.find()) {
												tag++;
											}
											if (tag==egopacity5Nub.size()) {
												return true;
											}else {
												NrToast.showToast(this, "您"+capacityList[4]+"中有选题没填自评分", 1000);
												return false;
											}
										}else {
											NrToast.showToast(this, "您必须选择"+capacityList[4]+"的一项选题", 1000);
											return false;
										}
									}else {
										NrToast.showToast(this, "您"+capacityList[3]+"中有选题没填自评分", 1000);
										return false;
									}
								}else {
									NrToast.showToast(this, "您必须选择"+capacityList[3]+"的一项选题", 1000);
									return false;
								}
							}else {
								NrToast.showToast(this, "您"+capacityList[2]+"中有选题没填自评分", 1000);
								return false;
							}
						}else {
							NrToast.showToast(this, "您必须选择"+capacityList[2]+"的一项选题", 1000);
							return false;
						}
					}else {
						NrToast.showToast(this, "您"+capacityList[1]+"中有选题没填自评分", 1000);
						return false;
					}
				}else {
					NrToast.showToast(this, "您必须选择"+capacityList[1]+"的一项选题", 1000);
					return false;
				}
			}else {
				NrToast.showToast(this, "您"+capacityList[0]+"中有已选题没填自评分", 1000);
				return false;
			}
		} else {
			// Reached when the first group has no chosen row at all.
			NrToast.showToast(this, "您必须选择"+capacityList[0]+"的一项选题", 1000);
			return false;
		}
	}
	
	

	/**
	 * 获得能力信息
	 */

	private void obtainData() {
		// Second pass over the same rows, in the same order and with the same selection test as
		// JudMust, this time collecting replenish text, system scores and the self scores that are
		// sent, through capacityBuff.
		for (int i = 0; i < GroupLayouts.size(); i++) {
			groupLin = GroupLayouts.get(i);
			for (int t = 0; t < groupLin.getChildCount(); t++) {
				modLinyout = (LinearLayout) groupLin
						.getChildAt(t);
				selectChk = (CheckBox) modLinyout
						.findViewById(R.id.expandablelist_chiditem_CheckBox);
				textView = (TextView) modLinyout
						.findViewById(R.id.expandablelist_chiditem_title_txt);
				CodeFraction = (TextView) modLinyout
						.findViewById(R.id.expandablelist_chiditem_CodeFraction_txt);
				number = (EditText) modLinyout
						.findViewById(R.id.expandablelist_chiditem_number_edt);
				rest = (CheckBox) modLinyout
						.findViewById(R.id.expandablelist_chiditem_rest_che);
				replenish = (EditText) modLinyout
						.findViewById(R.id.expandablelist_chiditem_replenish_edt);
				restNumber = (EditText) modLinyout
						.findViewById(R.id.expandablelist_chiditem_restNumber_edt);
				if (selectChk.isChecked()||rest.isChecked()) {
					capacityBuff(i,t,replenish,CodeFraction,number,rest, restNumber);
				}
			}
		}
	}
	//获得系统评分
	private void capacityBuff(int i,int t,EditText replenish, TextView CodeFraction, EditText number,
			CheckBox rest, EditText restNumber) {
		// Appends "t+1-" to group i's buffer, keeps the replenish text if it is non-empty (a later
		// row overwrites an earlier one), and adds the row's system score. The self score comes
		// from the number field for a plain choice, or from the "rest" score field when that box
		// is checked.
		String toString = replenish.getText().toString();
		switch (i) {
		case 0:
			capacityBuff1.append(String.valueOf(t+1));
			capacityBuff1.append("-");
			if (CommonClass.limitEditIn.isNULL(toString)) {
				capacity1Rs = toString;
			}
			capacity1Nub.add(gainSystemNub(CodeFraction));
			if (!rest.isChecked()) {
				egopacity1Nub.add(gainEgoNub(number));
			}else {
				if (CommonClass.limitEditIn.isNULL(restNumber.getText().toString())) {
					egopacity1Nub.add(Integer.valueOf(restNumber.getText().toString()));
				}
			}
			break;
		case 1:
			capacityBuff2.append(String.valueOf(t+1));
			capacityBuff2.append("-");
			if (CommonClass.limitEditIn.isNULL(toString)) {
				capacity2Rs = toString;
			}
			capacity2Nub.add(gainSystemNub(CodeFraction));
			if (!rest.isChecked()) {
				egopacity2Nub.add(gainEgoNub(number));
			}else {
				if (CommonClass.limitEditIn.isNULL(restNumber.getText().toString())) {
					egopacity2Nub.add(Integer.valueOf(restNumber.getText().toString()));
				}
			}
			
			break;
		case 2:
			capacityBuff3.append(String.valueOf(t+1));
			capacityBuff3.append("-");
			if (CommonClass.limitEditIn.isNULL(toString)) {
				capacity3Rs = toString;
			}
			capacity3Nub.add(gainSystemNub(CodeFraction));
			if (!rest.isChecked()) {
				egopacity3Nub.add(gainEgoNub(number));
			}else {
				if (CommonClass.limitEditIn.isNULL(restNumber.getText().toString())) {
					egopacity3Nub.add(Integer.valueOf(restNumber.getText().toString()));
				}
			}
			
			break;
		case 3:
			capacityBuff4.append(String.valueOf(t+1));
			capacityBuff4.append("-");
			if (CommonClass.limitEditIn.isNULL(toString)) {
				capacity4Rs = toString;
			}
			capacity4Nub.add(gainSystemNub(CodeFraction));
			if (!rest.isChecked()) {
				egopacity4Nub.add(gainEgoNub(number));
			}else {
				if (CommonClass.limitEditIn.isNULL(restNumber.getText().toString())) {
					egopacity4Nub.add(Integer.valueOf(restNumber.getText().toString()));
				}
			}
			
			break;
		case 4:
			capacityBuff5.append(String.valueOf(t+1));
			capacityBuff5.append("-");
			if (CommonClass.limitEditIn.isNULL(toString)) {
				capacity5Rs = toString;
			}
			capacity5Nub.add(gainSystemNub(CodeFraction));
			if (!rest.isChecked()) {
				egopacity5Nub.add(gainEgoNub(number));
			}else {
				if (CommonClass.limitEditIn.isNULL(restNumber.getText().toString())) {
					egopacity5Nub.add(Integer.valueOf(restNumber.getText().toString()));
				}
			}
			
			break;
		default:
			break;
		}
	}
	//获得自我评分
	private Integer gainEgoNub(EditText number) {
		// Parses the field when isNULL accepts its text, else returns null.
		if (CommonClass.limitEditIn.isNULL(number.getText().toString())) {
			return Integer.valueOf(number.getText().toString());
		}else {
			return null;
		}
	}
	//获得系统标分
	private int gainSystemNub(TextView CodeFraction) {
		// Joins every digit in the label, so "系统标分\t:\t15" yields 15; other characters, including
		// a minus sign, are dropped.
		String string = CodeFraction.getText().toString();
		StringBuffer buffer=new StringBuffer();
		Pattern p = Pattern.compile("[0-9]");
		Matcher m = p.matcher(string);
		while (m.find()) {
			buffer.append(m.group());
		}
		return Integer.valueOf(buffer.toString());
	}

	/**
	 * 初始化界面数据
	 */
	private void initData() {
		//获得次能力题目内容
		capacityList=GetIntent().split("\\|");
		// On an accepted reply, maps nl1..nl10 of the first data entry to keys "1".."10" and
		// builds the form; closeProgressbar runs whether or not the reply was accepted.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg, StartEgoAssess2Activity.this)) {
					Essasstopic data = null;
					// Gson maps the reply into the Essasstopic classes below; only data.get(0) is
					// read.
					data = CommonClass.gson.fromJson((String) msg.obj,
							Essasstopic.class);
					hashMap.put("1", data.data.get(0).nl1);
					hashMap.put("2", data.data.get(0).nl2);
					hashMap.put("3", data.data.get(0).nl3);
					hashMap.put("4", data.data.get(0).nl4);
					hashMap.put("5", data.data.get(0).nl5);
					hashMap.put("6", data.data.get(0).nl6);
					hashMap.put("7", data.data.get(0).nl7);
					hashMap.put("8", data.data.get(0).nl8);
					hashMap.put("9", data.data.get(0).nl9);
					hashMap.put("10", data.data.get(0).nl10);
					setData();
				}
				closeProgressbar();
			}
		};
		// The request carries the "fig" extra as pg_sort, the same value that was split into
		// capacityList.
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("pg_sort", GetIntent()));
		// The form stays hidden behind the loading indicator until the reply arrives.
		showProgressbar();
		MThreadTool.allTaskExecutor
				.execute(new AbRunnable("http://www.appserver.example:8091/hgzappserver.asmx/app_GetZWPGText", handler,
						false, StringProcess.getJsonObject(valuePairs)));
	}

	// 设置题目内容
	private void setData() {
		// Writes heading n as "n、" plus the CodeName of the first entry in topic list n, e.g. a
		// first CodeName X in list 1 shows "1、X".
		for (int i = 0; i < hashMap.size(); i++) {
			textViews.get(i).setText(
					String.valueOf(i + 1)
							+ "、"
							+ hashMap.get(String.valueOf(i + 1)).get(0).CodeName);
		}
		// Rows are built only after the topic lists are in hashMap, because addViews reads them.
		addViews();
	}
	//获得intent传过来的数据
	private String GetIntent() {
		
		// Returns the "fig" string extra, read from the launching intent on every call.
		return getIntent().getStringExtra("fig");
	}


	@Override
	public void initViews() {
		// The dialog that toSubmit shows is created once here.
		progressDialog=new TimedelayDialog(this,"提交中...").EstablishDialog();
		new CommonTitle(this, "开始评估", View.VISIBLE);
		UI = (ScrollView) findViewById(R.id.StartEgoAssess2Activity_UI_scl);
		progressbar = (LinearLayout) findViewById(R.id.module_progressbar_lin);
		ok = (LinearLayout) findViewById(R.id.common_title_ok_lin);
		capacity1 = (TextView) findViewById(R.id.StartEgoAssess2Activity_capacity1_txt);
		capacity2 = (TextView) findViewById(R.id.StartEgoAssess2Activity_capacity2_txt);
		capacity3 = (TextView) findViewById(R.id.StartEgoAssess2Activity_capacity3_txt);
		capacity4 = (TextView) findViewById(R.id.StartEgoAssess2Activity_capacity4_txt);
		capacity5 = (TextView) findViewById(R.id.StartEgoAssess2Activity_capacity5_txt);
		capacity6 = (TextView) findViewById(R.id.StartEgoAssess2Activity_capacity6_txt);
		capacity7 = (TextView) findViewById(R.id.StartEgoAssess2Activity_capacity7_txt);
		capacity8 = (TextView) findViewById(R.id.StartEgoAssess2Activity_capacity8_txt);
		capacity9 = (TextView) findViewById(R.id.StartEgoAssess2Activity_capacity9_txt);
		capacity10 = (TextView) findViewById(R.id.StartEgoAssess2Activity_capacity10_txt);
		capacity1Group = (LinearLayout) findViewById(R.id.StartEgoAssess2Activity_capacity1_Lin);
		capacity2Group = (LinearLayout) findViewById(R.id.StartEgoAssess2Activity_capacity2_Lin);
		capacity3Group = (LinearLayout) findViewById(R.id.StartEgoAssess2Activity_capacity3_Lin);
		capacity4Group = (LinearLayout) findViewById(R.id.StartEgoAssess2Activity_capacity4_Lin);
		capacity5Group = (LinearLayout) findViewById(R.id.StartEgoAssess2Activity_capacity5_Lin);
		capacity1Lin = (LinearLayout) findViewById(R.id.StartEgoAssess2Activity_capacity1_group);
		capacity2Lin = (LinearLayout) findViewById(R.id.StartEgoAssess2Activity_capacity2_group);
		capacity3Lin = (LinearLayout) findViewById(R.id.StartEgoAssess2Activity_capacity3_group);
		capacity4Lin = (LinearLayout) findViewById(R.id.StartEgoAssess2Activity_capacity4_group);
		capacity5Lin = (LinearLayout) findViewById(R.id.StartEgoAssess2Activity_capacity5_group);
		// These list orders set the index mapping used throughout: textViews 0..9 for headings
		// 1..10, and linearLayouts and GroupLayouts 0..4 for groups 1..5.
		textViews.add(capacity1);
		textViews.add(capacity2);
		textViews.add(capacity3);
		textViews.add(capacity4);
		textViews.add(capacity5);
		textViews.add(capacity6);
		textViews.add(capacity7);
		textViews.add(capacity8);
		textViews.add(capacity9);
		textViews.add(capacity10);
		linearLayouts.add(capacity1Lin);
		linearLayouts.add(capacity2Lin);
		linearLayouts.add(capacity3Lin);
		linearLayouts.add(capacity4Lin);
		linearLayouts.add(capacity5Lin);
		GroupLayouts.add(capacity1Group);
		GroupLayouts.add(capacity2Group);
		GroupLayouts.add(capacity3Group);
		GroupLayouts.add(capacity4Group);
		GroupLayouts.add(capacity5Group);
	}

	/**
	 * 带菊花的loading
	 */
	private void showProgressbar() {
		// Swaps the form for the loading indicator.
		UI.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
	}

	private void closeProgressbar() {
		UI.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
	}

	/**
	 * For each of the five groups, inflates one row per entry in topic list i+1 and shows its
	 * CodeDesc and system score; lists 6 to 10 only supply headings. The number field is capped at
	 * the entry's CodeFraction and the "rest" score field at 20, and both checkboxes feed the
	 * group's choice counter.
	 */
	private void addViews() {
		for (int i = 0; i < GroupLayouts.size(); i++) {
			for (int t = 0; t < hashMap.get(String.valueOf(i + 1)).size(); t++) {
				modLinyout = (LinearLayout) LayoutInflater.from(StartEgoAssess2Activity.this)
						.inflate(R.layout.module_expandablelist_chiditem, null);
				selectChk = (CheckBox) modLinyout
						.findViewById(R.id.expandablelist_chiditem_CheckBox);
				textView = (TextView) modLinyout
						.findViewById(R.id.expandablelist_chiditem_title_txt);
				CodeFraction = (TextView) modLinyout
						.findViewById(R.id.expandablelist_chiditem_CodeFraction_txt);
				number = (EditText) modLinyout
						.findViewById(R.id.expandablelist_chiditem_number_edt);
				mfinally = (LinearLayout) modLinyout.findViewById(R.id.expandablelist_chiditem_finally_lin);
				rest = (CheckBox) modLinyout.findViewById(R.id.expandablelist_chiditem_rest_che);
				replenish = (EditText) modLinyout.findViewById(R.id.expandablelist_chiditem_replenish_edt);
			    restNumber = (EditText) modLinyout.findViewById(R.id.expandablelist_chiditem_restNumber_edt);
				textView.setText(hashMap.get(String.valueOf(i + 1)).get(t).CodeDesc);
				CodeFraction.setText("系统标分"
						+ "\t:\t"
						+ hashMap.get(String.valueOf(i + 1)).get(t).CodeFraction);
				number.addTextChangedListener(new mEditLimt(hashMap.get(String.valueOf(i + 1)).get(t).CodeFraction, number));
				restNumber.addTextChangedListener(new mEditLimt("20", restNumber));
				selectChk.setOnClickListener(new mChecKClik(String.valueOf(i + 1),number));
				rest.setOnClickListener(new mChecKClik(String.valueOf(i + 1),restNumber,rest,replenish));
				// Only the last row of each group makes its mfinally section visible.
				if (t==hashMap.get(String.valueOf(i + 1)).size()-1) {
					mfinally.setVisibility(View.VISIBLE);
				}
				// Rows are appended in topic order, so child index t is the topic's position;
				// JudMust and obtainData rely on this when they record t+1.
				GroupLayouts.get(i).addView(modLinyout);
			}
		}
	}
	/**箭头的点击事件，控制箭头的上下方向*/
	private class mArrowsClick implements OnClickListener {
		/**
		 * Group index as text, parsed back with Integer.valueOf on each click.
		 */
		private String string;

		public mArrowsClick(String string) {
			super();
			this.string = string;
		}

		@Override
		public void onClick(View v) {
			// Scans the header for its ImageView, whose tag holds the state for the next click: no
			// tag or true expands, false collapses. Example: the first click finds no tag, rotates
			// 0→180, stores false and shows the group; the next click rotates back, stores true
			// and hides it.
			for (int i = 0; i < ((LinearLayout) v).getChildCount(); i++) {
				if (((LinearLayout) v).getChildAt(i) instanceof ImageView) {
					ImageView childAt = (ImageView) ((LinearLayout) v)
							.getChildAt(i);
					// Stops any running rotation before a new one starts.
					childAt.clearAnimation();
					if (childAt.getTag() != null) {
						isExpand = (Boolean) childAt.getTag();
					} else {
						isExpand = true;// 初始值
					}
					if (isExpand) {// 箭头向上
						isExpand = !isExpand;
						viewRotate(childAt, durationMillis, 0, 180);
						childAt.setTag(isExpand);
						GroupLayouts.get(Integer.valueOf(string))
								.setVisibility(View.VISIBLE);
					} else {// 箭头向下
						viewRotate(childAt, durationMillis, 180, 0);
						isExpand = !isExpand;
						childAt.setTag(isExpand);
						GroupLayouts.get(Integer.valueOf(string))
								.setVisibility(View.GONE);
					}
				}
			}
		}

	}
	/**复选框的点击事件，控制填写分数编辑框是否可编辑输入*/
	private class mChecKClik implements OnClickListener {
		/**
		 * One-based group number as text; values outside 1..5 skip the counter update.
		 */
		private String string;
		private EditText editText;
		private CheckBox rest;
		private EditText replenish;

		/**
		 * Used for a row's plain checkbox: editText is its self-score field, and rest stays null.
		 */
		public mChecKClik(String string, EditText editText) {
			super();
			this.string = string;
			this.editText = editText;
		}
		
		
		/**
		 * Used for the "rest" checkbox: editText is its score field, and rest and replenish let
		 * onClick also lock or unlock the replenish field.
		 */
		public mChecKClik(String string, EditText editText, CheckBox rest,
				EditText replenish) {
			super();
			this.string = string;
			this.editText = editText;
			this.rest = rest;
			this.replenish = replenish;
		}


		@Override
		public void onClick(View v) {
			// 判断每个能力最多选几道题目
			switch (Integer.valueOf(string)) {
			case 1:
				capacityJudge(1, (CheckBox) v, editText);
				break;
			case 2:
				capacityJudge(2, (CheckBox) v, editText);
				break;
			case 3:
				capacityJudge(3, (CheckBox) v, editText);
				break;
			case 4:
				capacityJudge(4, (CheckBox) v, editText);
				break;
			case 5:
				capacityJudge(5, (CheckBox) v, editText);
				break;

			default:
				break;
			}
			// Runs after capacityJudge, so if the limit just unchecked the box, replenish is
			// locked and cleared as well.
			if (rest!=null) {
				if (rest.isChecked()) {
					replenish.setFocusableInTouchMode(true);
					replenish.setFocusable(true);
					replenish.requestFocus();
				}else {
					replenish.setFocusable(false);
					replenish.setFocusableInTouchMode(false);
					replenish.setText("");
				}
			}
			
		}
	
	}
	/**自我评价分数输入时的限制编辑类*/
	private class mEditLimt implements TextWatcher {
		private String string;
		private EditText editText;

		/**
		 * string is the highest allowed score as decimal text.
		 */
		public mEditLimt(String string, EditText editText) {
			super();
			this.string = string;
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * A typed value above the cap is replaced by the cap, with a toast. setText calls this
		 * watcher again, but the new value equals the cap, so the second pass changes nothing.
		 * Example: cap "5" and typed "7" give "5".
		 */
		@Override
		public void afterTextChanged(Editable s) {
			String input = s.toString();
			if (CommonClass.limitEditIn.isNULL(input)) {
				int score = Integer.valueOf(input);
				int maxScore = Integer.valueOf(this.string);
				if (score > maxScore) {
					editText.setText(String.valueOf(maxScore));
					NrToast.showToast(StartEgoAssess2Activity.this,
							"你填写的分数不能超过系统标分", 1000);
				}
			}
		}

	}
	/**控制能力每项选题的数量*/
	private void capacityJudge(int ViewCapacity, CheckBox selectChk,
			EditText editText) {
		// Updates group n's counter through getCapacity; the counter goes in by value and the
		// returned count is written back.
		switch (ViewCapacity) {
		case 1:
			capacity_1 = getCapacity(selectChk, capacity_1, editText);
			break;
		case 2:
			capacity_2 = getCapacity(selectChk, capacity_2, editText);
			break;
		case 3:
			capacity_3 = getCapacity(selectChk, capacity_3, editText);
			break;
		case 4:
			capacity_4 = getCapacity(selectChk, capacity_4, editText);
			break;
		case 5:
			capacity_5 = getCapacity(selectChk, capacity_5, editText);
			break;

		default:
			break;
		}
	}

	/**
	 * A check raises the count and unlocks the field while the count is below 3; a fourth check is
	 * undone at once and the count stays at 3. An uncheck lowers the count, locks the field and
	 * clears it, but only while the count is above 0.
	 */
	private int getCapacity(CheckBox selectChk, int count,
			EditText editText) {
		if (selectChk.isChecked() == true) {
			if (count < 3) {
				count++;
				editText.setFocusableInTouchMode(true);
				editText.setFocusable(true);
				editText.requestFocus();
			} else {
				selectChk.setChecked(false);
				NrToast.showToast(StartEgoAssess2Activity.this, "每个能力只能选择三道题目进行评分", 1000);
			}
		} else {
			if (count > 0) {
				count--;
				editText.setFocusable(false);
				editText.setFocusableInTouchMode(false);
				editText.setText("");
			}
		}
		return count;
	}

	/**
	 * 旋转效果
	 * 
	 * @param durationMillis 时间
	 * @param fromDegrees 开始角度
	 * @param toDegrees 结束角度
	 */
	private void viewRotate(View v, long durationMillis, int fromDegrees,
			int toDegrees) {
		// Rotates about the view's centre, since both pivots are half of the view's own size.
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, (float) 0.5,
				Animation.RELATIVE_TO_SELF, (float) 0.5);
		animation.setDuration(durationMillis);
		// Keeps the arrow at the end angle after the animation finishes.
		animation.setFillAfter(true);
		v.startAnimation(animation);
	}

	/**
	 * 题目
	 */
	class Essasstopic {
		/**
		 * Gson target for the topic reply; initData reads only the first element of data.
		 */
		@SuppressWarnings("unused")
		public List<chidata> data = new ArrayList<chidata>();

		/**
		 * Ten topic lists per entry; only nl1..nl5 get rows, while all ten supply headings.
		 */
		public class chidata {
			public List<chidata1> nl1 = new ArrayList<chidata1>();
			public List<chidata1> nl2 = new ArrayList<chidata1>();
			public List<chidata1> nl3 = new ArrayList<chidata1>();
			public List<chidata1> nl4 = new ArrayList<chidata1>();
			public List<chidata1> nl5 = new ArrayList<chidata1>();
			public List<chidata1> nl6 = new ArrayList<chidata1>();
			public List<chidata1> nl7 = new ArrayList<chidata1>();
			public List<chidata1> nl8 = new ArrayList<chidata1>();
			public List<chidata1> nl9 = new ArrayList<chidata1>();
			public List<chidata1> nl10 = new ArrayList<chidata1>();

			public class chidata1 {
				/**
				 * CodeName is the heading text (first entry only), CodeDesc the row text, and
				 * CodeFraction both the decimal score cap and the system score shown on the row.
				 */
				public String CodeName;
				public String CodeDesc;
				public String CodeFraction;
			}
		}
	}

}
