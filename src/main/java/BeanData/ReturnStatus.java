package BeanData;

public class ReturnStatus {
	/**
	 * All three are strings, so checks compare text, not booleans.
	 */
	public String success;// [string]是
	public String message;// [string]是
	public String status;// [string]是
}
