/*
 * Copies the regular files of a source folder, without descending into subfolders, whose
 * lower-cased names end with one of the given extensions. Files with the same name in the
 * destination folder are overwritten. Afterwards it queues one message to the requesting client
 * connection with a flag that is false if the source is not a folder or any copy failed.
 */
package Server;

import ForSending.CSMessage;

import RallaTo.CRC;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Copies the files of a folder that have the given extensions to another folder and tells the
 * requesting client whether all were copied.
 */
public class MyCopyDir {

    private ClientConnection client_connection;
    private String[] extensions;

    public MyCopyDir(ClientConnection client_connection, String[] extensions) {
        this.client_connection = client_connection;
        this.extensions = extensions;
    }

    public void COPY(File src, File dest) {
        boolean ok = src.isDirectory();
        if (ok) {
            dest.mkdirs();
            for (File file : src.listFiles()) {
                if (file.isFile() && hasExtension(file.getName())) {
                    try {
                        Files.copy(file.toPath(), new File(dest, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException ex) {
                        // A failed file does not stop the loop: the remaining files are still
                        // copied, and only the final flag reports the failure.
                        ok = false;
                        Logger.getLogger(MyCopyDir.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        client_connection.queMessageSend(new CSMessage(CRC.QEW_COMPOUND_COPY_DBF_OK, ok));
    }

    private boolean hasExtension(String name) {
        for (String ext : extensions) {
            // Only the file name is lower-cased, so extensions must be given in lower case: .dbf
            // matches DATA.DBF, but .DBF matches nothing.
            if (name.toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
