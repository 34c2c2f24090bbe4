/*
 * Shows the signed-in user's saved jobs in a list, lets the user pick some and remove them from
 * the server, and opens a job's detail screen on tap. Each load posts the user id to the server on
 * a worker thread, and a Handler parses the JSON reply into JobInfo and builds a fresh adapter.
 * The activity and the adapter share three objects by reference: the one-slot edit flag, the
 * per-row selection array, and a map from row position to the id sent for deletion. Deletion joins
 * the selected ids, asks for confirmation, posts them, and reloads the list when the reply is
 * accepted.
 */
package com.cyvoza.job;

import CommonTool.CommonClass;
import CommonTool.CommonDialog;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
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

public class CollectJobActivity extends BaseActivity implements View.OnClickListener{

	private CollectSHowAdapter collectSHowAdapter;
	private ListView collectJob;

	private JobInfo jobInfo;
	/**
	 * Kept as a one-element array so the adapter sees the same slot; flipping isVisible[0] here
	 * changes what getView draws after notifyDataSetChanged.
	 */
	private Boolean[] isVisible=new Boolean[]{false};//判断是否处于编辑状态
	/**
	 * Keyed by list position; a value is either the row's AutoId (selected) or an empty string
	 * (not selected), and returnREesult joins only the non-empty values.
	 */
	private HashMap<Integer, String> hashMap=new HashMap<Integer, String>();
	private TextView compile,delete;
	private CheckBox allckboxTo;
	/**
	 * Rebuilt by Initarry on each successful load, with one entry per row, and handed to the new
	 * adapter, which indexes it by position.
	 */
	private Boolean[] isSelect;//判断是否选中的对象，每个都有一个Boolean
	private LinearLayout compileLin,allSelect,progressbar,UI;
	private CommonDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_job);
		initViews();
		initData();
		setClick();
	}

	/**
	 * 设置功能点击
	 */
	private void setClick() {
		// The detail screen receives the row's qy_zwid under the "AutoId" key, while deletion uses
		// the row's own AutoId field.
		collectJob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				CommonClass.intent.setClass(CollectJobActivity.this, JobDetailsActivity.class);
				CommonClass.intent.putExtra("AutoId",jobInfo.data.get(position).qy_zwid);
				startActivity(CommonClass.intent);
			}
		});
		compileLin.setOnClickListener(this);
		allckboxTo.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	private void initData() {
		final Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg, CollectJobActivity.this)) {
					jobInfo=CommonClass.gson.fromJson((String)msg.obj, JobInfo.class);
					// The old map would still hold ids from positions that may no longer match the
					// new rows, so it is emptied before the new adapter reads it.
					hashMap.clear();//重新加载后清掉旧的选择
					// Sizes the selection array to the new row count before the adapter is built,
					// so isSELECT[position] exists for every row getView can ask for.
					Initarry(jobInfo.data.size());
					compileLin.setVisibility(View.VISIBLE);
					collectSHowAdapter=new CollectSHowAdapter(CollectJobActivity.this, jobInfo, isVisible, isSelect, hashMap);
					collectJob.setAdapter(collectSHowAdapter);
				}else {
					// When ServerHint rejects the reply, the edit button is hidden and an empty
					// JobInfo gives the list zero rows.
					compileLin.setVisibility(View.INVISIBLE);
					//数据有误或为空
					jobInfo=new JobInfo();
					collectSHowAdapter=new CollectSHowAdapter(CollectJobActivity.this, jobInfo, isVisible, isSelect, hashMap);
					collectJob.setAdapter(collectSHowAdapter);
					//移除全选布局
					if (allSelect != null) UI.removeView(allSelect);
				}
				// Runs on both branches, so the list comes back into view even when the load
				// fails.
				closeProgressbar();
			}
		};
		List<NameValuePair> valuePairs=new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(this)));
		// Asks for the first page of 200 entries only; no later pages are requested.
		valuePairs.add(new BasicNameValuePair("page","1"));
		valuePairs.add(new BasicNameValuePair("page_size","200"));

		// Hides the list while the request runs; the Handler above restores it when the reply
		// arrives on the main thread.
		showProgressbar();
		MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.jobs-server.example:8091/hgzappserver.asmx/app_GetGRSCZWInfo",
				handler, false,StringProcess.getJsonObject(valuePairs)));

	}

	private void Initarry(int size) {
		//初始化单选对象数组
		isSelect=new Boolean[size];
		// Boolean[] elements start as null, so each is set to false before the adapter unboxes
		// them in getView.
		for (int i = 0; i <isSelect.length; i++) isSelect[i]=false;
	}

	@Override
	public void initViews() {
		new CommonTitle(this, "收藏的职位", View.INVISIBLE);
		UI=(LinearLayout) findViewById(R.id.CollectJobActivity_UI_lin);
		collectJob=(ListView) findViewById(R.id.CollectJobActivity_collectJob_lsv);
		progressbar=(LinearLayout) findViewById(R.id.module_progressbar_lin);

		compileLin=(LinearLayout) findViewById(R.id.common_title_ok_lin);
		compile=(TextView) findViewById(R.id.common_title_ok_name_txt);
		compile.setText("编辑");

		// Inflated once with no parent; onClick adds it to the page and removes it again as edit
		// mode is toggled.
		allSelect=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_allselect_item, null);
		allckboxTo=(CheckBox) allSelect.findViewById(R.id.module_CheckBox_ckb);
		delete=(TextView) allSelect.findViewById(R.id.module_delete_txt);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_ok_lin:
			// The adapter reads this shared slot, so refreshing it shows or hides every row's
			// checkbox.
			isVisible[0]=!isVisible[0];
			collectSHowAdapter.notifyDataSetChanged();
			if (isVisible[0]) {
				compile.setText("取消");
				UI.addView(allSelect);
			}else {
				compile.setText("编辑");
				UI.removeView(allSelect);
			}
			break;
		case R.id.module_delete_txt://删除按钮
			// The joined id string is checked first so an empty selection shows a toast instead of
			// opening the dialog.
			if (CommonClass.limitEditIn.isNULL(collectSHowAdapter.returnREesult())) {
				//确认后发起删除请求
				showMDialog(collectSHowAdapter.returnREesult());
			}else {
				NrToast.showToast(this, "你没有选择任何公司", 1000);
			}
			break;
		case R.id.module_CheckBox_ckb://全选
			if (allckboxTo.isChecked()) {
				//设置成全部选中
				for (int i = 0; i <isSelect.length; i++) {
					isSelect[i]=true;
					hashMap.put(i,jobInfo.data.get(i).AutoId);
				}
			}else {
				//设置成全部未选中
				for (int i = 0; i <isSelect.length; i++) {
					isSelect[i]=false;
					hashMap.put(i,"");
				}
			}
			collectSHowAdapter.notifyDataSetChanged();
			break;
		}
	}


	/**
	 * The id string is captured when the dialog opens, so the request sends the selection as it
	 * was at that moment.
	 */
	private void showMDialog(final String string){
		dialog=new CommonDialog(this, R.style.mDialog, R.layout.common_dialog);
		dialog.show();
		dialog.setTitle("提示");
		dialog.setMessage("确认要删除已选公司?");
		dialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {

			@Override
			public void onOKClick() {
				toHttp(string);
			}

			@Override
			public void onCancelClick() {
			}
		});
	}





	private void toHttp(String AutoId) {
		//删除所有选中的职位ID

		final Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg, CollectJobActivity.this)) {
					NrToast.showToast(CollectJobActivity.this, "删除成功", 1000);
					// A successful delete reloads the list, which clears the map and rebuilds the
					// selection array for the new rows.
					initData();
				}
			}
		};
		List<NameValuePair> valuePairs=new ArrayList<NameValuePair>();
		// All selected ids travel in one field as a comma-separated string built by returnREesult.
		valuePairs.add(new BasicNameValuePair("AutoId",AutoId));
		MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.jobs-server.example:8091/hgzappserver.asmx/app_cancelCollectionpost_more",handler, 
				false,StringProcess.getJsonObject(valuePairs)));
	}

	/**
	 * Holds references to the activity's flag array, selection array and map rather than copies,
	 * so changes on either side are seen by the other.
	 */
	class CollectSHowAdapter extends BaseAdapter{
		private Context context;
		private JobInfo jobInfo;
		private Boolean[] isVISIBLE,isSELECT;
		private ViewHolder viewHolder;
		private HashMap<Integer, String> hashMap;
		public CollectSHowAdapter(Context context,JobInfo jobInfo,Boolean[] isVISIBLE,
				Boolean[] isSELECT,HashMap hashMap){
			this.context=context;
			this.jobInfo=jobInfo;
			this.isVISIBLE=isVISIBLE;
			this.isSELECT=isSELECT;
			this.hashMap=hashMap;
		}
		@Override
		public int getCount() {
			// An empty JobInfo has an empty list here, so a failed load yields zero rows.
			return jobInfo.data.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder stored in the tag; the field viewHolder always points
			// at the holder of the row being bound.
			if (convertView==null) {
				viewHolder=new ViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.module_listview_item_jobshow, null);
				TextView text=(TextView) convertView.findViewById(R.id.listview_item_title_txt);
				text.setText("投递日期：");
				viewHolder.jobname=(TextView) convertView.findViewById(R.id.listview_item_jobname_txt);
				viewHolder.money=(TextView) convertView.findViewById(R.id.listview_item_money_txt);
				viewHolder.site=(TextView) convertView.findViewById(R.id.listview_item_site_txt);
				viewHolder.xueli=(TextView) convertView.findViewById(R.id.listview_item_xueli_txt);//需要判断是否隐藏
				viewHolder.xueliImg=(ImageView) convertView.findViewById(R.id.listview_item_xueli_img);//需要判断是否隐藏
				viewHolder.jobtime=(TextView) convertView.findViewById(R.id.listview_item_jobtime_txt);//需要判断是否隐藏
				viewHolder.jobtimeImg=(ImageView) convertView.findViewById(R.id.listview_item_jobtime_img);//需要判断是否隐藏
				viewHolder.gsname=(TextView) convertView.findViewById(R.id.listview_item_gsname_txt);
				viewHolder.mmore=(TextView) convertView.findViewById(R.id.listview_item_mmore_txt);
				viewHolder.date=(TextView) convertView.findViewById(R.id.listview_item_date_txt);
				viewHolder.checkBox=(CheckBox) convertView.findViewById(R.id.listview_item_CheckBox_ckb);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			viewHolder.jobname.setText(jobInfo.data.get(position).qy_zwmc);
			viewHolder.money.setText(jobInfo.data.get(position).qy_zwnx);
			viewHolder.site.setText(jobInfo.data.get(position).qy_fbcs);

			//判断学历是否为空，为空则隐藏
			if (CommonClass.limitEditIn.isNULL(jobInfo.data.get(position).qy_xlyq_c)) {
				viewHolder.xueliImg.setVisibility(View.VISIBLE);
				viewHolder.xueli.setVisibility(View.VISIBLE);
				viewHolder.xueli.setText(jobInfo.data.get(position).qy_xlyq_c);
			}else {
				viewHolder.xueliImg.setVisibility(View.GONE);
				viewHolder.xueli.setVisibility(View.GONE);
			}
			//工作年限不为空时显示
			if (CommonClass.limitEditIn.isNULL(jobInfo.data.get(position).qy_gznx_c)) {
				viewHolder.jobtimeImg.setVisibility(View.VISIBLE);
				viewHolder.jobtime.setText(jobInfo.data.get(position).qy_gznx_c);
			}else {
				viewHolder.jobtimeImg.setVisibility(View.GONE);
				// Only the icon is hidden here; the text view stays in the layout with empty text.
				viewHolder.jobtime.setText("");
			}
			viewHolder.gsname.setText(jobInfo.data.get(position).qy_name);
			viewHolder.mmore.setText(jobInfo.data.get(position).qy_xz+"/"+jobInfo.data.get(position).qy_gm);
			viewHolder.date.setText(jobInfo.data.get(position).scrq);

			//判别显隐
			if (isVISIBLE[0]) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				if (isSELECT[position]) {
					hashMap.put(position, jobInfo.data.get(position).AutoId);
					viewHolder.checkBox.setChecked(true);
				}else {
					hashMap.put(position, "");
					viewHolder.checkBox.setChecked(false);
				}
			}else {
				hashMap.put(position, "");
				viewHolder.checkBox.setVisibility(View.GONE);
			}
			//为复选框设置点击事件
			setCheckBoxClick(viewHolder.checkBox,position);
			return convertView;
		}



		public String returnREesult() {
			StringBuffer stringBuffer=new StringBuffer();
			// Reads keys 0 to size-1 in order; with {0:"12", 1:"", 2:"7"} the result is "12,7".
			for (int i = 0; i < hashMap.size(); i++) {
				if (CommonClass.limitEditIn.isNULL(hashMap.get(i))) {
					stringBuffer.append(hashMap.get(i));//将HashMap里的非空数据拼接
					stringBuffer.append(",");
				}
			}
			if (stringBuffer.length()!=0) 
				stringBuffer.deleteCharAt(stringBuffer.length()-1);//将最后一个字符删除
			return stringBuffer.toString();
		}






		/**为每个单选按钮设置相应功能*/
		private void setCheckBoxClick(final CheckBox checkBox, final int position) {
			checkBox.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// isChecked already reflects the click here, so the map and flag copy the
					// box's new state.
					if (checkBox.isChecked()) {
						//设置成选中
						hashMap.put(position, jobInfo.data.get(position).AutoId);
						isSELECT[position] = true;
					}else {
						//设置成未选中
						hashMap.put(position,"");
						isSELECT[position] = false;
					}
				}
			});
		}


		class ViewHolder{
			public TextView jobname,money,site,xueli,jobtime,gsname,mmore,date;
			public ImageView xueliImg,jobtimeImg;
			public CheckBox checkBox;
		}
	}


	class JobInfo{
		/**
		 * Starts as an empty list, so a JobInfo made without parsing has zero entries; Gson
		 * replaces it with the parsed array.
		 */
		public List<chidata> data=new ArrayList<JobInfo.chidata>();
		public class chidata{
			public String qy_zwid,qy_zwmc,qy_zwnx,qy_fbcs,qy_xlyq_c,qy_gznx_c,
			qy_name,qy_xz,qy_gm,scrq,AutoId;
		}
	}


	private void showProgressbar() {
		collectJob.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
	}

	private void closeProgressbar() {
		collectJob.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list each time the activity comes back into view, including right after
		// onCreate and after returning from the detail screen.
		initData();
	}


}
