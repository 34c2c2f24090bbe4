/*
 * Shows a ReturnSearch result's data list as job rows, one per entry, using the view-holder
 * pattern. A row is inflated and its child views are looked up only when the list supplies no
 * recycled view; after that, the holder stored in the row's tag is reused. Each call then rebinds
 * every text field for position i and sets the visibility of the education and experience pairs,
 * so a recycled row keeps nothing from the entry it showed before. Whether those two pairs appear
 * depends on CommonClass.limitEditIn.isNULL.
 */
package BaseAdapter;

import BeanData.ReturnSearch;

import CommonTool.CommonClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvoza.haogongzuo.R;

public class HotSearchAdapter extends BaseAdapter {

    private ReturnSearch returnSearch;
    private Context context;
    /**
     * Scratch slot for the holder of the row being bound. It is overwritten on every getView call
     * and carries no state between rows.
     */
    private ViewHolder viewHolder;

    public HotSearchAdapter(ReturnSearch returnSearch,Context context){
        this.returnSearch=returnSearch;
        this.context=context;
    }

    @Override
    public int getCount() {
        return returnSearch.data.size();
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

        if(view==null){

            viewHolder=new ViewHolder();

            view= LayoutInflater.from(context).inflate(R.layout.module_listview_item_jobshow, null);

            viewHolder.jobname = (TextView) view.findViewById(R.id.listview_item_jobname_txt);
            viewHolder.money = (TextView) view.findViewById(R.id.listview_item_money_txt);
            viewHolder.site = (TextView) view.findViewById(R.id.listview_item_site_txt);
            viewHolder.xueliImg = (ImageView) view.findViewById(R.id.listview_item_xueli_img);
            viewHolder.xueli=(TextView)view.findViewById(R.id.listview_item_xueli_txt);
            viewHolder.gsname = (TextView) view.findViewById(R.id.listview_item_gsname_txt);
            viewHolder.mmore = (TextView) view.findViewById(R.id.listview_item_mmore_txt);
            viewHolder.date = (TextView) view.findViewById(R.id.listview_item_date_txt);
            viewHolder.jobtimeImg=(ImageView)view.findViewById(R.id.listview_item_jobtime_img);
            viewHolder.jobtime=(TextView) view.findViewById(R.id.listview_item_jobtime_txt);

            // Storing the holder in the tag lets later calls for a recycled row skip the
            // findViewById lookups.
            view.setTag(viewHolder);

        }else{

            viewHolder=(ViewHolder)view.getTag();

        }

        viewHolder.jobname.setText(returnSearch.data.get(i).qy_zwmc);
        viewHolder.money.setText(returnSearch.data.get(i).qy_zwnx);
        viewHolder.site.setText(returnSearch.data.get(i).qy_fbcs_c);
        viewHolder.xueli.setText(returnSearch.data.get(i).qy_xlyq_c);

        // Both branches set visibility explicitly, because a recycled row may still carry GONE or
        // VISIBLE from the entry it showed before.
        if(CommonClass.limitEditIn.isNULL(returnSearch.data.get(i).qy_xlyq_c)) {

            viewHolder.xueliImg.setVisibility(View.VISIBLE);
            viewHolder.xueli.setVisibility(View.VISIBLE);

        }else{

            viewHolder.xueliImg.setVisibility(View.GONE);
            viewHolder.xueli.setVisibility(View.GONE);

        }

        if(CommonClass.limitEditIn.isNULL(returnSearch.data.get(i).qy_gznx)) {

            viewHolder.jobtimeImg.setVisibility(View.VISIBLE);
            viewHolder.jobtime.setVisibility(View.VISIBLE);

            // A value of "0" is shown as the fresh-graduate label. Any other value gets the
            // years-of-experience suffix, e.g. "3" becomes "3年工作经验".
            if(!returnSearch.data.get(i).qy_gznx.equals("0")){
                viewHolder.jobtime.setText(returnSearch.data.get(i).qy_gznx+"年工作经验");
            }else{
                viewHolder.jobtime.setText("应届毕业生");
            }
        }else{
            viewHolder.jobtimeImg.setVisibility(View.GONE);
            viewHolder.jobtime.setVisibility(View.GONE);
        }

        viewHolder.gsname.setText(returnSearch.data.get(i).qy_name);
        // The company line joins qy_xz and qy_gm with a slash, e.g. "A" and "B" give "A/B".
        viewHolder.mmore.setText(returnSearch.data.get(i).qy_xz+"/"+returnSearch.data.get(i).qy_gm);

        viewHolder.date.setText(returnSearch.data.get(i).qy_fbrq);

        return view;
    }

    /**
     * Holds the child views found in one inflated row and is kept in that row's tag.
     */
    class ViewHolder{

        public ImageView logo;
        public TextView jobname;
        public TextView   money;
        public TextView  site;
        public TextView xueli;
        public TextView gsname;
        public TextView mmore;
        public TextView date;
        public ImageView xueliImg;
        public ImageView jobtimeImg;
        public TextView jobtime;

    }
}
