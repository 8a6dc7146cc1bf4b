/*
 * Exercises the demo signal recorder and the demo reader against an xml folder in the working
 * directory, which the @After step removes after every test so each one starts without it. The
 * recorder test waits until the recorder's document holds two SignalSet children. The reader test
 * writes a one-set file and gives the server a GUI proxy that answers every call with null. It
 * then checks the static recipe and batch id the reader leaves once it stops.
 */
package DEMO;

import static org.junit.Assert.*;

import Interfaces.ServerGuiIF;

import Server.Server_2;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import supplementary.GP;
import supplementary.HelpM;
import supplementary.WindowRobot;

/**
 * The demo recorder and reader of xml/opc_signals.xml, in the working folder, which has no xml
 * folder before.
 */
public class DemoReplayTest {

    @After
    public void removeXmlFolder() {
        // File.delete only removes an empty directory, so the folder's contents go first for the
        // delete on the next line to work.
        HelpM.delete_files_and_folders("xml");
        new File("xml").delete();
    }

    @Test
    public void theRecorderMakesItsFolderAndWritesEachSetAdded() throws Exception {
        OPCRecorderC recorder = new OPCRecorderC();
        Properties map = new Properties();
        map.setProperty("recipe", "R4");
        // two adds at once, before the recorder thread can take the first
        synchronized (recorder) {
            recorder.add(map);
            recorder.add(map);
        }
        WindowRobot.await("two sets", () -> recorder.XML_DOC != null
                && recorder.XML_DOC.getRootElement().getChildren("SignalSet").size() == 2);
    }

    @Test
    public void theReaderEndsAfterTheLastSetOfTheFile() throws Exception {
        new File("xml").mkdirs();
        Files.write(new File("xml/opc_signals.xml").toPath(), ("<root nrRecords=\"1\"><SignalSet nr=\"0\">"
                + "<recipe>R4</recipe><batchnr>7</batchnr><order>A1</order></SignalSet></root>").getBytes());
        // The handler returns null for every method, so the GUI calls the reader makes have no
        // effect.
        GP.SERVER_GUI = (ServerGuiIF) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServerGuiIF.class}, (proxy, method, args) -> null);
        OPCReaderDemoS reader = new OPCReaderDemoS(new Server_2(0));
        reader.startReading();
        WindowRobot.await("the reader ends", () -> !reader.isActive());
        assertEquals("R4", OPCReaderDemoS.CURRENT_RECIPE);
        // The batch id is batchnr and order joined by '$': 7 and A1 give 7$A1.
        assertEquals("7$A1", OPCReaderDemoS.CURRENT_BATCH_ID);
    }
}
