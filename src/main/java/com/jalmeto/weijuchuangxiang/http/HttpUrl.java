/*
 * Holds the app's server API endpoints as static strings, each made by joining a path onto
 * HTTP.IP, plus two helpers that work on URL text. Each field reads HTTP.IP once while this class
 * initializes, so HTTP.IP, and the weiju.http.ip system property it is read from, must be set
 * before HTTP and HttpUrl first load. Changing HTTP.IP later leaves every stored endpoint as it
 * was. fromUrlToDeaName cuts a short name out of a URL. logUrl rebuilds a GET-style URL from a
 * parameter map and writes it to the log without sending any request.
 */
package com.jalmeto.weijuchuangxiang.http;

import com.socks.library.KLog;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Fields without final can be reassigned by any code. Those marked final are still not
 * compile-time constants, because HTTP.IP is not final, so every field gets its value during class
 * initialization rather than being inlined into callers. Some fields hold equal strings:
 * URL_GOODS_ADD_WISH and ISWISH both end in /api/wish/add, WENZHANG_USER_DELETE and
 * WENZHANG_DELETE both end in /api/article/delete, and WENZHANG_CANCLE_COLLECT and
 * USER_INFO_WENZHANG_COLLECT_DELETE both end in /api/collect/deleteByArticle, so editing one path
 * does not change its twin. Suffixes such as .html are part of each stored path, and nothing here
 * adds or strips them.
 */
public class HttpUrl {
    /**
     * banner
     */
    public static String MAIN_PAGE_BANNER = HTTP.IP + "/api/home/getCarousel";

    /**
     * 测肤总量
     */
    public static String MAIN_SKIN_TEST_NUMBER = HTTP.IP + "/api/test/totalNum";

    /**
     * 小助手列表
     */
    public static String MAIN_RANK_PRODUCT = HTTP.IP + "/api/rank/recommendList";

    /**
     * 相近肤质用户	/api/user/recommendList
     */
    public static String MAIN_USER_LIKE = HTTP.IP + "/api/user/recommendList";


    /**
     * 用户搜索	/api/user/search
     */
    public static String SEARCH_UESR = HTTP.IP + "/api/user/search";

    /**
     * 热门搜索关键词列表	/api/hotKeyword/list
     */
    public static String SEARCH_HOT_KEY = HTTP.IP + "/api/hotKeyword/list";

    /**
     * 想要
     */
    public static String URL_GOODS_ADD_WISH = HTTP.IP + "/api/wish/add";

    /**
     * 肤质列表	/api/skinType/list
     */
    public static String URL_GET_SKIN_TYPE = HTTP.IP
            + "/api/skinType/list";

    /**
     * 根据token获取用户信息
     */
    public static String GET_USER_INFO = HTTP.IP + "/api/userInfo/get";

    /**
     * 根据token获取用户信息	其他用户
     */
    public static String GET_OTHER_INFO = HTTP.IP + "/api/userInfo/other";

    /**
     * 更新用户数据信息
     */
    public static String UPDATE_USER_INFO = HTTP.IP + "/api/userInfo/edit";

    /**
     * 福利列表
     */
    public static String TRIAL_FULI = HTTP.IP + "/api/trial/list";

    /**
     * 用户申请过的试用列表
     */
    public static String TRIAL_APPLY_MY = HTTP.IP + "/api/trial/my";

    /**
     * 获取最新一条收货信息
     */
    public static String TRIAL_LATEST_ADDRESS = HTTP.IP + "/api/userAddress/last";

    /**
     * 申请试用接口
     */
    public static String TRIAL_REPORT_ADDRESS = HTTP.IP + "/api/trial/apply";

    /**
     * 获取讨论列表
     */
    public static String TRIAL_INFO_DISCUSS = HTTP.IP + "/api/trial/comment";

    /**
     * 获取讨论详情
     */
    public static String TRIAL_GET_DISCUSS_INFO = HTTP.IP + "/api/trial/commentDetail";

    /**
     * 讨论申请评论	/api/trial/commentReply
     */
    public static String TRAIL_DO_DISCUSS = HTTP.IP + "/api/trial/commentReply";

    /**
     * 讨论点赞
     */
    public static String TRIAL_DISCUSS_PRAISE = HTTP.IP + "/api/trial/commentPraise";

    /**
     * 讨论取消点赞	/api/trial/commentPraiseDelete
     */
    public static String TRAIL_DISCUSS_CANCEL_PRAISE = HTTP.IP + "/api/trial/commentPraiseDelete";

