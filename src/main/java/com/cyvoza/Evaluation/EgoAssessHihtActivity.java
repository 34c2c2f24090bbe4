/*
 * Explanation screen shown before a self-assessment: it sets up a title bar and one start button.
 * Tapping the button opens StartEgoAssessActivity through the reused CommonClass.intent and
 * finishes this screen, so Back does not return here.
 */
package com.cyvoza.Evaluation;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

/**
 * @explain  : 自我评估说明界面
 */
public class EgoAssessHihtActivity extends BaseActivity implements View.OnClickListener{

    private TextView start;//开始评估
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ego_assess);
        initViews();
        // Listener setup must follow initViews, since start is null until findViewById has run.
        setClick();
    }

    private void setClick() {
        start.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        new CommonTitle(this,"自我评估说明",View.INVISIBLE);
        start= (TextView) findViewById(R.id.EgoAssessActivity_start_txt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.EgoAssessActivity_start_txt://开始评估
                CommonClass.intent.setClass(this,StartEgoAssessActivity.class);
                startActivity(CommonClass.intent);
                finish();
                break;
        }
    }
}
