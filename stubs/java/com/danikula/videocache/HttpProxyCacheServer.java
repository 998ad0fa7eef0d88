package com.danikula.videocache;

import android.content.Context;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer, written from the app's call
 * (App.getProxy(context).getProxyUrl(url)). The stand-in runs no local caching proxy: the player
 * streams the video directly from its own address.
 */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
