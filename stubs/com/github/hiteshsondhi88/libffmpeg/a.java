// Stand-in for the outside ffmpeg library: its "command already running" exception, under the name the app calls.
package com.github.hiteshsondhi88.libffmpeg;

public class a {
    public static class a_2 extends Exception {
        public a_2(String message) {
            super(message);
        }
    }
}
