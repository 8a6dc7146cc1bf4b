/*
 * Supplies a default string list, a replace-with string list and title properties.
 */
package PR.Interfaces;

import java.util.ArrayList;
import java.util.Properties;

public interface PanelOneGraphSet {

    public ArrayList<String> getDefaultSet();

    public ArrayList<String> getReplaceWithSet();

    public Properties getTitlesMap();
}
