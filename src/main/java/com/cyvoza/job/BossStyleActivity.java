/*
 * Lets the user pick any of twelve work-style checkboxes, each tagged with its position 1 to 12,
 * and then either saves the choice to the server or hands it back to a search screen. When the
 * intent carries a "fig" JSON extra, the boxes are pre-checked from the parsed person's code list,
 * and submit posts the selection. Otherwise they are pre-checked from the shared search request's
 * dash-separated field, and submit writes that field back and returns the checked labels. Four
 * extra hint checkboxes expand or collapse an HTML description inside their own layout group.
 */
package com.cyvoza.job;

import BeanData.PersonInfoBean;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import Resource.AResource;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.MemoryReadWrite.MemoryReadWrite;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BossStyleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the twelve style boxes in display order; a box's index plus one is its tag and its
     * code.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Built by GetStrBuff with one entry per box, the tag if checked or 0 if not, joined by
     * dashes.
     */
    private StringBuffer resultBuffer = new StringBuffer();

    /**
     * Checked box labels joined by "、" for the search caller; it is only appended to and trimmed,
     * never cleared.
     */
    private StringBuffer nameBuffer = new StringBuffer();
    private ProgressDialog progressDialog;
    private LinearLayout submit;

    private LinearLayout hintGroup, hint2Group, hint3Group, hint4Group;
    private CheckBox hintStart, hintStart2, hintStart3, hintStart4;
    private CheckBox ckb1, ckb2, ckb3, ckb4, ckb5, ckb6, ckb7, ckb8, ckb9, ckb10, ckb11, ckb12;

    private LinearLayout moduleView;
    private WebView mWebView;
    private String htmlStr;

    private PersonInfoBean personInfoBean;
    /**
     * Codes parsed from the person's mxss list, used only to pre-check boxes.
     */
    private List<Integer> ints = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boss_style);
        // Order matters: SetTag needs the list filled by initViews, and initData matches saved
        // codes against those tags, so it must run after both.
        initViews();
        SetTag(checkBoxes);
        initData();
        setClick();
    }


    private void initData() {
        // A "fig" extra selects profile mode; without it the screen reads and writes the shared
        // AResource.requestSearch instead.
        if (GetIntent() != null) {

            personInfoBean = CommonClass.gson.fromJson(GetIntent(), PersonInfoBean.class);
            SetView();
        } else {
            if (AResource.requestSearch != null) {
                String gzfg = AResource.requestSearch.zpxx_ss_gzfg;
                if (CommonClass.limitEditIn.isNULL(gzfg)) {
                    // The stored value has the twelve dash-separated entries built by GetStrBuff,
                    // and a 0 entry matches no tag. For example, "0-2-0-0-5-0-0-0-0-0-0-0" checks
                    // only the second and fifth boxes.
                    String[] strings = gzfg.split("\\-");
                    for (int i = 0; i < strings.length; i++) {
                        for (int t = 0; t < checkBoxes.size(); t++) {
                            // getTag returns the Integer boxed from setTag(i + 1), and == compares
                            // references. Both sides come from the Integer cache for values -128
                            // to 127, which covers tags 1 to 12.
                            if (checkBoxes.get(t).getTag() == Integer.valueOf(strings[i])) {
                                checkBoxes.get(t).setChecked(true);
                            }
                        }
                    }

                }
            }
        }
    }

    private void SetView() {
        for (int i = 0; i < personInfoBean.mxss.size(); i++) {
            // Integer.valueOf throws NumberFormatException if a CodeValue is not a whole number.
            ints.add(Integer.valueOf(personInfoBean.mxss.get(i).CodeValue));
        }

        for (int i = 0; i < ints.size(); i++) {
            for (int t = 0; t < checkBoxes.size(); t++) {
                if (checkBoxes.get(t).getTag() == ints.get(i)) {
                    checkBoxes.get(t).setChecked(true);
                }
            }
        }
    }

    /**
     * Returns null when the activity was started without the "fig" extra; callers re-check it to
     * choose the mode.
     */
    private String GetIntent() {
        return getIntent().getStringExtra("fig");
    }

    private void GetStrBuff() {
        // A retry after a failed save starts again from an empty string.
        resultBuffer.setLength(0);
        // Every box contributes an entry, so the result always has twelve, keeping each code at a
        // fixed position.
        for (int i = 0; i < checkBoxes.size(); i++) {
            Getdata(checkBoxes.get(i));
        }

        // Drops the leading dash left by the first append, so "-0-2-0..." becomes "0-2-0...".
        if (CommonClass.limitEditIn.isNULL(resultBuffer.toString())) {
            resultBuffer.deleteCharAt(0);
        }
    }

    private void Getdata(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            // The tag is the box's 1-based position, so a checked third box appends "-3".
            resultBuffer.append("-" + checkBox.getTag());
        } else {
            resultBuffer.append("-0");
        }
    }

    private void setClick() {
        hintStart.setOnClickListener(this);
        hintStart2.setOnClickListener(this);
        hintStart3.setOnClickListener(this);
        hintStart4.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // One dialog instance serves every save; toHttp shows it and its handler dismisses it.
        progressDialog = new TimedelayDialog(this, "保存中...").EstablishDialog();
        new CommonTitle(this, "工作风格", View.VISIBLE);
        submit = (LinearLayout) findViewById(R.id.common_title_ok_lin);

        hintStart = (CheckBox) findViewById(R.id.BossStyleActivity_hint_start_ckb);
        hintStart2 = (CheckBox) findViewById(R.id.BossStyleActivity_hint_start2_ckb);
        hintStart3 = (CheckBox) findViewById(R.id.BossStyleActivity_hint_start3_ckb);
        hintStart4 = (CheckBox) findViewById(R.id.BossStyleActivity_hint_start4_ckb);

        hintGroup = (LinearLayout) findViewById(R.id.BossStyleActivity_hint_lin);
        hint2Group = (LinearLayout) findViewById(R.id.BossStyleActivity_hint2_lin);
        hint3Group = (LinearLayout) findViewById(R.id.BossStyleActivity_hint3_lin);
        hint4Group = (LinearLayout) findViewById(R.id.BossStyleActivity_hint4_lin);

        ckb1 = (CheckBox) findViewById(R.id.BossStyle_1_ckb);
        ckb2 = (CheckBox) findViewById(R.id.BossStyle_2_ckb);
        ckb3 = (CheckBox) findViewById(R.id.BossStyle_3_ckb);
        ckb4 = (CheckBox) findViewById(R.id.BossStyle_4_ckb);
        ckb5 = (CheckBox) findViewById(R.id.BossStyle_5_ckb);
        ckb6 = (CheckBox) findViewById(R.id.BossStyle_6_ckb);
        ckb7 = (CheckBox) findViewById(R.id.BossStyle_7_ckb);
        ckb8 = (CheckBox) findViewById(R.id.BossStyle_8_ckb);
        ckb9 = (CheckBox) findViewById(R.id.BossStyle_9_ckb);
        ckb10 = (CheckBox) findViewById(R.id.BossStyle_10_ckb);
        ckb11 = (CheckBox) findViewById(R.id.BossStyle_11_ckb);
        ckb12 = (CheckBox) findViewById(R.id.BossStyle_12_ckb);

        // List order defines the tags that SetTag assigns, so reordering these lines changes which
        // codes are sent and read.
        checkBoxes.add(ckb1);
        checkBoxes.add(ckb2);
        checkBoxes.add(ckb3);
        checkBoxes.add(ckb4);
        checkBoxes.add(ckb5);
        checkBoxes.add(ckb6);
        checkBoxes.add(ckb7);
        checkBoxes.add(ckb8);
        checkBoxes.add(ckb9);
        checkBoxes.add(ckb10);
        checkBoxes.add(ckb11);
        checkBoxes.add(ckb12);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BossStyleActivity_hint_start_ckb:

                disposeShow(hintStart, "boss_style_1", hintGroup);
                break;
            case R.id.BossStyleActivity_hint_start2_ckb:
                disposeShow(hintStart2, "boss_style_2", hint2Group);
                break;
            case R.id.BossStyleActivity_hint_start3_ckb:
                disposeShow(hintStart3, "boss_style_3", hint3Group);
                break;
            case R.id.BossStyleActivity_hint_start4_ckb:
                disposeShow(hintStart4, "boss_style_4", hint4Group);
                break;
            // The title-bar confirm button submits; both branches first rebuild resultBuffer from
            // the current checks.
            case R.id.common_title_ok_lin:
                if (GetIntent() != null) {
                    GetStrBuff();
                    toHttp();
                } else {
                    GetStrBuff();
                    // Search mode stores the code string in the shared request, returns the
                    // readable labels under "BossStyle", and closes.
                    AResource.requestSearch.zpxx_ss_gzfg = resultBuffer.toString();

                    GetName();
                    CommonClass.intent.putExtra("BossStyle", nameBuffer.toString());
                    setResult(0, CommonClass.intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    private void toHttp() {

        // Created on the UI thread, so handleMessage runs there once the background request
        // reports back.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressDialog.dismiss();
                // The dialog closes on any reply, but the screen closes and shows the toast only
                // when ServerHint returns true; otherwise the user stays on the page.
                if (ServerMessage.ServerHint(msg, BossStyleActivity.this)) {
                    setResult(0, CommonClass.intent);
                    NrToast.showToast(BossStyleActivity.this, "保存成功", 1000);
                    finish();
                }
            }
        };

        List<NameValuePair> valuePairs = new ArrayList<>();
        // Sends the logged-in user's id together with the twelve-entry code string.
        valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(this)));
        valuePairs.add(new BasicNameValuePair("gr_zmyxyjsj", resultBuffer.toString()));
        progressDialog.show();
        // The POST runs on the shared executor, and the handler above receives its outcome.
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.jobapp.example:8091/hgzappserver.asmx/app_SaveZMYXYJDSS",
                handler, false, StringProcess.getJsonObject(valuePairs)));
    }

    private void GetName() {
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                // Prefixing each label with "、" and then dropping the first character gives "A、B"
                // for two checked boxes labelled A and B.
                nameBuffer.append("、" + checkBoxes.get(i).getText());
            }
        }
        if (CommonClass.limitEditIn.isNULL(nameBuffer.toString())) {
            nameBuffer.deleteCharAt(0);
        }
    }


    private void disposeShow(CheckBox hintStart, String htmlStr, LinearLayout Group) {
        // The hint box's new checked state decides the action. Checked shows the description and
        // relabels the box to collapse; unchecked relabels it to expand and removes the
        // description.
        if (hintStart.isChecked()) {
            showWebView(htmlStr, Group);
            hintStart.setText("收起详细描述");
        } else {
            hintStart.setText("展开详细描述");
            closeWebView(Group);
        }
    }


    private void closeWebView(LinearLayout hint) {
        // Removes whatever view is first in the group.
        hint.removeView(hint.getChildAt(0));
        hint.setGravity(Gravity.FILL_VERTICAL);
    }

    private void showWebView(String html, LinearLayout Group) {
        // A new web view is inflated on each expand, and these fields keep only the most recent
        // one.
        moduleView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_webview, null);
        mWebView = (WebView) moduleView.findViewById(R.id.Module_webview_wbv);
        // The named resource text is loaded as HTML with no base URL.
        htmlStr = MemoryReadWrite.GetResource(this, html);
        mWebView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);

        Group.addView(moduleView);
        Group.setGravity(Gravity.FILL_VERTICAL);

    }


    private void SetTag(List<CheckBox> checkBoxes) {
        for (int i = 0; i < checkBoxes.size(); i++) {
            // Tags start at 1, which leaves 0 free to mean "not chosen" in the code string.
            checkBoxes.get(i).setTag(i + 1);
        }
    }
}
