/*
 * Keeps the server endpoints as string constants. Main is the base address and every other
 * constant is a path relative to it, so a full request URL is Main followed by the path. One path,
 * GetPasword, belongs to postemail.asmx; every other feature calls an operation of
 * hgzappserver.asmx. uploadingHead ends in an open query parameter, so the caller must append the
 * user id after it. The class holds no logic; callers join the strings and send the request.
 */
package Resource;

/**
 * @Description:程序所有URL存贮（接口路径相对于 Main）
 */
public class UrlResource {
     /**
      * Ends with a slash and no path starts with one, so plain concatenation yields a well-formed
      * URL.
      */
     public final static String Main = "http://app-server.example:8091/";

    /**
     * 程序更新
     */
    public final static String update = "hgzappserver.asmx/app_get_appversion";
    /**
     * 登录
     */
    public final static String Login = "hgzappserver.asmx/app_Gr_Login";

    /**
     * 注册
     */
    public final static String SignIn = "hgzappserver.asmx/app_Gr_Reg";
    /**
     * 忘记密码
     */
    public final static String GetPasword = "postemail.asmx/forget_password";
    /**
     * 获取个人信息
     */
    public final static String GetLoginInfo = "hgzappserver.asmx/app_GetGrLoginInfo";
    /**
     * 保存个人基本信息
     */
    public final static String SavaInitInfo = "hgzappserver.asmx/app_SaveGrregBaseinfo";

    /**
     * 各种找工作接口
     */
    public final static String HotJob = "hgzappserver.asmx/app_hotjobs";//热招求职
    /**
     * A separate server operation from HotJob, though both carry the same comment.
     */
    public final static String HotJobpush = "hgzappserver.asmx/get_indexhotzw";//热招求职
    public final static String FirmAllJob = "hgzappserver.asmx/app_GetZPZWInfo";//企业招聘求职
    public final static String Jobdetails = "hgzappserver.asmx/app_Getjobdetails";//获取招聘信息详情
    public final static String SearchJob = "hgzappserver.asmx/app_Get_Positionsearch";//搜索职位


    /**
     * 我的界面接口
     */
    final public static String CollectJob = "hgzappserver.asmx/insert_zwinfo";//收藏职位

    /**
     * Calls different operations from GetLoginInfo and SavaInitInfo above, even though the
     * comments match.
     */
    final public static String getpersonInfo = "hgzappserver.asmx/app_Gr_GetUserBaseInfo";//获取个人基本信息
    final public static String savaPersonInfo = "hgzappserver.asmx/app_SaveGrBaseinfo";//保存个人基本信息
    //上传头像
    final public static String uploadingHead = "hgzappserver.asmx/app_UpLoad_userphoto?gr_userid=";

    final public static String getWhoLookMe = "hgzappserver.asmx/app_GetSKGWInfo";//谁看过我信息
    /**
     * Operations ending in _more take several records in one call; the same suffix marks the batch
     * deletes for collections, applications and followed companies below.
     */
    final public static String deleteWhoLookME = "hgzappserver.asmx/app_cancelskgw_more";//谁看过我删除
    final public static String savaWantJob = "hgzappserver.asmx/app_SaveGrJobIntention";//保存求职意向
    final public static String SavaGoodIdea = "hgzappserver.asmx/app_Save_GrOpinion";//保存意见反馈
    /**
     * The path names a save operation, matching its comment; the read goes through
     * ReturnGetJobSetting on the next line.
     */
    final public static String GetJobSetting = "hgzappserver.asmx/app_Save_ResumeOpen";//简历保密设置
    final public static String ReturnGetJobSetting = "hgzappserver.asmx/app_Get_ShieldCompany_List";//获取简历保密设置

    final public static String getDegree = "hgzappserver.asmx/app_getresumeschedule";//获取简历完善度

    final public static String getCollect = "hgzappserver.asmx/app_GetGRSCZWInfo";//获取收藏职位
    final public static String deleteMeCollect = "hgzappserver.asmx/app_cancelCollectionpost_more";//收藏批量删除

    final public static String getApplyJob = "hgzappserver.asmx/app_GetGRSQZWInfo";//获取申请的职位
    final public static String deleteJobApply = "hgzappserver.asmx/app_cancelzwtdjl_more";//申请批量删除

