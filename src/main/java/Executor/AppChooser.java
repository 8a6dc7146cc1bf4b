/*
 * chooseAppToRun builds one row per listed file and shows the window. actionPerformed stores every
 * pick on the client through setAppToRunAfterUpdate. The chosen flag decides what happens next:
 * the first pick notifies the client's monitor, and later picks call runApplication directly. The
 * tray icon and PopUpCloser only control whether the window and its menu are visible. trayIcon is
 * set only when the tray accepts the icon.
 */
package Executor;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import supplementary.GP;
import supplementary.HelpM;
import supplementary.JMenuItemB;

/**
 * The launcher window: one button per application of the install folder (the .exe and .bat files
 * less the deprecated names), with its icon, a "new" badge and an info button. The first choice
 * is handed to the client, which waits on itself until then. With tray_enabled the window hides
 * to the system tray after a launch, and a later choice is run by the client at once.
 */
public class AppChooser extends JFrame implements ActionListener
{
    private final ClientEx client;
    /**
     * Stays false until the first click; after that, a click runs the application instead of
     * waking the client.
     */
    private boolean chosen = false;
    /**
     * Stays null when the tray is unsupported or the add fails, and show_gui then keeps the window
     * visible.
     */
    private TrayIcon trayIcon;
    /**
     * Replaced on each tray click, after the previous closer has been stopped.
     */
    private PopUpCloser popUpCloser;

    public AppChooser(String company, ClientEx client, String title)
    {
        super(title + " - " + company);
        this.client = client;
        setIconImage(new ImageIcon(GP.EXECUTOR_IMAGE_ICON_PATH).getImage());
        // With the tray enabled, closing only hides the window, and the tray's Open item shows it
        // again; without the tray, closing ends the program.
        setDefaultCloseOperation(GP.EXECUTOR_TRAY_ENABLED ? JFrame.HIDE_ON_CLOSE : JFrame.EXIT_ON_CLOSE);
    }

    /**
     * Shows the buttons and returns; the choice releases the waiting client.
     */
    public void chooseAppToRun()
    {
        // The icon map is filled first because defineIcon reads it while the rows are built.
        GP.FILL_EXECUTOR_ICON_MAP();
        // Zero rows and one column give one row per application, whatever their number.
        JPanel apps = new JPanel(new GridLayout(0, 1, 4, 4));
        apps.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        for (String app : listApplications())
        {
            apps.add(createAppRow(app));
        }
        JButton_M exit = new JButton_M("Exit", new ImageIcon(GP.EXIT_ICON));
        exit.addActionListener(e -> System.exit(0));
        add(new JScrollPane(apps), BorderLayout.CENTER);
        add(exit, BorderLayout.SOUTH);
        pack();
        // Width is at least 360 and height at most 600, with the scroll pane covering the rest;
        // for example, a packed 280x900 becomes 360x600.
        setSize(Math.max(getWidth(), 360), Math.min(getHeight(), 600));
        setLocationRelativeTo(null);
        if (GP.EXECUTOR_TRAY_ENABLED)
        {
            addToTray();
        }
        show_gui(true);
    }

    /**
     * Without a tray to come back from, the window stays visible.
     */
    public void show_gui(boolean show)
    {
        // Showing always succeeds; hiding happens only when a tray icon exists.
        setVisible(show || trayIcon == null);
    }

    /**
     * The .exe and .bat files of the install folder, the important applications first.
     */
    private ArrayList<String> listApplications()
    {
        ArrayList<String> list = new ArrayList<>();
        // listFiles gives null when the folder cannot be read, and that case is treated as an
        // empty folder.
        File[] files = new File(".").listFiles();
        for (File f : files == null ? new File[0] : files)
        {
            String name = f.getName().toLowerCase();
            // The criteria are matched against the lower-cased name as given, so a criterion with
            // upper-case letters never matches.
            boolean app = name.endsWith(GP.EXECUTOR_CRITERIA_DEFAULT) || name.endsWith(GP.EXECUTOR_CRITERIA_DEFAULT_2);
            if (f.isFile() && app && !containsAny(name, GP.EXECUTOR_CRITERIAS_DEPRECATED)
                    && !containsAny(name, HelpM.properties_values_to_array_convertor(GP.EXECUTOR_ADDITIONAL_CRITERIAS_DEPRECATED)))
            {
                list.add(f.getName());
            }
        }
        // Sorting before the split keeps both groups in alphabetical order. For example, Zeta.exe,
        // alpha.bat and Main.exe, with "main" marked important, end as Main.exe, alpha.bat,
        // Zeta.exe.
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        ArrayList<String> sorted = new ArrayList<>();
        for (String app : list)
        {
            if (containsAny(app.toLowerCase(), GP.IMPORTANT_APPS_LIST))
            {
                sorted.add(app);
            }
        }
        list.removeAll(sorted);
        sorted.addAll(list);
        return sorted;
    }

