/*
 * Stand-in for the restarter agent ProgRestarter.jar, a separate program that is not here. Started
 * by supplementary.RestarterAgentTrigger as: java -jar ProgRestarter.jar port pid command...
 * It watches the process pid; when that process ends it starts command with the argument "1"
 * and ends itself (the restarted program starts its own agent). A line "stop" on localhost:port
 * makes it stop watching and end without a restart.
 */
package restarter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProgRestarter {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        long pid = Long.parseLong(args[1]);
        List<String> command = new ArrayList<>(Arrays.asList(args).subList(2, args.length));
        command.add("1");
        ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread listener = new Thread(() -> {
            while (true) {
                try (Socket s = serverSocket.accept();
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()))) {
                    if ("stop".equals(in.readLine())) {
                        System.exit(0);
                    }
                } catch (IOException ex) {
                    return;
                }
            }
        });
        listener.setDaemon(true);
        listener.start();
        ProcessHandle.of(pid).ifPresent(p -> p.onExit().join());
        // a "stop" sent just before the program ended may still be on its way
        Thread.sleep(1000);
        serverSocket.close();
        new ProcessBuilder(command).inheritIO().start();
    }
}
