/*
 * Loads a list of evaluation questions from the server, shows each as a list row with three radio
 * choices, and submits the chosen answers. initData fetches the questions on a background
 * executor, and its Handler parses them into topicBean. It then installs StartEvaluationAdapter,
 * whose constructor seeds hashMap with an empty answer per question, builds the numbered chip
 * panel and measures the sliding hint panel. Radio clicks write into hashMap and rebuild the
 * chips, and chip clicks scroll the list. The title OK button either posts the answer string
 * through toHttp or shows a dialog with the count of unanswered questions. isExpand, height and
 * arrowsheight are shared between layout measurement, the arrow rotation and the panel slide.
 */
package com.cyvoza.Evaluation;

import BeanData.EvaluationTopicBean;

import CommonTool.ActivityTaskManager;
import CommonTool.CommonClass;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.OwnView.FlowLayout;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：网络测评开始界面
 */
public class StartEvaluationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * hiht is the panel that slides and holds the chips; layout and moText are overwritten for
     * each chip in flwAddView, so afterwards they refer only to the last chip built.
     */
    private LinearLayout arrows, layout, progressbar, ok, hiht;
    private ProgressDialog progressDialog;
    private ImageView arrowsImg;
    private EvaluationTopicBean topicBean;
    private ListView show;
    private TextView moText;
    private FlowLayout performance;
    private FrameLayout UI;
    /**
     * Maps a question's number (list position + 1) to its answer: "" means unanswered, otherwise
     * "0", "1" or "2".
     */
    private HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
    /**
     * When true, the next showAnimation rotates the arrow 0→180 and slides hiht from 0 to height;
     * when false it runs the reverse. Each call flips it.
     */
    private Boolean isExpand = true;
    private long durationMillis = 350;
    /**
     * height is how far hiht slides: hiht's height minus the arrow strip's height, e.g. 400 − 60 =
     * 340 px. It stays 0 until measured, and while it is 0 showAnimation only rotates the arrow.
     * unanswered is filled by the OK-click loop and reset in showHiht.
     */
    private int height = 0,arrowsheight = 0,unanswered = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_evaluation);
        initViews();
        initData();
        setClick();
    }

    private void setClick() {
        ok.setOnClickListener(this);
        arrows.setOnClickListener(this);
    }

    private void initData() {
        // The Handler is created on the main thread during onCreate, so handleMessage runs there
        // and may touch the list and chip views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The reply is parsed only when ServerMessage.ServerHint returns true; the
                // progress bar is closed in either case.
                if (ServerMessage.ServerHint(msg, StartEvaluationActivity.this)) {
                    topicBean = CommonClass.gson.fromJson((String) msg.obj, EvaluationTopicBean.class);
                    show.setAdapter(new StartEvaluationAdapter(topicBean,StartEvaluationActivity.this));
                    // Must follow setAdapter, because the adapter constructor is what fills
                    // hashMap; before that hashMap is empty and no chips would be built.
                    flwAddView();
                    getWorH(hiht);
                }
                closeProgressbar();
            }
        };
        showProgressbar();
        // The request runs on the shared executor and its reply is delivered back through handler.
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.server.example:8091/hgzappserver.asmx/app_GetCPText", handler, true, null));
    }

    @Override
    public void initViews() {
        // This dialog covers only the submit request in toHttp; loading uses the inline progress
        // bar instead.
        progressDialog = new TimedelayDialog(StartEvaluationActivity.this, "提交中...").EstablishDialog();
        new CommonTitle(StartEvaluationActivity.this,"开始测评",View.VISIBLE);
        ok = (LinearLayout)findViewById(R.id.common_title_ok_lin);
        progressbar = (LinearLayout) findViewById(R.id.module_progressbar_lin);
        show = (ListView) findViewById(R.id.StartEvaluationActivity_show_list);
        arrows = (LinearLayout) findViewById(R.id.StartEvaluationActivity_arrows_lin);
        hiht = (LinearLayout)findViewById(R.id.StartEvaluationActivity_hiht_lin);
        arrowsImg = (ImageView) findViewById(R.id.StartEvaluationActivity_arrows_img);
        performance = (FlowLayout)findViewById(R.id.StartEvaluationActivity_performance_flw);
        UI = (FrameLayout)findViewById(R.id.StartEvaluationActivity_UI_frl);
        // A zero-length rotation with fill-after sets the arrow to 180 degrees at once.
        viewRotate(0,0,180);
    }

    private void showProgressbar() {
        show.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
    }

    private void closeProgressbar() {
        show.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_ok_lin:
                // Nothing to submit until the questions have loaded.
                if (hashMap.isEmpty()) break;
                StringBuffer stringBuffer = new StringBuffer();
                // Walks keys 1..size but writes the zero-based index i. Example: three answers 2,
                // 0, 1 under keys 1–3 give "0,2|1,0|2,1|".
                for (int i=0; i < hashMap.size();i++){
                    String answer = hashMap.get(i+1);
                    if(!answer.equals("")){
                        stringBuffer.append(i+","+answer+"|");
                    }else {
                        // unanswered is only reset in showHiht, so it starts at 0 for each press
                        // only because a failed press always reaches showHiht.
                        unanswered++;
                    }
                }
                if(unanswered == 0){
                    // With no unanswered questions and a non-empty map, at least one pair was
                    // appended, so there is a trailing '|' to delete: "0,2|1,0|2,1|" becomes
                    // "0,2|1,0|2,1".
                    stringBuffer.deleteCharAt(stringBuffer.length()-1);
                    toHttp(stringBuffer.toString());
                }else {
                    showHiht();
                }
                break;
            case R.id.StartEvaluationActivity_arrows_lin:
                showAnimation();
                break;
            // Chips show 1-based question numbers, so chip "5" selects list position 4.
            case R.id.module_evaluating_txt:
                String number = ((TextView)v).getText().toString();
                show.setSelection(Integer.valueOf(number)-1);
                show.deferNotifyDataSetChanged();
                break;
        }
    }

    /**
     * Adds a dialog into the UI frame that reports the unanswered count, then clears the counter
     * so the next submit counts afresh.
     */
    private void showHiht() {
        final LinearLayout view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.evaluating_hiht1_dialog, null);
        TextView text = (TextView) view.findViewById(R.id.common_dialog_title_txt);
        text.setText("您还有"+unanswered+"题没做，不能提交");
        unanswered = 0;
        Button ok = (Button) view.findViewById(R.id.common_dialog_ok_btn);
        TextView cancel = (TextView) view.findViewById(R.id.common_dialog_zwcancel_txt);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UI.removeView(view);
                // Forcing isExpand to false makes showAnimation run the height→0 slide and the
                // 180→0 rotation.
                isExpand = false;
                showAnimation();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UI.removeView(view);
            }
        });
        view.setGravity(Gravity.CENTER);
        UI.addView(view);
        // Forcing isExpand to true makes showAnimation run the 0→height slide and 0→180 rotation,
        // leaving isExpand false.
        isExpand = true;
        showAnimation();
    }
    /**
     * Shown after a successful submit. "Next" opens EvaluationResultActivity with the returned
     * AutoId under the "fig" extra, using the shared CommonClass.intent. "Back" finishes the
     * activity registered as "EvaluationSelectActivity" in ActivityTaskManager as well as this
     * one.
     */
    private void showHiht2(final String autoId){
        LinearLayout dialog = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.evaluating_hiht2_dialog, null);
        Button next = (Button)dialog.findViewById(R.id.common_dialog_next_btn);
        Button back = (Button)dialog.findViewById(R.id.common_dialog_back_btn);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonClass.intent.setClass(StartEvaluationActivity.this,EvaluationResultActivity.class);
                CommonClass.intent.putExtra("fig",autoId);
                startActivity(CommonClass.intent);
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTaskManager.getInstance().getActivity("EvaluationSelectActivity").finish();
                finish();
            }
        });
        UI.addView(dialog);
    }

    /**
     * Posts the user id and the answer string. The reply must be JSON with an "AutoId" field; if
     * it is missing or the reply is not JSON, a toast is shown instead of the result dialog.
     */
    private void toHttp(String result) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (ServerMessage.ServerHint(msg, StartEvaluationActivity.this)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject((String) msg.obj);
                        showHiht2(jsonObject.getString("AutoId"));
                    }catch (JSONException e){
                        e.printStackTrace();
                        NrToast.showToast(StartEvaluationActivity.this,"提交后，返回值出错",1000);
                    }
                }
                // Dismissed on every reply, refusals and replies without AutoId included.
                progressDialog.dismiss();
            }
        };
        List<NameValuePair> valuePairs = new ArrayList<>();
        valuePairs.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(this)));
        // result is the "index,answer|…" string built in onClick.
        valuePairs.add(new BasicNameValuePair("gr_cp_jg",result));
        progressDialog.show();
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.server.example:8091/hgzappserver.asmx/app_SaveZXCP", handler, false, StringProcess.getJsonObject(valuePairs)));
    }

    /**
     * Rebuilds every chip from scratch on each call, including after every radio click. Answered
     * questions get the filled background with white text; unanswered ones keep black text.
     */
    private void flwAddView(){
        performance.removeAllViews();
        for (int i=1; i < hashMap.size()+1;i++){
            layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_evaluating_select_result, null);
            moText = (TextView)layout.findViewById(R.id.module_evaluating_txt);
            moText.setTextColor(Color.parseColor("#000000"));
            moText.setText(String.valueOf(i));
            // Relies on every key from 1 to size being present, which the adapter constructor
            // ensures; it also means the loop bound hashMap.size() equals the question count.
            if(!hashMap.get(i).equals("")){
                moText.setBackgroundResource(R.mipmap.evaluation_brue);
                moText.setTextColor(Color.parseColor("#ffffff"));
            }
            moText.setOnClickListener(this);
            performance.addView(layout);
        }
    }

    /**
     * Click handler for one row's three radio buttons. Each button stores answer 0, 1 or 2 under
     * that row's question number, then redraws the chip panel.
     */
    private class mRadioBOnclik implements View.OnClickListener {
        private int position;
        private StartEvaluationAdapter.ViewHold viewHold;

        public mRadioBOnclik(int position, StartEvaluationAdapter.ViewHold viewHold) {
            this.position = position;
            this.viewHold = viewHold;
        }

        @Override
        public void onClick(View v) {
            RadioButton radioButton = (RadioButton) v;
            switch (v.getId()) {
                case R.id.module_evaluating_RadioButton1_rbt:
                    // Acts only when the click left this button checked; the other two buttons'
                    // icons are reset by hand because only drawables mark the choice in each row.
                    if (radioButton.isChecked()) {
                        System.out.println("你选择了" + topicBean.data.get(position).AutoId + "题,答案=0");
                        // The key is position + 1, the same numbering used by setresultData and
                        // flwAddView.
                        hashMap.put(position + 1, "0");
                        viewHold.result1.setButtonDrawable(R.mipmap.radiobutton_select);
                        viewHold.result2.setButtonDrawable(R.mipmap.radiobutton_default);
                        viewHold.result3.setButtonDrawable(R.mipmap.radiobutton_default);
                    }
                    break;
                case R.id.module_evaluating_RadioButton2_rbt:
                    if (radioButton.isChecked()) {
                        System.out.println("你选择了"+topicBean.data.get(position).AutoId+"题,答案=1");
                        hashMap.put(position + 1, "1");
                        viewHold.result2.setButtonDrawable(R.mipmap.radiobutton_select);
                        viewHold.result1.setButtonDrawable(R.mipmap.radiobutton_default);
                        viewHold.result3.setButtonDrawable(R.mipmap.radiobutton_default);
                    }
                    break;
                case R.id.module_evaluating_RadioButton3_rbt:
                    if (radioButton.isChecked()) {
                        System.out.println("你选择了" + topicBean.data.get(position).AutoId + "题,答案=2");
                        hashMap.put(position + 1, "2");
                        viewHold.result3.setButtonDrawable(R.mipmap.radiobutton_select);
                        viewHold.result1.setButtonDrawable(R.mipmap.radiobutton_default);
                        viewHold.result2.setButtonDrawable(R.mipmap.radiobutton_default);
                    }
                    break;
            }
            flwAddView();
        }
    }

    /**
     * Binds one question per row. The constructor writes "" for every question, so each new
     * adapter discards any earlier answers. getItem and getItemId are placeholders; rows are
     * addressed by position only.
     */
    class StartEvaluationAdapter extends BaseAdapter{
        private EvaluationTopicBean topicBean;
        private Context context;
        /**
         * Scratch holder for the row currently being bound; it is reassigned on every getView
         * call.
         */
        private ViewHold viewHold;

        public StartEvaluationAdapter(EvaluationTopicBean topicBean, Context context) {
            this.topicBean = topicBean;
            this.context = context;

            for(int i=0; i<topicBean.data.size();i++){
                hashMap.put(i + 1,"");
            }
        }

        @Override
        public int getCount() {
            return topicBean.data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * All three icons are reset before the stored answer is marked, because a recycled row may
         * still show another question's selection.
         */
        private void setresultData(int node,ViewHold viewHold){
            String result = hashMap.get(node+1);
            viewHold.result1.setButtonDrawable(R.mipmap.radiobutton_default);
            viewHold.result2.setButtonDrawable(R.mipmap.radiobutton_default);
            viewHold.result3.setButtonDrawable(R.mipmap.radiobutton_default);
            if(!result.equals("")){
                    if(result.equals("0")){
                        viewHold.result1.setButtonDrawable(R.mipmap.radiobutton_select);
                    }if(result.equals("1")){
                        viewHold.result2.setButtonDrawable(R.mipmap.radiobutton_select);
                    }if(result.equals("2")){
                        viewHold.result3.setButtonDrawable(R.mipmap.radiobutton_select);
                    }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view and holder are inflated only when convertView is null,
            // otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = LayoutInflater.from(context).inflate(R.layout.module_online_evaluating_topic, null);
                viewHold.title = (TextView) convertView.findViewById(R.id.module_evaluating_title_txt);
                viewHold.result = (RadioGroup) convertView.findViewById(R.id.module_evaluating_result_rdg);
                viewHold.result1 = (RadioButton) convertView.findViewById(R.id.module_evaluating_RadioButton1_rbt);
                viewHold.result2 = (RadioButton) convertView.findViewById(R.id.module_evaluating_RadioButton2_rbt);
                viewHold.result3 = (RadioButton) convertView.findViewById(R.id.module_evaluating_RadioButton3_rbt);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            viewHold.title.setText((position + 1) +"、"+ topicBean.data.get(position).jzxqcptm);
            setresultData(position,viewHold);
            // New listeners are attached on every bind so that a recycled row writes to its
            // current position, not the one it showed before.
            viewHold.result1.setOnClickListener(new mRadioBOnclik(position, viewHold));
            viewHold.result2.setOnClickListener(new mRadioBOnclik(position, viewHold));
            viewHold.result3.setOnClickListener(new mRadioBOnclik(position, viewHold));
            return convertView;
        }

        public class ViewHold {
            public TextView title;
            public RadioGroup result;
            public RadioButton result1, result2, result3;
        }
    }

    /**
     * The arrow listener stays registered and updates arrowsheight on every layout pass. The hint
     * listener removes itself after its first call, so if arrowsheight is still 0 at that moment,
     * height stays 0 and the panel never slides.
     */
    private void getWorH(final View hintView){
        ViewTreeObserver observer = arrows.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                arrowsheight = arrows.getHeight();
            }
        });
        ViewTreeObserver vto = hintView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                hintView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if(arrowsheight != 0 ){
                    height = hintView.getHeight() - arrowsheight;
                    // A zero-duration move shifts hiht down by height at once, leaving only the
                    // arrow strip's height of it in its original place.
                    displacement(hiht,0,0,height);
                }
            }
        });
    }

    private void showAnimation() {
        // Clearing the current rotation first lets the new one start from its own fromDegrees.
        arrowsImg.clearAnimation();
        if (isExpand) {
            isExpand = !isExpand;
            viewRotate(durationMillis, 0, 180);
            if (height != 0) {
                displacement(hiht, durationMillis, 0, height);
            }
        } else {
            viewRotate(durationMillis, 180, 0);
            isExpand = !isExpand;
            if (height != 0) {
                displacement(hiht, durationMillis, height, 0);
            }
        }
    }

    private void viewRotate(long durationMillis,int fromDegrees,int toDegrees) {
        // The pivot is the image's centre, 0.5 of its own width and height; fillAfter keeps the
        // final angle once the animation ends.
        RotateAnimation rotate = new RotateAnimation(fromDegrees,toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMillis);
        rotate.setFillAfter(true);
        arrowsImg.startAnimation(rotate);
    }

    private void displacement(View view, long durationMillis, int fromY, int toY) {
        // translationX is pinned at 0. fromY and toY drive translationY.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("translationX", 0.0f, 0.0f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", fromY, toY);
        // ObjectAnimator changes the view's translation properties, so the view keeps its layout
        // slot while being drawn and touched at the offset position.
        ObjectAnimator object = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        object.setDuration(durationMillis);
        object.start();
    }
}