    /**
     * 我的试用报告收藏列表	/api/trialReport/collectList
     */
    public static String REPORT_COLLECT_LIST = HTTP.IP + "/api/trialReport/collectList";


    /**
     * 试用报告列表
     */
    public static String TRIAL_REPORT = HTTP.IP + "/api/trialReport/list";

    /**
     * 试用报告详情
     */
    public static String TRIAL_REPORT_INFO = HTTP.IP + "/api/trialReport/detail";

    /**
     * 试用报告评论列表	/api/trialReport/commentList
     */
    public static String TRIAL_REPORT_DISCUSS = HTTP.IP + "/api/trialReport/commentList";


    /**
     * 新增试用报告	/api/trialReport/add
     */
    public static String TRIAL_REPORT_ADD = HTTP.IP + "/api/trialReport/add";

    /**
     * 编辑试用报告	/api/trialReport/edit
     */
    public static String TRIAL_REPORT_EDIT = HTTP.IP + "/api/trialReport/edit";

    /**
     * 举报试用报告	/api/trialReport/report
     */
    public static String TRIAL_REPORT_REPORT = HTTP.IP + "/api/trialReport/report";

    /**
     * 删除试用报告	/api/trialReport/delete
     */
    public static String TRIAL_REPORT_DELETE = HTTP.IP + "/api/trialReport/delete";

    /**
     * 试用报告点赞	/api/trialReport/praise
     */
    public static String TRIAL_REPORT_PARISE = HTTP.IP + "/api/trialReport/praise";

    /**
     * 试用报告取消点赞	/api/trialReport/praiseDelete
     */
    public static String TRIAL_REPORT_DELETE_PARISE = HTTP.IP + "/api/trialReport/praiseDelete";

    /**
     * 试用报告收藏	/api/trialReport/collect
     */
    public static String TRIAL_REPORT_COLLECT = HTTP.IP + "/api/trialReport/collect";

    /**
     * 试用报告取消收藏	/api/trialReport/deleteCollect
     */
    public static String TRIAL_REPORT_CANCEL_COLLECT = HTTP.IP + "/api/trialReport/deleteCollect";

    /**
     * 试用报告评论	/api/trialReport/comment
     */
    public static String TRIAL_REPORT_COMMENT = HTTP.IP + "/api/trialReport/comment";

    /**
     * 报告评论点赞	/api/trialReport/commentPraise
     */
    public static String TRIAL_REPORT_DISCUSS_PRAISE = HTTP.IP + "/api/trialReport/commentPraise";


    /**
     * 报告评论取消点赞/api/trialReport/commentPraiseDelete
     */
    public static String TRIAL_REPORT_CANCEL_DISCUSS_PRAISE = HTTP.IP + "/api/trialReport/commentPraiseDelete";


    /**
     * 报告评论详情	/api/trialReport/commentDetail
     */
    public static String TRIAL_REPORT_DISSCUSS_INFO = HTTP.IP + "/api/trialReport/commentDetail";

    /**
     * 报告回复评论	/api/trialReport/commentReply
     */
    public static String TRIAL_REPORT_REPLY = HTTP.IP + "/api/trialReport/commentReply";


    /**
     * 申请试用用户列表	/api/trial/personList
     */
    public static String TRIAL_APPLY_PERSON_LIST = HTTP.IP + "/api/trial/personList";

    /**
     * 试用评论列表
     */
    public static String TRIAL_DISCUSS_LIST = HTTP.IP + "/api/trial/commentList";


    /**
     * 获取七牛图片token
     */
    public static String GET_IMAGE_TOKEN = HTTP.IP + "/api/image/token";

    /**
     * 获取七牛视频token
     */
    public static String GET_VIDEO_TOKEN = HTTP.IP + "/api/video/token";

    /**
     * 去头后缀七牛链接
     */
    public static String DES_NAME_TO_URL = HTTP.IP + "/api/image/getReal";

    /**
     * 获取文章标签列表	/api/article/tagList
     */
    public static String WENZHANG_TAG = HTTP.IP + "/api/article/tagList";

    /**
     * 新增文章	/api/article/add
     */
    public static String WENZHANG_ADD = HTTP.IP + "/api/article/add";

    /**
     * 编辑文章	/api/article/edit
     */
    public static String WENZHANG_EDIT = HTTP.IP + "/api/article/edit";

    /**
     * 举报文章	/api/article/report
     */
    public static String WENZHANG_REPORT = HTTP.IP + "/api/article/report";

    /**
     * 文章用户关注	/api/user/attention
     */
    public static String ATTENTION = HTTP.IP + "/api/user/attention";

