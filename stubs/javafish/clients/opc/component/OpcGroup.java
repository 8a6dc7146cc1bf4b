/*
 * Stand-in for the OPC client library's group of items (see javafish.clients.opc.JOpc).
 */
package javafish.clients.opc.component;

import java.util.ArrayList;

public class OpcGroup {

    private final ArrayList<OpcItem> items = new ArrayList<>();

    public OpcGroup(String groupName, boolean active, int updateRate, float percentDeadBand) {
    }

    public void addItem(OpcItem item) {
        items.add(item);
    }

    public ArrayList<OpcItem> getItems() {
        return items;
    }
}
