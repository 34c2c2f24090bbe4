package BeanData;

public class RequestSearch {
	public String zpxx_zn	;//公司职能集合用逗号分隔隔[string]否
	public String 	zpxx_hy	;//行业集合用逗号分隔[string]否
	public String 	zpxx_fzjd;	//发展阶段集合用逗号分隔[string]否
	public String 	zpxx_fbrq	;//发布日期[string]否
	public String 	zpxx_gjz;//	关键字搜索[string]否
	public String 	zpxx_ss_xb	;//	单选(性别)[string]否
	public String 	zpxx_ss_nld	;//	单选(年龄段)[string]否
	public String 	zpxx_ss_syzk	;//单选(是否有无子女)[string]否
	public String 	zpxx_ss_hyzk	;//单选(婚姻状况)[string]否
	public String 	zpxx_ss_jg;//	单选(籍贯)[string]否
	public String 	zpxx_ss_gsgzsj;//	单选(工时数量)[string]否
	public String 	zpxx_ss_gwgzsj;//	单选(岗位数量)[string]否
	public String 	zpxx_ss_sdnl;//	单选(实动能量)[string]否
	public String 	zpxx_ss_gzfg	;//单选(工作风格)[string]否
	public String zpxx_dq		;//单选(地区)[string]否
	public String 	zpxx_rzjd	;//任职阶段[string]否
	/**
	 * Paging defaults are the strings "1" and "20", so an unchanged request asks for the first
	 * page of 20 rows.
	 */
	public  String page = 1+"";//页数[string]否
	public  String page_size = 20+"";//每页条数[string]否
}
