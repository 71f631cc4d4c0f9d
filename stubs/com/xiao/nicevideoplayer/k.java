// Stand-in for the outside player library: only the listener type that the trim screen implements.
package com.xiao.nicevideoplayer;

public class k {
    public interface a_2 {
        void o();

        void q();
    }
}
