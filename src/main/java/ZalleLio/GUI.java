/*
 * Display callbacks for status messages, the process id and the current file name.
 */
package ZalleLio;

public interface GUI {

    public void showMessage(String msg);

    public void setPID(int pid);    
    
    public void setTitle__(String title);   
    
}
