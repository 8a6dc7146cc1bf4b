package Executor;

import Server.ServerGuiB;
import Server.Server_2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import supplementary.GP;
import supplementary.WindowRobot;

import static org.junit.Assert.assertTrue;

/**
 * Runs the launcher's programs as their mains start them, each in a working folder of its own,
 * against the server started in the test's JVM. As a process main it plays the user: it answers
 * the message dialogs, picks the settings file in a file chooser, clicks an application in the
 * chooser (or ends the program when it shows) and prints what it saw, one line each.
 */
public class LauncherRun
{
    public static Server_2 startServer(int port) throws InterruptedException, IOException
    {
        Server_2 server = new Server_2(port);
        ServerGuiB gui = new ServerGuiB(server);
        GP.SERVER_GUI = gui;
        server.setServerGui(gui);
        server.startServer();
        // the server thread opens the port after startServer returns
        WindowRobot.connect(port).close();
        return server;
    }

    public static int freePort() throws IOException
    {
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    public static void write(File file, String text) throws IOException
    {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /**
     * A jar that runs Started: it writes "started <args>" to started.txt.
     */
    public static void startedJar(File jar) throws IOException
    {
        Manifest m = new Manifest();
        m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        m.getMainAttributes().put(Attributes.Name.MAIN_CLASS, Started.class.getName());
        m.getMainAttributes().put(Attributes.Name.CLASS_PATH, new File("target/test-classes").toURI().toString());
        jar.getParentFile().mkdirs();
        new JarOutputStream(new FileOutputStream(jar), m).close();
    }

    /**
     * Starts mainClass in dir through this class; app is the chooser button to click, "-" for none,
     * or the settings file for a file chooser. Its output goes to dir/out.txt.
     */
    public static Process run(File dir, String app, String mainClass, String... args) throws IOException
    {
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
                new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath(),
                LauncherRun.class.getName(), app, mainClass));
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
    }

    /**
     * Waits until the file holds the text.
     */
    public static String await(File file, String text, int seconds) throws Exception
    {
        String content = "";
        for (int i = 0; i < seconds * 5 && !content.contains(text); i++)
        {
            Thread.sleep(200);
            content = file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        }
        assertTrue(file + " lacks '" + text + "': " + content, content.contains(text));
        return content;
    }

    private static final HashSet<String> seen = new HashSet<>();

    public static void main(String[] args) throws Exception
    {
        String app = args[0];
        Thread user = new Thread(() -> {
            while (true)
            {
                try
                {
                    Thread.sleep(200);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows())
                        {
                            if (w.isShowing())
                            {
                                look(w, w, app);
                            }
                        }
                    });
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        user.setDaemon(true);
        user.start();
        Class.forName(args[1]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 2, args.length));
    }

    private static void look(Window w, Component c, String app)
    {
        if (c instanceof JOptionPane)
        {
            Object msg = ((JOptionPane) c).getMessage();
            say("dialog: " + (msg instanceof JTextArea ? ((JTextArea) msg).getText() : msg));
            ((JOptionPane) c).setValue(JOptionPane.OK_OPTION);
        }
        else if (c instanceof JFileChooser)
        {
            say("file chooser");
            ((JFileChooser) c).setSelectedFile(new File(app).getAbsoluteFile());
            ((JFileChooser) c).approveSelection();
        }
        else if (c instanceof JTextArea && w instanceof JFrame && ((JFrame) w).getTitle().startsWith("RecieverClientB"))
        {
            for (String line : ((JTextArea) c).getText().split("\n"))
            {
                say("window: " + line);
            }
        }
        else if (c instanceof JButton_M && w instanceof AppChooser)
        {
            say("chooser: " + ((AppChooser) w).getTitle() + " | " + ((JButton) c).getText());
            if (app.equals("-") && ((JButton) c).getText().equals("Exit"))
            {
                System.exit(0);
            }
            if (((JButton) c).getText().equals(app))
            {
                ((JButton) c).doClick();
            }
        }
        else if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                look(w, child, app);
            }
        }
    }

    private static void say(String line)
    {
        if (seen.add(line))
        {
            System.out.println(line);
        }
    }

    /**
     * Main of the jars that startedJar makes.
     */
    public static class Started
    {
        public static void main(String[] args) throws IOException
        {
            Files.write(new File("started.txt").toPath(), ("started " + String.join(" ", args) + "\n").getBytes(),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }
}
