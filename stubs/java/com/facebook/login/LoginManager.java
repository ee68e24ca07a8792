// Stand-in for Facebook Login's manager (facebook-login; Facebook cannot be reached here). The
// stand-in keeps no session of its own: the app's token is all there is, so logging out is done.
package com.facebook.login;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
