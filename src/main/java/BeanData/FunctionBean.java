/*
 * Models a two-level code tree: each top-level chidata has a value, a name and a nodecode list of
 * child entries, with both lists starting empty.
 */
package BeanData;

import java.util.ArrayList;
import java.util.List;

public class FunctionBean {
	public List<chidata> data = new ArrayList<chidata>();

	public class chidata {
		public String CodeValue;
		public String CodeName;
		public List<chidata2> nodecode = new ArrayList<chidata2>();

		public class chidata2 {
			public String CodeValue;
			public String CodeName;
		}
	}
}
