package com.baijiayun.logger.log;

/**
 * Where Logger sends its lines.
 */
public interface ILogger {
    void log(int priority, String tag, String message, Throwable t);
}
