/*
 * Shows and edits the signed-in user's résumé. On create it fetches the whole résumé from the
 * server, parses it into a PersonInfoBean and builds every section (personal details, wanted and
 * unwanted companies, job intention, work, study and project history, hobbies) plus the drawer
 * header, then asks the server for the completion percentage. Each edit or add button starts an
 * editor activity with a request code from 1 to 8. When any result comes back, onActivityResult
 * stores that code in update and fetches again, and setData rebuilds only the section that code
 * names. Drawer menu rows scroll the main view to the matching section heading, offset by
 * titleHeight, and delete buttons confirm in a dialog, then call a delete endpoint with the row's
 * AutoId tag. Every network call runs on MThreadTool.allTaskExecutor and reports back through a
 * Handler created on the main thread.
 */
package com.cyvoza.Resume;

import BeanData.PersonInfoBean;

import CommonTool.CommonClass;
import CommonTool.CommonDialog;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ObservableScrollView;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;
import CommonTool.UploadingHeadImg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.HttpTools.DelayedRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.OwnView.FlowLayout;
import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;
import com.cyvoza.job.BossCapacityActivity;
import com.cyvoza.job.BossStyleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历编辑主界面
 *
 * 功能：
 *     1.加载用户信息
 *     2.侧滑菜单
 *     	2.1定位到指定位置
 *     3.修改简历
 *     4.更新头像
 *     5.刷新简历
 *     6.预览简历
 *     7.制作简历度
 */

public class ComileResumeActivity extends BaseActivity implements View.OnClickListener{