    final public static String savahobby = "hgzappserver.asmx/app_SaveGRHobby";//保存兴趣爱好
    final public static String edithobby = "hgzappserver.asmx/app_EditGRHobby";//修改兴趣爱好

    /**
     * Project, work and education experience each get separate save, edit and delete paths, while
     * hobbies have only save and edit.
     */
    final public static String savaItem = "hgzappserver.asmx/app_SaveGRProjectExperience";//保存项目经历
    final public static String editItem = "hgzappserver.asmx/app_EditGRProjectExperience";//修改项目经历
    final public static String deleteItem = "hgzappserver.asmx/app_DelGRProjectExperience";//删除项目经历

    final public static String savaJobUndergo = "hgzappserver.asmx/app_SaveGRWorkingexperience";//保存工作经历
    final public static String editJobUndergo = "hgzappserver.asmx/app_EditGRWorkingexperience";//修改工作经历
    final public static String deleteJobUndergo = "hgzappserver.asmx/app_DelGRWorkingexperience"; //删除工作经历

    final public static String savaEducation = "hgzappserver.asmx/app_SaveGRExperienceeducation"; //保存教育经历

    final public static String editEducation = "hgzappserver.asmx/app_EditGRExperienceeducation"; //修改教育经历

    final public static String deleteEducation = "hgzappserver.asmx/app_DelGRExperienceeducation"; //删除教育经历

    /**
     * 更新招聘时间
     */
    final public static String updateJobTime = "hgzappserver.asmx/app_Refreshresume";

    /**
     * 修改密码
     */
    final public static String alterPassword = "hgzappserver.asmx/app_GRChangePassword";

    /**
     * 人才能力测评
     */
    final public static String getIsAssess = "hgzappserver.asmx/app_GetGRZWCPQX";
    /**
     * Together with getIsAssess these make a five-path group; the 榜样职场 group below has the same
     * shape using ZXCP operations.
     */
    final public static String getAEgoList = "hgzappserver.asmx/app_GetZWPGInfo";
    final public static String getAssesstopic = "hgzappserver.asmx/app_GetZWPGText";
    final public static String savaEgoResult = "hgzappserver.asmx/app_SaveGRZWPG";
    final public static String getAEgoResult = "hgzappserver.asmx/app_GetZWPGJGInfo";
    /**
     * 榜样职场
     **/
    final public static String getIstopic = "hgzappserver.asmx/app_GetGRZXCPQX";

    final public static String gettopicList = "hgzappserver.asmx/app_GetZXCPInfo";

    final public static String gettopic = "hgzappserver.asmx/app_GetCPText";

    final public static String savatopic = "hgzappserver.asmx/app_SaveZXCP";

    final public static String gettopicInfo = "hgzappserver.asmx/app_GetZXCPJGInfo";

    /* *
     * 企业信息的接口
     * */
    final public static String FirmDetails = "hgzappserver.asmx/app_Get_QyBaseInfo";

    /**
     * 是否收藏此职位
     */
    final public static String iscollect = "hgzappserver.asmx/get_thiszwisflag";

    /**
     * 企业关注
     */
    final public static String meAttebtion = "hgzappserver.asmx/app_GetGRGZQYInfo";
    /**
     * Only deleteAttentionJob uses a _more batch operation; the other follow paths here carry no
     * such suffix.
     */
    final public static String isAttention = "hgzappserver.asmx/app_get_sigzqy";
    final public static String deleteAttentionJob = "hgzappserver.asmx/app_cancelConcernedbusiness_more";
    final public static String cancelAttention = "hgzappserver.asmx/app_cancelConcernedbusiness";
    final public static String Attention = "hgzappserver.asmx/app_Concernedbusiness";

    /**
     * 发送申请职位邮件
     */
    final public static String toApplyJob = "hgzappserver.asmx/app_SendMailUseGmail";

    /**
     * 关联体系中用到的接口
     */
    final public static String savaWantss = "hgzappserver.asmx/app_SaveZMYXYJDSS";
    /**
     * Pairs with savaWantss above; AResource holds a NotWantss label array under the same name
     * stem.
     */
    final public static String savaNotWantss = "hgzappserver.asmx/app_SaveDJYYBXYJDSS";

}
