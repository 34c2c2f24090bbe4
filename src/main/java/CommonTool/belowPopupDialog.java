/*
 * Shows a full-width dialog with camera, local and cancel buttons, using a transparent style and
 * an animation. The camera and local buttons are public so the caller can attach its own listeners
 * after Showdialog. This class itself reacts only to cancel.
 */
package CommonTool;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cyvoza.haogongzuo.R;

/**
 * 及底部弹出框的封装
 */
public class belowPopupDialog implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;//及底部对话框
    public Button camera;//拍照上传
    public Button local;//本地上传
    private  Button cancel;//取消按钮
    public belowPopupDialog(Activity activity) {
        this.activity=activity;
    }

    /**
     * The button fields and the dialog are null until this runs, so dissmiss and any listener
     * setup must come after it.
     */
    public void Showdialog() {
            dialog=new Dialog(activity, R.style.tramsparamentwindow);
            View v=activity.getLayoutInflater().inflate(R.layout.dialog_contxt_view, null);
            camera= (Button) v.findViewById(R.id.click_camera);
            local= (Button) v.findViewById(R.id.click_local);
            cancel= (Button) v.findViewById(R.id.cancel);
            dialog.setContentView(v);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.main_munu_animation);
            WindowManager.LayoutParams params = window.getAttributes();
            //设置显示位置
        params.x = 0;
        // The vertical offset is set to the display height in pixels, while width and height both
        // match the parent.
        params.y = activity.getWindowManager().getDefaultDisplay().getHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        //进行设置
        dialog.onWindowAttributesChanged(params);
        // A touch outside the content also dismisses the dialog.
        dialog.setCanceledOnTouchOutside (true);
        dialog.show();
        //按钮事件
        cancel.setOnClickListener(this);
        // The camera and local listeners set here are replaced by UploadingHeadImg right after
        // this call returns.
        camera.setOnClickListener(this);
        local.setOnClickListener(this);
      }

    public  void  dissmiss(){
      dialog.dismiss();//取消显示
    }
    @Override
    public void onClick(View v) {
        // Only cancel is handled, so a camera or local click left on this listener does nothing.
        switch (v.getId()){
            case R.id.cancel:
                dialog.dismiss();//取消显示
                break;
        }

    }
}
