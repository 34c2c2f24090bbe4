/*
 * Fills the about screen with the app version and makes the phone and website entries tappable,
 * handing each one off to another app.
 */
package com.cyvoza.me;

import CommonTool.CommonTitle;
import CommonTool.JudgeLogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
    private TextView versions;
    private TextView phone;
    private TextView officialURL;
    private TextView commonality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        logicDispose();
    }

    @Override
    public void initViews() {
        new CommonTitle(this,"关于我们", View.INVISIBLE);
        versions= (TextView) findViewById(R.id.aboutActivity_versions_txt);
        phone= (TextView) findViewById(R.id.aboutActivity_phone_txt);

        officialURL= (TextView) findViewById(R.id.aboutActivity_officialURL_txt);
        commonality= (TextView) findViewById(R.id.aboutActivity_commonality_txt);
    }

    private void logicDispose() {
        // The version text comes from JudgeLogin. Only the phone and website views react to taps.
        versions.setText(JudgeLogin.getVersionName(this));
        phone.setOnClickListener(this);
        officialURL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aboutActivity_phone_txt:
                Uri telUri = Uri.parse("tel:02800000000");
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
                startActivity(intent);
                break;
            case R.id.aboutActivity_officialURL_txt:
                Uri uri = Uri.parse("http://www.company.example");
                // ACTION_VIEW on an http URI lets the system pick an app, usually a browser, to
                // open the site.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }
}
