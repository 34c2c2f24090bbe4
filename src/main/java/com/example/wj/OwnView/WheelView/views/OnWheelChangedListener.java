package com.example.wj.OwnView.WheelView.views;

/**
 * @explain  : Item的选中状态监听器.
 */
public interface OnWheelChangedListener {
	
    //一个item已经变为选中.
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
