/*
 * Carries one file from sender to receiver as a Serializable object: the constructor reads the
 * file's bytes on the sending side, and createFileOnLocalMachine writes them out on the receiving
 * side. The update instruction is a semicolon-separated string whose third field decides whether
 * the file keeps its subfolder or lands in the working directory. Directories travel without bytes
 * and are not written here; executor.jar is written under a new name and flagged in GP.
 */
package Update;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.GP;
import supplementary.HelpM;

public class UpdateFileExecutor implements Serializable{
    private byte[] file_byte_arr;
    private String file_name_with_extension;
    private String update_instruction;
    private boolean isDirectory=false;
    /**
     * Starts as the full path from File.getPath(); createFileOnLocalMachine overwrites it in place
     * with the containing folder.
     */
    private String parentDir;
    private boolean place_in_separate_dir=false;
    
    
    public UpdateFileExecutor(File file, String update_instruction){
        this.update_instruction=update_instruction;
        file_name_with_extension = file.getName();
        parentDir=file.getPath();
        // Parsed before any bytes are read, so the flag is set for directories too.
        place_in_separate_dir= extract_if_to_place_in_separate_dir();
        
        if(!file.isDirectory())
            create(file);
        
        else
            isDirectory=true;
    }
    
    /**
     * Reads the third ;-separated field: "x;y;true" gives true, "x;y;yes" gives false because
     * parseBoolean accepts only true in any letter case, and a shorter string or a null
     * instruction throws, is logged and gives false.
     */
    public final boolean extract_if_to_place_in_separate_dir(){
        try{
            String ins_arr[]=update_instruction.split(";");
            
            return Boolean.parseBoolean(ins_arr[2]);
        }
        
        catch(Exception ex){
            Logger.getLogger(UpdateFileExecutor.class.getName()).log(Level.SEVERE, null,"CATCHED || "+ex);
            
            return false;
        }
    }
    
    public boolean placeFileInSeparateDir(){
        return place_in_separate_dir;
    }
    
    public boolean isDirectory(){
        return isDirectory;
    }
    
    public void setFileNameWithExtension(String file_name_with_extension){
        this.file_name_with_extension=file_name_with_extension;
    }
    
    public String getFileNameWithExt(){
        return file_name_with_extension;
    }
    
    public String getDirName(){
        return file_name_with_extension;
    }
    
    public String getUpdateInstruction(){
        return update_instruction;
    }
    
    private void create(File f){
        try {
            file_byte_arr=filetoByteArray(f.getAbsolutePath());
        } catch (FileNotFoundException ex) {
            Logger.getLogger(UpdateFileExecutor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(UpdateFileExecutor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    private byte[] filetoByteArray(String path) throws FileNotFoundException, IOException{
        FileInputStream input = new FileInputStream(path);
        byte[] content = new byte[input.available()];
        input.read(content);
        input.close();
        
        return content;
    }
    
    
           
    public void createFileOnLocalMachine(String main_update_folder){
        
        // a file the server could not read comes without its bytes and is not written
        if(file_byte_arr!=null && file_byte_arr.length>0)
        try {              
            if(!place_in_separate_dir){
                // executor.jar itself is not overwritten here; its bytes go to executor_new.jar in
                // the working directory and GP.EXECUTOR_PROGRAM_UPDATED is raised to record that a
                // new version is waiting.
                if(file_name_with_extension.equals("executor.jar")){
                    String file_name_no_ext= file_name_with_extension.replace(".jar","");
                    String update_file_name = file_name_no_ext+"_new.jar";
                    byteArrToFile(update_file_name,file_byte_arr);
                    
                    GP.EXECUTOR_PROGRAM_UPDATED=true; 
                }
                else{
                    byteArrToFile(pathInside("", file_name_with_extension),file_byte_arr);
                }
            }
            
            else
                if(place_in_separate_dir){
                    // removes folder name to which to place file from path
                    parentDir=parentDir.replace(main_update_folder, "");
                    
                    // leaves only containing folder
                    parentDir=parentDir.substring(0, parentDir.length()-file_name_with_extension.length());
                    
                    // removes leading slash
                    parentDir=parentDir.substring(1);
                    
                    // removes ending slash
                    parentDir=parentDir.substring(0,parentDir.length()-1);
                    
                    // Worked example with main_update_folder "upd" and parentDir
                    // "upd/plugins/a.jar": replace leaves "/plugins/a.jar", cutting the
                    // 5-character name leaves "/plugins/", the two trims give "plugins", so the
                    // target is "plugins/a.jar". The field keeps the shortened value afterwards.
                    String target_path = pathInside("", parentDir+"/"+file_name_with_extension);
                    
                    // The folder is created only after pathInside has accepted the target, so a
                    // rejected path leaves no new folder behind.
                    HelpM.create_dir_if_missing(parentDir);
                    
                    byteArrToFile(target_path,file_byte_arr);
                }
        } 
        
       
        catch (FileNotFoundException ex) {
            // Failures, a rejected path included, are written to debug.txt as well as logged, and
            // the method returns without writing the file.
            HelpM.writeToFile("debug.txt", ex.toString());
            Logger.getLogger(UpdateFileExecutor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            HelpM.writeToFile("debug.txt", ex.toString());
            Logger.getLogger(UpdateFileExecutor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    
     
    /**
     * Canonicalizes both paths and requires the target to start with the base by whole name
     * elements; base "" resolves to the working directory, so "../x.jar" is refused with an
     * IOException while "lib/x.jar" passes and is returned unchanged.
     */
    private static String pathInside(String base, String path) throws IOException {
        File baseDir = new File(base).getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        if (!target.toPath().startsWith(baseDir.toPath()))
            throw new IOException("Path is outside of " + baseDir + ": " + path);
        return path;
    }
    
    private void byteArrToFile(String path,byte[] arr) throws FileNotFoundException, IOException{
        
        File file = new File(path);
        // FileOutputStream creates or truncates the file; the finally closes it even when the
        // write fails.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(arr);
        } finally {
            out.close();
        }
    }
}
