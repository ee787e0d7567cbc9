/*
 * Names the integer codes that identify each network task type; the class has no state or methods
 * and only binds names to fixed numbers. The codes fall into two ranges, small values from 9 to 36
 * and four-digit values from 1000 upward, and they are declared in no numeric order. Each is a
 * compile-time constant, so Java copies its value into every class that reads it, and a changed
 * number only takes effect once those classes are recompiled. If two constants shared a value, a
 * switch using both as case labels would not compile, so before adding a code, search the whole
 * class for its number.
 */
package com.alleto.haoyue.common;

/**
 * 网络任务类型常量
 */
public class NetTaskType {

	/** 初始化 */
	public static final int INIT = 1004;
	/** 登录 */
	public static final int LOGIN = 1005;
	/** 重置密码 */
	public static final int RESET_PASSWORD = 1006;
	/** 获取余额 */
	public static final int GET_BALANCE = 1007;
	/** 获取红酒账户 */
	public static final int GET_RED_WINE_ACCOUNT = 1008;
	/** 获取红酒价格列表 */
	public static final int GET_RED_WINE_PRICE_LIST = 1009;
	/** 购买红酒 */
	public static final int BUY_RED_WINE = 1010;
	/** 获取认证状态 */
	public static final int GET_AUTHENTICATION_STATE = 1011;
	/** 获取我的页面 */
	public static final int GET_MINE_PAGE = 1022;
	/** 获取我的账单列表 */
	public static final int GET_MINE_BILL_LIST = 1023;
	/** 从黑名单移除 */
	public static final int REMOVE_PERSON_FROM_BLACKLIST = 1024;
	/** 获取趋势列表 */
	public static final int GET_PURE_TREND_LIST = 1025;
	/** 保存召唤 */
	public static final int SAVE_SUMMON = 1047;
	/** 获取我服务的订单 */
	public static final int GET_MY_INDENT_SERVED_LIST = 1049;
	/** 检测用户名 */
	public static final int CHECK_USER_NAME = 1062;
	/** 删除趋势 */
	public static final int DELETE_TREND = 1081;
	/** 获取主办类型 */
	public static final int GET_HOST_TYPE = 1109;
	/** 获取消息礼物类型 */
	public static final int GET_MSG_GIFT_TYPE = 1134;
	/** 获取他人礼物类型 */
	public static final int GET_OTHER_GIFT_TYPE = 1135;
	/** 获取评价类型 */
	public static final int GET_EVALUATE_TYPE = 1181;
	/** 保存用户注册信息 */
	public static final int SAVE_USER_REGIST_INFO = 1061;
	/** 注册 */
	public static final int REGIST = 1063;
	/** 注册后 保存百度push */
	public static final int SAVE_BAIDU_PUSH_ID = 1064;
	/** 删除朋友 */
	public static final int DELETE_FRIEND = 1065;
	/** 提交订单 */
	public static final int SUBMIT_INDENT = 1066;
	/** 提交证据 */
	public static final int SUBMIT_EVIDENCE = 1067;
	/** 删除订单 */
	public static final int REMOVE_ORDER = 1104;
	/** 提交建议 */
	public static final int SAVE_SUGGEST = 1103;
	/** 获取类型列表 */
	public static final int GET_TYPE_LIST = 1102;
	/** 获取用户浏览的服务列表-用户端 */
	public static final int GET_PERSON_VISITOR_SERVICE_LIST = 1101;
	/** 移除场所-用户端 */
	public static final int REMOVE_PLACE = 1100;
	/** 搜索用户-用户端 */
	public static final int SEARCH_PEOPLE = 1099;
	/** 获取趋势广告-用户端 */
	public static final int GET_TREND_AD = 1098;
	/** 获取附近主页用户列表-用户端 */
	public static final int GET_PEOPLE_LIST = 1096;
	/** 保存人际列表-用户端 */
	public static final int SAVE_PEOPLE_LIST = 1097;
	/** 获取服务类型列表 */
	public static final int GET_SERVICE_TYPE_NEW = 1095;
	/** 保存召唤内容 */
	public static final int SAVE_SUMMON_CONTENT = 1094;
	/** 获取邀请收益 */
	public static final int GET_INVIT_GAIN = 1093;
	/** 获取活动 */
	public static final int GET_HUO_DONG = 1092;
	/** 获取我的场所列表任务-用户端 */
	public static final int GET_HOST_PLACE_LSIST_TASK = 1091;
	/** 获取服务类型数量 */
	public static final int GET_SERVICE_TYPE_COUNT = 1090;
	/** 举报趋势 */
	public static final int REPORT_TREND = 1089;
	/** 保存备注 */
	public static final int SAVE_REMARK = 1088;
	/** 获取备注 */
	public static final int GET_REMARK = 1087;
	/** 调用分享成功接口 */
	public static final int SAVE_SHARE_RECORD = 1086;
	/** 获取红点 */
	public static final int GET_RED_ICRON = 1085;
	/** 第三方登录 新浪微博 */
	public static final int LOGIN_SINA_WEIBO = 1083;
	/** 退出登录 */
	public static final int LOGOUT = 1084;
	/** 第三方登录qq */
	public static final int LOGIN_QQ = 1082;
	/** 未登录情况下重置密码 **/
	public static final int RESET_PSWD_UNLOGIN = 1080;
	/** 检测验证码是否正确 */
	public static final int VERIFY_CHECK_CODE = 1079;
	/** 获取验证码 */
	public static final int GET_CHECK_CODE = 1078;
	/** 获取爽约次数 */
	public static final int GET_BREAK_APPOINTMENT_COUNT = 1077;
	/** 获取场所信息 */
	public static final int GET_PAGE_PLACE_INFO = 1076;
	/** 获取支付宝订单信息 */
	public static final int GET_ALIPAY_ORDER_INFO = 1075;
	/** 提交提现 */
	public static final int SUBMIT_WITHDRAW_MONEY = 1074;
	/** 附近的达人列表-用户端 */
	public static final int GET_NEARBY_PERSON_LIST = 1073;
	/** 获取爽约申述信息-用户端 */
	public static final int GET_APPEAL_STATE = 1072;
	/** 提交爽约申述 */
	public static final int SUBMIT_APPEAL = 1071;
	/** 改变服务已使用状态 */
	public static final int CHANGE_SERVICE_USED_STATE = 1070;
	/** 查询场所二级类型列表-用户端 */
	public static final int GET_PAGE_PLACE_TYPE_LIST = 1069;
	/** 获取场所二级类型和第一次搜索的场所列表-用户端 */
	public static final int GET_PAGE_PLACE_TYPE_SEARCHED_LATEST_LIST = 1068;
	/** 更改点赞状态 */
	public static final int CHANGE_LIKE_STATE = 1000;
	/** 获取评价列表 */
	public static final int GET_ASSESSMENT_LIST = 1003;
	/** 获取朋友 */
	public static final int GET_FRIENDS_TASK = 31;
	/** 提交订单 */
	public static final int SUBMMIT_INDENT_TASK = 23;
	/** 获取趋势详细信息-用户端 */
	public static final int GET_TREND_DETAIL = 1002;
	/** 获取我已购买的订单状态列表 */
	public static final int GET_MY_BUY_INDENT_LIST_TASK = 28;
	/** 保存该订单（已发布或已购买）下的评价信息 */
	public static final int SAVE_ASSESSMENT = 1001;
	/** 获取我的服务列表 */
	public static final int GET_MY_SERVICE_TASK = 27;
	/** 获取人际列表-用户端 */
	public static final int GET_PERSON_LIST = 1018;
	/** 存储/取消存储该服务 */
	public static final int STORE_UNSTORE_SERVICE_TASK = 22;
	/** 提交朋友身份认证 */
	public static final int SUB_FRIEND_AUTHENTICATION = 1019;
	/** 获取最新场所类型 */
	public static final int GET_LATEST_PLACE_TYPE_TASK = 32;
	/** 提交身份证认证 */
	public static final int SUB_ID_CARD_AUTHENTICATION = 1020;
	/** 提交金钱认证 */
	public static final int SUB_MONEY_AUTHENTICATION = 1017;
	/** 提交工作认证 */
	public static final int SUB_WORK_AUTHENTICATION = 1021;
	/** 最后搜索城市列表 */
	public static final int GET_LATEST_SEARCH_CITY_LIST = 1016;
	/** 保存个人信息-用户端 */
	public static final int SAVE_MINE_PERSON_INFO = 1014;
	/** 获取城市列表 -搜索场所结果的城市 */
	public static final int GET_CITY_LIST = 1015;
	/** 获取个人服务列表 */
	public static final int GET_PERSON_SERVER_LIST = 1136;
	/** 存储个人信息 */
	public static final int SAVE_PERSON_INFO_TASK = 26;
	/** 获取个人趋势列表 */
	public static final int GET_PERSON_TRENDS_LIST = 1137;
	/** 上传头像,一般认证照等图片/头像）-用户端 */
	public static final int UPLOAD_PICTURE = 1013;
	/** 获取个人在给定日期的空档 */
	public static final int GET_PERSON_SKILL_SINGLE = 1194;
	/** 获取场所服务-用户端 */
	public static final int GET_PAGE_PLACE_TASK = 19;
	/** 举报服务 */
	public static final int REPORT_SERVICE = 1033;
	/** 获取个性化的个人信息-用户端 */
	public static final int GET_PERSON_INFO_TASK = 35;
	/** 获取服务详情-用户端-发布的 */
	public static final int GET_SERVICE_DETAIL = 1034;
	/** 获取个人信息-用户端 */
	public static final int GET_MINE_PERSON_INFO = 1012;
	/** 查找场所-用户端 */
	public static final int SEARCH_PLACE_PAGE = 1111;
	/** 获取服务详情-用户端- */
	public static final int GET_SERVICE_DETAIL_TASK = 18;
	/** 获取综合的趋势信息 */
	public static final int GET_MIXED_TREND_LIST = 1035;
	/** 举报人-用户端 */
	public static final int REPORT_PEOPLE = 1029;
	/** 移除历史记录 */
	public static final int REMOVE_HISTORY = 1110;
	/** 删除服务 */
	public static final int REMOVE_SERVICE = 1105;
	/** 获取服务列表-用户端 */
	public static final int GET_SERVICE_LIST_TASK = 16;
	/** 获取服务列表-版本2-用户端 */
	public static final int GET_SERVICE_LIST = 1036;
	/** 获取其他人的个人信息-用户端 */
	public static final int GET_OTHER_PERSON_INFO = 1028;
	/** 上传场所 */
	public static final int UPLOAD_PLACE = 1032;
	/** 添加朋友申请 */
	public static final int ADD_FRIEND = 1030;
	/** 获取评价星级-用户端 */
	public static final int GET_EVALUATION_STAR_NUM = 1027;
	/** 获取周围的场所 */
	public static final int GET_FIVE_PAGE_PLACE_NEARBY = 1037;
	/** 添加服务 */
	public static final int PUBLISH_SERVICE = 1031;
	/** 获取召唤人员列表 */
	public static final int GET_SUMMON_PERSON_LIST = 1046;
	/** 获取周围的头像 */
	public static final int GET_FIVE_PORTRAIT_NEARBY = 1039;
	/** 保存用户端聊天内容 */
	public static final int SAVE_CHAT_CONTENT = 1044;
	/** 获取用户端聊天内容 */
	public static final int GET_CHAT_ITEM_LIST = 1043;
	/** 获取趋势消息数 */
	public static final int GET_TREND_MESSAGE_COUNT = 1040;
	/** 获取召唤页面数据 */
	public static final int GET_SUMMON_PAGE_DATA = 1045;
	/** 获取趋势互动消息-用户端 */
	public static final int GET_TREND_MESSAGE_LIST = 1041;
	/** 获取联系状态列表 */
	public static final int GET_CONTACT_STATE_LIST = 1042;
	/** 发布趋势 */
	public static final int PUBLISH_TREND = 1026;
	/** 获取场所列表附近的场所 */
	public static final int GET_PAGE_PLACE_LIST_NEARBY = 1048;
	/** 获取周围的服务 */
	public static final int GET_SERVICE_PAGE_PLACE_LIST = 1038;
	/** 获取服务留言列表 */
	public static final int GET_SERVICE_MESSAGE_LIST = 1058;
	/** 保存订单状态 */
	public static final int SAVE_INDENT_STATE = 1051;
	/** 保存订单查看状态 */
	public static final int SAVE_INDENT_VIEW_STATE = 1052;
	/** 获取我购买的订单-用户端 */
	public static final int GET_MY_INDENT_BUY_LIST = 1053;
	/** 保存评分-用户端 */
	public static final int SAVE_EVALUATION_STAR_NUM = 1050;
	/** 获取我发布的服务 */
	public static final int GET_MY_PUBLISH_SERVICE_LIST = 1054;
	/** 获取我喜欢的服务 */
	public static final int GET_MY_PREFER_SERVICE_LIST = 1055;
	/** 取场所浏览服务 */
	public static final int GET_SERVICE_PAGE_PLACE_LIST_TASK = 29;
	/** 保存诚心 */
	public static final int SAVE_SINCERITY = 1056;
	/** 保存服务留言 */
	public static final int SAVE_SERVICE_MESSAGE = 1059;
	/** 获取服务数量 */
	public static final int GET_SERVICE_COUNT = 1057;
	/** 获取浏览该人相关信息的服务Id集 */
	public static final int GET_PERSON_BROWSE_SERVICE_LIST = 1060;
	/** 添加场所服务- */
	public static final int ADD_PLACE_TASK = 11;
	/** 获取最新的活动列表- */
	public static final int GET_LATEST_ACTIVITY_LIST_TASK = 9;
	/** 删除场所服务- */
	public static final int REMOVE_PLACE_TASK = 12;
	/** 获取最新的场所列表- */
	public static final int GET_LATEST_PLACE_LIST_TASK = 10;
	/** 保存或发布活动- */
	public static final int SAVE_ACTIVITY_TASK = 13;
	/** 获取场所类型列表- */
	public static final int GET_PLACE_TYPE_LIST_TASK = 33;
	/** 获取场所详情- */
	public static final int GET_PAGE_PLACE_DETAIL_TASK = 30;
	/** 保存趋势- */
	public static final int SAVE_TREND_TASK = 34;
	/** 获取我服务的订单列表 */
	public static final int GET_MY_SERVED_INDENT_LIST_TASK = 25;
	/** 获取我的个人信息- */
	public static final int GET_MINE_PERSONINFO_TASK = 24;
	/** 添加朋友 */
	public static final int ADD_FRIEND_TASK = 21;
	/** 举报服务- */
	public static final int REPORT_SERVICE_TASK = 20;
	/** 获取服务类型数量- */
	public static final int GET_SERVICE_TYPE_COUNT_TASK = 17;
	/** 获取他人的服务- */
	public static final int GET_OTHERS_SERVICE_TASK = 36;
	/** 保存头像 */
	public static final int SAVE_PERSONI_INFO_AVATAR = 1160;
	/** 获取话题类型 */
	public static final int GET_TOPIC_TYPE = 1133;
	/** 获取话题趋势 */
	public static final int GET_TOPIC_TRENDS = 1158;
	/** 删除图片 */
	public static final int DEL_IMAGE = 1159;

