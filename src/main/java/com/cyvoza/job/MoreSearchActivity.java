/*
 * Advanced job search form. Fields with large option sets open picker activities through
 * startActivityForResult, and their replies come back through onActivityResult keyed by request
 * code. Fields with fixed options open an overlay list built by translucenceView. ModuleClick then
 * wires that overlay so a chosen row's number is written into the static AResource.requestSearch
 * and its text is shown. onCreate must run initViews before setData, which writes into the found
 * views using the bundle that GetIntent reads; submit opens SearchResultActivity through the
 * shared CommonClass.intent.
 */
package com.cyvoza.job;

import BaseAdapter.ModuleAdapter;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;

import Resource.AResource;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

/**
 * 功能描述：更多搜索
 */
public class MoreSearchActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout industry;
	private LinearLayout Function;
	private LinearLayout Site;
	private LinearLayout issueDate;
	private LinearLayout develop;
	private LinearLayout financing;
	private LinearLayout gender;
	private LinearLayout age;
	private LinearLayout GWtime;
	private LinearLayout GStime;
	private LinearLayout HomeWhere;
	private LinearLayout marriage;
	private LinearLayout children;
	private LinearLayout BossStyle;
	private LinearLayout BossCapacity;
	private TextView industryShow;
	private TextView FunctionShow;
	private TextView SiteShow;
	private TextView issueDateShow;
	private TextView developShow;
	private TextView financingShow;
	private TextView genderShow;
	private TextView ageShow;
	private TextView GWtimeShow;
	private TextView GStimeShow;
	private TextView HomeWhereShow;
	private TextView marriageShow;
	private TextView childrenShow;
	private TextView BossStyleShow;
	private TextView BossCapacityShow;
	private TextView submit;
	private FrameLayout UI;

	/**
	 * Last values returned by the site, industry and function pickers; onActivityResult sets them
	 * and they are only shown in this class.
	 */
	private String industryStr;
	private String FunctionStr;
	private String SiteStr;
	/**
	 * The "data" bundle from the launching intent; setData reads it with no null check, so callers
	 * must supply it.
	 */
	private Bundle bundle;
	//弹出的listview所用资源 
	private ListView modListV;
	/**
	 * The overlay now on screen; translucenceView replaces it on each open, and removeView uses it
	 * to close.
	 */
	private LinearLayout modview;
	private LinearLayout modulelist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_search);
		initViews();
		GetIntent();
		setData();
		setClick();
	}
	
	//赋值
	private void setData() {
		// Only these four rows are pre-filled, from the keys "industry", "Function", "site" and
		// "IssueDate"; the other rows keep their layout text.
		setViewData(industryShow, bundle.getString("industry"));
		setViewData(FunctionShow, bundle.getString("Function"));
		setViewData(SiteShow, bundle.getString("site"));
		setViewData(issueDateShow, bundle.getString("IssueDate"));
	}

	//获取intent
	private void GetIntent() {
		bundle = getIntent().getBundleExtra("data");
	}

	//设置内容
	private void setViewData(TextView view,String data) {
		// Text is replaced only when isNULL returns true; otherwise the view keeps its existing
		// text.
		if (CommonClass.limitEditIn.isNULL(data)) {
			view.setText(data);
		}
	}
	
	// 点击控件
	private void setClick() {
		// Every row and submit share the onClick below; the overlay background is registered later
		// in ModuleClick, once it exists.
		industry.setOnClickListener(this);
		Function.setOnClickListener(this);
		Site.setOnClickListener(this);
		issueDate.setOnClickListener(this);
		develop.setOnClickListener(this);
		financing.setOnClickListener(this);
		gender.setOnClickListener(this);
		age.setOnClickListener(this);
		GWtime.setOnClickListener(this);
		GStime.setOnClickListener(this);
		HomeWhere.setOnClickListener(this);
		marriage.setOnClickListener(this);
		children.setOnClickListener(this);
		BossStyle.setOnClickListener(this);
		BossCapacity.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		new CommonTitle(this, "高级搜索", View.INVISIBLE);

		industry = (LinearLayout) findViewById(R.id.MoreSearchActivity_industry_lin);
		Function = (LinearLayout) findViewById(R.id.MoreSearchActivity_Function_lin);
		Site = (LinearLayout) findViewById(R.id.MoreSearchActivity_Site_lin);
		issueDate = (LinearLayout) findViewById(R.id.MoreSearchActivity_issueDate_lin);
		develop = (LinearLayout) findViewById(R.id.MoreSearchActivity_develop_lin);
		financing = (LinearLayout) findViewById(R.id.MoreSearchActivity_financing_lin);

		industryShow = (TextView) findViewById(R.id.MoreSearchActivity_industry_show_txt);
		FunctionShow = (TextView) findViewById(R.id.MoreSearchActivity_Function_show_txt);
		SiteShow = (TextView) findViewById(R.id.MoreSearchActivity_Site_show_txt);
		issueDateShow = (TextView) findViewById(R.id.MoreSearchActivity_issueDate_show_txt);
		developShow = (TextView) findViewById(R.id.MoreSearchActivity_develop_show_txt);
		financingShow = (TextView) findViewById(R.id.MoreSearchActivity_financing_show_txt);

		gender = (LinearLayout) findViewById(R.id.MoreSearchActivity_gender_lin);
		age = (LinearLayout) findViewById(R.id.MoreSearchActivity_age_lin);
		GWtime = (LinearLayout) findViewById(R.id.MoreSearchActivity_GWtime_lin);
		GStime = (LinearLayout) findViewById(R.id.MoreSearchActivity_GStime_lin);
		HomeWhere = (LinearLayout) findViewById(R.id.MoreSearchActivity_HomeWhere_lin);
		marriage = (LinearLayout) findViewById(R.id.MoreSearchActivity_marriage_lin);
		children = (LinearLayout) findViewById(R.id.MoreSearchActivity_children_lin);
		BossStyle = (LinearLayout) findViewById(R.id.MoreSearchActivity_BossStyle_lin);
		BossCapacity = (LinearLayout) findViewById(R.id.MoreSearchActivity_BossCapacity_lin);

		genderShow = (TextView) findViewById(R.id.MoreSearchActivity_gender_show_txt);
		ageShow = (TextView) findViewById(R.id.MoreSearchActivity_age_show_txt);
		GWtimeShow = (TextView) findViewById(R.id.MoreSearchActivity_GWtime_show_txt);
		GStimeShow = (TextView) findViewById(R.id.MoreSearchActivity_GStime_show_txt);
		HomeWhereShow = (TextView) findViewById(R.id.MoreSearchActivity_HomeWhere_show_txt);
		marriageShow = (TextView) findViewById(R.id.MoreSearchActivity_marriage_show_txt);
		childrenShow = (TextView) findViewById(R.id.MoreSearchActivity_children_shwo_txt);
		BossStyleShow = (TextView) findViewById(R.id.MoreSearchActivity_BossStyle_show_txt);
		BossCapacityShow = (TextView) findViewById(R.id.MoreSearchActivity_BossCapacity_show_txt);

		submit = (TextView) findViewById(R.id.MoreSearchActivity_submit_txt);

		UI = (FrameLayout) findViewById(R.id.MoreSearchActivity_UI_frl);

	}

	@Override
	public void onClick(View v) {
		// Picker request codes are 2 for work site, 3 industry, 4 function, 5 home region, 6 boss
		// style and 7 boss capacity, and onActivityResult reads each by the same code;
		// fixed-option rows instead pass tags 1 to 9 to ModuleClick.
		switch (v.getId()) {
		case R.id.MoreSearchActivity_industry_lin:
			CommonClass.intent.setClass(this, IndustryActivity.class);
			// CommonClass.intent is shared, so "fig" is set on every picker launch: 0 here and for
			// function and home region, and 1 for the work-site picker, so SiteActivity gets 1 for
			// work site and 0 for home region.
			CommonClass.intent.putExtra("fig", 0);
			startActivityForResult(CommonClass.intent, 3);
			break;
		case R.id.MoreSearchActivity_Function_lin:
			CommonClass.intent.setClass(this, FunctionActivity.class);
			CommonClass.intent.putExtra("fig", 0);
			startActivityForResult(CommonClass.intent, 4);
			break;
		case R.id.MoreSearchActivity_Site_lin:
			CommonClass.intent.setClass(this, SiteActivity.class);
			CommonClass.intent.putExtra("fig", 1);
			startActivityForResult(CommonClass.intent, 2);
			break;
		case R.id.MoreSearchActivity_issueDate_lin:
			// translucenceView must come before ModuleClick: it sets modListV and adds the
			// overlay, and ModuleClick finds the overlay's container by id in the activity, which
			// only works once it is attached.
			translucenceView(new AResource().issueDate);
			ModuleClick(1);
			break;
		case R.id.MoreSearchActivity_develop_lin:
			translucenceView(new AResource().developDate);
			ModuleClick(2);
			break;
		case R.id.MoreSearchActivity_financing_lin:
			translucenceView(new AResource().financingDate);
			ModuleClick(3);
			break;
		case R.id.MoreSearchActivity_gender_lin:
			translucenceView(new AResource().genderDate);
			ModuleClick(4);
			break;
		case R.id.MoreSearchActivity_age_lin:
			translucenceView(new AResource().ageDate);
			ModuleClick(5);
			break;
		case R.id.MoreSearchActivity_GWtime_lin:
			translucenceView(new AResource().GWtimeDate);
			ModuleClick(6);
			break;
		case R.id.MoreSearchActivity_GStime_lin:
			translucenceView(new AResource().GStimeDate);
			ModuleClick(7);
			break;
		case R.id.MoreSearchActivity_HomeWhere_lin:
			CommonClass.intent.setClass(this, SiteActivity.class);
			CommonClass.intent.putExtra("fig", 0);
			startActivityForResult(CommonClass.intent, 5);
			break;
		case R.id.MoreSearchActivity_marriage_lin:
			translucenceView(new AResource().marriageDate);
			ModuleClick(8);
			break;
		case R.id.MoreSearchActivity_children_lin:
			translucenceView(new AResource().childrenDate);
			ModuleClick(9);
			break;
		case R.id.MoreSearchActivity_BossStyle_lin:
			CommonClass.intent.setClass(this, BossStyleActivity.class);
			// Clears any "fig" left on the shared intent by an earlier picker launch, since these
			// pickers are given none.
			CommonClass.intent.removeExtra("fig");
			startActivityForResult(CommonClass.intent, 6);
			break;
		case R.id.MoreSearchActivity_BossCapacity_lin:
			CommonClass.intent.setClass(this, BossCapacityActivity.class);
			CommonClass.intent.removeExtra("fig");
			startActivityForResult(CommonClass.intent, 7);
			break;
		case R.id.MoreSearchActivity_submit_txt:
			// Uses the shared intent as it stands, so extras set by earlier picker launches go
			// along with it.
			startActivity(CommonClass.intent.setClass(this,
					SearchResultActivity.class));
			break;
		case R.id.module_translucence_listview_lin:
			// A tap on the overlay background, outside any list row, closes it with no choice
			// made.
			UI.removeView(modview);
			break;
		default:
			break;
		}
	}

	// 点击 显示可选listview
	private void translucenceView(String[] list) {
		// 初始化
		modview = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.module_translucence_listview, null);
		modListV = (ListView) modview
				.findViewById(R.id.module_translucence_listview_lst);

		modListV.setAdapter(new ModuleAdapter(this,list));

		modview.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

		UI.addView(modview);
	}
	
	//listview 里面的点击
	private void ModuleClick(final int tag) {
		// Found through the activity, so the overlay must already be added to UI.
		modulelist = (LinearLayout) findViewById(R.id.module_translucence_listview_lin);
		modulelist.setOnClickListener(this);
		modListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row must be a LinearLayout whose first child is the option's TextView; that
				// text is what the field shows.
				LinearLayout linearLayout = (LinearLayout) view;
				String constent = ((TextView) linearLayout.getChildAt(0))
						.getText().toString();
				// Tags 1 to 4, 8 and 9 store one-based positions, and tags 5 to 7 store zero-based
				// ones: picking the third row (position 2) stores "3" for issue date but "2" for
				// age.
				switch (tag) {
				case 1:
					AResource.requestSearch.zpxx_fbrq=String.valueOf(position+1);
					issueDateShow.setText(constent);
					break;
				case 2:
					AResource.requestSearch.zpxx_fzjd=String.valueOf(position+1);
					developShow.setText(constent);
					break;
				case 3:
					AResource.requestSearch.zpxx_rzjd=String.valueOf(position+1);
					financingShow.setText(constent);
					break;
				case 4:
					AResource.requestSearch.zpxx_ss_xb=String.valueOf(position+1);
					genderShow.setText(constent);
					break;
				case 5:
					AResource.requestSearch.zpxx_ss_nld=String.valueOf(position);
					ageShow.setText(constent);
					break;
				case 6:
					AResource.requestSearch.zpxx_ss_gwgzsj=String.valueOf(position);
					GWtimeShow.setText(constent);
					break;
				case 7:
					AResource.requestSearch.zpxx_ss_gsgzsj=String.valueOf(position);
					GStimeShow.setText(constent);
					break;
				case 8:
					AResource.requestSearch.zpxx_ss_hyzk=String.valueOf(position+1);
					marriageShow.setText(constent);
					break;
				case 9:
					AResource.requestSearch.zpxx_ss_syzk=String.valueOf(position+1);
					childrenShow.setText(constent);
					break;
				default:
					break;
				}
				// Every choice closes the overlay, whatever the tag.
				UI.removeView(modview);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; a reply counts whenever data is non-null, and each code reads
		// its own extra key, such as "nameBuffer" for work site and "siteName" for home region.
		switch (requestCode) {
		case 2:
			if (data != null) {
				SiteStr = data.getStringExtra("nameBuffer");
				SiteShow.setText(SiteStr);
			}
			break;
		case 3:
			if (data != null) {
				industryStr = data.getStringExtra("industryName");
				industryShow.setText(industryStr);
			}
			break;
		case 4:
			if (data != null) {
				FunctionStr = data.getStringExtra("functionName");
				FunctionShow.setText(FunctionStr);
			}
			break;
		case 5:
			if (data != null) {
				// Home region, boss style and boss capacity are only shown here, not kept in
				// fields.
				HomeWhereShow.setText(data.getStringExtra("siteName"));
			}
			break;
		case 6:
			if (data != null) {
				BossStyleShow.setText(data.getStringExtra("BossStyle"));
			}
			break;
		case 7:
			if (data != null) {
				BossCapacityShow.setText(data.getStringExtra("BossCapacity"));
			}
			break;
		default:
			break;
		}
	}
}
