/*
 * Stand-in for WeiboMultiMessage (Sina Weibo SDK): a message of text and pictures.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public MultiImageObject multiImageObject;
}
