/*
 * Wires up a shared title bar that is already in an activity's content view. It sets the title
 * text, applies the given visibility to the OK area and makes the back view finish the activity.
 * It must be built after the activity has called setContentView, because it looks the views up on
 * that activity.
 */
package CommonTool;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvoza.haogongzuo.R;

/**
 *  公共标题的封装
 */
public class CommonTitle {
    private Activity activity;
    //标题的text
    private TextView back,title;
    private String mTitle;
    private LinearLayout ok;
    /**
     * Holds a View visibility constant such as View.VISIBLE or View.GONE, passed straight to
     * setVisibility.
     */
    private int visibility;//用于记录ok的隐藏于不可见
    public CommonTitle(Activity activity,String title,int visibility) {
        this.activity=activity;
        this.mTitle=title;
        this.visibility=visibility;
         initViews();
          setClick();
    }

    private void setClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole activity, not just the title bar.
                activity.finish();
            }
        });
    }

    private void initViews() {
        back=(TextView) activity.findViewById(R.id.common_title_back_txt);
        title=(TextView) activity.findViewById(R.id.common_title_title_txt);
        ok=(LinearLayout) activity.findViewById(R.id.common_title_ok_lin);
        ok.setVisibility(visibility);
        title.setText(mTitle);
    }
}
