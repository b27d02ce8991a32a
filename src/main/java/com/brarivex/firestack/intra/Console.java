/*
 * Logging surface: log takes a level and a message, while logFD and logMemFD take an fd.
 */
package com.brarivex.firestack.intra;

import com.brarivex.firestack.backend.LogConsumer;

public interface Console {
    public void log(int level, String msg);
    public boolean logFD(long fd);
    public LogConsumer logMemFD(long fd, long count, long interval, long kb);
}
