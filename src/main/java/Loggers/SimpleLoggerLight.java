package Loggers;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends one dated line to a file in the working folder. The write is done before the call
 * returns, as some callers exit right after.
 */
public class SimpleLoggerLight {

    public static synchronized void logg(String fileName, String message) {
        try (PrintWriter pw = new PrintWriter(new FileWriter(fileName, true))) {
            pw.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + message);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
