/*
 * Display hooks for a server: a message log line and status figures, all passed as strings except
 * setOther's index.
 */
package Interfaces;

public interface ServerGuiIF {
    public void displayMessage(String msg);
    public void setNumberClientsOnline(String number);
    public void setStatus(String status);
    public void setNrSent(String nr);
    public void setNrRecieved(String nr);
    public void setNrBufferSent(String nr);
    public void setNrBufferRecieved(String nr);
    public void setOther(int index, String value);
}
