package Commander;

import Executor.LauncherRun;

import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import supplementary.HelpM;

import static supplementary.WindowRobot.await;
import static supplementary.WindowRobot.find;
import static org.junit.Assert.assertEquals;

/**
 * The host-list scan, through the server and local. The scan probes every address of each
 * interface's network, so the test runs only in a network namespace made for it, whose only
 * interface besides lo is a scantest* veth with one test host behind it (.ci/run makes it);
 * anywhere else it is skipped.
 */
public class RdpListBuilderScanTest
{
    private static final Path COMMANDS = Paths.get(RDPCommander.COMMANDS_PROPERTIES);
    private byte[] shipped;

    @Before
    public void onlyInTheScanNamespace() throws Exception
    {
        ArrayList<String> others = new ArrayList<>();
        for(NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
        {
            if(!ni.isLoopback())
            {
                others.add(ni.getName());
            }
        }
        Assume.assumeTrue("not in a scan test namespace: " + others, others.equals(Collections.singletonList("scantest0")));
        shipped = Files.readAllBytes(COMMANDS);
    }

    @After
    public void restore() throws Exception
    {
        if(shipped != null)
        {
            Files.write(COMMANDS, shipped);
        }
    }

    @Test
    public void theLiveHostsOfTheNetworkBecomeTheEntries() throws Exception
    {
        String own = HelpM.getNetworkInterfaceList().get(0);
        LauncherRun.startServer(5555);
        new RDPCommander("localhost", 5555);

        find(JMenuItem.class, m -> m.getText().equals("Get host list from server")).doClick();
        await("hosts from the server", () -> entries().size() == 2 && entries().contains(own));
        TreeSet<String> fromServer = entries();

        // each scan hands on the hosts that answered it alone: a later scan lists each live host once
        await("the server's scan over", () -> MyBroadCast.PROGRESS == 0);
        Files.write(COMMANDS, new byte[0]);
        find(JMenuItem.class, m -> m.getText().equals("Get host list from server")).doClick();
        await("hosts from the server again", () -> entries().equals(fromServer));
        assertEquals(fromServer.size(), MyBroadCast.HOST_NAMES.size());

        Files.write(COMMANDS, new byte[0]);
        find(JMenuItem.class, m -> m.getText().equals("Build host list locally")).doClick();
        await("hosts found locally", () -> entries().equals(fromServer));
        assertEquals(fromServer.size(), MyBroadCast.HOST_NAMES.size());
        for(String host : fromServer)
        {
            assertEquals(HelpM.extract_first_3_parts_of_ip(own), HelpM.extract_first_3_parts_of_ip(host));
            assertEquals("localhost 3389 " + host + " 3389", HelpM.properties_load_properties(RDPCommander.COMMANDS_PROPERTIES, false).getProperty(host));
            find(JButtonCmd.class, b -> b.getTitle().equals(host));
        }
    }

    private static TreeSet<String> entries()
    {
        return new TreeSet<>(HelpM.properties_load_properties(RDPCommander.COMMANDS_PROPERTIES, false).stringPropertyNames());
    }
}
