/*
 * Lists the signed-in user's job applications fetched from the server and lets the user select and
 * withdraw several at once. initData posts a request on a background executor, and its Handler
 * parses the reply into JobInfo and rebuilds CollectSHowAdapter. Pressing the title button toggles
 * edit mode, which shows per-row checkboxes and attaches a select-all/delete bar. The activity and
 * adapter share three objects by reference: the isVisible flag, the isSelect array and hashMap.
 * Deleting joins the selected AutoIds, asks for confirmation, sends one request and reloads the
 * list. initViews must run before initData and setClick, since both use the views it looks up.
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

public class ApplyJobListActivity extends BaseActivity implements View.OnClickListener {
	private ListView ApplyJob;
	private JobInfo jobInfo;
	private CollectSHowAdapter collectSHowAdapter;
	private LinearLayout progressbar;
	private CommonDialog dialog;
	private LinearLayout UI;
	private LinearLayout compileLin;
	private TextView compile;
	/**
	 * One-element array rather than a plain Boolean, so the adapter holding the same array sees
	 * each edit-mode toggle without being rebuilt.
	 */
	private Boolean isVisible[] = new Boolean[] { false };
	private LinearLayout allSelect;
	private CheckBox allckboxTo;
	private TextView delete;
	// list position -> AutoId of the selected record, empty when not selected
	private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
	/**
	 * Per-row checked state indexed by list position; reallocated on every successful load to
	 * match the record count.
	 */
	private Boolean isSelect[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_job_list);
		initViews();
		initData();
		setClick();
	}

	private void setClick() {
		ApplyJob.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reuses the shared CommonClass.intent and sends the record's qy_zpzwid under the
				// extra key "AutoId", not the record's own AutoId field.
				CommonClass.intent.setClass(ApplyJobListActivity.this,
						JobDetailsActivity.class);
				CommonClass.intent.putExtra("AutoId",
						jobInfo.data.get(position).qy_zpzwid);
				startActivity(CommonClass.intent);
			}
		});
		compileLin.setOnClickListener(this);
		allckboxTo.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	/**
	 * Always requests page 1 with a page size of 200, so records past the first 200 are never
	 * asked for.
	 */
	private void initData() {
		// The no-argument Handler binds to the calling thread's looper; initData is called from
		// onCreate, onResume and a handler, all on the main thread, so replies are handled there.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg, ApplyJobListActivity.this)) {
					jobInfo = CommonClass.gson.fromJson((String) msg.obj,
							JobInfo.class);
					// Clearing here matters because keys are list positions; stale entries from an
					// older list would point at different records.
					hashMap.clear();//重新加载后清掉旧的选择
					// Must run before the adapter is built, because the adapter keeps a reference
					// to this exact isSelect array.
					Initarry(jobInfo.data.size());
					compileLin.setVisibility(View.VISIBLE);
					collectSHowAdapter = new CollectSHowAdapter(
							ApplyJobListActivity.this, jobInfo, isVisible,
							isSelect, hashMap);
					ApplyJob.setAdapter(collectSHowAdapter);
				} else {
					compileLin.setVisibility(View.INVISIBLE);
					// On failure an empty JobInfo gives a zero-row list; the edit button is hidden
					// and the select-all bar is detached in case edit mode had added it.
					jobInfo = new JobInfo();
					collectSHowAdapter = new CollectSHowAdapter(
							ApplyJobListActivity.this, jobInfo, isVisible,
							isSelect, hashMap);
					ApplyJob.setAdapter(collectSHowAdapter);
					if (allSelect != null) {
						UI.removeView(allSelect);
					}
				}
				closeProgressbar();
			}
		};
		List<NameValuePair> valuePairList = new ArrayList<NameValuePair>();
		valuePairList
				.add(new BasicNameValuePair("gr_userid", JudgeLogin
						.getUserId(ApplyJobListActivity.this)));
		valuePairList.add(new BasicNameValuePair("page", "1"));
		valuePairList.add(new BasicNameValuePair("page_size", "200"));
		showProgressbar();
		// AbRunnable does the network call off the main thread and reports back through handler.
		MThreadTool.allTaskExecutor.execute(new AbRunnable(
				"http://www.jobapp.example:8091/hgzappserver.asmx/app_GetGRSQZWInfo",
				handler, false, StringProcess.getJsonObject(valuePairList)));
	}

	private void Initarry(int num) {
		isSelect = new Boolean[num];
		for (int i = 0; i < isSelect.length; i++) {
			isSelect[i] = false;
		}
	}

	/**
	 * Gson target for the server reply; field names must match the JSON keys. data starts as an
	 * empty list, so getCount returns 0 for a reply without data.
	 */
	class JobInfo {
		public List<chidata> data = new ArrayList<ApplyJobListActivity.JobInfo.chidata>();

		public class chidata {

			public String qy_zpzwid;
			public String qy_logo_http;
			public String qy_zwmc;
			public String qy_name;
			public String qy_xz;
			public String qy_xlyq_c;
			public String qy_gznx_c;
			public String qy_fbcs;
			public String qy_gm;
			public String tdrq;
			public String qy_zwnx;
			public String AutoId;
		}

	}

	@Override
	public void initViews() {
		new CommonTitle(this, "职位申请记录", View.INVISIBLE);
		UI = (LinearLayout) findViewById(R.id.ApplyJobListActivity_UI_lin);
		ApplyJob = (ListView) findViewById(R.id.ApplyJobListActivity_ApplyJob_lsv);
		progressbar = (LinearLayout) findViewById(R.id.module_progressbar_lin);
		compileLin = (LinearLayout) findViewById(R.id.common_title_ok_lin);
		compile = (TextView) findViewById(R.id.common_title_ok_name_txt);
		compile.setText("编辑");
		// Inflated once and kept detached; onClick adds it to or removes it from UI as edit mode
		// changes.
		allSelect = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.module_allselect_item, null);
		allckboxTo = (CheckBox) allSelect
				.findViewById(R.id.module_CheckBox_ckb);
		delete = (TextView) allSelect.findViewById(R.id.module_delete_txt);

	}

	private void showProgressbar() {
		ApplyJob.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
	}

	private void closeProgressbar() {
		ApplyJob.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
	}

	class CollectSHowAdapter extends BaseAdapter {
		private Context context;
		private JobInfo jobInfo;
		private ViewHolder viewHolder;
		private Boolean isVISIBLE[];
		private HashMap<Integer, String> hashMap;
		private Boolean isSELECT[];

		public CollectSHowAdapter(Context context, JobInfo jobInfo,
				Boolean[] isVISIBLE, Boolean[] isSELECT, HashMap hashMap) {
			super();
			this.context = context;
			this.jobInfo = jobInfo;
			this.isVISIBLE = isVISIBLE;
			this.isSELECT = isSELECT;
			this.hashMap = hashMap;
		}

		@Override
		public int getCount() {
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

		/**
		 * Rows are recycled through ViewHolder, so every branch below must set both the visible
		 * and hidden state, or a reused row shows the previous record's values.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.module_listview_item_jobshow, null);
				((TextView) convertView
						.findViewById(R.id.listview_item_title_txt))
						.setText("投递日期：");
				viewHolder.jobname = (TextView) convertView
						.findViewById(R.id.listview_item_jobname_txt);
				viewHolder.money = (TextView) convertView
						.findViewById(R.id.listview_item_money_txt);
				viewHolder.site = (TextView) convertView
						.findViewById(R.id.listview_item_site_txt);
				viewHolder.xueli = (TextView) convertView
						.findViewById(R.id.listview_item_xueli_txt);
				viewHolder.xueliImg = (ImageView) convertView
						.findViewById(R.id.listview_item_xueli_img);
				viewHolder.jobtime = (TextView) convertView
						.findViewById(R.id.listview_item_jobtime_txt);
				viewHolder.jobtimeImg = (ImageView) convertView
						.findViewById(R.id.listview_item_jobtime_img);
				viewHolder.gsname = (TextView) convertView
						.findViewById(R.id.listview_item_gsname_txt);
				viewHolder.mmore = (TextView) convertView
						.findViewById(R.id.listview_item_mmore_txt);
				viewHolder.date = (TextView) convertView
						.findViewById(R.id.listview_item_date_txt);
				viewHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.listview_item_CheckBox_ckb);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.jobname.setText(jobInfo.data.get(position).qy_zwmc);
			viewHolder.money.setText(jobInfo.data.get(position).qy_zwnx);
			viewHolder.site.setText(jobInfo.data.get(position).qy_fbcs);
			// A passing isNULL is treated as "has a value" throughout: here it shows the field,
			// and in returnREesult and onClick it marks an id as selected.
			if (CommonClass.limitEditIn
					.isNULL(jobInfo.data.get(position).qy_xlyq_c)) {
				viewHolder.xueliImg.setVisibility(View.VISIBLE);
				viewHolder.xueli.setVisibility(View.VISIBLE);
				viewHolder.xueli.setText(jobInfo.data.get(position).qy_xlyq_c);
			} else {
				viewHolder.xueliImg.setVisibility(View.GONE);
				viewHolder.xueli.setVisibility(View.GONE);
			}
			if (CommonClass.limitEditIn.isNULL(jobInfo.data.get(position).qy_gznx_c)) {
				viewHolder.jobtimeImg.setVisibility(View.VISIBLE);
				viewHolder.jobtime
						.setText(jobInfo.data.get(position).qy_gznx_c);
			} else {
				// Only the icon is hidden; the text view stays visible with empty text.
				viewHolder.jobtimeImg.setVisibility(View.GONE);
				viewHolder.jobtime.setText("");
			}
			viewHolder.gsname.setText(jobInfo.data.get(position).qy_name);
			viewHolder.mmore.setText(jobInfo.data.get(position).qy_xz + "/"
					+ jobInfo.data.get(position).qy_gm);
			viewHolder.date.setText(jobInfo.data.get(position).tdrq);
			// Binding also writes hashMap for this position: the AutoId when checked in edit mode,
			// otherwise "". So hashMap holds entries only for rows that have been bound or set by
			// select-all.
			if (isVISIBLE[0]) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				if (isSELECT[position]) {
					hashMap.put(position, jobInfo.data.get(position).AutoId);
					viewHolder.checkBox.setChecked(true);
				} else {
					hashMap.put(position, "");
					viewHolder.checkBox.setChecked(false);
				}
			} else {
				hashMap.put(position, "");
				viewHolder.checkBox.setVisibility(View.GONE);
			}
			// Re-attached on every bind because a recycled CheckBox would otherwise keep a
			// listener for its old position.
			setCheckBoxClick(viewHolder.checkBox, position);
			return convertView;
		}

		// Comma-separated AutoIds of all selected records
		public String returnREesult() {
			// Walks keys 0 to size-1 and keeps non-empty values. Example: {0:"12", 1:"", 2:"30"}
			// gives "12,30,", then the trailing comma is removed to give "12,30". No selection
			// returns "".
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < hashMap.size(); i++) {
				if (CommonClass.limitEditIn.isNULL(hashMap.get(i))) {
					stringBuffer.append(hashMap.get(i));
					stringBuffer.append(",");
				}
			}
			if (stringBuffer.length() != 0) {
				stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			}
			return stringBuffer.toString();
		}

		private void setCheckBoxClick(final CheckBox checkBox,
				final int position) {
			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// isChecked already reflects the new state when onClick runs, so this mirrors
					// the tap into both isSELECT and hashMap.
					if (checkBox.isChecked()) {
						System.out.println(jobInfo.data.get(position).AutoId);
						hashMap.put(position, jobInfo.data.get(position).AutoId);
						isSELECT[position] = true;
					} else {
						hashMap.put(position, "");
						isSELECT[position] = false;
					}
				}
			});
		}

		class ViewHolder {
			public TextView jobname;
			public TextView money;
			public TextView site;
			public ImageView xueliImg;
			public ImageView jobtimeImg;
			public TextView xueli;
			public TextView date;
			public TextView jobtime;
			public TextView gsname;
			public TextView mmore;
			public CheckBox checkBox;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_ok_lin:
			// notifyDataSetChanged rebinds every visible row, which shows or hides checkboxes and
			// resyncs hashMap with isSelect.
			isVisible[0] = !isVisible[0];
			collectSHowAdapter.notifyDataSetChanged();
			if (isVisible[0]) {
				compile.setText("取消");
				UI.addView(allSelect);
			} else {
				compile.setText("编辑");
				UI.removeView(allSelect);
			}

			break;
		case R.id.module_delete_txt:
			// An empty joined string means nothing was selected, so only a toast is shown.
			if (CommonClass.limitEditIn.isNULL(collectSHowAdapter
					.returnREesult())) {
				showMDialog(collectSHowAdapter.returnREesult());
			} else {
				NrToast.showToast(this, "你没有选择任何公司", 1000);
			}

			break;
		case R.id.module_CheckBox_ckb:
			if (allckboxTo.isChecked()) {
				// Select-all writes every position, not just visible rows, so returnREesult then
				// covers the whole list.
				for (int i = 0; i < isSelect.length; i++) {
					isSelect[i] = true;
					hashMap.put(i, jobInfo.data.get(i).AutoId);
				}
			} else {
				for (int i = 0; i < isSelect.length; i++) {
					isSelect[i] = false;
					hashMap.put(i, "");
				}
			}
			collectSHowAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	/**
	 * The delete request is sent only from onOKClick; cancelling leaves selections unchanged.
	 */
	private void showMDialog(final String ids) {
		dialog = new CommonDialog(this, R.style.mDialog, R.layout.common_dialog);
		dialog.show();
		dialog.setTitle("提示");
		dialog.setMessage("确认要删除已选公司?");
		dialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {

			@Override
			public void onOKClick() {
				toHttp(ids);
			}

			@Override
			public void onCancelClick() {

			}
		});
	}

	/**
	 * Sends all chosen ids as one comma-joined AutoId value. On success it calls initData, which
	 * clears hashMap and resets isSelect for the new list.
	 */
	private void toHttp(final String AutoId) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg, ApplyJobListActivity.this)) {
					NrToast.showToast(ApplyJobListActivity.this, "删除成功", 1000);
					initData();
				}
			};
		};
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("AutoId", AutoId));
		MThreadTool.allTaskExecutor.execute(new AbRunnable(
				"http://www.jobapp.example:8091/hgzappserver.asmx/app_cancelzwtdjl_more",
				handler, false, StringProcess.getJsonObject(valuePairs)));
	}

	/**
	 * Reloads each time the screen returns to the foreground, for example after
	 * JobDetailsActivity. On first start this runs right after the load begun in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
}
