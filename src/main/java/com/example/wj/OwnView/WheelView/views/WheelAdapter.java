/*
 * String-item source for a wheel: count, item text, maximum length.
 */
package com.example.wj.OwnView.WheelView.views;

public interface WheelAdapter {
	
    //可用的item数.
    int getItemsCount();

    //获取指定位置的item
    String getItem(int index);

    //item的最大长度
    int getMaximumLength();
}
