/*
 * Wraps an assessment history list; data starts empty and each entry is a chidata holding an id
 * and time strings.
 */
package BeanData;

import java.util.ArrayList;
import java.util.List;

public class EvaluationList {
	
		public  List<chidata>data = new ArrayList<chidata>();
		public class chidata{
			    public String   	 AutoId;   //编号
				public String        pg_time;  //测评时间
				public String gr_cpsj; 
		}
}
