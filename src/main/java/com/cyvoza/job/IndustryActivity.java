/*
 * A one-level industry picker. The "fig" extra selects industry.txt (for 0) or industry2.txt (for
 * any other value), Gson maps it into IndustryBean, and each entry's CodeName becomes a row. A tap
 * maps the chosen name back to its CodeValue by scanning data, then sends both on the shared
 * CommonClass.intent. fig decides the result code, and for 0 it also writes the search filter
 * directly.
 */
package com.cyvoza.job;

import BaseAdapter.listbAdapter;

import BeanData.IndustryBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;

import Resource.AResource;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.wj.MemoryReadWrite.MemoryReadWrite;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

public class IndustryActivity extends BaseActivity{
	
	private ListView list;
	private List<String> industry = new ArrayList<String>();
	private IndustryBean industryBean;
	private int p = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_industry);
		initViews();
	}
	
	@Override
	public void initViews() {
		new CommonTitle(this, "行业", View.INVISIBLE);
		list = (ListView) findViewById(R.id.Industry_Activity_industry_lsv);
		if(GetIntent()==0){
			industryBean = CommonClass.gson.fromJson(MemoryReadWrite.GetResource(this, "industry.txt"),IndustryBean.class);//将资源数据传递给实体处理
		}else{
			industryBean = CommonClass.gson.fromJson(MemoryReadWrite.GetResource(this, "industry2.txt"),IndustryBean.class);//将资源数据传递给实体处理
		}
		list.setAdapter(new listbAdapter(GetChiditem(), this));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (GetIntent()) {
				case 0://找工作页面
					CommonClass.intent.putExtra("industryName", GetChiditem().get(position));
					setResult(0, CommonClass.intent);
					// The scan does not stop at a match, so if names repeat, the last matching
					// entry wins. A CodeValue of "0" clears zpxx_hy to "" instead of storing "0".
					for(int i =0;i<industryBean.data.size();i++){
						if(industryBean.data.get(i).CodeName.equals(GetChiditem().get(position))){
							if(industryBean.data.get(i).CodeValue.equals("0")){
								AResource.requestSearch.zpxx_hy ="";
							}else{
								AResource.requestSearch.zpxx_hy = industryBean.data.get(i).CodeValue;
							}
						}
					}
					finish();
					break;
				case 1:
					inputValue(position);
					break;
				case 2:
					for(int i = 0;i<industryBean.data.size();i++){
						if(industryBean.data.get(i).CodeName.equals(GetChiditem().get(position))){
							CommonClass.intent.putExtra("industryCode", industryBean.data.get(i).CodeValue);
						}
					}
					CommonClass.intent.putExtra("industryName", GetChiditem().get(position));
					setResult(2, CommonClass.intent);
					finish();
					break;
				case 3:
					inputValue(position);
					break;
				case 4:
					inputValue(position);
					break;
				case 5:
					inputValue(position);
					break;
				}
			}
		});
	}
	
	/**
	 * If no name matches, no industryCode is put, so whatever the shared intent already held under
	 * that key is returned. The result code is 0 for fig 1, 3, 4 and 5.
	 */
	private void inputValue(int position){//传递数据
		for(int i =0;i<industryBean.data.size();i++){
			if(industryBean.data.get(i).CodeName.equals(GetChiditem().get(position))){
				CommonClass.intent.putExtra("industryCode", industryBean.data.get(i).CodeValue);
			}
		}
		CommonClass.intent.putExtra("industryName", GetChiditem().get(position));
		setResult(0, CommonClass.intent);
		finish();
	}
	
	private int GetIntent(){
		return getIntent().getIntExtra("fig",0);
	}
	
	/**
	 * Each call appends every CodeName to the same list and returns it, so the list grows by
	 * data.size() per call. Indices below data.size() still give the first copy, which is what the
	 * position lookups here use.
	 */
	private List<String> GetChiditem(){
		for(int i =0;i<industryBean.data.size();i++){
			industry.add(industryBean.data.get(i).CodeName);
		}
		return industry;
	}
}
