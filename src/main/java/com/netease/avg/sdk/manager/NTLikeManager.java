/*
 * Sends a like or unlike request for a topic or a game. If PreferencesStore reports no login,
 * userLike only opens the login prompt, tagged "collect". Otherwise it picks the endpoint from
 * resourceType, posts a Gson-built JSON body and reports the server's answer to the listener.
 */
package com.netease.avg.sdk.manager;

import android.app.Activity;

import com.google.gson.Gson;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.sdk.util.PermissionUtils;
import com.netease.avg.sdk.util.PreferencesStore;

public class NTLikeManager {

    /**
     * Values for resourceType; any value other than TYPE_TOPIC goes to the game endpoint.
     */
    public static final int TYPE_GAME = 2;
    public static final int TYPE_TOPIC = 1;

    /**
     * Serialized by Gson as the request body. Only isLike is set before sending, and Gson drops
     * null fields by default, so the body holds just isLike.
     */
    class Like{
        boolean isLike;
        private String pageDetailType;
        private String sessionId;

        public Like(boolean isLike){
            this.isLike = isLike;
        }

        public void setPageDetailType(String pageDetailType) {
            this.pageDetailType = pageDetailType;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    private NTLikeManager() {
    }

    public static final NTLikeManager getInstance() {
        return NTLikeManager.LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final NTLikeManager INSTANCE = new NTLikeManager();
    }

    public void userLike(String pageDetailTypr, final Activity activity, int resourceType, boolean isLike, int id, final UserLikeManagerListener listener) {
        if (!PreferencesStore.isLoggedIn()) {
            AvgSdkUtils.showLogin("collect");
        } else {
            String url = "";
            if (resourceType == TYPE_TOPIC) {
                url = "http://portal.example/avg-portal-api/topic/" + id + "/like";
            } else {
                url = "http://portal.example/avg-portal-api/game/" + id + "/like";
            }
            url = PermissionUtils.buildUrl(url);
            Like data = new Like(isLike);
            Gson gson = new Gson();
            String dataStr = gson.toJson(data);
            HttpClient.getInstance().postJson(url, dataStr, new HttpCallback<BaseBean>() {

                @Override
                public void onFailure(String str) {
                    if (listener != null) {
                        listener.fail(str);
                    }
                }

                @Override
                public void onResponse(BaseBean dat) {
                    // Success needs state code 200000, with the server's message passed to
                    // success. Other codes pass their message to fail. A null body or null state
                    // calls neither callback.
                    if (dat != null && dat.getState() != null && dat.getState().getCode() == 200000) {
                        if (listener != null) {
                            listener.success(dat.getState().getMessage());
                        }
                    } else {
                        if (listener != null && dat != null && dat.getState() != null) {
                            listener.fail(dat.getState().getMessage());
                        }
                    }
                }
            });
        }
    }

    public interface UserLikeManagerListener {
        void success(String text);

        void fail(String errorMsg);
    }

}
