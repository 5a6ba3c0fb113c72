/*
 * Collects string parameters in a LinkedHashMap and turns them into one url-encoded string. The
 * same string serves as a query or, wrapped by createEntity, as a form body.
 */
package com.mobvista.msdk.base.common.net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * Request parameters in insertion order, sent as a url-encoded query or form body.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private String charset = "UTF-8";

    public void put(String key, String value) {
        // A null key or value is dropped silently instead of being sent as text.
        if (key != null && value != null) {
            // A repeated key replaces the value but keeps the key's first position, because
            // LinkedHashMap order is unaffected by reinsertion.
            params.put(key, value);
        }
    }

    public String getCharset() {
        return charset;
    }

    /**
     * "k1=v1&k2=v2", each key and value url-encoded in the charset.
     */
    public String getParamString() {
        // Example: put("q", "a b") then put("n", "1") gives "q=a+b&n=1", since URLEncoder writes a
        // space as '+'.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first; no parameters gives an empty
                // string.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), charset));
            }
        } catch (UnsupportedEncodingException e) {
            // charset is never reassigned from UTF-8, which every Java platform supports.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * The parameters as an application/x-www-form-urlencoded body.
     */
    public HttpEntity createEntity(BaseResponseHandler<?> handler) throws IOException {
        return new StringEntity(getParamString(),
                ContentType.create("application/x-www-form-urlencoded", charset));
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
