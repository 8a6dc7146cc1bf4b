/*
 * Holds a file's timestamp, path, name, update instruction and its number within a batch as public
 * fields of a Serializable object, copied from the constructor arguments without touching the file
 * system.
 */
package Update;

import java.io.Serializable;

public class UpdateVerificationFile implements Serializable{
    public long last_modified;
    public String path;
    public String name_with_extension;
    public String UPDATE_INSTRUCTION;
    
    public int file_nr;
    public int total_nr_files;
    
    public UpdateVerificationFile(long last_modified, String path, String name_with_extension,
    String instruction, int file_nr, int total_nr_files){
        this.last_modified=last_modified;
        this.path=path;
        this.name_with_extension=name_with_extension;
        this.UPDATE_INSTRUCTION=instruction;
        
        this.file_nr=file_nr;
        this.total_nr_files=total_nr_files;
    }
}
