/*
 * Stand-in for the Unity engine's UnityPlayer: the game side of the bridge is not here, so each
 * message the app sends to the game is printed and kept, in order, for the console and tests.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    private static final List<String> MESSAGES = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "|" + method + "|" + message;
        synchronized (MESSAGES) {
            MESSAGES.add(line);
        }
        System.out.println("[unity] " + line);
    }

    /* A copy of the messages sent so far, each "object|method|message". */
    public static List<String> messages() {
        synchronized (MESSAGES) {
            return new ArrayList<>(MESSAGES);
        }
    }

    public static void clear() {
        synchronized (MESSAGES) {
            MESSAGES.clear();
        }
    }
}
