package Loggers;

import java.text.SimpleDateFormat;
import java.util.Date;

import supplementary.HelpM;

/**
 * Appends one dated line to a file in the working folder. The write is done before the call
 * returns, as some callers exit right after.
 */
public class SimpleLoggerLight {

    public static void logg(String fileName, String message) {
        HelpM.writeToFile(fileName, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + message);
    }
}
