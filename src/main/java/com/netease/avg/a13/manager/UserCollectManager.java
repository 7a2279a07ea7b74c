/*
 * Sends a favorite or unfavorite request for a topic or a game as a JSON PUT, and reports the
 * server's answer through UserFavoriteListener. Game changes are also announced on EventBus so
 * other screens can refresh.
 */
package com.netease.avg.a13.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.event.FavoriteChangedEvent;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

public class UserCollectManager {

    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_GAME = 2;

    private UserCollectManager(){}

    private static class LazyHolder {
        private static final UserCollectManager INSTANCE = new UserCollectManager();
    }

    public static final UserCollectManager getInstance() {
        return UserCollectManager.LazyHolder.INSTANCE;
    }

    // 收藏状态变更
    public void userCollect(final String pageDetailType, final Activity owner, final int type, boolean isCollect,
                            final int id ,final UserFavoriteListener listener) {
        // A logged-out user is sent to login instead. The listener is not called in that case.
        if(!CommonUtil.checkLogon()) {
            LoginManager.getInstance().loginIn(owner);
            return;
        }
        String api ;
        // Any type other than TYPE_TOPIC is treated as a game.
        if(type == TYPE_TOPIC) {  // 话题收藏
            api = "http://api.example/avg-portal-api/topic/" + id + "/favorite";
        } else { // 游戏收藏
            api = "http://api.example/avg-portal-api/game/" + id + "/favorite";
        }

        String url = CommonUtil.checkUrl(api);
        // The body is the Favorite object serialized by Gson, which leaves out null fields by
        // default. pageDetailType is therefore sent only when it is given, and the session id only
        // alongside it when A13LogManager holds one.
        Favorite favorite = new Favorite(isCollect);
        if(!TextUtils.isEmpty(pageDetailType)) {
            favorite.setPageDetailType(pageDetailType);
            if(!TextUtils.isEmpty(A13LogManager.TOPIC_SESSION_ID)) {
                favorite.setSessionId(A13LogManager.TOPIC_SESSION_ID);
            }
        }
        Gson gson = new Gson();
        String gsonString = gson.toJson(favorite);
        HttpClient.getInstance().putJson(url, gsonString, new HttpCallback<BaseBean>() {
            @Override
            public void onFailure(String error) {
                if(null != listener) {
                    listener.fail(error);
                }
            }

            @Override
            public void onResponse(BaseBean baseBean) {
                // Only state code 200000 counts as success. Topic changes post no event. On
                // failure the listener gets the server message, or null if the response or its
                // state is missing.
                if(null != baseBean && null != baseBean.getState() && baseBean.getState().getCode() == 200000) {
                    if(type != TYPE_TOPIC ){
                        EventBus.getDefault().post(new FavoriteChangedEvent());
                    }

                    if(null != listener) {
                        listener.success(baseBean.getState().getMessage());
                    }
                } else {
                    if(null != listener) {
                        listener.fail(null != baseBean && null != baseBean.getState()
                                ? baseBean.getState().getMessage() : null);
                    }
                }
            }

        });
    }


    public interface UserFavoriteListener{
        void success(String message);
        void fail(String message);
    }

    /**
     * Gson uses the field names as JSON keys: isFavorite, pageDetailType and sessionId.
     */
    class Favorite{
        boolean isFavorite;
        private String pageDetailType;
        private String sessionId;

        public Favorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public void setFavorite(boolean favorite) {
            isFavorite = favorite;
        }

        public void setPageDetailType(String pageDetailType) {
            this.pageDetailType = pageDetailType;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

}
