/*
 * Binds a FirmAllJobBean's data list to list rows, one per entry. Each position gets a freshly
 * inflated item layout whose four text views hold the job name, a composed detail line, the
 * qy_zwnx_c value and the qy_fbrq value. What the detail line holds depends on
 * CommonClass.limitEditIn.isNULL applied to qy_xlyq_c.
 */
package BaseAdapter;

import BeanData.FirmAllJobBean;

import CommonTool.CommonClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvoza.haogongzuo.R;

public class FirmAllJobAdatper  extends BaseAdapter {

    private Context context;
    private FirmAllJobBean firmAllJobBean;

    public FirmAllJobAdatper(Context context,FirmAllJobBean firmAllJobBean){
        this.context=context;
        this.firmAllJobBean=firmAllJobBean;
    }


    @Override
    public int getCount() {
        // The count is read from the bean's data list on each call, so adding to that list and
        // calling notifyDataSetChanged adds rows.
        return firmAllJobBean.data.size();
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

        LinearLayout linearLayout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.module_firm_all_job_item,null);

        TextView jobname=(TextView)linearLayout.findViewById(R.id.module_firm_all_job_jobname_txt);

        TextView more=(TextView)linearLayout.findViewById(R.id.module_firm_all_job_more_txt);

        TextView yearmoeny=(TextView)linearLayout.findViewById(R.id.module_firm_all_job_yearmoeny_txt);

        TextView fbrq=(TextView)linearLayout.findViewById(R.id.module_firm_all_job_fbrq_txt);

        jobname.setText(firmAllJobBean.data.get(i).qy_zwmc);

        // When isNULL returns true for qy_xlyq_c, the detail line joins qy_fbcs and qy_xlyq_c with
        // a tab-padded bar, e.g. "A" and "B" give "A\t|\tB"; otherwise it shows qy_zwmc.
        if(CommonClass.limitEditIn.isNULL(firmAllJobBean.data.get(i).qy_xlyq_c)){

            more.setText(firmAllJobBean.data.get(i).qy_fbcs+"\t|\t"+firmAllJobBean.data.get(i).qy_xlyq_c);

        }else{

            more.setText(firmAllJobBean.data.get(i).qy_zwmc);

        }

        yearmoeny.setText(firmAllJobBean.data.get(i).qy_zwnx_c);

        fbrq.setText(firmAllJobBean.data.get(i).qy_fbrq);

        return linearLayout;
    }
}
