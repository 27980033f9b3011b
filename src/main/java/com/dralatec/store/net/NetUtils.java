package com.dralatec.store.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import java.io.IOException;

public class NetUtils {

    /**
     * POSTs the JSON as the request body; throws when the server can't be reached.
     */
    public static HttpResponse post(JSONObject jsonObject, String url) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
        httpPost.setHeader("Content-Type", "application/json");
        return new DefaultHttpClient().execute(httpPost);
    }
}
