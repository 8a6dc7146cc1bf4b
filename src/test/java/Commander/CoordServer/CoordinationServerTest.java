/*
 * Runs a CoordinationServer relay on port 1111 that reports through a list, with an RDPCommander
 * as its client and an RdpComServerClient as the server side. A socket listening on 5900 receives
 * the redirected bytes. The commander shows SERVER OFFLINE until the server registers under key
 * 901. After that, a click on vnc_server_pc is forwarded, the feedback reaches the commander's
 * message area, and a byte sent to port 3389 arrives on 5900.
 */
package Commander.CoordServer;

import Commander.JButtonCmd;
import Commander.RDPCommander;
import Commander.ServerClient.RdpComServerClient;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JTextArea;

import supplementary.WindowRobot;

import org.junit.Test;

import static supplementary.WindowRobot.await;
import static supplementary.WindowRobot.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The relay on port 1111 (its main's), the RDP commander as its client and the RDP-com
 * server: "SERVER OFFLINE" until the server registers, then a click is forwarded to it and its
 * feedback back.
 */
public class CoordinationServerTest
{
    @Test
    public void aRequestGoesToTheRegisteredServerAndItsAnswerBack() throws Exception
    {
        Vector<String> shown = new Vector<>();
        // The relay's report lines go into this Vector, which the test reads while the relay's
        // threads add to it.
        CoordinationServer relay = new CoordinationServer(1111, shown::add);
        await("listening", () -> shown.contains("Listening on port 1111"));
        try(ServerSocket vnc = new ServerSocket(5900))
        {
            new RDPCommander("localhost", 1111);
            JTextArea messages = find(JTextArea.class, t -> t.getText().contains("SERVER RESPONCE = SERVER OFFLINE"));

            new RdpComServerClient();
            // 901 is the key the server is filed under; the forwarding report lines checked below
            // carry the same number.
            await("registered", () -> relay.rdpServerMap.containsKey(901));
            JButtonCmd button = find(JButtonCmd.class, b -> b.getTitle().equals("vnc_server_pc"));
            button.doClick();
            await("feedback", () -> messages.getText().contains("SERVER RESPONCE = rdp_redirection_cmd : localhost 3389 localhost 5900"));
            assertTrue(shown.contains("FWD:(901)Client(1)-> Server(2) cmd: rdp_redirection_cmd"));
            assertTrue(shown.contains("FWD:(901)Server(2)-> Client(1) cmd: commander_feedback"));
            // The feedback named localhost 3389 as the source and localhost 5900 as the target, so
            // a byte written to 3389 must come out at the socket accepted on 5900.
            try(Socket viaRdpComServer = WindowRobot.connect(3389); Socket atVnc = vnc.accept())
            {
                viaRdpComServer.getOutputStream().write(42);
                assertEquals(42, atVnc.getInputStream().read());
            }
        }
    }
}
