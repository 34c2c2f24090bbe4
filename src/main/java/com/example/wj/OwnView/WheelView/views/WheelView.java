/*
 * A View subclass with no drawing or behaviour of its own, and only the constructor used for
 * inflation from XML.
 */
package com.example.wj.OwnView.WheelView.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件（监听接口中引用的类型）
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
