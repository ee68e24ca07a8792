// Stand-in for a Facebook Graph API response (facebook-core; Facebook cannot be reached here).
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
