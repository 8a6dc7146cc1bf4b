/*
 * Holds a Properties map with a line id and client type, fixed at construction since no setters
 * exist; getOneSecSignalMap returns the stored map object itself.
 */
package supplementary;

import java.util.Properties;

public class BufferEntry {

    private Properties oneSecSignalMap;
    private int line_id;
    private String client_type;

    public BufferEntry(Properties oneSecSignalMap, int line_id, String client_type) {
        this.oneSecSignalMap = oneSecSignalMap;
        this.line_id = line_id;
        this.client_type = client_type;
    }

    public int getLine_id() {
        return line_id;
    }

    public String getClient_type() {
        return client_type;
    }

    public Properties getOneSecSignalMap() {
        return oneSecSignalMap;
    }
}