    /**
     * 文章用户取消关注	/api/user/attentionDelete
     */
    public static String CANCLE_ATTENTION = HTTP.IP + "/api/user/attentionDelete";

    /**
     * 获取文章详情	/api/article/detail
     */
    public static String WENZHANG_CONTENT = HTTP.IP + "/api/article/detail";

    /**
     * 获取文章评论列表	/api/comment/list
     */
    public static String WENZHANG_COMMENT = HTTP.IP + "/api/comment/list";

    /**
     * 文章评论	/api/article/comment
     */
    public static String WENZHANG_DO_COMMENT = HTTP.IP + "/api/article/comment";

    /**
     * 评论回复	/api/comment/reply
     */
    public static String WENZHANG_REPLY = HTTP.IP + "/api/comment/reply";

    /**
     * 文章点赞	/api/article/praise
     */
    public static String WENZHANG_DO_PRAISE = HTTP.IP + "/api/article/praise";

    /**
     * 文章取消点赞	/api/article/praiseDelete
     */
    public static String WENZHANG_CANCLE_PRAISE = HTTP.IP + "/api/article/praiseDelete";

    /**
     * 文章收藏	/api/article/collect
     */
    public static String WENZHANG_DO_COLLECT = HTTP.IP + "/api/article/collect";

    /**
     * 文章取消收藏	/api/collect/deleteByArticle
     */
    public static String WENZHANG_CANCLE_COLLECT = HTTP.IP + "/api/collect/deleteByArticle";

    /**
     * 	用户删除自己的文章	/api/article/delete
     */
    public static String WENZHANG_USER_DELETE = HTTP.IP + "/api/article/delete";

    /**
     * 	评论点赞	/api/comment/praise
     */
    public static String WENZHANG_DISCUSS_PRAISE = HTTP.IP + "/api/comment/praise";

    /**
     * 评论取消点赞	/api/comment/praiseDelete
     */
    public static String WENZHANG_DISCUSS_CANCLE_PRAISE = HTTP.IP + "/api/comment/praiseDelete";

    /**
     * 获取评论详情	/api/comment/detail
     */
    public static String WENZHANG_DISCUSS_INFO = HTTP.IP + "/api/comment/detail";

    /**
     * 我的文章列表	/api/article/my
     */
    public static String MY_WENZHANG_LIST = HTTP.IP + "/api/article/my";

    /**
     * 删除文章
     */
    public static String WENZHANG_DELETE = HTTP.IP + "/api/article/delete";


    /**
     * 新建文章收藏夹	/api/collectCate/add
     */
    public static String USER_INFO_WENZHANG_ADD_COLLECT = HTTP.IP + "/api/collectCate/add";

    /**
     * 编辑文章收藏夹	/api/collectCate/edit
     */
    public static String USER_INFO_WENZHANG_EDIT_COLLECT = HTTP.IP + "/api/collectCate/edit";


    /**
     * 删除文章收藏夹	/api/collectCate/delete
     */
    public static String USER_INFO_WENZHANG_DELE_COLLECT = HTTP.IP + "/api/collectCate/delete";


    /**
     * 收藏列表
     */
    public static String USER_INFO_COLLECT_LIST = HTTP.IP + "/api/collect/list";


    /**
     * 我的文章收藏夹列表	/api/collectCate/list
     */
    public static String USER_INFO_WENZHANG_COLLECT =HTTP.IP + "/api/collectCate/list";


    /**
     * 文章收藏转移	/api/collect/transfer
     */
    public static String USER_INFO_WENZHANG_COLLECT_MOVE =HTTP.IP + "/api/collect/transfer";

    /**
     *
     * /api/collect/deleteByArticle
     */
    public static String USER_INFO_WENZHANG_COLLECT_DELETE =HTTP.IP + "/api/collect/deleteByArticle";

    /**
     * 	我的产品评价列表	/api/comment/ownListProduct
     */
    public static String USER_INFO_PINGJIA_GOODS =HTTP.IP + "/api/comment/ownListProduct";

    /**
     * 删除产品评论	/api/comment/deleteProduct
     */
    public static String USER_INFO_PINGJIA_GOODS_DELETE =HTTP.IP + "/api/comment/deleteProduct";



    /**
     * 我的文章评论列表	/api/comment/ownList
     */
    public static String USER_INFO_PINGJIA_WENZHANG=HTTP.IP + "/api/comment/ownList";

    /**
     * 删除文章评论	/api/comment/deleteArticle
     */
    public static String USER_INFO_PINGJIA_WENZHANG_DELETE=HTTP.IP + "/api/comment/deleteArticle";

