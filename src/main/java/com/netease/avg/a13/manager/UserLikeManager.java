/*
 * Sends the signed-in user's like and follow requests to the portal API and reports each outcome
 * through a UserLikeManagerListener. Every request method checks the login state with
 * CommonUtil.checkLogon and hands off to LoginManager without sending anything when that fails.
 * The follow methods also return early on a null activity, on no network, or when a call comes
 * within 300 ms of the shared mLastTime. Each request body is built from the nested Like or Foucs
 * bean or from a FocusTopicParam, turned into JSON by Gson and sent through the HttpClient
 * singleton. Each callback counts only a state code of 200000 as success, an unfollow goes through
 * a ConfirmDialog first, and some successful follow changes are broadcast on the default EventBus.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.avg.a13.event.FocusChangedEvent2;
import com.netease.avg.a13.event.TopicFocusChangedEvent;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.bean.FocusTopicParam;
import com.netease.avg.common.dialog.ConfirmDialog;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * One process-wide instance is reached through getInstance, so mLastTime is shared by every
 * caller.
 */
public class UserLikeManager {
    /**
     * These are the values for the type argument of the like methods. Any value other than
     * TYPE_TOPIC selects the game path, not just TYPE_GAME.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_GAME = 2;

    /**
     * Holds the time in milliseconds of the last follow request that got past the debounce. It
     * starts at 0, so the first call passes. Only the three follow methods read and write it, so a
     * user, topic or studio follow within 300 ms of another of these is dropped.
     */
    private long mLastTime;

    /**
     * Every request method reports through this callback. success gets the message from the
     * response state. fail gets either the transport message from onFailure or the value of
     * failMessage, which may be null. Neither is called when a method returns early at the
     * activity, network, login or debounce checks.
     */
    public interface UserLikeManagerListener {
        void success(String message);

        void fail(String message);
    }

    /**
     * INSTANCE is built when LazyHolder is first loaded, which happens on the first getInstance
     * call. The JVM's class initialisation makes that creation happen once, even across threads.
     */
    private static class LazyHolder {
        private static final UserLikeManager INSTANCE = new
                UserLikeManager();
    }

    /**
     * The constructor is private, so getInstance is the only way to get the manager from outside
     * this class.
     */
    private UserLikeManager() {
    }

    public static final UserLikeManager getInstance() {
        return UserLikeManager.LazyHolder.INSTANCE;
    }

    /** The message of a refused answer for the listener's fail, or null when it has no state. */
    private static String failMessage(BaseBean response) {
        // A null body and a body with no state both give null, so a listener's fail must accept a
        // null message.
        return response != null && response.getState() != null ? response.getState().getMessage() : null;
    }

    /**
     *  点赞文章
     */
    public void userLike(final String pageDetailType, final Activity activity, int type, boolean isLove,
                         int topicId, final UserLikeManagerListener listener) {
        // When the user is not logged in, login starts from the given activity and the method
        // returns. No request is sent and the listener hears nothing.
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
            return;
        }
        // The like methods have no network check or debounce, so each call that passes the login
        // check sends its own request.
        StringBuilder url = new StringBuilder();
        // For example, TYPE_TOPIC with topicId 42 gives .../topic/42/like, while type 2 or any
        // other value gives .../game/42/like.
        if (type == TYPE_TOPIC) {
            url.append("http://portal.example/avg-portal-api/topic/" + topicId + "/like");
        } else {
            url.append("http://portal.example/avg-portal-api/game/" + topicId + "/like");
        }

        // The string returned by CommonUtil.checkUrl replaces the built one and is the URL
        // actually posted.
        url = new StringBuilder(CommonUtil.checkUrl(url.toString()));

