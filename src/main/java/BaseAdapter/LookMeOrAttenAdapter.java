/*
 * Lists a FirmInfo data list as company rows. In checkbox mode it tracks which rows are selected,
 * so their AutoId values can be returned as one comma-separated string. The caller may share two
 * Boolean arrays and a map with the adapter: isVISIBLE[0] switches checkbox mode, isSELECT holds
 * the checked state per position, and hashMap maps each position to its AutoId when selected or to
 * "" otherwise. getView writes the map for each row it binds, and the checkbox listener updates
 * both isSELECT and the map.
 */
package BaseAdapter;

import BeanData.FirmInfo;

import CommonTool.CommonClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvoza.haogongzuo.R;

import java.util.HashMap;

public class LookMeOrAttenAdapter extends BaseAdapter {

    private Context context;
    private FirmInfo firmInfo;
    private String modStr;
    /**
     * These are arrays rather than plain Booleans so the caller keeps a reference and can flip the
     * mode or the selections from outside. Rows already bound only follow such changes after the
     * list rebinds them.
     */
    private Boolean[] isVISIBLE,isSELECT;

    private ViewHolder viewHolder;

    private HashMap<Integer,String> hashMap;

    /**
     * Without checkbox mode: isVISIBLE[0] is false and hashMap is the adapter's own; isSELECT stays
     * null, as getView does not read it then.
     */
    public LookMeOrAttenAdapter(Context context,FirmInfo firmInfo,String modStr){

        this.context=context;
        this.firmInfo=firmInfo;
        this.modStr=modStr;
        this.isVISIBLE=new Boolean[]{false};
        this.hashMap=new HashMap<Integer,String>();

    }


    /**
     * Checkbox-capable mode, in which the three shared objects come from the caller. When
     * isVISIBLE[0] is true, isSELECT needs at least getCount() elements, since getView and the
     * click listener index it by position.
     */
    public LookMeOrAttenAdapter(Context context,FirmInfo firmInfo,String modStr,Boolean[] isVISIBLE,Boolean[] isSELECT,HashMap hashMap){

        this.context=context;
        this.firmInfo=firmInfo;
        this.modStr=modStr;
        this.isVISIBLE=isVISIBLE;
        this.isSELECT=isSELECT;
        this.hashMap=hashMap;

    }

    @Override
    public int getCount() {
        return firmInfo.data.size();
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

        // This setup runs only at inflation. The title label gets modStr plus a colon and three
        // decorations are hidden once, since no bind step shows them again.
        if(view==null){
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.module_listview_item_jobshow, null);
            ((TextView)view.findViewById(R.id.listview_item_title_txt)).setText(modStr+":");
            view.findViewById(R.id.listview_item_img2_txt).setVisibility(View.GONE);
            view.findViewById(R.id.listview_item_jobtime_img).setVisibility(View.GONE);
            view.findViewById(R.id.listview_item_xueli_img).setVisibility(View.GONE);

            viewHolder.jobname = (TextView) view.findViewById(R.id.listview_item_jobname_txt);
            viewHolder.money = (TextView) view.findViewById(R.id.listview_item_money_txt);
            viewHolder.site = (TextView) view.findViewById(R.id.listview_item_site_txt);
            viewHolder.xueli=(TextView)view.findViewById(R.id.listview_item_xueli_txt);
            viewHolder.xueli.setPadding(30, 0, 0, 0);
            viewHolder.gsname = (TextView) view.findViewById(R.id.listview_item_gsname_txt);
            viewHolder.mmore = (TextView) view.findViewById(R.id.listview_item_mmore_txt);
            viewHolder.date = (TextView) view.findViewById(R.id.listview_item_date_txt);
            viewHolder.logo = (ImageView) view.findViewById(R.id.listview_item_logo_img);
            viewHolder.checkBox=(CheckBox)view.findViewById(R.id.listview_item_CheckBox_ckb);

            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)view.getTag();
        }

        viewHolder.jobname.setText(firmInfo.data.get(i).qy_name);
        viewHolder.money.setVisibility(View.GONE);
        viewHolder.site.setVisibility(View.GONE);
        viewHolder.xueli.setText(firmInfo.data.get(i).qy_xz+"/"+firmInfo.data.get(i).qy_gm);
        viewHolder.gsname.setText(firmInfo.data.get(i).qy_lxr);
        viewHolder.mmore.setText(firmInfo.data.get(i).qy_dz_1+"/"+firmInfo.data.get(i).qy_hy);
        viewHolder.date.setText(firmInfo.data.get(i).seetime);

        // In checkbox mode the map entry for i is rewritten from isSELECT[i], so a recycled
        // checkbox shows the state of its new position rather than its old one.
        if(isVISIBLE[0]){
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            if(isSELECT[i]==true){
                hashMap.put(i, firmInfo.data.get(i).AutoId);
                viewHolder.checkBox.setChecked(true);
            }else{
                hashMap.put(i, "");
                viewHolder.checkBox.setChecked(false);
            }


        }else {
            hashMap.put(i, "");
            viewHolder.checkBox.setVisibility(View.GONE);

        }

        // The listener is set again on each bind. On a recycled row, a click therefore updates the
        // current position i and not the one the row was created for.
        setCheckBoxClick(viewHolder.checkBox,i);


        return view;
    }

    private void setCheckBoxClick(final CheckBox checkBox,final int i){

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(checkBox.isChecked()) {
                    hashMap.put(i, firmInfo.data.get(i).AutoId);
                    isSELECT[i]=true;
                }else{
                    hashMap.put(i,"");
                    isSELECT[i]=false;
                }

            }
        });

    }


    /**
     * Walks keys 0 to hashMap.size()-1 in order and appends each value for which isNULL returns
     * true, followed by a comma. Keys must run contiguously from 0, since a key at or above the
     * map's size is not visited. Example: values "7", "" and "9", with isNULL true only for "7"
     * and "9", give "7,9," and then "7,9".
     */
    public  String returnREesult(){

        StringBuffer stringBuffer=new StringBuffer();

        for(int i=0;i<hashMap.size();i++){

            if(CommonClass.limitEditIn.isNULL(hashMap.get(i))){
                stringBuffer.append(hashMap.get(i));
                stringBuffer.append(",");
            }

        }

        // drop the trailing comma
        if(stringBuffer.length()!=0){
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }

        return stringBuffer+"";

    }



    class ViewHolder{

        public ImageView logo;
        public TextView jobname;
        public TextView   money;
        public TextView  site;
        public TextView xueli;
        public TextView gsname;
        public TextView mmore;
        public TextView date;
        public CheckBox checkBox;

    }

}
