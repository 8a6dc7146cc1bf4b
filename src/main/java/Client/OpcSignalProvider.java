/*
 * Buffers signal maps taken from incoming messages for a reader that takes one map per call.
 * takeSignalMap appends under the object's lock, trims the buffer and notifies the reader.
 * getOneSecSignalsMap waits up to a second when one map or none is buffered, then takes the oldest
 * map, which is null if none arrived.
 */
package Client;

import Interfaces.MyCSMessage;

import Loggers.FileLogger;

import java.util.LinkedList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OpcSignalProvider extends FileLogger {

    /**
     * Oldest map first; the buffer holds no more than four maps once takeSignalMap returns.
     */
    private LinkedList<Properties> buffer_one_sec_signal_map = new LinkedList<>();

    public OpcSignalProvider() {
        super("OpcSignalProvider");    
    }

  
    
    /**
     * Example: with one map buffered, the call waits for the next map or for one second, then
     * returns the older map.
     */
    protected Properties getOneSecSignalsMap() {
        if (buffer_one_sec_signal_map.size() <= 1) {
            synchronized (this) {
                try {
                    wait(1000);
                    return buffer_one_sec_signal_map.pollFirst();
                } catch (InterruptedException ex) {
                    loggEventUserMessage("getOneSecSignalsMap", "", "returned null");
                    Logger.getLogger(OpcSignalProvider.class.getName()).log(Level.SEVERE, null, ex);
                    return null;
                }
            }
        } else {
            // taken under the lock takeSignalMap adds and trims under, so no half-added map is seen
            synchronized (this) {
                return buffer_one_sec_signal_map.pollFirst();
            }
        }
    }
    
        
    
    protected synchronized void takeSignalMap(MyCSMessage msg) {
        Properties oneSecSignalsMapp = (Properties) msg.getObject();
        // Null payloads are logged and not buffered, so a waiting reader is not woken by them.
        if (oneSecSignalsMapp == null) {
            loggEventUserMessage("takeSignalMap", "", "oneSecSignalsMapp = null");
            return;
        }
        buffer_one_sec_signal_map.add(oneSecSignalsMapp);
        // Adding a fifth map drops the oldest one, leaving four.
        constraintBuffer(5);
        notify();
    }
    
    
    // drops the oldest maps until fewer than maxSize remain
    private void constraintBuffer(int maxSize) {
        if (buffer_one_sec_signal_map.size() >= maxSize) {
            while (buffer_one_sec_signal_map.size() >= maxSize) {
                buffer_one_sec_signal_map.pollFirst();
            }
        }
    }
    
        
    
}
