/*
 * Holds the endpoint addresses the app sends requests to, as string constants built by joining a
 * host prefix with a path, plus small request-body holders for reports, topic posts and profile
 * edits. Two prefix styles meet here: BASE_URL_HEADER ends with a slash, so the paths joined to it
 * start without one, while RELEASE_URL_HEADER has none, so its paths start with one. Every field
 * is static final and set from literals, which makes each one a compile-time constant that javac
 * copies into any class that reads it; a changed value reaches those classes only once they are
 * recompiled as well. The nested beans are plain field holders, and their JSON names come from
 * @SerializedName or from the field names.
 */
package com.netease.avg.a13.bean;

import com.google.gson.annotations.SerializedName;

public class Constant {
    /**
     * API prefix whose trailing slash lets every path joined to it start without a slash; for
     * example, BASE_URL_HEADER + "session/signout" gives the prefix followed directly by
     * session/signout, with exactly one slash at the join.
     */
    public static final String BASE_URL_HEADER = "http://portal.example/avg-portal-api/";
    /**
     * Host roots with no trailing slash, the same shape as RELEASE_URL_HEADER, so any path joined
     * to one of them needs its own leading slash.
     */
    public static final String TEST_URL_HEADER = "http://qa.portal.example";
    public static final String RELEASE_TEST_URL_HEADER = "http://staging.portal.example";
    public static final String DEBUG_URL_HEADER = "http://sandbox.portal.example";
    /**
     * Host root for the log API and the web pages below; it has no trailing slash, so HEART_BEAT
     * joins it to "/avg-log-api/heartbeat" and gets a single slash at the join.
     */
    public static final String RELEASE_URL_HEADER = "http://portal.example";
    /**
     * A complete address, not a prefix, and the only HTTPS value in this class.
     */
    public static final String SDC_INNER_UPLOAD_URL = "https://collector.example";
    /**
     * Web page addresses rather than API calls: each one adds a page path and the #showModal
     * fragment to RELEASE_URL_HEADER, and under the URL standard the fragment stays on the client
     * and is not sent to the server.
     */
    public static final String URL_RECHARGE = RELEASE_URL_HEADER + "/me/wallet#showModal";
    /**
     * Variants of URL_RECHARGE that differ only in the page path; the fragment stays the same.
     */
    public static final String URL_RECHARGE1 = RELEASE_URL_HEADER + "/m/me/history#showModal";
    public static final String URL_RECHARGE2 = RELEASE_URL_HEADER + "/m/me/collection#showModal";
    public static final String URL_RECHARGE3 = RELEASE_URL_HEADER + "/m/me/warehouse#showModal";

    public static final String WHITE_URL = BASE_URL_HEADER + "link/whitelist";

    /**
     * Log endpoints sit under /avg-log-api/ on RELEASE_URL_HEADER, not under the avg-portal-api
     * path that BASE_URL_HEADER carries, so they resolve against a different path root.
     */
    public static final String HEART_BEAT = RELEASE_URL_HEADER + "/avg-log-api/heartbeat";
    public static final String ACTIVE_ACTION = RELEASE_URL_HEADER + "/avg-log-api/activation";

    public static final String TOPIC_SHOW_LOG = RELEASE_URL_HEADER + "/avg-log-api/topic/view";
    public static final String RECOMMEND_USER_SHOW_LOG = RELEASE_URL_HEADER + "/avg-log-api/user/focus/recommend/view";
    public static final String PAGE_SHOW_GAME = RELEASE_URL_HEADER + "/avg-log-api/game/view";
    public static final String PAGE_SHOW_LOG = RELEASE_URL_HEADER + "/avg-log-api/page/click";
    public static final String SHARE_LOG = RELEASE_URL_HEADER + "/avg-log-api/share/log";
    /**
     * Crash and loading reports sit under game/exception/, while REPORT_FRAME sits directly under
     * game/.
     */
    public static final String REPORT_CRASH = RELEASE_URL_HEADER + "/avg-log-api/game/exception/crash";
    public static final String REPORT_FRAME = RELEASE_URL_HEADER + "/avg-log-api/game/frame";
    public static final String REPORT_LOADING = RELEASE_URL_HEADER + "/avg-log-api/game/exception/loading";

    //登录
    public static final String SESSION_LOGIN = BASE_URL_HEADER + "session/signin";
    /**
     * Pairs with SESSION_LOGIN above; both are under session/.
     */
    public static final String LOGIN_OUT = BASE_URL_HEADER + "session/signout";

