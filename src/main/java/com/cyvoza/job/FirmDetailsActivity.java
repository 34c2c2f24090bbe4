/*
 * Shows a company's profile screen: it reads the company id from the qy_userid intent extra and
 * queues two background requests, one for the company's basic info and one for its job list. The
 * info reply fills the name, the info rows, the address, a collapsible description and the welfare
 * tags, and then asks whether the logged-in user follows the company. The attention button sends a
 * follow or unfollow request based on that state. All requests build their bodies from the one
 * shared valuePairs list, so the order of adds and clears decides what each request carries.
 * Replies arrive through Handlers created on the main thread, and the scroll view stays hidden
 * behind the progress layout until the info reply lands.
 */
package com.cyvoza.job;

import BaseAdapter.FirmAllJobAdatper;

import BeanData.FirmAllJobBean;
import BeanData.FirmDetailsBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;
import CommonTool.mListView;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.HttpTools.DelayedRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.OwnView.FlowLayout;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.LogInActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业介绍
 * 
 */
public class FirmDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView FirmName;
	private TextView attention;
	private ImageView FirmLogin;
	private LinearLayout basicInfo;
	private TextView site;
	private TextView descriptionView;

	FirmAllJobBean firmAllJobBean;

	private mListView FirmAllJob;
	private ImageView expandView;
	private int maxDescripLine = 4;

	private FlowLayout FirmWelfare;
	private FirmDetailsBean firmDetailsBean;

	/**
	 * Parameters reused by every request on this screen. Entries build up until isAttention or
	 * onClick clears them, so the job-list request is built with qy_userid, page and page_size
	 * together.
	 */
	List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
	/**
	 * Follow state: 0 until known, 1 once the server reports the company as followed, and 2 after
	 * a successful unfollow. Only the value 1 changes the button's look.
	 */
	private int isAttention = 0;

	private ScrollView UI;
	private LinearLayout progressbar;

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firm_details);
		initViews();
		initData();
		setClick();
	}

	private void setClick() {
		attention.setOnClickListener(this);
	}

	private void initData() {
		// The info request is queued first, so its qy_userid pair is already in valuePairs when
		// showRecruitJob adds the paging pairs.
		toHttp(GetIntent());
		showRecruitJob();
	}

	private void toHttp(String qyUserid) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg, FirmDetailsActivity.this)) {
					firmDetailsBean = CommonClass.gson.fromJson(
							(String) msg.obj, FirmDetailsBean.class);

					// The info reply always reveals the page. isAttention runs after setData
					// because it reads qy_userid from the bean that was just parsed.
					closeProgressbar();
					setData();
					isAttention();
				}
			}

		};
		// 请求参数
		valuePairs.add(new BasicNameValuePair("qy_userid", qyUserid));
		showProgressbar();
		MThreadTool.allTaskExecutor.execute(new AbRunnable(
				"http://www.jobsite.example:8091/hgzappserver.asmx/app_Get_QyBaseInfo",
				handler, false,
				StringProcess.getJsonObject(valuePairs)));
	}

	private void setData() {
		// Every field comes from the first element of data, so an empty data list throws here.
		FirmName.setText(firmDetailsBean.data.get(0).qy_name);
		showBasicInfo();
		site.setText(firmDetailsBean.data.get(0).qy_xxdz);
		descriptionView.setText(firmDetailsBean.data.get(0).qy_js_app);
		Firmintro();
		shwoFirmWelfare();
	}

	private void showRecruitJob() {

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg, FirmDetailsActivity.this)) {
					firmAllJobBean = CommonClass.gson.fromJson(
							(String) msg.obj, FirmAllJobBean.class);
					FirmAllJob.setAdapter(new FirmAllJobAdatper(
							FirmDetailsActivity.this, firmAllJobBean));
					// If the job list arrives before the company info, the page stays hidden until
					// the info handler calls closeProgressbar.
					if (firmDetailsBean != null) {// 企业信息到了才显示页面
						closeProgressbar();
					}
					// Puts the scroll view back at its top after the list has been filled.
					UI.smoothScrollTo(0, 0);
					FirmAllJob.setOnItemClickListener(new ItemClick(
							FirmDetailsActivity.this));
				}
			}

		};
		showProgressbar();
		valuePairs.add(new BasicNameValuePair("page", "1"));
		valuePairs.add(new BasicNameValuePair("page_size", "100"));
		MThreadTool.allTaskExecutor.execute(new AbRunnable(
				"http://www.jobsite.example:8091/hgzappserver.asmx/app_GetZPZWInfo",
				handler, false,
				StringProcess.getJsonObject(valuePairs)));
	}

	private void shwoFirmWelfare() {
		// qy_fl is comma-separated, and each piece becomes one inflated tag view appended to the
		// FlowLayout; for example, "a,b,c" gives three tags.
		String[] temp = firmDetailsBean.data.get(0).qy_fl.split(",");
		View view;
		TextView txt;
		for (int i = 0; i < temp.length; i++) {
			view = LayoutInflater.from(this).inflate(
					R.layout.module_job_details_notwant_item, null);
			txt = (TextView) view
					.findViewById(R.id.module_not_underling_item_txt);
			txt.setText(temp[i]);
			FirmWelfare.addView(view);
		}
	}

	private void showBasicInfo() {
		TextView view;
		// Rows are filled by child position, and every child is cast to TextView. Children past
		// index 6 keep their layout text.
		for (int i = 0; i < basicInfo.getChildCount(); i++) {
			view = (TextView) basicInfo.getChildAt(i);
			switch (i) {
			case 0:
				view.setText("公司行业\t:\t" + firmDetailsBean.data.get(0).qy_hy_c);
				break;
			case 1:
				view.setText("公司性质\t:\t" + firmDetailsBean.data.get(0).qy_xz_c);
				break;
			case 2:
				view.setText("公司规模\t:\t" + firmDetailsBean.data.get(0).qy_gm_c);
				break;
			case 3:
				view.setText("联\t 系\t  人\t:\t"
						+ firmDetailsBean.data.get(0).qy_lxr);
				break;
			case 4:
				view.setText("联系电话\t:\t"
						+ firmDetailsBean.data.get(0).qy_lxdh);
				break;
			case 5:
				view.setText("公司邮箱\t:\t" + firmDetailsBean.data.get(0).qy_email);
				break;
			case 6:
				view.setText("公司网址\t:\t" + firmDetailsBean.data.get(0).qy_wz);
				break;
			}
		}
	}

	private String GetIntent() {
		// Returns null when the launching screen did not supply the extra.
		return getIntent().getStringExtra("qy_userid");
	}

	@Override
	public void initViews() {
		// Waiting dialog shown only while a follow or unfollow request is pending.
		dialog = new TimedelayDialog(FirmDetailsActivity.this, "")
				.EstablishDialog();
		new CommonTitle(this, "企业介绍", View.INVISIBLE);

		UI = (ScrollView) findViewById(R.id.FirmDeatails_UI_scl);
		progressbar = (LinearLayout) findViewById(R.id.module_progressbar_lin);

		FirmName = (TextView) findViewById(R.id.FirmDeatails_FirmName_txt);
		attention = (TextView) findViewById(R.id.FirmDeatails_attention_txt);
		basicInfo = (LinearLayout) findViewById(R.id.FirmDeatails_basicInfo_lin);
		site = (TextView) findViewById(R.id.FirmDeatails_site_txt);
		descriptionView = (TextView) findViewById(R.id.FirmDeatails_description_view);
		expandView = (ImageView) findViewById(R.id.FirmDeatails_expand_view);
		FirmWelfare = (FlowLayout) findViewById(R.id.FirmDeatails_FirmWelfare_flw);
		FirmAllJob = (mListView) findViewById(R.id.FirmDeatails_FirmAllJob_lst);
	}

	private void Firmintro() {
		// Collapses the description to exactly maxDescripLine lines; for example, 4 lines of 40 px
		// give 160 px.
		descriptionView.setHeight(descriptionView.getLineHeight()
				* maxDescripLine);

		// getLineCount only has a value after layout, so the check is posted to run once the view
		// is laid out. The arrow appears only when the text runs past four lines.
		descriptionView.post(new Runnable() {
			@Override
			public void run() {
				expandView
						.setVisibility(descriptionView.getLineCount() > maxDescripLine ? View.VISIBLE
								: View.INVISIBLE);
			}
		});

		findViewById(R.id.FirmDeatails_description_layout).setOnClickListener(
				new View.OnClickListener() {
					// Kept in the listener and starting false, so the first click expands.
					boolean isExpand;

					@Override
					public void onClick(View v) {
						isExpand = !isExpand;
						descriptionView.clearAnimation();
						final int deltaValue;
						// Starts from the current height, so a click during a running animation
						// continues from where it stopped.
						final int startValue = descriptionView.getHeight();
						int durationMillis = 350;
						if (isExpand) {
							// Target is the full text height; for example, 10 lines of 40 px
							// starting from 160 px gives a delta of 240.
							deltaValue = descriptionView.getLineHeight()
									* descriptionView.getLineCount()
									- startValue;
							RotateAnimation animation = new RotateAnimation(0,
									180, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(durationMillis);
							// Keeps the arrow turned after the rotation ends, so it shows the
							// expanded state.
							animation.setFillAfter(true);
							expandView.startAnimation(animation);
						} else {
							// Shrinks back to maxDescripLine lines, which makes the delta negative
							// when the text was expanded.
							deltaValue = descriptionView.getLineHeight()
									* maxDescripLine - startValue;
							RotateAnimation animation = new RotateAnimation(
									180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f);
							animation.setDuration(durationMillis);
							animation.setFillAfter(true);
							expandView.startAnimation(animation);
						}
						// Sets the real height on each frame instead of applying a drawing
						// transform, so the layout below moves too. At interpolatedTime 0.5 the
						// example height is 160 + 240 × 0.5 = 280 px.
						Animation animation = new Animation() {
							@Override
							protected void applyTransformation(
									float interpolatedTime, Transformation t) {
								descriptionView
										.setHeight((int) (startValue + deltaValue
												* interpolatedTime));
							}
						};
						animation.setDuration(durationMillis);
						descriptionView.startAnimation(animation);
					}
				});
	}

	private void showProgressbar() {
		// Both requests call this, and closeProgressbar undoes it.
		UI.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
	}

	private void closeProgressbar() {
		UI.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
	}

	public void isAttention() {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (ServerMessage.ServerHint(msg, FirmDetailsActivity.this)) {

					try {
						JSONObject jsonObject = new JSONObject((String) msg.obj);
						// Only the "followed" reply changes the state. Any other message leaves
						// isAttention at 0 and the button at its default background.
						if (jsonObject.getString("message").equalsIgnoreCase(
								"已关注")) {
							isAttention = 1;
							setAttentionState();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		// Skipped for guests, so their button keeps the unfollowed look.
		if (JudgeLogin.ifLgoin(this)) {
			// The clear drops the qy_userid and paging pairs left by the earlier requests.
			valuePairs.clear();// 只发查询关注所需的参数
			valuePairs
					.add(new BasicNameValuePair("gr_userid", JudgeLogin
							.getUserId(this)));
			valuePairs.add(new BasicNameValuePair("qy_userid",
					firmDetailsBean.data.get(0).qy_userid));
			MThreadTool.allTaskExecutor.execute(new AbRunnable(
					"http://www.jobsite.example:8091/hgzappserver.asmx/app_get_sigzqy",
					handler, false,
					StringProcess.getJsonObject(valuePairs)));
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.FirmDeatails_attention_txt:
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// The dialog is dismissed on every reply, before the reply is checked.
					dialog.dismiss();
					if (ServerMessage.ServerHint(msg, FirmDetailsActivity.this)) {

						try {
							JSONObject jsonObject = new JSONObject(
									(String) msg.obj);
							// The two success messages are checked independently. Any other reply
							// leaves both the state and the button unchanged.
							if (jsonObject
									.getString("message")
									.equalsIgnoreCase(
											"取消关注成功")) {
										isAttention = 2;
										setAttentionState();
										NrToast.showToast(
												FirmDetailsActivity.this,
												jsonObject.getString("message"),
												2000);
							}
							if (jsonObject
									.getString("message")
									.equalsIgnoreCase(
											"关注成功")) {
								isAttention = 1;
								setAttentionState();
								NrToast.showToast(
										FirmDetailsActivity.this,
										jsonObject.getString("message"),
										2000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}

			};

			if (JudgeLogin.ifLgoin(this)) {
				valuePairs.clear();// 只发关注所需的参数
				valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin
						.getUserId(FirmDetailsActivity.this)));
				valuePairs.add(new BasicNameValuePair("qy_userid",
						firmDetailsBean.data.get(0).qy_userid));

				// Chooses the endpoint by state: 1 unfollows, while 0 or 2 follows. Each task is
				// given a 1500 value, and the dialog text is set right after the task is queued.
				if (isAttention == 1) {
					MThreadTool.allTaskExecutor
							.execute(new DelayedRunnable(
									"http://www.jobsite.example:8091/hgzappserver.asmx/app_cancelConcernedbusiness",
									StringProcess.getJsonObject(valuePairs),
									handler, 1500));
					dialog.setMessage("正在为您取消关注...");
				} else {
					MThreadTool.allTaskExecutor
							.execute(new DelayedRunnable(
									"http://www.jobsite.example:8091/hgzappserver.asmx/app_Concernedbusiness",
									StringProcess.getJsonObject(valuePairs),
									handler, 1500));
					dialog.setMessage("正在为您关注...");
				}
				dialog.show();
			} else {
				// Guests are sent to the login screen through the shared CommonClass.intent, with
				// fig set to 1.
				CommonClass.intent.setClass(this, LogInActivity.class);
				CommonClass.intent.putExtra("fig", 1);
				startActivity(CommonClass.intent);
			}

			break;

		default:
			break;
		}
	}

	private void setAttentionState() {
		// State 2 after an unfollow falls through to the same look as the initial 0.
		if (isAttention == 1) {
			attention.setBackgroundResource(R.mipmap.firm_details_attention_i);
		} else {
			attention.setBackgroundResource(R.mipmap.firm_details_attention);
		}
	}
}
