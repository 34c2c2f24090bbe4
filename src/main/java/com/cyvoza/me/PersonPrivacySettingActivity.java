/*
 * Shows a privacy settings screen with a title bar and four switches looked up from the layout. No
 * code here sets their state, attaches listeners or saves them, so they show whatever the layout
 * defines.
 */
package com.cyvoza.me;

import CommonTool.CheckSwitchButton;
import CommonTool.CommonTitle;

import android.os.Bundle;
import android.view.View;

import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

public class PersonPrivacySettingActivity extends BaseActivity {
    private CheckSwitchButton resume, result, assess, replenish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_privacy_setting);
        initViews();
    }

    @Override
    public void initViews() {
        // CommonTitle is given this activity, the title text and a visibility flag;
        // SettingActivity passes INVISIBLE where this passes VISIBLE.
        new CommonTitle(this, "人脉隐私设置", View.VISIBLE);
        resume = (CheckSwitchButton) findViewById(R.id.PersonPrivacySettingActivity_resume_mCkB);
        result = (CheckSwitchButton) findViewById(R.id.PersonPrivacySettingActivity_result_mCkB);
        assess = (CheckSwitchButton) findViewById(R.id.PersonPrivacySettingActivity_assess_mCkB);
        replenish = (CheckSwitchButton) findViewById(R.id.PersonPrivacySettingActivity_replenish_mCkB);
    }
}
