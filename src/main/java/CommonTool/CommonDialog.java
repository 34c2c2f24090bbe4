/*
 * Shows a confirm dialog with a title, a message and cancel/OK buttons, reporting the choice
 * through OnDialogClickListener. The layout is inflated and its views looked up only in onCreate,
 * so setMessage and setTitle need the dialog to have been created, for example after show().
 * Either button first dismisses the dialog and then notifies the listener, if one is set.
 */
package CommonTool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvoza.haogongzuo.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private Context mcontext;
    private TextView title,message;
    private Button cancel,ok;
    /**
     * Any layout passed in must contain the four ids looked up in initView. findViewById returns
     * null for a missing id, and setClick would then fail.
     */
    private int layoutRes;// 布局文件
    private OnDialogClickListener mOnDialogClickListener;

    public CommonDialog(Context context) {
        super(context);
        this.mcontext=context;
        this.layoutRes = R.layout.common_dialog;
    }

    public CommonDialog(Context context,int resLayout) {
        super(context);
        this.mcontext=context;
        this.layoutRes = resLayout;
    }

    public CommonDialog(Context context, int theme,int resLayout) {
        super(context, theme);
        this.mcontext=context;
        this.layoutRes = resLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, or the lookups would find nothing.
        setContentView(layoutRes);
        initView();
        setClick();

    }

    private void setClick() {
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    private void initView() {
        title=(TextView) findViewById(R.id.common_dialog_title_txt);
        message=(TextView) findViewById(R.id.common_dialog_message_txt);
        cancel=(Button) findViewById(R.id.common_dialog_cancel_btn);
        ok=(Button) findViewById(R.id.common_dialog_ok_btn);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss before the callback runs. A null listener means a click only closes
        // the dialog.
        switch (v.getId()){
            case R.id.common_dialog_cancel_btn:
                this.dismiss();
                if(mOnDialogClickListener!=null){
                    mOnDialogClickListener.onCancelClick();
                }
                break;
            case R.id.common_dialog_ok_btn:
                this.dismiss();
                if(mOnDialogClickListener!=null){
                    mOnDialogClickListener.onOKClick();
                }
                break;
        }

    }
    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        mOnDialogClickListener=clickListener;
    }

    /**
     * message is assigned in initView, so this works only after onCreate has run.
     */
    public void setMessage(String mmessage){
        message.setText(mmessage);
    }

    /**
     * A null title hides the view with INVISIBLE rather than GONE, so the space it takes in the
     * layout is kept.
     */
    public void setTitle(String stitle){
        if(stitle!=null){
            title.setText(stitle);
        }else {
            title.setVisibility(View.INVISIBLE);
        }

    }


    public  interface OnDialogClickListener {
        void onCancelClick();
        void onOKClick();
    }
}
