/*
 * Shows a preview of one user's resume, fetched from a remote service by the user id passed in the
 * intent extra "fig". onCreate binds the views, then initData hides the content behind a progress
 * bar and runs a background request whose reply comes back through a Handler created on the main
 * thread. On success the JSON is parsed into a PersonInfoBean, and setData fills each section by
 * inflating rows and tags into fixed containers; on failure the content stays hidden. The fields
 * inflate and modTview are shared scratch state that setViewStr and the tag builders overwrite,
 * and some callers recolor modTview right after calling setViewStr.
 */
package com.cyvoza.Resume;

import BeanData.PersonInfoBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.ObservableScrollView;
import CommonTool.ServerMessage;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.OwnView.FlowLayout;
import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *预览简历界面
 */
public class PreviewResumeActivity extends BaseActivity {

    /**
     * Scroll container holding every resume section; it is hidden while the request runs.
     */
    private ObservableScrollView UI;
    /**
     * Loading indicator shown in place of the content.
     */
    private LinearLayout progressbar;

    private ImageView headicon;
    private ImageView level;
    private TextView username;
    private TextView xborage;

    private FlowLayout Wantss;
    private FlowLayout NotWantss;
    private LinearLayout PersonInfo;
    private LinearLayout GetJobInfo;
    private LinearLayout JobUndergo;
    private LinearLayout StudyUndergo;
    private LinearLayout ItemUndergo;

    private TextView hobby;

