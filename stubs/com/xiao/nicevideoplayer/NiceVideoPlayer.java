// Stand-in for the outside player library: only the listener type that the trim screen implements.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayer {
    public interface a_2 {
        void k();

        void n();
    }
}
