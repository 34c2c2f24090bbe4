/*
 * Shows a list of strings as an overlay inside a given FrameLayout. The overlay is inflated and
 * added as soon as the object is constructed. A tap anywhere on the overlay outside the list
 * removes it. A tap on an item reports the item's text and position through dosth and then removes
 * it.
 */
package CommonTool;

import BaseAdapter.ModuleAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvoza.haogongzuo.R;

public class OwnListDialog {

    private Context context;
    private ListView modListV;
    //模拟底部弹出式
    private LinearLayout modview;
    //ListView所依附的
    private FrameLayout ViewGroup;
    /**
     * Set through setDosth after construction, while the overlay is already on screen.
     */
    private dosth dosth;//操作回调
    //依附的viewgroup
    public OwnListDialog(Context context, FrameLayout viewGroup, String[] strings) {
        this.context=context;
        this.ViewGroup=viewGroup;
        translucenceView(strings);
    }

    //弹出无透明背景而已
    private void translucenceView(final String[] strings){
        modview = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.module_translucence_listview,null);
        modListV=(ListView) modview.findViewById(R.id.module_translucence_listview_lst);
        modListV.setAdapter(new ModuleAdapter(context,strings));
        modview.setGravity(Gravity.CENTER);
        // Adding the overlay here makes it appear at once; no separate show call exists.
        ViewGroup.addView(modview);
        //为整个view设置点击事件  用于移除。
        modview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup.removeView(modview);
            }
        });
        //以下是点击listView   把int值传入  点击移除view  回调操作
        modListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callback set, item taps do nothing and the overlay stays until the
                // background is tapped. Example: tapping the third row calls execute(strings[2],
                // "2").
                if(dosth!=null){
                    dosth.execute(strings[position],String.valueOf(position));
                    ViewGroup.removeView(modview);
                }
            }
        });
    }
    //选择回调
    public  interface dosth{
        /**第一个参数为选中的文字，第二个参数为其位置*/
        void execute(String string,String intString);
    }

    /**
     * Takes effect on the next item tap, since the click listener reads the field at tap time.
     */
    public void setDosth(dosth dosth) {
        this.dosth = dosth;
    }
}
