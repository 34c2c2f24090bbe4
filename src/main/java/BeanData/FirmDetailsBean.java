/*
 * Carries firm detail records as a list of chidata rows of string fields; data starts empty, and
 * chidata, being a non-static inner class, needs a FirmDetailsBean instance to create.
 */
package BeanData;

import java.util.ArrayList;
import java.util.List;

public class FirmDetailsBean {

	public List<chidata> data = new ArrayList<chidata>();

	public class chidata {

		public String qy_userid	;
		public String qy_name	;
		public String qy_logo_http;
		public String qy_hy_c	;
		public String qy_xxdz	;
		public String qy_wz;	
		public String qy_lxdh	;
		public String qy_lxr;
		public String qy_email;
		public String qy_fl;
		public String qy_xz_c;
		public String qy_gm_c;
		public String qy_js_app;	

	}
}
