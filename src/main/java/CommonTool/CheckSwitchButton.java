/*
 * A CheckBox subclass that adds no behaviour; its single constructor takes the attributes used
 * when inflating from layout XML.
 */
package CommonTool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关样式的选择框
 */
public class CheckSwitchButton extends CheckBox {

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
