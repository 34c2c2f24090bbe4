/*
 * Holds a list of app update entries whose six string fields give names, version, update text and
 * download path.
 */
package BeanData;

import java.util.ArrayList;
import java.util.List;

public class UpdateVersionsBean {

	public List<chidata> data = new ArrayList<UpdateVersionsBean.chidata>();

	public class chidata {
		public String appname;
		public String apkname;
		public String vercode;
		public String vername;
		public String versionupdate;
		public String downpath;
	}
}
