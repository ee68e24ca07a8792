// Stand-in for a Facebook access token (facebook-core; Facebook cannot be reached here).
package com.facebook;

public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
