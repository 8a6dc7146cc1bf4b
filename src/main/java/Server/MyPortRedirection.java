/*
 * Forwards TCP connections: a server socket listens on the source port, and each accepted
 * connection is handed to a new ClientThread together with the destination host and port. main
 * reads the ports and host from properties/port_redirection.properties, with both ports defaulting
 * to 1433, and runs the listener on its own thread.
 */
package Server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import supplementary.HelpM;

public class MyPortRedirection implements Runnable{

    private int SOURCE_PORT;
    private String DESTINATION_HOST;
    private int DESTINATION_PORT;
    private ServerSocket serverSocket;
    private boolean acceptConnections = true;
    
    public MyPortRedirection(int srcPort, String destHost, int destPort){
        this.SOURCE_PORT = srcPort;
        this.DESTINATION_HOST = destHost;
        this.DESTINATION_PORT = destPort;
    }
    
    public void setDestHost(String host){
        this.DESTINATION_HOST = host;
    }
    
    public void setDestPort(int port){
        this.DESTINATION_PORT = port;
    }
    
    public static void main(String[]args){
      Properties p = HelpM.properties_load_properties("properties/port_redirection.properties", false);
      MyPortRedirection mpr= new MyPortRedirection(Integer.parseInt(p.getProperty("src_port", "1433")),
              p.getProperty("dest_host", "10.87.0.2"), Integer.parseInt(p.getProperty("dest_port", "1433")));
      Thread portRedirThr = new Thread(mpr);
      portRedirThr.start();
    }
    
    public int getSrcPort(){
        return this.SOURCE_PORT;
    }
    
    public int getDestPort(){
        return this.DESTINATION_PORT;
    }
    
    public void closeServerSocket(){
        this.acceptConnections = false;
        try {
            // Closing the socket makes a blocked accept throw, which ends go() through the
            // IOException that run() logs.
            this.serverSocket.close();
        } catch (IOException ex) {
            Logger.getLogger(MyPortRedirection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void run() {
        try {
            this.go();
        } catch (IOException ex) {
            Logger.getLogger(MyPortRedirection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void go() throws IOException {
        serverSocket = new ServerSocket(this.SOURCE_PORT);
        while (this.acceptConnections) {
            Socket clientSocket = serverSocket.accept();
            System.out.println("ip: " + this.serverSocket.toString());
            // Host and port are read for each connection, so the setters affect only connections
            // accepted afterwards.
            ClientThread clientThread = new ClientThread(clientSocket, DESTINATION_HOST, DESTINATION_PORT);
            clientThread.start();
        }
    }

}
