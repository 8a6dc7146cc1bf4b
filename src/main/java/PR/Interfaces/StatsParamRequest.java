/*
 * Supplies default and replace-with string lists, an integer map keyed by string, and title
 * properties.
 */
package PR.Interfaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public interface StatsParamRequest {

    public ArrayList<String> getDefaultSet();

    public ArrayList<String> getReplaceWithSet();

    public HashMap<String, Integer> getBodyDefMap();

    public Properties getTitlesMap();
}