    /**
     * 我的等级积分
     */
    public static String USER_INFO_LEVEL=HTTP.IP + "/api/userInfo/grade";

    /**
     * 消息未读数量	/api/message/readStatus
     */
    public static String USER_INFO_MESSAGE_ISREAD=HTTP.IP + "/api/message/readStatus";


    /**
     * 系统消息列表	/api/message/list
     */
    public static String USER_INFO_MESSAGE_SYSTEM=HTTP.IP + "/api/message/list";


    /**
     * 系统消息置为已读	/api/message/alreadyRead
     */
    public static String USER_INFO_SYSTEM_READ=HTTP.IP + "/api/message/alreadyRead";

    /**
     * 获取赞消息	/api/messagePraise/list
     */
    public static String USER_INFO_MESSAGE_GETZAN=HTTP.IP + "/api/messagePraise/list";

    /**
     * 赞消息置为已读	/api/messagePraise/alreadyRead
     */
    public static String USER_INFO_ZAN_READ=HTTP.IP + "/api/messagePraise/alreadyRead";

    /**
     * 获取收藏消息	/api/messageCollect/list
     */
    public static String USER_INFO_MESSAGE_GETSAVE=HTTP.IP + "/api/messageCollect/list";

    /**
     * 用户赞文章列表	/api/user/praiseArticleList
     */
    public static String USER_INFO_PRAISE_ARTICLE=HTTP.IP + "/api/user/praiseArticleList";

    /**
     * 赞试用报告列表	/api/user/praiseTrialReportList
     */
    public static String USER_INFO_PRAISE_REPORT=HTTP.IP + "/api/user/praiseTrialReportList";

    /**
     * 收藏消息置为已读	/api/messageCollect/alreadyRead
     */
    public static String USER_INFO_SAVE_READ=HTTP.IP + "/api/messageCollect/alreadyRead";


    /**
     * 获取文章分类	/api/cate/article
     */
    public static String ARTICLE_TYPE=HTTP.IP + "/api/cate/article";

    /**
     * 获取所有文章列表	/api/article/list
     */
    public static String ARTICLE_ALL=HTTP.IP + "/api/article/list";

    /**
     * 文章搜索	/api/article/search
     */
    public static String ARTICLE_SEARCH=HTTP.IP + "/api/article/search";

    /**
     * 获取接缝文章列表	/api/article/seam
     */
    public static String ARTICLE_SEAM=HTTP.IP + "/api/article/seam";

    /**
     * 关注用户文章列表	/api/article/attentionList
     */
    public static String ARTICLE_ATTENTION=HTTP.IP + "/api/article/attentionList";

    /**
     * 用户反馈	/api/feedBack/does
     */
    public static String USER_INFO_FANKUI=HTTP.IP + "/api/feedBack/does";




    // =============== 想要
    /**
     * 想要分类	/api/cate/wish
     */
    public static final String CATE_WISH=HTTP.IP + "/api/cate/wish";

    /**
     * 想要列表	/api/wish/list
     */
    public static final String WISH_LIST=HTTP.IP + "/api/wish/list";


    /**
     * 删除想要	/api/wish/delete
     */
    public static final String WISH_DELETE=HTTP.IP + "/api/wish/delete";


    /**
     * 批量删除想要	/api/wish/deleteBatch
     */
    public static final String WISH_DELETEBATCH=HTTP.IP + "/api/wish/deleteBatch";

    // ================= 已有
    /**
     * 添加已有	/api/own/add
     */
    public static final String OWN_ADD=HTTP.IP + "/api/own/add";


    /**
     * 编辑已有评价	/api/own/edit
     */
    public static final String OWN_EDIT=HTTP.IP + "/api/own/edit";


    /**
     * 已有数量	/api/own/num
     */
    public static final String OWN_NUM=HTTP.IP + "/api/own/num";


    /**
     * 已有列表	/api/own/list
     */
    public static final String OWN_LIST=HTTP.IP + "/api/own/list";


    /**
     * 移除已有	/api/own/delete
     */
    public static final String OWN_DELETE=HTTP.IP + "/api/own/delete";

    // =================

    /**
     * 国家列表	/api/country/list
     */
    public static final String COUNTRY_LIST=HTTP.IP + "/api/country/list";

    /**
     * 获取热门国家	/api/topic/getHotCountry
     */
    public static final String COUNTRY_HOT=HTTP.IP + "/api/topic/getHotCountry";


    /**
     * 国家币种列表	/api/moneyType/list
     */
    public static final String MONEYTYPE_LIST=HTTP.IP + "/api/moneyType/list";

