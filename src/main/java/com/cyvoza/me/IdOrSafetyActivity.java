/*
 * Account-security menu: each of three rows starts its own activity, named for changing the
 * password, the email or the phone number.
 */
package com.cyvoza.me;

import CommonTool.CommonTitle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

/**
 * 账号安全
 * 
 */
public class IdOrSafetyActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout AlterPasWord, AlterEmail, AlterPhone;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_id_or_safety);
		initViews();
		// setClick must follow initViews, since it uses the rows that initViews looks up.
		setClick();
	}

	private void setClick() {
		AlterPasWord.setOnClickListener(this);
		AlterEmail.setOnClickListener(this);
		AlterPhone.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		// Passes View.INVISIBLE where the other screens, which use the title's confirm row, pass
		// VISIBLE.
		new CommonTitle(this, "账号与安全", View.INVISIBLE);
		AlterPasWord = (LinearLayout) findViewById(R.id.IdOrSafetyActivity_AlterPasWord_lin);
		AlterEmail = (LinearLayout) findViewById(R.id.IdOrSafetyActivity_AlterEmail_lin);
		AlterPhone = (LinearLayout) findViewById(R.id.IdOrSafetyActivity_AlterPhone_lin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IdOrSafetyActivity_AlterPasWord_lin:
			startActivity(new Intent(this, AlterPaswordActivity.class));
			break;
		case R.id.IdOrSafetyActivity_AlterEmail_lin:
			startActivity(new Intent(this,AlterEmailActivity.class));
			break;
		case R.id.IdOrSafetyActivity_AlterPhone_lin:
			startActivity(new Intent(this, AlterPhoneActivity.class));
			break;
		}
	}

}
