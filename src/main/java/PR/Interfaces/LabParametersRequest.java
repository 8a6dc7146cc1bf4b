/*
 * Supplies a map from each lab test code to its list of sub-test names.
 */
package PR.Interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface LabParametersRequest {
    
    public HashMap<String, ArrayList> getTestCodeSubNamesMap();
    
}
