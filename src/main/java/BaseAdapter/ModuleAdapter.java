/*
 * Shows a fixed String array as list rows, each a LinearLayout whose only child is a TextView
 * built in code and reused through convertView.
 */
package BaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 字符串列表：每行是一个LinearLayout，第0个子控件为显示文字的TextView
 */
public class ModuleAdapter extends android.widget.BaseAdapter {
    private Context context;
    private String[] strings;

    public ModuleAdapter(Context context, String[] strings) {
        this.context = context;
        this.strings = strings;
    }

    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public Object getItem(int position) {
        return strings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view must be a row this adapter built, because it is cast to LinearLayout and
        // its child 0 is read as the TextView.
        LinearLayout layout = (LinearLayout) convertView;
        if (layout == null) {
            layout = new LinearLayout(context);
            TextView textView = new TextView(context);
            // Converts 12 dp to pixels; at density 2.0 the padding is 24 px, and the int cast
            // truncates, so density 1.33 gives 15 px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            textView.setTextSize(16);
            textView.setTextColor(0xFF333333);
            layout.addView(textView);
        }
        ((TextView) layout.getChildAt(0)).setText(strings[position]);
        return layout;
    }
}
