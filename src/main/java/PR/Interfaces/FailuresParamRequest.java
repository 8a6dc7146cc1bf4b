/*
 * Declares getters that a failures view reads: title properties, a colour map and an integer
 * definition map keyed by string, and a string list.
 */
package PR.Interfaces;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public interface FailuresParamRequest {

    
    public Properties getTitlesMap();
    public HashMap<String, Color> getColorMap();
    public HashMap<String, Integer> getFailuresDefinitionMap();
    public ArrayList<String> getSet();
    
}