    //page field
    private PersonInfoBean.chidata data;
    /**
     * Only the first qzyx entry from the response is kept here; setGetJobInfo reads its fields.
     */
    private PersonInfoBean.chidata4 qzyx;
    private PersonInfoBean personInfoBean;
    /**
     * Text view of the row most recently created by setViewStr, setWantBoss or setNotWantBoss;
     * callers that recolor it depend on that order.
     */
    private TextView modTview;
    /**
     * Last row inflated by setViewStr or a tag builder; the loops in the undergo methods declare a
     * local with the same name, so they leave this field untouched.
     */
    private LinearLayout inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_resume);

        // initViews must run first, because initData calls showProgressbar, which dereferences UI
        // and progressbar.
        initViews();
        initData();
    }

    private void initData() {
        // The id arrives in the extra "fig" and is sent to the server under the key gr_userid.
        String resumeID=getIntent().getStringExtra("fig");

        List<NameValuePair> namevaluepairs = new ArrayList<NameValuePair>();
        namevaluepairs.add(new BasicNameValuePair("gr_userid",resumeID));

        // The no-argument Handler binds to the looper of the current thread, which is the main
        // thread here, so handleMessage may update views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // ServerHint decides whether the reply counts as a success; only then is msg.obj
                // treated as a JSON string.
                if (ServerMessage.ServerHint(msg, PreviewResumeActivity.this)){
                    personInfoBean= CommonClass.gson.fromJson ((String) msg.obj, PersonInfoBean.class);
                    // Only the first element of data and of qzyx is used, so each list must hold
                    // at least one entry or get(0) throws.
                    data=personInfoBean.data.get(0);
                    qzyx=personInfoBean.qzyx.get(0);
                    // The content is made visible before setData fills it.
                    closeProgressbar();
                    setData();
                }else{
                    closeProgressbar();
                    // closeProgressbar has just made UI visible, so on failure this hides it again
                    // and leaves neither the spinner nor the content on screen.
                    UI.setVisibility(View.INVISIBLE);
                }

            }
        };
        showProgressbar();

        // The request body is the JSON built from namevaluepairs, and it runs on the shared
        // executor; its outcome reaches the handler above.
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.resume-service.example:8091/hgzappserver.asmx/app_Gr_GetUserBaseInfo", handler, false, StringProcess.getJsonObject(namevaluepairs)));

    }

    /**
     * Each helper only appends views to its container, so every extra call to setData adds another
     * copy of every section.
     */
    private void setData() {
        setPersonInfo();
        setWantBoss();
        setNotWantBoss();
        setGetJobInfo();
        setJobUndergo();
        setStudyUndergo();
        setItemUndergo();
        if (personInfoBean.xqah.size()!=0){
            // Only the first xqah entry is shown, indented by six tab characters.
            hobby.setText("\t\t\t\t\t\t"+personInfoBean.xqah.get(0).gr_xqah);
        }
    }

    private void setItemUndergo() {
        if (personInfoBean.xmjl.size()!=0){
            for (int i = 0; i < personInfoBean.xmjl.size(); i++) {
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_resume_info, null);
                TextView time = (TextView) inflate.findViewById(R.id.module_resume_info_item_txt);
                LinearLayout Lin = (LinearLayout) inflate.findViewById(R.id.module_resume_more_item_lin);
                // The edit and delete icons of the shared row layout are hidden in this preview.
                inflate.findViewById(R.id.module_compile_item_img).setVisibility(View.GONE);
                inflate.findViewById(R.id.module_delete_item_img).setVisibility(View.GONE);
                // When isNULL returns true for sj4, the four parts are joined, for example 2015,
                // 03, 2017, 06 gives "2015-03至2017-06"; otherwise only the first three parts are
                // shown.
                if (CommonClass.limitEditIn.isNULL(personInfoBean.xmjl.get(i).gr_qtjl_sj4)){
                    time.setText(personInfoBean.xmjl.get(i).gr_qtjl_sj1+"-"+personInfoBean.xmjl.get(i).gr_qtjl_sj2+"至"+personInfoBean.xmjl.get(i).gr_qtjl_sj3+"-"+personInfoBean.xmjl.get(i).gr_qtjl_sj4);
                }else {
                    time.setText(personInfoBean.xmjl.get(i).gr_qtjl_sj1+"-"+personInfoBean.xmjl.get(i).gr_qtjl_sj2+"至"+personInfoBean.xmjl.get(i).gr_qtjl_sj3);
                }
                setViewStr(Lin,"",personInfoBean.xmjl.get(i).gr_qtjl_hdxm+"\t|\t"+personInfoBean.xmjl.get(i).gr_qtjl_js,"");
                // modTview now points at the row the preceding setViewStr call created, if it
                // created one, so this row turns black.
                modTview.setTextColor(Color.parseColor("#000000"));
                setViewStr(Lin,"",personInfoBean.xmjl.get(i).gr_qtjl_jtsy_app,"");
                // The same isNULL test decides whether setViewStr added the jtsy_app row, so when
                // it did, that row is shown in gray.
                if (CommonClass.limitEditIn.isNULL(personInfoBean.xmjl.get(i).gr_qtjl_jtsy_app)){
                    modTview.setTextColor(Color.parseColor("#949494"));
                }
                ItemUndergo.addView(inflate);

            }
        }
    }

    private void setStudyUndergo() {
        if (personInfoBean.jyjl.size()!=0){
            for (int i = 0; i < personInfoBean.jyjl.size(); i++) {
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_resume_info, null);
                TextView time = (TextView) inflate.findViewById(R.id.module_resume_info_item_txt);
                LinearLayout Lin = (LinearLayout) inflate.findViewById(R.id.module_resume_more_item_lin);
                inflate.findViewById(R.id.module_compile_item_img).setVisibility(View.GONE);
                inflate.findViewById(R.id.module_delete_item_img).setVisibility(View.GONE);
                // Each entry gets a single time range "kssj至jssj" and one row of the form xx | xl
                // | zy.
                time.setText(personInfoBean.jyjl.get(i).gr_jy_kssj+"至"+personInfoBean.jyjl.get(i).gr_jy_jssj);
                setViewStr(Lin,"",personInfoBean.jyjl.get(i).gr_jy_xx+"\t|\t"+personInfoBean.jyjl.get(i).gr_jy_xl+"\t|\t"+personInfoBean.jyjl.get(i).gr_jy_zy,"");
                modTview.setTextColor(Color.parseColor("#000000"));
                StudyUndergo.addView(inflate);

            }
        }
    }

    private void setJobUndergo()  {
        if (personInfoBean.gzjl.size()!=0){
            for (int i = 0; i < personInfoBean.gzjl.size(); i++) {
                LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_resume_info, null);
                TextView time = (TextView) inflate.findViewById(R.id.module_resume_info_item_txt);
                // This uses the same time format rule as setItemUndergo: sj4 is appended only when
                // isNULL returns true for it.
                if (CommonClass.limitEditIn.isNULL(personInfoBean.gzjl.get(i).gr_gzjl_sj4)){
                    time.setText(personInfoBean.gzjl.get(i).gr_gzjl_sj1+"-"+personInfoBean.gzjl.get(i).gr_gzjl_sj2+"至"+personInfoBean.gzjl.get(i).gr_gzjl_sj3+"-"+personInfoBean.gzjl.get(i).gr_gzjl_sj4);
                }else {
                    time.setText(personInfoBean.gzjl.get(i).gr_gzjl_sj1+"-"+personInfoBean.gzjl.get(i).gr_gzjl_sj2+"至"+personInfoBean.gzjl.get(i).gr_gzjl_sj3);
                }

                LinearLayout Lin = (LinearLayout) inflate.findViewById(R.id.module_resume_more_item_lin);
                // Up to four rows per entry; setViewStr skips each one whose value fails its
                // isNULL test.
                setViewStr(Lin,"",personInfoBean.gzjl.get(i).gr_gzjl_gs,"");
                setViewStr(Lin,"",personInfoBean.gzjl.get(i).gr_gzjl_hy_c+"\t|\t"+personInfoBean.gzjl.get(i).gr_gzjl_gsgm_c+"\t|\t"+personInfoBean.gzjl.get(i).gr_gzjl_gsxz_c,"");
                setViewStr(Lin,"",personInfoBean.gzjl.get(i).gr_gzjl_gsbm+"\t|\t"+personInfoBean.gzjl.get(i).gr_gzjl_zw_c,"");
                setViewStr(Lin,"",personInfoBean.gzjl.get(i).gr_gzjl_gzms_app,"");
                inflate.findViewById(R.id.module_compile_item_img).setVisibility(View.GONE);
                inflate.findViewById(R.id.module_delete_item_img).setVisibility(View.GONE);
                // Here the time header is recolored, unlike the other two list sections, which
                // recolor the text row.
                time.setTextColor(Color.parseColor("#000000"));
                JobUndergo.addView(inflate);

            }
        }
    }

    private void setPersonInfo() {
        username.setText(data.gr_name);
        // The image is loaded asynchronously with the display options in CommonClass.headIcon.
        ImageLoader.getInstance().displayImage(data.gr_zp_http,headicon, CommonClass.headIcon);
        // This writes the previewed user's image URL into the shared preference cache under
        // "gr_zp".
        shareprifaceUtil.getSharePrifaceUtil(PreviewResumeActivity.this).setCache("gr_zp", data.gr_zp_http);
        setLevel(data.gr_rank,level);
        // For example, "男" and "28" give "男\t|\t28岁".
        xborage.setText(data.gr_xb_c+"\t|\t"+data.gr_nl+"岁");
        setViewStr(PersonInfo,"岗位优势特征",data.gr_gwystz_c,"");
        setViewStr(PersonInfo,"工作年限",data.gr_gznx,"年");
        setViewStr(PersonInfo,"行业",data.gr_zy_c,"");
        setViewStr(PersonInfo,"职能",data.gr_zw_c,"");
        setViewStr(PersonInfo,"手机号码",data.gr_mobile,"");
        setViewStr(PersonInfo,"邮箱",data.gr_email,"");
        setViewStr(PersonInfo,"身高",data.gr_sg,"cm");
        setViewStr(PersonInfo,"体重",data.gr_tz,"kg");
        setViewStr(PersonInfo,"婚姻状况",data.gr_hyzk_c,"");
        setViewStr(PersonInfo,"生育状况",data.gr_syzk_c,"");
        setViewStr(PersonInfo,"现居地",data.gr_xj_1_c,"");
        setViewStr(PersonInfo,"户口",data.gr_hk_1_c,"");
    }

    private void setLevel(String gr_rank, ImageView level) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric rank; values 1 to
        // 9 pick an icon, and any other number, such as 0 or 10, hides the view.
        switch (Integer.valueOf(gr_rank)){
            case 1:
                level.setImageResource(R.mipmap.me_fragment_level_1);
                break;
            case 2:
                level.setImageResource(R.mipmap.me_fragment_level_2);
                break;
            case 3:
                level.setImageResource(R.mipmap.me_fragment_level_3);
                break;
            case 4:
                level.setImageResource(R.mipmap.me_fragment_level_4);
                break;
            case 5:
                level.setImageResource(R.mipmap.me_fragment_level_5);
                break;
            case 6:
                level.setImageResource(R.mipmap.me_fragment_level_6);
                break;
            case 7:
                level.setImageResource(R.mipmap.me_fragment_level_7);
                break;
            case 8:
                level.setImageResource(R.mipmap.me_fragment_level_8);
                break;
            case 9:
                level.setImageResource(R.mipmap.me_fragment_level_9);
                break;
            default:
                level.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Appends one text row to viewGroup, but only when isNULL returns true for value; otherwise
     * nothing is added and inflate and modTview keep pointing at the previous row.
     */
    private void setViewStr(LinearLayout viewGroup, String key, String value,String unit) {
        if (CommonClass.limitEditIn.isNULL(value)){
            inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_site_item2, null);
            modTview = (TextView) inflate.findViewById(R.id.Site_item2);
            modTview.setTextSize(15);
            // A label prefix is used only when isNULL returns true for key; otherwise the row
            // shows just value and unit.
            if (CommonClass.limitEditIn.isNULL(key)) {
                // For example, the key "身高", the value "175" and the unit "cm" give
                // "身高\t:\t175cm".
                modTview.setText(key+"\t:\t"+value+unit);
            }else {
                modTview.setText(value+unit);
            }
            viewGroup.addView(inflate);
            // The container's gravity is reset on every added row.
            viewGroup.setGravity(Gravity.FILL_VERTICAL);
        }
    }

    /**
     * Each mxss entry becomes one tag showing its CodeTypeName; the flow layout is made visible
     * only when at least one tag is added.
     */
    private void setWantBoss(){
        if (personInfoBean.mxss.size()!=0){
            for (int i=0;i<personInfoBean.mxss.size();i++) {
                inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_job_details_notwant_item, null);
                modTview = (TextView) inflate.findViewById(R.id.module_not_underling_item_txt);
                modTview.setText(personInfoBean.mxss.get(i).CodeTypeName);
                Wantss.setVisibility(View.VISIBLE);
                Wantss.addView(inflate);
            }
        }
    }

    /**
     * This mirrors setWantBoss, but uses the djyss list and the NotWantss container.
     */
    private void setNotWantBoss(){
        if (personInfoBean.djyss.size()!=0){
            for (int i=0;i<personInfoBean.djyss.size();i++) {
                inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_job_details_notwant_item, null);
                modTview = (TextView) inflate.findViewById(R.id.module_not_underling_item_txt);
                modTview.setText(personInfoBean.djyss.get(i).CodeTypeName);
                NotWantss.setVisibility(View.VISIBLE);
                NotWantss.addView(inflate);
            }
        }
    }

    private void setGetJobInfo(){
        setViewStr(GetJobInfo,"意向行业",qzyx.gr_yxzw_c,"");
        setViewStr(GetJobInfo,"意向职能",qzyx.gr_yxzn_c,"");
        setViewStr(GetJobInfo,"期望年薪",qzyx.gr_qwnx_c,"");
        setViewStr(GetJobInfo,"目前年薪",qzyx.gr_mqnx_c,"");
        setViewStr(GetJobInfo,"意向区域",qzyx.gr_yxqzqy_c,"");
        setViewStr(GetJobInfo,"求职状态",qzyx.gr_qzzt_c,"");
        setViewStr(GetJobInfo,"到岗时间",qzyx.gr_dgtime_c,"");
        setViewStr(GetJobInfo,"关键字",qzyx.gr_gjz,"");
        // The last row has no label and shows gr_js on its own.
        setViewStr(GetJobInfo,"",qzyx.gr_js,"");
    }
    @Override
    public void initViews() {
        // Sets the screen title through the shared CommonTitle helper.
        new CommonTitle(PreviewResumeActivity.this,"预览简历",View.INVISIBLE);
        progressbar = (LinearLayout) this.findViewById(R.id.module_progressbar_lin);
        UI = (ObservableScrollView) this.findViewById(R.id.PreviewResumeActivity_UI_oscl);
        headicon = (ImageView) this.findViewById(R.id.PreviewResumeActivity_headicon_img);
        level = (ImageView) this.findViewById(R.id.PreviewResumeActivity_level_img);
        username = (TextView) this.findViewById(R.id.PreviewResumeActivity_username_txt);
        xborage = (TextView) this.findViewById(R.id.PreviewResumeActivity_xborage_txt);
        Wantss = (FlowLayout) this.findViewById(R.id.PreviewResumeActivity_Wantss_flw);
        NotWantss = (FlowLayout) this.findViewById(R.id.PreviewResumeActivity_NotWantss_flw);
        PersonInfo = (LinearLayout) this.findViewById(R.id.PreviewResumeActivity_PersonInfo_lin);
        GetJobInfo = (LinearLayout) this.findViewById(R.id.PreviewResumeActivity_GetJobInfo_lin);
        JobUndergo = (LinearLayout) this.findViewById(R.id.PreviewResumeActivity_JobUndergo_lin);
        StudyUndergo = (LinearLayout) this.findViewById(R.id.PreviewResumeActivity_StudyUndergo_lin);
        ItemUndergo = (LinearLayout) this.findViewById(R.id.PreviewResumeActivity_ItemUndergo_lin);
        hobby = (TextView) this.findViewById(R.id.PreviewResumeActivity_hobby_txt);

    }

    /**
     * The content is set to GONE rather than INVISIBLE, so it takes no space while loading.
     */
    private void showProgressbar(){
        UI.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
    }
    private void closeProgressbar(){
        UI.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }
}
