/*
 * Carries one file for the update_client instruction: the sender's constructor reads the file's
 * bytes and metadata, and the receiver's createFileOnLocalMachine writes the bytes either into the
 * working directory, when the name matches the update program, or into UIS.PROGRAM_LIB_PATH. The
 * returned 1 or 2 tells which branch wrote, and 0 covers both no match and every failure.
 */
package Update;

import RallaTo.UIS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpdateFileNPM implements Serializable{
    private byte[] file_byte_arr;
    private String extension;
    private String path;
    private String file_name_with_extension;
    private long last_modified;
    private String UPDATE_INSTRUCTION;
    private int file_nr;
    private int total_nr_files;
    
    public UpdateFileNPM(File file, String instruction, int file_nr, int total_nr_files){
        this.UPDATE_INSTRUCTION=instruction;
        this.file_nr=file_nr;
        this.total_nr_files=total_nr_files;
        // A failed read leaves file_byte_arr null while extractExtension still fills name and
        // path, so the later refusal message can name the file.
        create(file);
        extractExtension(file);
    }
        
    public void setFileNameWithExtension(String file_name_with_extension){
        this.file_name_with_extension=file_name_with_extension;
    }
    
    public String getFileNameWithExt(){
        return file_name_with_extension;
    }
    
    public String getUpdateInstruction(){
        return UPDATE_INSTRUCTION;
    }
    
    // returns 1 if update is for update program and 2 if other update program and 0 if neither
    public int createFileOnLocalMachine(String update_program_name){
        try {
            // a file the server could not read comes without its bytes: nothing is written over
            if(file_byte_arr==null)
                throw new IOException("File not read on the server: "+file_name_with_extension);
            
            // if update file is for the update program thru which files are sent
            if(this.file_name_with_extension.toLowerCase().equals(update_program_name)){
                byteArrToFile(pathInside("", file_name_with_extension),file_byte_arr);   
                return 1;

            }
            else if(UPDATE_INSTRUCTION.equals("update_client")){
                // Lib path and name are joined with no separator, so the file lands inside the
                // folder only when UIS.PROGRAM_LIB_PATH ends in one; for "lib/" and "a.jar" the
                // target is "lib/a.jar", which pathInside accepts against base "lib/".
                byteArrToFile(pathInside(UIS.PROGRAM_LIB_PATH, UIS.PROGRAM_LIB_PATH+""+file_name_with_extension),file_byte_arr);
                return 2;                
            }
            
            
        } 
        catch (FileNotFoundException ex) {
                Logger.getLogger(UpdateFileMB.class.getName()).log(Level.SEVERE, null, ex);
            } 
            catch (IOException ex) {
                Logger.getLogger(UpdateFileMB.class.getName()).log(Level.SEVERE, null, ex);
            }

        // No match, missing bytes, a refused path or a failed write all end here with 0.
        return 0;
    }    
    public int getTotalNrFiles(){
        return this.total_nr_files;
    }
    
    private void create(File f){
        try {
            file_byte_arr=filetoByteArray(f.getAbsolutePath());
        } catch (FileNotFoundException ex) {
            Logger.getLogger(UpdateFileNPM.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(UpdateFileNPM.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    private void extractExtension(File file){
        char[] arr=file.getPath().toCharArray();
        file.mkdirs();
        
        this.last_modified=file.lastModified();
        
        this.path=file.getPath();
        this.file_name_with_extension=file.getName();
        // The extension is the final three characters of the path with a dot in front, e.g.
        // "lib/app.jar" gives ".jar".
        extension="."+arr[arr.length-3]+""+arr[arr.length-2]+""+arr[arr.length-1];
    }
    
    private byte[] filetoByteArray(String path) throws FileNotFoundException, IOException{
        FileInputStream input = new FileInputStream(path);
        // The array is sized from available() and filled by one read call before the stream is
        // closed.
        byte[] content = new byte[input.available()];
        input.read(content);
        input.close();
        
        return content;
    }
    
    private static String pathInside(String base, String path) throws IOException {
        File baseDir = new File(base).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        if (!target.toPath().startsWith(baseDir.toPath()))
            throw new IOException("Path is outside of " + baseDir + ": " + path);
        // On success the string as given, not its canonical form, is returned for writing.
        return path;
    }
    
    private void byteArrToFile(String path,byte[] arr) throws FileNotFoundException, IOException{
        
        File file = new File(path);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(arr);
        } finally {
            out.close();
        }
    }
     
}
