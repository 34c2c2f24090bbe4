/*
 * Hosts the main screen: a bottom radio-button menu that swaps fragments in one FrameLayout.
 * onCreate finds the views, sets the initApp cache key, and adds HomeFragment only when no
 * fragment was restored. After that, each menu change replaces the frame with a new fragment
 * instance. On every resume it may ask the server for the user's login info, then either opens
 * InitInfoActivity or caches the returned name. A second back press within two seconds ends the
 * process.
 */
package com.cyvoza.haogongzuo;

import CommonTool.CommonClass;
import CommonTool.JudgeLogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.Message.MessageFragment;
import com.cyvoza.Resume.InitInfoActivity;
import com.cyvoza.job.SearchJobFragemnt;
import com.cyvoza.me.MeFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//主界面
public class MainActivity extends FragmentActivity{
	
	/**
	 * Bottom menu. The id of each radio button tells onCheckedChanged which fragment to put in the
	 * frame.
	 */
	private RadioGroup menu;
	private RadioButton home;
	private RadioButton job;
	private RadioButton find;
	private RadioButton message;
	private RadioButton me;
	private FrameLayout framelayout;
	/**
	 * Shared by initData and the listener. A new transaction is begun for each change because a
	 * committed transaction cannot be reused.
	 */
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Order matters: the views must exist before initData checks home. The listener is
		// attached last, so home.setChecked(true) does not also replace the fragment that initData
		// adds.
		initViews();
		initData();
		logicDispose();
		
	}

	private void initData() {
		initApp();
		home.setChecked(true);
		fragmentManager = getSupportFragmentManager();
		//重建时已恢复原来的页面，不再添加
		if (fragmentManager.findFragmentById(R.id.MainActivity_FrameLayout_fgl) == null) {
			transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.MainActivity_FrameLayout_fgl, new HomeFragment(this));
			transaction.commit();
		}
	}

	private void initApp() {
		shareprifaceUtil sp = shareprifaceUtil.getSharePrifaceUtil(this);
		// Writes 1 under the initApp key each time this screen is created.
		sp.setCache("initApp", 1);
	}

	private void logicDispose() {
		
		menu.setOnCheckedChangeListener(new mOnClick());
		
	}
	
	//各按钮点击事件处理
	private class mOnClick implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			fragmentManager = getSupportFragmentManager();
			transaction = fragmentManager.beginTransaction();
			// Each selection builds a new fragment, so a tab starts fresh every time it is shown.
			// The find button, or any other id, falls to default and commits an empty transaction,
			// which leaves the frame as it was.
			switch (checkedId) {
			case R.id.MainActivity_home_rdb:
				transaction.replace(R.id.MainActivity_FrameLayout_fgl, new HomeFragment(MainActivity.this));
				break;
				
			case R.id.MainActivity_job_rdb:
				transaction.replace(R.id.MainActivity_FrameLayout_fgl, new SearchJobFragemnt(MainActivity.this));
				break;
				
			case R.id.MainActivity_message_rdb:
				transaction.replace(R.id.MainActivity_FrameLayout_fgl, new MessageFragment());
				break;
				
			case R.id.MainActivity_me_rdb:
				transaction.replace(R.id.MainActivity_FrameLayout_fgl, new MeFragment(MainActivity.this));
				break;
			default:
				break;
			}
			transaction.commit();
		}
	}

	//控件初始化
	private void initViews() {
		
		menu = (RadioGroup) findViewById(R.id.MainActivity_menu_rdg);
		home = (RadioButton) findViewById(R.id.MainActivity_home_rdb);
		job = (RadioButton) findViewById(R.id.MainActivity_job_rdb);
		find = (RadioButton) findViewById(R.id.MainActivity_find_rdb);
		message = (RadioButton) findViewById(R.id.MainActivity_message_rdb);
		me = (RadioButton) findViewById(R.id.MainActivity_me_rdb);
		framelayout = (FrameLayout) findViewById(R.id.MainActivity_FrameLayout_fgl);
		
	}

	/**
	 * Time of the last back press that showed the hint. Starting at 0 makes the first press always
	 * show it.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 gives
			// 1500, which is not over 2000, so the app finishes and exits. A press at 12500 would
			// show the toast again and reset the time.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "连按两次返回键退出程序",
					Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Returning true consumes the back key, so the first press does not close the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The refresh runs only when isNULL returns false for the cached user_name. This is
		// checked on every resume, including the first.
		if (!CommonClass.limitEditIn.isNULL(shareprifaceUtil.getSharePrifaceUtil(this)
				.getString("user_name"))) {
			updateData();
		}
	}

	private void updateData() {
		// Created on the main thread during onResume, so handleMessage runs there and may start
		// activities. msg.obj is read as the response text.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.obj != null) {
					try {
						JSONObject obj = new JSONObject((String)msg.obj);
						// success is compared as a string, ignoring case. Any other value, or a
						// null obj, changes nothing. On success the same text is parsed again by
						// Gson, and only the first data entry is read.
						if (obj.getString("success").equalsIgnoreCase("true")) {
							mReturn mreturn = CommonClass.gson.fromJson((String) msg.obj,mReturn.class);

							// When isNULL is false for the returned gr_name, InitInfoActivity
							// opens with fig set to 1. Otherwise that gr_name is written to the
							// user_name cache key.
							if (!CommonClass.limitEditIn.isNULL(mreturn.data.get(0).gr_name)) {	
								CommonClass.intent.setClass(MainActivity.this,InitInfoActivity.class);
								CommonClass.intent.putExtra("fig", "1");
								startActivity(CommonClass.intent);
							}else{
								shareprifaceUtil.getSharePrifaceUtil(MainActivity.this)
								.setCache("user_name",mreturn.data.get(0).gr_name);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		// The only parameter is the user id from JudgeLogin. The request runs on the shared
		// executor, off the main thread, and its result returns through handler.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("gr_userid", JudgeLogin
				.getUserId(getApplicationContext())));
		MThreadTool.allTaskExecutor.execute(new AbRunnable("http://server.example:8091/hgzappserver.asmx/app_GetGrLoginInfo",
				handler, false, StringProcess.getJsonObject(params)));
	}

	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only prints the fig extra to standard output; nothing else is done with the
			// broadcast.
			Bundle extras = intent.getExtras();
			System.out.println(extras.getString("fig"));
		}

	}
	/**
	 * Gson target for the response: a data array whose objects carry gr_name. Gson ignores any
	 * other fields.
	 */
	class mReturn {
		public List<chidata> data = new ArrayList<mReturn.chidata>();

		public class chidata {
			public String gr_name;
		}
	}
	
}
