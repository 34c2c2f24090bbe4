/*
 * Shows a private copy of a String list as plain TextView rows, so later changes to the caller's
 * list change neither the row count nor the row texts.
 */
package BaseAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串列表（构造时复制列表，调用者之后改动原列表不影响条目数）
 */
public class listbAdapter extends android.widget.BaseAdapter {
    private List<String> list;
    private Context context;

    public listbAdapter(List<String> list, Context context) {
        // The item count and texts are fixed here at construction; a null list throws at this
        // copy.
        this.list = new ArrayList<>(list);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is cast straight to TextView, so only views this adapter created may
        // come back as convertView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            textView.setTextSize(16);
            textView.setTextColor(0xFF333333);
        }
        textView.setText(list.get(position));
        return textView;
    }
}
