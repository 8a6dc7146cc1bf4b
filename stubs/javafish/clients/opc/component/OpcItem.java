/*
 * Stand-in for the OPC client library's item (see javafish.clients.opc.JOpc): an item id and,
 * after a read, its value.
 */
package javafish.clients.opc.component;

import javafish.clients.opc.variant.Variant;

public class OpcItem {

    private final String itemName;
    private Variant value = new Variant("");

    public OpcItem(String itemName, boolean active, String accessPath) {
        this.itemName = itemName;
    }

    public String getItemName() {
        return itemName;
    }

    public Variant getValue() {
        return value;
    }

    public void setValue(Variant value) {
        this.value = value;
    }

    public int getDataType() {
        return value.getVariantType();
    }
}
