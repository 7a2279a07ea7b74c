/*
 * Stand-in for TextObject (Sina Weibo SDK): the text of a Weibo message.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
