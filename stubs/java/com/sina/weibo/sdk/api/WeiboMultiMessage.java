// Stand-in for the Weibo 4.x SDK (com.sina.weibo.sdk), which no registry here serves: only the members this app calls.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public BaseMediaObject mediaObject;
}
