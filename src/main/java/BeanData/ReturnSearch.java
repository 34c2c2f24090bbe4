/*
 * Carries search results as a count string plus a list of chidata rows, each describing one job
 * posting with firm and requirement fields as strings.
 */
package BeanData;

import java.util.ArrayList;
import java.util.List;

public class ReturnSearch {

	public String count	;
	public List<chidata> data = new ArrayList<ReturnSearch.chidata>();
	public class chidata{
		public String	 qy_userid;//	userid (可跳转的依据)[string]否
		public String 	 qy_name;//	企业名称[string]否
		public String 	 qy_logo_c;//	企业logo地址[string]否
		public String 	 qy_gm;//	企业规模[string]否
		public String 	 qy_xz;//	企业性质[string]否
		public String 	 qy_zwmc;//	职位名称[string]否
		public String 	 qy_gznx;//	工作年限[string]否
		public String 	 qy_zwnx;//	职位年限[string]否
		public String 	 qy_xlyq_c	;//学历要求[string]否
		public String 	 qy_fbrq;//	发布时间[string]否
		public String 	 qy_fbcs_c	;//发布次数[string]否
		public String 	 AutoId;
		/**
		 * Each row has its own count string, separate from and independent of the outer count
		 * field.
		 */
		public String    count;
	}
}
