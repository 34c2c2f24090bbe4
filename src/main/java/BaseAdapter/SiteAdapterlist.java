/*
 * Adapts a three-level SiteBean tree to a list, with fig picking the level. Level 1 lists the top
 * entries, level 2 lists the children of top entry posi, and level 3 lists the children of child
 * posi under the top entry saved in the static posiLast. posiLast is shared by every instance and
 * set only in a level-2 adapter's getCount, so a level-3 adapter relies on a level-2 adapter's
 * getCount having run before it.
 */
package BaseAdapter;

import BeanData.SiteBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvoza.haogongzuo.R;

public class SiteAdapterlist extends BaseAdapter{

    private SiteBean siteBean;
    private Context context;
    private int fig;
    private int posi;
    private ViewHolder holder;
    private static int posiLast;

    public SiteAdapterlist(SiteBean siteBean,Context context,int fig,int posi){
        this.siteBean=siteBean;
        this.context=context;
        this.fig=fig;
        this.posi=posi;
    }


    @Override
    public int getCount() {
        if(fig==1)
            return siteBean.data.size();
        else if(fig==2) {
            // remember the selected first-level index for the third level
            posiLast=posi;
            // Example: fig 2 with posi 4 stores 4 and counts data[4].sub; a later fig 3 adapter
            // with posi 1 then counts data[4].sub[1].sub.
            return siteBean.data.get(posiLast).sub.size();
        }else
            return siteBean.data.get(posiLast).sub.get(posi).sub.size();

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.module_site_item2, null);
            holder.Site  = (TextView) convertView.findViewById(R.id.Site_item2);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if(fig==1)
        {
            holder.Site.setText(siteBean.data.get(position).codename);
        }
        else if(fig==2)
        {
            holder.Site.setText(siteBean.data.get(posi).sub.get(position).codename);
        }else if(fig==3)
        {
            holder.Site.setText(siteBean.data.get(posiLast).sub.get(posi).sub.get(position).codename);
        }

        return convertView;
    }
    public class ViewHolder{
        public TextView Site;
    }
}
