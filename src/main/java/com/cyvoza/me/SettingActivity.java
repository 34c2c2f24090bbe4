/*
 * Settings hub: rows open sub-screens, show and clear an image cache folder, check for app updates
 * and log out. The update check runs in order: InspectUpdate fetches version JSON on a background
 * executor, its handler stores the first record in fields, judgeVersions compares the code with
 * the installed one, showUpdateDailog offers a download, and download saves the APK to external
 * storage while feeding a progress dialog, then launches the installer and ends the process. One
 * CommonDialog serves both clear-cache and logout; each click sets its title, message and listener
 * anew. initViews must run before initData because initData writes to the Cache label.
 */
package com.cyvoza.me;

import BeanData.UpdateVersionsBean;

import CommonTool.CommonClass;
import CommonTool.CommonDialog;
import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.wj.HttpTools.HttpTools;
import com.example.wj.MCommClass.DataCleanManager;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.example.wj.ThreadTool.MThreadTool;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.LogInActivity;
import com.cyvoza.haogongzuo.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class SettingActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout IdOrSafety, NewMessage, GetJobPrivacy,
            PersonPrivacy, GoodIdea, update, ClearCache, AboutWe;
    private TextView QuitLogin;
    /**
     * Directory measured in initData and emptied in cleanCache; both use this same value.
     */
    private File cacheDir;
    private TextView Cache;
    /**
     * Size text from the last measurement, shown on the label and quoted in the clear-cache
     * prompt.
     */
    private String CacheSize;
    /**
     * Single confirm dialog shared by logout and clear-cache; whichever listener was set last
     * handles the buttons.
     */
    private CommonDialog dialog;
    private String mVersionName;// 定义一个字符串变量储存版本名
    private String mVersionCode;// 定义一个字符串变量储存版本号
    private String mDownloadUrl;// 定义一个字符串变量储存下载链接
    private String mDesc;// 定义一个字符串变量储存更新内容
    /**
     * Download progress dialog, created anew by ShowProgressDialog and updated by the download
     * callbacks.
     */
    private ProgressDialog dialogask;
    /**
     * APK path set in download and read in onSuccess to build the installer URI.
     */
    private String target;
    /**
     * "Checking for update" dialog built once in initViews and reused by every InspectUpdate call.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        initData();
        setClick();
    }

    private void initData() {
        // Universal Image Loader's helper resolves the directory for the relative path
        // "JobApp/Cache".
        cacheDir = StorageUtils.getOwnCacheDirectory(this,
                "JobApp/Cache");
        // Any error while measuring is only logged, and the label keeps its previous text.
        try {
            CacheSize = DataCleanManager.getCacheSize(cacheDir);
            Cache.setText(CacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClick() {
        IdOrSafety.setOnClickListener(this);
        NewMessage.setOnClickListener(this);
        GetJobPrivacy.setOnClickListener(this);
        PersonPrivacy.setOnClickListener(this);
        GoodIdea.setOnClickListener(this);
        update.setOnClickListener(this);
        ClearCache.setOnClickListener(this);
        AboutWe.setOnClickListener(this);
        QuitLogin.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        progressDialog = new TimedelayDialog(this, "正在检查更新...").EstablishDialog();
        dialog = new CommonDialog(this, R.style.mDialog, R.layout.common_dialog);
        new CommonTitle(this, "设置", View.INVISIBLE);
        IdOrSafety = (LinearLayout) findViewById(R.id.SettingActivity_IdOrSafety_lin);
        NewMessage = (LinearLayout) findViewById(R.id.SettingActivity_NewMessage_lin);
        GetJobPrivacy = (LinearLayout) findViewById(R.id.SettingActivity_GetJobPrivacy_lin);
        PersonPrivacy = (LinearLayout) findViewById(R.id.SettingActivity_PersonPrivacy_lin);
        GoodIdea = (LinearLayout) findViewById(R.id.SettingActivity_GoodIdea_lin);
        update = (LinearLayout) findViewById(R.id.SettingActivity_update_lin);
        ClearCache = (LinearLayout) findViewById(R.id.SettingActivity_ClearCache_lin);
        AboutWe = (LinearLayout) findViewById(R.id.SettingActivity_AboutWe_lin);
        QuitLogin = (TextView) findViewById(R.id.SettingActivity_QuitLogin_lin);
        Cache = (TextView) findViewById(R.id.SettingActivity_ClearCache_txt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SettingActivity_IdOrSafety_lin:
                startActivity(new Intent(this, IdOrSafetyActivity.class));
                break;
            case R.id.SettingActivity_NewMessage_lin:
                startActivity(new Intent(this, NewMessageActivity.class));
                break;
            case R.id.SettingActivity_GetJobPrivacy_lin:
                startActivity(new Intent(this, GetJobSettingActivity.class));
                break;
            case R.id.SettingActivity_PersonPrivacy_lin:
                startActivity(new Intent(this,
                        PersonPrivacySettingActivity.class));
                break;
            case R.id.SettingActivity_GoodIdea_lin:
                startActivity(new Intent(this, GoodIdeaActivity.class));
                break;
            case R.id.SettingActivity_update_lin:
                // 检测更新
                InspectUpdate();
                break;
            case R.id.SettingActivity_ClearCache_lin:
                // 清除缓存
                cleanCache();
                break;
            case R.id.SettingActivity_AboutWe_lin:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.SettingActivity_QuitLogin_lin:
                // 退出登录
                dialog.show();
                dialog.setTitle("提示");
                dialog.setMessage("确定要退出吗？");
                // OK logs out by writing 0 under "user_id", opens LogInActivity with fig=3 and
                // finishes; Cancel only dismisses.
                dialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onOKClick() {
                        // 清除用户缓存信息
                        shareprifaceUtil.getSharePrifaceUtil(SettingActivity.this).
                                setCache("user_id", 0L);
                        NrToast.showToast(SettingActivity.this, "已退出", 2000);
                        CommonClass.intent.setClass(SettingActivity.this,
                                LogInActivity.class);
                        CommonClass.intent.putExtra("fig", 3);
                        startActivity(CommonClass.intent);
                        //结束该页面
                        SettingActivity.this.finish();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * The prompt quotes CacheSize from the last measurement; on OK the directory is cleaned by
     * path string and initData re-measures and updates the label.
     */
    private void cleanCache() {
        dialog.show();
        dialog.setTitle("提示");
        dialog.setMessage("确定要清理" + CacheSize + "缓存？");
        dialog.setOnDialogClickListener(new CommonDialog.OnDialogClickListener() {
            @Override
            public void onOKClick() {
                DataCleanManager.cleanCustomCache(String.valueOf(cacheDir));
                initData();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检测更新
     */
    private void InspectUpdate() {
        // Created on the main thread, so the delayed message is handled there and may show toasts
        // and dialogs.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // ServerMessage.ServerHint decides whether the reply is usable; otherwise a
                // network error toast is shown.
                if (ServerMessage.ServerHint(msg, SettingActivity.this)) {
                    UpdateVersionsBean bean = CommonClass.gson.fromJson(
                            ((String) msg.obj), UpdateVersionsBean.class);
                    // Only the first record is read; name and description stay in fields for
                    // showUpdateDailog's title and message.
                    mVersionName = bean.data.get(0).vername;
                    mVersionCode = bean.data.get(0).vercode;
                    mDesc = bean.data.get(0).versionupdate;
                    mDownloadUrl = bean.data.get(0).downpath;
                    // 判断版本号
                    judgeVersions(mVersionCode, mDownloadUrl);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "网络连接异常", Toast.LENGTH_SHORT).show();
                }
                // Dismissed on both the success and failure paths.
                progressDialog.dismiss();
            }
        };
        progressDialog.show();
        MThreadTool.allTaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // Blocking GET, so it runs on the worker thread, never on the main thread.
                String mdata = HttpTools.HttpgetString(
                        "http://www.jobapp.example:8091/hgzappserver.asmx/app_get_appversion");
                Message msg = Message.obtain();
                msg.obj = mdata;
                // The 1200 ms delay keeps the checking dialog up at least that long after the
                // reply arrives.
                handler.sendMessageDelayed(msg, 1200);
            }
        });
    }

    /**
     * 判断版本号
     */
    private void judgeVersions(String mVersionCode, String mDownloadUrl) {
        // Only equality counts: any different code triggers the dialog. Example: server "12",
        // installed 11, dialog shown; server "11", installed 11, "no update" toast.
        if (Integer.parseInt(mVersionCode) == JudgeLogin.getVersionCode
                (getApplicationContext())) {
            NrToast.showToast(this, "暂无更新", 1000);
        } else {
            showUpdateDailog(mDownloadUrl);
        }
    }

    /**
     * 有更新时 显示提示框
     */
    protected void showUpdateDailog(final String mDownloadUrl) {
        // Not cancelable, so the user must pick a button; title and message come from fields the
        // update handler filled first.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("最新版本:" + mVersionName);
        builder.setMessage(mDesc);
        builder.setCancelable(false);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 显示进度条正在下载
                ShowProgressDialog();
                builder.create();
                // Download starts right after the progress dialog is shown, so callbacks can
                // update it.
                download(mDownloadUrl);
            }
        });
        // The button does nothing beyond the default dismissal of the dialog.
        builder.setNegativeButton("以后再说",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    /**
     * A new non-cancelable horizontal bar each time; it stays until download success ends the
     * process or failure dismisses it.
     */
    private void ShowProgressDialog() {
        dialogask = new ProgressDialog(this);
        dialogask.setTitle("为您下载新版本");
        dialogask.setMessage("正在下载....");
        dialogask.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialogask.setCancelable(false);
        dialogask.show();
    }

    /**
     * Downloads only when external storage is mounted; otherwise a toast and no dialog change.
     */
    protected void download(String mDownloadUrl) {
        // 设置apk的下载路径
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 存放路径
            target = Environment.getExternalStorageDirectory()
                    + "/JobApp/update.apk";
            HttpUtils http = new HttpUtils();
            System.out.println("---" + mDownloadUrl);
            // xUtils HttpUtils writes the file to target and reports progress, success and failure
            // through the callback.
            http.download(mDownloadUrl, target,
                    new RequestCallBack<File>() {
                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            System.out.println("下载进度:" + current + "/"
                                    + total);
                            // Sizes are cast to int each callback. Example: total 5,000,000,
                            // current 1,250,000 fills a quarter of the bar.
                            dialogask.setMax((int) total);
                            dialogask.setProgress((int) current);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> arg0) {
                            System.out.println("下载成功");
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setDataAndType(Uri.parse("file://"
                                            + target.toString()),
                                    "application/vnd.android.package-archive");
                            startActivityForResult(i, 0);
                            // Ends this app's process right after the installer intent is sent.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                        @Override
                        public void onFailure(HttpException arg0,
                                              String arg1) {
                            Toast.makeText(getApplicationContext(),
                                    "下载失败!", Toast.LENGTH_SHORT).show();
                            // On failure, the progress dialog is closed and the user stays on
                            // settings.
                            dialogask.dismiss();
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), "没有找到sdcard!",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
