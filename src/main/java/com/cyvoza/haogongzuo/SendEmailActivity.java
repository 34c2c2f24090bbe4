/*
 * Shows the address passed in the email extra and, when the login-mailbox text is tapped, opens
 * that provider's webmail page. initViews sets the title, bolds the address and fills it from
 * getData. setClick attaches the listener, which rereads the same extra through getData for each
 * domain test.
 */
package com.cyvoza.haogongzuo;

import CommonTool.CommonTitle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.wj.MCommClass.NrToast;

//发送邮箱页
public class SendEmailActivity extends BaseActivity{

	private TextView email;//邮箱地址
	private TextView loginEmail;//登录邮箱
	/**
	 * Set by the click listener just before it is used. It is left unchanged when no provider
	 * matches.
	 */
	private Uri uri;	//定制一个uri实例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_email);
		
		initViews();
		setClick();
	}
	
	//设置点击事件
	private void setClick() {
		
		loginEmail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//对常用邮箱进行判断
				if (getData().contains("@qq.")) {
					uri = Uri.parse("https://mail.qq.com/");
					
				}else if (getData().contains("@163.")) {
					uri = Uri.parse("http://mail.163.com/");
					
				}else if (getData().contains("@126.")) {
					uri = Uri.parse("http://mail.126.com/");
					
				}else if (getData().contains("@sina.")) {
					uri = Uri.parse("http://mail.sina.com.cn/");
					
				}else if (getData().contains("@139.")) {
					uri = Uri.parse("http://mail.10086.cn/");
					
				}else if (getData().contains("@hotmail.")) {
					uri = Uri.parse("https://login.live.com/login.srf?wa=wsignin1.0&rpsnv=12&ct=1450688683&rver=6.4.6456.0&wp=MBI_SSL_SHARED&wreply=https:%2F%2Fmail.live.com%2Fdefault.aspx%3Frru%3Dinbox&lc=2052&id=64855&mkt=zh-cn&cbcxt=mai");
					
				}else if (getData().contains("@sohu.")) {
					uri = Uri.parse("http://mail.sohu.com/");
					
				}else{
					// An unrecognised domain gets only a toast. Returning here keeps the view
					// intent from being sent with a stale or null uri.
					NrToast.showToast(getApplicationContext(), "无法识别邮箱", 2000);
					return;
				}
				
				//定制一个Intent进行引导
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);  
			}
			
		});
		
	}

	//控件初始化
	@Override
	public void initViews() {
		
		new CommonTitle(this, "找回密码", View.INVISIBLE);
		
		loginEmail = (TextView) findViewById(R.id.GetPaswordActivity_loginEmail_txt);
		email = (TextView) findViewById(R.id.GetPaswordActivity_email_txt);
		email.getPaint().setFakeBoldText(true);
		email.setText(getData());
	}
	
	//接收传过来的邮箱地址
	private String getData(){
		
		// Reads the extra again on each call. It returns null when the starting intent has no
		// email extra.
		Intent it = getIntent();
		return it.getStringExtra("email");
		
	}
	
}
