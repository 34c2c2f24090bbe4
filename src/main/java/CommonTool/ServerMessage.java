/*
 * Reads a Handler Message that carries a server JSON reply. ServerHint returns true only when the
 * reply's success field equals "true", ignoring case. Otherwise it toasts the server's message, or
 * a network-failure notice when obj is null.
 */
package CommonTool;

import BeanData.ReturnStatus;

import android.content.Context;
import android.os.Message;

import com.example.wj.MCommClass.NrToast;

public class ServerMessage {
    /**
     * Static, so it is shared across calls and keeps the last parsed reply.
     */
    static ReturnStatus returnStatus;
    /**
     * 消息提示
     *
     */
    public static Boolean ServerHint(Message message, Context context) {
        Boolean success=false;
        if(message.obj!=null){
            returnStatus= CommonClass.gson.fromJson((String)message.obj, ReturnStatus.class);
            if (returnStatus.success.equalsIgnoreCase("true")) {
                success=true;
            }else {
                // The server message is shown only when limitEditIn.isNULL accepts it.
                if(CommonClass.limitEditIn.isNULL(returnStatus.message)){
                    NrToast.showToast(context, returnStatus.message, 2000);
                }
            }
        }else{
            NrToast.showToast(context,"网络连接失败，请检查网络或重试。",1500);
        }
        return success;
    }

}