    public static final String MY_TOPIC_LIST = BASE_URL_HEADER + "topic/release";
    /**
     * Ends with a slash, so it works as a prefix: appending a segment such as an id needs no extra
     * slash. It differs from GET_GAME_DETAIL_LOG only by that trailing slash.
     */
    public static final String PAGE_PLAY_GAME = RELEASE_URL_HEADER + "/avg-log-api/game/";

    //关注游戏列表
    public static final String COLLECT_GAME_LIST = BASE_URL_HEADER + "game/favorite";
    //关注话题列表
    public static final String COLLECT_TOPIC_LIST = BASE_URL_HEADER + "topic/favorite";

    //游戏列表评论
    public static final String GAME_COMMENT = BASE_URL_HEADER + "game/comment/";
    //话题列表评论
    public static final String TOPIC_COMMENT = BASE_URL_HEADER + "topic/comment/";

    //展示的广告图
    public static final String ADS = BASE_URL_HEADER + "slideshow/location/";

    //内容相关
    //发表话题
    public static final String PUBLISH_TOPIC = BASE_URL_HEADER + "topic";
    //热门话题
    public static final String HOT_TOPIC_LIST = BASE_URL_HEADER + "topic/recommend/manual";
    //新帖热贴话题列表
    public static final String NEW_TOPIC_LIST = BASE_URL_HEADER + "topic/new";
    //大V话题列表
    public static final String BIG_V_TOPIC_LIST = BASE_URL_HEADER + "topic/vips";
    //获取话题详情
    public static final String GET_TOPIC_DETAIL = BASE_URL_HEADER + "topic";
    /**
     * Shares the topic root with GET_TOPIC_DETAIL, which equals PUBLISH_TOPIC exactly; those two
     * are separate expressions, so changing one leaves the other as it was.
     */
    public static final String TOPIC_INDEX = BASE_URL_HEADER + "topic/index";

    //搜索话题关键字
    public static final String TOPIC_SEARCH_HOT = BASE_URL_HEADER + "search/hot";
    //搜索话题
    public static final String SEARCH_TOPIC = BASE_URL_HEADER + "search/topic";

    //用户信息
    public static final String GET_USER_INFO = BASE_URL_HEADER + "user/info";
    //修改用户信息
    public static final String PERSON_INFO = BASE_URL_HEADER + "space/";

    //获取上传图片的模块信息
    public static final String GET_FILEPICKER_TOKEN = BASE_URL_HEADER + "filepicker/token";
    //游戏相关
    //游戏分类
    public static final String CLASSIF_LIST = BASE_URL_HEADER + "tags/game";
    //游戏分类标签
    public static final String CLASSIF_TAG = BASE_URL_HEADER + "tags/options/mobile";
    //游戏列表
    public static final String TAG_GAME = BASE_URL_HEADER + "game/tag";
    //猜你喜欢
    public static final String TAG_FUDAI = BASE_URL_HEADER + "game/cards/recommend";
    //游戏详情
    public static final String GET_GAME_DETAIL = BASE_URL_HEADER + "game";
    /**
     * Same path tail as GET_GAME_DETAIL but joined to RELEASE_URL_HEADER under /avg-log-api, so it
     * points at the log API rather than the portal API.
     */
    public static final String GET_GAME_DETAIL_LOG = RELEASE_URL_HEADER + "/avg-log-api/game";
    public static final String GAME_BRIF = BASE_URL_HEADER + "game/brief";
    //游戏制作信息
    public static final String STAFF = BASE_URL_HEADER + "game/staff/";
    //游戏评分
    public static final String GAME_SCORE = BASE_URL_HEADER + "game/score";
    public static final String GAME_VERSION = BASE_URL_HEADER + "game/version";
    //游戏轻度热度榜
    public static final String GAME_LIST_RECOMMEND = BASE_URL_HEADER + "recommend/board/mobile";
    //历史记录
    public static final String GET_GAME_HISTORY = BASE_URL_HEADER + "game/play";
    //游戏优秀榜
    public static final String GAME_LIST_EXCELLENT = BASE_URL_HEADER + "game/ranking";
    //游戏榜单的上新时间
    public static final String GAME_LIST_EXCELLENT_TIME = BASE_URL_HEADER + "game/ranking/publish/time";