	/**
	 * Code 1162 fills the gap between GET_EVENT_DETAIL (1161) and DELET_NOTIFY (1163), which are
	 * declared on either side of it but not in numeric order.
	 */
	public static final int INVITE_VIDEOPRO = 1162;
	/** 删除通知 */
	public static final int DELET_NOTIFY = 1163;
	/** 获取个人技能 */
	public static final int GET_P_SKILL = 1167;
	/** 获取活动详情 */
	public static final int GET_EVENT_DETAIL = 1161;

	/**
	 * 1166 sits between GET_ALL_SKILLS (1165) and GET_P_SKILL (1167), both declared elsewhere in
	 * this block, so position in the file says nothing about numeric order.
	 */
	public static final int SAVE_P_SKILL = 1166;
	/** 获取所有的标签 */
	public static final int GET_ALL_TAGS = 1164;
	/** 获取所有的技能 */
	public static final int GET_ALL_SKILLS = 1165;
	/** 获取所有的技能 */
	public static final int GET_ALL_SKILLS_2 = 1168;
	/**
	 * 1187 and 1188 follow SAVE_RED_RECEIVE (1186); with the next two lines they take the
	 * consecutive run 1187 to 1190.
	 */
	public static final int GET_ALL_SKILLS_SIM_HOT = 1187;
	public static final int GET_ALL_SKILLS_SIM_OTHER = 1188;
	public static final int GET_UNREAD_NOTICE_NUM = 1189;
	/**
	 * 1190 ends that run, and 1191 is already taken by SAVE_REPROT_ACTION further down, so the run
	 * cannot grow past 1190 without a clash.
	 */
	public static final int GET_ALLSKILL_1_2 = 1190;
	/** 获取父节点Id */
	public static final int GET_PAREBT_ID = 1170;

