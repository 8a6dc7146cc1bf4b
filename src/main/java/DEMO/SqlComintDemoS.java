/*
 * Stands in for database step lookups by returning fixed lists and ignoring every argument. The
 * first method gives eight identical "STEP " entries, and the second gives "STEP 0" through "STEP
 * 9". close does nothing.
 */
package DEMO;

import Interfaces.SqlComintIF;

import java.sql.SQLException;
import java.util.ArrayList;

public final class SqlComintDemoS implements SqlComintIF{

    public Object getStepsActualRecipeCompounds(String recipe, String release, boolean mc_mode) {
        ArrayList<String> steps_list = new ArrayList();
        for (int i = 0; i < 8; i++) {
            steps_list.add("STEP ");
        }
        return steps_list;
    }
    public Object getStepsActualRecipeFederalMogul(String recipe, String release, boolean mc_mode) {
        ArrayList<String> steps_list = new ArrayList();
        for (int i = 0; i < 10; i++) {
            steps_list.add("STEP " + i);
        }
        return steps_list;
    }
    
    @Override
    public void close() throws SQLException {
        
    }
}
