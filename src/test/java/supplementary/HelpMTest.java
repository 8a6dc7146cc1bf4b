package supplementary;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HelpMTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void propertiesOfAMissingFileAreEmptyAndSwapTakesNull() {
        assertTrue(HelpM.properties_load_properties("no/such.properties", false).isEmpty());
        assertTrue(HelpM.properties_load_properties((java.net.URL) null, false).isEmpty());
        assertTrue(HelpM.swapKeysAndValues(null).isEmpty());
        Properties p = new Properties();
        p.setProperty("speed_mixer", "Line1.Speed");
        assertEquals("speed_mixer", HelpM.swapKeysAndValues(p).get("Line1.Speed"));
    }

    @Test
    public void ipPrefixKeepsTheDotForTheScan() {
        assertEquals("192.168.1.", HelpM.extract_first_3_parts_of_ip("192.168.1.17"));
        assertTrue(HelpM.isIpAdress("10.0.0.255"));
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

        HelpM.delete_files_and_folders(dir.getPath());

        assertTrue(new File(dir, "executor/executor.properties").exists());
        assertTrue(new File(dir, "executor.jar").exists());
        assertFalse(new File(dir, "app").exists());
        assertFalse(new File(dir, "y.exe").exists());
    }

    @Test
    public void zipFileWritesGzip() throws Exception {
        File src = tmp.newFile("rec.txt");
        Files.writeString(src.toPath(), "batch;1;2");
        HelpM.zip_file(src.getPath(), src.getPath() + ".gz");
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(src.getPath() + ".gz"))) {
            assertEquals("batch;1;2", new String(in.readAllBytes()));
        }
    }

    @Test
    public void processRunningByPid() throws Exception {
        Process p = new ProcessBuilder("sleep", "30").start();
        assertTrue(HelpM.processRunning((int) p.pid()));
        HelpM.terminate_process_no_external_apps_in_use((int) p.pid());
        p.waitFor();
        assertFalse(HelpM.processRunning((int) p.pid()));
    }
}
