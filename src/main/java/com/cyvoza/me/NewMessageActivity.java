/*
 * Shows a notification settings screen with a title bar and one switch, which initViews sets to
 * unchecked on every create; nothing here reads, saves or listens to the switch.
 */
package com.cyvoza.me;

import CommonTool.CheckSwitchButton;
import CommonTool.CommonTitle;

import android.os.Bundle;
import android.view.View;

import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

public class NewMessageActivity extends BaseActivity {
    private CheckSwitchButton mCheckSwitchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        initViews();
    }

    @Override
    public void initViews() {
        new CommonTitle(this, "新消息通知", View.VISIBLE);
        mCheckSwitchButton = (CheckSwitchButton) findViewById(R.id.NewMessageActivity_interview_mCkB);
        // Forced off each time the screen opens, regardless of any earlier choice.
        mCheckSwitchButton.setChecked(false);
    }

}
