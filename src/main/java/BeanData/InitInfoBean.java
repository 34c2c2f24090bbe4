/*
 * Carries a user's initial profile as flat String fields, with no lists or behavior.
 */
package BeanData;

public class InitInfoBean {
	public String   	gr_userid;//		[string]用户id[string]否
	public String    	 gr_name;//		[string]姓名[string]否
	public String    	 gr_mobile;//		[string]联系电话[string]否
	public String    	 gr_email;//		[string]电子邮箱[string]否
	/**
	 * gr_xb holds the text 0 or 1, so compare it as a string, not as an integer.
	 */
	public String    	 gr_xb;//		[string]0为女，1为男[string]否
	public String    	 gr_sr;//		[string]出生年月[string]否
	/**
	 * Each coded field such as gr_zy is followed by a _c twin with its Chinese text; gr_zw and
	 * gr_zw_c carry the same labels as gr_zy and gr_zy_c.
	 */
	public String    	 gr_zy;//		[string]所在地(编号)[string]否
	public String    	 gr_zy_c;//		[string]所在地(中文)[string]否
	public String    	 gr_zw;//		[string]所在地(编号)[string]否
	public String    	 gr_zw_c;//		[string]所在地(中文)[string]否
	public String    	 gr_yxzw;//		[string]意向职位(编号)[string]否
	public String    	 gr_yxzw_c;//		[string]意向职位(中文)[string]否
	public String    	 gr_yxzn;//		[string]意向职能(编号)[string]否
	public String    	 gr_yxzn_c;//		[string]意向职能(中文)[string]否
	public String    	 gr_yxqzqy;//		[string]意向求职区域(编号)[string]否
	public String    	 gr_yxqzqy_c;//		[string]意向求职区域(中文)[string]否
	public String    	 gr_qzzt;//		[string]求职状态(编号)(必填字段)[string]否
	public String    	 gr_qzzt_c;//		[string]求职状态(中文)[string]否
	public String    	 gr_cjgzsj;//		[string]参加工作时间[string]否
}
