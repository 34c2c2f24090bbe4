package com.example.wj.OwnView.WheelView.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * @explain  : 滚动窗口Adapter.
 */
public interface WheelViewAdapter {
	
    //获取item数量.
    public int getItemsCount();

    //获取view项目布局.
    public View getItem(int index, View convertView, ViewGroup parent);

    //获取空布局(当需要密封时使用).
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    //注册数据观察.
    public void registerDataSetObserver(DataSetObserver observer);

    //反注册数据观察.
    public void unregisterDataSetObserver(DataSetObserver observer);
}
