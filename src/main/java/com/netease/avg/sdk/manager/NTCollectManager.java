/*
 * Sends a favorite or unfavorite request for a topic or a game. If NTAvg reports no login,
 * userCollect only opens the login prompt. Otherwise it picks the endpoint from resourceType,
 * posts a Gson-built JSON body and reports the server's answer to the listener.
 */
package com.netease.avg.sdk.manager;

import android.app.Activity;

import com.google.gson.Gson;
import com.netease.avg.sdk.AvgSdkUtils;
import com.netease.avg.sdk.NTAvg;
import com.netease.avg.a13.bean.BaseBean;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.sdk.util.PermissionUtils;

public class NTCollectManager {

    /**
     * Values for resourceType; any value other than TYPE_TOPIC goes to the game endpoint.
     */
    public static final int TYPE_GAME = 2;
    public static final int TYPE_TOPIC = 1;

    /**
     * Serialized by Gson as the request body. Only isFavorite is set before sending, and Gson
     * drops null fields by default, so the body holds just isFavorite.
     */
    class Favorite {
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

    private NTCollectManager() {
    }

    public static final NTCollectManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final NTCollectManager INSTANCE = new NTCollectManager();
    }

    public void userCollect(String pageDetailTypr, final Activity activity, int resourceType, boolean isCollect, int id, final UserFavoriteListener listener) {
        if (!NTAvg.getLoginStatus()) {
            AvgSdkUtils.showLogin("collect");
        } else {
            String url = "";
            if (resourceType == TYPE_TOPIC) {
                url = "http://portal.example/avg-portal-api/topic/" + id + "/favorite";
            } else {
                url = "http://portal.example/avg-portal-api/game/" + id + "/favorite";
            }
            url = PermissionUtils.buildUrl(url);
            Favorite data = new Favorite(isCollect);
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
                public void onResponse(BaseBean data) {
                    // Success needs state code 200000, and the server's message goes to success.
                    // Any other code passes its message to fail. A null body or null state calls
                    // neither callback.
                    if (data != null && data.getState() != null && data.getState().getCode() == 200000) {
                        if (listener != null) {
                            listener.success(data.getState().getMessage());
                        }
                    } else {
                        if (listener != null) {
                            if (data != null && data.getState() != null) {
                                listener.fail(data.getState().getMessage());
                            }
                        }
                    }
                }
            });
        }
    }

    public interface UserFavoriteListener {
        void success(String str);

        void fail(String str);
    }

}