        // isLove goes into the body as isLike, so the same endpoint serves both liking and
        // unliking.
        Like like = new Like(isLove);
        // The session id is attached only when a page detail type is given and
        // A13LogManager.TOPIC_SESSION_ID is non-empty. Fields left null are omitted by Gson's
        // default settings, so without a page detail type the body is just the isLike flag.
        if (!TextUtils.isEmpty(pageDetailType)) {
            like.setPageDetailType(pageDetailType);
            if(!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)){
                like.setSessionId(A13LogManager.TOPIC_SESSION_ID);
            }
        }

        Gson gson = new Gson();
        String postInfo = gson.toJson(like);

        // The outcome reaches the caller only through the listener; the method itself returns
        // nothing.
        HttpClient.getInstance().post(url.toString(), postInfo,
                new HttpCallback<BaseBean>() {

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            listener.fail(message);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        // Success needs a body, a state and the code 200000. Any other code goes
                        // to fail with the state's message, and a missing body or state goes to
                        // fail with null.
                        if (response != null && response.getState() != null &&
                                response.getState().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (listener != null) {
                                listener.fail(failMessage(response));
                            }
                        }

                    }
                });
    }

    /**
     * 评论点赞
     */
    public void userCommentLike(final String pageDetailType, final Activity activity, int type, boolean isLove,
                                int topicId, int commentId, final UserLikeManagerListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
            return;
        }
        StringBuilder url = new StringBuilder();
        if (type == TYPE_TOPIC) {
            // For example, topic 42 with comment 7 gives .../topic/42/comment/7/like. Non-topic
            // types use the game prefix with the same segments.
            url.append("http://portal.example/avg-portal-api/topic/" + topicId + "/comment/" +
                    commentId + "/like");
        } else {
            url.append("http://portal.example/avg-portal-api/game/" + topicId + "/comment/" +
                    commentId + "/like");
        }

        url = new StringBuilder(CommonUtil.checkUrl(url.toString()));


        // The body follows the same rules as userLike: isLike comes from isLove, and the page type
        // and session id are added only when pageDetailType is non-empty.
        Like like = new Like(isLove);
        if (!TextUtils.isEmpty(pageDetailType)) {
            like.setPageDetailType(pageDetailType);
            if(!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)){
                like.setSessionId(A13LogManager.TOPIC_SESSION_ID);
            }
        }
        Gson gson = new Gson();
        String postInfo = gson.toJson(like);

        HttpClient.getInstance().post(url.toString(), postInfo,
                new HttpCallback<BaseBean>() {

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            listener.fail(message);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null &&
                                response.getState().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (listener != null) {
                                listener.fail(failMessage(response));
                            }
                        }

                    }
                });

    }

    /**
     *  回复点赞
     */
    public void userReplyLike(Activity activity, int type, boolean isLove,
                                int topicId, int commentId, int targetUserId,
                              final UserLikeManagerListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
            return;
        }

        StringBuilder url = new StringBuilder();
        if (type == TYPE_TOPIC) {
            // targetUserId fills the reply segment. For example, topic 42, comment 7 and target 9
            // give .../topic/42/comment/7/reply/9/like.
            url.append("http://portal.example/avg-portal-api/topic/" + topicId + "/comment/" +
                    commentId + "/reply/" + targetUserId + "/like");
        } else {
            url.append("http://portal.example/avg-portal-api/game/" + topicId + "/comment/" +
                    commentId + "/reply/" + targetUserId + "/like");
        }
        url = new StringBuilder(CommonUtil.checkUrl(url.toString()));

        // Unlike the topic and comment likes, this body gets no page detail type or session id, so
        // it carries only isLike.
        Like like = new Like(isLove);
        Gson gson = new Gson();
        String postInfo = gson.toJson(like);


        HttpClient.getInstance().post(url.toString(), postInfo,
                new HttpCallback<BaseBean>() {

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            listener.fail(message);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null &&
                                response.getState().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (listener != null) {
                                listener.fail(failMessage(response));
                            }
                        }

                    }
                });

    }

    /**
     * 游戏角色点赞
     */
    public void userLikePerson(final Activity activity, int gameId, int personId,
                               final UserLikeManagerListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
            return;
        }

        StringBuilder url = new StringBuilder();

        // The game path is always used here, with no type switch. gameId and personId fill the
        // leading/role segments.
        url.append("http://portal.example/avg-portal-api/game/" + gameId + "/leading/role/" +
                personId + "/like");


        url = new StringBuilder(CommonUtil.checkUrl(url.toString()));


        // isLike is fixed to true, so this method can only send a like, never an unlike.
        Like like = new Like(true);
        Gson gson = new Gson();
        String postInfo = gson.toJson(like);

        HttpClient.getInstance().post(url.toString(), postInfo,
                new HttpCallback<BaseBean>() {

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            listener.fail(message);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null &&
                                response.getState().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (listener != null) {
                                listener.fail(failMessage(response));
                            }
                        }

                    }
                });

    }

    /**
     * 游戏作者点赞
     */
    public void userLikeGameAuthor(final Activity activity, int gameId, int author,
                                final UserLikeManagerListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
            return;
        }

        StringBuilder url = new StringBuilder();

        // author is placed after certification/author. For example, game 5 with author 11 gives
        // .../game/5/certification/author/11/like.
        url.append("http://portal.example/avg-portal-api/game/" + gameId + "/certification/author/" +
                author + "/like");

        url = new StringBuilder(CommonUtil.checkUrl(url.toString()));


        // As in userLikePerson, the body is always a like with no tracking fields.
        Like like = new Like(true);
        Gson gson = new Gson();
        String postInfo = gson.toJson(like);


        HttpClient.getInstance().post(url.toString(), postInfo,
                new HttpCallback<BaseBean>() {

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            listener.fail(message);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null &&
                                response.getState().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (listener != null) {
                                listener.fail(failMessage(response));
                            }
                        }

                    }
                });

    }

    /**
     * 制作团队点赞
     */
    public void userLikeStudio(final Activity activity, int studioId,
                               final UserLikeManagerListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
            return;
        }

        StringBuilder url = new StringBuilder();

        // Only the studio id shapes the path. For example, studio 8 gives .../studio/8/like.
        url.append("http://portal.example/avg-portal-api/studio/" + studioId + "/like");

        url = new StringBuilder(CommonUtil.checkUrl(url.toString()));


        Like like = new Like(true);
        Gson gson = new Gson();
        String postInfo = gson.toJson(like);

        HttpClient.getInstance().post(url.toString(), postInfo,
                new HttpCallback<BaseBean>() {

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            listener.fail(message);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null &&
                                response.getState().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (listener != null) {
                                listener.fail(failMessage(response));
                            }
                        }

                    }
                });

    }

    /**
     *  员工点赞
     */
    public void userLikeStaff(final Activity activity, int staffId,
                               final UserLikeManagerListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
            return;
        }

        StringBuilder url = new StringBuilder();

        // The staff path has no game id. For example, staff 3 gives .../game/staff/3/like.
        url.append("http://portal.example/avg-portal-api/game/staff/" + staffId + "/like");


        url = new StringBuilder(CommonUtil.checkUrl(url.toString()));


        Like like = new Like(true);
        Gson gson = new Gson();
        String postInfo = gson.toJson(like);

        HttpClient.getInstance().post(url.toString(), postInfo,
                new HttpCallback<BaseBean>() {

                    @Override
                    public void onFailure(String message) {
                        if (listener != null) {
                            listener.fail(message);
                        }
                    }

                    @Override
                    public void onResponse(BaseBean response) {
                        if (response != null && response.getState() != null &&
                                response.getState().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage());
                            }
                        } else {
                            if (listener != null) {
                                listener.fail(failMessage(response));
                            }
                        }

                    }
                });

    }

    /**
     *  用户关注
     */
    public void userFoucs(Activity activity, boolean isLove, int targetUserId, final UserLikeManagerListener listener) {
        // Without an activity, the network check, the login screen and the dialog cannot run, so
        // the call is dropped without notifying the listener.
        if (activity == null) {
            return;
        }
        // With no connection, a toast tells the user the network is not connected and nothing is
        // sent. The listener is not called.
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
            return;
        }
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
            return;
        }
        // Debounce example: with mLastTime at 1000, a call at 1250 gives |1000 - 1250| = 250 < 300
        // and is ignored, while a call at 1300 passes. Because of the absolute value, a call is
        // also dropped when the clock reads up to 300 ms before mLastTime.
        if (Math.abs(mLastTime - System.currentTimeMillis()) < 300) {
            return;
        }
        // The time is stamped before any request or dialog, so it limits taps rather than
        // completed requests. It stays set even if the user later cancels the dialog.
        mLastTime = System.currentTimeMillis();

        final StringBuilder url = new StringBuilder();

        // Follow and unfollow share this URL. A post follows, and a delete with the same body
        // unfollows.
        url.append("http://portal.example/avg-portal-api/user/focus");

        Foucs foucs = new Foucs(targetUserId);
        // The page-tracking fields are copied from the static values in A13LogManager at the
        // moment of the call.
        foucs.setFromPageDetailType(A13LogManager.sFromPageDetailType);
        foucs.setFromPageType(A13LogManager.sFromPageType);
        foucs.setPageDetailType(A13LogManager.sPageDetailType);
        foucs.setPageType(A13LogManager.sPageType);
        Gson gson = new Gson();
        // These are final so that the dialog's ok callback can reuse the same URL and body later.
        final String postInfo = gson.toJson(foucs);
        if (isLove) {
            HttpClient.getInstance().post(url.toString(), postInfo,
                    new HttpCallback<BaseBean>() {

                        @Override
                        public void onFailure(String message) {
                            if (listener != null) {
                                listener.fail(message);
                            }
                        }

                        @Override
                        public void onResponse(BaseBean response) {
                            if (response != null && response.getState() != null &&
                                    response.getState().getCode() == 200000) {
                                if (listener != null) {
                                    listener.success(response.getState().getMessage());
                                    // The event is posted only inside the listener check, so a
                                    // call with a null listener sends no FocusChangedEvent2 even
                                    // on success.
                                    EventBus.getDefault().post(new FocusChangedEvent2());
                                }
                            } else {
                                if (listener != null) {
                                    listener.fail(failMessage(response));
                                }
                            }

                        }
                    });
        } else {
            // An unfollow asks for confirmation first. The delete is sent only from ok; cancel
            // does nothing, and the listener is not called.
            new ConfirmDialog(activity, "确认取消关注？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void ok() {
                    HttpClient.getInstance().delete(url.toString(), postInfo,
                            new HttpCallback<BaseBean>() {

                                @Override
                                public void onFailure(String message) {
                                    if (listener != null) {
                                        listener.fail(message);
                                    }
                                }

                                @Override
                                public void onResponse(BaseBean response) {
                                    if (response != null && response.getState() != null &&
                                            response.getState().getCode() == 200000) {
                                        if (listener != null) {
                                            listener.success(response.getState().getMessage());
                                            EventBus.getDefault().post(new FocusChangedEvent2());
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.fail(failMessage(response));
                                        }
                                    }

                                }
                            });

                }

                @Override
                public void cancel() {
                }
            }, "确定", "#F9627D").show();
        }
    }


    /**
     *  主题关注
     */
    public void userTopics(Activity activity, int value, final int themeId,
                           final String pageDetailType, final String sessionId,
                           final UserLikeManagerListener listener) {
        if (activity == null) {
            return;
        }
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
            return;
        }
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
            return;
        }
        if (Math.abs(mLastTime - System.currentTimeMillis()) < 300) {
            return;
        }
        mLastTime = System.currentTimeMillis();

        final StringBuilder url = new StringBuilder();
        // themeId fills the theme segment of the path.
        url.append("http://portal.example/avg-portal-api/topic/theme/").append(themeId).append("/focus");

        // value goes into the body. A value of 1 follows without confirmation, and any other
        // value, such as 0, shows the dialog first. Both cases post to the same URL.
        FocusTopicParam focusTopicParam = new FocusTopicParam(value);
        focusTopicParam.setPageDetailType(pageDetailType);
        // Here pageDetailType and sessionId come from the caller, not from A13LogManager.
        focusTopicParam.setSessionId(sessionId);
        Gson gson = new Gson();
        final String postInfo = gson.toJson(focusTopicParam);
        if (value == 1) {
            HttpClient.getInstance().post(url.toString(), postInfo,
                    new HttpCallback<BaseBean>() {

                        @Override
                        public void onFailure(String message) {
                            if (listener != null) {
                                listener.fail(message);
                            }
                        }

                        @Override
                        public void onResponse(BaseBean response) {
                            if (response != null && response.getState() != null &&
                                    response.getState().getCode() == 200000) {
                                // On success the event is posted before the listener runs, whether
                                // or not a listener was given.
                                EventBus.getDefault().post(new TopicFocusChangedEvent());
                                if (listener != null) {
                                    listener.success(response.getState().getMessage());
                                }
                            } else {
                                if (listener != null) {
                                    listener.fail(failMessage(response));
                                }
                            }
                        }
                    });
        } else {
            new ConfirmDialog(activity, "确认取消关注？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void ok() {
                    // Unlike userFoucs and userFoucsStudio, the unfollow here is also a post; only
                    // the value in the body differs.
                    HttpClient.getInstance().post(url.toString(), postInfo,
                            new HttpCallback<BaseBean>() {

                                @Override
                                public void onFailure(String message) {
                                    if (listener != null) {
                                        listener.fail(message);
                                    }
                                }

                                @Override
                                public void onResponse(BaseBean response) {
                                    // The event is posted first on every delivered response,
                                    // including a null body or a code other than 200000. A
                                    // transport failure through onFailure posts nothing.
                                    EventBus.getDefault().post(new TopicFocusChangedEvent());
                                    if (response != null && response.getState() != null &&
                                            response.getState().getCode() == 200000) {
                                        if (listener != null) {
                                            listener.success(response.getState().getMessage());
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.fail(failMessage(response));
                                        }
                                    }
                                }
                            });
                }

                @Override
                public void cancel() {
                }
            }, "确定", "#F9627D").show();
        }
    }

    /**
     *  工作室关注
     */
    public void userFoucsStudio(Activity activity, boolean isLove, int studioId,
                                final UserLikeManagerListener listener) {
        if (activity == null) {
            return;
        }
        if (NetWorkUtils.getNetWorkType(activity) == NetWorkUtils.NetWorkType.NONE) {
            ToastUtil.getInstance().toast("网络未连接，请检查您的网络设置");
            return;
        }
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
            return;
        }
        if (Math.abs(mLastTime - System.currentTimeMillis()) < 300) {
            return;
        }
        mLastTime = System.currentTimeMillis();


        final StringBuilder url = new StringBuilder();

        url.append("http://portal.example/avg-portal-api/studio/").
                append(studioId).append("/focus");

        // The studio id fills both the path and the body's targetUserId field. No page-tracking
        // fields are set, so Gson leaves them out.
        Foucs foucs = new Foucs(studioId);
        Gson gson = new Gson();
        final String postInfo = gson.toJson(foucs);

        if (isLove) {
            HttpClient.getInstance().post(url.toString(), postInfo,
                    new HttpCallback<BaseBean>() {

                        @Override
                        public void onFailure(String message) {
                            if (listener != null) {
                                listener.fail(message);
                            }
                        }

                        @Override
                        public void onResponse(BaseBean response) {
                            if (response != null && response.getState() != null &&
                                    response.getState().getCode() == 200000) {
                                if (listener != null) {
                                    // No EventBus event is posted for studio follows, in either
                                    // direction.
                                    listener.success(response.getState().getMessage());
                                }
                            } else {
                                if (listener != null) {
                                    listener.fail(failMessage(response));
                                }
                            }

                        }
                    });
        } else {
            new ConfirmDialog(activity, "确认取消关注？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void ok() {
                    // The unfollow sends a delete to the same studio URL with the same body that a
                    // follow would post.
                    HttpClient.getInstance().delete(url.toString(), postInfo,
                            new HttpCallback<BaseBean>() {

                                @Override
                                public void onFailure(String message) {
                                    if (listener != null) {
                                        listener.fail(message);
                                    }
                                }

                                @Override
                                public void onResponse(BaseBean response) {
                                    if (response != null && response.getState() != null &&
                                            response.getState().getCode() == 200000) {
                                        if (listener != null) {
                                            listener.success(response.getState().getMessage());
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.fail(failMessage(response));
                                        }
                                    }

                                }
                            });

                }

                @Override
                public void cancel() {
                }
            }, "确定", "#F9627D").show();
        }
    }

    /**
     * Carries the like flag as an int that defaults to 1; the constructor overwrites that default
     * with the given value.
     */
    public static class LikeBean {
        int isLike = 1;

        public LikeBean(int isLove) {
            this.isLike = isLove;
        }
    }

    /**
     * Request body of the like methods. Gson writes isLike, pageDetailType and sessionId under
     * these field names, so renaming a field changes the JSON keys sent.
     */
    class Like {
        /**
         * The default true is always overwritten by the constructor.
         */
        boolean isLike = true;


        private String pageDetailType;


        public Like(boolean isLove) {
            this.isLike = isLove;
        }

        public void setPageDetailType(String pageDetailType) {
            this.pageDetailType = pageDetailType;
        }


        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        private String sessionId;
    }

    /**
     * Request body for user and studio follows. Field names become the JSON keys, and String
     * fields left unset are dropped from Gson's output.
     */
    class Foucs {
        /**
         * Holds the user id for userFoucs and the studio id for userFoucsStudio.
         */
        int targetUserId;

        private String pageType;
        private String pageDetailType;

        private String fromPageType;
        private String fromPageDetailType;
        private String fromPageLocation;

        public Foucs(int targetUserId) {

            this.targetUserId = targetUserId;
        }

        public String getFromPageType() {
            return fromPageType;
        }

        public void setFromPageType(String fromPageType) {
            this.fromPageType = fromPageType;
        }

        public String getFromPageDetailType() {
            return fromPageDetailType;
        }

        public void setFromPageDetailType(String fromPageDetailType) {
            this.fromPageDetailType = fromPageDetailType;
        }

        public String getFromPageLocation() {
            return fromPageLocation;
        }

        public void setFromPageLocation(String fromPageLocation) {
            this.fromPageLocation = fromPageLocation;
        }

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public String getPageDetailType() {
            return pageDetailType;
        }

        public void setPageDetailType(String pageDetailType) {
            this.pageDetailType = pageDetailType;
        }
    }
}
