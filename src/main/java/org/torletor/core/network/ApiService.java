package org.torletor.core.network;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * APP所有接口定义
 */
public interface ApiService {

    //登录
    @POST("ssi/authorization/login")
    Observable<String> login(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //退出登录
    @POST("ssi/authorization/logout")
    Observable<String> logout(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //注册
    @POST("ssi/authorization/regByMobile")
    Observable<String> register(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //设置性别
    @POST("ssi/authorization/setUserSex")
    Observable<String> setUserSex(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //更新用户头像和昵称
    @POST("ssi/authorization/setUserAvatarAndNickname")
    Observable<String> setBasicInfo(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //提交审核
    @POST("ssi/authorization/submitAudit")
    Observable<String> submitAudit(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取App相关Config
    @POST("ssi/app/getConfig")
    Observable<String> getConfig(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

        //修改密码
        @POST("ssi/authorization/changePassword")
        Observable<String> changePassword(
                @Header("s") String s,
                @QueryMap HashMap<String, Object> objectMap
        );

    //是否已解锁聊天
    @POST("ssi/user/isGetChat")
    Observable<String> getIsGetChat(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发动态
    @POST("ssi/moment/releaseMoment")
    Observable<String> releaseMoment(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //删除动态
    @POST("ssi/moment/remove")
    Observable<String> removeMoment(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //举报动态
    @POST("ssi/moment/report")
    Observable<String> reportMoment(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //动态点赞
    @POST("ssi/moment/supportMoment")
    Observable<String> supportMoment(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //评论动态
    @POST("ssi/moment/commentMoment")
    Observable<String> commentMoment(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取动态列表
    @POST("ssi/moment/getMomonts")
    Observable<String> getMomonts(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取小二日记
    @POST("ssi/moment/getJourneys")
    Observable<String> getJourneys(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取我的动态列表
    @POST("ssi/moment/getMyMomonts")
    Observable<String> getMyMomonts(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取我朋友的动态列表
    @POST("ssi/moment/getUserMomonts")
    Observable<String> getUserMomonts(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //动态评论列表
    @POST("ssi/moment/getMomonetComments")
    Observable<String> getMomonetComments(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //通知列表
    @POST("ssi/notify/getUserNotifys2")
    Observable<String> getUserNotifys2(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //清除通知
    @POST("ssi/notify/clear2")
    Observable<String> clearNotify2(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //积分明细
    @POST("ssi/user/getUserIntegralRecords")
    Observable<String> getUserIntegralRecords(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取账户余额提现详情
    @POST("ssi/user/getMyWithdrawScaleAndBonusInfo")
    Observable<String> getMyWithdrawScale(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //提现
    @POST("ssi/pay/withdraw")
    Observable<String> withdraw(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //提现记录
    @POST("ssi/pay/withdrawRecord2")
    Observable<String> withdrawRecord2(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发现  魅力榜列表
    @POST("ssi/rank/getTodayCharmUserList")
    Observable<String> getTodayCharmUserList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发现  土豪榜列表
    @POST("ssi/rank/getTodayRichUserList")
    Observable<String> getTodayRichUserList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取一个随机话题
    @POST("ssi/topic/getRandomTopic")
    Observable<String> getRandomTopic(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发现 -> 悬赏 -> 最新高额悬赏列表
    @POST("ssi/bonus/getRiskBonus")
    Observable<String> getRiskBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //话题评论
    @POST("ssi/topic/commentTopic")
    Observable<String> commentTopic(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取悬赏主页话题列表
    @POST("ssi/bonus/getRiskBonusTopics")
    Observable<String> getRiskBonusTopics(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我要悬赏
    @POST("ssi/bonus/sendRiskBonus")
    Observable<String> sendRiskBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我的悬赏列表
    @POST("ssi/bonus/getMyReceiveBonus")
    Observable<String> getMyReceiveBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我发布的悬赏列表
    @POST("ssi/bonus/getMySendBonus")
    Observable<String> getMySendBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //根据ID 获取悬赏对象
    @POST("ssi/bonus/getBonus")
    Observable<String> getBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //完成大神任务
    @POST("ssi/task/completeTask")
    Observable<String> completeTask(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //话题接单
    @POST("ssi/topic/takeTopic")
    Observable<String> takeTopic(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //删除话题接单
    @POST("ssi/topic/deleteTopicTake")
    Observable<String> deleteTopicTake(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //话题接单点赞
    @POST("ssi/topic/supportTopicTake")
    Observable<String> supportTopicTake(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //话题接单列表
    @POST("ssi/topic/getUserDetailTakeTopicRecord")
    Observable<String> getUserDetailTakeTopicRecord(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //用户话题接单记录
    @POST("ssi/topic/getUserTakeTopicRecord")
    Observable<String> getUserTakeTopicRecord(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //话题接单详情
    @POST("ssi/topic/getUserTakeTopicDetail")
    Observable<String> getUserTakeTopicDetail(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取接单对象评论
    @POST("ssi/topic/getUserTakeTopicComments")
    Observable<String> getUserTakeTopicComments(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //接单对象话题结束 我的悬赏/获取我的悬赏详情
    @POST("ssi/bonus/getMyPenaltyBonusDetail")
    Observable<String> getMyPenaltyBonusDetail(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //接单对象话题结束 我发布的悬赏/获取发布的悬赏详情
    @POST("ssi/bonus/getPenaltyBonusDetail")
    Observable<String> getPenaltyBonusDetail(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //接单对象话题结束 支持或者拒绝
    @POST("ssi/bonus/supportOrRejectPenaltyRecord")
    Observable<String> supportOrRejectPenaltyRecord(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //上传惩罚内容
    @POST("ssi/bonus/uploadPenaltyContent2")
    Observable<String> uploadPenaltyContent2(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取用户相册权限政策
    @POST("ssi/user/getPhotosAccess")
    Observable<String> getPhotosAccess(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取用户对我相册访问权限
    @POST("ssi/user/getCheckHeUserPermissionMoney")
    Observable<String> getCheckHeUserPermissionMoney(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //查看相册照片
    @POST("ssi/user/checkPhotosImg")
    Observable<String> checkPhotosImg(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //用户详情
    @POST("ssi/user/getUserDetail")
    Observable<String> getUserDetail(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我的用户详情
    @POST("ssi/user/getMyUserDetail")
    Observable<String> getMyUserDetail(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //更新用户信息
    @POST("ssi/user/updateUserInfo")
    Observable<String> updateUserInfo(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //APP 今日明星用户
    @POST("ssi/user/getTodayStarUser")
    Observable<String> getTodayStarUser(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //推荐质量用户
    @POST("ssi/user/recommendUser")
    Observable<String> dailyQualityUser(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我的喜欢
    @POST("ssi/user/getUserLikes")
    Observable<String> getILikeList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //喜欢我的
    @POST("ssi/user/getLikeMyUsers")
    Observable<String> getLikeMeList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我支持的用户
    @POST("ssi/user/getMySupportUsers")
    Observable<String> getISupportUsers(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //支持我的用户
    @POST("ssi/user/getSupportMyUsers")
    Observable<String> getSupportMeUsers(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //访问我的用户
    @POST("ssi/user/getVisitorMyUsers")
    Observable<String> getVisitorRecord(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取微信或支付宝绑定状态
    @POST("ssi/user/getWxOrAliBindStatus")
    Observable<String> getWxOrAliBindStatus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //绑定微信或支付宝账号
    @POST("ssi/user/bindWxOrAliAccount")
    Observable<String> bindWxOrAliAccount(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取用户微信信息
    @POST("ssi/user/getUserGetWechatInfo")
    Observable<String> getGetWeChatInfoByPrivate(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //解锁微信号
    @POST("ssi/user/getUserWechatNumber")
    Observable<String> unlockWeChat(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //喜欢其他用户
    @POST("ssi/user/likeUser")
    Observable<String> likeUser(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //拉黑
    @POST("ssi/user/addBlacklist")
    Observable<String> addBlacklist(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //判断用户是否已经拉黑
    @POST("ssi/user/getUserIsBlackList")
    Observable<String> getUserIsBlackList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //举报用户
    @POST("ssi/user/reportUser")
    Observable<String> reportUser(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //其他用户详情
    @POST("ssi/user/getUserOtherInfo")
    Observable<String> getUserOtherInfo(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取今日聊天次数
    @POST("ssi/user/getTodayChatCount")
    Observable<String> getTodayChatCount(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //解锁聊天
    @POST("ssi/user/getChat")
    Observable<String> unlockChat(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //判断能否聊天
    @POST("ssi/user/isCanChat")
    Observable<String> isCanChat(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //设置隐私权限
    @POST("ssi/user/privacySetting")
    Observable<String> privacySetting(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取隐私权限
    @POST("ssi/user/getPrivacySetting")
    Observable<String> getPrivacySetting(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发布小二日记
    @POST("ssi/moment/releaseJourneys")
    Observable<String> releaseJourneys(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发布Mirror
    @POST("ssi/moment/releaseMirror")
    Observable<String> releaseMirror(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //根据ID获取动态
    @POST("ssi/moment/getMomontById")
    Observable<String> getMomontById(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取用户权益档位列表
    @POST("ssi/app/getVipLevelMoneyRe")
    Observable<String> getVipLevelMoneyRe(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取用户对我看权限
    @POST("ssi/app/getVipPermissionOns")
    Observable<String> getVipPermissionOns(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我的钻石
    @POST("ssi/user/getAccountCapital")
    Observable<String> getAccountCapital(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取Mirror列表
    @POST("ssi/moment/getMirrors")
    Observable<String> getMirrors(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //我的订阅
    @POST("ssi/user/getMySubscibeList")
    Observable<String> getMySubscibeList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //我的订阅 全部
    @POST("ssi/moment/getMySubscibeMirrors")
    Observable<String> getMySubscibeMirrors(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //取消订阅
    @POST("ssi/moment/cancelSubscibe")
    Observable<String> cancelSubscibe(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //我的访客
    @POST("ssi/user/getMyVisitors")
    Observable<String> getMyVisitors(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //获取我订阅详情
    @POST("ssi/moment/getMirrorById")
    Observable<String> getMirrorById(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我订阅过的人
    @POST("ssi/user/getMySubscibeBonus")
    Observable<String> getMySubscibeBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //邀请的好友列表
    @POST("ssi/friend/getInviteFriends")
    Observable<String> getInviteFriends(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //添加好友
    @POST("ssi/friend/addFriends")
    Observable<String> addFriends(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //删除好友
    @POST("ssi/friend/remove")
    Observable<String> deleteFriend(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取我的好友列表
    @POST("ssi/friend/getMyFriends")
    Observable<String> getMyFriends(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //获取最新朋友
    @POST("ssi/friend/getNewFriends")
    Observable<String> getNewFriends(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取我的礼物消费记录
    @Deprecated
    @POST("ssi/user/getMyGiftConsumeList")
    Observable<String> getMyGiftConsumeList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //分享邀请好友
    @POST("ssi/friend/getInviteFriendUrl")
    Observable<String> getInviteFriendUrl(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //加入推荐朋友
    @POST("ssi/recommend/addRecomendUsersToFriend")
    Observable<String> addRecomendUsersToFriend(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //用户浏览动态推荐接口
    @POST("ssi/recommend/getRecommendList")
    Observable<String> getRecommendList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //兴趣列表
    @POST("index/getInterest")
    Observable<String> getInterestList();

    //学历列表
    @POST("index/getEducation")
    Observable<String> getEducationList();

    //设置用户基本信息
    @POST("user/setUserBasics")
    Observable<String> setUserBasics(@Body RequestBody body);

    //获取其他用户成长信息
    @POST("ssi/user/getOtherUserGrowthInfo")
    Observable<String> getOtherUserGrowthInfo(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取上传头像、七牛云上传token
    @POST("ssi/app/getQiNiuUploadToken")
    Observable<String> getQiNiuUploadToken(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //创建俱乐部
    @POST("ssi/club/createClub")
    Observable<String> createClub(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //俱乐部详情
    @POST("ssi/club/getClubById")
    Observable<String> getClubById(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //更新俱乐部信息
    @POST("ssi/club/updateClub")
    Observable<String> updateClub(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //申请加入俱乐部
    @POST("ssi/club/applyJoinClub")
    Observable<String> applyJoinClub(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //推荐俱乐部
    @POST("ssi/club/getRichClubs")
    Observable<String> getRichClubs(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //最新俱乐部
    @POST("ssi/club/getNewClubs")
    Observable<String> getNewClubs(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //TA的俱乐部
    @POST("ssi/club/getHeClubs")
    Observable<String> getHeClubs(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我的俱乐部
    @POST("ssi/club/getMyClubs")
    Observable<String> getMyClubs(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //审核通过成员
    @POST("ssi/club/auditClubMember")
    Observable<String> auditClubMember(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //俱乐部成员
    @POST("ssi/club/getClubMember")
    Observable<String> getClubMember(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //俱乐部所有成员
    @POST("ssi/club/getClubAllMemberById")
    Observable<String> getClubAllMemberById(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //添加俱乐部助理
    @POST("ssi/club/setClubClerk")
    Observable<String> setClubClerk(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //邀请进入俱乐部
    @POST("ssi/club/inviteFriend")
    Observable<String> inviteFriend(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //退出俱乐部
    @POST("ssi/club/exitClub")
    Observable<String> exitClub(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发布俱乐部任务
    @POST("ssi/club/setClubTask")
    Observable<String> setClubTask(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取俱乐部任务详情
    @POST("ssi/club/getClubTaskDetail")
    Observable<String> getClubTaskDetail(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //创建俱乐部是否扣积分
    @POST("ssi/club/getCreateClubIsSubIntegral")
    Observable<String> getCreateClubIsSubIntegral(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //是否设置强制打卡
    @POST("ssi/club/setClubRequireDoTask")
    Observable<String> setIsRequireDoTask(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //删除成员
    @POST("ssi/club/deleteMember")
    Observable<String> deleteMember(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //俱乐部打卡
    @POST("ssi/club/doClubTask")
    Observable<String> doClubTask(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取我的俱乐部打卡详情
    @POST("ssi/club/getMyDoClubTaskDetail")
    Observable<String> isDoClubTask(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

//---------------------------------------大神联盟 接口 start-----------------------------------------//

    //创建俱乐部大神任务
    @POST("ssi/task/releaseTask2")
    Observable<String> releaseTask2(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //编辑俱乐部大神任务
    @POST("ssi/task/updateTask")
    Observable<String> updateTask(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //俱乐部大神任务列表
    @POST("ssi/task/getTaskList")
    Observable<String> getTaskList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我的发布、我的大神任务列表
    @POST("ssi/task/getMyTaskList")
    Observable<String> getMyTaskList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //大神任务点赞
    @POST("ssi/task/supportTask")
    Observable<String> auditBountyTask(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //大神发布任务列表
    @POST("ssi/task/getMyPublishTaskList")
    Observable<String> getMyPublishTaskList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //TA的发布大神列表
    @POST("ssi/task/getHeTaskList")
    Observable<String> getHeTaskList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //审核成员打卡任务接口
    @POST("ssi/club/auditClubMemberTask")
    Observable<String> auditClubMemberTask(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //审核俱乐部
    @POST("ssi/club/auditClub")
    Observable<String> auditClub(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //删除俱乐部
    @POST("ssi/club/deleteClub")
    Observable<String> deleteClub(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //俱乐部大神任务 取消接单
    @POST("ssi/task/cacelMyTask2")
    Observable<String> cancelMyTask2(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //投诉大神任务接口
    @POST("ssi/task/updateAudit")
    Observable<String> submitTaskComplaint(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //设置俱乐部副秘书
    @Deprecated
    @POST("ssi/club/setClubSecretary")
    Observable<String> setClubSecretary(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //取消副秘书
    @POST("ssi/club/cancelClubSecretary")
    Observable<String> cancelClubSecretary(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //---------------------------------------- 大神联盟 接口 end ---------------------------------------//

    //获取俱乐部任务盈收
    @POST("ssi/bonus/getClubCheakBonus")
    Observable<String> getClubCheakBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取App所有城市
    @POST("clinic/city")
    Observable<String> getCityList();


    //获取用户成长信息
    @POST("ssi/user/getUserGrowthInfo")
    Observable<String> getUserGrowthInfo(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //上传图片
    @POST("upload/uploadImg")
    Observable<String> uploadFiles(@Body RequestBody body);

    //获取App支付商品
    @POST("ssi/pay/getPayGoods")
    Observable<String> getPayGoods(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //创建微信支付订单
    @POST("ssi/pay/createOrderGetWeixinPrepayId")
    Observable<String> createOrderGetWeixinPrepayId(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //创建支付宝订单
    @POST("ssi/pay/createOrderByAlipay")
    Observable<String> createOrderByAlipay(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //商品列表
    @POST("Product/getList")
    Observable<String> getGoodsProductList(@Body RequestBody body);

    //用户账户流水
    @POST("ssi/user/getUserBill")
    Observable<String> getUserBill(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //根据订单号获取订单信息 (订单状态查询)
    @POST("ssi/pay/getOrderDetailById")
    Observable<String> getOrderDetailById(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //通过旧密码修改密码
    @POST("ssi/authorization/changePwdByOldPwd")
    Observable<String> changePwdByOldPwd(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //切换性别
    @POST("ssi/authorization/setUserSex")
    Observable<String> setGender(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取发现首页的头像
    @POST("ssi/user/getIndexUserAvatars")
    Observable<String> getIndexUserAvatars(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //兑换钻石
    @POST("ssi/pay/bonusConvertIntegral")
    Observable<String> forDiamond(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //红包展示列表
    @POST("ssi/pay/getBonusShowList")
    Observable<String> getBonusShowList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取手机验证码
    @POST("ssi/authorization/sendValidCode")
    Observable<String> sendCaptcha(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发送验证码
    @POST("ssi/authorization/sendValidCode")
    Observable<String> sendValidCode(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //一键登录
    @POST("ssi/authorization/loginByOneKey")
    Observable<String> telecomLogin(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取俱乐部默认头像
    @POST("ssi/app/getClubBaseAvatars")
    Observable<String> getClubBaseAvatars(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //忘记密码获取验证码
    @POST("ssi/authorization/sendForgetValidCode")
    Observable<String> sendForgetValidCode(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //匹配话题
    @POST("ssi/topic/getAlikeTopicUsers")
    Observable<String> getAlikeTopicUsers(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取话题类型
    @POST("ssi/topic/getTopicTypes")
    Observable<String> getTopicTypes(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //订阅
    @POST("ssi/moment/subscibeMirror")
    Observable<String> subscibeMirror(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发送悬赏
    @POST("ssi/bonus/sendBonus")
    Observable<String> sendBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //根据悬赏ID获取话题
    @POST("ssi/bonus/getBonusTopicsByBonusId")
    Observable<String> getBonusTopicsById(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我的红包消费记录
    @POST("ssi/user/getMyBonusConsumeList")
    Observable<String> getMyBonusConsumeList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取阿里人脸认证 Token
    @POST("ssi/app/getAliyunFaceVerifyToken")
    Observable<String> getAliyunFaceVerifyToken(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取Banner
    @POST("ssi/app/getBanner")
    Observable<String> getBanner(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取融云TOKEN
    @POST("ssi/app/getRongYunToken")
    Observable<String> getRongYunToken(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //按昵称搜索用户
    @POST("ssi/user/getUserListByNickname")
    Observable<String> searchUser(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //注销用户
    @POST("ssi/authorization/destroyAccount")
    Observable<String> destroyAccount(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取邀请我的人
    @POST("ssi/friend/getBeInviteUser")
    Observable<String> getMyInviter(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取你画我猜红包
    @POST("ssi/bonus/getDrawGuessBonus")
    Observable<String> getDrawGuessBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //保存聊天数据
    @POST("ssi/stat/saveUserChatData")
    Observable<String> saveUserChatData(@Body RequestBody body);

    //保存相册照片
    @POST("ssi/user/savePhotos")
    Observable<String> savePhotos(@Body RequestBody body);

    //获取用户详情分段信息
    @POST("ssi/user/getUserDetailSection")
    Observable<String> getUserDetailSection(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取用户字段配置
    @POST("ssi/app/getUserFieldConfig")
    Observable<String> getUserFieldConfig(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发送你画我猜红包
    @POST("ssi/bonus/sendDrawGuessBonus")
    Observable<String> sendDrawGuessBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //送礼物
    @POST("ssi/bonus/sendGift")
    Observable<String> sendGift(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //派发特权红包接口
    @POST("ssi/bonus/sendPrivilegeBonus")
    Observable<String> sendPrivilegeBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取我的审核信息
    @POST("ssi/authorization/getMyAuditLocation")
    Observable<String> getMyAuditLocation(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //获取审核失败备注
    @POST("ssi/authorization/getMyAuditFailRemak")
    Observable<String> getMyAuditFailRemak(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取世界频道的全部消息
    @POST("ssi/world/getChannelMsg")
    Observable<String> getChannelMsg(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //设置悬赏话题接单
    @POST("ssi/bonus/setBonusTopicTakes")
    Observable<String> setBonusTopicTakes(@Body RequestBody body);

    //获取话题悬赏
    @POST("ssi/bonus/getTopicBonus")
    Observable<String> getTopicBonus(@Body RequestBody body);

    //世界频道发消息
    @POST("ssi/world/sendWorldMsg")
    Observable<String> sendWorldMsg(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //用户列表
    @POST("ssi/user/getUserList")
    Observable<String> getUserList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取特权红包
    @POST("ssi/bonus/getPrivilegeBonus")
    Observable<String> getPrivilegeBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );



    //审核好友申请
    @POST("ssi/friend/auditFriends")
    Observable<String> auditFriends(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取你画我猜商品
    @POST("ssi/bonus/getDrawGuessGoods")
    Observable<String> getDrawGuessGoods(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取版本更新信息
    @POST("ssi/app/getAppVersionUpdateInfo")
    Observable<String> getAppVersionUpdateInfo(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //添加自定义表情
    @POST("ssi/emoji/addCustomEmoji")
    Observable<String> addCustomEmoji(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //删除自定义表情
    @POST("ssi/emoji/deleteCustomEmoji")
    Observable<String> deleteCustomEmoji(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我的自定义表情
    @POST("ssi/emoji/getMyCustomEmojis")
    Observable<String> getMyCustomEmojis(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //置顶自定义表情
    @POST("ssi/emoji/topMyCustomEmoji")
    Observable<String> topMyCustomEmoji(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //谁是卧底 换位置
    @POST("wgi/whosuner/changeLocation")
    Observable<String> spyChangeLocation(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 准备
    @POST("wgi/whosuner/prepare")
    Observable<String> spyPrepare(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 申请加入
    @POST("wgi/whosuner/applyJoin")
    Observable<String> spyApplyJoin(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 审核
    @POST("wgi/whosuner/auditApply")
    Observable<String> spyAuditApply(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 加入游戏
    @POST("wgi/whosuner/joinGame")
    Observable<String> spyJoinGame(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 退出游戏
    @POST("wgi/whosuner/exitGame")
    Observable<String> spyExitGame(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 获取游戏描述
    @POST("wgi/whosuner/getGameDescs")
    Observable<String> spyGetGameDescs(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 获取游戏成员
    @POST("wgi/whosuner/getGameMembers")
    Observable<String> spyGetGameMembers(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 获取加入游戏状态
    @POST("wgi/whosuner/getJoinGameStatus")
    Observable<String> spyGetJoinGameStatus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 取消准备
    @POST("wgi/whosuner/canclePre")
    Observable<String> spyCanclePre(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 获取详情
    @POST("wgi/whosuner/getWhosUndercoverDetail")
    Observable<String> spyGetWhosUndercoverDetail(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 发布
    @POST("wgi/whosuner/publishWhosUndercover")
    Observable<String> spyPublishWhosUndercover(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //谁是卧底 保存游戏数据
    @POST("wgi/whosuner/saveGameData")
    Observable<String> spySaveGameData(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //活动成员
    @POST("ssi/activity/getActivityMember")
    Observable<String> getActivityMember(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //是否有活动
    @POST("ssi/activity/isActivity")
    Observable<String> isActivity(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //取消我的活动
    @POST("ssi/activity/cacelMyActivity")
    Observable<String> cacelMyActivity(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //更新活动
    @POST("ssi/activity/updateActivity")
    Observable<String> updateActivity(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //活动详情
    @POST("ssi/activity/getActivityDetail")
    Observable<String> getActivityParticulars(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //活动列表
    @POST("ssi/activity/getActivityList")
    Observable<String> getActivityList(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //我的活动
    @POST("ssi/activity/getMyActivity")
    Observable<String> getMyActivity(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发布活动
    @POST("ssi/activity/publishActivity")
    Observable<String> publishActivity(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //活动签到
    @POST("ssi/activity/reportSign")
    Observable<String> signIn(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发送签到奖励
    @POST("ssi/activity/sendSignBonus")
    Observable<String> sendSignInAward(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //活动签退
    @POST("ssi/activity/reportSignOut")
    Observable<String> reportSignOut(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //确认签退并发放红包
    @POST("ssi/activity/confirmReportSignOutAndSendBonus")
    Observable<String> confirmReportSignOut(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //申请收徒
    @POST("ssi/master/applyGetStudent")
    Observable<String> applyGetStudent(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //发起人确认到场
    @POST("ssi/activity/starterConfirmPresence")
    Observable<String> starterConfirmPresence(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //成员确认到场
    @POST("ssi/activity/reportConfirmPresence")
    Observable<String> reportConfirmPresence(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //审核报名成员
    @POST("ssi/activity/auditReportMember")
    Observable<String> auditReportMember(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //更新报名到达时间
    @POST("ssi/activity/updateApplyActivityArriveTime")
    Observable<String> updateApplyActivityArriveTime(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //报名活动
    @POST("ssi/activity/userApplyActivity")
    Observable<String> userApplyActivity(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //退出活动
    @POST("ssi/activity/userExitActivity")
    Observable<String> userExitActivity(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取活动签到信息
    @POST("ssi/activity/getActivityClubSignInfo")
    Observable<String> getSignInfo(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //开启签到
    @POST("ssi/activity/openSign")
    Observable<String> openSign(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取师徒信息
    @POST("ssi/master/getStudentMasterInfo")
    Observable<String> getStudentMasterInfo(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //领取签退红包
    @POST("ssi/bonus/getActivitySignoutBonus")
    Observable<String> pickUpSignOutBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //领取签到红包
    @POST("ssi/bonus/getActivitySignBonus")
    Observable<String> pickUpSignInBonus(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //--------------------------------统一接口---------------------------------

    //通知列表
    @POST("ssi/notify/getUserNotifys")
    Observable<String> getUserNotifys(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //清除通知
    @POST("ssi/notify/clear")
    Observable<String> clearNotify(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //悬赏详情
    @POST("ssi/bonus/getBonusDetail")
    Observable<String> getBonusDetail(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取悬赏话题
    @POST("ssi/bonus/getBonusTopics")
    Observable<String> getBonusTopics(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //话题悬赏详情
    @POST("ssi/bonus/getTopicBonusDetail")
    Observable<String> getTopicBonusDetail(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );


    //获取用户接单话题
    @POST("ssi/topic/getUserTakeTopic")
    Observable<String> getUserTakeTopic(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );

    //获取抽奖活动
    @POST("ssi/lottery/getLotteryActivity")
    Observable<String> getLotteryActivity(
            @Header("s") String s,
            @QueryMap Map<String, Object> objectMap
    );
}
