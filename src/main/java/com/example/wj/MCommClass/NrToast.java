/*
 * Keeps the last Toast in a static field and cancels it before showing a new one, so quick calls
 * replace each other instead of queueing.
 */
package com.example.wj.MCommClass;

import android.content.Context;
import android.widget.Toast;

/**
 * 不重复排队的Toast：新提示替换上一条
 */
public class NrToast {

    private static Toast toast;

    /**
     * @param millis 显示时长（毫秒），超过2000按长时显示
     */
    public static void showToast(Context context, String text, int millis) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from holding an Activity; millis only
        // chooses the length, so 3000 gives LENGTH_LONG and 2000 gives LENGTH_SHORT.
        toast = Toast.makeText(context.getApplicationContext(), text,
                millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
