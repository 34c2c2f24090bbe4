/*
 * Shows job search results as a paged list, loading one page per request. Creating the screen
 * shows a progress view and sends the first request; each JSON reply comes back through a Handler,
 * where the first page builds the adapter and later pages are appended to the same data list.
 * Scrolling to the footer requests the next page, and tapping a row opens the job details screen.
 * The request body is the shared AResource.requestSearch object, whose page field is set just
 * before each send.
 */
package com.cyvoza.job;

import BaseAdapter.HotSearchAdapter;

import BeanData.ReturnSearch;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.ServerMessage;

import Resource.AResource;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

public class SearchResultActivity extends BaseActivity {

	private LinearLayout progressbar;

	private ListView result;
	private HotSearchAdapter hotSearchAdapter;

	private ReturnSearch returnSearch;

	private TextView title;

	/**
	 * Number of the next page to request; it runs one ahead of the page whose reply is pending.
	 */
	private int page = 1;

	private View footview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		initViews();
		initData();
		setClick();
	}

	private void initData() {
		showProgressbar();
		toHttp();
	}

	private void setClick() {
		result.setOnScrollListener(new mScrollListener());
		result.setOnItemClickListener(new mItemClick());
	}

	private void toHttp() {
		// Post-increment sends the current value, so the first request asks for page 1 and leaves
		// page at 2.
		AResource.requestSearch.page = String.valueOf((page++));
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg, SearchResultActivity.this)) {
					// A value of 2 here means the reply is to the first request.
					if (page == 2) {
						returnSearch = CommonClass.gson.fromJson(
								(String) msg.obj, ReturnSearch.class);
						title.setText("为您找到" + returnSearch.count + "个职位");
						closeProgressbar();
						hotSearchAdapter = new HotSearchAdapter(returnSearch,
								SearchResultActivity.this);
						result.setAdapter(hotSearchAdapter);
					} else if (page > 2) {
						if (ServerMessage.ServerHint(msg,
								SearchResultActivity.this)) {
							ReturnSearch nextPage = CommonClass.gson
									.fromJson((String) msg.obj,
											ReturnSearch.class);
							// Later pages go into the list the adapter already holds, so notifying
							// it is enough to show them.
							returnSearch.data.addAll(nextPage.data);
							hotSearchAdapter.notifyDataSetChanged();
							footview.setVisibility(View.GONE);
						}
					}
				} else {
					progressbar.setVisibility(View.GONE);
					footview.setVisibility(View.GONE);
					NrToast.showToast(SearchResultActivity.this, "木有了...", 900);
					// Steps back so the failed page is asked for again. After a failed first
					// request page is 2 and becomes 1, so a retry sends page 1 again.
					if (page != 1) {
						page--;
					}
				}
			}
		};
		MThreadTool.allTaskExecutor.execute(new AbRunnable(
				"http://www.jobserver.example:8091/hgzappserver.asmx/app_Get_Positionsearch",
				mHandler, false, CommonClass.gson
				.toJson(AResource.requestSearch)));
		System.out.println("request="
				+ CommonClass.gson.toJson(AResource.requestSearch));
	}

	@Override
	public void initViews() {
		new CommonTitle(this, "职位", View.INVISIBLE);
		title = (TextView) findViewById(R.id.common_title_title_txt);
		result = (ListView) findViewById(R.id.SearchResultActivity_search_job_result_lsv);
		progressbar = (LinearLayout) findViewById(R.id.module_progressbar_lin);
		footview = LayoutInflater.from(this).inflate(R.layout.module_loading,
				null);
		// The footer is added here, before setAdapter runs in the first response; older Android
		// versions require that order. It is not selectable, so tapping it is no item click.
		result.addFooterView(footview, null, false);
	}

	// 显示进度条
	private void showProgressbar() {
		result.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
	}

	// 关闭进度条
	private void closeProgressbar() {
		result.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
	}

	private class mScrollListener implements AbsListView.OnScrollListener {

		private int lastItem;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// The footer sits at index data.size(), so this matches when the footer is the last
			// visible row. With 10 results, first row 5 and 6 rows visible, lastItem is 10 and the
			// next page loads.
			if (lastItem == returnSearch.data.size()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				footview.setVisibility(View.VISIBLE);
				System.out.println("拉到最底部");
				toHttp();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastItem = firstVisibleItem + visibleItemCount - 1;
			// When every row fits on screen there is nothing to scroll to, so the loading footer
			// stays hidden.
			if (visibleItemCount == totalItemCount) {
				footview.setVisibility(View.GONE);
			}
		}

	}

	private class mItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CommonClass.intent.setClass(SearchResultActivity.this, JobDetailsActivity.class);
			// The position is used directly as an index into the result list; the footer cannot be
			// clicked, so it never reaches here.
			CommonClass.intent.putExtra("AutoId", returnSearch.data.get(position).AutoId);
			startActivity(CommonClass.intent);
		}

	}

}
