/*
 * Holds one ego assessment record as plain public String fields with no behavior, so every score,
 * including both totals and both per-question arrays, is carried as text.
 */
package BeanData;

public class EgoAssessData {

	public String gr_userid;// [string]用户编号[string]是
	public String pg_sort;// [string]排序[string]是
	public String pg_systotalcords;// [string]系统题目总分[string]否
	public String pg_selftotalcords;// [string]自定义总分[string]否
	/**
	 * Both score arrays are single comma-separated strings in question order 1 to 50, so callers
	 * must split and parse them before doing any arithmetic.
	 */
	public String pg_syscords;// [string]系统题目排序数组，按1-50题顺序（例如：1，2，3，4,……）[string]否
	public String pg_selfcords;// [string]自定义分数数组，按1-50题顺序（例如：2，4，5，3,……）[string]否
	public String pg_nl1;// [string]内向式[string]否
	public String pg_nl2;// [string]求实式[string]否
	public String pg_nl3;// [string]谦逊随和式[string]否
	public String pg_nl4;// [string]稳定保守式[string]否
	public String pg_nl5;// [string]热情随和式[string]否
	/**
	 * The five pg_renl fields carry the same five labels as pg_nl1 to pg_nl5, in the same order.
	 */
	public String pg_renl1;// [string]内向式[string]否
	public String pg_renl2;// [string]求实式[string]否
	public String pg_renl3;// [string]谦逊随和式[string]否
	public String pg_renl4;// [string]稳定保守式[string]否
	public String pg_renl5;// [string]热情随和式[string]否
}
