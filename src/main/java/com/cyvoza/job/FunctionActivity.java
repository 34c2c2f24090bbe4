/*
 * A two-level picker for job functions. The JSON in function.txt is parsed into functionBean. The
 * left list shows its groups, and the right list shows the codes of the group at markPosition.
 * Tapping a right-hand code writes it into the slot views in functionShow. The "fig" extra picks
 * the mode: even values run multi-select, tracked by x and shown as "x/3", and odd values run
 * single-select into function1 only. The confirm view (perch) turns the slots' texts and tags into
 * extras on the shared CommonClass.intent, sets a result code chosen by fig, and finishes. Picks
 * passed in through the "name" and "value" extras are restored into the slots during onCreate.
 */
package com.cyvoza.job;

import BeanData.FunctionBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;

import Resource.AResource;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wj.MemoryReadWrite.MemoryReadWrite;
import com.google.gson.Gson;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

public class FunctionActivity extends Activity{
	
    private Gson gson = new Gson();
    
    /**
     * Hold the parts of the incoming "name" and "value" extras, which WellData splits on "、" and
     * "-".
     */
    private String[] Names,Values;
    
    private LinearLayout back;
    
    /** 第一个功能名 */
    private TextView function1;
    /** 第二个功能名 */
    private TextView function2;
    /** 第三个功能名 */
    private TextView function3;
    /** 功能容器 */
    private LinearLayout functionShow;
    /** 剩余 */
    private TextView surplus;
    
    /** 左边 */
    private ListView list1;
    /** 右边 */
    private ListView list2;
    /** list2适配器的TextView */
    public TextView textView;
    /** 记录list1点击的Item */
    private int markPosition = 0;
    
    /** 控制添加到容器中的TextView数量 */
    private int x = 0;
    
    /** 完成按钮 */
    private LinearLayout perch;
    /** 数据资源 */
    private FunctionBean functionBean;
    
    /**
     * 存放所选功能
     */
    private String name,value;
    /**
     * Filled by moreSubmit just before a multi-select result is sent, and null until then.
     */
    private StringBuffer valueBuffer,nameBuffer;
    /**
     * The order here is required. WellData, run by initData, writes into the slot views, so
     * initViews must come first. Both adapters read functionBean, so setAdapter must follow
     * initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_function2);
    	initViews();
    	initData();
    	setAdapter();
    	setClick();
    	setData();
    }
    
    
    
    /**
     * A missing "fig" extra gives 0, the multi-select mode. Any value outside 0 to 5 makes both
     * the list2 handler and the confirm handler do nothing.
     */
    private int judgeActivity(){//判断哪个Activity启动
    	return getIntent().getIntExtra("fig", 0);
    }
    
