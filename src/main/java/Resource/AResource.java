/*
 * Holds data cached for the app: one static RequestSearch object, four welcome image resource ids,
 * and instance arrays of fixed Chinese option labels. The labels cover post date, start time,
 * company stage and financing, gender, age, work years, marriage, children, job-seeking state,
 * salary, company scale and nature, education level and ten abilities. Only requestSearch is
 * static, so each new AResource builds its own copies of the arrays.
 */
package Resource;

import BeanData.RequestSearch;

import com.cyvoza.haogongzuo.R;

/**
 * @Description:程序缓存数据
 */
public class AResource {

    /**
     * Static and not final, so any code may replace or change this one object, and every reader
     * sees the change.
     */
    public static RequestSearch requestSearch = new RequestSearch();
    public int[] welcomeImg = new int[]{R.mipmap.welcome1, R.mipmap.welcome2, R.mipmap.welcome3, R.mipmap.welcome4};

    public String[] issueDate = new String[]{"一天以内", "三天以内", "一周以内", "半月以内", "一月以内", "不限"};
    public String[] ToJobtime = new String[]{"即时", "一周以内", "一月以内", "1-3个月", "三个月后", "待定"};
    public String[] developDate = new String[]{"初创型", "成长型", "成熟型", "已上市", "转型"};
    public String[] financingDate = new String[]{"无", "天使轮", "A轮", "B轮", "C轮", "D轮", "E轮", "上市"};
    public String[] genderDate = new String[]{"男", "女", "不限"};
    /**
     * Same as genderDate without the "不限" choice; childrenDate2 likewise drops it from
     * childrenDate.
     */
    public String[] genderD2 = new String[]{"男", "女",};
    public String[] ageDate = new String[]{"不限", "16-18岁", "18-23岁", "24-26岁", "27-30岁", "31-35岁", "35-40岁", "41-45岁", "45-50岁", "50以上"};
    public String[] GWtimeDate = new String[]{"不限", "一年以内", "1-2年", "2-3年", "3-5年", "5-10年", "10年以上"};
    /**
     * Holds the same seven labels as GWtimeDate, but as a separate array.
     */
    public String[] GStimeDate = new String[]{"不限", "一年以内", "1-2年", "2-3年", "3-5年", "5-10年", "10年以上"};
    public String[] marriageDate = new String[]{"已婚", "未婚", "离异", "其他"};
    public String[] childrenDate = new String[]{"已育", "未育", "不限"};
    public String[] childrenDate2 = new String[]{"已育", "未育"};
    public String[] getJobstate = new String[]{"目前正在找工作", "半年内无换工作计划", "一年内无换工作计划", "观望有更好的机会再考虑", "我暂时不想找工作", "预约跳槽"};
    public String[] GWYStrait = new String[]{"营销倾向型", "生产倾向型", "技术倾向型", "职能倾向型", "人力资源倾向型", "客户服务倾向型"};
    public String[] NotWantss = new String[]{"家长型", "无赖型", "无能型", "自私型", "怯懦型", "百事通型", "刺猬型"};
    public String[] WantMoney = new String[]{"面议", "2万以下", "2-3万", "3-4万", "4-5万", "5-6万", "6-8万", "8-10万", "10-15万", "15-30万", "30-50万", "50-100万", "100万以上"};
    public String[] whether = new String[]{"是", "否"};
    //企事业单位的几个性质
    public String[] Scale = new String[]{"少于50人", "50-150人", "150-500人", "500-1000人", "1000-5000人", "5000-10000人", "10000人以上"};
    public String[] nature = new String[]{"外资（欧美）", "外资（非欧美）", "合资", "国企", "民营公司", "国内上市公司", "外企代表处", "政府机关", "事业单位", "非营利机构", "其它性质"};
    public String[] stduyLevel = new String[]{"博士后", "博士", "MBA/EMBA", "硕士", "本科", "大专", "中专", "中技", "高中", "初中"};
    public String[] tencapacity = new String[]{"认知能力", "责任能力", "执行能力", "适应能力", "创新能力", "学习能力", "沟通能力", "合作能力", "思维能力", "管理能力"};

}
