package com.example.wj.OwnView.WheelView.views;

/**
 * @explain  : Item的滑动监听.
 */
public interface OnWheelScrollListener {
	
    //started.
    void onScrollingStarted(WheelView wheel);
    
    //finished.
    void onScrollingFinished(WheelView wheel);
    
}