	/** 终止发布技能 */
	public static final int DEL_P_SKILL = 1169;

	/** 保存需求 */
	public static final int SAVE_NEED = 1171;
	/** 获取需求详情 */
	public static final int GET_NEED_DETAIL = 1172;
	/** 获取所有的需求 */
	public static final int GET_ALL_NEEDS = 1174;
	/** 保存参加需求的人 */
	public static final int SAVE_ATTEND_NEED_PEOPLE = 1173;
	/** 获取我的需求 */
	public static final int GET_MY_NEEDS = 1175;
	/** 获取某个需求的参加人员 */
	public static final int GET_A_NEED_P = 1176;
	/** 保存需求成功 */
	public static final int SAVE_NEED_SUCCESS = 1177;
	/** 获取我参加的需求 */
	public static final int GET_MY_ATTEND_NEEDS = 1178;
	/**
	 * 1179 directly follows GET_MY_ATTEND_NEEDS (1178), while the next lines jump to 1200 and 1201
	 * and then back to 1199, so these codes are spread over two ranges.
	 */
	public static final int GET_MY_NEED_DETAIL = 1179;
	public static final int REMOVE_NEED = 1200;
	public static final int GET_NEED_NUM_LAST = 1201;
	/**
	 * 1199 is declared after 1200 and 1201; each constant is matched by its value, not its
	 * position, so the declaration order here has no effect.
	 */
	public static final int SAVE_NEED_STATE = 1199;
	/**
	 * 1106 belongs numerically between REMOVE_SERVICE (1105) and GET_SPECIAL_ACTIVITY (1107), even
	 * though it is declared among the 1170 to 1201 codes.
	 */
	public static final int GET_HOME_PAGE = 1106;
	/** 保存评价 */
	public static final int SAVE_EVALUATE = 1182;
	/** 获取评价列表 */
	public static final int GET_PERSON_ASSESS = 1183;
	/** 获取个人技能的评价列表 */
	public static final int GET_PERSON_ASSESS_LIST = 1184;
	/** 发红包 */
	public static final int SAVE_RED_PACKET = 1185;
	/** 接受红包 */
	public static final int SAVE_RED_RECEIVE = 1186;
	/**
	 * 举报
	 */
	public static final int SAVE_REPROT_ACTION = 1191;
	/**
	 * 1107 and 1108 continue the run after GET_HOME_PAGE (1106); the lines below fill 1112 to 1123
	 * partly out of order, for example 1117 is declared before 1116.
	 */
	public static final int GET_SPECIAL_ACTIVITY = 1107;
	public static final int GET_LATEST_HISTORY = 1108;
	public static final int SAVE_HOBBY = 1117;
	public static final int GET_TrendRed = 1116;
	public static final int GET_RECOMMEND_ACTIVITY_TYPE = 1114;
	public static final int GET_HOBBY_LIST = 1115;
	/**
	 * 1112 and 1113 form an adjacent pair; 1109 to 1111 between them and GET_LATEST_HISTORY (1108)
	 * are already used by GET_HOST_TYPE, REMOVE_HISTORY and SEARCH_PLACE_PAGE above.
	 */
	public static final int GET_WXPAY_ORDER_INFO = 1112;
	public static final int SAVE_CONFIRM_PAYMENT = 1113;
	/**
	 * From 1118 through 1123 the codes rise by one with each declared line.
	 */
	public static final int GET_ORDER_EVALUATE = 1118;
	public static final int CANCEL_ORDER = 1119;
	public static final int GET_REFUND = 1120;
	public static final int GET_COUPONS = 1121;
	public static final int GET_COUPON_BYCODE = 1122;
	public static final int GET_HOME_PAGE_IMAGE = 1123;
	
