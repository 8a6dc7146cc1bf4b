package FILESender;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.HelpM;

/*
 * A file sent to the server: its bytes, its name and the path on the server to place it under.
 */
public class FileSenderFile implements Serializable{
    private byte[] file_byte_arr;
    private String file_name_with_extension;
    private String path_on_server_to_send_to;
    
    public FileSenderFile(File file, String path_on_server_to_send_to) throws IOException{
        this.file_name_with_extension = file.getName();
        this.path_on_server_to_send_to = path_on_server_to_send_to;
        this.file_byte_arr = Files.readAllBytes(file.toPath());
    }
    
    /**
     * Writes the file under the path on server, creating the folder if missing.
     */
    public void createFileOnLocalMachine(){
        try {
            File dir = new File(path_on_server_to_send_to).getCanonicalFile();
            File target = new File(dir, file_name_with_extension).getCanonicalFile();
            if (!target.toPath().startsWith(dir.toPath()))
                throw new IOException("Path is outside of " + dir + ": " + file_name_with_extension);
            HelpM.create_dir_if_missing(path_on_server_to_send_to);
            Files.write(target.toPath(), file_byte_arr);
        } catch (IOException ex) {
            Logger.getLogger(FileSenderFile.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
