// Stand-in for the outside ffmpeg library: the handler that f tells, on the main thread, of a command's run.
package com.github.hiteshsondhi88.libffmpeg;

public interface e {
    void a_();

    void c(String line);

    void b(String output);

    void a(String output);

    void b();
}
