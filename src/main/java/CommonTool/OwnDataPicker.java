/*
 * Builds a date-picker overlay from R.layout.own_data_picker and adds it to the given FrameLayout
 * inside the constructor, so it shows as soon as the object is created. Confirming reports the
 * year and a zero-padded month and day through OnBirthListener. The optional "now" button reports
 * its own label instead. Each of these taps removes the overlay, and so does a tap on the
 * backdrop. The listener is read only at tap time, so setting it after construction still works;
 * with none set, a tap only dismisses the overlay.
 */
package CommonTool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvoza.haogongzuo.R;

import java.util.Locale;

/**
 * 日期选择：覆盖在界面的FrameLayout上，确定后回调年、月、日并移除
 */
public class OwnDataPicker {

    private FrameLayout ViewGroup;
    private LinearLayout modview;
    private OnBirthListener listener;

    public OwnDataPicker(Context context, FrameLayout viewGroup) {
        this(context, viewGroup, false);
    }

    /**
     * @param showNow 是否显示"至今"按钮（结束时间用）
     */
    public OwnDataPicker(Context context, FrameLayout viewGroup, boolean showNow) {
        this.ViewGroup = viewGroup;
        // Inflated with a null root, so addView on the FrameLayout supplies the layout params; the
        // layout's root must be a LinearLayout for this cast.
        modview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.own_data_picker, null);
        final DatePicker picker = (DatePicker) modview.findViewById(R.id.own_data_picker_dpk);
        final TextView now = (TextView) modview.findViewById(R.id.own_data_picker_now_txt);
        TextView ok = (TextView) modview.findViewById(R.id.own_data_picker_ok_txt);
        // Dates after the moment of construction cannot be picked.
        picker.setMaxDate(System.currentTimeMillis());
        ViewGroup.addView(modview);
        //点击空白处移除
        modview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup.removeView(modview);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // DatePicker months are 0-based, hence the +1; March comes back as 2 and is
                    // sent as "03", and day 5 is sent as "05".
                    listener.onClick(String.valueOf(picker.getYear()),
                            String.format(Locale.US, "%02d", picker.getMonth() + 1),
                            String.format(Locale.US, "%02d", picker.getDayOfMonth()));
                }
                ViewGroup.removeView(modview);
            }
        });
        if (showNow) {
            now.setVisibility(View.VISIBLE);
            now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Sends the button's label text instead of a date, so the receiver tells
                        // the two outcomes apart by which callback runs.
                        listener.onbClick(now.getText().toString());
                    }
                    ViewGroup.removeView(modview);
                }
            });
        }
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.listener = listener;
    }

    //选择回调
    public interface OnBirthListener {
        /**确定：年、月、日*/
        void onClick(String year, String month, String day);

        /**"至今"按钮：按钮文字*/
        void onbClick(String s);
    }
}
