// Stand-in for the Fast Android Networking library (not served by any registry): entry point for GET requests.
package com.androidnetworking;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
