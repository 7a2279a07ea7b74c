/*
 * Stand-in for AVGHelper (org.cocos2dx.lib), the bridge into the native game engine. There is no
 * engine here: it keeps the last answer that the app sent for each command, as the engine would
 * receive it.
 */
package org.cocos2dx.lib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AVGHelper {

    private static final Map<String, String> sAnswers = new ConcurrentHashMap<>();

    public static void SDK2CppCommendApi(String cmd, String requestId, String response) {
        sAnswers.put(cmd, response);
    }

    /** The last answer that the app sent for cmd, or null. */
    public static String lastAnswer(String cmd) {
        return sAnswers.get(cmd);
    }
}
