/*
 * Sends a logged-in user's topic and game comments to the portal API: adding uses POST, editing
 * uses PUT and deleting uses DELETE. Each public method first checks the login state and opens the
 * login flow instead of sending when no user is logged in. Otherwise it picks a topic or game URL
 * from `type`, serializes one of the inner body classes with Gson, and sends it through the shared
 * `HttpClient`. The response code, read from the response's state, decides whether
 * `UserCommentListener.success` or `fail` is called.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;

import com.google.gson.Gson;
import com.netease.avg.a13.SdkInitState;
import com.netease.avg.a13.bean.AddCommentBean;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.AppTokenUtil;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.ToastUtil;
import com.netease.mobsecurity.rjsb.watchman;

public class UserCommentManager {

    /**
     * Choose the endpoint family; every method here treats any value other than TYPE_TOPIC,
     * including unknown ones, as a game comment.
     */
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_GAME = 2;

    private UserCommentManager() {

    }

    /**
     * Initialization-on-demand holder: the single instance is created when `getInstance` first
     * touches `LazyHolder`, and JVM class initialization makes that creation happen once across
     * threads.
     */
    public static final UserCommentManager getInstance() {
        return UserCommentManager.LazyHolder.INSTANCE;
    }

    /**
     * JSON body for topic comments; Gson writes the field names `content` and `dunToken` as keys,
     * so renaming a field changes the request.
     */
    class AddComment {
        private String content;
        private String dunToken;

        public AddComment(String content, String dunToken) {
            this.content = content;
            this.dunToken = dunToken;
        }
    }

    class ReplyComment {
        private String content;
        private int parentId;

        public ReplyComment(String content, int parentId) {
            this.content = content;
            this.parentId = parentId;
        }
    }

    class ReplyUser {
        private String content;
        private int replyId;

        public ReplyUser(String content, int replyId) {
            this.content = content;
            this.replyId = replyId;
        }
    }

    /**
     * JSON body for game comments; the constructor leaves `dunToken` unset, so callers assign it
     * afterwards, and under Gson defaults a null token is left out of the JSON.
     */
    class GameComment {
        private String content;
        private int score;
        private String dunToken;

        public GameComment(int score, String content) {
            this.content = content;
            this.score = score;
        }
    }

    private static class LazyHolder {
        private static final UserCommentManager INSTANCE = new UserCommentManager();
    }

    /**
     * Posts a new comment. When logged out, no request is made and the listener is never called.
     * On success the listener gets the server message and the new comment's id as `position`.
     */
    public void addComment(Activity activity, int type, int score, String content, int topicId, final UserCommentListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
        } else {
            Object object = null;
            String url = null;
            if (type == TYPE_TOPIC) {
                // The `watchman` token is fetched fresh for every request rather than cached.
                object = new AddComment(content, watchman.getToken(SdkInitState.captchaId));
                url = "http://portal.example/avg-portal-api/topic/" + topicId + "/comment";
            } else {
                url = "http://portal.example/avg-portal-api/game/" + topicId + "/comment";
                GameComment gameComment = new GameComment(score, content);
                // Assigned after construction because the `GameComment` constructor takes no
                // token.
                gameComment.dunToken = watchman.getToken(SdkInitState.captchaId);
                object = gameComment;
            }
            url = CommonUtil.checkUrl(url);
            Gson gson = new Gson();
            String param = gson.toJson(object);
            HttpClient.getInstance().post(url, param, new HttpCallback<AddCommentBean>() {
                @Override
                public void onFailure(String str) {
                    if (listener != null) {
                        listener.fail(str);
                    }
                }

                @Override
                public void onResponse(AddCommentBean response) {
                    // Success needs code 200000 and non-null data, since the new id is read from
                    // data; a 200000 response with null data falls into the failure branch.
                    if (response != null && response.getState() != null && response.getState().getCode() == 200000
                            && response.getData() != null) {
                        if (listener != null) {
                            listener.success(response.getState().getMessage(), response.getData().getId());
                        }
                    } else {
                        // A null response or null state reaches neither callback, so the caller
                        // hears nothing in that case.
                        if (listener != null && response != null && response.getState() != null) {
                            listener.fail((response.getState().getMessage()));
                        }
                    }
                }
            });
        }
    }

    /**
     * Updates an existing comment through PUT, throttled by `AppTokenUtil`. When `canCommit()` is
     * false, nothing is sent and the listener is not called. The commit time is recorded before
     * the request, so a failed edit still counts toward the throttle. Success reports `position`
     * 0.
     */
    public void editComment(Activity activity, int type, int score, String content, int topicId, int commentId, final UserCommentListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
        } else {
            Object object = null;
            if (AppTokenUtil.canCommit()) {
                AppTokenUtil.setLastCommitTime(System.currentTimeMillis());
                String url = null;
                if (type == TYPE_TOPIC) {
                    object = new AddComment(content, watchman.getToken(SdkInitState.captchaId));
                    url = "http://portal.example/avg-portal-api/topic/" + topicId + "/comment/" + commentId;
                } else {
                    url = "http://portal.example/avg-portal-api/game/" + topicId + "/comment/" + commentId;
                    // Game edits send only score and content; `dunToken` stays null here.
                    object = new GameComment(score, content);
                }
                url = CommonUtil.checkUrl(url);
                Gson gson = new Gson();
                String param = gson.toJson(object);
                HttpClient.getInstance().put(url, param, new HttpCallback<AddCommentBean>() {
                    @Override
                    public void onFailure(String str) {
                        if (listener != null) {
                            listener.fail(str);
                        }
                    }

                    @Override
                    public void onResponse(AddCommentBean response) {
                        if (response != null && response.getState() != null && response.getState().getCode() == 200000) {
                            if (listener != null) {
                                listener.success(response.getState().getMessage(), 0);
                            }
                        } else {
                            if (listener != null && response != null && response.getState() != null) {
                                listener.fail((response.getState().getMessage()));
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Deletes a comment with an empty body. On success it also shows the server message as a
     * toast, and it passes the `commentId` argument back as `position` so the caller can find the
     * deleted item.
     */
    public void deleteComment(Activity activity, int type, int topicId, int commentId, final UserCommentListener listener) {
        if (!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(activity);
        } else {
            String url = null;
            if (type == TYPE_TOPIC) {
                url = "http://portal.example/avg-portal-api/topic/" + topicId + "/comment/" + commentId;
            } else {
                url = "http://portal.example/avg-portal-api/game/" + topicId + "/comment/" + commentId;
            }
            url = CommonUtil.checkUrl(url);
            String param = "";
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
                        ToastUtil.getInstance().toast(baseBean.getState().getMessage());
                        if (listener != null) {
                            listener.success(baseBean.getState().getMessage(), commentId);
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
     * The meaning of `position` depends on the call: the new comment id from `addComment`, 0 from
     * `editComment`, or the deleted id from `deleteComment`.
     */
    public interface UserCommentListener {
        void success(String msg, int position);

        void fail(String msg);
    }


}
