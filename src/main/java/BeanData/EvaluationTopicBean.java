/*
 * Holds a list of assessment questions, each an integer AutoId with its text.
 */
package BeanData;

import java.util.ArrayList;
import java.util.List;

public class EvaluationTopicBean {
	public List<chidata> data = new ArrayList<chidata>();

	public class chidata {
		public int AutoId;
		public String jzxqcptm;// 拔钉子
	}
}