    //游戏搜索
    //热门搜索关键字
    public static final String GET_SEARCH_WORD = BASE_URL_HEADER + "search/game/hot";
    //搜索补全
    public static final String GET_SEARCH_PROMPT = BASE_URL_HEADER + "search/game/association";
    //用户搜索记录
    public static final String GET_SEARCH_HISTORY = BASE_URL_HEADER + "search/game/record";
    //删除搜索记录
    public static final String DEL_SEARCH_HISTORY = BASE_URL_HEADER + "search/game/record";

    //游戏配置相关
    //应用配置文件
    public static final String CONFIG_APP = BASE_URL_HEADER + "config/app";
    //版本更新
    public static final String APP_VERSION = BASE_URL_HEADER + "app/version";
    public static final String THEME_GAME = BASE_URL_HEADER + "game/themeId";

    //可兑换信息列表
    public static final String CREAT_QUAN_LIST = BASE_URL_HEADER + "credit/order";
    //即将过期信息列表
    public static final String EXPIRE_QUAN_LIST = BASE_URL_HEADER + "credit/order/expire";
    //兑换操作
    public static final String CREAT_QUAN = BASE_URL_HEADER + "credit/order/create";
    //激活兑换
    public static final String DUI_HUAN = BASE_URL_HEADER + "gift/key/activation";
    //今日活动
    public static final String TODAY_AC = BASE_URL_HEADER + "activity-task";
    //领取奖励
    public static final String GET_TASK = BASE_URL_HEADER + "activity-task/reward";
    /**
     * Resolves to the same string as STARSANDCONFIG further down; they are written separately, so
     * a path change has to be made in both to keep them equal.
     */
    public static final String STAR_SAND_CONFIG = BASE_URL_HEADER + "card-box/card/star-sand/config";
    //玩家奖盒
    public static final String OPEN_GIFT_BOX = BASE_URL_HEADER + "activity-task/gift-box/reward";
    //获取角色信息
    public static final String USER_CARD = BASE_URL_HEADER + "game-role";
    //我的卡牌
    public static final String OPEN_MY_CARD = RELEASE_URL_HEADER + "/me/card";
    //卡牌详情
    public static final String ONE_CARD_INFO = BASE_URL_HEADER + "game-role/my/";
    /**
     * Identical to ONE_CARD_INFO, including the trailing slash that makes it a prefix for an added
     * segment.
     */
    public static final String UPGRADE_CARD = BASE_URL_HEADER + "game-role/my/";
    //是否有新的领取奖励
    public static final String HAS_NEW_TASK = BASE_URL_HEADER + "activity-task/reward/status";
    //所有卡牌列表
    public static final String TOTAL_CARD = BASE_URL_HEADER + "user/cards";
    //编辑卡包卡牌展示
    public static final String EDIT_BAG_CARDS = BASE_URL_HEADER + "user/cards/available/tab/content";
    //编辑卡包
    public static final String EDIT_AVAIL_BAG = BASE_URL_HEADER + "user/cards/available/tab";
    //上传配置
    public static final String BUILD_CONFIG = BASE_URL_HEADER + "card-box/card/equipment";
    //解散贴纸
    public static final String DISMANTLING_STICER = BASE_URL_HEADER + "card-box/card/breakdown";
    //解散星沙配置
    public static final String STARSANDCONFIG = BASE_URL_HEADER + "card-box/card/star-sand/config";

    // 用户获得的星沙次数
    public static final String STAR_GET_LIST = BASE_URL_HEADER + "luck-bag/order/star-sand/charge";
    // 赠送
    public static final String SEND_GIFT = BASE_URL_HEADER + "game-role/pay";


    /**
     * Consumption list next to STAR_GET_LIST; both sit under luck-bag/order/star-sand/, which
     * BUY_GAME_BOX_STAR addresses with no further segment.
     */
    public static final String STAR_USE_LIST = BASE_URL_HEADER + "luck-bag/order/star-sand/consumption";
    // 星沙购买
    public static final String BUY_GAME_BOX_STAR = BASE_URL_HEADER + "luck-bag/order/star-sand";
    // 用户未开福袋的数量
    public static final String NO_OPEN_BAG = BASE_URL_HEADER + "luck-bag/sealed";

    // 我的奖盒
    public static final String MY_BOX_BAG = BASE_URL_HEADER + "card-box";
    // 福袋购买
    public static final String BUY_GAME_BOX = BASE_URL_HEADER + "luck-bag/order";

    /**
     * Charge orders, as opposed to the pay orders that BI_USE_LIST addresses.
     */
    public static final String BI_GET_LIST = BASE_URL_HEADER + "charge/order";
    /**
     * Same string as USE_QUAN_LIST below, written separately.
     */
    public static final String BI_USE_LIST = BASE_URL_HEADER + "pay/order";

