/*
 * Registers a user from a phone number, a password typed twice and an optional invite code.
 * Pressing commit copies the fields through getData, then toHttp checks them in a fixed order and
 * only then posts them on a background thread. The response handler runs on the main thread. On
 * success it caches the user id, phone and profile fields, opens MainActivity and closes this
 * screen. The other buttons close the screen, show the terms dialog or switch to the login screen.
 */
package com.cyvoza.haogongzuo;

import CommonTool.CommonClass;
import CommonTool.JudgeLogin;
import CommonTool.ServerMessage;
import CommonTool.TimedelayDialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.wj.HttpTools.AbRunnable;
import com.example.wj.MCommClass.NrToast;
import com.example.wj.SharePrifaceUtil.shareprifaceUtil;
import com.example.wj.StringProcess.StringProcess;
import com.example.wj.ThreadTool.MThreadTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//注册页
public class SignInActivity extends BaseActivity implements View.OnClickListener{

	private ImageView finish;
	private EditText phone;
    private EditText pswrod;
    private EditText affirmpswrod;
    private Button commit;
    private TextView deal;
    private EditText invitecode;
    private TextView Login;
    /**
     * Copies of the inputs taken by getData when commit is pressed. toHttp validates and sends
     * them, and the response handler caches phonestr.
     */
    private String phonestr;
    private String pswrodstr;
    private String affirmpswrodstr;
    private String codestr;
    /**
     * Built once in initViews. It is shown just before the request and dismissed by the handler on
     * every response, whether successful or not.
     */
    private ProgressDialog timedelayDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in);
		
		initViews();
		setClick();
	}
	
	//设置点击事件
	private void setClick() {
		Login.setOnClickListener(this);
		deal.setOnClickListener(this);
		commit.setOnClickListener(this);
		finish.setOnClickListener(this);
	}

	//控件初始化
	@Override
	public void initViews() {
		timedelayDialog = new TimedelayDialog(this, "注册中...").EstablishDialog();
		finish = (ImageView) findViewById(R.id.LogInActivity_finish_img);
		phone = (EditText) findViewById(R.id.SininActivity_phone_edt);
		pswrod = (EditText) findViewById(R.id.SininActivity_psword_edt);
		affirmpswrod = (EditText) findViewById(R.id.SininActivity_affirmpsword_edt);
		deal = (TextView) findViewById(R.id.SigninActivity_deal);
		deal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		invitecode = (EditText)findViewById(R.id.SininActivity_invitecode_edt);
		Login = (TextView)findViewById(R.id.SigninActivity_Login);
		commit = (Button)findViewById(R.id.SigninActivity_commit);
	}

	//实现点击事件接口方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LogInActivity_finish_img://返回键
			finish();
			break;
			
		case R.id.SigninActivity_commit://注册
			// getData must run first so that toHttp sees the current field values rather than
			// those from an earlier press.
			getData();
			toHttp();
			break;
			
		case R.id.SigninActivity_deal://同意条款
			showClause();
			break;
			
		case R.id.SigninActivity_Login://登录
			// Opens the login screen and closes this one, so going back from login does not return
			// here.
			startActivity(CommonClass.intent.setClass(getApplication(), LogInActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	//判断输入内容是否正确
	private void toHttp(){
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				System.out.println("-----signin--------"+msg.obj);
				// ServerHint decides success, and only then is the body parsed. gr_userid is
				// converted to a Long and cached as user_id, and the entered phone is cached as
				// phone. gr_name, gr_rank and gr_zp go to JudgeLogin before MainActivity replaces
				// this screen.
				if (ServerMessage.ServerHint(msg,SignInActivity.this)) {
					NrToast.showToast(SignInActivity.this, "注册成功", 2000);
					try {
						JSONObject obj = new JSONObject((String)msg.obj);
						String gr_userid = obj.getString("gr_userid");
						Long userid = Long.valueOf(gr_userid);
						shareprifaceUtil.getSharePrifaceUtil(SignInActivity.this).setCache("user_id", userid);
						shareprifaceUtil.getSharePrifaceUtil(SignInActivity.this).setCache("phone", phonestr);
						savaUserInfo(obj);

						startActivity(CommonClass.intent.setClass(SignInActivity.this, MainActivity.class));
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				// Runs after both branches, so a failed registration also closes the progress
				// dialog and leaves the form open for another try.
				timedelayDialog.dismiss();
			}
			/**
			 * 保存用户信息
			 * @param obj 服务器返回的数据
			 */
			private void savaUserInfo(JSONObject obj)
					throws JSONException {
				// getString throws JSONException for a missing key. That exception lands in the
				// catch in handleMessage after user_id and phone are already cached, so
				// MainActivity is not opened.
				String gr_name = obj.getString("gr_name");
				String gr_rank = obj.getString("gr_rank");
				String gr_zp = obj.getString("gr_zp");
				JudgeLogin.sheraUser(SignInActivity.this,gr_name,gr_rank,gr_zp);
			}
		};
		
		// The checks are nested and stop at the first failing rule, each with its own toast. In
		// order: all three required fields pass isNULL, the phone passes isMobileNO, the two
		// passwords are equal, and the password passes isPsword. The invite code is never checked,
		// so an empty code is sent as an empty yqm.
		if (CommonClass.limitEditIn.isNULL(phonestr)&&CommonClass.limitEditIn.isNULL(pswrodstr)&&CommonClass.limitEditIn.isNULL(affirmpswrodstr)) {
			if (CommonClass.limitEditIn.isMobileNO(phonestr)) {
				// Compares the field texts directly. They equal pswrodstr and affirmpswrodstr
				// because getData read them just before.
				if (pswrod.getText().toString().equals(affirmpswrod.getText().toString())) {
					
					if (CommonClass.limitEditIn.isPsword(pswrodstr)) {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("gr_username", phonestr));
						params.add(new BasicNameValuePair("gr_password", pswrodstr));
						params.add(new BasicNameValuePair("yqm", codestr));
						// The dialog is shown only after every check has passed, so rejected input
						// never opens it.
						timedelayDialog.show();
						MThreadTool.allTaskExecutor.execute(new AbRunnable("http://server.example:8091/hgzappserver.asmx/app_Gr_Reg",handler, false,StringProcess.getJsonObject(params)));
					}else{
						NrToast.showToast(this, "密码须以字母开头，长度在6~18之间，只能包含字符、数字和下划线", 2000);
					}
				}else{
					NrToast.showToast(this, "两次密码不一致！", 2000);
				}
			}else{
				NrToast.showToast(this, "手机格式不正确！", 2000);
			}
		}else{
			NrToast.showToast(this, "请填写完整！", 2000);
		}
		
	}
	
	//点击勾选同意条款
	private AlertDialog clauseDialog;
	/**
	 * Builds a new dialog on each tap. It is kept in clauseDialog so the confirm listener, which
	 * can only run after create, is able to dismiss it.
	 */
	private void showClause(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View deal = getLayoutInflater().inflate(R.layout.signinactivity_deal_layout, null);
		Button confirm = (Button) deal.findViewById(R.id.deal_confirm);
		confirm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				clauseDialog.dismiss();
			}
			
		});
		builder.setView(deal);
		clauseDialog = builder.create();
		clauseDialog.show();
	}
	
	//获取输入信息
	public void getData() {
		
		// Copies of the text at this moment. Later edits do not change them until commit is
		// pressed again.
		phonestr = phone.getText().toString();
	    pswrodstr = pswrod.getText().toString();
	    affirmpswrodstr = affirmpswrod.getText().toString();
	    codestr = invitecode.getText().toString();
		
	}
}