    /**
     * 检测报告列表	/api/test/timeAxis
     */
    public static final String TEST_TIMEAXIS=HTTP.IP + "/api/test/timeAxis";


    /**
     * 用户评价产品记录列表	/api/product/userCommentList
     */
    public static  final String PRODUCT_USERCOMMENTLIST=HTTP.IP + "/api/product/userCommentList";

    /**
     * 新增检测报告	/api/test/add
     */
    public static final String TEST_ADD=HTTP.IP + "/api/test/add";

    /**
     * 检测报告详情	/api/test/detail
     */
    public static final String TEST_DETAIL=HTTP.IP + "/api/test/detail";

    /**
     * 删除检测报告	/api/test/delete
     */
    public static final String TEST_DELETE=HTTP.IP + "/api/test/delete";

    /**
     * 检测记录	/api/test/record
     */
    public static final String TEST_RECORD=HTTP.IP + "/api/test/record";

    /**
     * 猜你喜欢产品列表	/api/product/recommend
     */
    public static final String PRODUCT_RECOMMEND=HTTP.IP + "/api/product/recommend";

    /**
     * 品牌搜索	/api/brand/search
     */
    public static final String BRAND_SEARCH=HTTP.IP + "/api/brand/search";

    /**
     * 产品搜索	/api/product/search
     */
    public static final String PRODUCT_SEARCH=HTTP.IP + "/api/product/search";

    /**
     * 用户关注列表	/api/user/attentionList
     */
    public static final String USER_ATTENTIONLIST=HTTP.IP + "/api/user/attentionList";



    /**
     * 用户被关注列表	/api/user/attentionMeList
     */
    public static final String USER_ATTENTIONMELIST=HTTP.IP + "/api/user/attentionMeList";

    /**
     * mainready组件列表	/api/component/list
     */
    public static final String COMPONENT_LIST=HTTP.IP + "/api/component/list";

    /**
     * 反馈组件类型列表	/api/component/feedbackTypeList
     */
    public static final String COMPONENT_FEEDBACKTYPELIST=HTTP.IP + "/api/component/feedbackTypeList";

    /**
     * 用户反馈组件	/api/component/feedback
     */
    public static final String COMPONENT_FEEDBACK=HTTP.IP + "/api/component/feedback";

    /**
     * 推送消息写入数据库	/api/notice/add
     */
    public static final String ADD_TUISONG_MESSAGE=HTTP.IP + "/api/notice/add";


    /**
     * 根据条码获取对应评价产品	/api/barcode/product
     */
    public static final String BARCODE_PRODUCT=HTTP.IP + "/api/barcode/product";

    /**
     *条码搜索	/api/barcode/search
     */
    public static final String BARCODE_SEARCH=HTTP.IP + "/api/barcode/search";

    /**
     *前端新增扫描记录	/api/barcode/record
     */
    public static final String BARCODE_RECORD=HTTP.IP + "/api/barcode/record";

    /**
     *获取最新安装版本	/api/version/current
     */
    public static final String VERSION_CURRENT=HTTP.IP + "/api/version/current";


    /**
     *试用点击	/api/test/faceClick
     */
    public static final String TEST_FACECLICK=HTTP.IP + "/api/test/faceClick";


    /**
     *测肤报告详情	/api/test/faceInfo
     */
    public static final String TEST_FACEINFO=HTTP.IP + "/api/test/faceInfo";

    /**
     * 文章分享页	/api/article/share
     */
    public static final String ARTICLE_SHARE=HTTP.IP + "/api/article/share";
    /**
     * 获取产品分类	/api/cate/product
     */
    public static String URL_GOODS_TYPES =HTTP.IP + "/api/cate/product";
    /**
     * 获取产品分类	/api/product/getProductCate
     */
    public static final String CHANPINFENLEI =HTTP.IP + "/api/product/getProductCate";
    /**
     * 获取产品列表	/api/product/getProductList
     */
    public static final String PRODUCT_FIRST_LIST =HTTP.IP + "/api/product/getProductList";

    /**
     *根据最小化分类id获取下一级产品分类	/api/product/getNextCate
     */
    public static String GETNEXTCATE =HTTP.IP + "/api/product/getNextCate";
    /**
     * 分类产品列表	/api/product/list
     */
    public static String URL_GOODS_LIST = HTTP.IP +"/api/product/list";

    /**
     * 产品详情	/api/product/detail
     */
    public static String URL_GOODS_DETAIL =HTTP.IP + "/api/product/detail";

    /**
     * 用户测肤接缝结果	/api/product/score
     */
    public static String URL_OTHER_SKIN_SCORE =HTTP.IP +"/api/product/score";


