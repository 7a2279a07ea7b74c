/*
 * Carries a private login flag, and isLogin and isLoggedIn both return that same flag.
 */
package com.netease.avg.a13.event;

public class LoginStateEvent {
    private boolean login;

    public LoginStateEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }

    public boolean isLoggedIn() {
        return login;
    }
}
