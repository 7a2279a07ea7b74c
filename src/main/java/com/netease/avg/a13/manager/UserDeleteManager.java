/*
 * Sends deletion-style requests to the portal API for topics, comments, a topic's eviction from a
 * theme, and play history. Each public method opens the login flow instead of sending when the
 * user is not logged in. Otherwise it builds a URL and a JSON body (via Gson, an empty string, or
 * a fixed `{}`) and sends it with the shared `HttpClient`. Every callback treats state code 200000
 * as success and passes the server message to `UserDeleteListener`; a null response or null state
 * calls neither method.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

public class UserDeleteManager {

    /**
     * `delete` branches only on TYPE_TOPIC, TYPE_TOPIC_COMMENT and TYPE_GAME_COMMENT; the
     * remaining constants have no branch there.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_TOPIC_COMMENT = 2;
    public static final int TYPE_GAME_COMMENT = 3;
    public static final int TYPE_TOPIC_COMMENT_REPLY = 4;
    public static final int TYPE_GAME_COMMENT_REPLY = 5;
    public static final int TYPE_SCAN_HISTORY = 6;

    private UserDeleteManager() {

    }

    public static final UserDeleteManager getInstance() {
        return UserDeleteManager.LazyHolder.INSTANCE;
    }

    /**
     * Holder class whose static initializer creates the singleton lazily, on the first
     * `getInstance` call.
     */
    private static class LazyHolder {
        private static final UserDeleteManager INSTANCE = new UserDeleteManager();
    }

    /**
     * Deletes a topic or a comment, sending a `DeleteParam` JSON body with the DELETE request.
     */
    public void delete(Activity activity, int type, int topicId, int commentId, final UserDeleteListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
        } else {
            String url = "";
            // The body id is `topicId` for every type, including comment deletions, where
            // `commentId` appears only in the URL.
            DeleteParam param = new DeleteParam(topicId);
            // A type matching none of these branches leaves `url` as an empty string before
            // `checkUrl`.
            if (type == UserDeleteManager.TYPE_TOPIC) {
                url = "http://portal.example/avg-portal-api/topic/" + topicId;
                param.setFromPageDetailType("topic_detail");
            } else if (type == UserDeleteManager.TYPE_TOPIC_COMMENT) {
                url = "http://portal.example/avg-portal-api/topic/" + topicId + "/comment/" + commentId;
                param.setFromPageDetailType("topic_detail");
            } else if (type == UserDeleteManager.TYPE_GAME_COMMENT) {
                url = "http://portal.example/avg-portal-api/game/" + topicId + "/comment/" + commentId;
            }
            url = CommonUtil.checkUrl(url);
            // Source fields are filled only when a detail type was set, which happens only for the
            // two topic types. For example, deleting a topic comment with no topic session id
            // sends `fromPageType` "WEBSITE"; with a session id it sends "COMMUNITY" plus that id.
            // Game-comment deletes send just the id.
            if (!TextUtils.isEmpty(param.getFromPageDetailType())) {
                if (TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                    param.setFromPageType("WEBSITE");
                } else {
                    param.setFromPageType("COMMUNITY");
                    param.setSessionId(A13LogManager.TOPIC_SESSION_ID);
                }
            }

            Gson gson = new Gson();
            String json = gson.toJson(param);
            HttpClient.getInstance().delete(url, json, new HttpCallback<BaseBean>() {
                @Override
                public void onFailure(String str) {
                    if (listener != null) {
                        listener.fail(str);
                    }
                }

                @Override
                public void onResponse(BaseBean baseBean) {
                    if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                        if (listener != null) {
                            listener.success(baseBean.getState().getMessage());
                        }
                    } else {
                        if (listener != null && baseBean != null && baseBean.getState() != null) {
                            listener.fail(baseBean.getState().getMessage());
                        }
                    }
                }
            });

        }
    }

    /**
     * Gson body for `delete`; string fields left unset are omitted under Gson defaults, so the
     * JSON holds only what `delete` assigned.
     */
    class DeleteParam {
        private String fromPageType;
        private String fromPageDetailType;
        private String sessionId;
        private int id;

        public String getFromPageType() {
            return fromPageType;
        }

        public String getFromPageDetailType() {
            return fromPageDetailType;
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getId() {
            return id;
        }

        public void setFromPageType(String fromPageType) {
            this.fromPageType = fromPageType;
        }

        public void setFromPageDetailType(String fromPageDetailType) {
            this.fromPageDetailType = fromPageDetailType;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public DeleteParam(int id) {
            this.id = id;
        }
    }

    /**
     * Sends a PUT with an empty body to the eviction endpoint: `topicId` fills the theme segment
     * and `type` fills the topic segment. Unlike the other methods, this URL does not pass through
     * `CommonUtil.checkUrl`.
     */
    public void remove(Activity activity, int type, int topicId, final UserDeleteListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
        } else {
            HttpClient.getInstance().put("http://portal.example/avg-portal-api/topic/theme/" + topicId
                    + "/topic/" + type + "/eviction",
                    "", new HttpCallback<BaseBean>() {
                        @Override
                        public void onFailure(String str) {
                            if (listener != null) {
                                listener.fail(str);
                            }
                        }

                        @Override
                        public void onResponse(BaseBean baseBean) {
                            if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                                if (listener != null) {
                                    listener.success(baseBean.getState().getMessage());
                                }
                            } else {
                                if (listener != null && baseBean != null && baseBean.getState() != null) {
                                    listener.fail(baseBean.getState().getMessage());
                                }
                            }
                        }
                    });

        }
    }

    /**
     * Deletes play history for the games in `gameIds`; `gameIds` must be non-null because `equals`
     * is called on it.
     */
    public void deleteHistory(Activity activity, String gameIds, final UserDeleteListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
        } else {
            String url = CommonUtil.checkUrl("http://portal.example/avg-portal-api/game/play");
            GameIds gameIdsModel = new GameIds(gameIds);
            Gson gson = new Gson();
            String param = gson.toJson(gameIdsModel);
            // The value "-1" replaces the serialized body with an empty JSON object, so no
            // `gameIds` key is sent; the Gson result is discarded in that case.
            if (gameIds.equals("-1")) {
                param = "{}";
            }
            HttpClient.getInstance().delete(url, param, new HttpCallback<BaseBean>() {
                @Override
                public void onFailure(String str) {
                    if (listener != null) {
                        listener.fail(str);
                    }
                }

                @Override
                public void onResponse(BaseBean baseBean) {
                    if (baseBean != null && baseBean.getState() != null && baseBean.getState().getCode() == 200000) {
                        if (listener != null) {
                            listener.success(baseBean.getState().getMessage());
                        }
                    } else {
                        if (listener != null && baseBean != null && baseBean.getState() != null) {
                            listener.fail(baseBean.getState().getMessage());
                        }
                    }
                }
            });

        }
    }

    /**
     * Serializes as a single `gameIds` key holding the caller's string exactly as given.
     */
    class GameIds {
        private String gameIds;

        public GameIds(String gameIds) {
            this.gameIds = gameIds;
        }
    }

    /**
     * `success` receives only the server's message; no id is passed back, unlike
     * `UserCommentListener`.
     */
    public interface UserDeleteListener {
        void success(String msg);

        void fail(String msg);
    }

}
