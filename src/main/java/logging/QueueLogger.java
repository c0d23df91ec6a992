/*
 * A Logger that does no formatting or output of its own. Each level method wraps its message,
 * arguments and throwable into a new LogEvent and adds it to the queue given at construction.
 * Every overload shown funnels through log and then addRecord.
 */
package logging;

import logsupport.LoggerInfo;
import logapi.Logger;
import logapi.Marker;

import java.util.Queue;

public class QueueLogger implements Logger {
    public LoggerInfo loggerInfo;
    public String name;
    public Queue<LogEvent> eventQueue;


    public QueueLogger(LoggerInfo loggerInfo, Queue<LogEvent> eventQueue) {
        this.loggerInfo = loggerInfo;
        // loggerInfo must be non-null, and its name is read only once here, so a later change to
        // that name does not reach events.
        this.name = loggerInfo.getName();
        this.eventQueue = eventQueue;
    }

    @Override
    public void error(String msg, Throwable t) {
        log(LogLevel.ERROR, msg, null, t );

    }

    @Override
    public void trace(String msg) {
        log(LogLevel.TRACE, msg, null, null );

    }

    @Override
    public void error(String msg) {
        log(LogLevel.ERROR, msg, null, null );

    }

    @Override
    public void warn(String msg, Object arg) {
        log(LogLevel.WARN, msg, new Object[] { arg }, null );

    }

    @Override
    public void info(String msg) {
        log(LogLevel.INFO, msg, null, null );

    }

    @Override
    public void warn(String msg, Object arg1, Object arg2) {
        log(LogLevel.WARN, msg, new Object[] { arg1, arg2 }, null );

    }

    @Override
    public void warn(String msg) {
        log(LogLevel.WARN, msg, null, null );
    }

    public final void log(LogLevel level, String msg, Object[] args, Throwable throwable) {
        addRecord(level, null, msg, args, throwable);

    }

    /**
     * The marker is not stored and is always null when called from log. The timestamp and thread
     * name are taken on the calling thread at call time, before the event is queued. Queue.add may
     * throw if a bounded queue is full.
     */
    public final void addRecord(LogLevel level, Marker marker, String msg, Object[] args, Throwable throwable) {
        LogEvent logEntry = new LogEvent();
        logEntry.setTimestamp( System.currentTimeMillis());
        logEntry.setLevel(level);
        logEntry.setLogger(loggerInfo);
        logEntry.setName(name);
        logEntry.setMessage(msg);
        logEntry.setArguments(args);
        logEntry.setThrowable(throwable);
        logEntry.setThreadName(Thread.currentThread().getName());

        // Push to the queue
        eventQueue.add(logEntry);
    }
}
