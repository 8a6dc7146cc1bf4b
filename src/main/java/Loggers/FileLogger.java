package Loggers;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Base of the classes that keep a log of their own: every line is appended, with the date, to
 * the file "name.log" in the working folder. Several instances may share one name (one
 * ClientConnection per client); SimpleLoggerLight writes one line at a time.
 */
public class FileLogger {

    private final String log_file;

    public FileLogger(String name) {
        this.log_file = name + ".log";
    }

    public void loggClients(String a, String b, String text) {
        SimpleLoggerLight.logg(log_file, a + b + text);
    }

    public void loggEventUserMessage(String where, String user, String msg) {
        SimpleLoggerLight.logg(log_file, where + " " + user + " " + msg);
    }

    public void loggException(Exception ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        SimpleLoggerLight.logg(log_file, sw.toString());
    }
}
