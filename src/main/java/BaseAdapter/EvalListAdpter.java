/*
 * Adapts an EvaluationList bean to a list view, one row per entry in its data list, and shows each
 * entry's gr_cpsj value in the row's title text view.
 */
package BaseAdapter;

import BeanData.EvaluationList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvoza.haogongzuo.R;

public class EvalListAdpter extends BaseAdapter {

    private Context context;
    private EvaluationList evaluationList;


    public EvalListAdpter(Context context,EvaluationList evaluationList){
        this.context=context;
        this.evaluationList=evaluationList;
    }


    @Override
    public int getCount() {
        // The row count is read from the bean's data list on every call, so the bean and its data
        // list must be non-null before the list is shown.
        return evaluationList.data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on every call and the recycled view argument is not reused, so
        // position i always gets a new layout.
        LinearLayout linearLayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.module_listviewmore_item, null);

        TextView title=(TextView)linearLayout.findViewById(R.id.module_listviewmore_title_txt);
        title.setText(evaluationList.data.get(i).gr_cpsj);

        return linearLayout;
    }
}
