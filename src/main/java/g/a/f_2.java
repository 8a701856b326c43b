package g.a;

import java.io.IOException;

/** A server call, sent when executed. */
public interface f_2<T> {
    T execute() throws IOException;
}
