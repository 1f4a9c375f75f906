/*
 * Collects request headers fluently. Each acceptJson call appends another Accept entry, so two
 * calls give duplicates, and getHeaders returns the live list itself.
 */
package app.sdk.http;

import java.util.ArrayList;
import java.util.List;

import app.sdk.NameValue;

public class RequestBuilder {

    public static class Builder {
        public List<NameValue> headers = new ArrayList<>();

        public Builder acceptJson() {
            headers.add(new NameValue("Accept", "application/json"));
            return this;
        }

        public List<NameValue> getHeaders() {
            return headers;
        }
    }
}