    /**
     * 接缝产品	/api/product/seam
     */
    public static String URL_GOODS_SAEM =HTTP.IP + "/api/product/seam";

    /**
     * 产品评论列表	/api/product/commentList
     */
    public static String URL_GOODS_DISCUSS =HTTP.IP + "/api/product/commentList";

    /**
     * 评论点赞	/api/product/commentPraise
     */
    public static String URL_GOODS_DISCUSS_PRAISE =HTTP.IP + "/api/product/commentPraise";

    /**
     * 评论取消点赞	/api/product/commentPraiseDelete
     */
    public static String URL_GOODS_DISCUSS_PRAISE_CANCEL = HTTP.IP + "/api/product/commentPraiseDelete";

    /**
     * 举报评论	/api/product/commentReport
     */
    public static String URL_GOODS_DISCUSS_REPORT =HTTP.IP + "/api/product/commentReport";

    /**
     * 回复产品评论	/api/product/commentReply
     */
    public static String URL_GOODS_REPORT =HTTP.IP + "/api/product/commentReply";

    /**
     * 产品评论详情	/api/product/commentDetail
     */
    public static String URL_GOODS_DISCUSS_INFO =HTTP.IP + "/api/product/commentDetail";
    /**
     * 我的测肤记录列表	/api/history/list
     */
    public static final String HISTORY_LIST=HTTP.IP + "/api/history/list";

    /**
     * 检测报告-历史报告列表	/api/rank/yearList
     */
    public static final String RANK_YEARLIST=HTTP.IP + "/api/rank/yearList";

    /**
     * 检测报告-历史报告列表	/api/rank/productList
     */
    public static final String RANK_PRODUCTLIST=HTTP.IP + "/api/rank/productList";

    /**
     * 用户评论产品	/api/product/comment
     */
    public static final String PRODUCT_COMMENT=HTTP.IP + "/api/product/comment";

    /**
     * 产品分享页	/api/product/share
     */
    public static final String PRODUCT_SHARE=HTTP.IP + "/api/product/share";


    /**
     * 产品评论分享页	/api/product/commentShare
     */
    public static final String PRODUCT_COMMENTSHARE=HTTP.IP + "/api/product/commentShare";

    /**
     * 获取产品信息	/api/product/getDetails
     */
    public static final String GOODSINFO=HTTP.IP + "/api/product/getDetails";
    /**
     * 获取产品评论	/api/product/getProductComment
     */
    public static final String PRODUCTDISCUSS=HTTP.IP + "/api/product/getProductComment";
        /**
     * 获取产品关联文章	/api/product/getArticle
     */
    public static final String PRODUCTARTICLE=HTTP.IP + "/api/product/getArticle";



    /**
     * 试用报告分享页	/api/trialReport/share
     */
    public static final String TRIALREPORT_SHARE=HTTP.IP + "/api/trialReport/share";

    /**
     * 试用申请分享页	/api/trial/share
     */
    public static String TRIAL_SHARE_STATE=HTTP.IP + "/api/trial/share";

    /**
     *申请想要权限	/api/user/applyWish
     */
    public static final  String USER_APPLYWISH = HTTP.IP + "/api/user/applyWish";
    /**
     *判断是否要发送申请	/api/user/applyWishManage
     */
    public static final  String USER_APPLYWISHMANGE = HTTP.IP + "/api/user/applyWishManage";

    /**
     *已读申请动态	/api/user/applyWishAlreadyRead
     */
    public static final  String USER_APPLYWISHALREADYREAD = HTTP.IP + "/api/user/applyWishAlreadyRead";
    /**
     *白名单	/api/user/wishWhiteList
     */
    public static final  String USER_WISHWHITELIST = HTTP.IP + "/api/user/wishWhiteList";

    /**
     *黑名单	/api/user/wishBlackList
     */
    public static final  String USER_WISHBLACKLIST = HTTP.IP + "/api/user/wishBlackList";

    /**
     *获取申请列表	/api/user/applyWishList
     */
    public static final  String USER_APPLYWISHLIST = HTTP.IP + "/api/user/applyWishList";


    /**
     *设置我的想要为私密	/api/user/manageOwnWishPri
     */
    public static final  String USER_MANAGEOWNWISHPRI = HTTP.IP + "/api/user/manageOwnWishPri";

    /**
     *设置我的权限为私密	/api/user/manageOtherWishPri
     */
    public static final  String USER_MANAGEOTHERWISHPRI = HTTP.IP + "/api/user/manageOtherWishPri";

