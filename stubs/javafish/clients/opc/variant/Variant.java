/*
 * Stand-in for the OPC client library's value type (see javafish.clients.opc.JOpc): the value text
 * of an item, typed as a number, a boolean or a string.
 */
package javafish.clients.opc.variant;

public class Variant {

    public static final int VT_EMPTY = 0;
    public static final int VT_R8 = 5;
    public static final int VT_BSTR = 8;
    public static final int VT_BOOL = 11;

    private final String text;

    public Variant(String text) {
        this.text = text;
    }

    public int getVariantType() {
        if (text.isEmpty()) {
            return VT_EMPTY;
        }
        if (text.equals("true") || text.equals("false")) {
            return VT_BOOL;
        }
        try {
            Double.parseDouble(text);
            return VT_R8;
        } catch (NumberFormatException ex) {
            return VT_BSTR;
        }
    }

    public static String getVariantName(int type) {
        switch (type) {
            case VT_EMPTY:
                return "VT_EMPTY";
            case VT_R8:
                return "VT_R8";
            case VT_BOOL:
                return "VT_BOOL";
            default:
                return "VT_BSTR";
        }
    }

    @Override
    public String toString() {
        return text;
    }
}
