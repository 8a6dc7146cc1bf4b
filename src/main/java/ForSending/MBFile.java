package ForSending;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * A file sent to the mills browser (today's records, gzipped). The bytes are read at once, as the
 * server deletes the file right after.
 */
public class MBFile implements Serializable{
    private byte[] file_byte_arr;
    private String file_name_with_extension;
    
    public MBFile(File file){
        this.file_name_with_extension = file.getName();
        try {
            file_byte_arr = Files.readAllBytes(file.toPath());
        } catch (IOException ex) {
            Logger.getLogger(MBFile.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public String getFileNameWithExt(){
        return file_name_with_extension;
    }
    
    public byte[] getFileByteArr(){
        return file_byte_arr;
    }
}
