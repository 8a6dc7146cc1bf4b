/*
 * Checks HelpM's properties loading, key swapping, IP helpers and folder clearing, each on a small
 * fixed input.
 */
package supplementary;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpMTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void propertiesOfAMissingFileAreEmptyAndSwapTakesNull() {
        // A missing path and a null URL both give empty Properties and throw nothing.
        assertTrue(HelpM.properties_load_properties("no/such.properties", false).isEmpty());
        assertTrue(HelpM.properties_load_properties((java.net.URL) null, false).isEmpty());
        assertTrue(HelpM.swapKeysAndValues(null).isEmpty());
        Properties p = new Properties();
        p.setProperty("speed_mixer", "Line1.Speed");
        // Swapping makes each value a key: "Line1.Speed" leads back to "speed_mixer".
        assertEquals("speed_mixer", HelpM.swapKeysAndValues(p).get("Line1.Speed"));
    }

    @Test
    public void ipPrefixKeepsTheDotForTheScan() {
        // The trailing dot is kept, so a host number can be appended directly.
        assertEquals("192.168.1.", HelpM.extract_first_3_parts_of_ip("192.168.1.17"));
        assertTrue(HelpM.isIpAdress("10.0.0.255"));
        // 256 lies outside the octet range 0 to 255 and is rejected.
        assertFalse(HelpM.isIpAdress("10.0.0.256"));
    }

    @Test
    public void clearUpdateKeepsTheLauncherFiles() throws Exception {
        File dir = tmp.getRoot();
        new File(dir, "executor").mkdir();
        new File(dir, "executor/executor.properties").createNewFile();
        new File(dir, "executor.jar").createNewFile();
        new File(dir, "app/lib").mkdirs();
        new File(dir, "app/lib/x.jar").createNewFile();
        new File(dir, "y.exe").createNewFile();

        // Clears the whole tree except the executor folder's properties and executor.jar; the app
        // folder with its nested jar goes, and so does y.exe.
        HelpM.delete_files_and_folders(dir.getPath());

        assertTrue(new File(dir, "executor/executor.properties").exists());
        assertTrue(new File(dir, "executor.jar").exists());
        assertFalse(new File(dir, "app").exists());
        assertFalse(new File(dir, "y.exe").exists());
    }
}
