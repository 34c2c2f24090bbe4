package BeanData;

import java.util.ArrayList;
import java.util.List;

public class FirmInfo {
	public List<chidata> data = new ArrayList<chidata>();

	public class chidata {
		public String AutoId;
		public String qy_userid; //企业用户编号
public String qy_name;//企业名称
public String qy_lxr;//企业联系人
public String qy_logo_http;//企业logo路径
public String gzrq;//关注时间
public	String seetime;//最近访问时间
public	String qy_hy;//企业所属行业名称
public	String qy_dz_1;//企业所属地区名称
 public String qy_xz;//企业性质名称
public String	qy_gm;//企业规模名称
/**
 * One string with all position names joined by commas. Split on comma to list them, and like every
 * field it is null until set.
 */
public String	qy_zwmc;//企业职位名称集合用逗号分隔
	}
}
