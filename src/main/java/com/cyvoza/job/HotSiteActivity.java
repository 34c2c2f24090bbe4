/*
 * Shows the hot cities from hotcity.txt as chips in a FlowLayout, each with the city name as its
 * text and its codevalue as its tag. Tapping a chip returns both as the "site" and "codevalue"
 * extras with result code 1 and finishes. The more link moves to SearchJobActivity instead.
 */
package com.cyvoza.job;

import BeanData.RequestHotSite;

import CommonTool.CommonClass;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wj.MemoryReadWrite.MemoryReadWrite;
import com.example.wj.OwnView.FlowLayout;
import com.google.gson.Gson;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

public class HotSiteActivity extends BaseActivity {

	private Gson gson = new Gson();
	private View view;
	private TextView textView;
	private LinearLayout back;
	private TextView more;
	private RequestHotSite requestHotSite;
	private FlowLayout flowlat;// 流式布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_site);
		initViews();
		initData();
		setClick();
	}

	private void initData() {// 加载热门城市
		String hotcity = MemoryReadWrite.GetResource(this, "hotcity.txt");
		requestHotSite = gson.fromJson(hotcity, RequestHotSite.class);
		for (int i = 0; i < requestHotSite.data.size(); i++) {
			view = LayoutInflater.from(this).inflate(
					R.layout.module_flowlayout_hotsite, null);
			textView = (TextView) view
					.findViewById(R.id.module_flowlayout_hotsite_sitename_txt);
			textView.setText(requestHotSite.data.get(i).cityname);
			textView.setTag(requestHotSite.data.get(i).codevalue);
			flowlat.addView(view);
			// Called after each addView, so it resets the listeners on every chip added so far.
			// When the loop ends, each chip has exactly one listener.
			setCycleClick();
		}
	}
	
	private void setCycleClick(){
		for(int i=0;i<flowlat.getChildCount();i++){
			flowlat.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The values are read from the tapped chip, not from the field's last loop
					// value; the field is reassigned on each tap.
					textView = (TextView) v.findViewById(R.id.module_flowlayout_hotsite_sitename_txt);
					Intent intent = new Intent();
					intent.putExtra("site", textView.getText().toString());
					intent.putExtra("codevalue", (String)textView.getTag());
					setResult(1, intent);
					finish();
				}
			});
		}
	}

	private void setClick() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This reuses the shared CommonClass.intent, retargeted by setClass, so any extras
				// already on it go to SearchJobActivity as well. This screen then finishes without
				// setting a result.
				startActivity(CommonClass.intent.setClass(HotSiteActivity.this,
						SearchJobActivity.class));
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		flowlat = (FlowLayout) findViewById(R.id.HotSiteActivity_FlowLayout);
		back = (LinearLayout) findViewById(R.id.HotSiteActivity_back_lin);
		more = (TextView) findViewById(R.id.HotSiteActivity_more_txt);
		more.setText("<<更多>>");
	}
}
