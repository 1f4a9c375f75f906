/*
 * Callbacks fired by the POST client: start, cumulative byte progress, failure, and success body.
 */
package app.sdk.http;

public interface HttpListener {

    void onStart();

    void onProgress(long total);

    void onError(Exception e);

    void onSuccess(String msg);
}
