package supplementary;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Single-instance guard: holds the port for the life of the program. When the port is held
 * already, another instance runs, and GP.EXECUTOR_ANOTHER_INSTANCE_RUNNING is set.
 */
public class OtherInstanceRunning implements Runnable {

    private final int port;

    public OtherInstanceRunning(int port) {
        this.port = port;
    }

    @Override
    public void run() {
        try (ServerSocket ss = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            while (true) {
                ss.accept().close();
            }
        } catch (IOException ex) {
            GP.EXECUTOR_ANOTHER_INSTANCE_RUNNING = true;
        }
    }
}
