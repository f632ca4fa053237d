/*
 * Sink for log output; LogManager calls print with priority, tag, message and throwable.
 */
package app.log;

public interface Printer {
        public void print(int priority, String tag, String msg, Throwable tr);
}
