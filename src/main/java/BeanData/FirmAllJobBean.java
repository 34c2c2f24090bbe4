/*
 * Lists job postings; data starts empty and each chidata row holds one posting's id, title, date,
 * requirements and post count as strings.
 */
package BeanData;

import java.util.ArrayList;
import java.util.List;

public class FirmAllJobBean {

	public List<chidata> data = new ArrayList<chidata>();
	
	public class chidata{
		
		public String  AutoId; //主键
		public String  qy_zwmc; //职位名称
		public String  qy_fbrq;	//发布日期
		public String  qy_zwnx_c;	//要求经验
		public String  qy_xlyq_c;	//学历要求
		public String  qy_fbcs;	//发布次数
		
	}
	
}