    /**
     * 检索评论
     */
    public static final String XINDE_SEARCH = HTTP.IP +"/api/heart/search.html";





    /**
     * 检索话题
     */
    public static final String TOPIC_SEARCH = HTTP.IP + "/api/topic/search.html";

    /**
     * 主界面 tab
     */

    public static final String MAIN_ENTER = HTTP.IP + "/api/home/getModular.html";

    /**
     * 主界面 推荐
     */

    public static final String MAIN_PRODUCT = HTTP.IP + "/api/test/getRecommendProduct.html";



    /**
     * 主界面 列表
     */
    public static final String MAIN_SHOW_LIST = HTTP.IP + "/api/home/getArticleList.html";

    /**
     * 新增文章
     */
    public static final String ADD_ARTICLE = HTTP.IP + "/api/article/addArticle.html";

    /**
     * 新增评论
     */
    public static final String ADD_DISCUSS = HTTP.IP + "/api/product/addHeart.html";




    /**
     * 发现
     */

    // 产品推荐 模块
    public static final String FIND_MODEL = HTTP.IP + "/api/discover/getModele.html";

    // 获取更多
    public static final String GET_BETTER_THEME = HTTP.IP + "/api/discover/getHighQualityTheme.html";

    // 文章聚合
    public static final String FIND_ARTICLE_LIST = HTTP.IP + "/api/discover/getArticleList.html";




    // 获取 主页精选笔记列表
    public static final String GET_EXPTER_NOTE = HTTP.IP + "/api/article/getNote.html";



    // 获取关注的用户所发布的文章列表
    public static final String FIND_ATTEN = HTTP.IP +"/api/follow/getFollowArticleList";

    // 获取 热门话题列表
    public static final String FIND_HOT_TOPIC = HTTP.IP + "/api/topic/getTopic.html";

    // 获取 话题 详情
    public static final String TOPIC_GET_INFO = HTTP.IP + "/api/topic/getDetails.html";

    // 收藏话题
    public static final String TOPIC_COLLECT =HTTP.IP + "/api/topic/collect.html";

    // 取消收藏 话题
    public static final String TOPIC_COLLECT_CANCLE =HTTP.IP + "/api/topic/cancelCollect.html";

    // 获取 话题 下的文章列表

    public static final String TOPIC_ARTICLE_LIST = HTTP.IP + "/api/topic/getTopicArticleList.html";


    // 获取 当前用户 专题 列表
    public static final String GET_THEME_LIST = HTTP.IP + "/api/discover/getThemeList.html";

    // 获取 专题 详情
    public static final String THEME_INFO = HTTP.IP + "/api/theme/getTheme.html";

    // 收藏 专题
    public static final String THEME_COLLECT = HTTP.IP + "/api/theme/collect.html";

    // 取消 收藏专题
    public static final String THEME_COLLECT_CANCLE = HTTP.IP + "/api/theme/cancelCollect.html";

    //  获取 专题 文章列表
    public static final String THEME_ARTICLE_LIST = HTTP.IP + "/api/theme/getThemeArticle.html";


    //国家列表
    public  static final String Country_List = HTTP.IP + "/api/topic/getCountry.html";

    //文章产品（yofo点评）列表
    public static final String ARTICLE_PRODUCT_LIST = HTTP.IP + "/api/article/getProductList.html";


      //获取老封面列表 /api/article/getYoFoEvaluationCoverUrl
    public static final String YOFO_COVER = HTTP.IP + "/api/article/getYoFoEvaluationCoverUrl";


    //获取笔记封面 /api/article/getNoteCoverUrl
    public static final String NOTO_COVER = HTTP.IP + "/api/article/getNoteCoverUrl";

    // 获取通讯录列表	/api/userAddress/getUserAddressList

    public static final String ADDRESSLIST = HTTP.IP + "/api/userAddress/getUserAddressList";

    //删除添加地址	/api/userAddress/deleteUserAddress
    public static final String DELETEADDRESS = HTTP.IP + "/api/userAddress/deleteUserAddress";

    //新增用户地址/api/userAddress/addUserAddress
    public static final String ADDADDRESS = HTTP.IP + "/api/userAddress/addUserAddress";

    //更新用户地址	/api/userAddress/editUserAddress
    public static final String EDITADDRESS = HTTP.IP + "/api/userAddress/editUserAddress";

    //设置在想要里 	/api/wish/add
    public static final String ISWISH = HTTP.IP + "/api/wish/add";

    //设置在想要里 	/api/wish/addList.html
    public static final String LIST_ADD_WISH = HTTP.IP + "/api/wish/addList.html";