	/**
	 * 1124 to 1132 continue without gaps; 1133, the next value, is GET_TOPIC_TYPE, declared
	 * earlier in the class.
	 */
	public static final int GET_HOME_PAGE_CLASSIFY = 1124;
	public static final int SAVE_VIDEO_SOUNDS= 1125;
	public static final int REMOVE_VIDEO_SOUNDS = 1126;
	public static final int UPLOAD_FILE = 1127;
	public static final int GET_MINE_PERSON_INFO2 = 1128;
	public static final int GET_MSG_PERSON_INFO = 1129;
	public static final int GET_MYCOIN_NUM = 1130;
	public static final int SEND_GIFT_TO = 1131;
	public static final int PUBLISH_REWARDS = 1132;
	/**
	 * 1141 is declared before 1140; both lie above GET_PERSON_GIFT (1139) and below
	 * SAVE_ATTEND_REWARD (1142).
	 */
	public static final int GET_ALL_REWARDS_LIST = 1141;
	public static final int GET_ALL_TRENDS_LIST = 1140;
	/** 趋势打赏 */
	public static final int PAISE_TREND_REWARD = 1138;
	/** 获取个人打赏列表 */
	public static final int GET_PERSON_GIFT = 1139;
	/** 用户保存接单或申请状态 */
	public static final int SAVE_ONE_SUCCESS = 1147;
	/** 保存打赏留言 */
	public static final int SAVE_REWARD_MESSAGES = 1145;
	/** 获取打赏消息列表 */
	public static final int GET_REWARD_MESSAGES = 1144;
	/** 保存参加打赏 */
	public static final int SAVE_ATTEND_REWARD = 1142;
	/** 获取打赏具体信息 */
	public static final int GET_REWARD_DETAIL = 1143;
	/** 获取参加打赏的人*/
	public static final int GET_ATTEND_PEOPLES = 1146;
	/** 获取趋势详情*/
	public static final int GET_TREND_DETAIL4 = 1148;
	/** 保存趋势留言*/
	public static final int SAVE_TREND_MESSAGES  = 1150;
	/** 获取趋势留言*/
	public static final int GET_TREND_MESSAGES  = 1149;
	/**获取首页用户*/
	public static final int GET_HOME_PEOPLE  = 1151;
	/** 发表投诉信息*/
	public static final int SAVE_COMPLAIN  = 1152;
	/**获取个人打赏列表 */
	public static final int GET_PERSON_REWARSD_LIST  = 1153;
	/**获取可提现金额*/
	public static final int GET_CAN_WITHDRAW   = 1154;
	/**获取声明消息*/
	public static final int GET_NOTICE_CONTENT   = 1155;
	/**保存订单*/
	public static final int SAVE_ORDER   = 1156;
	/**打赏退还金币*/
	public static final int REWARD_BACK_GOLD  = 1157;
	/**获取首页广播*/
	public static final int GET_HOME_BRODCAST = 1180;
	/**
	 * 1197 falls between SAVE_OTHER_CODE (1196) and GET_SKILLSNEEDS_COUNT (1198), both declared
	 * just below it.
	 */
	public static final int GET_CODE_LIST = 1197;
	/** 获取技能和需求数量 */
	public static final int GET_SKILLSNEEDS_COUNT   = 1198;
	/** 保存验证码 */
	public static final int SAVE_OTHER_CODE   = 1196;
	/**
	 * 1192 and 1193 follow SAVE_REPROT_ACTION (1191); 1194 is GET_PERSON_SKILL_SINGLE near the
	 * top, so the next code skips to 1195.
	 */
	public static final int SAVE_NEED_PAY_YUE = 1192;
	public static final int SAVE_NEED_SUCCESS_YUE = 1193;
	/**
	 * 1195 completes the unbroken run 1191 to 1201 together with the codes declared above it.
	 */
	public static final int SAVE_TIME_SKILL = 1195;

}
