/*
 * Shows the signed-in user's profile screen (name, head image, a rank badge and a second badge
 * from a type field) plus rows that open resume, job list and settings screens. Each onResume
 * checks login through JudgeLogin. When logged out, it sends the user to LogInActivity and
 * finishes the host activity. When logged in, setData first paints from shared preferences, then
 * updateData posts a request for the user's info on a background executor. The Handler parses the
 * JSON reply, passes the first record to savaUserInfo and repaints, so the name, head image and
 * rank on screen always come from what setData re-reads.
 */
package com.cyvoza.me;

import CommonTool.CommonClass;
import CommonTool.JudgeLogin;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.Resume.ComileResumeActivity;
import com.cyvoza.Resume.PreviewResumeActivity;
import com.cyvoza.haogongzuo.LogInActivity;
import com.cyvoza.haogongzuo.R;
import com.cyvoza.job.ApplyJobListActivity;
import com.cyvoza.job.CollectJobActivity;
import com.cyvoza.job.MeAttentionActivity;
import com.cyvoza.job.WhoLookMeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends Fragment implements View.OnClickListener {
    private LinearLayout setting, compileJL, collectJob, applyJobList, WhoLookMe, MeAttention, previewJL;
    private View view;
    private ImageView headIcon, level, lie;
    private TextView Uname;
    private String userName, rank;
    private String headURL;
    /**
     * Context used for toasts; set by the one-argument constructor and overwritten in onCreateView
     * from getActivity().
     */
    private Context mOntext;

    /**
     * Keeps the passed context, but onCreateView replaces it, so the fragment works the same when
     * created through the no-argument constructor.
     */
    public MeFragment(Context context) {
        this.mOntext = context;
    }

    public MeFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mOntext = getActivity();//系统重建时用的是无参构造
        // Inflated with a null parent, so layout_ attributes on the XML root are not applied;
        // initViews must run after this because it looks up children of this view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, null);
        initViews();
        setClick();
        return view;
    }

    /**
     * Called from onResume: logged-in users get a cached paint and then a network refresh; others
     * are redirected to login.
     */
    private void initData() {
        if (JudgeLogin.ifLgoin(getContext())) {
            setData();
            updateData();
        } else {
            NrToast.showToast(mOntext, "请先登录", 2000);
            // CommonClass.intent is one shared Intent reused across screens; putExtra overwrites
            // any earlier "fig" value, here with 2 (SettingActivity's logout uses 3).
            CommonClass.intent.setClass(getActivity(), LogInActivity.class);
            CommonClass.intent.putExtra("fig", 2);
            startActivity(CommonClass.intent);
            // Finishing the host activity removes it from the back stack, so backing out of login
            // does not return to this screen.
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void updateData() {
        // A Handler built with no Looper binds to the calling thread's looper; this is the main
        // thread here, so handleMessage may touch views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A null reply skips parsing but still falls through to setData, so cached values
                // stay on screen.
                if (msg.obj != null) {
                    try {
                        JSONObject object = new JSONObject((String) msg.obj);
                        // A missing "success" key makes getString throw JSONException, which is
                        // logged and also falls through to setData.
                        if (object.getString("success").equalsIgnoreCase("true")) {
                            // The reply is read twice: org.json checks the success flag, then Gson
                            // maps the same string into mReturn.
                            mReturn mReturn = CommonClass.gson.fromJson((String) msg.obj, mReturn.class);
                            sethunt(mReturn.data.get(0).ljltype, lie);
                            savaUserInfo(mReturn);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every reply; on success savaUserInfo has already called setData, so the
                // screen is painted twice.
                setData();
            }
        };
        List<NameValuePair> valuePairs = new ArrayList<>();
        // Request body carries only the stored user id under "gr_userid", turned into a JSON
        // string by StringProcess.getJsonObject.
        valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(getContext())));
        // Runs on the shared executor; AbRunnable delivers the reply to the handler above.
        MThreadTool.allTaskExecutor.execute(new AbRunnable(
                "http://www.jobapp.example:8091/hgzappserver.asmx/app_GetGrLoginInfo", handler, false, StringProcess
                .getJsonObject(valuePairs)));
    }

    /**
     * Draws the header from cached preferences only; the network reply reaches here only through
     * stored values.
     */
    private void setData() {
        String lieStr = shareprifaceUtil.getSharePrifaceUtil(getContext()).getString("lie");
        // The cached type is parsed only when isNULL returns true, the same test used for rank and
        // in sethunt.
        if (CommonClass.limitEditIn.isNULL(lieStr)) {
            sethunt(lieStr, lie);
        }
        // Refreshes userName, rank and headURL from preferences before the views below use them.
        getData();
        ImageLoader.getInstance().displayImage(headURL, headIcon, CommonClass.headIcon);
        Uname.setText(userName);
        // Rank text is parsed to an int, 0 when isNULL is false. Example: "3" shows level_3; "0"
        // or "12" takes default and hides the badge.
        switch (CommonClass.limitEditIn.isNULL(rank) ? Integer.valueOf(rank) : 0) {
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
     * 猎头图标
     */
    private void sethunt(String lieType, ImageView lie) {
        // Example: "1" shows compile_resume_1, "2" shows compile_resume_2; any other value, or the
        // 0 fallback, leaves the image as it was.
        switch (CommonClass.limitEditIn.isNULL(lieType) ? Integer.valueOf(lieType) : 0) {
            case 1:
                lie.setImageResource(R.mipmap.compile_resume_1);
                break;
            case 2:
                lie.setImageResource(R.mipmap.compile_resume_2);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the three preference keys that setData shows; the "user_name" key differs from the
     * gr_name field in the reply.
     */
    private void getData() {
        userName = shareprifaceUtil.getSharePrifaceUtil(getContext()).getString("user_name");
        rank = shareprifaceUtil.getSharePrifaceUtil(getContext()).getString("gr_rank");
        headURL = shareprifaceUtil.getSharePrifaceUtil(getContext()).getString("gr_zp");
    }

    /**
     * 保存Info
     */
    private void savaUserInfo(mReturn mReturn) {
        // Only the first record of the reply's data list is used.
        String username = mReturn.data.get(0).gr_name;
        String rank = mReturn.data.get(0).gr_rank;
        String headURL = mReturn.data.get(0).gr_zp;
        String lie = mReturn.data.get(0).ljltype;
        // Stored under "lie", the key setData reads for the type badge.
        shareprifaceUtil.getSharePrifaceUtil(getContext()).setCache("lie", lie);
        // Name, rank and image URL are handed to JudgeLogin.sheraUser; setData then re-reads
        // preferences to show them.
        JudgeLogin.sheraUser(getContext(), username, rank, headURL);
        setData();
    }

    /**
     * 执行监听
     */
    private void setClick() {
        // The fragment is the single listener; onClick dispatches by view id.
        setting.setOnClickListener(this);
        compileJL.setOnClickListener(this);
        previewJL.setOnClickListener(this);
        collectJob.setOnClickListener(this);
        applyJobList.setOnClickListener(this);
        WhoLookMe.setOnClickListener(this);
        MeAttention.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        setting = (LinearLayout) view.findViewById(R.id.MeFragment_setting_lin);
        compileJL = (LinearLayout) view.findViewById(R.id.MeFragment_compileJL_lin);
        headIcon = (ImageView) view.findViewById(R.id.MeFragment_headIcon_img);
        Uname = (TextView) view.findViewById(R.id.MeFragment_username_txt);
        level = (ImageView) view.findViewById(R.id.MeFragment_level_img);
        lie = (ImageView) view.findViewById(R.id.MeFragment_lie_img);
        collectJob = (LinearLayout) view.findViewById(R.id.MeFragment_collectJob_lin);
        applyJobList = (LinearLayout) view.findViewById(R.id.MeFragment_applyJobList_lin);
        WhoLookMe = (LinearLayout) view.findViewById(R.id.MeFragment_WhoLookMe_lin);
        MeAttention = (LinearLayout) view.findViewById(R.id.MeFragment_MeAttention_lin);
        previewJL = (LinearLayout) view.findViewById(R.id.MeFragment_previewJL_lin);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 编辑简历
            case R.id.MeFragment_compileJL_lin:
                // Uses a fresh Intent, unlike the rows below that reuse the shared
                // CommonClass.intent and its leftover extras.
                startActivity(new Intent(getActivity(), ComileResumeActivity.class));
                break;
            case R.id.MeFragment_previewJL_lin:
                CommonClass.intent.setClass(getActivity(), PreviewResumeActivity.class);
                // Passes the user id as the "fig" extra, the same key the login flow fills with
                // small integers.
                CommonClass.intent.putExtra("fig", JudgeLogin.getUserId(getActivity()));
                startActivity(CommonClass.intent);
                break;
            case R.id.MeFragment_collectJob_lin:
                // 跳转到我收藏职位个界面
                startActivity(CommonClass.intent.setClass(getActivity(), CollectJobActivity.class));
                break;
            case R.id.MeFragment_applyJobList_lin:
                // 跳转到 应聘列表界面
                startActivity(CommonClass.intent.setClass(getActivity(), ApplyJobListActivity.class));
                break;
            case R.id.MeFragment_WhoLookMe_lin:
                // 跳转到谁看过我界面
                startActivity(CommonClass.intent.setClass(getActivity(), WhoLookMeActivity.class));
                break;
            case R.id.MeFragment_MeAttention_lin:
                // 跳转到我关注的 界面
                startActivity(CommonClass.intent.setClass(getActivity(), MeAttentionActivity.class));
                break;
            // 进入设置界面
            case R.id.MeFragment_setting_lin:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Gson target for the user-info reply; field names must match the JSON keys exactly for values
     * to be filled.
     */
    class mReturn {
        public class chidata {
            public String gr_name;
            public String gr_rank;
            public String gr_zp;
            public String ljltype;
        }

        public List<chidata> data = new ArrayList<>();
    }
}
