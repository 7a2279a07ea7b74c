/*
 * Sends the signed-in user's replies, and deletions of comments or replies, to the server, and
 * reports the result through a listener. userReply picks an endpoint by target type (topic or
 * game) and a request body class by reply type (to a comment or to a person). It fills that body
 * with the content, ids, a watchman token and the validate string, turns it into JSON with Gson
 * and posts it. deleteCommentReply builds a delete URL and sends an empty body. When the user is
 * not signed in, both methods start login and return without touching the listener.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.avg.a13.AppConfig;
import com.netease.avg.a13.bean.AddTopicCommentBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.mobsecurity.rjsb.watchman;

import java.util.ArrayList;
import java.util.List;

public class UserReplyManager {
    /**
     * Private, so the only instance is the one LazyHolder creates.
     */
    private UserReplyManager() {
    }

    /**
     * Any type other than TYPE_TOPIC takes the game path, and any replyType other than
     * REPLY_COMMENT builds a reply to a person. Which ids go into the body depends on that pair. A
     * topic comment reply sends replyId as parentId. A topic person reply sends replyId and
     * commentReplyId. A game comment reply sends neither. A game person reply sends commentReplyId
     * under the name replyId. atUserNames is read only for topic comment replies.
     */
    public void userReply(final String captchaValidate, Activity activity, final int type, final int replyType, final String content, final int targetId, final int commentId, final int replyId, final int commentReplyId, final UserReplyManagerListener listener, List<String> atUserNames) {
        if (!CommonUtil.checkLogon()) {
            //检测登录状态
            LoginManager.getInstance().loginIn(activity);
            // Returns before any request, so the listener is never called in this case.
            return;
        }
        String url;
        // Topic replies are keyed by targetId alone, and game replies by targetId and commentId,
        // so commentId only matters for games.
        if (type == TYPE_TOPIC) {
            url = "http://api.example/avg-portal-api/topic/" + targetId + "/comment";
        } else {
            url = "http://api.example/avg-portal-api/game/" + targetId + "/comment/" + commentId + "/reply";
        }
        url = CommonUtil.checkUrl(url);

        // The validate field is never null; it is an empty string when captchaValidate is null or empty.
        String validate = captchaValidate;
        if (TextUtils.isEmpty(captchaValidate)) {
            validate = "";
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = "";

        if (replyType == REPLY_COMMENT) {
            if (type == TYPE_TOPIC) {
                // replyId is widened to long as parentId, and a fresh watchman token is fetched
                // for each request.
                ReplyComment replyComment = new ReplyComment(content, replyId, watchman.getToken(AppConfig.DUN_BUSINESS_ID), validate);
                //动态链接提交数据打点
                replyComment.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                replyComment.setFromPageType("COMMUNITY");
                replyComment.setFromPageDetailType("topic_detail");

                // Blank names are skipped. With ["a", "", "b"] the body gets two entries. For a
                // null or empty list atUsers stays null, and Gson by default leaves null fields
                // out of the JSON.
                if (atUserNames != null && atUserNames.size() > 0) {
                    List<AddTopicCommentBean.AtUserBean> atUserBeanList = new ArrayList<>();
                    for (String userName : atUserNames) {
                        if (!TextUtils.isEmpty(userName)){
                            AddTopicCommentBean.AtUserBean atUserBean = new AddTopicCommentBean.AtUserBean();
                            atUserBean.setUserName(userName);
                            atUserBeanList.add(atUserBean);
                        }
                    }
                    replyComment.setAtUsers(atUserBeanList);
                }
                json = gson.toJson(replyComment);
            } else {
                // parentId keeps its default 0 here; the comment being replied to is named only in
                // the URL.
                ReplyGameComment replyGameComment = new ReplyGameComment(content, watchman.getToken(AppConfig.DUN_BUSINESS_ID), validate);
                json = gson.toJson(replyGameComment);
            }
        } else {
            if (type == TYPE_TOPIC) {
                ReplySomeone replySomeone = new ReplySomeone(content, replyId, commentReplyId, watchman.getToken(AppConfig.DUN_BUSINESS_ID), validate);
                //动态链接提交数据打点
                replySomeone.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                replySomeone.setFromPageType("COMMUNITY");
                replySomeone.setFromPageDetailType("topic_detail");
                json = gson.toJson(replySomeone);
            } else {
                // Only commentReplyId is sent for a game, under the JSON key replyId.
                ReplyGameSomeone replyGameSomeone = new ReplyGameSomeone(content, commentReplyId, watchman.getToken(AppConfig.DUN_BUSINESS_ID), validate);
                json = gson.toJson(replyGameSomeone);
            }
        }

        HttpClient.getInstance().post(url, json, new HttpCallback<BaseBean>() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.fail(message);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                // Only code 200000 counts as success and passes the server message to success().
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    if (listener != null) {
                        listener.success(response.getState().getMessage());
                    }
                } else if (response != null && response.getState() != null && (response.getState().getCode() == 522008 || response.getState().getCode() == 522009 || response.getState().getCode() == 533003)) {
                    if (response.getState().getCode() != 533003) {
                        //提示服务端返回的信息
                        ToastUtil.getInstance().toast(response.getState().getMessage());
                    }
                    if (listener != null) {
                        listener.again("");
                    }
                    return;
                } else if (response != null && response.getState() != null) {
                    if (listener != null) {
                        listener.fail(response.getState().getMessage());
                    }
                }
            }
        });
    }


    /**
     * For a topic, the URL is built from targetId and commentId and replyId is not used. For a
     * game, the URL also carries replyId.
     */
    public void deleteCommentReply(Activity activity, final int type, final int targetId, final int commentId, final int replyId, final UserReplyManagerListener listener) {
        if (!CommonUtil.checkLogon()) {
            //检测登录状态
            LoginManager.getInstance().loginIn(activity);
            return;
        }
        String url;
        if (type == TYPE_TOPIC) {
            url = "http://api.example/avg-portal-api/topic/" + targetId + "/comment/" + commentId;
        } else {
            url = "http://api.example/avg-portal-api/game/" + targetId + "/comment/" + commentId + "/reply/" + replyId;
        }
        url = CommonUtil.checkUrl(url);

        String json = "";
        HttpClient.getInstance().delete(url, json, new HttpCallback<BaseBean>() {
            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.fail(message);
                }
            }

            @Override
            public void onResponse(BaseBean response) {
                if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                    if (listener != null) {
                        listener.success(response.getState().getMessage());
                    }
                } else {
                    if (listener != null) {
                        listener.fail(response != null && response.getState() != null ? response.getState().getMessage() : "");
                    }
                }
            }
        });
    }

    /**
     * Gson reads fields directly, so these field names, not the getters, become the JSON keys.
     */
    class ReplyComment {
        String content;
        long parentId;
        private String dunToken;
        private String validate;
        private String sessionId;
        private String fromPageDetailType;
        private String fromPageType;
        private List<AddTopicCommentBean.AtUserBean> atUsers;

        public void setAtUsers(List<AddTopicCommentBean.AtUserBean> atUsers) {
            this.atUsers = atUsers;
        }

        public String getFromPageDetailType() {
            return fromPageDetailType;
        }

        public void setFromPageDetailType(String fromPageDetailType) {
            this.fromPageDetailType = fromPageDetailType;
        }

        public String getFromPageType() {
            return fromPageType;
        }

        public void setFromPageType(String fromPageType) {
            this.fromPageType = fromPageType;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public ReplyComment(String content, long parentId, String dunToken, String validate) {
            this.content = content;
            this.parentId = parentId;
            this.dunToken = dunToken;
            this.validate = validate;
        }
    }

    /**
     * Body for replying to a person in a topic. It has the same tracking fields as ReplyComment
     * but no at-user list.
     */
    class ReplySomeone {
        String content;
        int parentId;
        int replyId;
        private String dunToken;
        private String validate;
        private String sessionId;
        private String fromPageDetailType;
        private String fromPageType;

        public void setFromPageDetailType(String fromPageDetailType) {
            this.fromPageDetailType = fromPageDetailType;
        }

        public void setFromPageType(String fromPageType) {
            this.fromPageType = fromPageType;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public ReplySomeone(String content, int parentId, int replyId, String dunToken, String validate) {
            this.content = content;
            this.parentId = parentId;
            this.replyId = replyId;
            this.dunToken = dunToken;
            this.validate = validate;
        }
    }

    /**
     * The constructor never sets parentId, so it is always sent as 0.
     */
    class ReplyGameComment {
        String content;
        long parentId;
        private String dunToken;
        private String validate;

        public ReplyGameComment(String content, String dunToken, String validate) {
            this.content = content;
            this.dunToken = dunToken;
            this.validate = validate;
        }
    }

    class ReplyGameSomeone {
        String content;
        int replyId;
        private String dunToken;
        private String validate;

        public ReplyGameSomeone(String content, int replyId, String dunToken, String validate) {
            this.content = content;
            this.replyId = replyId;
            this.dunToken = dunToken;
            this.validate = validate;
        }
    }

    public static final UserReplyManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE only when getInstance first touches LazyHolder, and class
     * initialisation runs once, so every caller gets the same object.
     */
    private static class LazyHolder {
        private static final UserReplyManager INSTANCE = new UserReplyManager();
    }

    /**
     * again is called only by userReply, always with "", for its three special response codes.
     */
    public interface UserReplyManagerListener {
        void success(String str);

        void fail(String str);

        void again(String str);
    }

    /**
     * Values for userReply's replyType.
     */
    public static final int REPLY_COMMENT = 1;         // 回复评论
    public static final int REPLY_SOMEONE = 2;         // 回复评论的人

    /**
     * Values for the type argument of both request methods.
     */
    public static final int TYPE_TOPIC = 1;           // 帖子
    public static final int TYPE_GAME = 2;            // 游戏
}
