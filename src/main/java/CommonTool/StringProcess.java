/*
 * Converts a list of name/value pairs into one JSON object string, printing the result to standard
 * output.
 */
package CommonTool;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StringProcess {
    public String getJsonObject(List<NameValuePair> params ){
        // 转换json格式
        JSONObject json=new JSONObject();
        // 将list里的东西转换成json格式
        for (NameValuePair item : params) {
            // A pair whose put fails is printed and skipped, and the loop continues. A repeated
            // name keeps the last value, because put replaces existing keys.
            try {
                json.put(item.getName(), item.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println("转换结果为"+json.toString());
        return json.toString();
    }
}
