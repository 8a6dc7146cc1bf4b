/*
 * Sends a client the next signal map from its ClientConnection at a fixed pace. A Swing timer
 * fires every 1050 ms on the event dispatch thread. Each tick picks the buffer matching the client
 * type and queues one take_signal_map message.
 */
package Server;

import ForSending.CSMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.Timer;

public class ContiniousPacketSender implements ActionListener{
    
    private ClientConnection client_connection;
    /**
     * Timer delay in milliseconds; the timer is built from it when the fields are initialized, so
     * a later change has no effect.
     */
    private int SENDING_FREQUNECY = 1050;
    private Timer timer = new Timer(SENDING_FREQUNECY, this);
    
    public ContiniousPacketSender(ClientConnection my_client_con){
        client_connection = my_client_con;
    }

    public void stop(){
        this.timer.stop();
    }

    public void start(){
        this.timer.start();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
        // With an empty buffer or an unlisted client type this is null, and a take_signal_map
        // message with a null payload is still queued.
        Object one_sec_signal_map = this.getOneSecSignalsMapDependingOnClientType();
        this.client_connection.
                queMessageSend(new CSMessage("take_signal_map", one_sec_signal_map));
        
    }
    
    public Properties getOneSecSignalsMapDependingOnClientType(){
        if (this.client_connection.getClientType().equals("netprocmonitor")){
            return this.client_connection.getOneSecSignalsMapNpmc();
        }else if(this.client_connection.getClientType().equals("recorder")){
            return this.client_connection.getOneSecSignalsMapRecorder();
        }else if(this.client_connection.getClientType().equals("opc_rec_extruder")){
            return this.client_connection.getOneSecSignalMapOPCRecExtruder();
        }
        
        return null;
    }
    
}
