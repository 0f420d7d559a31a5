// Stand-in for the maker's framework class com.adventnet.mfw.ConsoleOut (not served anywhere):
// messages for the person at the console.
package com.adventnet.mfw;

public class ConsoleOut {

    public static void println(String message) {
        System.out.println(message);
    }
}
