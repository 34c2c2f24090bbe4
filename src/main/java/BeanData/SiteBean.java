/*
 * Models a three-level code tree: each chidata1 holds a name, a value and a sub list of chiddata2,
 * which holds its own sub list of chiddata3 leaves, with every list starting empty.
 */
package BeanData;

import java.util.ArrayList;
import java.util.List;

public class SiteBean {
	
	public List<chidata1> data = new ArrayList<chidata1>();
	public class chidata1 {
		public String codename;
		public String codevalue;
		public List<chiddata2> sub = new ArrayList<chiddata2>();

		public class chiddata2 {
			public String codename;
			public String codevalue;

			public List<chiddata3> sub = new ArrayList<chiddata3>();

			public class chiddata3 {
				public String codename;
				public String codevalue;

			}
		}
	}
}
