/*
 * Shows the signed-in user's list of entries from the server, opens a details screen for a tapped
 * row, and lets the user select rows and delete them. initData fetches the list on a worker
 * executor, and its main-thread Handler rebuilds the adapter. The edit button flips a shared flag
 * and adds or removes a select-all bar. Row selections live in isSelect and hashMap, which both
 * the adapter and onClick change. A successful delete calls initData again, so both are rebuilt
 * from the fresh list.
 */
package com.cyvoza.job;

import BaseAdapter.LookMeOrAttenAdapter;

import BeanData.FirmInfo;

import CommonTool.CommonClass;
import CommonTool.CommonDialog;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WhoLookMeActivity extends BaseActivity implements View.OnClickListener {
    private ListView WhoLookMe;
    /**
     * One-element array, so edit mode can be flipped in place through isVisible[0] while the same
     * array object is handed to each new adapter.
     */
    private Boolean[] isVisible = {false};
    /**
     * Per-row selection flags. It is null until the first successful load, when Initarry sizes it
     * to the row count.
     */
    private Boolean[] isSelect;
    private LinearLayout progressbar;
    private LinearLayout compileLin;
    private TextView compile;
    private FirmInfo firmInfo;
    private LinearLayout UI;
    private LookMeOrAttenAdapter lookMeOrAttenAdapter;
    private LinearLayout allSelect;
    private CheckBox allckboxTo;
    private TextView delete;
    private CommonDialog dialog;

    /**
     * Maps a row index to that row's AutoId on the select-all path. Deselecting writes "" for each
     * index instead of removing the key. It is cleared on each successful reload so that old
     * indexes don't point at new rows.
     */
    private HashMap<Integer, String> hashMap=new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_who_look_me);
        // Views must be bound before initData, because its handler and the progress calls use
        // them.
        initViews();
        initData();
        setClick();
    }

    /*控制点击事件*/
    private void setClick() {
        WhoLookMe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the shared CommonClass.intent, so the target class and extra are set
                // again on each tap. position indexes firmInfo.data directly, in the same order
                // the adapter was built from.
                CommonClass.intent.setClass(WhoLookMeActivity.this, FirmDetailsActivity.class);
                CommonClass.intent.putExtra("qy_userid",firmInfo.data.get(position).qy_userid);
                startActivity(CommonClass.intent);
            }
        });
        compileLin.setOnClickListener(this);
        allckboxTo.setOnClickListener(this);
        delete.setOnClickListener(this);
    }

    private void initData() {
        // Created on the main thread, so replies posted by the worker are handled there and can
        // touch views.
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(ServerMessage.ServerHint(msg, WhoLookMeActivity.this)){
                    firmInfo= CommonClass.gson.fromJson((String)msg.obj,FirmInfo.class);
                    hashMap.clear();//重新加载后清掉旧的选择
                    // Resizes the flags to the new row count so that select-all and the adapter
                    // index the same range. For example, 3 rows give {false, false, false}.
                    Initarry(firmInfo.data.size());
                    compileLin.setVisibility(View.VISIBLE);
                    lookMeOrAttenAdapter=new LookMeOrAttenAdapter(WhoLookMeActivity.this,
                            firmInfo,"查看日期",isVisible,isSelect,hashMap);
                    WhoLookMe.setAdapter(lookMeOrAttenAdapter);
                }else{
                    compileLin.setVisibility(View.INVISIBLE);
                    // A failed reply replaces the old data with a fresh FirmInfo, hides the edit
                    // button and drops the select-all bar, so no edit actions stay on screen.
                    firmInfo=new FirmInfo();
                    lookMeOrAttenAdapter=new LookMeOrAttenAdapter(WhoLookMeActivity.this,
                            firmInfo,"关注时间",isVisible,isSelect,hashMap);
                    WhoLookMe.setAdapter(lookMeOrAttenAdapter);
                    if(allSelect!=null){
                        UI.removeView(allSelect);
                    }
                }
                // Runs on both branches, so the list is shown again after any reply.
                closeProgressbar();
            }
        };
        List<NameValuePair> valuePairList=new ArrayList<>();
        valuePairList.add(new BasicNameValuePair("gr_userid", JudgeLogin.getUserId(this)));
        valuePairList.add(new BasicNameValuePair("page","1"));
        // Makes a single request for page 1 with up to 200 rows; nothing here asks for later
        // pages.
        valuePairList.add(new BasicNameValuePair("page_size","200"));
        // Hides the list until the handler calls closeProgressbar.
        showProgressbar();
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.company.example:8091/hgzappserver.asmx/app_GetSKGWInfo"
                ,handler,false, StringProcess.getJsonObject(valuePairList)));
    }

    /*数据初始化*/
    private void Initarry(int length) {
        // new Boolean[] holds nulls, so each slot is set to false explicitly.
        isSelect=new Boolean[length];
        for (int i=0;i<isSelect.length;i++){
            isSelect[i]=false;
        }
    }

    @Override
    public void initViews() {
        new CommonTitle(this,"谁看过我", View.INVISIBLE);
        UI= (LinearLayout) findViewById(R.id.WhoLookMeActivity_UI_lin);

        WhoLookMe= (ListView) findViewById(R.id.WhoLookMeActivity_WhoLookMe_lsv);
        progressbar= (LinearLayout) findViewById(R.id.module_progressbar_lin);
        compileLin= (LinearLayout) findViewById(R.id.common_title_ok_lin);
        compile= (TextView) findViewById(R.id.common_title_ok_name_txt);
        compile.setText("编辑");

        allSelect= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_allselect_item, null);
        allckboxTo= (CheckBox) allSelect.findViewById(R.id.module_CheckBox_ckb);
        delete= (TextView) allSelect.findViewById(R.id.module_delete_txt);
    }

    /*显示加载*/
    private void showProgressbar() {
        WhoLookMe.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
    }

    /*关闭加载*/
    private void closeProgressbar() {
        WhoLookMe.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_ok_lin:
                // Toggles edit mode and refreshes the adapter so rows redraw for the new mode. The
                // select-all bar is added or removed to match, so it stays attached only while
                // editing.
                isVisible[0] = !isVisible[0];
                lookMeOrAttenAdapter.notifyDataSetChanged();
                if(isVisible[0]){
                    compile.setText("取消");
                    UI.addView(allSelect);
                }else{
                    compile.setText("编辑");
                    UI.removeView(allSelect);
                }
                break;
            case R.id.module_delete_txt:
                // The adapter's collected selection goes to the confirm dialog only when isNULL
                // accepts it; otherwise a toast says nothing is chosen.
                if(CommonClass.limitEditIn.isNULL(lookMeOrAttenAdapter.returnREesult())){
                    showMDialog(lookMeOrAttenAdapter.returnREesult());
                }else{
                    NrToast.showToast(this,"你没有选择任何公司",1000);
                }
                break;
            case R.id.module_CheckBox_ckb:
                // Checking select-all marks every row and records its AutoId under its index.
                // Unchecking clears both. One refresh then redraws all rows.
                if(allckboxTo.isChecked()){
                    for (int i=0;i<isSelect.length;i++){
                        isSelect[i]=true;
                        hashMap.put(i,firmInfo.data.get(i).AutoId);
                    }
                }else{
                    for (int i=0;i<isSelect.length;i++){
                        isSelect[i]=false;
                        hashMap.put(i,"");
                    }
                }
                lookMeOrAttenAdapter.notifyDataSetChanged();
                break;
        }
    }

    /*显示删除提示框*/
    private void showMDialog(final String string) {
        dialog=new CommonDialog(this,R.style.mDialog,R.layout.common_dialog);
        dialog.show();
        dialog.setTitle("提示");
        dialog.setMessage("确认要删除已选公司?");
        dialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onOKClick() {
                // Deletion runs only after OK; Cancel leaves the selection as it is.
                toHttp(string);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /*删除一条或者多条记录*/
    private void toHttp(String AutoId) {
        Handler handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // After a successful delete, initData reloads the list, which clears hashMap and
                // resets isSelect for the new rows.
                if(ServerMessage.ServerHint(msg, WhoLookMeActivity.this)){
                    NrToast.showToast(WhoLookMeActivity.this,"删除成功",1000);
                    initData();
                }
            }
        };
        List<NameValuePair> valuePairs=new ArrayList<>();
        // The adapter's result string is sent unchanged as the single AutoId parameter.
        valuePairs.add(new BasicNameValuePair("AutoId",AutoId));
        MThreadTool.allTaskExecutor.execute(new AbRunnable("http://www.company.example:8091/hgzappserver.asmx/app_cancelskgw_more",
                handler,false, StringProcess.getJsonObject(valuePairs)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the list reloads each time the screen returns to the
        // foreground, for example after the details screen.
        initData();
    }
}
