/*
 * Holds a list of city entries, each a city name with its code value as strings.
 */
package BeanData;

import java.util.ArrayList;
import java.util.List;

public class RequestHotSite {

	public List<chidata> data = new ArrayList<RequestHotSite.chidata>();

	public class chidata {
		public String cityname;
		public String codevalue;

	}
}
