/*
 * Builds the home tab: a set of shortcut tiles and a list of hot job rows fetched from the server.
 * onCreateView inflates the layout, binds the views, starts the fetch and wires the tiles, in that
 * order, so rows are added to jobShow only after initViews has found it. A tile either swaps the
 * host activity's content container to the job search fragment and checks the job radio button,
 * opens a screen that needs login, or shows a coming-soon toast. Navigation goes through the
 * shared CommonClass.intent, so extras left on it by one tap can reach the next screen unless they
 * are removed.
 */
package com.cyvoza.haogongzuo;

import CommonTool.CommonClass;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.Evaluation.EvaluationSelectActivity;
import com.cyvoza.Resume.ComileResumeActivity;
import com.cyvoza.job.JobDetailsActivity;
import com.cyvoza.job.SearchJobFragemnt;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomeFragment extends Fragment implements View.OnClickListener {

    private LinearLayout Searchjob, resume, personability, teacher, privilege,
            original, jobShow,modLayout;
    private TextView modText,modText2;
    private View view, homeView;
    private Context mcontext;
    private RadioButton job;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    /**
     * Parsed reply of the hot-job request; it is overwritten each time the Handler receives an
     * accepted message.
     */
    private gainData gainData;

    public HomeFragment(Context mcontext) {
        this.mcontext = mcontext;
    }

    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity();//系统重建时用的是无参构造
        // Inflated without a parent, so the root's layout attributes from XML are not applied. The
        // fragment manager attaches the returned view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
        initViews();
        initData();
        setClick();
        return view;
    }

    private void initData() {
        // Created on the main thread, so the background request's reply is processed where views
        // may be changed. Rows are built only when ServerHint accepts the message.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ServerMessage.ServerHint(msg, mcontext)) {
                    gainData = CommonClass.gson.fromJson((String) msg.obj, gainData.class);
                    // One row is built per entry in data, in server order. For example, three
                    // entries give three rows followed by the more row from addMore, and an empty
                    // list gives only the more row.
                    for (int i = 0; i < gainData.data.size(); i++) {
                        modLayout = (LinearLayout) LayoutInflater.from(mcontext).inflate(R.layout.module_home_jobshow_item, null);
                        modText = (TextView) modLayout.findViewById(R.id.module_home_jobshow_jobname_txt);
                        modText2 = (TextView) modLayout.findViewById(R.id.module_home_jobshow_jobmoney_txt);
                        modText.setText(gainData.data.get(i).qy_zwmc);
                        // The second text view of each row shows qy_zwnx.
                        modText2.setText(gainData.data.get(i).qy_zwnx);
                        // The tag carries AutoId to the click listener, which reads it back from
                        // the clicked view, so each row opens its own job's details.
                        modLayout.setTag(gainData.data.get(i).AutoId);
                        modLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonClass.intent.setClass(mcontext, JobDetailsActivity.class);
                                CommonClass.intent.putExtra("AutoId", (String) v.getTag());
                                startActivity(CommonClass.intent);
                            }
                        });
                        jobShow.addView(modLayout);
                    }
                    addMore();
                }
            }
        };
        // Queued on the shared executor so the request stays off the main thread. Rows appear only
        // when its reply reaches handler.
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://server.example:8091/" +
                "hgzappserver.asmx/get_indexhotzw", handler, true, null));
    }

    /**
     * Appends a final centred row with the second text hidden and a gray selector background.
     * Tapping it does the same as the search tile.
     */
    private void addMore(){
        modLayout = (LinearLayout) LayoutInflater.from(mcontext).inflate(R.layout.module_home_jobshow_item, null);
        modText = (TextView) modLayout.findViewById(R.id.module_home_jobshow_jobname_txt);
        modLayout.findViewById(R.id.module_home_jobshow_jobmoney_txt).setVisibility(View.GONE);
        modLayout.setBackgroundResource(R.drawable.control_selector_gray);
        modText.setText("<<更多>>");
        modText.setGravity(Gravity.CENTER_HORIZONTAL);
        modLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragemnt(new SearchJobFragemnt(mcontext),job);
            }
        });
        jobShow.addView(modLayout);
    }


    private void setClick() {
        Searchjob.setOnClickListener(this);
        resume.setOnClickListener(this);
        personability.setOnClickListener(this);
        original.setOnClickListener(this);
        teacher.setOnClickListener(this);
        privilege.setOnClickListener(this);
    }


    private void initViews() {
        Searchjob = (LinearLayout) view.findViewById(R.id.mainactivity_home_Searchjob_icon);
        resume = (LinearLayout) view.findViewById(R.id.mainactivity_home_resume_icon);
        personability = (LinearLayout) view.findViewById(R.id.mainactivity_home_personability_icon);
        original = (LinearLayout) view.findViewById(R.id.mainactivity_home_original_icon);
        teacher = (LinearLayout) view.findViewById(R.id.mainactivity_home_teacher_icon);
        privilege = (LinearLayout) view.findViewById(R.id.mainactivity_home_privilege_icon);
        jobShow = (LinearLayout) view.findViewById(R.id.mainactivity_home_jobShow_lin);
        // The job radio button belongs to the host activity's layout, not to this fragment's view,
        // so it is looked up through getActivity().
        job = (RadioButton) getActivity().findViewById(R.id.MainActivity_job_rdb);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainactivity_home_Searchjob_icon:
                replaceFragemnt(new SearchJobFragemnt(mcontext),job);
                break;
            case R.id.mainactivity_home_resume_icon:
                // Logged-in users go to resume editing. Others are sent to login with fig removed,
                // so LogInActivity reads 0 and, after a successful login, starts MainActivity.
                if (JudgeLogin.ifLgoin(mcontext)) {
                    startActivity(CommonClass.intent.setClass(mcontext, ComileResumeActivity.class));
                } else {
                    CommonClass.intent.removeExtra("fig");
                    startActivity(CommonClass.intent.setClass(mcontext, LogInActivity.class));
                }
                break;
            case R.id.mainactivity_home_personability_icon:
                if (JudgeLogin.ifLgoin(mcontext)) {
                    startActivity(CommonClass.intent.setClass(getActivity(), EvaluationSelectActivity.class));
                } else {
                    CommonClass.intent.setClass(mcontext, LogInActivity.class);
                    // fig 1 makes LogInActivity show its log-in-first toast and, on success,
                    // simply finish, so the user lands back on this screen.
                    CommonClass.intent.putExtra("fig", 1);
                    startActivity(CommonClass.intent);
                }
                break;
            case R.id.mainactivity_home_original_icon:
                Toast.makeText(getActivity(),"敬请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.mainactivity_home_teacher_icon:
                Toast.makeText(getActivity(),"敬请期待",Toast.LENGTH_SHORT).show();
                break;
            case R.id.mainactivity_home_privilege_icon:
                Toast.makeText(getActivity(),"敬请期待",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;

        }
    }

    /**
     * Replaces whatever fragment sits in the host activity's container and commits, then checks
     * the given radio button so the bottom bar matches the page shown.
     */
    private void replaceFragemnt(Fragment fragment,RadioButton radioButton) {
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.MainActivity_FrameLayout_fgl, fragment);
        transaction.commit();
        radioButton.setChecked(true);
    }



    /**
     * Gson target for the hot-job reply: a data array whose items carry a job title, the text
     * shown in the second view, and the AutoId passed to job details.
     */
    class gainData {
        public List<chidata> data = new ArrayList<>();

        public class chidata {
            public String qy_zwmc; //职位名称
            public String qy_zwnx;
            public String AutoId;
        }
    }
}
