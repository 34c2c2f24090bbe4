/*
 * Builds a spinner-style ProgressDialog with the given text as its message. It is returned
 * unshown, so the caller must call show(), as UploadingHeadImg does.
 */
package CommonTool;

import android.app.ProgressDialog;
import android.content.Context;

public class TimedelayDialog {
    private Context context;
    private String title;
    public TimedelayDialog(Context context,String title) {
        this.context=context;
        this.title=title;
    }

    public ProgressDialog EstablishDialog(){
        ProgressDialog dialog=new  ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(title);
        return  dialog;
    }
}
