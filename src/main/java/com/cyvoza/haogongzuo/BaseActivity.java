package com.cyvoza.haogongzuo;

import android.app.Activity;

/**
 * 所有界面的基类：子类在 setContentView 之后自行调用 initViews()
 */
public abstract class BaseActivity extends Activity {

    /**
     * 初始化控件
     */
    public abstract void initViews();
}
