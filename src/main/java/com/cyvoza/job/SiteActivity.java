/*
 * Lets the user pick regions from a three-level tree that Gson reads from a bundled JSON file,
 * using three ListViews (A, B, C) whose row taps fill three TextView slots, city1 to city3. The
 * integer extra "fig" picks the mode: modes 1, 2 and 5 allow several picks and go through
 * moreSelect, setDatab and matching, while the other modes fill slots directly through logicShow1
 * and logicShow2. Picks are tracked in the shared fields selectedCount, city2Picks and pickState.
 * The title "perch" button reads the slots back through toGetData and returns them with setResult
 * on the shared CommonClass.intent, and some modes also write AResource.requestSearch fields.
 */
package com.cyvoza.job;

import BaseAdapter.SiteAdapterlist;

import BeanData.SiteBean;

import CommonTool.CommonClass;

import Resource.AResource;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wj.MCommClass.NrToast;
import com.example.wj.MemoryReadWrite.MemoryReadWrite;
import com.google.gson.Gson;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

public class SiteActivity extends BaseActivity{
/**
 * Rebuilt by getBuffer on each confirm: slot codes joined with "-"; nameBuffer holds the matching
 * names joined with "、".
 */
private StringBuffer valueBuffer;
private StringBuffer nameBuffer;
private TextView surplus;
/**
 * Mode from the "fig" extra, 0 when absent; it picks the data file, whether the counter shows, and
 * how taps and confirm behave.
 */
private int fig;
private LinearLayout vessel;
private SiteBean siteBean;
private  Gson gson = new Gson();
private  String site;
private ListView listA,listB,listC;
private String city1Str,city2Str,city3Str;
private String city1Value,city2Value,city3Value;
private TextView city1,city2,city3;
/**
 * Counts second-level picks that did not refine city1 in multi-select; the first fills city2,
 * later ones go to city3.
 */
private int city2Picks=0;
/**
 * Picks counted for the "n/3" label; it can pass 3 here, and mClick clamps it back.
 */
private int selectedCount=0;
private int spareCounter=0;
/**
 * Row indexes chosen in listA and listB, used to index siteBean.data and its nested sub lists for
 * every later lookup.
 */
private int poAnInt,poAnIntTwo;
private TextView back,perch;
/**
 * 0 until a third-level pick has replaced a matching slot; while 0, traverseShow writes nothing.
 */
private int pickState=0;
private LinearLayout siteShow;
private int spareCounterTwo=0;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_site);
	// Must run first: initViews (counter visibility) and initData (file choice) both read fig.
	judgeActivity();//判断启动方式
	initViews();//初始化控件
	initData();
	setAdapter();
	setClick();
}
@Override
	public void initViews() {
		city1=(TextView) findViewById(R.id.site_city1_txt);
		city2=(TextView) findViewById(R.id.site_city2_txt);
		city3=(TextView) findViewById(R.id.site_city3_txt);
		listA=(ListView) findViewById(R.id.site_listA_lst);
		listB=(ListView) findViewById(R.id.site_listB_lst);
		listC=(ListView) findViewById(R.id.site_listC_lst);
		vessel = (LinearLayout) findViewById(R.id.site_vessel_lin);
	    back = (TextView) findViewById(R.id.title_back_txt);
	    perch = (TextView) findViewById(R.id.title_perch_txt);
	    surplus = (TextView) findViewById(R.id.site_surplus_txt);
	    surplus.setText("0/3");
	    // Modes 0, 3 and 4 return a single region, so the counter is hidden.
	    if(fig==0||fig==3||fig==4){
	    	surplus.setVisibility(View.INVISIBLE);
	    }
	    siteShow = (LinearLayout) findViewById(R.id.site_siteShow_lin);
	}
	//点击获取已选择的结果
	private void getData() {
		// Snapshots slot text and tags into the city*Str / city*Value fields that every branch
		// below reads.
		toGetData();
		
		switch (fig) {
		case 0:
			MustSelect();
			break;
		case 1:
			getBuffer();
			// Mode 1 stores the joined codes in requestSearch.zpxx_dq and returns only the names,
			// with result code 0.
			AResource.requestSearch.zpxx_dq=valueBuffer.toString();
			CommonClass.intent.putExtra("nameBuffer", nameBuffer.toString());
			setResult(0, CommonClass.intent);
			finish();
			break;
		case 2:
			getBuffer();
			CommonClass.intent.putExtra("SiteName", nameBuffer.toString());
			CommonClass.intent.putExtra("SiteCode", valueBuffer.toString());
			// Mode 2 returns both strings with result code 4; mode 5 returns the same extras with
			// code 0. Any other fig leaves the page open.
			setResult(4, CommonClass.intent);
			finish();
			break;
		case 3:
			MustSelect2();
			break;
		case 4:
			MustSelect2();
			break;
		case 5:
		getBuffer();
		CommonClass.intent.putExtra("SiteName", nameBuffer.toString());
		CommonClass.intent.putExtra("SiteCode", valueBuffer.toString());
		setResult(0, CommonClass.intent);
		finish();
		break;
		default:
			break;
		}
	}

	/**
	 * Returns the deepest filled slot, city3 before city2, under "siteName" (lower-case s) and
	 * "SiteCode"; city1 alone is not accepted, so a toast is shown and the page stays open.
	 */
	private void MustSelect2() {
		if(CommonClass.limitEditIn.isNULL(city3Str)){
			
			CommonClass.intent.putExtra("siteName", city3Str);
			CommonClass.intent.putExtra("SiteCode", city3Value);
			setResult(0, CommonClass.intent);
			finish();
		}else if(CommonClass.limitEditIn.isNULL(city2Str)){
			CommonClass.intent.putExtra("siteName", city2Str);
			CommonClass.intent.putExtra("SiteCode", city2Value);
			setResult(0, CommonClass.intent);
			finish();
		}else{
			NrToast.showToast(SiteActivity.this , "您必须选择一个市区", 2000);
		}
	}
	/**
	 * Same choice as MustSelect2, but the code goes into requestSearch.zpxx_ss_jg and only the
	 * name goes into the intent.
	 */
	private void MustSelect() {
		if(CommonClass.limitEditIn.isNULL(city3Str)){
			AResource.requestSearch.zpxx_ss_jg=city3Value;
			CommonClass.intent.putExtra("siteName", city3Str);
			setResult(0, CommonClass.intent);
			finish();
		}else if(CommonClass.limitEditIn.isNULL(city2Str)){
			AResource.requestSearch.zpxx_ss_jg=city2Value;
			CommonClass.intent.putExtra("siteName", city2Str);
			setResult(0, CommonClass.intent);
			finish();
		}else{
			NrToast.showToast(SiteActivity.this , "您必须选择一个市区", 2000);
		}
		
	}
	
	
	/**
	 * Joins the slots that pass the isNULL check in slot order, e.g. codes A, B, C give "A-B-C";
	 * with only city1 and city2, "A-B-" is trimmed to "A-B". Only one trailing separator is
	 * removed, and with no slots both buffers stay empty.
	 */
	private void getBuffer() {
		valueBuffer  = new StringBuffer();
		nameBuffer  = new StringBuffer();
		if(CommonClass.limitEditIn.isNULL(city1Value)){
			valueBuffer.append(city1Value);
			valueBuffer.append("-");
			nameBuffer.append(city1Str);
			nameBuffer.append("、");
		}
		if(CommonClass.limitEditIn.isNULL(city2Value)){
			valueBuffer.append(city2Value);
			valueBuffer.append("-");
			nameBuffer.append(city2Str);
			nameBuffer.append("、");
		}
		if(CommonClass.limitEditIn.isNULL(city3Value)){
			valueBuffer.append(city3Value);
			nameBuffer.append(city3Str);
		}
		if (valueBuffer.length() != 0) {
            if (valueBuffer.substring(valueBuffer.length() - 1).equals("-")) {
            	valueBuffer.deleteCharAt(valueBuffer.length() - 1);
            }
        }
		if (nameBuffer.length() != 0) {
            if (nameBuffer.substring(nameBuffer.length() - 1).equals("、")) {
            	nameBuffer.deleteCharAt(nameBuffer.length() - 1);
            }
        }
	}
	/**
	 * Each tag is cast to String, so slot tags must only ever hold String codes or null.
	 */
	private void toGetData() {
		if(city1!=null){
			city1Str = city1.getText().toString();
			city1Value = (String) city1.getTag();
		}
		if(city2!=null){
			city2Str = city2.getText().toString();
			city2Value = (String) city2.getTag();
		}
		if(city3!=null){
			city3Str = city3.getText().toString();
			city3Value = (String) city3.getTag();
		}
		if(CommonClass.limitEditIn.isNULL(city1Str)){
			System.out.println(city1Str);
			System.out.println(city1Value);
		}
		if (CommonClass.limitEditIn.isNULL(city2Str)) {
			System.out.println(city2Value);
		}
		if (CommonClass.limitEditIn.isNULL(city3Str)) {
			System.out.println(city3Value);
		}
		
	}
	/**
	 * listC gets its listener in judgeShowC, where its adapter is set.
	 */
	private void setClick(){
		listA.setOnItemClickListener( new mItemclick(1));
		listB.setOnItemClickListener( new mItemclick(2));
		perch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			getData();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes without setResult, so the caller gets no selection.
				finish();	
			}
		});
	}
	/**
	 * Also (re)attaches the tap-to-remove listeners, so a slot becomes removable only after a
	 * counted pick.
	 */
	private void setSurplus() {
		selectedCount++;
		if(selectedCount<=3){
			surplus.setText(selectedCount+"/3");
		}
		
		city1.setOnClickListener(new mClick(city1));
		city2.setOnClickListener(new mClick(city2));
		city3.setOnClickListener(new mClick(city3));
	}
	
	
	/**
	 * Tapping a filled slot empties and hides it and frees one count, e.g. selectedCount 5 is
	 * clamped to 3, then becomes 2 and shows "2/3".
	 */
	private class mClick implements View.OnClickListener{
		TextView textView;
		public mClick(TextView textView){
			this.textView=textView;
		}
		@Override
		public void onClick(View v) {
			textView.setText(null);
			textView.setTag(null);
			textView.setVisibility(View.GONE);
			if(selectedCount>3){
				selectedCount=3;
			}
			selectedCount--;
			surplus.setText(selectedCount+"/3");
			// Resetting these makes the next pick refill the slot just cleared.
			if(textView==city2){
				city2Picks=0;
			} else if (textView==city3) {
				pickState=0;
			}
		}
		
	}
	
	
	/**
	 * iDentifying says which list (1 = A, 2 = B, 3 = C) the listener serves.
	 */
	private class mItemclick implements AdapterView.OnItemClickListener{
		int iDentifying;
		public mItemclick(int iDentifying) {
			super();
			this.iDentifying=iDentifying;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch(iDentifying){
			case 1:
				setDataView(1, position);
				// Any row but 0 opens listB for that province, rebuilding its adapter with the row
				// index; row 0 clears city2, city3 and lists B and C.
				if(position!=0){
					poAnInt=position;
					listB.setVisibility(View.VISIBLE);
					vessel.setGravity(Gravity.FILL_HORIZONTAL);
					listB.setAdapter(new SiteAdapterlist(siteBean, SiteActivity.this , 2 , position));
				}else{
					if(fig==3&&fig==4&&fig!=5){
						
					}else{
					city2.setText(null);
					city2.setTag(null);
					city3.setText(null);
					city3.setTag(null);
					city2.setVisibility(View.GONE);
					city3.setVisibility(View.GONE);
					listB.setVisibility(View.INVISIBLE);
					listC.setVisibility(View.GONE);
					vessel.setGravity(Gravity.FILL_HORIZONTAL);
					//只剩第一格：计数和选择去向从头开始
					selectedCount=1;
					surplus.setText(selectedCount+"/3");
					city2Picks=0;
					pickState=0;
				}}
				break;
			case 2: setDataView(2, position); break;
			case 3: setDataView(3, position); break;
			default:break;
			}
		}
		
		/**
		 * p is the list level; modes 1, 2 and 5 pass through the three-pick limit, the others
		 * overwrite slots directly.
		 */
		private void setDataView(int p, int position) {
			switch (p) {
			case 1:
				//多选只能选三个
				if(fig==1  ||fig==2  ||  fig==5){
					moreSelect( 1, position);
				}else{
					logicShow1( position);
				}
				break;
			case 2: 
				if(fig==1 ||fig==2||fig==5 ){
					moreSelect( 2, position);
				}else{
					logicShow2( position);
				} 
				// Runs after the slot update, with the same row index, to decide whether the third
				// level is shown.
				judgeShowC(position);
				break;
			// Only mode 1 counts third-level picks; other modes overwrite city3 directly using
			// both stored indexes.
			case 3: if(fig==1 ){
				moreSelect(3, position);
				break;}
			city3.setVisibility(View.VISIBLE);
			city3.setBackgroundResource(R.mipmap.site_select_icon);
			city3.setPadding(7, 5, 7, 5);
			city3.setText(siteBean.data.get(poAnInt).sub.get(poAnIntTwo).sub.get(position).codename);
			city3.setTag(siteBean.data.get(poAnInt).sub.get(poAnIntTwo).sub.get(position).codevalue);
			break;
			default:break;
			}
		}

		/**
		 * A new second-level pick empties city3, which belonged to the previous one.
		 */
		private void logicShow2(int position) {
			if(CommonClass.limitEditIn.isNULL(city3.getText().toString())){
				city3.setText(null);
				city3.setTag(null);
				city3.setVisibility(View.GONE);
				}
			poAnIntTwo=position;
			city2.setVisibility(View.VISIBLE);
			city2.setBackgroundResource(R.mipmap.site_select_icon);
			city2.setPadding(7, 5, 7, 5);
			city2.setText(siteBean.data.get(poAnInt).sub.get(position).codename);
			city2.setTag(siteBean.data.get(poAnInt).sub.get(position).codevalue);
			
		}
		/**
		 * A new province empties city2 and city3, since their entries came from the old province's
		 * sub list.
		 */
		private void logicShow1(int position) {
			poAnInt=position;
			city1.setVisibility(View.VISIBLE);
			city1.setBackgroundResource(R.mipmap.site_select_icon);
			city1.setPadding(7, 5, 7, 5);
			city1.setText(siteBean.data.get(position).codename);
			city1.setTag(siteBean.data.get(position).codevalue);
			if(CommonClass.limitEditIn.isNULL(city2.getText().toString())){
				city2.setText(null);
				city2.setTag(null);
				city3.setText(null);
				city3.setTag(null);
				city2.setVisibility(View.GONE);
				city3.setVisibility(View.GONE);
				listC.setVisibility(View.GONE);
				vessel.setGravity(Gravity.FILL_HORIZONTAL);
				}
		}

		/**
		 * Counts filled children of siteShow, which must all be TextViews for the cast; three
		 * filled slots block the pick with a toast.
		 */
		private void moreSelect(int p, int position) {
			int k=0;
			for(int i=0;i<siteShow.getChildCount();i++){
				TextView view = (TextView) siteShow.getChildAt(i);
				if(CommonClass.limitEditIn.isNULL(view.getText().toString())){
					k++;
				}
			}
			if(k==3){
				Toast.makeText(getApplicationContext(), "最多只能选三个地址", Toast.LENGTH_SHORT).show();
			}else{
				setDatab(p,position);
			}
			
		}

		private void setDatab(int p, int position) {
			if(p==1){
				// Read before the overwrite so city1Str still holds the previous text, which the
				// check below uses.
				toGetData();
				poAnInt=position;
				city1.setVisibility(View.VISIBLE);
				city1.setText(siteBean.data.get(position).codename);
				city1.setTag(siteBean.data.get(position).codevalue);
				city1.setBackgroundResource(R.mipmap.site_select_clear);
				city1.setPadding(7, 5, 7, 5);
				//第一格原已有值时只是替换，不计数
				if(!CommonClass.limitEditIn.isNULL(city1Str)){
					setSurplus();
				}
			}
			if(p==2){
				toGetData();
				poAnIntTwo=position;
				if(city1Value!=null){
					// A code containing city1's code (e.g. city1 tag "X", sub code "X01") replaces
					// city1 without counting, as a refinement of the same region.
					if(siteBean.data.get(poAnInt).sub.get(position).codevalue.contains(city1Value)){
						city1.setVisibility(View.VISIBLE);
						city1.setText(siteBean.data.get(poAnInt).sub.get(position).codename);
						city1.setTag(siteBean.data.get(poAnInt).sub.get(position).codevalue);
					}else{
						// In multi-select, the first other second-level pick fills city2 and every
						// later one overwrites city3; city2Picks returns to 0 when city2 is
						// cleared by tapping it or by the first province row.
						city2Picks++;
						if(city2Picks<2){
							setSurplus();
							city2.setVisibility(View.VISIBLE);
							city2.setBackgroundResource(R.mipmap.site_select_clear);
							city2.setPadding(7, 5, 7, 5);
							city2.setText(siteBean.data.get(poAnInt).sub.get(position).codename);
							city2.setTag(siteBean.data.get(poAnInt).sub.get(position).codevalue);
						}else{
							setSurplus();
							city3.setVisibility(View.VISIBLE);
							city3.setBackgroundResource(R.mipmap.site_select_clear);
							city3.setPadding(7, 5, 7, 5);
							city3.setText(siteBean.data.get(poAnInt).sub.get(position).codename);
							city3.setTag(siteBean.data.get(poAnInt).sub.get(position).codevalue);
						}
					}
				}else{
					setSurplus();
					city1.setVisibility(View.VISIBLE);
					city1.setText(siteBean.data.get(poAnInt).sub.get(position).codename);
					city1.setTag(siteBean.data.get(poAnInt).sub.get(position).codevalue);
				}
			}
			
			// Third-level picks are placed by matching, using the code as a substring key.
			if(p==3){
				String codevalue = siteBean.data.get(poAnInt).sub.get(poAnIntTwo).sub.get(position).codevalue;
				matching(position,codevalue);
		   }
		}
	}

	/**
	 * Picks the first slot whose code the new code contains; if pickState is 0 that slot is
	 * replaced without counting and pickState becomes 1, otherwise the pick goes through
	 * traverseShow. A code that matches no slot also goes there.
	 */
	private void matching(int position,String codevalue) {
		toGetData();
		if(city1Value!=null&&codevalue.contains(city1Value)){
			if(pickState==0){
			city1.setVisibility(View.VISIBLE);
			city1.setBackgroundResource(R.mipmap.site_select_clear);
			city1.setPadding(7, 5, 7, 5);
			city1.setTag(siteBean.data.get(poAnInt).sub.get(poAnIntTwo).sub.get(position).codevalue);
			city1.setText(siteBean.data.get(poAnInt).sub.get(poAnIntTwo).sub.get(position).codename);
			pickState++;
			}else{
				traverseShow(position);
			}
		}else if (city2Value!=null&&codevalue.contains(city2Value)) {
			if(pickState==0){
			city2.setVisibility(View.VISIBLE);
			city2.setBackgroundResource(R.mipmap.site_select_clear);
			city2.setPadding(7, 5, 7, 5);
			city2.setTag(siteBean.data.get(poAnInt).sub.get(poAnIntTwo).sub.get(position).codevalue);
			city2.setText(siteBean.data.get(poAnInt).sub.get(poAnIntTwo).sub.get(position).codename);
			pickState++;
			}else{
				traverseShow(position);
			}
		} else if (city3Value!=null&&codevalue.contains(city3Value)) {
			if(pickState==0){
			city3.setVisibility(View.VISIBLE);
			city3.setBackgroundResource(R.mipmap.site_select_clear);
			city3.setPadding(7, 5, 7, 5);
			city3.setTag(siteBean.data.get(poAnInt).sub.get(poAnIntTwo).sub.get(position).codevalue);
			city3.setText(siteBean.data.get(poAnInt).sub.get(poAnIntTwo).sub.get(position).codename);
			pickState++;
			}else{
				traverseShow(position);
			}
		}else{
			traverseShow(position);
		}
		}

	/**
	 * When pickState is 0 nothing is written. Otherwise the pick goes into the first siteShow
	 * child that fails the isNULL check, in layout order, and is counted; if there is none, the
	 * pick is dropped.
	 */
	private void traverseShow(int position) {
		if(pickState!=0){
		for(int i =0;i<siteShow.getChildCount();i++){
			TextView textView = (TextView) siteShow.getChildAt(i);
			if(CommonClass.limitEditIn.isNULL(textView.getText().toString())){	
				continue;
			}else{
				textView.setVisibility(View.VISIBLE);
				textView.setBackgroundResource(R.mipmap.site_select_clear);
				textView.setPadding(7, 5, 7, 5);
				System.out.println(textView.getText().toString());
				textView.setTag(siteBean.data.get(poAnInt).sub.get(poAnIntTwo).sub.get(position).codevalue);
				textView.setText(siteBean.data.get(poAnInt).sub.get(poAnIntTwo).sub.get(position).codename);
				setSurplus();
				return;
			}
		}
		}
	}
	/**
	 * Mode 2 never shows listC; other modes show it only when the chosen second-level entry has
	 * children, and they replace its adapter and listener each time.
	 */
	private void judgeShowC(int position) {
		if(fig==0||fig==1||fig==3||fig==4||fig==5){
			if(siteBean.data.get(poAnInt).sub.get(position).sub.size()==0){
				listC.setVisibility(View.GONE);
				vessel.setGravity(Gravity.FILL_HORIZONTAL);
				}else{
				listC.setVisibility(View.VISIBLE);
				listC.setAdapter(new SiteAdapterlist(siteBean, SiteActivity.this , 3, position));				
				listC.setOnItemClickListener( new mItemclick(3));}
		}else{
		listC.setVisibility(View.GONE);
		vessel.setGravity(Gravity.FILL_HORIZONTAL);
		}
	}
	private void setAdapter() {
		// listB starts on province 0 until a listA row is tapped.
		listA.setAdapter(new SiteAdapterlist(siteBean, this , 1, 0));
		listB.setAdapter(new SiteAdapterlist(siteBean, this , 2, 0));
	}

	private void initData() {
		//判断通过文件名来呈现不同的样式
		if(fig==2||fig==3||fig==4){
			site = MemoryReadWrite.GetResource(this, "site2.txt");
		}else{
			site = MemoryReadWrite.GetResource(this, "site.txt");
		}
		//反序列化解析json文件
		siteBean = gson.fromJson(site, SiteBean.class);
	}
	private void judgeActivity() {
		fig = getIntent().getIntExtra("fig", 0);
	}

	//监听返回键,退出此页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back closes without a result, like the title back button, then still passes the key to
		// the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			finish();
		}
		return super.onKeyDown(keyCode, event); 
	} 
}
