package com.example.wj.OwnView.WheelView.views;

/**
 * @explain  : Item的点击监听器.
 */
public interface OnWheelClickedListener {
	
    //被点击的item.
    void onItemClicked(WheelView wheel, int itemID);
    
}
