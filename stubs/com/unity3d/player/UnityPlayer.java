package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine (not served here): it prints each message sent to the game
 * and keeps them in order, so that tests can read what Unity received.
 */
public class UnityPlayer {
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + " " + method + " " + message;
        System.out.println("UnitySendMessage: " + line);
        messages.add(line);
    }
}
