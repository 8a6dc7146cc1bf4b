/*
 * Stand-in for the OPC client library (javafish.clients.opc), Windows-only native code that no
 * registry serves. The OPC server is a device, so this stand-in serves the item values from a plain
 * properties file (item id = value): stubs/opc_server.properties, or the file named by the system
 * property opc.server.file. The file is read again at each synchronous read, so values can be
 * changed while a program runs. Host and server name are ignored: the "server" is this machine.
 */
package javafish.clients.opc;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javafish.clients.opc.component.OpcGroup;
import javafish.clients.opc.component.OpcItem;
import javafish.clients.opc.exception.ComponentNotFoundException;
import javafish.clients.opc.exception.ConnectivityException;
import javafish.clients.opc.exception.UnableAddGroupException;
import javafish.clients.opc.exception.UnableAddItemException;
import javafish.clients.opc.variant.Variant;

public class JOpc {

    private final ArrayList<OpcGroup> groups = new ArrayList<>();
    private final ArrayList<OpcGroup> registered = new ArrayList<>();
    private boolean connected = false;

    public JOpc(String host, String serverProgID, String serverClientHandle) {
    }

    public static void coInitialize() {
    }

    public static void coUninitialize() {
    }

    private static Properties readServer() throws IOException {
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("opc.server.file", "stubs/opc_server.properties"))) {
            values.load(in);
        }
        return values;
    }

    public void addGroup(OpcGroup group) {
        groups.add(group);
    }

    public void connect() throws ConnectivityException {
        try {
            readServer();
            connected = true;
        } catch (IOException ex) {
            throw new ConnectivityException("OPC server not reachable: " + ex);
        }
    }

    public void registerGroups() throws UnableAddGroupException, UnableAddItemException {
        if (!connected) {
            throw new UnableAddGroupException("Not connected to the OPC server");
        }
        registered.addAll(groups);
    }

    public OpcItem synchReadItem(OpcGroup group, OpcItem item) throws ComponentNotFoundException {
        if (!registered.contains(group) || !group.getItems().contains(item)) {
            throw new ComponentNotFoundException("Item not registered: " + item.getItemName());
        }
        String value;
        try {
            value = readServer().getProperty(item.getItemName());
        } catch (IOException ex) {
            throw new ComponentNotFoundException("OPC server not reachable: " + ex);
        }
        if (value == null) {
            throw new ComponentNotFoundException("Item not found on the OPC server: " + item.getItemName());
        }
        OpcItem response = new OpcItem(item.getItemName(), true, "");
        response.setValue(new Variant(value.trim()));
        return response;
    }
}
