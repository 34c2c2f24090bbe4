/*
 * Shows a paged list of positions for a site code, starting from "280020", fetched through
 * AbRunnable and parsed with Gson into ReturnSearch, and loads further pages as the list is
 * scrolled to its end. The page counter is advanced as each request is built, so the handler sees
 * page 2 for the first page and replaces the adapter, while higher values append. Picking a site
 * in HotSiteActivity resets paging and reloads; the search icon opens SearchJobActivity, and a
 * tapped row opens JobDetailsActivity with its AutoId.
 */
package com.cyvoza.job;

import BaseAdapter.HotSearchAdapter;

import BeanData.ReturnSearch;

import CommonTool.CommonClass;
import CommonTool.ServerMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.google.gson.Gson;
import com.cyvoza.haogongzuo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchJobFragemnt extends Fragment implements View.OnClickListener {
    private LinearLayout hotsite;
    private Context mcontext;
    private View view;
    private TextView jobview;
    private ListView result;
    private ImageView search;
    private HotSearchAdapter hotSearchAdapter;
    private View footview;
    /**
     * Position of the last visible row, footer included, as set by onScroll.
     */
    private int lastItem;//记录滚动屏幕的，结尾数据行数；
    private ReturnSearch returnSearch;
    /**
     * Number of the next page to request; toHttp sends it and then advances it.
     */
    private int page = 1;//请求数据位置
    private LinearLayout progressbar;//显示加载数据中
    private Gson gson = new Gson();
    /**
     * Site code sent as zpxx_dq, replaced by the code returned from HotSiteActivity.
     */
    private String HotCodvalue = "280020";
    /**
     * Request parameters that toHttp appends to before each request.
     */
    private List<NameValuePair> valuePairs = new ArrayList<>();;

    public SearchJobFragemnt(Context context) {
        mcontext = context;
    }

    /**
     * Public no-argument constructor the framework needs to re-create the fragment.
     */
    public SearchJobFragemnt() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity();//系统重建时用无参构造，没有传入Context
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragemnt_search_job, null);
        initViews();
        initData();
        setClick();
        return view;
    }

    private void initData() {
        showProgressbar();
        toHttp(HotCodvalue);
        // ListView keeps one scroll listener, so the wrapper set later in setClick, which also
        // carries mScrollListener, replaces this one.
        result.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    private void setClick() {
        hotsite.setOnClickListener(this);
        result.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new mScrollListener()));
        search.setOnClickListener(this);
        result.setOnItemClickListener(new mItemClick());
    }

    private void initViews() {
        hotsite = (LinearLayout) view.findViewById(R.id.Fragemnt_search_job_hotsite_lin);
        jobview = (TextView) view.findViewById(R.id.Fragemnt_search_job_hotsite_txt);
        result = (ListView) view.findViewById(R.id.Fragemnt_search_job_result_lsv);
        search = (ImageView) view.findViewById(R.id.Fragemnt_search_job_search_img);
        footview = LayoutInflater.from(getActivity()).inflate(R.layout.module_loading, null);
        // The footer is added before any adapter is set, which older ListView versions require.
        // It is not selectable, so tapping it is no item click.
        result.addFooterView(footview, null, false);
        progressbar = (LinearLayout) view.findViewById(R.id.module_progressbar_lin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Fragemnt_search_job_hotsite_lin:
                // Request code 1 is matched in onActivityResult to take the chosen site.
                startActivityForResult(new Intent(getActivity(), HotSiteActivity.class), 1);
                break;
            case R.id.Fragemnt_search_job_search_img:
                CommonClass.intent.setClass(getActivity(), SearchJobActivity.class);
                // The shared intent is copied, so the launch uses a snapshot of its current target
                // and extras.
                startActivity(new Intent(CommonClass.intent));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (data != null) {
                // Resetting to 1 makes the next request send page 1, so its reply takes the
                // replace branch.
                page = 1;
                String site = data.getStringExtra("site");
                HotCodvalue = data.getStringExtra("codevalue");
                jobview.setText(site);
                toHttp(HotCodvalue);
                showProgressbar();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void toHttp(String codevalue) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ServerMessage.ServerHint(msg, mcontext)) {
                    closeProgressbar();
                    // page is read when the reply arrives: sending page 1 leaves it at 2, so the
                    // reply builds a new adapter.
                    if (page == 2) {//找到返回值
                        returnSearch = gson.fromJson((String) msg.obj, ReturnSearch.class);
                        hotSearchAdapter = new HotSearchAdapter(returnSearch, getActivity());
                        result.setAdapter(hotSearchAdapter);
                    } else if (page > 2 && ServerMessage.ServerHint(msg,getContext())) {
                        ReturnSearch nextPage = gson.fromJson((String) msg.obj, ReturnSearch.class);//数据解析
                        // Later pages are appended to the existing data, and the adapter is told
                        // to redraw.
                        returnSearch.data.addAll(nextPage.data);//数据添加
                        hotSearchAdapter.notifyDataSetChanged();
                        result.setVisibility(View.VISIBLE);
                        footview.setVisibility(View.GONE);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                    footview.setVisibility(View.GONE);
                    NrToast.showToast(mcontext, "木有了...", 900);
                    if (page != 1) {
                        // Steps the counter back so the same page is asked for again; a failed
                        // request for page 3 leaves page at 4, and this returns it to 3.
                        page--;
                    }
                }
            }
        };
        // Post-increment sends the current page and advances the counter for the next request.
        valuePairs.add(new BasicNameValuePair("page", String.valueOf(page++)));
        // Each page asks for 20 rows.
        valuePairs.add(new BasicNameValuePair("page_size", "20"));
        valuePairs.add(new BasicNameValuePair("zpxx_dq", codevalue));
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://api.jobsite.example:8091/appserver.asmx/app_Get_Positionsearch", handler, false, StringProcess.getJsonObject(valuePairs)));
    }

    private void showProgressbar() {
        result.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
    }

    private void closeProgressbar() {
        result.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }

    private class mItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommonClass.intent.setClass(getActivity(), JobDetailsActivity.class);
            // There is no header row, so list positions map straight to data indexes; the footer
            // row is not selectable and never comes here.
            CommonClass.intent.putExtra("AutoId", returnSearch.data.get(position).AutoId);
            startActivity(CommonClass.intent);
        }
    }

    //滚动到底部时加载下一页
    private class mScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The footer sits at position data.size(), so with 20 rows loaded lastItem equals 20
            // only when the footer is on screen; the next page is then requested once scrolling
            // stops.
            if (lastItem == returnSearch.data.size() && scrollState == SCROLL_STATE_IDLE) {
                footview.setVisibility(View.VISIBLE);
                System.out.println("拉到最底部");
                toHttp(HotCodvalue);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // firstVisibleItem 15 with 6 visible rows gives lastItem 20.
            lastItem = firstVisibleItem + visibleItemCount - 1;
            // When every row fits on screen, the footer is hidden.
            if (visibleItemCount == totalItemCount) {
                footview.setVisibility(View.GONE);
            }
        }
    }
}