    // 虚拟货币充值
    public static final String A13_CHARGE = BASE_URL_HEADER + "charge/";
    // 查看充值结果
    public static final String ORDER_STATUS = BASE_URL_HEADER + "charge/order/gas3/";
    // 获取充值配置
    public static final String CHARGE_CONFIG = BASE_URL_HEADER + "charge/config";
    // 获得支持支付方式
    public static final String CHARGE_METHOD = BASE_URL_HEADER + "charge/method";
    // 获取虚拟货币充值信息
    public static final String A13_ORDER_INFO = BASE_URL_HEADER + "pay/order/";

    public static final String AHREE_PROTOCOL = BASE_URL_HEADER + "policy/privacy";


    public static final String FEEDBACK_QUESTION_CONFIG = BASE_URL_HEADER + "feedback/category";
    public static final String PUBLISH_FEED_BACK = BASE_URL_HEADER + "feedback/problem";

    //兑换券
    public static final String USE_QUAN_LIST = BASE_URL_HEADER + "pay/order";

    public static final String MY_BADGE_LIST = BASE_URL_HEADER + "card-box/badge";

    /**
     * Extends MY_BADGE_LIST's path by one segment, all.
     */
    public static final String ALL_BADGE_LIST = BASE_URL_HEADER + "card-box/badge/all";
    //用户卡包
    public static final String USER_BOX_BAG = BASE_URL_HEADER + "card-box/user/";
    public static final String COMPOSITE_BADGE = BASE_URL_HEADER + "card-box/badge/create";
    //配置卡包
    public static final String CONFIG_CARD = BASE_URL_HEADER + "card-box/card/equipment";
    /**
     * CONFIG_BADGE and EQUIP_BADGE resolve to the same string, as do CONFIG_CARD and BUILD_CONFIG
     * above.
     */
    public static final String CONFIG_BADGE = BASE_URL_HEADER + "card-box/badge/equipment";
    public static final String EQUIP_BADGE = BASE_URL_HEADER + "card-box/badge/equipment";
    /**
     * Ends with a slash, so it is a prefix for an added segment; STUDIO_INFO inserts space/ before
     * that point.
     */
    public static final String STUDIO = BASE_URL_HEADER + "studio/";
    //工作室信息
    public static final String STUDIO_INFO = BASE_URL_HEADER + "studio/space/";

    /**
     * 举报功能的接口
     */
    public static final String REPORT_LIST = BASE_URL_HEADER + "report/reason";
    public static final String REPORT = BASE_URL_HEADER + "report";

    public static final String SEARCH_USER = BASE_URL_HEADER + "search/user";
    /**
     * Siblings of search/topic; the game search helpers above add further segments under
     * search/game/.
     */
    public static final String SEARCH_GAME = BASE_URL_HEADER + "search/game";

    /**
     * Topic-theme endpoints all sit under topic/theme, and TOPIC_THEME_CREATE is that root with
     * nothing added.
     */
    public static final String TOPIC_THEME_LIST = BASE_URL_HEADER + "topic/theme/category";
    public static final String TOPIC_THEME_RECOMMENTD = BASE_URL_HEADER + "topic/theme/recommend";
    public static final String TOPIC_THEME_CONFIG = BASE_URL_HEADER + "topic/theme/hot/config";
    public static final String TOPIC_THEME_HOT = BASE_URL_HEADER + "topic/theme/hot";
    public static final String TOPIC_THEME_CREATE = BASE_URL_HEADER + "topic/theme";
    public static final String TOPIC_THEME_SEARCH = BASE_URL_HEADER + "topic/theme/search";


    /**
     * 比赛列表
     */
    public static final String MATCH_LIST = BASE_URL_HEADER + "match";
    /**
     * The trailing slash turns MATCH_LIST's path into a prefix for a following segment.
     */
    public static final String GAME_MATCH = BASE_URL_HEADER + "match/";

    public static final String VIDEO_ACTIVITY_URL = BASE_URL_HEADER + "video/member/activity/redirect";


    /**
     * 角色跟语音相关的接口
     */
    public static final String ROLE_RANKING = BASE_URL_HEADER + "game-role/ranking";
    /**
     * Prefix form of game-role/, which USER_CARD addresses without the slash; ONE_CARD_INFO and
     * UPGRADE_CARD add my/ after it.
     */
    public static final String ROLE_DETAIL = BASE_URL_HEADER + "game-role/";
    /**
     * Sits under role/, not game-role/ like the two above.
     */
    public static final String VOICE_PAY = BASE_URL_HEADER + "role/voice/pay";

