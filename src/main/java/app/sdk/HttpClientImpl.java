/*
 * Sends a form-encoded POST over HttpURLConnection and returns the response body as a string, or
 * null on any non-200 status or exception. Headers and parameters arrive as ordered name/value
 * lists. The optional listener hears onStart before connecting and onProgress while readStream
 * copies the body, then onSuccess or onError.
 */
package app.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import app.sdk.http.HttpAction;
import app.sdk.http.HttpListener;
import app.speedtest.core.log.Logger;

public class HttpClientImpl implements HttpAction {


    @Override
    public String post(String url, List<NameValue> headerMap, List<NameValue> paramsMap, HttpListener httpListener) {
        try {
            Logger.i("url = [" + url + "], headerMap = [" + headerMap + "], httpListener = [" + httpListener + "]");
            Logger.d("LogUtil-thread-HttpAction-> " + Thread.currentThread());

            StringBuilder params = new StringBuilder();
            for (int i = 0; i < paramsMap.size(); i++) {
                if (i > 0) {
                    params = params.append("&");
                }
                // Pairs are joined by & and only values are URL-encoded as UTF-8, so [q="a b",
                // n="1"] becomes q=a+b&n=1. A null paramsMap throws here and ends in the catch
                // below.
                params.append(String.format("%s=%s", paramsMap.get(i).getName(), URLEncoder.encode(paramsMap.get(i).getValue(), "utf-8")));
            }

            Logger.i("请求url ==> " + url);

            byte[] keyBytes = params.toString().getBytes();

            HttpURLConnection httpURLConnection = null;

            URL httpUrl = new URL(url);
            httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
            // The 5000 ms limits apply separately to opening the connection and to each blocking
            // read.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setInstanceFollowRedirects(true);

            // A null header list is allowed and is skipped.
            if (headerMap != null) {
                for (int i = 0; i < headerMap.size(); i++) {
                    httpURLConnection.setRequestProperty(headerMap.get(i).getName(), headerMap.get(i).getValue());
                }
            }
            if (httpListener != null) {
                httpListener.onStart();
            }

            httpURLConnection.connect();
            //请求开始
            DataOutputStream out = new DataOutputStream(httpURLConnection.getOutputStream());
            out.write(keyBytes);
            out.flush();
            out.close();
            // The request is sent by writing and closing the body before the status is read. A
            // status of 200 is the only one treated as success.
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream stream = httpURLConnection.getInputStream();
                String result = readStream(stream, httpListener);

                if (httpListener != null) {
                    httpListener.onSuccess(result);
                }
                Logger.d("post success, result--->" + result);

                return result;

            } else {
                // A non-200 status is reported as an IllegalStateException that carries the code,
                // and the method then falls through to return null.
                if (httpListener != null) {
                    httpListener.onError(new IllegalStateException("Http resp code is " + responseCode));
                }

                Logger.d("post fail code--->" + responseCode);

                httpURLConnection.disconnect();
            }

        } catch (Exception e) {
            // Bad URLs, timeouts and I/O errors all reach the listener here, and the caller gets
            // null.
            if (httpListener != null) {
                httpListener.onError(e);
            }
            e.printStackTrace();
        }
        return null;
    }


    /**
     * stream to string
     */
    public static String readStream(InputStream inputStream, HttpListener httpListener) {
        // Copies the stream in 1024-byte chunks and reports the running total after each one, so
        // 2500 bytes gives 1024, 2048, 2500. Read errors are logged and return null, and the
        // caller passes that null on as the result.
        try {
            ByteArrayOutputStream bops = new ByteArrayOutputStream();
            int len = 0;
            byte[] data = new byte[1024];
            long total = 0L;

            while ((len = inputStream.read(data)) != -1) {

                bops.write(data, 0, len);
                total += len;

                if (httpListener != null) {
                    httpListener.onProgress(total);
                }
            }
            bops.close();
            inputStream.close();
            byte[] bytes = bops.toByteArray();
            String content = new String(bytes);
            return content;

        } catch (Exception e) {
            Logger.d(e.toString());
        }
        return null;
    }

}
