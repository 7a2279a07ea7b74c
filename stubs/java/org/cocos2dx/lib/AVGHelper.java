/*
 * Stand-in for AVGHelper (org.cocos2dx.lib), the bridge into the native game engine. There is no
 * engine here, so answers sent to it go nowhere.
 */
package org.cocos2dx.lib;

public class AVGHelper {

    public static void SDK2CppCommendApi(String cmd, String requestId, String response) {
    }
}
