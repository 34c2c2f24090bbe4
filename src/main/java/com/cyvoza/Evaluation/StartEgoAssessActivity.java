/*
 * Self-assessment picker. Every label from AResource().tencapacity becomes a tile in the top flow
 * layout. Tapping a tile marks it and adds a numbered copy to the bottom flow layout, up to ten
 * copies. Tapping a bottom copy removes it, restores the original tile and renumbers the rest from
 * 1. pickedCount mirrors the number of bottom children. The title's ok button continues only with
 * exactly ten picks, passing their labels joined by "|" to StartEgoAssess2Activity and closing
 * this screen.
 */
package com.cyvoza.Evaluation;

import CommonTool.CommonClass;
import CommonTool.CommonTitle;

import Resource.AResource;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wj.MCommClass.NrToast;
import com.example.wj.OwnView.FlowLayout;
import com.cyvoza.haogongzuo.BaseActivity;
import com.cyvoza.haogongzuo.R;

/**
 * 开始自我评价
 */
public class StartEgoAssessActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout UI;
    private FlowLayout top;
    private FlowLayout below;
    private LinearLayout ok;
    /**
     * Scratch references reused by each inflate or lookup; they only point at the most recently
     * handled row.
     */
    private LinearLayout modLinyout;
    private TextView modText;
    private TextView modSubscript;
    private ImageView modImg;
    private String[] strings;
    /**
     * Number of tiles currently in below, kept between 0 and 10 by addBelowView and the remove
     * handler.
     */
    private int pickedCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ego_assess);
        initViews();
        initData();
        setClick();
    }

    private void setClick() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires exactly ten picks, in the order they sit in below.
                if(below.getChildCount()==10){
                    StringBuffer stringBuffer = new StringBuffer();
                    for(int x=0;x<below.getChildCount();x++){
                        modLinyout = (LinearLayout) below.getChildAt(x);
                        modText = (TextView) modLinyout.findViewById(R.id.assess_toflw_name_txt);
                        stringBuffer.append(modText.getText().toString());
                        stringBuffer.append("|");
                    }
                    // Drops the trailing separator; with ten labels A to J the extra becomes
                    // "A|B|...|J". The buffer is never empty here because ten labels were
                    // appended.
                    stringBuffer.deleteCharAt(stringBuffer.length()-1);
                    CommonClass.intent.setClass(StartEgoAssessActivity.this,StartEgoAssess2Activity.class);
                    CommonClass.intent.putExtra("fig",stringBuffer.toString());
                    startActivity(CommonClass.intent);
                    // Finishes so that going back from the next step skips this picker.
                    finish();
                }else{
                    // Reports how many picks are missing; for example, seven chosen gives 3.
                    NrToast.showToast(StartEgoAssessActivity.this,"你还有"+String.valueOf(10-below.getChildCount())+"项没选择",1000);
                }
            }
        });
    }

    private void initData() {
        // Top tiles follow the order of the array.
        strings = new AResource().tencapacity;
        for(int x=0;x<strings.length;x++) {
            modLinyout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_assess_toflw_item, null);
            modText = (TextView) modLinyout.findViewById(R.id.assess_toflw_name_txt);
            modText.setText(strings[x]);
            // The activity itself handles taps on top tiles through onClick below.
            modLinyout.setOnClickListener(this);
            top.addView(modLinyout);
        }
    }

    @Override
    public void initViews() {
        new CommonTitle(this,"开始评估", View.VISIBLE);
        ok = (LinearLayout) findViewById(R.id.common_title_ok_lin);
        top = (FlowLayout) findViewById(R.id.StartEgoAssessActivity_top_flw);
        below = (FlowLayout) findViewById(R.id.StartEgoAssessActivity_below_flw);
        UI = (LinearLayout) findViewById(R.id.StartEgoAssessActivity_UI_lin);
    }

    @Override
    public void onClick(View view) {
        // With ten picked nothing more is added, so the tile is left as it is.
        if(pickedCount>=10) return;
        // Marks the top tile as picked before its copy is added below.
        view.findViewById(R.id.assess_toflw_img).setBackgroundResource(R.mipmap.evaluation_assess_ok);
        TextView textView = (TextView) view.findViewById(R.id.assess_toflw_name_txt);
        addBelowView(textView.getText().toString(),view);
        // Disabling the tile stops the same label from being added twice; the remove handler
        // re-enables it.
        view.setClickable(false);
    }

    private void addBelowView(String string, final View view) {
        // Repeats the limit check, so pickedCount can never exceed ten.
        if(pickedCount<10) {
            pickedCount++;
            modLinyout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.module_assess_toflw_item, null);
            modText = (TextView) modLinyout.findViewById(R.id.assess_toflw_name_txt);
            modSubscript = (TextView) modLinyout.findViewById(R.id.assess_toflw_subscript_txt);
            modImg = (ImageView) modLinyout.findViewById(R.id.assess_toflw_img);
            modSubscript.setVisibility(View.VISIBLE);
            // The subscript is the pick's position; for example, the third pick shows 3.
            modSubscript.setText(String.valueOf(pickedCount));
            modText.setText(string);
            modImg.setBackgroundResource(R.mipmap.evaluation_assess_clear);
            modLinyout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // view is the original top tile captured here, so removing the copy resets
                    // that tile's icon.
                    view.findViewById(R.id.assess_toflw_img).setBackgroundResource(R.mipmap.evaluation_assess_add);
                    below.removeView(view1);
                    // Decremented together with the removal, which keeps pickedCount equal to
                    // below's child count.
                    pickedCount--;
                    view.setClickable(true);
                    // renumber the remaining selections
                    for(int x=0;x<below.getChildCount();x++){
                        TextView textView =(TextView) below.getChildAt(x).findViewById(R.id.assess_toflw_subscript_txt);
                        // Positions are rebuilt from 1; for example, removing pick 2 from 1,2,3
                        // leaves 1,3, which becomes 1,2.
                        textView.setText(String.valueOf(x+1));
                    }
                }
            });
            // Appended at the end, so the order in below is the order used when the labels are
            // joined.
            below.addView(modLinyout);
        }
    }



}
