/*
 * Lets the user build a job search from a typed keyword, a hot keyword fetched from the server, or
 * an entry from the stored history, plus site, industry, function and issue-date filters, and
 * writes them into the shared AResource.requestSearch before SearchResultActivity starts. onCreate
 * creates a fresh RequestSearch and requests the hot keywords. onResume rebuilds the history rows
 * from the comma-separated "SearchRecord" preference, which addRecord and the delete listener
 * rewrite. Filter pickers are started for result with request codes 2, 3 and 4, and the issue-date
 * list is an overlay added to the UI frame. onDestroy drops the shared request.
 */
package com.cyvoza.job;

import BaseAdapter.ModuleAdapter;

import BeanData.RequestSearch;

import CommonTool.CommonClass;
import CommonTool.ServerMessage;

import Resource.AResource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.OwnView.FlowLayout;
import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合搜索页面
 */
public class SearchJobActivity extends BaseActivity implements View.OnClickListener {
    private TextView back, Industryshow,IssueDateshow,submit;
    private EditText searchEdt;
    private FlowLayout HotJobGroup;
    private LinearLayout Site, Industry, Function, IssueDate, MoreSearch,//选择全部行业之类的
            modulelist,//第二层,listview
            modview,deletelimit,mlayout;
    private FrameLayout UI;
    private TextView mtextView, Functionshow, Siteshow;
    private ListView modListV;
    private Bundle bundle;
    private JSONArray HotJoblist;
    /**
     * Display names of the chosen filters; they are shown in the labels and handed to
     * MoreSearchActivity in a bundle, and the clear-filters case resets them all to null.
     */
    private String industryStr,SearchJob,FunctionStr, IssueDateStr, SiteStr = null;
    private LinearLayout SearchRecord;
    private List<String> RecordList = new ArrayList<>();
    private LinearLayout view;
    /**
     * Scratch buffer that each split of the stored history string replaces.
     */
    private String[] split = new String[10];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_job);
        initViews();
        initData();
        setClick();
    }

    private void initData() {
        // A new RequestSearch per creation keeps filters from an earlier visit out of this search;
        // onDestroy nulls it again.
        AResource.requestSearch = new RequestSearch();
        toHttp();
    }

    private void SearchRecord() {
        // Stored history is newest first, for example "php,java, sales", and each piece is trimmed
        // for display.
        SearchJob = shareprifaceUtil.getSharePrifaceUtil(this).getString("SearchRecord");
        // Old rows are cleared first, because this runs on every onResume and after each delete
        // and would otherwise stack duplicate rows.
        removeView();
        // Rows are built only when isNULL returns true for the stored string; the same check gates
        // addRecord and the delete listener.
        if(CommonClass.limitEditIn.isNULL(SearchJob)) {
            // String.split drops trailing empty pieces, so "php," from a first entry yields the
            // single element "php".
            split = SearchJob.split(",");
            for(int i = 0; i < split.length; i++) {
                view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_search_record, null);
                TextView textView=(TextView) view.findViewById(R.id.module_Searchrecord_shwo_txt);
                ImageView delete=(ImageView) view.findViewById(R.id.module_Searchrecord_delete_img);
                // Tapping the row text reruns the search with that entry.
                view.setOnClickListener(new toSearch());
                // The tag is the entry's index in the stored string, which mOnClickListener uses
                // to remove that entry; this holds because rows are added in stored order.
                delete.setTag(i);
                delete.setOnClickListener(new mOnClickListener());
                textView.setText(split[i].trim());
                SearchRecord.addView(view);
            }
            SearchRecord.setGravity(Gravity.FILL_VERTICAL);
        }
    }

    //清空布局
    protected void removeView() {
        SearchRecord.removeAllViews();
        SearchRecord.setGravity(Gravity.FILL_VERTICAL);
    }

    private void toHttp() {
        // Created on the UI thread, so the reply is handled there and may touch views; AbRunnable
        // is given this handler to deliver the reply.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The body is parsed only when ServerHint accepts the message.
                if (ServerMessage.ServerHint(msg, SearchJobActivity.this)) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // The reply must be an object holding a "hotjob" array; if parsing fails,
                        // HotJoblist keeps its earlier value, null on first load, and the check
                        // below skips drawing.
                        HotJoblist = jsonObject.getJSONArray("hotjob");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(SearchJobActivity.this, "hotJob抛异常了", Toast.LENGTH_SHORT).show();
                    }
                    if (HotJoblist != null && HotJoblist.length() != 0) {
                        try {
                            showHotJob();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://api.jobsite.example:8091/appserver.asmx/app_hotjobs", handler, true, null));
    }

    private void showHotJob() throws JSONException {
        for (int i = 0; i < HotJoblist.length(); i++) {
            mlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_hotjob_textview, null);
            mtextView = (TextView) mlayout.findViewById(R.id.module_hotjob_tv);
            // Each array element is an object whose "hotjob" string becomes the label.
            mtextView.setText(HotJoblist.getJSONObject(i).getString("hotjob"));
            HotJobGroup.addView(mlayout);
            // The click listener reads the label back from this view, so no index is stored.
            mlayout.setOnClickListener(new mClickListener());
        }
    }

    private void setClick() {
        back.setOnClickListener(this);
        searchEdt.setOnEditorActionListener(new mOnEditAction());
        Site.setOnClickListener(this);
        Industry.setOnClickListener(this);
        Function.setOnClickListener(this);
        IssueDate.setOnClickListener(this);
        MoreSearch.setOnClickListener(this);
        deletelimit.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        back = (TextView) findViewById(R.id.common_title_back_txt);
        searchEdt = (EditText) findViewById(R.id.Fragemnt_search_job_edt);
        HotJobGroup = (FlowLayout) findViewById(R.id.SearchJobActivity_HotJob_fwl);
        Site = (LinearLayout) findViewById(R.id.SearchJobActivity_Site_lin);
        Industry = (LinearLayout) findViewById(R.id.SearchJobActivity_Industry_lin);
        Function = (LinearLayout) findViewById(R.id.SearchJobActivity_Function_lin);
        IssueDate = (LinearLayout) findViewById(R.id.SearchJobActivity_IssueDate_lin);
        MoreSearch = (LinearLayout) findViewById(R.id.SearchJobActivity_AdvancedSearch_lin);
        submit=(TextView) findViewById(R.id.SearchJobActivity_submit_txt);
        Siteshow=(TextView) findViewById(R.id.SearchJobActivity_Site_show_txt);
        Industryshow=(TextView) findViewById(R.id.SearchJobActivity_Industry_shwo_txt);
        Functionshow=(TextView) findViewById(R.id.SearchJobActivity_Function_show_txt);
        IssueDateshow=(TextView) findViewById(R.id.SearchJobActivity_IssueDate_show_txt);
        deletelimit=(LinearLayout)findViewById(R.id.SearchJobActivity_deletelimit_lin);
        SearchRecord=(LinearLayout)findViewById(R.id.SearchJobActivity_SearchRecord_lin);
        UI = (FrameLayout) findViewById(R.id.SearchJobActivity_UI_frl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_back_txt:
                finish();
                break;
            case R.id.SearchJobActivity_AdvancedSearch_lin://高级搜索
                // CommonClass.intent is one shared Intent reused by each launch here, so extras
                // put by an earlier case, such as "fig", stay on it for later launches.
                CommonClass.intent.setClass(this, MoreSearchActivity.class);
                bundle = new Bundle();
                bundle.putString("site", SiteStr);
                bundle.putString("industry", industryStr);
                bundle.putString("Function", FunctionStr);
                bundle.putString("IssueDate", IssueDateStr);
                CommonClass.intent.putExtra("data", bundle);
                startActivity(CommonClass.intent);
                break;
            case R.id.SearchJobActivity_Site_lin://选择地址
                CommonClass.intent.setClass(this, SiteActivity.class);
                CommonClass.intent.putExtra("fig", 1);
                // Request code 2 is matched in onActivityResult to take the chosen site.
                startActivityForResult(CommonClass.intent, 2);
                break;
            case R.id.SearchJobActivity_Industry_lin://IndustryActivity是选择行业的
                CommonClass.intent.setClass(this, IndustryActivity.class);
                CommonClass.intent.putExtra("fig", 0);
                startActivityForResult(CommonClass.intent,  3);
                break;
            case R.id.SearchJobActivity_Function_lin:
                CommonClass.intent.setClass(this, FunctionActivity.class);
                CommonClass.intent.putExtra("fig", 0);
                CommonClass.intent.putExtra("name", Functionshow.getText().toString());
                // The picker receives the current label and the function value already in the
                // shared request.
                CommonClass.intent.putExtra("value",AResource.requestSearch.zpxx_zn);
                startActivityForResult(CommonClass.intent, 4);
                break;
            case R.id.SearchJobActivity_IssueDate_lin:
                // The overlay must be built first: ModuleClick sets its item listener on modListV
                // and finds the overlay root by id, both of which exist only after
                // translucenceView adds the overlay.
                translucenceView();
                ModuleClick();
                break;
            case R.id.SearchJobActivity_submit_txt:
                // The keyword goes into the shared request so the result screen searches with it;
                // addRecord then stores it in history.
                AResource.requestSearch.zpxx_gjz=searchEdt.getText().toString();
                CommonClass.intent.setClass(SearchJobActivity.this, SearchResultActivity.class);
                startActivity(CommonClass.intent);
                addRecord();
                break;
            case R.id.SearchJobActivity_deletelimit_lin:
                setDefault(Siteshow);
                setDefault(Industryshow);
                setDefault(Functionshow);
                setDefault(IssueDateshow);
                // The shared request, the labels and their texts for advanced search are reset here.
                SiteStr = industryStr = FunctionStr = IssueDateStr = null;
                // The shared request is replaced with an empty one so later screens see no old
                // filters.
                AResource.requestSearch=null;
                AResource.requestSearch = new RequestSearch();
                break;
            case R.id.module_translucence_listview_lin:
                // Tapping the overlay background closes the overlay without changing the date.
                UI.removeView(modview);
                break;
            default:
                break;
        }
    }

    private void setDefault(TextView siteshow) {
        siteshow.setText("请选择");
    }

    private void addRecord() {
        // Returns without storing unless isNULL returns true for the keyword.
        if(!CommonClass.limitEditIn.isNULL(AResource.requestSearch.zpxx_gjz)) return;
        String record = shareprifaceUtil.getSharePrifaceUtil(this).getString("SearchRecord");
        if(CommonClass.limitEditIn.isNULL(record)) {
            // Entries are trimmed here, so a stored "java, sales" compares as "java" and "sales".
            split = record.split(",");
            RecordList.clear();
            int i;
            for(i = 0; i < split.length; i++) {
                RecordList.add(split[i].trim());
            }
            if(split.length >= 7) {
                for(i = 7; i < split.length; i++) {
                    RecordList.remove(i);
                }
            }
            // The keyword is added only when no stored entry equals it.
            if(!(RecordList.contains(AResource.requestSearch.zpxx_gjz))) {
                // Worked example: list [java, sales] and keyword "php" give "[java, sales]", then
                // "java, sales]", then "php,java, sales]", and finally "php,java, sales"; the new
                // keyword lands first and the spaces from toString are trimmed when read back.
                StringBuilder sb = new StringBuilder(RecordList.toString());
                sb.deleteCharAt(0);
                sb.insert(0, AResource.requestSearch.zpxx_gjz + ",");
                sb.deleteCharAt(sb.length() - 1);
                shareprifaceUtil.getSharePrifaceUtil(this).setCache("SearchRecord", sb.toString());
            }
        } else {
            // The first entry is stored with a trailing comma, which split later drops.
            shareprifaceUtil.getSharePrifaceUtil(this).setCache("SearchRecord", AResource.requestSearch.zpxx_gjz + ",");
        }
    }

    //发布日期列表点击
    private void ModuleClick() {
        modulelist = (LinearLayout) findViewById(R.id.module_translucence_listview_lin);
        modulelist.setOnClickListener(this);
        modListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored date code is the row position plus one: the first row gives "1", the
                // third gives "3".
                AResource.requestSearch.zpxx_fbrq=String.valueOf(position+1);
                // The label is taken from the first child of the tapped row.
                TextView textView = (TextView) ((LinearLayout) view).getChildAt(0);
                IssueDateStr=textView.getText().toString();
                IssueDateshow.setText(IssueDateStr);
                UI.removeView(modview);
            }
        });
    }

    private void translucenceView() {
        modview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_translucence_listview, null);
        modListV = (ListView) modview.findViewById(R.id.module_translucence_listview_lst);
        // The list shows the issueDate entries of a new AResource instance.
        modListV.setAdapter(new ModuleAdapter(this, new AResource().issueDate));
        modview.setGravity(Gravity.CENTER);
        UI.addView(modview);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 2://从地址选择界面获取site
                // Data is null when the picker closes without a result, and the label then stays
                // as it was; resultCode is not checked.
                if(data!= null) {
                    // Each picker returns its name under its own key: "nameBuffer", "industryName"
                    // or "functionName".
                    SiteStr=data.getStringExtra("nameBuffer");
                    Siteshow.setText(SiteStr);
                }
                break;
            case 3://从行业选择界面获取industry
                if(data != null) {
                    industryStr = data.getStringExtra("industryName");
                    Industryshow.setText(industryStr);
                }
                break;
            case 4://从职能选择界面获取function
                if(data != null) {
                    FunctionStr = data.getStringExtra("functionName");
                    Functionshow.setText(FunctionStr);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static request when this screen is destroyed.
        if (AResource.requestSearch != null) {
            AResource.requestSearch = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History is rebuilt each time the screen returns, so keywords added by searches started
        // here show on return.
        SearchRecord();
    }

    //回车点击
    private class mOnEditAction implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isreturn = false;
            // Only the keyboard's search action is handled; returning false for other actions
            // leaves them to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) searchEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before leaving for the results screen.
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                startActivity(CommonClass.intent.setClass(SearchJobActivity.this, SearchResultActivity.class));
                // The keyword is set right after startActivity is called, in the same handler
                // call, so it is in place when the call returns.
                AResource.requestSearch.zpxx_gjz = searchEdt.getText().toString();
                addRecord();
                isreturn = true;
            }
            return isreturn;
        }
    }

    //热门搜索点击
    private class mClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reads the keyword from the tapped hot-keyword row.
            String hotjob = ((TextView) v.findViewById(R.id.module_hotjob_tv)).getText().toString();
            AResource.requestSearch.zpxx_gjz = hotjob;
            startActivity(CommonClass.intent.setClass(SearchJobActivity.this, SearchResultActivity.class));
            addRecord();
        }
    }

    private class mOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The stored string is reread instead of the rows, and entries are not trimmed here,
            // so leading spaces stay in the stored text.
            SearchJob=shareprifaceUtil.getSharePrifaceUtil(SearchJobActivity.this).getString("SearchRecord");
            if(CommonClass.limitEditIn.isNULL(SearchJob)) {
                split = SearchJob.split(",");
                RecordList.clear();
                for(int i = 0; i < split.length; i++) {
                    RecordList.add(split[i]);
                }
                // The cast to int selects List.remove(int index) rather than remove(Object), so
                // the entry at the tagged position is removed.
                RecordList.remove((int) v.getTag());
                // Example: "php,java, sales" with tag 1 becomes [php,  sales], whose toString
                // without brackets is "php,  sales"; display trims the spaces.
                StringBuilder sb = new StringBuilder(RecordList.toString());
                sb.deleteCharAt(0);
                sb.deleteCharAt(sb.length() - 1);
                sb.trimToSize();
                shareprifaceUtil.getSharePrifaceUtil(SearchJobActivity.this).setCache("SearchRecord", sb.toString());
            }
            // Rebuilds the rows so each delete tag again matches the rewritten string.
            SearchRecord();
        }
    }

    private class toSearch implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The row's text becomes the keyword, and addRecord stores it again only if it is not
            // already in the history.
            AResource.requestSearch.zpxx_gjz = ((TextView) (v.findViewById(R.id.module_Searchrecord_shwo_txt))).getText().toString();
            startActivity(CommonClass.intent.setClass(SearchJobActivity.this, SearchResultActivity.class));
            addRecord();
        }
    }
}