    /**
     * 我的消息商相关的接口
     */
    public static final String MESSAGE_NUM = BASE_URL_HEADER + "message/count";

    public static final String MESSAGE_REPLY = BASE_URL_HEADER + "message/reply";
    public static final String MESSAGE_LIKE = BASE_URL_HEADER + "message/like";
    public static final String MESSAGE_AT = BASE_URL_HEADER + "message/at";

    /**
     * Each read path adds /read to the matching list path above it.
     */
    public static final String READ_MESSAGE_REPLY = BASE_URL_HEADER + "message/reply/read";
    public static final String READ_MESSAGE_LIKE = BASE_URL_HEADER + "message/like/read";
    public static final String READ_MESSAGE_PLATFORM = BASE_URL_HEADER + "message/platform/read";

    public static final String PLATFORM_LIST = BASE_URL_HEADER + "message/platform";
    /**
     * Both have a constant numeric segment in their path; TYPE_MESSAGE_LIST ends with id/, so a
     * following segment completes it.
     */
    public static final String MESSAGE_TYPE_LIST = BASE_URL_HEADER + "message/app/1/count";
    public static final String TYPE_MESSAGE_LIST = BASE_URL_HEADER + "message/app/position/1/id/";


    /**
     * 消息订阅接口
     */
    public static final String SUBSCRIBE_MESS = BASE_URL_HEADER + "ngpush/subscribe";

    /**
     * 获取游戏状态的拉取接口
     */
    public static final String GAME_STATUS_LIST = BASE_URL_HEADER + "game/current/status/list";

    public static final String RANK_CONFIG =BASE_URL_HEADER + "game/rank/list/config/v2";

    public static class ReportParamBean {
        @SerializedName(value = "reason")
        private int reason;
        @SerializedName(value = "type")
        private int type;
        @SerializedName(value = "targetId")
        private int targetId;
        @SerializedName(value = "content")
        private String content;

        public int getReason() {
            return reason;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getTargetId() {
            return targetId;
        }

        public void setTargetId(int targetId) {
            this.targetId = targetId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Body for publishing a topic. gameId, title, content and contentAbstract have setters only,
     * so their values are read back only when the object is serialized; dunToken and validate also
     * have getters.
     */
    public static class PublishTopicParam {
        @SerializedName(value = "gameId")
        private int gameId;
        @SerializedName(value = "title")
        private String title;
        @SerializedName(value = "content")
        private String content;
        @SerializedName(value = "contentAbstract")
        private String contentAbstract;
        @SerializedName(value = "dunToken")
        private String dunToken;
        @SerializedName(value = "validate")
        private String validate;

        public String getValidate() {
            return validate;
        }

        public void setValidate(String validate) {
            this.validate = validate;
        }

        public String getDunToken() {
            return dunToken;
        }

        public void setDunToken(String dunToken) {
            this.dunToken = dunToken;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentAbstract(String contentAbstract) {
            this.contentAbstract = contentAbstract;
        }
    }

    /**
     * Same shape as PublishTopicParam without gameId, so its JSON has no gameId key at all rather
     * than one set to 0.
     */
    public static class PublishTopicParam1 {
        @SerializedName(value = "title")
        private String title;
        @SerializedName(value = "content")
        private String content;
        @SerializedName(value = "contentAbstract")
        private String contentAbstract;
        @SerializedName(value = "dunToken")
        private String dunToken;
        @SerializedName(value = "validate")
        private String validate;

        public String getValidate() {
            return validate;
        }

        public void setValidate(String validate) {
            this.validate = validate;
        }

        public String getDunToken() {
            return dunToken;
        }

        public void setDunToken(String dunToken) {
            this.dunToken = dunToken;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentAbstract(String contentAbstract) {
            this.contentAbstract = contentAbstract;
        }
    }

    public static class EditUserBean {
        private String avatar;
        private String userName;
        /**
         * The setter checks no range; if it is never set, it stays 0.
         */
        private int gender;
        /**
         * Held as a long; nothing here sets its unit or epoch.
         */
        private long birthday;
        private String authorIntroduction;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public long getBirthday() {
            return birthday;
        }

        public void setBirthday(long birthday) {
            this.birthday = birthday;
        }

        public String getAuthorIntroduction() {
            return authorIntroduction;
        }

        public void setAuthorIntroduction(String authorIntroduction) {
            this.authorIntroduction = authorIntroduction;
        }
    }

}