    private void setData(){
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Even fig values take the multi-select path and odd ones take the single-select
				// path. The page each pair serves only changes what the confirm handler returns.
				switch (judgeActivity()) {
				case 0://多选项 && 找工作页面
					moreSelect(position);
					break;
				case 1://单选项 && 找工作页面
					aloneSelect(position);
					break;
				case 2://多选项 && 用户中心页面
					moreSelect(position);
					break;
				case 3://单选项 && 用户中心页面
					aloneSelect(position);
					break;
				case 4://多选项 && 简历优化测评页面
					moreSelect(position);
					break;
				case 5://单选项 && 简历优化测评页面
					aloneSelect(position);
					break;
				}
			}
		});
    }
    
    /**
     * 单选项的单行记录
     * @param position
     */
    private void aloneSelect(int position){
    	// Single-select hides the x/3 counter and overwrites function1 on every tap, so only the
    	// last pick counts. The code goes into the tag because aloneSubmit reads the code from
    	// there.
    	surplus.setVisibility(View.INVISIBLE);
    	function1.setBackgroundResource(R.mipmap.site_select_icon);
    	function1.setPadding(7, 5, 7, 5);
    	function1.setText(functionBean.data.get(markPosition).nodecode.get(position).CodeName);
    	function1.setTag(functionBean.data.get(markPosition).nodecode.get(position).CodeValue);
    }
    
    /**
     * 多选项点击的二级菜单
     */
    private void moreSelect(int position){
    	// The tapped row is looked up inside the group chosen on the left, so list2 positions must
    	// follow that group's nodecode order. mAdapter2 builds the rows in that order.
    	String codeName = functionBean.data.get(markPosition).nodecode.get(position).CodeName;
		String codeValue = functionBean.data.get(markPosition).nodecode.get(position).CodeValue;
    	traversalView(codeName,codeValue);
    }
    
    /**
     * The slots are scanned in order, and the scan stops at the first slot that the !isNULL test
     * selects, which the inline comment marks as free; that slot is filled. Each occupied slot
     * passed on the way is compared by text, so repeating an earlier pick stops the scan without
     * adding anything. For example, with slots A, free, C, a pick of D gives A, D, C, and x rises
     * by one. If no slot takes the pick, nothing changes and x stays the same. Every child of
     * functionShow is cast to TextView.
     */
    private void traversalView(String codeName,String codeValue){
		for (int i = 0; i < functionShow.getChildCount(); i++) {

			TextView textView = (TextView) functionShow.getChildAt(i);
			String string = textView.getText().toString();
			// 如果为空位则填入所选功能
			if (!CommonClass.limitEditIn.isNULL(string)) {
				x++;// 已选数量加一
				// x is still counted past 3, but the label stops updating there, so it never shows
				// more than 3/3.
				if (x <= 3) {
					surplus.setText(x + "/3");
				}
				System.out.println("执行C");
				// A slot cleared by mclick is GONE, so it has to be made visible again before it
				// is refilled.
				textView.setVisibility(View.VISIBLE);
				textView.setBackgroundResource(R.mipmap.site_select_clear);
				textView.setPadding(7, 5, 7, 5);
				textView.setText(codeName);
				textView.setTag(codeValue);
				break;
			} else{ // 如果遍历已存有 就直接返回
				System.out.println("执行A");
				if (codeName.equals(string)) {
					System.out.println("执行B");
					break;
				}
			}
		}
    }
    
    private void setClick(){
    	list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// markPosition drives mAdapter2, aloneSelect and moreSelect, so it must be set
				// before list2 gets its new adapter below.
				markPosition = position;
				TextView tx = (TextView) view.findViewById(R.id.function_list_item_txt);
				// The highlighted row is kept in views, which never holds more than one row. If
				// the stored row's tag (its position, set by mAdapter) differs from the tapped
				// position, its background is reset to white and the tapped row replaces it.
				// Tapping the same row again leaves it in place.
				tx.setBackgroundColor(0xffebebeb);
				
				System.out.println("start"+views.size());
				if(views.size()==0){
					views.add(tx);
					System.out.println("添加");
				}else{
					if((Integer)views.get(0).getTag()!=position){
						views.get(0).setBackgroundColor(0xffffffff);
						views.remove(0);
						System.out.println("移除并添加");
						views.add(tx);
					}
				}
				// list1 is rebuilt only when the tapped position is at most the number of rows on
				// screen minus 5. getChildCount counts visible rows, not data items. For example,
				// with 10 rows on screen, taps on positions 0 to 5 rebuild it, and later positions
				// keep the old adapter.
				if(position<=(list1.getChildCount()-5)){
					list1.setAdapter(new mAdapter());
				}
				System.out.println("end"+views.size());
				// A fresh adapter makes list2 show the codes of the newly marked group.
				list2.setAdapter(new mAdapter2());
			}
		});
		viewClick();
		perch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 0 writes the joined codes straight into AResource.requestSearch.zpxx_zn and
				// returns only functionName, with result code 0. Modes 2 and 4 return both
				// functionName and functionCode, with result codes 3 and 0. The odd modes go
				// through aloneOk, which uses result code 1.
				switch (judgeActivity()) {
				case 0:
					moreSubmit();
					AResource.requestSearch.zpxx_zn = valueBuffer.toString();
					CommonClass.intent.putExtra("functionName", nameBuffer.toString());
					setResult(0, CommonClass.intent);
					finish();
					break;
				case 1:
					aloneOk();
					break;
				case 2://多选项 && 用户中心页面
					moreSubmit();
					CommonClass.intent.putExtra("functionName", nameBuffer.toString());
					CommonClass.intent.putExtra("functionCode", valueBuffer.toString());
					setResult(3, CommonClass.intent);
					finish();
					break;
				case 3://单选项 && 用户中心页面
					aloneOk();
					break;
				case 4://多选项 && 简历优化测评页面
					moreSubmit();
					CommonClass.intent.putExtra("functionName", nameBuffer.toString());
					CommonClass.intent.putExtra("functionCode", valueBuffer.toString());
					setResult(0, CommonClass.intent);
					finish();
					break;
				case 5://单选项 && 简历优化测评页面
					aloneOk();
					break;
				}
			}
		});
    }
    
    /**
     * 单选项的完成功能
     */
    private void aloneOk(){
    	// function1's tag is whatever aloneSelect or WellData last set, or null if neither ran. In
    	// that null case, functionCode is sent as null.
    	aloneSubmit();
		CommonClass.intent.putExtra("functionName", name);
		CommonClass.intent.putExtra("functionCode", value);
		setResult(1, CommonClass.intent);
		finish();
    }
    
    private void aloneSubmit(){
    	name = function1.getText().toString();
    	value = (String) function1.getTag();
    }
    
    private void moreSubmit(){
    	// Each slot that passes the isNULL test adds its tag plus "-" and its text plus "、". The
    	// trailing separator is then cut from both buffers. For example, slots holding A (code a),
    	// nothing, and C (code c) give "a-c" and "A、C". The cut is guarded by the same test on the
    	// joined codes, because deleteCharAt on an empty buffer throws
    	// StringIndexOutOfBoundsException.
    	valueBuffer = new StringBuffer();
		nameBuffer = new StringBuffer();
		for (int i = 0; i < functionShow.getChildCount(); i++) {// 记录功能数据
			TextView textView = (TextView) functionShow.getChildAt(i);
			if (CommonClass.limitEditIn.isNULL(textView.getText().toString())) {
				valueBuffer.append(textView.getTag() + "-");
				nameBuffer.append(textView.getText().toString()+"、");
			}
		} // 遍历完毕
		if (CommonClass.limitEditIn.isNULL(valueBuffer.toString())) {
			valueBuffer.deleteCharAt(valueBuffer.length()-1);
			nameBuffer.deleteCharAt(nameBuffer.length()-1);
		}
    }
    
    private void viewClick(){
    	// The index tells the shared mclick class which of the three slots to clear.
    	function1.setOnClickListener(new mclick(1));
		function2.setOnClickListener(new mclick(2));
		function3.setOnClickListener(new mclick(3));
    }
    
    private void setAdapter(){
    	list1.setAdapter(new mAdapter());
		list2.setAdapter(new mAdapter2());
    }
    
    private void initData(){
    	// Gson maps the function.txt JSON into FunctionBean. Its data list feeds list1, and each
    	// entry's nodecode list feeds list2.
    	String function = MemoryReadWrite.GetResource(this, "function.txt");
    	functionBean = gson.fromJson(function, FunctionBean.class);
    	WellData();
    }
    /**
     * Restores an earlier multi-select from the "name" and "value" extras. The "-" is escaped
     * because split takes a regular expression. split on a non-empty name always yields at least
     * one part, so x is at least 1 here. Each restored slot gets its code back as its tag.
     */
    private void WellData(){
    	name = getIntent().getStringExtra("name");
    	value = getIntent().getStringExtra("value");
    	if(CommonClass.limitEditIn.isNULL(name)&&CommonClass.limitEditIn.isNULL(value)){
    		Names = name.split("、");
    		Values = value.split("\\-");
    		System.out.println(Values.length);
    		x = Names.length;
        	if(x==1){
        		function1.setVisibility(View.VISIBLE);
        		function1.setBackgroundResource(R.mipmap.site_select_clear);
        		function1.setText(Names[0]);
        		surplus.setText("1/3");
        	}else if(x==2){
        		function1.setVisibility(View.VISIBLE);
        		function1.setBackgroundResource(R.mipmap.site_select_clear);
        		function2.setVisibility(View.VISIBLE);
        		function2.setBackgroundResource(R.mipmap.site_select_clear);
        		function1.setText(Names[0]);
        		function2.setText(Names[1]);
        		surplus.setText("2/3");
        	}else{
        		function1.setVisibility(View.VISIBLE);
        		function1.setBackgroundResource(R.mipmap.site_select_clear);
        		function2.setVisibility(View.VISIBLE);
        		function2.setBackgroundResource(R.mipmap.site_select_clear);
        		function3.setVisibility(View.VISIBLE);
        		function3.setBackgroundResource(R.mipmap.site_select_clear);
        		function1.setText(Names[0]);
        		function2.setText(Names[1]);
        		function3.setText(Names[2]);
        		surplus.setText("3/3");
        	}
        	function1.setPadding(7, 5, 7, 5);
    		function2.setPadding(7, 5, 7, 5);
    		function3.setPadding(7, 5, 7, 5);
    		for(int i=0;i<functionShow.getChildCount()&&i<Values.length;i++) functionShow.getChildAt(i).setTag(Values[i]);
    	}
    }
    
    private void initViews() {
    	new CommonTitle(this, "职能", View.VISIBLE);
		perch = (LinearLayout) findViewById(R.id.common_title_ok_lin);
		function1 = (TextView) findViewById(R.id.function_function1_txt);
		function2 = (TextView) findViewById(R.id.function_function2_txt);
		function3 = (TextView) findViewById(R.id.function_function3_txt);
		functionShow = (LinearLayout) findViewById(R.id.function_functionShow_lin);
		surplus = (TextView) findViewById(R.id.function_surplus_txt);
		list1 = (ListView) findViewById(R.id.lv_list_one);
		list2 = (ListView) findViewById(R.id.lv_list_two);
		// This is a placeholder only; mAdapter2.getView overwrites this field with each row's text
		// view as rows are built.
		textView = new TextView(this);//用于右边适配器
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Blanks the "name" and "value" extras on the shared CommonClass.intent. These are the
    	// same keys that WellData reads from its launch intent.
    	CommonClass.intent.putExtra("name", "");
		CommonClass.intent.putExtra("value", "");
    }
    
    /**
     * 二级菜单适配器
     *
     */
    class mAdapter2 extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count follows the group at markPosition, so a new mAdapter2 is needed
			// whenever markPosition changes, as the list1 handler does.
			return functionBean.data.get(markPosition).nodecode.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled through convertView, with their text view stored as the tag.
			// This writes the activity's textView field, since this class declares none of its
			// own.
			if(convertView == null){
				convertView = LayoutInflater.from(FunctionActivity.this).inflate(R.layout.module_funtion_list_item, null);
				textView = (TextView) convertView.findViewById(R.id.function_list_item_txt);
				convertView.setTag(textView);
			}else{
				textView = (TextView) convertView.getTag();
			}
			textView.setText(functionBean.data.get(markPosition).nodecode.get(position).CodeName);
			return convertView;
		}
    	
    }
    
    /**
     * Holds the one highlighted group row, or nothing. Both the list1 click handler and
     * mAdapter.getView read and replace it.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * 一级菜单适配器
     *
     */
    class mAdapter extends BaseAdapter{
    	/**
    	 * Shadows the activity's textView field; getView overwrites it for each row.
    	 */
    	public TextView textView = new TextView(FunctionActivity.this);
		@Override
		public int getCount() {
			return functionBean.data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){ 
				convertView = LayoutInflater.from(FunctionActivity.this).inflate(R.layout.module_funtion_list_item, null);
				textView = (TextView) convertView.findViewById(R.id.function_list_item_txt);
				convertView.setTag(textView);
			}else{
				textView = (TextView) convertView.getTag();
			}
			textView.setText(functionBean.data.get(position).CodeName);
			// The position tag lets the list1 click handler tell whether the stored highlighted
			// row is the one just tapped.
			textView.setTag(position);
			
			// Recycled rows can arrive still painted gray, so every row other than markPosition is
			// set back to white.
			if(position==markPosition){
				textView.setBackgroundColor(0xffebebeb);
				if(views.size()!=0){
					views.remove(0);
					System.out.println("适配器里移除并添加");
					views.add(textView);
					System.out.println("views.size="+views.size());
				}else{
					views.add(textView);
				}
			}else{
				textView.setBackgroundColor(0xffffffff);
			}
			
			return convertView;
		}
    	
    }
    
    /**
     * 清除功能
     * 1、X减1，2、Textview清除并隐藏
     */
    private class mclick implements View.OnClickListener{

    	int index;
		public mclick(int i){
			index = i;
		}
		
		@Override
		public void onClick(View v) {
			// x is decremented with no lower bound. A GONE slot cannot be tapped, and
			// setText(null) leaves it with empty text, so traversalView can fill it again.
			x--;
			surplus.setText(x + "/3");
			switch (index) {
			case 1:
				function1.setText(null);
				function1.setTag(null);
				function1.setVisibility(View.GONE);
				break;
			case 2:
				function2.setText(null);
				function2.setTag(null);
				function2.setVisibility(View.GONE);
				break;
			case 3:
				function3.setText(null);
				function3.setTag(null);
				function3.setVisibility(View.GONE);
				break;
			}
		}
		
    }
}
