/*
 * Holds a list of code entries; the list field and its element class are both named data, which
 * Java allows.
 */
package BeanData;

import java.util.ArrayList;
import java.util.List;

public class IndustryBean {
	public List< data>data=new ArrayList<IndustryBean.data>();
	public class data{
		public String  CodeValue;
		public String  CodeName;
		public String  CodeType;
		public String  CodeUpType;
		public String  AutoId;
	}
}
