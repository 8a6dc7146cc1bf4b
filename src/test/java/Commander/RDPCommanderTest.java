/*
 * Starts the main server on 5555 and a socket listening on 5900, then opens an RDPCommander
 * against it. It waits until both db_server_pc and vnc_server_pc show online, then clicks
 * vnc_server_pc. The button text must gain the redirected address, and bytes sent to 3389 must
 * reach the 5900 socket. Close redirection must restore the text and stop the listener on 3389.
 */
package Commander;

import Executor.LauncherRun;

import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JMenuItem;

import org.junit.Test;

import static supplementary.WindowRobot.await;
import static supplementary.WindowRobot.connect;
import static supplementary.WindowRobot.find;
import static supplementary.WindowRobot.listens;
import static org.junit.Assert.assertEquals;

/**
 * Against the main server, started as its main starts it: the buttons of the shipped
 * commands.properties, the redirection of a click, its close and the active-state marks.
 */
public class RDPCommanderTest
{
    @Test
    public void aClickForwardsTheServersPortUntilClosedAndLiveHostsAreMarked() throws Exception
    {
        LauncherRun.startServer(5555);
        // Listens on 5900, the port the vnc_server_pc entry redirects to, so the forwarded
        // connection below has somewhere to land.
        try(ServerSocket vnc = new ServerSocket(5900))
        {
            new RDPCommander("localhost", 5555);
            JButtonCmd db = find(JButtonCmd.class, b -> b.getTitle().equals("db_server_pc"));
            JButtonCmd button = find(JButtonCmd.class, b -> b.getTitle().equals("vnc_server_pc"));
            await("active state", () -> button.isOnline() && db.isOnline());

            button.doClick();
            // The text shows the button title in upper case, followed by the local end of the
            // redirection.
            await("feedback", () -> button.getText().equals("VNC_SERVER_PC -> localhost:3389"));
            try(Socket viaServer = connect(3389); Socket atVnc = vnc.accept())
            {
                viaServer.getOutputStream().write(42);
                assertEquals(42, atVnc.getInputStream().read());
            }

            find(JMenuItem.class, m -> m.getText().equals("Close redirection")).doClick();
            await("close", () -> button.getText().equals("VNC_SERVER_PC"));
            // The text resets first, then the port is polled until nothing accepts on 3389.
            await("port closed", () -> !listens(3389));
        }
    }
}
