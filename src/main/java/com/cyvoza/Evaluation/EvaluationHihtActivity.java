/*
 * Test explanation screen: one start button opens StartEvaluationActivity through the reused
 * CommonClass.intent and finishes this screen, so Back from the test skips this page.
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
 * @explain 测评说明界面
 */
public class EvaluationHihtActivity extends BaseActivity {

    private TextView start;//开始测评
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_hiht);
        initViews();
    }

    @Override
    public void initViews() {
        new CommonTitle(this,"测评说明",View.INVISIBLE);
        start= (TextView) findViewById(R.id.EvaluationHihtActivity_start_txt);
        // The listener is attached right after the lookup inside initViews, so onCreate needs only
        // that one call.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CommonClass.intent.setClass(EvaluationHihtActivity.this, StartEvaluationActivity.class));
                finish();
            }
        });
    }
}
