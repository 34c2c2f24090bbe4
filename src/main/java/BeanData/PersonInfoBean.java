/*
 * Groups one person's data as eight independent lists, each starting empty and holding one kind of
 * non-static inner-class record; the inner classes can only be created through a PersonInfoBean
 * instance, and some of them, but not all, carry an AutoId.
 */
package BeanData;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoBean {

	/**
	 * Although data is a list, each chidata record holds person-level fields such as name, mobile
	 * and email.
	 */
	public List<chidata> data = new ArrayList<PersonInfoBean.chidata>();
	/**
	 * mxss and djyss use record types with identical fields, chidata2 and chidata3, yet they are
	 * separate classes and not interchangeable as list element types.
	 */
	public List<chidata2> mxss = new ArrayList<PersonInfoBean.chidata2>();
	public List<chidata3> djyss = new ArrayList<PersonInfoBean.chidata3>();
	/**
	 * qzyx records have no AutoId, unlike the record types for gzjl, jyjl, xmjl and xqah.
	 */
	public List<chidata4> qzyx = new ArrayList<PersonInfoBean.chidata4>();
	public List<chidata5> gzjl = new ArrayList<PersonInfoBean.chidata5>();
	public List<chidata6> jyjl = new ArrayList<PersonInfoBean.chidata6>();
	public List<chidata7> xmjl = new ArrayList<PersonInfoBean.chidata7>();
	public List<chidata8> xqah = new ArrayList<PersonInfoBean.chidata8>();

	/**
	 * Each chidata8 pairs an AutoId with a single gr_xqah string.
	 */
	public class chidata8 {
		public String AutoId;
		public String gr_xqah;
	}

	/**
	 * chidata7 has four gr_qtjl_sj fields following the same sj1 to sj4 pattern as the gr_gzjl_sj
	 * fields in chidata5.
	 */
	public class chidata7 {
		
		public String AutoId;
		public String gr_qtjl_sj1	;
		public String gr_qtjl_sj2	;
		public String gr_qtjl_sj3	;
		public String gr_qtjl_sj4	;
		public String gr_qtjl_hdxm	;
		public String gr_qtjl_js;
		public String gr_qtjl_jtsy_app;
	}

	public class chidata6 {
		public String AutoId;
		public String gr_jy_kssj;
		public String gr_jy_jssj;
		public String gr_jy_xx;
		public String gr_jy_zy;
		public String gr_jy_xl;

	}

	/**
	 * chidata5 keeps most coded values as a code field plus a _c text field, such as gr_gzjl_hy
	 * and gr_gzjl_hy_c; gr_gzjl_gzms also has a separate _app variant.
	 */
	public class chidata5 {
		public String AutoId;
		public String gr_gzjl_sj1	;
		public String gr_gzjl_sj2 ;
		public String gr_gzjl_sj3	;
		public String gr_gzjl_sj4	;
		public String gr_gzjl_gs	;
		public String gr_gzjl_gsbm	;
		public String gr_gzjl_hy	;
		public String gr_gzjl_hy_c;
		public String gr_gzjl_zw	;
		public String gr_gzjl_zw_c;
		public String gr_gzjl_gzms;
		public String gr_gzjl_sfpbgs;
		public String gr_gzjl_sfpbgs_c;
		public String gr_gzjl_gsgm;
		public String gr_gzjl_gsgm_c;
		public String gr_gzjl_gsxz_c;
		public String gr_gzjl_gsxz;
		public String gr_gzjl_gzms_app;
	}

	/**
	 * chidata4 follows the same code and _c text pairing, for example gr_qzzt with gr_qzzt_c,
	 * while gr_gjz and gr_js stand alone.
	 */
	public class chidata4 {
		public String gr_gjz;
		public String gr_yxqzqy_c;
		public String gr_zw_c;
		public String gr_zy_c;
		public String gr_dgtime_c;
		public String gr_dgtime;
		public String gr_qzzt;
		public String gr_qzzt_c;
		public String gr_qwnx_c;
		public String gr_qwnx;
		public String gr_mqnx_c;
		public String gr_mqnx;
		public String gr_yxzn;
		public String gr_yxzn_c;
		public String gr_yxzw;
		public String gr_yxzw_c;
		public String gr_yxqzqy;
		public String gr_js;
	}

	public class chidata3 {
		public String CodeValue;
		public String CodeTypeName;
	}

	public class chidata2 {
		public String CodeValue;
		public String CodeTypeName;
	}

	/**
	 * chidata also pairs coded fields with _c text twins, for example gr_xb and gr_xb_c, and holds
	 * every value, gr_nl and gr_sg included, as a string.
	 */
	public class chidata {

		public String gr_cjgzsj;
		public String gr_hk_1;
		public String gr_hk_1_c;
		public String gr_hyzk_c;
		public String gr_hyzk;
		public String gr_mobile;
		public String gr_name;
		public String gr_sg;
		public String gr_sr;
		public String gr_email;
		public String gr_nl;
		public String gr_gznx;
		public String gr_rank;
		public String gr_syzk;
		public String gr_syzk_c;
		public String gr_tz;
		public String gr_xb;
		public String gr_xb_c;
		public String gr_xj_1;
		public String gr_xj_1_c;
		public String gr_zp_http;
		public String gr_zw;
		public String gr_zw_c;
		public String gr_zy;
		public String gr_zy_c;
		public String gr_gwystz_c;
		public String gr_gwystz;
		public String ljltype;
	}
}
