package BeanData;

import java.util.ArrayList;
import java.util.List;

public class JobDetailsBean {

	public List<chidata> data = new ArrayList<JobDetailsBean.chidata>();
	/**
	 * sdnl is a separate list beside data, not part of any job entry. It starts empty and fills on
	 * its own.
	 */
	public List<chilist2> sdnl = new ArrayList<JobDetailsBean.chilist2>();

	/**
	 * Score, name and description are all strings, so parse CodeFraction before any arithmetic.
	 */
	public class chilist2 {
		public String CodeFraction;
		public String CodeName;
		public String CodeDesc;
	}

	public class chidata {

		public String qy_userid	;//userid[string]否
		public String qy_zpzwid	;//qy_zpzwid[string]否
		public String qy_zwmc	;//职位名称[string]否
		public String qy_logo_http;//公司logo地址[string]否
		public String qy_name	;//公司名字[string]否
		public String qy_fbrq	;//发布时间[string]否
		public String qy_zwfl_c;	//职位分类中文[string]否
		public String qy_zwnx_c	;//职位年限中文[string]否
		public String qy_zwlb_c	;//职位类别中文[string]否
		public String qy_lxr	;//联系人[string]否
		public String qy_lxdh	;//联系电话[string]否
		public String qy_email	;//公司邮箱[string]否
		public String qy_xxdz	;//详细地址[string]否
		/**
		 * Twelve numbered slots, each a code with a matching _c text. A slot that is never filled
		 * stays null.
		 */
		public String qy_ssfg1	;//qy_ssfg1[string]否
		public String qy_ssfg1_c;//qy_ssfg1_c[string]否
		public String qy_ssfg2	;//qy_ssfg2[string]否
		public String qy_ssfg2_c;//qy_ssfg2_c[string]否
		public String qy_ssfg3	;//qy_ssfg3[string]否
		public String qy_ssfg3_c;//qy_ssfg3_c[string]否
		public String qy_ssfg4	;//qy_ssfg4[string]否
		public String qy_ssfg4_c;//qy_ssfg4_c[string]否
		public String qy_ssfg5	;//qy_ssfg5[string]否
		public String qy_ssfg5_c;//qy_ssfg5_c[string]否
		public String qy_ssfg6	;//qy_ssfg6[string]否
		public String qy_ssfg6_c;//qy_ssfg6_c[string]否
		public String qy_ssfg7	;//qy_ssfg7[string]否
		public String qy_ssfg7_c;//qy_ssfg7_c[string]否
		public String qy_ssfg8	;//qy_ssfg8[string]否
		public String qy_ssfg8_c;//qy_ssfg8_c[string]否
		public String qy_ssfg9	;//qy_ssfg9[string]否
		public String qy_ssfg9_c;//qy_ssfg9_c[string]否
		public String qy_ssfg10	;//qy_ssfg10[string]否
		public String qy_ssfg10_c;//qy_ssfg10_c[string]否
		public String qy_ssfg11	;//qy_ssfg11[string]否
		public String qy_ssfg11_c;//qy_ssfg11_c[string]否
		public String qy_ssfg12	;//qy_ssfg12[string]否
		public String qy_ssfg12_c;//qy_ssfg12_c[string]否
		public String qy_ssnld_c;//年龄段中文[string]否
		public String qy_ssjg_c	;//籍贯中文[string]否
		public String qy_ssxb_c	;//性别中文[string]否
		public String qy_sshyzk_c;//婚姻状况中文[string]否
		public String qy_sssyzk_c;//是否有无子女中文[string]否
		public String qy_ssgzyjms;//工资因结构[string]否
		public String qy_ssgwgzys;//岗位数量[string]否
		public String qy_ssgsgzys;//工时数量[string]否
		/**
		 * Counts and years are strings too, so handle null or non-numeric text before comparing
		 * them.
		 */
		public String qy_zprs	;//招聘人数[string]否
		public String qy_gznx	;//工作年限[string]否
		public String qy_rzyq_app;//任职要求[string]否
		public String qy_xlyq_c	;//学历要求中文[string]否
		public String qy_fbcs_c	;//发布次数[string]否
		public String qy_pbxs_c	;//排班形式中文[string]否
		
		

	}
}
