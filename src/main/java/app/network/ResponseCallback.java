/*
 * Network callback that receives a typed response on success, or a string response with its
 * throwable on failure.
 */
package app.network;

import com.greedygame.core.network.model.responses.Response;

public interface ResponseCallback<R> {
    void onResponse(Response<R> response);

    void onFailure(Response<String> response, Throwable throwable);
}