	// 控件
	private DrawerLayout  Slidingmenu;//侧边栏
	/**
	 * Drawer toggle; its click rebuilds the drawer header through setSlidingMenu before a drawer
	 * is opened.
	 */
	private ImageView     start;//迎点
	private TextView      refreshTime,PreviewResume;// 刷新时间、预览简历
	private LinearLayout  comTitle;// 父布局
	private LinearLayout  progressbar;//等待加载
	/**
	 * Main scroll view; the drawer menu rows scroll it to the section headings.
	 */
	private ObservableScrollView Scrollmain;//滚动主界面
	//侧滑菜单
	private ImageView     Mheadimg,Mlevel,Mlie;//头像,等级,猎意程度
	private TextView      Mname,Mmore,Person;//姓名，详情，个人信息
	private LinearLayout  Mmenu;
	/**
	 * Section headings in content order; menu row i of Mmenu scrolls to subscript i+1, so the
	 * menu's child order must match these eight headings.
	 */
	private LinearLayout  subscript1,subscript2,subscript3,subscript4,subscript5,subscript6,subscript7,subscript8;//个人信息表，求职意向，期望工作，获取职位信息,
	                                                                                                             //工作经历，学习经历，兴趣爱好，项目经历
	//简历信息
	private TextView      name,modTview,xborage;//姓名，模版，年龄，性别
	private TextView      hobby;//兴趣爱好
	private ImageView     headimg,level,lie;//头像,等级,猎意程度，
	/**
	 * The inflate field is the row last built by setViewStr; the history builders declare a local
	 * of the same name that hides it inside their loops.
	 */
	private LinearLayout  inflate,PersonInfo,edithobby,addhobby,Wantss,NotWantss,JobUndergo,Addjob,StudyUndergo,addStudy,ItemUndergo,Additem;//行，个人信息表，兴趣爱好\\添加爱好\\编辑爱好
	private LinearLayout  editPersonInfo,editWantss,editNotWantss,editJobInfo,editJobUndergo,editStudyUndergo,editItemUndergo;//编辑个人信息、意向公司\\在加、蔑视词汇\\在加、获取工作信息、工作经历、编辑、添加学习经历、编辑、项目经历、编辑、
	private FlowLayout    Wantssflw,NotWantssflw;//想要的公司
	private LinearLayout  GetJobInfo;
	/**
	 * Last chip inflated by setWantBoss or setNotWantBoss, read only right after it is assigned.
	 */
	private View          modview;
	private ProgressBar   degree;//制作简历进度
	private TextView      degreeT;//制作简历度
	//相册界面
	private UploadingHeadImg uploadingHeadImg;
	//请求服务器后的数据
	private int update = 0,titleHeight;
	/**
	 * headURL is read back from the shared-preference key gr_zp in setSlidingMenu.
	 */
	private String headURL,userName,rank;
	/**
	 * Request parameters shared by toHttp and getDegree; both append a gr_userid pair to this same
	 * list before serializing it into the request body.
	 */
	private List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
	/**
	 * Last parsed server response; several editors receive it serialized back to JSON as their
	 * "fig" extra.
	 */
	private PersonInfoBean personInfoBean;
	/**
	 * First entry of the bean's data list, replaced on each successful load.
	 */
	private PersonInfoBean.chidata data;//简历信息分类
	/**
	 * First entry of the bean's qzyx list, replaced on each successful load.
	 */
	private PersonInfoBean.chidata4 qzyx;//期望工作信息
	//其他
	private ProgressDialog progressDialog;
	/**
	 * Confirmation dialog reused by every delete button.
	 */
	private CommonDialog dialog;
	//===========================================================================================================================================================================================
	//生命周期
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before iniData and setClick because both use the views it looks up;
		// the load starts before the click handlers are attached, but its reply is handled only
		// after onCreate returns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comile_resume);
		initViews();
		iniData();
		setClick();
	}
	@Override
	public void initViews() {
		// Both dialogs are built once here and reused: dialog for delete confirmation,
		// progressDialog for the refresh and delete waits.
		dialog = new CommonDialog(this, R.style.mDialog, R.layout.common_dialog);
		progressDialog = new TimedelayDialog(this, "正在为你刷新简历时间...").EstablishDialog();
		new CommonTitle(this, "我的简历", View.INVISIBLE);//标题
		comTitle     = (LinearLayout) findViewById(R.id.common_title_Lin);
		progressbar  = (LinearLayout) findViewById(R.id.module_progressbar_lin);
		start        = (ImageView)findViewById(R.id.ComileResumeActivity_Slidingmenu_start_img);
		Slidingmenu  = (DrawerLayout)findViewById(R.id.ComileResumeActivity_Slidingmenu_drl);
		refreshTime	 = (TextView)findViewById(R.id.ComileResumeActivity_refreshTime_txt);
		Scrollmain   = (ObservableScrollView)findViewById(R.id.sliding_menu_main_scl);
		PreviewResume= (TextView)findViewById(R.id.ComileResumeActivity_PreviewResume_txt);
		//侧滑菜单
		Mheadimg     = (ImageView)findViewById(R.id.SlidingMenu_menu_headimg_img);
		Mname        = (TextView)findViewById(R.id.SlidingMenu_menu_name_txt);
		Mlevel       = (ImageView)findViewById(R.id.SlidingMenu_menu_level_img);
		Mlie         = (ImageView)findViewById(R.id.SlidingMenu_menu_lie_img);
		Mmore        = (TextView)findViewById(R.id.SlidingMenu_menu_more_img);
		Mmenu        = (LinearLayout)findViewById(R.id.SlidingMenu_menu_Lin);
		Person	     = (TextView)findViewById(R.id.SlidingMenu_menu_PersonInfo_txt);
		subscript1   = (LinearLayout)findViewById(R.id.sliding_menu_main_subscript1_lin);
		subscript2   = (LinearLayout)findViewById(R.id.sliding_menu_main_subscript2_lin);
		subscript3   = (LinearLayout)findViewById(R.id.sliding_menu_main_subscript3_lin);
		subscript4   = (LinearLayout)findViewById(R.id.sliding_menu_main_subscript4_lin);
		subscript5   = (LinearLayout)findViewById(R.id.sliding_menu_main_subscript5_lin);
		subscript6   = (LinearLayout)findViewById(R.id.sliding_menu_main_subscript6_lin);
		subscript7   = (LinearLayout)findViewById(R.id.sliding_menu_main_subscript7_lin);
		subscript8   = (LinearLayout)findViewById(R.id.sliding_menu_main_subscript8_lin);
		//简历内容
		name         = (TextView)findViewById(R.id.sliding_menu_main_username_txt);             
		headimg      = (ImageView)findViewById(R.id.sliding_menu_main_headicon_img);
		level        = (ImageView)findViewById(R.id.sliding_menu_main_level_img);
		lie          = (ImageView)findViewById(R.id.sliding_menu_main_lie_img);
		xborage      = (TextView)findViewById(R.id.sliding_menu_main_xborage_txt);
		PersonInfo   = (LinearLayout)findViewById(R.id.sliding_menu_main_PersonInfo_lin);
		degree       = (ProgressBar)findViewById(R.id.sliding_menu_main_degree_pbr);
		degreeT      = (TextView)findViewById(R.id.sliding_menu_main_degree_txt);
		editPersonInfo = (LinearLayout)findViewById(R.id.sliding_menu_main_editPersonInfo_lin);
		editWantss   = (LinearLayout)findViewById(R.id.sliding_menu_main_editWantss_lin);
		Wantss       = (LinearLayout)findViewById(R.id.sliding_AddWantss_lin);
		Wantssflw    = (FlowLayout)findViewById(R.id.sliding_menu_main_Wantss_flw);
		editNotWantss= (LinearLayout)findViewById(R.id.sliding_menu_main_editNotWantss_lin);
		NotWantss    = (LinearLayout)findViewById(R.id.sliding_AddNotWantss_lin);
		NotWantssflw = (FlowLayout)findViewById(R.id.sliding_menu_main_NotWantss_flw);
		GetJobInfo   = (LinearLayout)findViewById(R.id.sliding_menu_main_GetJobInfo_lin);
		editJobInfo  = (LinearLayout)findViewById(R.id.sliding_menu_main_editmust_lin);
		JobUndergo   = (LinearLayout)findViewById(R.id.sliding_menu_main_JobUndergo_lin);
		editJobUndergo= (LinearLayout)findViewById(R.id.sliding_menu_main_editJobUndergo_lin);
		Addjob       = (LinearLayout)findViewById(R.id.sliding_Addjob_undergo_lin);
		StudyUndergo = (LinearLayout)findViewById(R.id.sliding_menu_main_StudyUndergo_lin);
		editStudyUndergo = (LinearLayout)findViewById(R.id.sliding_menu_main_editStudyUndergo_lin);
		addStudy     = (LinearLayout)findViewById(R.id.sliding_Addstudy_undergo_lin);
		ItemUndergo  = (LinearLayout)findViewById(R.id.sliding_menu_main_ItemUndergo_lin);
		editItemUndergo  = (LinearLayout)findViewById(R.id.sliding_menu_main_editItemUndergo_lin);
		Additem      = (LinearLayout)findViewById(R.id.sliding_Additem_undergo_lin);
		addhobby     = (LinearLayout)findViewById(R.id.sliding_Addhobby_lin);
		edithobby    = (LinearLayout)findViewById(R.id.sliding_menu_main_edithobby_lin);
		hobby        = (TextView)findViewById(R.id.sliding_menu_main_hobby_txt);
		
	}
	/**
	 * Starts the first résumé load while update is still 0, so toHttp shows the spinner and
	 * setData rebuilds every section.
	 */
	private void iniData(){
		toHttp(JudgeLogin.getUserId(this));
		ViewTreeObserver observer = comTitle.getViewTreeObserver();
		// The listener stays registered and recomputes titleHeight on every layout pass; for
		// example, a 120 px title gives 195.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				titleHeight = comTitle.getHeight()+75;
			}
		});
	}	
	private void setLevel(String rank, ImageView ranks) {
		// Integer.valueOf throws on a null or non-numeric rank. Ranks 1 to 9 each pick their level
		// image; any other number, such as 0 or 10, hides the view instead.
		switch (Integer.valueOf(rank)) {
		case 1:
			ranks.setImageResource(R.mipmap.me_fragment_level_1);
			break;
		case 2:
			ranks.setImageResource(R.mipmap.me_fragment_level_2);
			break;
		case 3:
			ranks.setImageResource(R.mipmap.me_fragment_level_3);
			break;
		case 4:
			ranks.setImageResource(R.mipmap.me_fragment_level_4);
			break;
		case 5:
			ranks.setImageResource(R.mipmap.me_fragment_level_5);
			break;
		case 6:
			ranks.setImageResource(R.mipmap.me_fragment_level_6);
			break;
		case 7:
			ranks.setImageResource(R.mipmap.me_fragment_level_7);
			break;
		case 8:
			ranks.setImageResource(R.mipmap.me_fragment_level_8);
			break;
		case 9:
			ranks.setImageResource(R.mipmap.me_fragment_level_9);
			break;
		default:
			ranks.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * 根据不同请求获得不同Http返回
	 */
	private void toHttp(String userId) {
		// Created on the main thread, so handleMessage runs there once AbRunnable posts its
		// result. The spinner is closed first, then ServerHint decides success; only the first
		// element of data and qzyx is used, so an empty list in the reply throws here. On failure
		// the drawer layout, which holds the résumé content, is hidden.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				closeProgressbar();
				if(ServerMessage.ServerHint(msg, ComileResumeActivity.this)){
						personInfoBean = CommonClass.gson.fromJson((String)msg.obj, PersonInfoBean.class);
						data = personInfoBean.data.get(0);//简历信息分类
						qzyx = personInfoBean.qzyx.get(0);//期望工作信息
						// Rebuilds according to update, then requests the current completion
						// percentage for the progress bar.
						setData();
						getDegree();
				}else
					Slidingmenu.setVisibility(View.INVISIBLE);
			}
		};
		// Only the first load swaps the content for the spinner; reloads after an editor returns
		// keep the current sections visible until the new data arrives.
		if (update == 0)
			showProgressbar();
		valuePairs.add(new BasicNameValuePair("gr_userid", userId));
		// Runs the request off the UI thread; the JSON body is built from every pair in
		// valuePairs.
		MThreadTool.allTaskExecutor.execute(new AbRunnable("http://api.example:8091/hgzappserver.asmx/app_Gr_GetUserBaseInfo", handler, false, StringProcess.getJsonObject(valuePairs)));
	}
	
    /**根据更新选择更新操作*/
	private void setData(){
		// Codes match the startActivityForResult codes in onClick and ClickCompile: 1 wanted
		// companies, 2 unwanted, 3 personal info, 4 job intention, 5 work, 6 study, 7 projects, 8
		// hobbies, and 0 is the first load. Any other code rebuilds nothing. For example,
		// returning from EditItemActivity sets update to 7, so only the project list is cleared
		// and refilled.
		switch (update) {
		case 0:
			setAllData();
			break;
		case 1://更新想要上班的公司
			updateWantss();
			break;
		case 2://更新不想上班的公司
			updateNotWantss();
			break;
		case 3://个人信息更新
			// The set* builders only append rows, so each section is emptied first; without this
			// the old rows would stay above the new ones.
			PersonInfo.removeAllViews();
			PersonInfo.setGravity(Gravity.FILL_VERTICAL);
			setPersonInfo();
			PersonInfo.setGravity(Gravity.FILL_VERTICAL);
			break;
		case 4://期望工作信息
			GetJobInfo.removeAllViews();
			GetJobInfo.setGravity(Gravity.FILL_VERTICAL);
			setGetJobInfo();
			GetJobInfo.setGravity(Gravity.FILL_VERTICAL);
			break;
		case 5://工作经历
			JobUndergo.removeAllViews();
			JobUndergo.setGravity(Gravity.FILL_VERTICAL);
			setJobUndergo();
			JobUndergo.setGravity(Gravity.FILL_VERTICAL);
			break;
		case 6://学习经历
			StudyUndergo.removeAllViews();
			StudyUndergo.setGravity(Gravity.FILL_VERTICAL);
			setStudyUndergo();
			StudyUndergo.setGravity(Gravity.FILL_VERTICAL);
			break;
		case 7://项目经历
			ItemUndergo.removeAllViews();
			ItemUndergo.setGravity(Gravity.FILL_VERTICAL);
			setItemUndergo();
			ItemUndergo.setGravity(Gravity.FILL_VERTICAL);
			break;
		case 8://兴趣爱好
			// sethobby only sets text and visibility, so nothing needs clearing.
			sethobby();
			break;
		default:
			break;
		}
	}
	//更新不想上班的公司
	private void updateNotWantss(){
		// Chips are appended one per entry, so the flow layout is cleared before it is refilled.
		NotWantssflw.removeAllViews();
		setNotWantBoss();
	}
	private void updateWantss(){
		// Same clear-then-refill as updateNotWantss, for the wanted-company chips.
		Wantssflw.removeAllViews();
		setWantBoss();
	}
	
	//===========================================================================================================================================================================================
	//设置全部简历信息
	private void setAllData(){
		// Order matters: setSlidingMenu reads the head URL from the preference cache that
		// setPersonInfo writes first.
		setPersonInfo();//个人信息
		setWantBoss();//想要上班的公司
		setNotWantBoss();//不想要的公司
		setGetJobInfo();//明确工作意向
		setJobUndergo();//工作经历
		setStudyUndergo();//学习经历
		setItemUndergo();//项目经历
		sethobby();//兴趣爱好
		setSlidingMenu();//抽屉侧边栏
	}
	//获取工作的信息
	private void setGetJobInfo(){
		// Each setViewStr call appends one row only when its value passes isNULL, so empty fields
		// leave no blank row. The last call has an empty title, so only the value is shown.
		setViewStr(GetJobInfo, "意向行业", qzyx.gr_yxzw_c,"");
		setViewStr(GetJobInfo, "意向职能", qzyx.gr_yxzn_c,"");
		setViewStr(GetJobInfo, "期望年薪", qzyx.gr_qwnx_c,"");
		setViewStr(GetJobInfo, "目前年薪", qzyx.gr_mqnx_c,"");
		setViewStr(GetJobInfo, "意向区域", qzyx.gr_yxqzqy_c,"");
		setViewStr(GetJobInfo, "求职状态", qzyx.gr_qzzt_c,"");
		setViewStr(GetJobInfo, "到岗时间", qzyx.gr_dgtime_c,"");
		setViewStr(GetJobInfo, "关键字", qzyx.gr_gjz,"");
		setViewStr(GetJobInfo, "", qzyx.gr_js,"");
	}
	//个人信息
	private void setPersonInfo(){
		// The head URL is cached under gr_zp so setSlidingMenu can read it later, including when
		// it is called from a touch or click rather than right after a load.
		ImageLoader.getInstance().displayImage(data.gr_zp_http, headimg,CommonClass.headIcon);//数据//头像 
		shareprifaceUtil.getSharePrifaceUtil(this).setCache("gr_zp", data.gr_zp_http);
		name.setText(data.gr_name);
		setLevel(data.gr_rank,level);
		sethunt(data.ljltype,lie);
		// Sex and age are joined with tabs; for example, 男 and 28 give 男\t|\t28岁.
		xborage.setText(data.gr_xb_c + "\t|\t" + data.gr_nl + "岁");
		setViewStr(PersonInfo, "岗位优势特征", data.gr_gwystz_c,"");
		// The unit is appended after the value; for example, gr_gznx of 5 shows as 工作年限\t:\t5年.
		setViewStr(PersonInfo, "工作年限", data.gr_gznx,"年");
		setViewStr(PersonInfo, "行业", data.gr_zy_c,"");
		setViewStr(PersonInfo, "职能", data.gr_zw_c,"");
		setViewStr(PersonInfo, "手机号码", data.gr_mobile,"");
		setViewStr(PersonInfo, "邮箱", data.gr_email,"");
		setViewStr(PersonInfo, "身高", data.gr_sg,"cm");
		setViewStr(PersonInfo, "体重", data.gr_tz,"kg");
		setViewStr(PersonInfo, "婚姻状况", data.gr_hyzk_c,"");
		setViewStr(PersonInfo, "生育状况", data.gr_syzk_c,"");
		setViewStr(PersonInfo, "现居地", data.gr_xj_1_c,"");
		setViewStr(PersonInfo, "户口", data.gr_hk_1_c,"");
	}
	//打猎
	private void sethunt(String huntType ,ImageView hunt){
		// Integer.valueOf throws on a null or non-numeric type; values other than 1 and 2 leave
		// the image as it was.
		switch (Integer.valueOf(huntType)) {
		case 1:
			hunt.setImageResource(R.mipmap.compile_resume_1);
			break;
		case 2:
			hunt.setImageResource(R.mipmap.compile_resume_2);
			break;
		}
	}
	//侧边栏布局
	private void setSlidingMenu(){
		// The URL comes from the cache rather than from data, so the drawer shows what
		// setPersonInfo last stored.
		headURL = shareprifaceUtil.getSharePrifaceUtil(this).getString("gr_zp");
		ImageLoader.getInstance().displayImage(headURL, Mheadimg,CommonClass.headIcon);//数据//头像
		// Name, level and sex/age come from the bean's first data entry, the same one held in
		// data.
		Mname.setText(personInfoBean.data.get(0).gr_name);
		setLevel(personInfoBean.data.get(0).gr_rank,Mlevel);
		Mmore.setText(personInfoBean.data.get(0).gr_xb_c+"\t|\t"+personInfoBean.data.get(0).gr_nl+"岁");
		sethunt(data.ljltype,Mlie);
	}
	//兴趣爱好
	private void sethobby(){
		// With at least one hobby entry, only the first entry's text is shown, indented by tabs,
		// and the edit button replaces the add button. With none, the add button shows and the
		// edit button is hidden but keeps its space.
		if(personInfoBean.xqah.size() != 0){
			hobby.setVisibility(View.VISIBLE);
			addhobby.setVisibility(View.GONE);
			edithobby.setVisibility(View.VISIBLE);
			hobby.setText("\t\t\t\t\t\t"+personInfoBean.xqah.get(0).gr_xqah);
		}else{
			hobby.setVisibility(View.GONE);
			addhobby.setVisibility(View.VISIBLE);
			edithobby.setVisibility(View.INVISIBLE);
		}
	}
	//获取项目经历信息
	private void setItemUndergo(){
		// One row is appended per project; setData case 7 clears the container first on reloads.
		if(personInfoBean.xmjl.size() != 0){
			ItemUndergo.setVisibility(View.VISIBLE);
			Additem.setVisibility(View.GONE);
			editItemUndergo.setVisibility(View.VISIBLE);
			for(int i = 0; i < personInfoBean.xmjl.size(); i++){
			  // This local inflate hides the field of the same name.
			  LinearLayout inflate = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.module_resume_info, null);
			  TextView time = (TextView)inflate.findViewById(R.id.module_resume_info_item_txt);//时间
			  LinearLayout Lin = (LinearLayout)inflate.findViewById(R.id.module_resume_more_item_lin);//数据
			  ImageView compile = (ImageView)inflate.findViewById(R.id.module_compile_item_img);//编辑
			  ImageView delete = (ImageView)inflate.findViewById(R.id.module_delete_item_img);//删除
			  // The end month is shown only when isNULL accepts sj4; for example, 2015, 03, 2017,
			  // 06 give 2015-03至2017-06, and without sj4 the range ends at sj3, as in
			  // 2015-03至2017.
			  if(CommonClass.limitEditIn.isNULL(personInfoBean.xmjl.get(i).gr_qtjl_sj4)){
			  time.setText(personInfoBean.xmjl.get(i).gr_qtjl_sj1+"-"+personInfoBean.xmjl.get(i).gr_qtjl_sj2+"至"+personInfoBean.xmjl.get(i).gr_qtjl_sj3+"-"+personInfoBean.xmjl.get(i).gr_qtjl_sj4);
			  }else{
			  time.setText(personInfoBean.xmjl.get(i).gr_qtjl_sj1+"-"+personInfoBean.xmjl.get(i).gr_qtjl_sj2+"至"+personInfoBean.xmjl.get(i).gr_qtjl_sj3);
			  }
			  setViewStr(Lin, "", personInfoBean.xmjl.get(i).gr_qtjl_hdxm,"");
			  // Recolors modTview, which is this entry's description row when setViewStr added
			  // one, and otherwise the TextView last assigned elsewhere.
			  modTview.setTextColor(Color.parseColor("#000000"));
			  // The AutoId tag ties both buttons to this record: ClickCompile passes it to the
			  // editor as the tag extra, and ClickDelete sends it to the server and uses it to
			  // find the row to remove. Type 3 selects the project branch in both.
			  compile.setTag(personInfoBean.xmjl.get(i).AutoId);
			  delete.setTag(personInfoBean.xmjl.get(i).AutoId);
			  compile.setOnClickListener(new ClickCompile(3));
			  delete.setOnClickListener(new ClickDelete(3));
			  ItemUndergo.addView(inflate);
			}
		}else{
			// No projects: the list is hidden, the add button shown, and the edit button hidden
			// while keeping its space.
			ItemUndergo.setVisibility(View.GONE);
			Additem.setVisibility(View.VISIBLE);
			editItemUndergo.setVisibility(View.INVISIBLE);
		}
	}
	//获取学习经历
	private void setStudyUndergo(){
		if(personInfoBean.jyjl.size() != 0){
			StudyUndergo.setVisibility(View.VISIBLE);
			addStudy.setVisibility(View.GONE);
			editStudyUndergo.setVisibility(View.VISIBLE);
			for(int i = 0; i < personInfoBean.jyjl.size(); i++){
			  LinearLayout inflate = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.module_resume_info, null);
			  TextView time = (TextView)inflate.findViewById(R.id.module_resume_info_item_txt);//时间
			  LinearLayout Lin = (LinearLayout)inflate.findViewById(R.id.module_resume_more_item_lin);//数据
			  ImageView compile = (ImageView)inflate.findViewById(R.id.module_compile_item_img);//编辑
			  ImageView delete = (ImageView)inflate.findViewById(R.id.module_delete_item_img);//删除
			  // Study dates are shown whole as start 至 end, without the four-part split used for
			  // work and projects.
			  time.setText(personInfoBean.jyjl.get(i).gr_jy_kssj+"至"+personInfoBean.jyjl.get(i).gr_jy_jssj);
			  setViewStr(Lin, "", personInfoBean.jyjl.get(i).gr_jy_xx,"");
			  modTview.setTextColor(Color.parseColor("#000000"));
			  compile.setTag(personInfoBean.jyjl.get(i).AutoId);
			  delete.setTag(personInfoBean.jyjl.get(i).AutoId);
			  compile.setOnClickListener(new ClickCompile(2));
			  delete.setOnClickListener(new ClickDelete(2));
			  StudyUndergo.addView(inflate);
			  // Requests the completion percentage once per entry, so n study entries send n
			  // requests on top of the one toHttp sends after setData.
			  getDegree();
			  }
		}else{
			StudyUndergo.setVisibility(View.GONE);
			addStudy.setVisibility(View.VISIBLE);
			editStudyUndergo.setVisibility(View.INVISIBLE);
		}
	}
	//获取工作经历
	private void setJobUndergo(){
	 // Same row-building pattern as projects, using the work fields and type 1 for the edit and
	 // delete listeners.
	 if(personInfoBean.gzjl.size() != 0){
		 JobUndergo.setVisibility(View.VISIBLE);
		 Addjob.setVisibility(View.GONE);
		 editJobUndergo.setVisibility(View.VISIBLE);
		 for (int i = 0; i < personInfoBean.gzjl.size(); i++) {
		   LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_resume_info, null);
		   TextView time = (TextView)inflate.findViewById(R.id.module_resume_info_item_txt);//时间
		   LinearLayout Lin = (LinearLayout)inflate.findViewById(R.id.module_resume_more_item_lin);//数据
		   ImageView compile = (ImageView)inflate.findViewById(R.id.module_compile_item_img);//编辑
		   ImageView delete = (ImageView)inflate.findViewById(R.id.module_delete_item_img);//删除
		   if(CommonClass.limitEditIn.isNULL(personInfoBean.gzjl.get(i).gr_gzjl_sj4)){
		   time.setText(personInfoBean.gzjl.get(i).gr_gzjl_sj1+"-"+personInfoBean.gzjl.get(i).gr_gzjl_sj2+"至"+personInfoBean.gzjl.get(i).gr_gzjl_sj3+"-"+personInfoBean.gzjl.get(i).gr_gzjl_sj4);
		   }else{
		   time.setText(personInfoBean.gzjl.get(i).gr_gzjl_sj1+"-"+personInfoBean.gzjl.get(i).gr_gzjl_sj2+"至"+personInfoBean.gzjl.get(i).gr_gzjl_sj3);
		   }
		   setViewStr(Lin, "", personInfoBean.gzjl.get(i).gr_gzjl_gs,"");
		   modTview.setTextColor(Color.parseColor("#000000"));
		   compile.setTag(personInfoBean.gzjl.get(i).AutoId);
		   delete.setTag(personInfoBean.gzjl.get(i).AutoId);
		   compile.setOnClickListener(new ClickCompile(1));//编辑
		   delete.setOnClickListener(new ClickDelete(1));//删除
		   JobUndergo.addView(inflate);
		   // As in the study list, one percentage request goes out per work entry.
		   getDegree();
	     }
	 }else{
		 JobUndergo.setVisibility(View.GONE);
		 Addjob.setVisibility(View.VISIBLE);
		 // Points the add button at this activity's onClick, the same listener setClick registers.
		 Addjob.setOnClickListener(this);
		 editJobUndergo.setVisibility(View.INVISIBLE);
	 }
	}
	//不想上班的公司
	private void setNotWantBoss(){
	  // One chip per disliked company, showing its CodeTypeName. The visibility calls repeat on
	  // each pass but end in the same state as running them once.
	  if(personInfoBean.djyss.size() != 0){
	     for(int i = 0; i < personInfoBean.djyss.size(); i ++){
		 editNotWantss.setVisibility(View.VISIBLE);
		 modview = LayoutInflater.from(this).inflate(R.layout.module_job_details_notwant_item, null);
		 modTview = (TextView)modview.findViewById(R.id.module_not_underling_item_txt);
		 modTview.setText(personInfoBean.djyss.get(i).CodeTypeName);
		 NotWantssflw.setVisibility(View.VISIBLE);
		 NotWantss.setVisibility(View.GONE);
		 NotWantssflw.addView(modview);
			}
	 }else{
		 NotWantssflw.setVisibility(View.GONE);
		 NotWantss.setVisibility(View.VISIBLE);
		 // NotWantss gets its click listener only here, because setClick does not register it.
		 NotWantss.setOnClickListener(this);
		 editNotWantss.setVisibility(View.INVISIBLE);
	 }
	}
	//想要上班的公司
	private void setWantBoss(){
	  // Same chip building as setNotWantBoss, for the wanted companies.
	  if(personInfoBean.mxss.size() != 0){
	     for(int i = 0; i < personInfoBean.mxss.size(); i ++){
		 editWantss.setVisibility(View.VISIBLE);
		 modview = LayoutInflater.from(this).inflate(R.layout.module_job_details_notwant_item, null);
		 modTview = (TextView)modview.findViewById(R.id.module_not_underling_item_txt);
		 modTview.setText(personInfoBean.mxss.get(i).CodeTypeName);
		 Wantssflw.setVisibility(View.VISIBLE);
		 Wantss.setVisibility(View.GONE);
		 Wantssflw.addView(modview);
		}
	 }else{
		 Wantssflw.setVisibility(View.GONE);
		 Wantss.setVisibility(View.VISIBLE);
		 Wantss.setOnClickListener(this);
		 editWantss.setVisibility(View.INVISIBLE);
	 }
	}
	//拼接字符串
	private void setViewStr(LinearLayout ViewGroup,String title,String str,String unit){
		if(CommonClass.limitEditIn.isNULL(str)){
		inflate = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.module_site_item2, null);
		modTview = (TextView)inflate.findViewById(R.id.Site_item2);
		modTview.setTextSize(15);
		if(CommonClass.limitEditIn.isNULL(title))
		modTview.setText(title+"\t:\t"+str+unit);
		else
		modTview.setText(str+unit);	
		ViewGroup.addView(inflate);
		ViewGroup.setGravity(Gravity.FILL_VERTICAL);
		}
	}

	/**
	 * Every fixed edit and add target routes to this activity's onClick; the per-row edit and
	 * delete buttons get their own listeners in the list builders.
	 */
	private void setClick() {
	    start.setOnClickListener(this);
		headimg.setOnClickListener(this);
		editPersonInfo.setOnClickListener(this);
		editWantss.setOnClickListener(this);
		editNotWantss.setOnClickListener(this);
		refreshTime.setOnClickListener(this);
		editJobInfo.setOnClickListener(this);
		Wantss.setOnClickListener(this);
		editJobUndergo.setOnClickListener(this);
		editStudyUndergo.setOnClickListener(this);
		Addjob.setOnClickListener(this);
		addStudy.setOnClickListener(this);
		Additem.setOnClickListener(this);
		editItemUndergo.setOnClickListener(this);
		addhobby.setOnClickListener(this);
		edithobby.setOnClickListener(this);
		PreviewResume.setOnClickListener(this);
		setSlidingMenuClick();//点击定位
		// Returning false leaves the touch to the DrawerLayout, so swiping still works; a move
		// whose x is at or past half the screen width refreshes the drawer header first.
		Slidingmenu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE && event.getX() >= getCoverflowCenter())
					setSlidingMenu();
				return false;
			}
		});
	}
	
	//定位点击事件
	private void setSlidingMenuClick(){
	  // Each menu row's tag is its index, which picks the heading to scroll to; a ninth or later
	  // child has no case and only closes the drawers.
	  for(int i = 0; i < Mmenu.getChildCount(); i ++){
		  View view = Mmenu.getChildAt(i);
		  view.setTag(i);
		  view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				Slidingmenu.closeDrawers();
				switch (position) {
				case 0:
					// Scrolling to the top first makes the heading's window position its offset
					// from the content top, so subtracting titleHeight gives the target; for
					// example, a heading at window y 1400 with titleHeight 195 scrolls to 1205.
					Scrollmain.scrollTo(0, 0);
					int[] location0 = { 0, 1 };
					subscript1.getLocationInWindow(location0);//小标题-1
					Scrollmain.smoothScrollTo(0, location0[1] - titleHeight);
					break;
				case 1:
					Scrollmain.scrollTo(0, 0);
					int[] location1 = { 0, 1 };
					subscript2.getLocationInWindow(location1);//小标题-2
					Scrollmain.smoothScrollTo(0, location1[1] - titleHeight);
					break;
				case 2:
					Scrollmain.scrollTo(0, 0);
					int[] location2 = { 0, 1 };
					subscript3.getLocationInWindow(location2);//小标题-3
					Scrollmain.smoothScrollTo(0, location2[1] - titleHeight);
					break;
				case 3:
					Scrollmain.scrollTo(0, 0);
					int[] location3 = { 0, 1 };
					subscript4.getLocationInWindow(location3);//小标题-4
					Scrollmain.smoothScrollTo(0, location3[1] - titleHeight);
					break;
				case 4:
					Scrollmain.scrollTo(0, 0);
					int[] location4 = { 0, 1 };
					subscript5.getLocationInWindow(location4);//小标题-5
					Scrollmain.smoothScrollTo(0, location4[1] - titleHeight);
					break;
				case 5:
					Scrollmain.scrollTo(0, 0);
					int[] location5 = { 0, 1 };
					subscript6.getLocationInWindow(location5);//小标题-6
					Scrollmain.smoothScrollTo(0, location5[1] - titleHeight);
					break;
				case 6:
					Scrollmain.scrollTo(0, 0);
					int[] location6 = { 0, 1 };
					subscript7.getLocationInWindow(location6);//小标题-7
					Scrollmain.smoothScrollTo(0, location6[1] - titleHeight);
					break;
				case 7:
					Scrollmain.scrollTo(0, 0);
					int[] location7 = { 0, 1 };
					subscript8.getLocationInWindow(location7);//小标题-8
					Scrollmain.smoothScrollTo(0, location7[1] - titleHeight);
					break;
				}
			}
		});
	  }
	}
	/**
	 * Half the default display width in pixels; for example, 540 on a 1080 px wide screen.
	 */
	private int getCoverflowCenter() {
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		return width / 2;
	}
	
	//===========================================================================================================================================================================================
	//编辑点击
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//打开相册
		case R.id.sliding_menu_main_headicon_img:
			// The picker is kept in a field so onActivityResult can hand it the image result.
			uploadingHeadImg = new UploadingHeadImg(this, headimg);
			break;
		case R.id.ComileResumeActivity_Slidingmenu_start_img:
			// Refreshes the header first; when the start drawer is already open it opens the end
			// drawer, otherwise the start drawer.
			setSlidingMenu();
			if(Slidingmenu.isDrawerOpen(Gravity.START))
				Slidingmenu.openDrawer(Gravity.END);
			else
				Slidingmenu.openDrawer(Gravity.START);
			break;
		case R.id.ComileResumeActivity_refreshTime_txt://刷新简历时间
			refreshTimeClick();
			break;
		case R.id.ComileResumeActivity_PreviewResume_txt:
			// CommonClass.intent is one shared Intent, so each branch sets the target class and
			// the fig extra before starting. Preview receives the user id as fig.
			CommonClass.intent.setClass(this, PreviewResumeActivity.class);
			CommonClass.intent.putExtra("fig", JudgeLogin.getUserId(this));
			startActivity(CommonClass.intent);
			break;
		//求职意向\\意向公司
		case R.id.sliding_AddWantss_lin:
		case R.id.sliding_menu_main_editWantss_lin:
			// Both the add placeholder and the edit button open the same editor with the whole
			// bean as JSON; request code 1 later makes setData refresh only the wanted companies.
			CommonClass.intent.setClass(this, BossStyleActivity.class);
			CommonClass.intent.putExtra("fig", CommonClass.gson.toJson(personInfoBean));
			startActivityForResult(CommonClass.intent, 1);
			break;
		//不想在加也在编辑//觉得不行的公司
		case R.id.sliding_AddNotWantss_lin:
		case R.id.sliding_menu_main_editNotWantss_lin:
			// Same flow for disliked companies, with request code 2.
			CommonClass.intent.setClass(this, BossCapacityActivity.class);
			CommonClass.intent.putExtra("fig", CommonClass.gson.toJson(personInfoBean));
			startActivityForResult(CommonClass.intent, 2);
			break;
		//编辑\\添加个人信息
		case R.id.sliding_menu_main_editPersonInfo_lin:
			CommonClass.intent.setClass(this, EditPersonInfoActivity.class);
			CommonClass.intent.putExtra("fig", CommonClass.gson.toJson(personInfoBean));
			startActivityForResult(CommonClass.intent, 3);
			break;
			//编辑\\添加工作信息
		case R.id.sliding_menu_main_editmust_lin:
			CommonClass.intent.setClass(this, EditGetJobInfoActivity.class);
			CommonClass.intent.putExtra("fig", CommonClass.gson.toJson(personInfoBean));
			startActivityForResult(CommonClass.intent, 4);
			break;
		//编辑\\添加工作经历
		case R.id.sliding_menu_main_editJobUndergo_lin:
			// New work entries pass an empty fig; editing an existing row goes through
			// ClickCompile, which passes the bean and the row's tag instead.
			CommonClass.intent.putExtra("fig", "");
			CommonClass.intent.setClass(this, EditJobActivity.class);
			startActivityForResult(CommonClass.intent, 5);
			break;
		case R.id.sliding_Addjob_undergo_lin:
			CommonClass.intent.putExtra("fig", "");
			CommonClass.intent.setClass(this, EditJobActivity.class);
			startActivityForResult(CommonClass.intent, 5);
			break;
		//编辑\\学习经历
		case R.id.sliding_menu_main_editStudyUndergo_lin:
			CommonClass.intent.putExtra("fig", "");
			CommonClass.intent.setClass(this, EditEducationActivity.class);
			startActivityForResult(CommonClass.intent, 6);
			break;
		case R.id.sliding_Addstudy_undergo_lin:
			CommonClass.intent.putExtra("fig", "");
			CommonClass.intent.setClass(this, EditEducationActivity.class);
			startActivityForResult(CommonClass.intent, 6);
			break;
		//编辑\\项目经历
		case R.id.sliding_menu_main_editItemUndergo_lin:
			CommonClass.intent.putExtra("fig", "");
			CommonClass.intent.setClass(this, EditItemActivity.class);
			startActivityForResult(CommonClass.intent, 7);
			break;
		case R.id.sliding_Additem_undergo_lin:
			CommonClass.intent.putExtra("fig", "");
			CommonClass.intent.setClass(this, EditItemActivity.class);
			startActivityForResult(CommonClass.intent, 7);
			break;
		//添加\\兴趣爱好
		case R.id.sliding_Addhobby_lin:
			// Add and edit both open the hobby editor with the bean; request code 8 makes setData
			// rerun only sethobby.
			CommonClass.intent.setClass(this, EditHobbyActivity.class);
			CommonClass.intent.putExtra("fig", CommonClass.gson.toJson(personInfoBean));
			startActivityForResult(CommonClass.intent, 8);
			break;
		case R.id.sliding_menu_main_edithobby_lin:
			CommonClass.intent.setClass(this, EditHobbyActivity.class);
			CommonClass.intent.putExtra("fig", CommonClass.gson.toJson(personInfoBean));
			startActivityForResult(CommonClass.intent, 8);
			break;
		}
	}
	//刷新时间
	private void refreshTimeClick(){
		// The progress dialog is dismissed whatever the outcome; only a success from ServerHint
		// shows the toast.
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			 if(ServerMessage.ServerHint(msg, ComileResumeActivity.this)){	
				 NrToast.showToast(ComileResumeActivity.this, "刷新成功", 1000);
			}
			 progressDialog.dismiss();
			}
		};
		Map<String , String> key = new HashMap<String, String>();
		key.put("gr_userid", JudgeLogin.getUserId(this));
		// The body is a one-entry map of gr_userid serialized by Gson, rather than the valuePairs
		// list the other requests use.
		String json = CommonClass.gson.toJson(key);
		progressDialog.setMessage("正在为你刷新简历时间...");
		progressDialog.show();
		MThreadTool.allTaskExecutor.execute(new DelayedRunnable("http://api.example:8091/hgzappserver.asmx/app_Refreshresume", json, handler, 1200));
	}
	//点击删除item的击事件
	private class ClickDelete implements View.OnClickListener{

		/**
		 * 1 for work, 2 for study, 3 for projects; it picks the list, its add and edit buttons,
		 * and the delete endpoint.
		 */
		private int type;
		
		public ClickDelete(int type) {
			this.type = type;
		}
		
		@Override
		public void onClick(final View v) {
			// The dialog's listener is replaced on each click, so OK acts on the row whose button
			// was pressed last.
			dialog.show();
			dialog.setTitle("提示");
			dialog.setMessage("确定要删除这条记录？");
			dialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
			@Override
			public void onOKClick() {
				switch (type) {
				case 1://工作经历
					requestNetwork(JobUndergo,Addjob,editJobUndergo,v,"hgzappserver.asmx/app_DelGRWorkingexperience");
					break;
				case 2://课程信息
					requestNetwork(StudyUndergo,addStudy,editStudyUndergo,v,"hgzappserver.asmx/app_DelGRExperienceeducation");
					break;
				case 3://项目经历
					requestNetwork(ItemUndergo,Additem,editItemUndergo,v,"hgzappserver.asmx/app_DelGRProjectExperience");
					break;
				}
			}
			@Override
			public void onCancelClick() {}
			});
		}
		/**
		 * On success it removes the row whose delete button has the same tag as v; if the list is
		 * then empty, it hides the list, shows and rewires the add button, and hides the edit
		 * button. The progress dialog is dismissed on success and on failure alike.
		 */
		private void requestNetwork(final LinearLayout Layout,final LinearLayout hiht, final LinearLayout edit,final View v,String URL) {
			Handler handler = new Handler(){
			@Override
            public void handleMessage(Message msg) {
            	super.handleMessage(msg);
            	if(ServerMessage.ServerHint(msg, ComileResumeActivity.this)){
            	NrToast.showToast(ComileResumeActivity.this, "删除成功", 1000);
            	// Asks for a new completion percentage, since the résumé lost an entry.
            	getDegree();
            	for(int i = 0; i < Layout.getChildCount(); i ++){
            		LinearLayout item = (LinearLayout)Layout.getChildAt(i);
            		ImageView delete = (ImageView)item.findViewById(R.id.module_delete_item_img);
            		// Tags are compared with equals, so rows match by AutoId value.
            		if(delete.getTag().equals(v.getTag()))
            			Layout.removeView(item);//删除tag存在的条目
            	  }
		         if(Layout.getChildCount() == 0){
					Layout.setVisibility(View.GONE);
					hiht.setVisibility(View.VISIBLE);
					hiht.setOnClickListener(ComileResumeActivity.this);
					edit.setVisibility(View.INVISIBLE);
		        }
		         Layout.setGravity(Gravity.FILL_VERTICAL);
            	}
                progressDialog.dismiss();
			}
		 };
		progressDialog.setMessage("正在为您删除记录...");
		progressDialog.show();
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		// The cast requires the tag set by the list builders to be a String.
		valuePairs.add(new BasicNameValuePair("AutoId", (String) v.getTag()));
		// The endpoint path is appended to the server base; for projects it is
		// hgzappserver.asmx/app_DelGRProjectExperience.
		MThreadTool.allTaskExecutor.execute(new DelayedRunnable("http://api.example:8091/" + URL, StringProcess.getJsonObject(valuePairs), handler, 1000));
		}
	}
	//点击编辑上的点击事件
	private class ClickCompile implements View.OnClickListener{

		private int type;
		
		public ClickCompile(int type) {
			this.type = type;
		}
		
		@Override
		public void onClick(View v) {
			// String.valueOf turns the AutoId tag, or a null one, into the tag extra the editor
			// receives.
			String tag = String.valueOf(v.getTag());
			switch (type) {
			case 1://工作经历
				// Editing passes the whole bean plus the row's tag; request codes 5 to 7 match the
				// add flows, so setData rebuilds the same section afterwards.
				CommonClass.intent.setClass(ComileResumeActivity.this, EditJobActivity.class);
				CommonClass.intent.putExtra("fig", CommonClass.gson.toJson(personInfoBean));
				CommonClass.intent.putExtra("tag", tag);
				startActivityForResult(CommonClass.intent, 5);
				break;
			case 2://学习经历编辑
				CommonClass.intent.setClass(ComileResumeActivity.this, EditEducationActivity.class);
				CommonClass.intent.putExtra("fig", CommonClass.gson.toJson(personInfoBean));
				CommonClass.intent.putExtra("tag", tag);
				startActivityForResult(CommonClass.intent, 6);
				break;
			case 3://项目经历
				CommonClass.intent.setClass(ComileResumeActivity.this, EditItemActivity.class);
				CommonClass.intent.putExtra("fig", CommonClass.gson.toJson(personInfoBean));
				CommonClass.intent.putExtra("tag", tag);
				startActivityForResult(CommonClass.intent, 7);
				break;
			}
		}
	}
	//显示加载圈
	private void showProgressbar(){
		// The spinner replaces the drawer layout, which holds the résumé, until closeProgressbar
		// runs.
		Slidingmenu.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
	}
	private void closeProgressbar(){
		Slidingmenu.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.GONE);
	}
	//获取简历制作进度
	public void getDegree(){
		// On success it reads the data field as a whole number and uses it for both the bar and
		// the label; for example, 65 gives progress 65 and the text 65%. A missing field is caught
		// as a JSONException; a non-integer value throws NumberFormatException, which is not
		// caught.
		Handler handler = new Handler(){
 		 @Override public void handleMessage(Message msg) {
 		  super.handleMessage(msg);
 		  if(ServerMessage.ServerHint(msg, ComileResumeActivity.this)){
 			  try {
 				JSONObject json = new JSONObject((String)msg.obj);
 				String Degree = json.getString("data");
 				degree.setProgress(Integer.valueOf(Degree));
				degreeT.setText(Degree + "%");
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}
 		  }
 		 }};
 		 // Appends to the shared valuePairs list, which is then serialized as the request body.
 		 valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(this)));
 		 MThreadTool.allTaskExecutor.execute(new AbRunnable("http://api.example:8091/hgzappserver.asmx/app_getresumeschedule", handler, false, StringProcess.getJsonObject(valuePairs)));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only after the head image has been tapped, since that is the only place the picker
		// is created.
		if(uploadingHeadImg != null)
			uploadingHeadImg.callBackimg(requestCode, resultCode, data);
		System.out.println("请求====="+requestCode);
		// Every result, whatever its resultCode, leads to a refetch; the request code decides
		// which section setData rebuilds.
		update = requestCode;
		toHttp(JudgeLogin.getUserId(this));
	}
}