    //获取测肤记录 	/api/test/getSkinTestList
    public static final String SKINTESTLIST = HTTP.IP + "/api/test/getSkinTestList";

    //报名接口 	/api/theme/saveSignUp
    public static final String BAOMING = HTTP.IP + "/api/theme/saveSignUp";

    //获取测肤报告 	/api/test/getSkinTest
    public static final String SKINREPORT = HTTP.IP + "/api/test/getSkinTest";

    //用户添加的心得列表	/api/heart/getHeartList.html
    public  static  final String MY_XINDE_LIST =HTTP.IP +"/api/heart/getHeartList.html";

    //用户删除心得	/api/heart/deleteHeart.html
    public static  final String DELETE_XINDE =HTTP.IP + "/api/heart/deleteHeart.html";

    //获取 我评论的 以及 我收藏的产品数量 文章数量	/api/article/num
    public static String ARTICLE_SHOW_NUM = HTTP.IP + "/api/article/num";

    //收藏 心得	api/heart/collect , 参数 heartId
    public static String COLLECT_HEART = HTTP.IP + "/api/heart/collect";


    //取消收藏	/api/heart/cancelCollect 参数 heartId
    public static String CANCEL_HEART=HTTP.IP + "/api/heart/cancelCollect";

    //举报  心得	/api/heart/reportHeart 参数 heartId
    public static String REPORT_HEART = HTTP.IP + "/api/heart/reportHeart";

    // 获取成长树下 产品信息	/api/rough/getProductList
    public static String GET_LEVEL_DATA= HTTP.IP + "/api/rough/getProductList";

    //添加粗糙地带成功后 加入数据库 /api/rough/addRoughProduct
    public static String ADD_LEVEL= HTTP.IP + "/api/rough/addRoughProduct";

    //    获取该树下 黑板信息	/api/rough/getTaskList
    public static String GET_TASK_LIST= HTTP.IP + "/api/rough/getTaskList";

    //    获取树苗信息	/api/rough/getProcess
    public static String GET_GRASS_DATA= HTTP.IP + "/api/rough/getProcess";

    //    浇水接口 /api/rough/watering
    public static String WATER_GRASS= HTTP.IP + "/api/rough/watering";
    //    购买接口	/api/rough/saveBuy
    public static String GRASS_BUY= HTTP.IP + "/api/rough/saveBuy";




    // 取 ".com/" 之后的前25个字符作为文件名
    public static String fromUrlToDeaName(String url) {
        String desname = url.split(".com/")[1].substring(0,25);
        // The name is only that 25-character slice, so a file extension that lies beyond position
        // 25 is dropped, as ".jpg" is in the example above.
        return desname;
    }

    /**
     * Only logs: the URL it builds is neither returned nor used for a request. The order of
     * parameters in the output follows the map's iteration order. A HashMap may list keys in a
     * different order from the one they were put in, while a LinkedHashMap keeps insertion order.
     */
    public static void logUrl(String url, Map<String, String> mapDatas) {
            // Starts from url unchanged, so with a null map the logged text is exactly the URL. A
            // null url makes the StringBuffer constructor throw NullPointerException before
            // anything is logged.
            StringBuffer sb = new StringBuffer(url);

            // A null map skips both the "?" and the removal of the last character below. That
            // removal is safe only on this branch, where something has just been appended.
            if (mapDatas != null) {
                // The "?" is added even for an empty map. With no entries the loop appends nothing
                // and deleteCharAt removes this "?" again, so an empty map also logs the bare URL.
                sb.append("?");
                for (Map.Entry<String, String> entry : mapDatas.entrySet()) {
                    // UTF-8 is a charset every Java platform must support, so the checked
                    // UnsupportedEncodingException that URLEncoder.encode declares is not expected
                    // here. The catch prints the stack trace and the loop goes on to the next
                    // entry.
                    try {
                        // Only values are form-encoded as UTF-8: a space becomes "+" and "&"
                        // becomes "%26". Keys are appended as they are, and String.valueOf turns a
                        // null value into the text "null". Each entry ends with "&". For example,
                        // {productId=12, keyword=face cream} leaves url +
                        // "?productId=12&keyword=face+cream&" in the buffer before the trailing
                        // "&" is removed.
                        sb.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Removes the last character. That is the final "&" when there was at least one
                // entry, or the "?" when the map was empty; for example "?a=1&" becomes "?a=1".
                // This relies on every entry ending with "&" and on the "?" having been appended
                // just above.
                sb.deleteCharAt(sb.length() -1);
            }

        KLog.e("TAG", "url ====== " + sb.toString());
    }

}
