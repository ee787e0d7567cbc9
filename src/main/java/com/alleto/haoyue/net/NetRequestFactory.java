/*
 * Builds one network request per public method against the app's web service and hands it to a
 * single XtomNetWorker. Each request is an anonymous XtomNetTask with an integer task type, a
 * path, a map of string fields and, for uploads, a file map. Apart from getInitInfo, which uses a
 * fixed address, every method first reads SysInitInfo from the HuaQianApplication and prefixes its
 * getSysWebService() string to a relative path, so the application must already hold a
 * SysInitInfo; getInitInfo is the request that fetches one. Each task's parse override turns the
 * reply JSONObject into a BaseResult, into an MResult whose own parse builds one entity type, or,
 * in getSkills, returns it raw. Several methods share a path or a task type, and the few that
 * branch on a string argument call equals or startsWith on it, so a null there throws.
 */
package com.alleto.haoyue.net;

import android.app.Activity;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.AlipayOrderInfo;
import com.alleto.haoyue.entity.AllRewardsItem;
import com.alleto.haoyue.entity.AllSKillsSimEntity2;
import com.alleto.haoyue.entity.AllSKillsSimEntityLevel0;
import com.alleto.haoyue.entity.AllTagsEntity;
import com.alleto.haoyue.entity.AppealState;
import com.alleto.haoyue.entity.AssessItemEntity;
import com.alleto.haoyue.entity.AttendRewardsPeople;
import com.alleto.haoyue.entity.BillEntity;
import com.alleto.haoyue.entity.BreakAppointment;
import com.alleto.haoyue.entity.ChatItem;
import com.alleto.haoyue.entity.City;
import com.alleto.haoyue.entity.CodeListEntity;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.entity.EvaluateType;
import com.alleto.haoyue.entity.EvaluationStar;
import com.alleto.haoyue.entity.EventDetailEntity;
import com.alleto.haoyue.entity.GainDetail;
import com.alleto.haoyue.entity.GetMyCanWithDraw;
import com.alleto.haoyue.entity.GetMyGold;
import com.alleto.haoyue.entity.GiftType;
import com.alleto.haoyue.entity.HdDetail;
import com.alleto.haoyue.entity.HomeBroadcastEntity;
import com.alleto.haoyue.entity.HomePageClassify;
import com.alleto.haoyue.entity.HomePageImage;
import com.alleto.haoyue.entity.HomePeople;
import com.alleto.haoyue.entity.HomeService;
import com.alleto.haoyue.entity.HuaQianPicture;
import com.alleto.haoyue.entity.LatestSearchCity;
import com.alleto.haoyue.entity.MineBalance;
import com.alleto.haoyue.entity.MinePage;
import com.alleto.haoyue.entity.MineRedWine;
import com.alleto.haoyue.entity.MineRedWinePrice;
import com.alleto.haoyue.entity.MsgPersonInfos;
import com.alleto.haoyue.entity.MyCoupons;
import com.alleto.haoyue.entity.MyHobbyInfo;
import com.alleto.haoyue.entity.MyNeedEntity;
import com.alleto.haoyue.entity.NeedDetailEntity;
import com.alleto.haoyue.entity.NeedNumLastEntity;
import com.alleto.haoyue.entity.NoticeContentEntity;
import com.alleto.haoyue.entity.OrderRefund;
import com.alleto.haoyue.entity.PagePlace;
import com.alleto.haoyue.entity.PagePlaceImage;
import com.alleto.haoyue.entity.PagePlaceInfo;
import com.alleto.haoyue.entity.PagePlaceType;
import com.alleto.haoyue.entity.ParentIdEntity;
import com.alleto.haoyue.entity.PeopleInfo;
import com.alleto.haoyue.entity.PeopleSkillListEntity1;
import com.alleto.haoyue.entity.PerosnAssessEntity;
import com.alleto.haoyue.entity.Person;
import com.alleto.haoyue.entity.PersonGift;
import com.alleto.haoyue.entity.PersonInfo;
import com.alleto.haoyue.entity.PersonServerList;
import com.alleto.haoyue.entity.PersonSkillSingleEntity;
import com.alleto.haoyue.entity.PersonTrendsList;
import com.alleto.haoyue.entity.Place;
import com.alleto.haoyue.entity.Portrait;
import com.alleto.haoyue.entity.PublishNeedEntity;
import com.alleto.haoyue.entity.RedIcronMark;
import com.alleto.haoyue.entity.Remark;
import com.alleto.haoyue.entity.Respond;
import com.alleto.haoyue.entity.RewardDetailMessageItem;
import com.alleto.haoyue.entity.SaveOrderInfo;
import com.alleto.haoyue.entity.SerType;
import com.alleto.haoyue.entity.ServiceListItem;
import com.alleto.haoyue.entity.ServicePagePlaceListItem;
import com.alleto.haoyue.entity.ServiceType4;
import com.alleto.haoyue.entity.SetPraise;
import com.alleto.haoyue.entity.SingleSkillEntity3;
import com.alleto.haoyue.entity.SpecialServiceDetail;
import com.alleto.haoyue.entity.SummonItem;
import com.alleto.haoyue.entity.SummonPortrait;
import com.alleto.haoyue.entity.SysInitInfo;
import com.alleto.haoyue.entity.TopicType;
import com.alleto.haoyue.entity.TrendAdDetail;
import com.alleto.haoyue.entity.TrendDetail;
import com.alleto.haoyue.entity.TrendDetail4;
import com.alleto.haoyue.entity.TrendDetailMessageItem;
import com.alleto.haoyue.entity.TrendMessage;
import com.alleto.haoyue.entity.TrendMessageCount;
import com.alleto.haoyue.entity.TrendRedCount;
import com.alleto.haoyue.entity.TypeListData;
import com.alleto.haoyue.entity.UnReadNoticeMsgEntity;
import com.alleto.haoyue.entity.VerifyResult;
import com.alleto.haoyue.entity.WxPayOrderInfo;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetTaskProcessor;
import xtom.frame.net.XtomNetWorker;

public class NetRequestFactory {

    /**
     * Created once in the constructor and never reassigned, so every request method and
     * clearNetTask work through this one worker and the processor attached to it there.
     */
    private XtomNetWorker netWorker;
    /**
     * Field initializers run before the constructor body, so the constructor always passes this
     * field's starting value, false, to setRunNewst.
     */
    private boolean isRunNewest = false;// 是否只运行最新的请求
    /**
     * Serves three purposes: its Application, cast to HuaQianApplication, supplies the base
     * address; it is the context for the worker; and it is the context for the push client id read
     * in regist and login.
     */
    private Activity activity;

    /**
     * The field is still null when this check runs, so each factory builds exactly one worker
     * here, bound to the given activity and to the processor that will be attached to its tasks.
     */
    public NetRequestFactory(Activity activity, XtomNetTaskProcessor netTaskProcessor) {
        this.activity = activity;
        if (netWorker == null) {
            netWorker = new XtomNetWorker(activity);
            netWorker.setRunNewst(isRunNewest);
            netWorker.setNetTaskProcessor(netTaskProcessor);
        }
    }

    /**
     * Reports this factory's flag, which starts false.
     */
    public boolean isRunNewest() {
        return isRunNewest;
    }

    public void setRunNewest(boolean isRunNewest) {
        this.isRunNewest = isRunNewest;
    }

    /**
     * 清空网络任务队列的任务
     */
    public void clearNetTask() {
        // Delegates to the worker's cancelTasks; this is the only place the factory acts on tasks
        // after they have been queued, and it covers tasks from any of its methods because they
        // all share one worker.
        if (netWorker != null) {
            netWorker.cancelTasks();
        }
    }

    /**
     * 从华签服务器获取系统初始化信息的网络请求
     *
     * @param deviceSN 设备唯一标识码
     * @param version  版本号
     */
    public void getInitInfo(String deviceType, String deviceSN, String version) {

        // Only request built without reading SysInitInfo from the application, because this is the
        // request that fetches it; every other method depends on its outcome having been stored.
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("device_type", deviceType);
        parameterMap.put("device_sn", deviceSN);
        parameterMap.put("version", version);
        // A complete fixed address, unlike every later path, which is a relative string appended
        // to the base that SysInitInfo supplies.
        String path = "https://web.example/huaqian2/web/webservice/index.php?action=get_init";
        // NetTaskType.INIT is the integer the task carries; the parameters are the device type,
        // serial and version, sent under device_type, device_sn and version.
        XtomNetTask netTask = new XtomNetTask(NetTaskType.INIT,
                path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                // parse gets the reply JSONObject and returns an MResult that has its own parse
                // override; that inner override is where the SysInitInfo entity is built, a
                // two-level pattern repeated by every entity-returning method below.
                return new MResult<SysInitInfo>(jsonObject) {

                    @Override
                    public SysInitInfo parse(JSONObject jsonObject) {
                        return new SysInitInfo(jsonObject);
                    }
                };
            }
        };