    private static boolean containsAny(String name, String[] parts)
    {
        // Empty parts are skipped, because contains("") is true and would match every name.
        return Arrays.stream(parts).anyMatch(part -> !part.isEmpty() && name.contains(part.toLowerCase()));
    }

    private JPanel createAppRow(String app)
    {
        // The label drops the text from the last dot, so Tool.v2.exe shows Tool.v2; the action
        // command keeps the full file name for the client.
        JButton_M btn = new JButton_M(app.substring(0, app.lastIndexOf('.')), defineIcon(app));
        btn.setHorizontalAlignment(SwingConstants.LEFT);
        btn.setActionCommand(app);
        btn.addActionListener(this);
        if (HelpM.NEW)
        {
            btn.setToolTipText("new");
        }
        JPanel row = new JPanel(new BorderLayout(4, 0));
        row.add(btn, BorderLayout.CENTER);
        // The info is looked up by the lower-cased file name, and no info button is added when it
        // is null or empty.
        String info = Info.getApplicationInfo(app.toLowerCase());
        if (info != null && !info.isEmpty())
        {
            JButton info_btn = new JButton(scale(GP.INFO_ICON_URL));
            info_btn.setToolTipText(info);
            info_btn.addActionListener(e -> JOptionPane.showMessageDialog(this, info, app, JOptionPane.INFORMATION_MESSAGE));
            row.add(info_btn, BorderLayout.EAST);
        }
        return row;
    }

    /**
     * The "new" badge while new.properties says so, else the icon_map entry whose key the name
     * holds, else the default icon.
     */
    private ImageIcon defineIcon(String app)
    {
        URL url = HelpM.executor_define_initial_icon(app);
        if (!HelpM.NEW)
        {
            // Every key is checked without a break, so when several keys match, the last match in
            // the map's iteration order wins.
            for (Object key : GP.EXECUTOR_ICON_MAP.keySet())
            {
                if (app.toLowerCase().contains(((String) key).toLowerCase()) && GP.EXECUTOR_ICON_MAP.get(key) != null)
                {
                    url = (URL) GP.EXECUTOR_ICON_MAP.get(key);
                }
            }
        }
        return scale(url);
    }

    private static ImageIcon scale(URL url)
    {
        return HelpM.scaleImageIconSmooth(new ImageIcon(url), 32, 32);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The pick is stored on every click, before deciding whether to wake the client or run at
        // once.
        client.setAppToRunAfterUpdate(e.getActionCommand());
        if (!chosen)
        {
            chosen = true;
            // notify requires the client's monitor; it wakes the thread waiting on the client in
            // its startup.
            synchronized (client)
            {
                client.notify();
            }
            return;
        }
        try
        {
            // Later picks run straight away on the event thread.
            client.runApplication();
        }
        catch (IOException ex)
        {
            Logger.getLogger(AppChooser.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Tray icon with Open and Exit; PopUpCloser hides the menu once the mouse has left it.
     */
    private void addToTray()
    {
        if (!SystemTray.isSupported())
        {
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        JMenuItemB open = new JMenuItemB("Open", new ImageIcon(GP.OPEN_ICON));
        open.addActionListener(e -> {
            menu.setVisible(false);
            show_gui(true);
        });
        JMenuItemB exit = new JMenuItemB("Exit", new ImageIcon(GP.EXIT_ICON));
        exit.addActionListener(e -> System.exit(0));
        menu.add(open);
        menu.add(exit);
        menu.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                // Passes the time the mouse entered to the current closer; the exit handler below
                // does the same for leaving.
                popUpCloser.enter(System.currentTimeMillis());
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                popUpCloser.exit(System.currentTimeMillis());
            }
        });
        TrayIcon icon = new TrayIcon(new ImageIcon(GP.EXECUTOR_IMAGE_ICON_PATH).getImage(), GP.EXECUTOR_APP_CHOOSER_TITLE);
        icon.setImageAutoSize(true);
        icon.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                menu.setLocation(e.getX(), e.getY());
                // The menu is its own invoker because a TrayIcon is not a Swing component.
                menu.setInvoker(menu);
                menu.setVisible(true);
                if (popUpCloser != null)
                {
                    // The previous closer is stopped so that only one closer watches the menu.
                    popUpCloser.stop();
                }
                popUpCloser = new PopUpCloser(menu);
                new Thread(popUpCloser).start();
            }
        });
        try
        {
            SystemTray.getSystemTray().add(icon);
            // trayIcon is assigned only after the add succeeds, so a non-null value means the icon
            // is in the tray.
            trayIcon = icon;
        }
        catch (AWTException ex)
        {
            Logger.getLogger(AppChooser.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
