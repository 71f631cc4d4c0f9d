// Stand-in for the outside video player library: the callback that BetterVideoPlayer tells of its events.
package com.halilibo.bettervideoplayer;

public interface a_2 {
    void a(BetterVideoPlayer player);

    void b(BetterVideoPlayer player);

    void c(BetterVideoPlayer player);

    void d(BetterVideoPlayer player);

    void e(BetterVideoPlayer player);

    void a(int percent);

    void a(BetterVideoPlayer player, Exception e);

    void f(BetterVideoPlayer player);

    void a(int position, BetterVideoPlayer player);

    void a(BetterVideoPlayer player, boolean controlsShown);
}
