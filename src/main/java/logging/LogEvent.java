/*
 * Mutable record of one log call, filled in through its setters by QueueLogger before it is added
 * to the logger's queue.
 */
package logging;

import logsupport.LoggerInfo;

public class LogEvent implements LogEntry {
    /**
     * Wall-clock milliseconds since the epoch, set from System.currentTimeMillis when the event is
     * built.
     */
    public long timestamp;
    public LoggerInfo logger;
    public String name;
    public LogLevel level;

    public String message;
    /**
     * Null when the call passed no arguments; otherwise one or two values from the warn overloads.
     */
    public Object[] arguments;
    public Throwable throwable;
    public String threadName;

    @Override
    public LoggerInfo getLogger() {
        return logger;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void setLogger(LoggerInfo logger) {
        this.logger = logger;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
