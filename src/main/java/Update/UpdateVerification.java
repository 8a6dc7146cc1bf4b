/*
 * Records a file's metadata, without its bytes, together with the update instruction and the
 * file's number and batch total, in a Serializable object whose public fields are read directly.
 */
package Update;

import java.io.File;
import java.io.Serializable;

public class UpdateVerification implements Serializable{
    public String update_instruction;
    
    public int file_nr;
    public int total_nr_files;
    
    public boolean isDir;
    public String path;
    public String fileName;
    public String parentDir;
    public long last_modified;
    
    
    public UpdateVerification(File file, String update_instruction, int file_nr, int total_nr_files){
        this.file_nr=file_nr;
        this.total_nr_files=total_nr_files;
        
        this.update_instruction=update_instruction;
        this.isDir=file.isDirectory();
        this.path=file.getPath();
        this.fileName=file.getName();
        // getParent returns null for a bare name with no folder part, and lastModified gives 0 for
        // a file that does not exist.
        this.parentDir=file.getParent();
        this.last_modified=file.lastModified();
    }
}