        // Handing the task to the worker is the last step of every method; nothing in this class
        // reads the reply directly, since the parse override is the only code here that sees it.
        netWorker.executeTask(netTask);
    }

    /**
     * 获取当前城市的首页图片
     *
     * @param cityName 城市名
     */
    public void getHomePageImage(String cityName) {
        // The base address is read from the application on every call rather than cached, so a
        // newer SysInitInfo stored there is used by the next request; if getSysInitInfo returns
        // null, the call on the next line throws a NullPointerException.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("city", cityName);
        // The relative part is appended with no separator added, so with a base B the path becomes
        // B followed by system_service.php?action=get_home_page_image, and B must already end
        // where that text should begin.
        String path = webServiceAddr
                + "system_service.php?action=get_home_page_image";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_HOME_PAGE_IMAGE, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                // The MResult override builds a HomePageImage from the JSONObject it is handed;
                // the city name is the only field sent, with no token.
                return new MResult<HomePageImage>(jsonObject) {

                    @Override
                    public HomePageImage parse(JSONObject jsonObject) {
                        return new HomePageImage(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * Sends only the token to action get_mine and reads the reply into a MinePage through the
     * MResult override; the base address is read from the application's SysInitInfo on each call,
     * as everywhere below.
     */
    public void getMinePage(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_mine";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_MINE_PAGE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<MinePage>(jsonObject) {

                    @Override
                    public MinePage parse(JSONObject jsonObject) {
                        return new MinePage(jsonObject);
                    }

                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Deletes a trend by id under action del_trends; the reply is read only as a BaseResult, so no
     * entity comes back, and the task carries DELETE_TREND as its type.
     */
    public void deleteTrend(String token, String id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("id", id);
        String path = webServiceAddr + "system_service.php?action=del_trends";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.DELETE_TREND, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                // BaseResult is built straight from the JSON; requests that expect no entity use
                // it in place of the two-level MResult pattern.
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 从华签获取个人余额信息
     *
     * @param token
     */
    public void getBalance(String token) {
        // Fetches the balance from action get_money with the token as the only field; the MResult
        // override yields a MineBalance.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_money";

        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_BALANCE, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<MineBalance>(jsonObject) {

                    @Override
                    public MineBalance parse(JSONObject jsonObject) {
                        return new MineBalance(jsonObject);
                    }

                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 从华签获取个人账单信息
     *
     * @param token
     */
    public void getMineBillList(String token) {
        // Action get_bill with the token alone; the MResult override yields BillEntity, and no
        // page key is sent, unlike the paged lists further down.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_bill";

        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_MINE_BILL_LIST, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<BillEntity>(jsonObject) {

                    @Override
                    public BillEntity parse(JSONObject jsonObject) {
                        return new BillEntity(jsonObject);
                    }

                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 从华签获取个人金币数
     *
     * @param token
     */
    public void getMyCoinNum(String token) {
        // Action get_gold with the token; the result type GetMyGold is also what getRewardBackGold
        // parses for its own action, so the task type GET_MYCOIN_NUM is what separates the two
        // replies.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_gold";

        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_MYCOIN_NUM, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<GetMyGold>(jsonObject) {

                    @Override
                    public GetMyGold parse(JSONObject jsonObject) {
                        return new GetMyGold(jsonObject);
                    }

                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Action get_tip_list with the token; the MResult override yields MineRedWinePrice, while
     * getRedWineAccount reads a different action, get_sum_tip, into a different entity.
     */
    public void getRedWinePriceList(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_tip_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_RED_WINE_PRICE_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<MineRedWinePrice>(jsonObject) {

                    @Override
                    public MineRedWinePrice parse(JSONObject jsonObject) {
                        return new MineRedWinePrice(jsonObject);
                    }

                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Action get_sum_tip, parsed into MineRedWine; it shares only the token field with
     * getRedWinePriceList and carries its own task type GET_RED_WINE_ACCOUNT.
     */
    public void getRedWineAccount(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_sum_tip";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_RED_WINE_ACCOUNT, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<MineRedWine>(jsonObject) {

                    @Override
                    public MineRedWine parse(JSONObject jsonObject) {
                        return new MineRedWine(jsonObject);
                    }

                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * @param token         用户登入标识
     * @param oldPassword   原密码
     * @param newPassword   新密码
     */
    public void resetPassword(String token, String oldPassword, String newPassword) {
        // A logged-in change: both passwords go as map values under old_password and new_password
        // together with the token. resetPasswordUnlogin posts to another action, reset_password,
        // with temp_token in place of token and no old password.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap
                .put("old_password", oldPassword);
        parameterMap
                .put("new_password", newPassword);
        String path = webServiceAddr
                + "system_service.php?action=save_password";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.RESET_PASSWORD, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);

            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取给其用户的评价
     *
     * @param type      评价的类型
     * @param serviceId 活动id
     * @param trendId   动态trend_id
     * @param userId    用户id
     */
    public void getAssessmentList(String type, String serviceId, String trendId,
                                  String userId, String page) {
        // Parameter names differ from keys: type goes out as keytype, serviceId as activity_id and
        // userId as uid. getTrendMessages calls the same action get_evaluation_content with the
        // same keys but parses TrendDetailMessageItem; here the reply becomes Respond, and
        // GET_ASSESSMENT_LIST keeps the two apart.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("keytype", type);
        parameterMap.put("activity_id", serviceId);
        parameterMap.put("trend_id", trendId);
        parameterMap.put("uid", userId);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_evaluation_content";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_ASSESSMENT_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<Respond>(jsonObject) {
                    @Override
                    public Respond parse(JSONObject jsonObject) {
                        return new Respond(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 保存对其他用户的评论
     *
     * @param token     用户标识
     * @param type      评价的类型
     * @param content   评价内容
     * @param personId  被评价者id
     * @param serviceId 活动id
     * @param orderId   订单id
     * @param trendId   动态trend_id
     */
    public void saveAssessment(String token, String type,
                               String content, String personId, String serviceId, String orderId,
                               String trendId, String assessmentId, String assessmentState, String showSecondPerson) {
        // Maps ten arguments onto keys, several renamed: type to keytype, personId to uid,
        // serviceId to activity_id, orderId to order_id, assessmentId to content_id,
        // assessmentState to state and showSecondPerson to key_state. saveTrendMessage posts the
        // same action and key set, differing only in its task type SAVE_TREND_MESSAGES.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keytype", type);
        parameterMap.put("content",
                content);
        parameterMap.put("uid", personId);
        parameterMap.put("activity_id", serviceId);
        parameterMap.put("order_id", orderId);
        parameterMap.put("trend_id", trendId);
        parameterMap.put("content_id", assessmentId);
        parameterMap.put("state", assessmentState);
        parameterMap.put("key_state", showSecondPerson);
        String path = webServiceAddr
                + "system_service.php?action=save_evaluation_content";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.SAVE_ASSESSMENT, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 保存百度推送的绑定信息
     *
     * @param token  用户标识token
     * @param userId baidu userId
     * @param channelId channelId
     */
    public void saveBaiduPushId(String token, String userId, String channelId) {
        // Posts the binding under keys baidu_user_id and channel_id to action save_baidu_bind;
        // login and the two third-party logins send the same two keys with every sign-in.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("baidu_user_id", userId);
        parameterMap.put("channel_id", channelId);
        String path = webServiceAddr
                + "system_service.php?action=save_baidu_bind";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.SAVE_BAIDU_PUSH_ID, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * Posts token and uid to get_personal_page and parses a PersonInfo. getMinePersonInfo2 builds
     * the same path, keys and entity, so its task type GET_MINE_PERSON_INFO2 is the only thing
     * that tells the two results apart.
     */
    public void getMinePersonInfo(String token, String uid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", uid);
        String path = webServiceAddr + "system_service.php?action=get_personal_page";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_MINE_PERSON_INFO, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PersonInfo>(jsonObject) {

                    @Override
                    public PersonInfo parse(JSONObject jsonObject) {
                        return new PersonInfo(jsonObject);
                    }
                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * Identical to getMinePersonInfo in action, keys and PersonInfo result; only the task type
     * differs.
     */
    public void getMinePersonInfo2(String token, String uid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", uid);
        String path = webServiceAddr + "system_service.php?action=get_personal_page";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_MINE_PERSON_INFO2, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PersonInfo>(jsonObject) {

                    @Override
                    public PersonInfo parse(JSONObject jsonObject) {
                        return new PersonInfo(jsonObject);
                    }
                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 别人的个人信息
     *
     * @param token
     * @param userId 别人的用户Id
     */
    public void getOtherPersonInfo(String token, String userId) {
        // Unlike the two methods above, this posts to action get_personal_homepage, while still
        // parsing into PersonInfo; userId is sent under uid.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", userId);
        String path = webServiceAddr + "system_service.php?action=get_personal_homepage";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_OTHER_PERSON_INFO, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PersonInfo>(jsonObject) {

                    @Override
                    public PersonInfo parse(JSONObject jsonObject) {
                        return new PersonInfo(jsonObject);
                    }
                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 设置个人信息
     *
     * @param token
     */
    public void saveMinePersonInfo(String token, String nickname, String sex,
                                   String age, String signature, String discription, String hobby,
                                   String marriageID, String address, String profession, String school,
                                   String education,String imageIds) {
        // Sends the whole profile in one request to save_personal_information. Several keys differ
        // from the parameter names: signature goes under Personal_signature, discription under
        // Personal_explanation, marriageID under condition and imageIds under img_h_ids. The two
        // single-field methods below post to the same action with key, value and type fields
        // instead.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put(
                "nickname", nickname);
        parameterMap.put("sex", sex);
        parameterMap.put("age", age);
        parameterMap.put(
                "Personal_signature", signature);
        parameterMap.put(
                "Personal_explanation", discription);
        parameterMap.put("hobby", hobby);
        parameterMap.put(
                "condition", marriageID);
        parameterMap.put("address", address);
        parameterMap.put(
                "profession", profession);
        parameterMap.put("school", school);
        parameterMap
                .put("education", education);
        parameterMap.put("img_h_ids",imageIds);
        String path = webServiceAddr
                + "system_service.php?action=save_personal_information";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.SAVE_MINE_PERSON_INFO, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);

            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 保存单项个人信息，头像且 type 为 "1" 时使用单独的任务类型
     */
    public void saveMinePersonInfoSingle(String token, String key, String value,String type) {
        // Same action as saveMinePersonInfo, but with four generic fields, key, value and type,
        // plus the token, so one call changes one profile entry.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("key", key);
        parameterMap.put("value", value);
        parameterMap.put("type", type);
        String path = webServiceAddr
                + "system_service.php?action=save_personal_information";
        // A literal task type kept when the avatar condition below does not hold; it is a bare
        // number rather than a NetTaskType constant.
        int netTaskType = 1014;
        // key.equals runs first, so a null key throws a NullPointerException, and a null type
        // throws only when key is "avatar". Example: key "avatar" with type "1" gives 1160; key
        // "avatar" with type "0", or key "nickname" with type "1", keeps 1014.
        if(key.equals("avatar") && type.equals("1")) {
            netTaskType = 1160;
        }
        XtomNetTask netTask = new XtomNetTask(
                netTaskType, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);

            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * Sends the same four fields to the same action as saveMinePersonInfoSingle, but always uses
     * NetTaskType.SAVE_MINE_PERSON_INFO, the type saveMinePersonInfo also carries, and has no
     * avatar branch.
     */
    public void saveMinePersonInfoSingel(String token, String key, String value,String type) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("key", key);
        parameterMap.put("value", value);
        parameterMap.put("type", type);
        String path = webServiceAddr
                + "system_service.php?action=save_personal_information";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.SAVE_MINE_PERSON_INFO, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);

            }

        };
        netWorker.executeTask(netTask);
    }


    /**
     * 上传图片
     *
     * @param token
     * @param keytype  图片类型
     * @param picPath  本地图片路径
     */
    public void uploadPicture(String token,String keytype, String picPath) {
        // Text fields and the file travel in separate maps: token and keytype go in parameterMap,
        // and the local path goes in fileMap under temp_file, which is what the four-argument
        // XtomNetTask constructor receives. The reply parses as HuaQianPicture.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keytype", keytype);
        HashMap<String, String> fileMap = new HashMap<String, String>();
        fileMap.put("temp_file", picPath);
        String path = webServiceAddr + "system_service.php?action=upload_file";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.UPLOAD_PICTURE, path, parameterMap, fileMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<HuaQianPicture>(jsonObject) {

                    @Override
                    public HuaQianPicture parse(JSONObject jsonObject) {
                        return new HuaQianPicture(jsonObject);
                    }

                };
            }
        };

        netWorker.executeTask(netTask);
    }

    /**
     * Posts to the same upload_file action as uploadPicture and parses the same HuaQianPicture,
     * adding video_id, duration and type to the text fields; its task type UPLOAD_FILE separates
     * its replies from UPLOAD_PICTURE.
     */
    public void uploadFile(String token,String keytype, String picPath, String video_id, String duration, String type) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keytype", keytype);
        HashMap<String, String> fileMap = new HashMap<String, String>();
        fileMap.put("temp_file", picPath);
        // These puts come after fileMap is built and go only into parameterMap; the file map still
        // holds just temp_file.
        parameterMap.put("video_id", video_id);
        parameterMap.put("duration", duration);
        parameterMap.put("type", type);
        String path = webServiceAddr + "system_service.php?action=upload_file";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.UPLOAD_FILE, path, parameterMap, fileMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<HuaQianPicture>(jsonObject) {

                    @Override
                    public HuaQianPicture parse(JSONObject jsonObject) {
                        return new HuaQianPicture(jsonObject);
                    }

                };
            }
        };

        netWorker.executeTask(netTask);
    }

    /**
     * 从华签服务器获取场景详情
     *
     * @param lng        经度
     * @param lat        纬度
     * @param pagePlaceId 场景ID
     */
    public void getPagePlaceInfo(String lng, String lat, String pagePlaceId) {
        // lng comes first in the signature but lat is put first; a HashMap keeps no insertion
        // order either way. pagePlaceId is sent as keyid to get_page_detail and the reply becomes
        // PagePlaceInfo.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("lat", lat);
        parameterMap.put("lng", lng);
        parameterMap.put("keyid", pagePlaceId);
        String path = webServiceAddr
                + "system_service.php?action=get_page_detail";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_PAGE_PLACE_INFO, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PagePlaceInfo>(jsonObject) {

                    @Override
                    public PagePlaceInfo parse(JSONObject jsonObject) {
                        return new PagePlaceInfo(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 从华签服务器获取注册接口请求
     *
     * @param userName   用户名
     * @param password   密码
     * @param nickname   昵称
     * @param birthDay   用户生日
     * @param sex        性别
     * @param image      头像
     * @param modile     手机型号
     * @param inviteCode 邀请码
     */
    public void regist(String userName, String password, String nickname, String birthDay,
                       String sex, String image, String largeImage, String version,
                       String deviceType, String deviceSN, String modile,
                       String inviteCode,String xingzuo, String channelName) {

        // Collects fourteen caller values plus the push client id into one map for action reg; the
        // reply is parsed as a CurrentUser, the same entity the three login methods produce.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();

        parameterMap.put("username", userName);
        parameterMap.put("password", password);
        parameterMap.put("nickname", nickname);
        parameterMap.put("sex", sex);
        parameterMap.put("birthday", birthDay);
        // image and largeImage go under avatar and avatar_large, the keys saveUserRegistInfo also
        // uses; further down, modile goes under mobile_type and inviteCode under others_code.
        parameterMap.put("avatar", image);
        parameterMap.put("avatar_large", largeImage);
        parameterMap.put("version", version);
        parameterMap.put("device_type", deviceType);
        parameterMap.put("device_sn", deviceSN);
        parameterMap.put("mobile_type", modile);
        parameterMap.put("others_code", inviteCode);
        parameterMap.put("xingzuo", xingzuo);
        parameterMap.put("channel_name", channelName);
        // The client id is read from PushManager at the moment the request is built, with the
        // activity as context; regist and login add it, while loginQQ and loginSinaWeibo do not.
        parameterMap.put("client_id", PushManager.getInstance().getClientid(activity));
        String path = webServiceAddr + "system_service.php?action=reg";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.REGIST, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<CurrentUser>(jsonObject) {
                    @Override
                    public CurrentUser parse(JSONObject jsonObject) {
                        return new CurrentUser(jsonObject);
                    }
                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 从华签服务获取手机验证码接口
     *
     * @param phoneNoInput 注册用户的手机号码
     */
    public void getCheckNo(String phoneNoInput) {
        // The phone number is sent under username, the key regist and login also use for it; the
        // reply is only a BaseResult, with no entity.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("username", phoneNoInput);
        String path = webServiceAddr + "system_service.php?action=get_code";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_CHECK_CODE, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 从华签服务器验证手机的验证码
     *
     * @param phoneNoInput 用户用来接收验证码的手机号码
     * @param checkCode    验证码
     */
    public void verifyCheckCode(String phoneNoInput, String checkCode) {
        // Sends username and code to verify_code; unlike getCheckNo the reply carries an entity, a
        // VerifyResult built by the MResult override.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap
                .put("username", phoneNoInput);
        parameterMap.put("code", checkCode);
        String path = webServiceAddr
                + "system_service.php?action=verify_code";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.VERIFY_CHECK_CODE, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<VerifyResult>(jsonObject) {

                    @Override
                    public VerifyResult parse(JSONObject jsonObject) {
                        return new VerifyResult(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 更新(设置身份认证的个人信息)
     *
     * @param token
     * @param name
     * @param idCardNo
     * @param idPicId
     */
    public void submitIdCardAuthentication(String token, String name, String idCardNo, String idPicId) {
        // idCardNo goes under idcard and idPicId under id; only a picture id is sent, with no file
        // map, and the reply is a BaseResult.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("name", name);
        parameterMap.put("idcard", idCardNo);
        parameterMap.put("id", idPicId);
        String path = webServiceAddr + "system_service.php?action=save_IDcard";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SUB_ID_CARD_AUTHENTICATION, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 提交信息(工作认证)
     *
     * @param token
     * @param workType
     * @param idPicIds        工作认证图片ID组成的字符串
     */
    public void submitWorkAuthentication(String token, String workType, String idPicIds) {
        // workType goes under work and the picture id string under ids; the string is forwarded
        // exactly as given, with no splitting or checking here.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("work", workType);
        parameterMap.put("ids", idPicIds);
        String path = webServiceAddr + "system_service.php?action=save_work";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SUB_WORK_AUTHENTICATION, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 提交好友验证信息(好友认证)
     *
     * @param token
     * @param friendIds        好友ID组成的字符串
     */
    public void submitFriendAuthentication(String token, String friendIds) {
        // The friend id string goes under uids to save_friends_uid as a single value; its
        // separator is whatever the caller used.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uids", friendIds);
        String path = webServiceAddr + "system_service.php?action=save_friends_uid";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SUB_FRIEND_AUTHENTICATION, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 提交保证金认证
     *
     * @param token
     */
    public void submitMoneyAuthentication(String token) {
        // Carries no field besides the token to save_bail, and reads back a bare BaseResult.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=save_bail";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SUB_MONEY_AUTHENTICATION, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 使用华签帐号登入
     *
     * @param userName       手机号
     * @param password       密码
     * @param deviceType     设备类型
     * @param deviceSN       设备序列号
     * @param version        华签版本号
     * @param mobileType     手机型号
     * @param baiduUserId    百度userId
     * @param baiduChannelId 百度channelId
     * @param lng            经度
     * @param lat            纬度
     * @param location       地址
     */
    public void login(String userName, String password, String deviceType,
                      String deviceSN, String version, String mobileType,
                      String baiduUserId, String baiduChannelId, String lng, String lat,String location) {

        // Sends credentials, device data, the two push binding keys and the location to action
        // login and parses a CurrentUser. baiduUserId and baiduChannelId go under baidu_user_id
        // and channel_id, the same keys saveBaiduPushId uses, and mobileType under mobile_type.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("username", userName);
        parameterMap.put("password", password);
        parameterMap.put("device_type", deviceType);
        parameterMap.put("device_sn", deviceSN);
        parameterMap.put("version", version);
        parameterMap.put("mobile_type", mobileType);
        parameterMap.put("baidu_user_id", baiduUserId);
        parameterMap
                .put("channel_id", baiduChannelId);
        parameterMap
                .put("lng", lng);
        parameterMap
                .put("lat", lat);
        parameterMap
                .put("location", location);
        // Second push identifier, read from PushManager as in regist; the two third-party logins
        // below omit this key.
        parameterMap.put("client_id", PushManager.getInstance().getClientid(activity));
        String path = webServiceAddr + "system_service.php?action=login";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.LOGIN, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<CurrentUser>(jsonObject) {
                    @Override
                    public CurrentUser parse(JSONObject jsonObject) {
                        return new CurrentUser(jsonObject);
                    }
                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 使用第三方QQ帐号登入
     *
     * @param qqId           qq登入获取到的用户Id
     * @param qqName         qq登入获取到的用户名
     * @param deviceType     设备类型
     * @param deviceSN       设备序列号
     * @param version        华签版本号
     * @param mobileType     手机型号
     * @param baiduUserId    百度userId
     * @param baiduChannelId 百度channelId
     * @param lng            经度
     * @param lat            纬度
     * @param location       地址
     */
    public void loginQQ(String qqId, String qqName, String deviceType,
                        String deviceSN, String version, String mobileType,
                        String baiduUserId, String baiduChannelId, String lng, String lat,String location) {
        // Same fields as login except that qq_id and nickname replace username and password, the
        // action is login_by_qq, and no client_id key is added; the result is still a CurrentUser.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();

        parameterMap.put("qq_id", qqId);
        parameterMap.put("nickname", qqName);
        parameterMap.put("device_type", deviceType);
        parameterMap.put("device_sn", deviceSN);
        parameterMap.put("version", version);
        parameterMap.put("mobile_type", mobileType);
        parameterMap.put("baidu_user_id", baiduUserId);
        parameterMap.put("channel_id",
                baiduChannelId);
        parameterMap
                .put("lng", lng);
        parameterMap
                .put("lat", lat);
        parameterMap
                .put("location", location);
        String path = webServiceAddr + "system_service.php?action=login_by_qq";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.LOGIN_QQ, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<CurrentUser>(jsonObject) {
                    @Override
                    public CurrentUser parse(JSONObject jsonObject) {
                        return new CurrentUser(jsonObject);
                    }
                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 使用第三方新浪微博帐号登入
     *
     * @param sinaWeiboId    新浪微博登入获取到的用户Id
     * @param sinaWeiboName  新浪微博登入获取到的用户名
     * @param deviceType     设备类型
     * @param deviceSN       设备序列号
     * @param version        华签版本号
     * @param mobileType     手机型号
     * @param baiduUserId    百度userId
     * @param baiduChannelId 百度channelId
     * @param lng            经度
     * @param lat            纬度
     * @param location       地址
     */
    public void loginSinaWeibo(String sinaWeiboId, String sinaWeiboName, String deviceType,
                               String deviceSN, String version, String mobileType,
                               String baiduUserId, String baiduChannelId,String lng, String lat,String location) {
        // Mirrors loginQQ with xinlang_id in place of qq_id and action login_by_blog; the task
        // type LOGIN_SINA_WEIBO is what separates its CurrentUser from those of the other logins.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();

        parameterMap.put("xinlang_id", sinaWeiboId);
        parameterMap.put("nickname", sinaWeiboName);
        parameterMap.put("device_type", deviceType);
        parameterMap.put("device_sn", deviceSN);
        parameterMap.put("version", version);
        parameterMap.put("mobile_type", mobileType);
        parameterMap.put("baidu_user_id", baiduUserId);
        parameterMap.put("channel_id",
                baiduChannelId);
        parameterMap
                .put("lng", lng);
        parameterMap
                .put("lat", lat);
        parameterMap
                .put("location", location);
        String path = webServiceAddr + "system_service.php?action=login_by_blog";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.LOGIN_SINA_WEIBO, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<CurrentUser>(jsonObject) {
                    @Override
                    public CurrentUser parse(JSONObject jsonObject) {
                        return new CurrentUser(jsonObject);
                    }
                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 注销
     *
     * @param token
     */
    public void logout(String token) {

        // Sends the token to login_out; the factory holds no session state of its own, so this
        // only builds and queues the request.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=login_out";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.LOGOUT,
                path, parameterMap){

            @Override
            public Object parse(JSONObject jsonObject) {

                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);

    }

    /**
     * 获取最近搜索的城市列表接口
     *
     * @param token
     * @param type  类型
     */
    public void getLatestSearchCityList(String token, String type) {
        // type is sent under keytype together with the token; the reply is read into
        // LatestSearchCity.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keytype", type);
        String path = webServiceAddr
                + "system_service.php?action=get_latest_city";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_LATEST_SEARCH_CITY_LIST, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<LatestSearchCity>(jsonObject) {

                    @Override
                    public LatestSearchCity parse(JSONObject jsonObject) {
                        return new LatestSearchCity(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取城市列表接口
     *
     * @param parentId
     */
    public void getCityList(String parentId) {
        // parentId goes under parentid to get_city_list, with no token; getPagePlaceTypeList uses
        // the same parentid key for its own action.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("parentid", parentId);
        String path = webServiceAddr + "system_service.php?action=get_city_list";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_CITY_LIST, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                // The only MResult here built with an extra string, "citylist", next to the JSON;
                // every other MResult use passes the JSONObject alone.
                return new MResult<City>(jsonObject,"citylist") {

                    @Override
                    public City parse(JSONObject jsonObject) {
                        return new City(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 删除搜索历史
     *
     * @param token
     */
    public void clearSearchHistory(String token) {
        // The path is built before the map here, an order with no effect, since both exist before
        // the task is created; only the token goes to remove_history.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr
                + "system_service.php?action=remove_history";
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.REMOVE_HISTORY, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取历史纪录
     *
     * @param token
     */
    public void getHistoryCityList(String token) {
        // Builds the map before reading the base address, unlike most methods, with no effect on
        // the request. Action get_latest_place_list returns Place entities, the same type
        // getHotCityList and uploadPlace parse.
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr
                + "system_service.php?action=get_latest_place_list";

        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_LATEST_PLACE_LIST_TASK, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {

                return new MResult<Place>(jsonObject) {

                    @Override
                    public Place parse(JSONObject jsonObject) {
                        return new Place(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取热门地点
     *
     * @param token
     */
    public void getHotCityList(String token, String cityName) {
        // cityName goes under cityname to get_host_city_place; the reply parses as Place, and the
        // task type GET_HOST_PLACE_LSIST_TASK keeps it apart from getHistoryCityList's replies.
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("cityname", cityName);
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr
                + "system_service.php?action=get_host_city_place";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_HOST_PLACE_LSIST_TASK, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {

                return new MResult<Place>(jsonObject) {

                    @Override
                    public Place parse(JSONObject jsonObject) {
                        return new Place(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 从华签服务获取附近场景列表
     *
     * @param token      用户登入的标识
     * @param lng        经度
     * @param lat        纬度
     */
    public void getPagePlaceListNearby(String token,String lng, String lat) {
        // token, lat and lng go to get_page_place and the reply becomes PagePlace, unlike
        // getFivePagePlaceNearby, which posts to another action and parses PagePlaceImage.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token",token);
        parameterMap.put("lat", lat);
        parameterMap.put("lng", lng);
        String path = webServiceAddr
                + "system_service.php?action=get_page_place";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_PAGE_PLACE_LIST_NEARBY, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PagePlace>(jsonObject) {

                    @Override
                    public PagePlace parse(JSONObject jsonObject) {
                        return new PagePlace(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取最近搜索的场景类型
     *
     * @param token 用户登入的标识
     */
    public void getPagePlaceTypeSearchedLatestList(String token) {
        // Token only, action get_latest_page_type, parsed as PagePlaceType; getPagePlaceTypeList
        // uses the same entity for a different action, and the task types separate them.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr
                + "system_service.php?action=get_latest_page_type";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_PAGE_PLACE_TYPE_SEARCHED_LATEST_LIST, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PagePlaceType>(jsonObject) {

                    @Override
                    public PagePlaceType parse(JSONObject jsonObject) {
                        return new PagePlaceType(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取特定父ID下的场景类型
     *
     * @param parentId 父ID
     */
    public void getPagePlaceTypeList(String parentId) {
        // No token is sent; the parent id goes under parentid, the key getCityList also uses, and
        // the reply becomes PagePlaceType.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("parentid", parentId);
        String path = webServiceAddr
                + "system_service.php?action=get_page_type_list";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_PAGE_PLACE_TYPE_LIST, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PagePlaceType>(jsonObject) {

                    @Override
                    public PagePlaceType parse(JSONObject jsonObject) {
                        return new PagePlaceType(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取人员列表
     *
     * @param token 用户登入标识
     * @param type  列表类型
     */
    public void getPersonList(String token, String type) {
        // The list type is sent under keyid, not type, to action get_defriends, and the reply
        // parses as Person, the entity getSearchPerson also produces.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keyid",type);
        String path = webServiceAddr
                + "system_service.php?action=get_defriends";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_PERSON_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<Person>(jsonObject) {

                    @Override
                    public Person parse(JSONObject jsonObject) {
                        return new Person(jsonObject);
                    }

                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取服务类型列表
     *
     * @param type 父类型ID
     */
    public void getServiceTypeCount(String type) {
        // Action get_activity_type_list with parent_id; getSkills and getSkillsEntity2 post the
        // same action and key but parse differently, so only the task type tells the three replies
        // apart.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("parent_id", type);
        String path = webServiceAddr
                + "system_service.php?action=get_activity_type_list";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_SERVICE_TYPE_COUNT, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<SerType>(jsonObject) {

                    @Override
                    public SerType parse(JSONObject jsonObject) {
                        return new SerType(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取附近的五个场景图片
     *
     * @param lng      经度
     * @param lat      纬度
     */
    public void getFivePagePlaceNearby(String lng, String lat) {
        // Coordinates only, no token, to get_page_list_five, parsed as PagePlaceImage; nothing
        // here counts or trims the results, so any limit comes from the reply itself.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("lat", lat);
        parameterMap.put("lng", lng);
        String path = webServiceAddr
                + "system_service.php?action=get_page_list_five";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_FIVE_PAGE_PLACE_NEARBY, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PagePlaceImage>(jsonObject) {

                    @Override
                    public PagePlaceImage parse(JSONObject jsonObject) {
                        return new PagePlaceImage(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 上传场景
     *
     * @param token    用户登入的标识
     * @param cityName 城市的名字
     * @param placeId  场景id
     */
    public void uploadPlace(String token, String placeName, String lng, String lat,
                            String cityName, String placeId) {
        // Sends placeName under place_name, the coordinates, cityName under cityname and placeId
        // under keyid to add_place, and parses the reply as Place.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("place_name", placeName);
        parameterMap.put("lat", lat);
        parameterMap.put("lng", lng);
        parameterMap.put("cityname", cityName);
        parameterMap.put("keyid", placeId);
        String path = webServiceAddr + "system_service.php?action=add_place";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.UPLOAD_PLACE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<Place>(jsonObject) {

                    @Override
                    public Place parse(JSONObject jsonObject) {
                        return new Place(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 删除场景
     *
     * @param token 用户登入的标识
     * @param id   场景ID
     */
    public void removePlace(String token, String id) {
        // id goes under place_id to remove_place; only a BaseResult comes back.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("place_id", id);
        String path = webServiceAddr + "system_service.php?action=remove_place";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.REMOVE_PLACE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 从华签服务器获取附近的五个服务
     *
     * @param lng        经度
     * @param lat        纬度
     */
    public void getFivePortraitNearby(String lng, String lat) {
        // Same coordinate-only shape as getFivePagePlaceNearby, but action get_activity_list_five
        // and result Portrait.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("lat", lat);
        parameterMap.put("lng", lng);
        String path = webServiceAddr
                + "system_service.php?action=get_activity_list_five";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.GET_FIVE_PORTRAIT_NEARBY, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<Portrait>(jsonObject) {

                    @Override
                    public Portrait parse(JSONObject jsonObject) {
                        return new Portrait(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 保存活动信息
     *
     * @param token      用户登入的标识
     * @param activityId 活动ID
     * @param titleId    类型名称
     */
    public void publishService(String token, String activityId, String titleId, String reward,
                               String content, String lng, String lat, String location) {
        // activityId goes under actid, titleId under typename, reward under gift and content under
        // summary. publishRewards uses the same typename, gift and summary keys for a different
        // action, save_reward, and has no actid.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("actid", activityId);
        parameterMap.put("typename", titleId);
        parameterMap.put("gift", reward);
        parameterMap.put("summary", content);
        parameterMap.put("lng", lng);
        parameterMap.put("lat", lat);
        parameterMap.put("location", location);
        String path = webServiceAddr
                + "system_service.php?action=save_activity";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.PUBLISH_SERVICE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 保存发布的赏单信息
     *
     * @param token      用户登入的标识
     * @param titleId    赏单类型
     * @param reward     需求赏金
     * @param content    赏单说明
     * @param lng        经度
     * @param lat        纬度
     * @param location   城市的文字描述
     */
    public void publishRewards(String token, String titleId,
                               String reward, String content,
                               String lng, String lat, String location) {
        // Like publishService minus the actid key, posted to save_reward; the reward amount is
        // forwarded as the caller's string with no numeric check here.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("typename", titleId);
        parameterMap.put("gift", reward);
        parameterMap.put("summary", content);
        parameterMap.put("lng", lng);
        parameterMap.put("lat", lat);
        parameterMap.put("location", location);
        String path = webServiceAddr
                + "system_service.php?action=save_reward";
        XtomNetTask netTask = new XtomNetTask(
                NetTaskType.PUBLISH_REWARDS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }


    /**
     * 保存动态
     *
     * @param token      系统分配的用户标识
     * @param content    动态内容
     * @param ids        动态所附图片 t_id
     * @param trendId    动态ID
     * @param lon        经度
     * @param lat        纬度
     * @param location   地址
     */
    public void publishTrend(String token, String content, String ids,
                             String trendId, String lon, String lat,String location) {
        // ids goes under img_t_ids, so pictures are referenced by id rather than uploaded in this
        // request; lon goes under lng, and trendId is sent under trend_id to save_trends.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("content", content);
        parameterMap.put("img_t_ids", ids);
        parameterMap.put("trend_id", trendId);
        parameterMap.put("lng", lon);
        parameterMap.put("lat", lat);
        parameterMap.put("location", location);
        String path = webServiceAddr
                + "system_service.php?action=save_trends";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.PUBLISH_TREND, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 个人主页，别人个人界面上的动态列表
     *
     * @param token 用户登入的标识
     * @param uid   个人主页的人的用户id
     * @param page  页码
     */
    public void getPersonTrendsList(String token, String uid, String page) {
        // Paged by the caller's page string; action get_trend_list, parsed as PersonTrendsList,
        // the same entity getAllTrendsList and getTopicTrendsList produce.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", uid);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_trend_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_PERSON_TRENDS_LIST, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PersonTrendsList>(jsonObject) {

                    @Override
                    public PersonTrendsList parse(JSONObject jsonObject) {
                        return new PersonTrendsList(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 主页，所有人动态列表
     *
     * @param token    用户登入的标识
     * @param page  页码
     * @param sex 性别
     * @param type_1 交往方式
     */
    public void getAllTrendsList(String token, String page, String sex, String type_1) {
        // No uid key, so the list is not tied to one person; sex and type_1 come from the caller
        // and the reply parses as PersonTrendsList under GET_ALL_TRENDS_LIST.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("page", page);
        parameterMap.put("sex", sex);
        parameterMap.put("type_1", type_1);
        // The type key gets a fixed value from here on every call, independent of the arguments;
        // only type_1 carries the caller's filter.
        parameterMap.put("type", "");
        String path = webServiceAddr + "system_service.php?action=get_trends_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_ALL_TRENDS_LIST, path, parameterMap) {

            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PersonTrendsList>(jsonObject) {

                    @Override
                    public PersonTrendsList parse(JSONObject jsonObject) {
                        return new PersonTrendsList(jsonObject);
                    }

                };
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取新红包动态的个数
     *
     * @param time 时间戳
     */
    public void getTrendRed(String time) {
        // The only input is the time string, sent without a token; the reply becomes
        // TrendRedCount.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("time", time);
        String path = webServiceAddr + "system_service.php?action=get_trend_red";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_TrendRed, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<TrendRedCount>(jsonObject) {

                    @Override
                    public TrendRedCount parse(JSONObject jsonObject) {
                        return new TrendRedCount(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 设置点赞状态
     *
     * @param token 用户登入的标识
     * @param keyType   类型
     * @param serviceId 服务ID
     * @param trendId   动态ID
     */
    public void changeLikeState(String token, String keyType, String serviceId, String trendId) {

        // keyType, serviceId and trendId go under keytype, activity_id and trend_id to save_like.
        // setTrendAndRewardPraise posts the same action with reward_id in place of activity_id and
        // parses a SetPraise, while this one reads only a BaseResult.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keytype", keyType);
        parameterMap.put("activity_id", serviceId);
        parameterMap.put("trend_id", trendId);
        String path = webServiceAddr + "system_service.php?action=save_like";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.CHANGE_LIKE_STATE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 设置服务的加锁解锁
     *
     * @param token 用户登入的标识
     * @param activityId 活动Id
     * @param locked   上锁/解锁
     */
    public void changeServiceUsedState(String token, String activityId, String locked) {

        // locked is forwarded as the caller's string to save_activity_lock alongside activity_id;
        // the reply is a BaseResult.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("activity_id", activityId);
        parameterMap.put("locked", locked);
        String path = webServiceAddr + "system_service.php?action=save_activity_lock";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.CHANGE_SERVICE_USED_STATE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 保存订单状态
     *
     * @param token       用户登入的标识
     * @param indentId    订单ID
     * @param buyerState  买方状态
     * @param sellerState 卖方状态
     */
    public void saveIndentState(String token, String indentId,
                                String buyerState, String sellerState) {

        // indentId goes under id, buyerState under from_buyer and sellerState under to_seller;
        // both keys are put on every call, whatever values the caller passes.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("id", indentId);
        parameterMap.put("from_buyer", buyerState);
        parameterMap.put("to_seller", sellerState);
        String path = webServiceAddr + "system_service.php?action=save_order_state";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_INDENT_STATE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 取消订单
     *
     * @param token       用户登入的标识
     * @param indentId    订单ID
     */
    public void cancelOrder(String token, String indentId) {

        // indentId is sent as order_id to cancel_order; removeOrder uses the same key for
        // remove_order.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("order_id", indentId);
        String path = webServiceAddr + "system_service.php?action=cancel_order";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.CANCEL_ORDER, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 保存订单的查看状态
     *
     * @param token   用户登入的标识
     * @param viewKey 查看类型
     */
    public void saveIndentViewState(String token, String viewKey) {

        // viewKey goes under keytype to save_myorder_state, with the token and no order id.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keytype", viewKey);
        String path = webServiceAddr + "system_service.php?action=save_myorder_state";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_INDENT_VIEW_STATE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取动态详情
     *
     * @param trendsId 动态ID
     * @param lat      纬度
     * @param lng      经度
     */
    public void getTrendDetail(String trendsId, String lat, String lng) {
        // Three-argument overload: action get_trends with id plus coordinates, parsed into
        // TrendDetail. The one-argument getTrendDetail sends only id to the same action and parses
        // TrendDetail4 under GET_TREND_DETAIL4.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", trendsId);
        parameterMap.put("lat", lat);
        parameterMap.put("lng", lng);
        String path = webServiceAddr
                + "system_service.php?action=get_trends";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_TREND_DETAIL, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<TrendDetail>(jsonObject) {

                    @Override
                    public TrendDetail parse(JSONObject jsonObject) {
                        return new TrendDetail(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 添加好友
     *
     * @param token  用户标识
     * @param friendId 需要添加为好友的id
     */
    public void addFriend(String token, String friendId) {
        // friendId goes under uid to add_friends; deleteFriend sends the same key to del_friends.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", friendId);
        String path = webServiceAddr
                + "system_service.php?action=add_friends";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.ADD_FRIEND, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 删除好友
     *
     * @param token  用户标识
     * @param friendId 需要删除的好友的id
     */
    public void deleteFriend(String token, String friendId) {
        // Counterpart of addFriend: same uid key, action del_friends, task type DELETE_FRIEND.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", friendId);
        String path = webServiceAddr
                + "system_service.php?action=del_friends";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.DELETE_FRIEND, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 分享记录
     *
     * @param token    用户登入的标识
     * @param serviceId 活动(服务)Id
     */
    public void saveShareRecord(String token, String serviceId) {
        // Sends serviceId under activity_id to save_share_uid; no detail about where the share
        // went is included.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("activity_id", serviceId);
        String path = webServiceAddr + "system_service.php?action=save_share_uid";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_SHARE_RECORD, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 发布订单
     *
     * @param token     用户标识
     * @param serviceOwnerId    服务者ID
     * @param serviceId 活动id
     * @param serviceName   活动的名称
     * @param startTime 服务开始时间
     * @param timeLength   服务时长
     * @param indentCost    订单金额
     * @param placeId   场景ID
     */
    public void submitIndent(String token, String serviceOwnerId, String serviceId, String serviceName,
                             String startTime, String timeLength, String indentCost, String placeId,String unit,String online,
                             String coupon_id,String coupon_money) {
        // Twelve values go to save_order, with serviceOwnerId as uid, serviceId as activity_id,
        // serviceName as name, startTime as start_time, timeLength as duration and indentCost as
        // cost. The reply is a SaveOrderInfo; saveOrder posts the same action with four fields and
        // reads a bare BaseResult.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", serviceOwnerId);
        parameterMap.put("activity_id", serviceId);
        parameterMap.put("name", serviceName);
        parameterMap.put("start_time", startTime);
        parameterMap.put("duration", timeLength);
        // cost and coupon_money are separate strings; nothing here subtracts one from the other,
        // so any discount is worked out from the two fields by whatever reads them.
        parameterMap.put("cost", indentCost);
        parameterMap.put("place_id", placeId);
        parameterMap.put("unit", unit);
        parameterMap.put("online", online);
        parameterMap.put("coupon_id", coupon_id);
        parameterMap.put("coupon_money", coupon_money);
        String path = webServiceAddr + "system_service.php?action=save_order";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SUBMIT_INDENT, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<SaveOrderInfo>(jsonObject) {
                    @Override
                    public SaveOrderInfo parse(JSONObject jsonObject) {
                        return new SaveOrderInfo(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 举报活动
     *
     * @param token   用户登入标识
     * @param reportId   被举报的活动id
     * @param reportType 举报类型
     */
    public void reportService(String token, String reportId, String reportType) {
        // reportId is an activity id sent under activity_id, reportType under keytype;
        // reportPeople and reportTrend use keytype the same way for their own targets.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("activity_id", reportId);
        parameterMap.put("keytype", reportType);
        String path = webServiceAddr + "system_service.php?action=save_report";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.REPORT_SERVICE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 举报人员
     *
     * @param token   用户登入标识
     * @param defriendsId   被举报的用户id
     * @param state 举报类型
     */
    public void reportPeople(String token, String defriendsId, String state) {
        // Posts to save_defriends with the target under uid and state under keytype;
        // removePersonFromBlackList sends the same uid key to remove_defriend.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", defriendsId);
        parameterMap.put("keytype",state);
        String path = webServiceAddr + "system_service.php?action=save_defriends";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.REPORT_PEOPLE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 设置红酒杯的个数
     *
     * @param token 用户标识
     * @param tip   红酒杯的个数
     */
    public void saveSincerity(String token, String tip) {

        // tip is forwarded unchanged to save_tip; saveUserRegistInfo also sends a tip key, to its
        // own action.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("tip", tip);
        String path = webServiceAddr + "system_service.php?action=save_tip";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_SINCERITY, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 购买红酒
     *
     * @param token     用户标识
     * @param tipId     红酒ID
     */
    public void buyRedWine(String token, String tipId) {
        // tipId goes under id to save_tips, a different action from saveSincerity's save_tip.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("id", tipId);
        String path = webServiceAddr + "system_service.php?action=save_tips";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.BUY_RED_WINE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 保存聊天内容，filePath 非空时一并上传该文件
     */
    public void saveChatContent(String token, String contentType, String friendId, String textContent,
                                String filePath, String voiceLength, String serviceId, String serviceName,
                                String serviceOwnerId) {
        // Builds the text fields first, then attaches a file map only when a file path is given;
        // textContent, voiceLength and the service fields go under content, duration, activity_id,
        // activity_name and activity_uid.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keytype", contentType);
        parameterMap.put("to_uid", friendId);
        parameterMap.put("content", textContent);
        parameterMap.put("duration", voiceLength);
        parameterMap.put("activity_id", serviceId);
        parameterMap.put("activity_name", serviceName);
        parameterMap.put("activity_uid", serviceOwnerId);
        // Stays null when filePath is empty, so the four-argument constructor receives null and no
        // file entry is attached; filePath itself must not be null, since equals is called on it.
        // Example: "" leaves fileMap null, a local path puts it under temp_file.
        HashMap<String, String> fileMap = null;
        if (!filePath.equals("")) {
            fileMap = new HashMap<String, String>();
            fileMap.put("temp_file", filePath);
        }
        String path = webServiceAddr + "system_service.php?action=save_chat_content";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_CHAT_CONTENT, path, parameterMap, fileMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 保存动态的评论
     */
    public void saveTrendMessage(String token, String keytype, String content, String uid, String activity_id,
                                 String order_id, String trend_id, String content_id, String state, String key_state) {
        // Same action and key set as saveAssessment, built from parameters whose names match the
        // keys one to one; the task type SAVE_TREND_MESSAGES is the only difference.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity
                .getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keytype", keytype);
        parameterMap.put("content", content);
        parameterMap.put("uid", uid);
        parameterMap.put("activity_id", activity_id);
        parameterMap.put("order_id", order_id);
        parameterMap.put("trend_id", trend_id);
        parameterMap.put("content_id", content_id);
        parameterMap.put("state", state);
        parameterMap.put("key_state", key_state);
        String path = webServiceAddr + "system_service.php?action=save_evaluation_content";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_TREND_MESSAGES, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }

        };
        netWorker.executeTask(netTask);
    }

    /**
     * Sends only username to check_username, with no token, and reads a BaseResult.
     */
    public void checkUserName(String userName) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("username", userName);
        String path = webServiceAddr + "system_service.php?action=check_username";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.CHECK_USER_NAME, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取支付宝订单信息，type 为 "1" 时 id 作为需求ID，为 "2" 时作为红包ID
     */
    public void getAlipayOrderInfo(String token, String money, String version, String type, String id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        // A fixed literal here and in getWxpayOrderInfo, not the caller's device type.
        parameterMap.put("device_type", "2");
        parameterMap.put("money", money);
        parameterMap.put("version", version);
        parameterMap.put("type", type);
        // type chooses the key for id: "1" puts it under need_id, "2" under red_id, and any other
        // value sends no id at all. Example: type "2" with id "57" yields red_id=57 and no
        // need_id. A null type throws on equals.
        if (type.equals("1")) {
            parameterMap.put("need_id", id);
        }
        if (type.equals("2")) {
            parameterMap.put("red_id", id);
        }
        // The path is a separate script under the base address rather than a system_service.php
        // action; the reply parses as AlipayOrderInfo.
        String path = webServiceAddr + "alipay/index.php";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_ALIPAY_ORDER_INFO, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<AlipayOrderInfo>(jsonObject) {
                    @Override
                    public AlipayOrderInfo parse(JSONObject jsonObject) {
                        return new AlipayOrderInfo(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Token only, action get_complain_state, result AppealState; submitAppeal writes to
     * save_complain.
     */
    public void getAppealState(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_complain_state";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_APPEAL_STATE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<AppealState>(jsonObject) {
                    @Override
                    public AppealState parse(JSONObject jsonObject) {
                        return new AppealState(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Token only to get_no_show; the reply becomes a BreakAppointment.
     */
    public void getBreakAppiontmentCount(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_no_show";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_BREAK_APPOINTMENT_COUNT, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<BreakAppointment>(jsonObject) {
                    @Override
                    public BreakAppointment parse(JSONObject jsonObject) {
                        return new BreakAppointment(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * friendId goes under uid, requestType under keyid and chatItemId under id to
     * get_chat_content. getNoticeContent posts the same action with page and type and parses
     * NoticeContentEntity, so the task type separates chat items from notices.
     */
    public void getChatList(String token, String friendId, String requestType, String chatItemId) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", friendId);
        parameterMap.put("keyid", requestType);
        parameterMap.put("id", chatItemId);
        String path = webServiceAddr + "system_service.php?action=get_chat_content";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_CHAT_ITEM_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<ChatItem>(jsonObject) {
                    @Override
                    public ChatItem parse(JSONObject jsonObject) {
                        return new ChatItem(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * No token: only uid and activity_id go to get_evaluation, and the reply parses as
     * EvaluationStar; saveEvaluationStarNum writes a value under evaluation for the same pair.
     */
    public void getEvaluationStarNum(String userId, String serviceId) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("uid", userId);
        parameterMap.put("activity_id", serviceId);
        String path = webServiceAddr + "system_service.php?action=get_evaluation";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_EVALUATION_STAR_NUM, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<EvaluationStar>(jsonObject) {
                    @Override
                    public EvaluationStar parse(JSONObject jsonObject) {
                        return new EvaluationStar(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Token only, action get_new_news, result RedIcronMark.
     */
    public void getRedIcron(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_new_news";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_RED_ICRON, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<RedIcronMark>(jsonObject) {
                    @Override
                    public RedIcronMark parse(JSONObject jsonObject) {
                        return new RedIcronMark(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Reads the remark stored for userId through get_friend_remark; saveRemark writes it with the
     * same uid key plus remark.
     */
    public void getRemark(String token, String userId) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", userId);
        String path = webServiceAddr + "system_service.php?action=get_friend_remark";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_REMARK, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<Remark>(jsonObject) {
                    @Override
                    public Remark parse(JSONObject jsonObject) {
                        return new Remark(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Keyed only by cityname, with no token; the reply becomes SummonItem.
     */
    public void getSummonPage(String cityName) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("cityname", cityName);
        String path = webServiceAddr + "system_service.php?action=get_summon";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_SUMMON_PAGE_DATA, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<SummonItem>(jsonObject) {
                    @Override
                    public SummonItem parse(JSONObject jsonObject) {
                        return new SummonItem(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * serviceTypeId goes under active_type together with cityname; saveSummon and
     * saveSummonContent use the same active_type key when writing.
     */
    public void getSummonPersonList(String cityName, String serviceTypeId) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("cityname", cityName);
        parameterMap.put("active_type", serviceTypeId);
        String path = webServiceAddr + "system_service.php?action=get_summon_detail";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_SUMMON_PERSON_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<SummonPortrait>(jsonObject) {
                    @Override
                    public SummonPortrait parse(JSONObject jsonObject) {
                        return new SummonPortrait(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Token only, action get_trends_count, result TrendMessageCount.
     */
    public void getTrendMessageCount(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_trends_count";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_TREND_MESSAGE_COUNT, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<TrendMessageCount>(jsonObject) {
                    @Override
                    public TrendMessageCount parse(JSONObject jsonObject) {
                        return new TrendMessageCount(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Paged with page; action get_new_trends, result TrendMessage.
     */
    public void getTrendMessageList(String token, String page) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_new_trends";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_TREND_MESSAGE_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<TrendMessage>(jsonObject) {
                    @Override
                    public TrendMessage parse(JSONObject jsonObject) {
                        return new TrendMessage(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * trendId goes under trend_id and type under keytype to save_report_trend.
     */
    public void reportTrend(String token, String trendId, String type) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("trend_id", trendId);
        parameterMap.put("keytype", type);
        String path = webServiceAddr + "system_service.php?action=save_report_trend";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.REPORT_TREND, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * userId goes under uid to remove_defriend; reportPeople's save_defriends uses the same uid
     * key.
     */
    public void removePersonFromBlackList(String token, String userId) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", userId);
        String path = webServiceAddr + "system_service.php?action=remove_defriend";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.REMOVE_PERSON_FROM_BLACKLIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 未登入时重置密码
     *
     * @param token    验证码校验后得到的临时标识
     * @param password 新密码
     */
    public void resetPasswordUnlogin(String token, String password) {
        // The token argument is sent as temp_token, not token, and the password as new_password,
        // the key resetPassword also uses; the action is reset_password.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("temp_token", token);
        parameterMap.put("new_password", password);
        String path = webServiceAddr + "system_service.php?action=reset_password";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.RESET_PSWD_UNLOGIN, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * num goes under evaluation, with serviceId as activity_id and userId as uid, to
     * save_evaluate.
     */
    public void saveEvaluationStarNum(String token, String serviceId, String userId, String num) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("activity_id", serviceId);
        parameterMap.put("uid", userId);
        parameterMap.put("evaluation", num);
        String path = webServiceAddr + "system_service.php?action=save_evaluate";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_EVALUATION_STAR_NUM, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * toUserId goes under to_uid and serviceId under activity_id; saveRewardMessage sends the same
     * to_uid and content keys with reward_id instead.
     */
    public void saveServiceMessage(String token, String toUserId, String content, String serviceId) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("to_uid", toUserId);
        parameterMap.put("content", content);
        parameterMap.put("activity_id", serviceId);
        String path = webServiceAddr + "system_service.php?action=save_activity_message";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_SERVICE_MESSAGE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Writes remark for userId under uid to save_friend_remark, the partner of getRemark.
     */
    public void saveRemark(String token, String userId, String remark) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", userId);
        parameterMap.put("remark", remark);
        String path = webServiceAddr + "system_service.php?action=save_friend_remark";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_REMARK, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Posts the active_type and cityname pair that getSummonPersonList reads, with the token, to
     * save_summon.
     */
    public void saveSummon(String token, String serviceTypeId, String cityName) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("active_type", serviceTypeId);
        parameterMap.put("cityname", cityName);
        String path = webServiceAddr + "system_service.php?action=save_summon";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_SUMMON, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * portraitPath and portraitPathLong go under avatar and avatar_large, the keys regist uses,
     * and cupNum under tip; action save_user.
     */
    public void saveUserRegistInfo(String token, String nickname, String sex, String portraitPath,
                                   String portraitPathLong, String cupNum) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("nickname", nickname);
        parameterMap.put("sex", sex);
        parameterMap.put("tip", cupNum);
        parameterMap.put("avatar", portraitPath);
        parameterMap.put("avatar_large", portraitPathLong);
        String path = webServiceAddr + "system_service.php?action=save_user";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_USER_REGIST_INFO, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * type goes under keyid and content under content to save_complain; saveComplain posts to the
     * same action with reward_id in place of these two.
     */
    public void submitAppeal(String token, String type, String content) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keyid", type);
        parameterMap.put("content", content);
        String path = webServiceAddr + "system_service.php?action=save_complain";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SUBMIT_APPEAL, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * imageIds goes under img_p_ids, so images are referenced by id; type goes under keytype and
     * indentId under order_id.
     */
    public void submitEvidence(String token, String type, String content, String indentId, String imageIds) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keytype", type);
        parameterMap.put("content", content);
        parameterMap.put("order_id", indentId);
        parameterMap.put("img_p_ids", imageIds);
        String path = webServiceAddr + "system_service.php?action=save_evidence";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SUBMIT_EVIDENCE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * alipayAccount goes under alipay and alipayName under name; money is forwarded as the
     * caller's string.
     */
    public void submitWithdrawMoney(String token, String alipayAccount, String money, String alipayName) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("alipay", alipayAccount);
        parameterMap.put("money", money);
        parameterMap.put("name", alipayName);
        String path = webServiceAddr + "system_service.php?action=save_withdraw_cash";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SUBMIT_WITHDRAW_MONEY, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    public void getHuodongList() {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr + "system_service.php?action=get_huodong_list";
        // Passes null as the parameter map, where other requests without fields pass an empty
        // HashMap; the reply becomes HdDetail.
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_HUO_DONG, path, null) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<HdDetail>(jsonObject) {
                    @Override
                    public HdDetail parse(JSONObject jsonObject) {
                        return new HdDetail(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    public void saveSummonContent(String token, String active_type, String city, String content, String lng,
                                  String lat, String location, String image, String largeImage) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("active_type", active_type);
        // The city argument is put twice, under city and under cityname, so both keys carry the
        // same value.
        parameterMap.put("city", city);
        parameterMap.put("cityname", city);
        parameterMap.put("content", content);
        parameterMap.put("lng", lng);
        parameterMap.put("lat", lat);
        parameterMap.put("location", location);
        // image and largeImage go as strings under image and image_large; no file map is attached.
        parameterMap.put("image", image);
        parameterMap.put("image_large", largeImage);
        String path = webServiceAddr + "system_service.php?action=save_summon_content";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_SUMMON_CONTENT, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    public void getPeopleList(String token, String sex) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("sex", sex);
        // getHomePeopleList posts to the same get_people_list action with coordinates and paging,
        // parsing HomePeople instead of PeopleInfo.
        String path = webServiceAddr + "system_service.php?action=get_people_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_PEOPLE_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                // Logs the raw reply under tag peopletag before building the MResult, so every
                // reply's full JSON reaches the log.
                Log.d("peopletag", jsonObject.toString());
                return new MResult<PeopleInfo>(jsonObject) {
                    @Override
                    public PeopleInfo parse(JSONObject jsonObject) {
                        return new PeopleInfo(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Token only to get_hobby, parsed as MyHobbyInfo.
     */
    public void getMyHobbyList(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_hobby";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_HOBBY_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                // Same logging as getPeopleList, under tag hobbytag, ahead of the MResult.
                Log.d("hobbytag", jsonObject.toString());
                return new MResult<MyHobbyInfo>(jsonObject) {
                    @Override
                    public MyHobbyInfo parse(JSONObject jsonObject) {
                        return new MyHobbyInfo(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Keys are renamed: enjoy to enjoy_ids, profession to profession_id, income to income_id,
     * condition to condition_id and classid to class_id; action save_people_list.
     */
    public void savePeopleLsit(String token, String enjoy, String profession, String income, String condition,
                               String classid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("enjoy_ids", enjoy);
        parameterMap.put("profession_id", profession);
        parameterMap.put("income_id", income);
        parameterMap.put("condition_id", condition);
        parameterMap.put("class_id", classid);
        String path = webServiceAddr + "system_service.php?action=save_people_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_PEOPLE_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    public void getTrendTopAD() {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr + "system_service.php?action=get_advertisement_trend";
        // Also passes a null parameter map, as getHuodongList does; the reply becomes
        // TrendAdDetail.
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_TREND_AD, path, null) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<TrendAdDetail>(jsonObject) {
                    @Override
                    public TrendAdDetail parse(JSONObject jsonObject) {
                        return new TrendAdDetail(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * nickName goes under keywords to get_people and parses as Person, as getPersonList does; the
     * task type SEARCH_PEOPLE keeps the two apart.
     */
    public void getSearchPerson(String token, String nickName) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr + "system_service.php?action=get_people";
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keywords", nickName);
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SEARCH_PEOPLE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<Person>(jsonObject) {
                    @Override
                    public Person parse(JSONObject jsonObject) {
                        return new Person(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * type_name is forwarded with the token to get_type_list and parsed into TypeListData.
     */
    public void getNewServertype(String token, String type_name) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr + "system_service.php?action=get_type_list";
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("type_name", type_name);
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_TYPE_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<TypeListData>(jsonObject) {
                    @Override
                    public TypeListData parse(JSONObject jsonObject) {
                        return new TypeListData(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * cotactInfo goes under connection_id and feedContent under content to save_suggest.
     */
    public void saveSuggest(String token, String feedContent, String cotactInfo) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr + "system_service.php?action=save_suggest";
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("content", feedContent);
        parameterMap.put("connection_id", cotactInfo);
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_SUGGEST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * orderId goes under order_id to remove_order, the key cancelOrder also uses.
     */
    public void removeOrder(String token, String orderId) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr + "system_service.php?action=remove_order";
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("order_id", orderId);
        XtomNetTask netTask = new XtomNetTask(NetTaskType.REMOVE_ORDER, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * serviceId goes under activity_id to remove_activity.
     */
    public void removeService(String token, String serviceId) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr + "system_service.php?action=remove_activity";
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("activity_id", serviceId);
        XtomNetTask netTask = new XtomNetTask(NetTaskType.REMOVE_SERVICE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * No token; city and page go to get_home_page, parsed as HomeService.
     */
    public void getHomePage(String city, String page) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr + "system_service.php?action=get_home_page";
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("city", city);
        parameterMap.put("page", page);
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_HOME_PAGE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<HomeService>(jsonObject) {
                    @Override
                    public HomeService parse(JSONObject jsonObject) {
                        return new HomeService(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Only id is put in the map; the reply parses as SpecialServiceDetail.
     */
    public void getSpecialActivity(String id, String version) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        String path = webServiceAddr + "system_service.php?action=get_special_activity";
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", id);
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_SPECIAL_ACTIVITY, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<SpecialServiceDetail>(jsonObject) {
                    @Override
                    public SpecialServiceDetail parse(JSONObject jsonObject) {
                        return new SpecialServiceDetail(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取微信支付订单信息，type 为 "1" 时 id 作为需求ID，为 "2" 时作为红包ID
     */
    public void getWxpayOrderInfo(String token, String money, String type, String id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("device_type", "2");
        parameterMap.put("money", money);
        parameterMap.put("type", type);
        // Same type branch as getAlipayOrderInfo: "1" sends id as need_id, "2" as red_id, anything
        // else sends no id, and a null type throws; unlike that method no version key is added.
        if (type.equals("1")) {
            parameterMap.put("need_id", id);
        }
        if (type.equals("2")) {
            parameterMap.put("red_id", id);
        }
        // Another script outside system_service.php; the reply parses as WxPayOrderInfo.
        String path = webServiceAddr + "Weixinpay/weixinpay_get.php";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_WXPAY_ORDER_INFO, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<WxPayOrderInfo>(jsonObject) {
                    @Override
                    public WxPayOrderInfo parse(JSONObject jsonObject) {
                        return new WxPayOrderInfo(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * open and order_id go with the token to save_confirm_payment; only a BaseResult is read.
     */
    public void saveConfirmPayment(String token, String open, String order_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("open", open);
        parameterMap.put("order_id", order_id);
        String path = webServiceAddr + "system_service.php?action=save_confirm_payment";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_CONFIRM_PAYMENT, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Token only; the reply parses as MyCoupons, the same entity getCouponByCode produces, with
     * GET_COUPONS versus GET_COUPON_BYCODE telling them apart.
     */
    public void getCoupons(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_my_coupon";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_COUPONS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<MyCoupons>(jsonObject) {
                    @Override
                    public MyCoupons parse(JSONObject jsonObject) {
                        return new MyCoupons(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * code goes with the token to get_coupon_code and the reply is read into MyCoupons.
     */
    public void getCouponByCode(String token, String code) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("code", code);
        String path = webServiceAddr + "system_service.php?action=get_coupon_code";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_COUPON_BYCODE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<MyCoupons>(jsonObject) {
                    @Override
                    public MyCoupons parse(JSONObject jsonObject) {
                        return new MyCoupons(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * uids is sent as one string value; the reply becomes MsgPersonInfos.
     */
    public void getMsgPersonInfo(String token, String uids) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uids", uids);
        String path = webServiceAddr + "system_service.php?action=get_people_info";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_MSG_PERSON_INFO, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<MsgPersonInfos>(jsonObject) {
                    @Override
                    public MsgPersonInfos parse(JSONObject jsonObject) {
                        return new MsgPersonInfos(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Sends an empty map, not null, to get_home_page_mobule; the reply becomes HomePageClassify.
     */
    public void getHomePageClassify() {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        String path = webServiceAddr + "system_service.php?action=get_home_page_mobule";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_HOME_PAGE_CLASSIFY, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<HomePageClassify>(jsonObject) {
                    @Override
                    public HomePageClassify parse(JSONObject jsonObject) {
                        return new HomePageClassify(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * video_id and p_id go with the token to save_video; removeVideoOrSounds sends video_id alone
     * to remove_video.
     */
    public void saveVideoOrSounds(String token, String video_id, String p_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("video_id", video_id);
        parameterMap.put("p_id", p_id);
        String path = webServiceAddr + "system_service.php?action=save_video";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_VIDEO_SOUNDS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Counterpart of saveVideoOrSounds with only video_id, task type REMOVE_VIDEO_SOUNDS.
     */
    public void removeVideoOrSounds(String token, String video_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("video_id", video_id);
        String path = webServiceAddr + "system_service.php?action=remove_video";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.REMOVE_VIDEO_SOUNDS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * reward_id to get_reward_gold, parsed as GetMyGold, the same entity getMyCoinNum returns.
     */
    public void getRewardBackGold(String token, String reward_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("reward_id", reward_id);
        String path = webServiceAddr + "system_service.php?action=get_reward_gold";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.REWARD_BACK_GOLD, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<GetMyGold>(jsonObject) {
                    @Override
                    public GetMyGold parse(JSONObject jsonObject) {
                        return new GetMyGold(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * toId goes under uid and giftId under gift to save_gift; saveRedPacket posts the same action
     * with type and tip in place of gift.
     */
    public void SendGiftTo(String token, String toId, String giftId) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", toId);
        parameterMap.put("gift", giftId);
        String path = webServiceAddr + "system_service.php?action=save_gift";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SEND_GIFT_TO, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Token only to get_topic_type, parsed as TopicType.
     */
    public void getTopicType(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_topic_type";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_TOPIC_TYPE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<TopicType>(jsonObject) {
                    @Override
                    public TopicType parse(JSONObject jsonObject) {
                        return new TopicType(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取礼物类型，keytype 为 "1" 与其它值使用不同的任务类型
     */
    public void getGiftType(String keytype) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("keytype", keytype);
        String path = webServiceAddr + "system_service.php?action=get_gift_type";
        // Declared without a value; both branches assign it, so the compiler sees it assigned
        // before the task is built.
        int netTaskType;
        // keytype "1" gives literal type 1134 and any other non-null value 1135, while null throws
        // on equals. Example: "1" gives 1134, "2" gives 1135; both parse into GiftType.
        if (keytype.equals("1")) {
            netTaskType = 1134;
        } else {
            netTaskType = 1135;
        }
        XtomNetTask netTask = new XtomNetTask(netTaskType, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<GiftType>(jsonObject) {
                    @Override
                    public GiftType parse(JSONObject jsonObject) {
                        return new GiftType(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * title is sent with page to get_title_trends; the reply shares PersonTrendsList with the
     * other trend lists.
     */
    public void getTopicTrendsList(String token, String title, String page) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("title", title);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_title_trends";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_TOPIC_TRENDS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PersonTrendsList>(jsonObject) {
                    @Override
                    public PersonTrendsList parse(JSONObject jsonObject) {
                        return new PersonTrendsList(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Same save_like action as changeLikeState, but with reward_id instead of activity_id and a
     * SetPraise parsed from the reply.
     */
    public void setTrendAndRewardPraise(String token, String keytype, String reward_id, String trend_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("keytype", keytype);
        parameterMap.put("reward_id", reward_id);
        parameterMap.put("trend_id", trend_id);
        String path = webServiceAddr + "system_service.php?action=save_like";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.PAISE_TREND_REWARD, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<SetPraise>(jsonObject) {
                    @Override
                    public SetPraise parse(JSONObject jsonObject) {
                        return new SetPraise(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Only uid, no token, to get_personal_gift; result PersonGift.
     */
    public void getPersonGiftList(String uid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("uid", uid);
        String path = webServiceAddr + "system_service.php?action=get_personal_gift";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_PERSON_GIFT, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PersonGift>(jsonObject) {
                    @Override
                    public PersonGift parse(JSONObject jsonObject) {
                        return new PersonGift(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * reward_id goes with the token to save_reward_uid; BaseResult.
     */
    public void saveAttendReward(String token, String reward_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("reward_id", reward_id);
        String path = webServiceAddr + "system_service.php?action=save_reward_uid";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_ATTEND_REWARD, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * to_uid, content and reward_id to save_reward_message; getRewardMessages reads that action's
     * partner, get_reward_message.
     */
    public void saveRewardMessage(String token, String to_uid, String content, String reward_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("to_uid", to_uid);
        parameterMap.put("content", content);
        parameterMap.put("reward_id", reward_id);
        String path = webServiceAddr + "system_service.php?action=save_reward_message";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_REWARD_MESSAGES, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Same action and keys as getAssessmentList, here without renaming and without a token, parsed
     * as TrendDetailMessageItem.
     */
    public void getTrendMessages(String keytype, String activity_id, String trend_id, String uid, String page) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("keytype", keytype);
        parameterMap.put("activity_id", activity_id);
        parameterMap.put("trend_id", trend_id);
        parameterMap.put("uid", uid);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_evaluation_content";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_TREND_MESSAGES, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<TrendDetailMessageItem>(jsonObject) {
                    @Override
                    public TrendDetailMessageItem parse(JSONObject jsonObject) {
                        return new TrendDetailMessageItem(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * reward_id to get_reward_people; result AttendRewardsPeople.
     */
    public void getAttendPeoples(String token, String reward_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("reward_id", reward_id);
        String path = webServiceAddr + "system_service.php?action=get_reward_people";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_ATTEND_PEOPLES, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<AttendRewardsPeople>(jsonObject) {
                    @Override
                    public AttendRewardsPeople parse(JSONObject jsonObject) {
                        return new AttendRewardsPeople(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Action save_success_people with uid and reward_id; saveNeedSuccessP posts the same action
     * with need_id instead.
     */
    public void saveOneSuccess(String token, String reward_id, String uid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", uid);
        parameterMap.put("reward_id", reward_id);
        String path = webServiceAddr + "system_service.php?action=save_success_people";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_ONE_SUCCESS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * One-argument overload: sends only id to get_trends, the action the three-argument overload
     * uses, but parses TrendDetail4 under GET_TREND_DETAIL4.
     */
    public void getTrendDetail(String id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("id", id);
        String path = webServiceAddr + "system_service.php?action=get_trends";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_TREND_DETAIL4, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<TrendDetail4>(jsonObject) {
                    @Override
                    public TrendDetail4 parse(JSONObject jsonObject) {
                        return new TrendDetail4(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * No token; coordinates, location, sex, type and page go to get_people_list, parsed as
     * HomePeople.
     */
    public void getHomePeopleList(String lng, String lat, String location, String sex, String type, String page) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("lng", lng);
        parameterMap.put("lat", lat);
        parameterMap.put("location", location);
        parameterMap.put("sex", sex);
        parameterMap.put("type", type);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_people_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_HOME_PEOPLE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<HomePeople>(jsonObject) {
                    @Override
                    public HomePeople parse(JSONObject jsonObject) {
                        return new HomePeople(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Shares save_complain with submitAppeal but sends the token and the appealed reward's id,
     * under type 1152.
     */
    public void saveComplain(String token, String reward_id) {
        // Unlike submitAppeal, no keyid or content key is sent, and the reply is read as a
        // BaseResult.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("reward_id", reward_id);
        String path = webServiceAddr + "system_service.php?action=save_complain";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_COMPLAIN, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Token only, action get_ke_tixian, result GetMyCanWithDraw.
     */
    public void getCanWithdraw(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_ke_tixian";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_CAN_WITHDRAW, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<GetMyCanWithDraw>(jsonObject) {
                    @Override
                    public GetMyCanWithDraw parse(JSONObject jsonObject) {
                        return new GetMyCanWithDraw(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Same get_chat_content action as getChatList, keyed by page and type and parsed as
     * NoticeContentEntity.
     */
    public void getNoticeContent(String token, String page, String type) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("page", page);
        parameterMap.put("type", type);
        String path = webServiceAddr + "system_service.php?action=get_chat_content";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_NOTICE_CONTENT, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<NoticeContentEntity>(jsonObject) {
                    @Override
                    public NoticeContentEntity parse(JSONObject jsonObject) {
                        return new NoticeContentEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Four-field form of the save_order request: no time, cost or coupon keys, and only a
     * BaseResult comes back, unlike submitIndent's SaveOrderInfo.
     */
    public void saveOrder(String token, String uid, String activity_id, String name) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", uid);
        parameterMap.put("activity_id", activity_id);
        parameterMap.put("name", name);
        String path = webServiceAddr + "system_service.php?action=save_order";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_ORDER, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * id goes with the token to del_image; BaseResult.
     */
    public void delImage(String token, String id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("id", id);
        String path = webServiceAddr + "system_service.php?action=del_image";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.DEL_IMAGE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Looked up by the hd_name string rather than an id; result EventDetailEntity.
     */
    public void getEventDetail(String hd_name) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("hd_name", hd_name);
        String path = webServiceAddr + "system_service.php?action=get_hd";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_EVENT_DETAIL, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<EventDetailEntity>(jsonObject) {
                    @Override
                    public EventDetailEntity parse(JSONObject jsonObject) {
                        return new EventDetailEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * uid and token go to save_video_authentication; BaseResult.
     */
    public void inviteVideoPro(String token, String uid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", uid);
        String path = webServiceAddr + "system_service.php?action=save_video_authentication";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.INVITE_VIDEOPRO, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * id goes to del_chat_content, the deleting counterpart of get_chat_content, under task type
     * DELET_NOTIFY.
     */
    public void deleteNotifyContent(String token, String id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("id", id);
        String path = webServiceAddr + "system_service.php?action=del_chat_content";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.DELET_NOTIFY, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Empty map, action get_personal_class; result AllTagsEntity.
     */
    public void getAllTagsFromServer() {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        String path = webServiceAddr + "system_service.php?action=get_personal_class";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_ALL_TAGS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<AllTagsEntity>(jsonObject) {
                    @Override
                    public AllTagsEntity parse(JSONObject jsonObject) {
                        return new AllTagsEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取技能分类，返回原始 JSON；顶级分类(parent_id 为 "0")与子分类使用不同的任务类型
     */
    public void getSkills(String parent_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        String path = webServiceAddr + "system_service.php?action=get_activity_type_list";
        parameterMap.put("parent_id", parent_id);
        // Assigned in both branches: "0" maps to literal 1165 and anything else to 1168, while a
        // null parent_id throws on equals. Example: "0" gives 1165, "12" gives 1168.
        int type;
        if (parent_id.equals("0")) {
            type = 1165;
        } else {
            type = 1168;
        }
        XtomNetTask netTask = new XtomNetTask(type, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                // Returns the raw JSONObject instead of a BaseResult or MResult, so this task's
                // result is the reply as received.
                return jsonObject;
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Same action and parent_id key as getSkills, but wrapped in MResult with SingleSkillEntity3
     * under GET_ALL_SKILLS.
     */
    public void getSkillsEntity2(String parent_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        String path = webServiceAddr + "system_service.php?action=get_activity_type_list";
        parameterMap.put("parent_id", parent_id);
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_ALL_SKILLS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<SingleSkillEntity3>(jsonObject) {
                    @Override
                    public SingleSkillEntity3 parse(JSONObject jsonObject) {
                        return new SingleSkillEntity3(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    public void savePersonalSkill(String token, String temp, String second_id, String content, String prize,
                                  String outfit, String ids, String prize_1, String outfit_1, String ids_1,
                                  String prize_2, String outfit_2, String ids_2, String open, String price) {
        // Sends three groups of prize, outfit and ids keys, unsuffixed, _1 and _2, plus temp,
        // second_id, content, open and price; every key is put on each call whatever its value.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("temp", temp);
        parameterMap.put("second_id", second_id);
        parameterMap.put("content", content);
        parameterMap.put("prize", prize);
        parameterMap.put("outfit", outfit);
        parameterMap.put("ids", ids);
        parameterMap.put("prize_1", prize_1);
        parameterMap.put("outfit_1", outfit_1);
        parameterMap.put("ids_1", ids_1);
        parameterMap.put("prize_2", prize_2);
        parameterMap.put("outfit_2", outfit_2);
        parameterMap.put("ids_2", ids_2);
        parameterMap.put("open", open);
        parameterMap.put("price", price);
        String path = webServiceAddr + "system_service.php?action=save_personal_skill";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_P_SKILL, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    public void savePersonalSkillSim(String token, String second_ids) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        // second_ids is sent under key temp, the key savePersonalSkill uses for its own temp
        // argument; the task type SAVE_P_SKILL is shared with that method, so the type alone does
        // not tell the two apart.
        parameterMap.put("temp", second_ids);
        String path = webServiceAddr + "system_service.php?action=save_personal_skill_mult";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_P_SKILL, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * uid is put before token, which changes nothing in a HashMap; action get_personal_skill
     * parses PeopleSkillListEntity1.
     */
    public void getPersonSkill(String token, String uid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("uid", uid);
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_personal_skill";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_P_SKILL, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PeopleSkillListEntity1>(jsonObject) {
                    @Override
                    public PeopleSkillListEntity1 parse(JSONObject jsonObject) {
                        return new PeopleSkillListEntity1(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * skill_id to get_user_skill, parsed as PersonSkillSingleEntity.
     */
    public void getPersonSkillSingle(String token, String skill_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("skill_id", skill_id);
        String path = webServiceAddr + "system_service.php?action=get_user_skill";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_PERSON_SKILL_SINGLE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PersonSkillSingleEntity>(jsonObject) {
                    @Override
                    public PersonSkillSingleEntity parse(JSONObject jsonObject) {
                        return new PersonSkillSingleEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * skill_id to remove_personal_skill under DEL_P_SKILL.
     */
    public void deletPersonSkill(String token, String skill_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("skill_id", skill_id);
        String path = webServiceAddr + "system_service.php?action=remove_personal_skill";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.DEL_P_SKILL, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * No token; skill_id to get_parent_skill_id, parsed as ParentIdEntity under GET_PAREBT_ID.
     */
    public void getSkillParentId(String skill_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("skill_id", skill_id);
        String path = webServiceAddr + "system_service.php?action=get_parent_skill_id";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_PAREBT_ID, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<ParentIdEntity>(jsonObject) {
                    @Override
                    public ParentIdEntity parse(JSONObject jsonObject) {
                        return new ParentIdEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Nine fields go to save_people_need, and the reply is a PublishNeedEntity rather than a bare
     * BaseResult; publishNeedSim shares both the SAVE_NEED task type and that result type.
     */
    public void publishNeed(String token, String skill_id, String content, String second_id, String sex,
                            String price, String lng, String lat, String uid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("skill_id", skill_id);
        parameterMap.put("content", content);
        parameterMap.put("second_id", second_id);
        parameterMap.put("sex", sex);
        parameterMap.put("price", price);
        parameterMap.put("lng", lng);
        parameterMap.put("lat", lat);
        parameterMap.put("uid", uid);
        String path = webServiceAddr + "system_service.php?action=save_people_need";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_NEED, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PublishNeedEntity>(jsonObject) {
                    @Override
                    public PublishNeedEntity parse(JSONObject jsonObject) {
                        return new PublishNeedEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * second_ids goes under its own name here, unlike savePersonalSkillSim, to
     * save_people_need_mult; same SAVE_NEED type and PublishNeedEntity result as publishNeed.
     */
    public void publishNeedSim(String token, String second_ids) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("second_ids", second_ids);
        String path = webServiceAddr + "system_service.php?action=save_people_need_mult";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_NEED, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PublishNeedEntity>(jsonObject) {
                    @Override
                    public PublishNeedEntity parse(JSONObject jsonObject) {
                        return new PublishNeedEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * need_id, token and to_uid go to get_need_detail, parsed as NeedDetailEntity; getAllNeeds and
     * getMyAttendNeeds also parse that entity, each under its own task type.
     */
    public void getNeedDetail(String need_id, String token, String to_uid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("need_id", need_id);
        parameterMap.put("token", token);
        parameterMap.put("to_uid", to_uid);
        String path = webServiceAddr + "system_service.php?action=get_need_detail";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_NEED_DETAIL, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<NeedDetailEntity>(jsonObject) {
                    @Override
                    public NeedDetailEntity parse(JSONObject jsonObject) {
                        return new NeedDetailEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * need_id and price go with the token to save_need_uid; BaseResult.
     */
    public void saveAttendNeedPeople(String token, String need_id, String price) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("need_id", need_id);
        parameterMap.put("price", price);
        String path = webServiceAddr + "system_service.php?action=save_need_uid";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_ATTEND_NEED_PEOPLE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Filtered by second_id and type and paged by page; result NeedDetailEntity.
     */
    public void getAllNeeds(String token, String second_id, String type, String page) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("second_id", second_id);
        parameterMap.put("type", type);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_need_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_ALL_NEEDS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<NeedDetailEntity>(jsonObject) {
                    @Override
                    public NeedDetailEntity parse(JSONObject jsonObject) {
                        return new NeedDetailEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * second_id to get_num_need_last; NeedNumLastEntity.
     */
    public void getNeedNumLast(String token, String second_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("second_id", second_id);
        String path = webServiceAddr + "system_service.php?action=get_num_need_last";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_NEED_NUM_LAST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<NeedNumLastEntity>(jsonObject) {
                    @Override
                    public NeedNumLastEntity parse(JSONObject jsonObject) {
                        return new NeedNumLastEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取个人需求列表；以 "TK" 开头的参数按 token 发送，否则按需求ID发送
     */
    public void getMyNeeds(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        // The argument's prefix picks the key: a string beginning "TK" goes under token, anything
        // else under need_id. Example: "TK9a" sends token=TK9a, "314" sends need_id=314. A null
        // argument throws on startsWith, and exactly one of the two keys is sent.
        if (token.startsWith("TK")) {
            parameterMap.put("token", token);
        } else {
            parameterMap.put("need_id", token);
        }
        String path = webServiceAddr + "system_service.php?action=get_personal_need_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_MY_NEEDS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<MyNeedEntity>(jsonObject) {
                    @Override
                    public MyNeedEntity parse(JSONObject jsonObject) {
                        return new MyNeedEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * need_id alone to get_my_need_detail, parsed as MyNeedEntity, as getMyNeeds does.
     */
    public void getMyNeedDetail(String need_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("need_id", need_id);
        String path = webServiceAddr + "system_service.php?action=get_my_need_detail";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_MY_NEED_DETAIL, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<MyNeedEntity>(jsonObject) {
                    @Override
                    public MyNeedEntity parse(JSONObject jsonObject) {
                        return new MyNeedEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * The reply parses as HomePeople, the entity getHomePeopleList also uses; GET_A_NEED_P
     * separates them.
     */
    public void getAttendNeedPeople(String token, String need_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("need_id", need_id);
        String path = webServiceAddr + "system_service.php?action=get_need_people";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_A_NEED_P, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<HomePeople>(jsonObject) {
                    @Override
                    public HomePeople parse(JSONObject jsonObject) {
                        return new HomePeople(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * need_id and uid go to save_success_people, the action saveOneSuccess uses with reward_id.
     */
    public void saveNeedSuccessP(String token, String need_id, String uid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("need_id", need_id);
        parameterMap.put("uid", uid);
        String path = webServiceAddr + "system_service.php?action=save_success_people";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_NEED_SUCCESS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Token only to get_my_enroll_list, parsed as NeedDetailEntity.
     */
    public void getMyAttendNeeds(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_my_enroll_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_MY_ATTEND_NEEDS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<NeedDetailEntity>(jsonObject) {
                    @Override
                    public NeedDetailEntity parse(JSONObject jsonObject) {
                        return new NeedDetailEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Empty map, action get_broadcast_content, result HomeBroadcastEntity.
     */
    public void getHomeBrodcast() {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        String path = webServiceAddr + "system_service.php?action=get_broadcast_content";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_HOME_BRODCAST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<HomeBroadcastEntity>(jsonObject) {
                    @Override
                    public HomeBroadcastEntity parse(JSONObject jsonObject) {
                        return new HomeBroadcastEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Empty map to get_tab_type, parsed as EvaluateType; saveEvaluate sends a tabs key to its own
     * action.
     */
    public void getEvaluateType() {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        String path = webServiceAddr + "system_service.php?action=get_tab_type";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_EVALUATE_TYPE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<EvaluateType>(jsonObject) {
                    @Override
                    public EvaluateType parse(JSONObject jsonObject) {
                        return new EvaluateType(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * to_uid, xing, need_id, tabs and content go to save_tab_assess, each passed through as given.
     */
    public void saveEvaluate(String token, String to_uid, String xing, String need_id, String tabs, String content) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("to_uid", to_uid);
        parameterMap.put("xing", xing);
        parameterMap.put("need_id", need_id);
        parameterMap.put("tabs", tabs);
        parameterMap.put("content", content);
        String path = webServiceAddr + "system_service.php?action=save_tab_assess";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_EVALUATE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * uid alone to get_personal_assess; PerosnAssessEntity.
     */
    public void getPersonAssess(String uid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("uid", uid);
        String path = webServiceAddr + "system_service.php?action=get_personal_assess";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_PERSON_ASSESS, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PerosnAssessEntity>(jsonObject) {
                    @Override
                    public PerosnAssessEntity parse(JSONObject jsonObject) {
                        return new PerosnAssessEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Paged by page and filtered by type for to_uid; AssessItemEntity.
     */
    public void getPersonAssessList(String token, String to_uid, String type, String page) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("to_uid", to_uid);
        parameterMap.put("type", type);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_assess_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_PERSON_ASSESS_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<AssessItemEntity>(jsonObject) {
                    @Override
                    public AssessItemEntity parse(JSONObject jsonObject) {
                        return new AssessItemEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * to_uid goes under uid; same save_gift action as SendGiftTo but with type and tip in place of
     * gift, told apart by SAVE_RED_PACKET.
     */
    public void saveRedPacket(String token, String to_uid, String type, String tip) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", to_uid);
        parameterMap.put("type", type);
        parameterMap.put("tip", tip);
        String path = webServiceAddr + "system_service.php?action=save_gift";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_RED_PACKET, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * id goes with the token to save_red_receive; BaseResult.
     */
    public void saveRedReceive(String token, String id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("id", id);
        String path = webServiceAddr + "system_service.php?action=save_red_receive";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_RED_RECEIVE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    public void getAllSkillsSimHot() {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        // type is fixed to "1" here and to "0" in getAllSkillsSimOther; both post get_skill_type
        // but parse AllSKillsSimEntity2 and AllSKillsSimEntityLevel0 respectively.
        parameterMap.put("type", "1");
        String path = webServiceAddr + "system_service.php?action=get_skill_type";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_ALL_SKILLS_SIM_HOT, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<AllSKillsSimEntity2>(jsonObject) {
                    @Override
                    public AllSKillsSimEntity2 parse(JSONObject jsonObject) {
                        return new AllSKillsSimEntity2(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    public void getAllSkillsSimOther() {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        // The fixed "0" is what separates this request from getAllSkillsSimHot, along with its
        // entity AllSKillsSimEntityLevel0 and task type GET_ALL_SKILLS_SIM_OTHER.
        parameterMap.put("type", "0");
        String path = webServiceAddr + "system_service.php?action=get_skill_type";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_ALL_SKILLS_SIM_OTHER, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<AllSKillsSimEntityLevel0>(jsonObject) {
                    @Override
                    public AllSKillsSimEntityLevel0 parse(JSONObject jsonObject) {
                        return new AllSKillsSimEntityLevel0(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Empty map to get_need_type, parsed as AllSKillsSimEntity2, as getAllSkillsSimHot does, but
     * under GET_ALLSKILL_1_2.
     */
    public void getAllSkillsSim2() {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        String path = webServiceAddr + "system_service.php?action=get_need_type";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_ALLSKILL_1_2, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<AllSKillsSimEntity2>(jsonObject) {
                    @Override
                    public AllSKillsSimEntity2 parse(JSONObject jsonObject) {
                        return new AllSKillsSimEntity2(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Token to get_chat_count; UnReadNoticeMsgEntity, the same entity getSkillsNeedsCount parses.
     */
    public void getUnReadNoticeMsgNum(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_chat_count";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_UNREAD_NOTICE_NUM, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<UnReadNoticeMsgEntity>(jsonObject) {
                    @Override
                    public UnReadNoticeMsgEntity parse(JSONObject jsonObject) {
                        return new UnReadNoticeMsgEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * id and keytype go to save_report_action under SAVE_REPROT_ACTION.
     */
    public void saveReportAction(String token, String id, String keytype) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("id", id);
        parameterMap.put("keytype", keytype);
        String path = webServiceAddr + "system_service.php?action=save_report_action";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_REPROT_ACTION, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * need_id goes with the token to save_need_pay_yue; BaseResult.
     */
    public void saveNeedPayYuE(String token, String need_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("need_id", need_id);
        String path = webServiceAddr + "system_service.php?action=save_need_pay_yue";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_NEED_PAY_YUE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * need_id and uid go to save_success_people_need_yue, a separate action from
     * saveNeedSuccessP's save_success_people.
     */
    public void saveNeedSuccessYuE(String token, String need_id, String uid) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("need_id", need_id);
        parameterMap.put("uid", uid);
        String path = webServiceAddr + "system_service.php?action=save_success_people_need_yue";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_NEED_SUCCESS_YUE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * second_id goes to save_people_last_time under SAVE_TIME_SKILL.
     */
    public void savePeopleLastTime(String token, String second_id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("second_id", second_id);
        String path = webServiceAddr + "system_service.php?action=save_people_last_time";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_TIME_SKILL, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * code goes with the token to save_other_code; regist sends its invite code under a different
     * key, others_code.
     */
    public void saveOtherCode(String token, String code) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("code", code);
        String path = webServiceAddr + "system_service.php?action=save_other_code";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_OTHER_CODE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * Token only to get_code_list, parsed as CodeListEntity.
     */
    public void getCodeList(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_code_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_CODE_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<CodeListEntity>(jsonObject) {
                    @Override
                    public CodeListEntity parse(JSONObject jsonObject) {
                        return new CodeListEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * get_haoyue_sum is parsed into UnReadNoticeMsgEntity, shared with getUnReadNoticeMsgNum;
     * GET_SKILLSNEEDS_COUNT tells them apart.
     */
    public void getSkillsNeedsCount(String token) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_haoyue_sum";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_SKILLSNEEDS_COUNT, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<UnReadNoticeMsgEntity>(jsonObject) {
                    @Override
                    public UnReadNoticeMsgEntity parse(JSONObject jsonObject) {
                        return new UnReadNoticeMsgEntity(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * id, buyer and servant go to save_need_state; saveIndentState sends its two states under
     * from_buyer and to_seller instead.
     */
    public void saveNeedState(String token, String id, String buyer, String servant) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("id", id);
        parameterMap.put("buyer", buyer);
        parameterMap.put("servant", servant);
        String path = webServiceAddr + "system_service.php?action=save_need_state";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.SAVE_NEED_STATE, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * id goes with the token to remove_need; BaseResult.
     */
    public void removeNeed(String token, String id) {
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("id", id);
        String path = webServiceAddr + "system_service.php?action=remove_need";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.REMOVE_NEED, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new BaseResult(jsonObject);
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取邀请好友的收益（总计与被邀请人列表），InviteFriendActivity 使用
     *
     * @param token 用户登入标识
     */
    public void getInviteGain(String token) {
        // Token only, action get_invite_gain, result GainDetail under GET_INVIT_GAIN.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_invite_gain";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_INVIT_GAIN, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<GainDetail>(jsonObject) {
                    @Override
                    public GainDetail parse(JSONObject jsonObject) {
                        return new GainDetail(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取订单的退款信息，OrderRefundActivity 使用
     *
     * @param token   用户登入标识
     * @param orderId 订单id
     */
    public void getOrderRefund(String token, String orderId) {
        // orderId is sent as order_id to get_refund; OrderRefund.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("order_id", orderId);
        String path = webServiceAddr + "system_service.php?action=get_refund";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_REFUND, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<OrderRefund>(jsonObject) {
                    @Override
                    public OrderRefund parse(JSONObject jsonObject) {
                        return new OrderRefund(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取地图范围内的服务集合（场所）列表，旧版 activity.ShowMapView 使用
     *
     * @param token         用户登入标识
     * @param lng           经度
     * @param lat           纬度
     * @param location      所在城市
     * @param sex           性别
     * @param typeId        场所类型id
     * @param cityName      城市名
     * @param typeName      场所类型名
     * @param typeImagePath 场所类型图标
     * @param page          页码
     * @param orderBy       排序方式
     */
    public void getServicePagePlaceList(String token, String lng, String lat, String location,
                                        String sex, String typeId, String cityName, String typeName,
                                        String typeImagePath, String page, String orderBy) {
        // Renamed keys: typeId to type_id, cityName to cityname, typeName to typename,
        // typeImagePath to image and orderBy to orderby; the image path is sent as a string, not a
        // file.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("lng", lng);
        parameterMap.put("lat", lat);
        parameterMap.put("location", location);
        parameterMap.put("sex", sex);
        parameterMap.put("type_id", typeId);
        parameterMap.put("cityname", cityName);
        parameterMap.put("typename", typeName);
        parameterMap.put("image", typeImagePath);
        parameterMap.put("page", page);
        parameterMap.put("orderby", orderBy);
        String path = webServiceAddr + "system_service.php?action=get_page_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_SERVICE_PAGE_PLACE_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<ServicePagePlaceListItem>(jsonObject) {
                    @Override
                    public ServicePagePlaceListItem parse(JSONObject jsonObject) {
                        return new ServicePagePlaceListItem(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取地图范围内的服务列表，旧版 activity.ShowMapView 使用
     *
     * @param token     用户登入标识
     * @param lng       经度
     * @param lat       纬度
     * @param location  所在城市
     * @param sex       性别
     * @param type      服务类型
     * @param cityName  城市名
     * @param page      页码
     * @param keywords  关键字
     * @param priceSort 价格排序
     * @param range     距离
     * @param heat      热度
     * @param online    是否线上
     * @param keytype   列表类型
     */
    public void getServiceList(String token, String lng, String lat, String location, String sex,
                               String type, String cityName, String page, String keywords,
                               String priceSort, String range, String heat, String online, String keytype) {
        // priceSort is sent under price; the other keys are the parameter names in lower case,
        // with cityName as cityname.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("lng", lng);
        parameterMap.put("lat", lat);
        parameterMap.put("location", location);
        parameterMap.put("sex", sex);
        parameterMap.put("type", type);
        parameterMap.put("cityname", cityName);
        parameterMap.put("page", page);
        parameterMap.put("keywords", keywords);
        parameterMap.put("price", priceSort);
        parameterMap.put("range", range);
        parameterMap.put("heat", heat);
        parameterMap.put("online", online);
        parameterMap.put("keytype", keytype);
        String path = webServiceAddr + "system_service.php?action=get_activity_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_SERVICE_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<ServiceListItem>(jsonObject) {
                    @Override
                    public ServiceListItem parse(JSONObject jsonObject) {
                        return new ServiceListItem(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取悬赏的留言，一页一页取
     *
     * @param reward_id 悬赏id
     * @param page      页码
     */
    public void getRewardMessages(String reward_id, String page) {
        // No token; reward_id and page go to get_reward_message, parsed as
        // RewardDetailMessageItem.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("reward_id", reward_id);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_reward_message";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_REWARD_MESSAGES, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<RewardDetailMessageItem>(jsonObject) {
                    @Override
                    public RewardDetailMessageItem parse(JSONObject jsonObject) {
                        return new RewardDetailMessageItem(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取一条悬赏的详情
     *
     * @param reward_id 悬赏id
     */
    public void getRewardDetail(String reward_id) {
        // reward_id to get_reward_detail, parsed as AllRewardsItem, the same entity the two reward
        // lists below produce.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("reward_id", reward_id);
        String path = webServiceAddr + "system_service.php?action=get_reward_detail";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_REWARD_DETAIL, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<AllRewardsItem>(jsonObject) {
                    @Override
                    public AllRewardsItem parse(JSONObject jsonObject) {
                        return new AllRewardsItem(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取全部悬赏列表
     *
     * @param token 用户登入标识
     * @param page  页码
     */
    public void getAllRewardsList(String token, String page) {
        // Paged with page; action get_reward_list, AllRewardsItem under GET_ALL_REWARDS_LIST.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_reward_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_ALL_REWARDS_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<AllRewardsItem>(jsonObject) {
                    @Override
                    public AllRewardsItem parse(JSONObject jsonObject) {
                        return new AllRewardsItem(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取服务（悬赏）类型，ChoiceServiceType 使用
     *
     * @param token 用户登入标识
     */
    public void getServiceTypeNew(String token) {
        // Token to get_activity_type_new; ServiceType4.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        String path = webServiceAddr + "system_service.php?action=get_activity_type_new";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_SERVICE_TYPE_NEW, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<ServiceType4>(jsonObject) {
                    @Override
                    public ServiceType4 parse(JSONObject jsonObject) {
                        return new ServiceType4(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取我发布的悬赏列表，MyRewardsActivity 使用
     *
     * @param token 用户登入标识
     * @param page  页码
     */
    public void getPersonRewardsList(String token, String page) {
        // get_personal_reward_list, AllRewardsItem under GET_PERSON_REWARSD_LIST.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_personal_reward_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_PERSON_REWARSD_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<AllRewardsItem>(jsonObject) {
                    @Override
                    public AllRewardsItem parse(JSONObject jsonObject) {
                        return new AllRewardsItem(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }

    /**
     * 获取某人发布的服务列表，MyServersActivity 使用
     *
     * @param token 用户登入标识
     * @param uid   服务发布者id
     * @param page  页码
     */
    public void getPersonServerList(String token, String uid, String page) {
        // uid selects whose list is read, paged by page; PersonServerList under
        // GET_PERSON_SERVER_LIST.
        SysInitInfo sysInitInfo = ((HuaQianApplication) activity.getApplication()).getSysInitInfo();
        String webServiceAddr = sysInitInfo.getSysWebService();
        HashMap<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("token", token);
        parameterMap.put("uid", uid);
        parameterMap.put("page", page);
        String path = webServiceAddr + "system_service.php?action=get_personal_activity_list";
        XtomNetTask netTask = new XtomNetTask(NetTaskType.GET_PERSON_SERVER_LIST, path, parameterMap) {
            @Override
            public Object parse(JSONObject jsonObject) {
                return new MResult<PersonServerList>(jsonObject) {
                    @Override
                    public PersonServerList parse(JSONObject jsonObject) {
                        return new PersonServerList(jsonObject);
                    }
                };
            }
        };
        netWorker.executeTask(netTask);
    }
}
