/*
 * Holds app-wide strings and settings: labels, site and API base URLs, URL templates with {uid}
 * and {id} placeholders, hotlines and a buffer size of 512 * 1024 = 524288. Fields that are not
 * final, such as apiBaseUrl, siteUrl and debugEnabled, can be reassigned at run time. ApiClient
 * and LawyerMarketingApi read these values each time they build a call.
 */
package com.renlalia.lawyerassistant.constants;

public class AppConstants {

    public static final String dialLabelA = "找法问题库拨打电话";
    public static final String dialLabelB = "快车问题库拨打电话";
    public static final String dialLabelC = "找法一对一咨询拨打电话";
    public static final String dialLabelD = "快车一对一咨询拨打电话";
    public static final String dialLabelE = "预约拨打电话";
    public static final String dialLabelF = "竞拍详情拨打电话";
    public static final String replyLabelR = "找法回复问题库咨询";
    public static final String replyLabelS = "快车回复问题库咨询";
    public static final String replyLabelT = "找法回复加急咨询";
    public static final String replyLabelU = "快车回复加急咨询";
    public static final String replyLabelV = "找法回复一对一咨询";
    public static final String replyLabelW = "快车回复一对一咨询";

    public static final String replyLabelX = "好律师在线回复移动咨询";

    public static final String appointmentLabelY = "预约申述";

    public static final String lawyerCompetitionLabelZ = "律师竞拍案源成功";

    //小助手个人详情（包含本人详情）
    public static final String lawyerDetailUrl = "https://wvb.portal.example/index.php?m=zixunapp&a=lawyerdetail&uid={uid}&android";
    /**
     * Matches a filled-in lawyerDetailUrl: group 2 captures the uid digits and may be empty
     * because \d* allows zero digits, and group 3 anchors the trailing &android.
     */
    public static final String lawyerDetailUrlPattern = "(^https://wvb.portal.example/index.php\\?m=zixunapp&a=lawyerdetail&uid=)(\\d*)(&android$)";

    //活动详情页面
    public static final String activityMsgUrl = "https://wvb.portal.example/index.php?m=lawyerapp&a=activitymsgView&android=1&appid=2&id={id}&uid={uid}#current";

    /**
     * Ends with id= so the id can be appended directly.
     */
    public static final String appealDetailUrl = "http://consult.example/?g=Api&m=appwebview&appkey=0002&a=AppealDetail&id=";
    public static final String appwebGuideUrl = "http://www.consult.example/?g=Api&m=Openwebview&a=appwebGuide&appkey=0002";


    public static int counter = 0;

    public static boolean debugEnabled = false;

    //api访问域名
    public static String apiBaseUrl = "http://api.router.example:8889/router/rest";


    //站点域名
    public static String siteUrl = "http://www.consult.example";

    //图片站点域名
    public static String photoBaseUrl = "http://images.portal.example/my/photo/";

    public static String weixinUrl = "https://mp.weixin.qq.com";

    public static String weixinAboutUrl = "http://china.portal.example/appweb_front/index.php?m=index&a=weixin_about";

    //客服热线
    public static String serviceHotline = "4000000001";
    public static String serviceHotlineTwo = "4000000002";
    public static String serviceHotlineThree = "4000000003";
    public static String serviceHotlineFour = "4000000004";

    //系统默认缓冲大小
    public static long bufferSize = 512 * 1024;

}
