/*
 * Lab lookups by lab code or by recipe, returning untyped Objects, plus close.
 */
package Interfaces;

import java.sql.SQLException;

public interface SqlLab {

    public Object getLabParameter(String labcode);

    public void close() throws SQLException;
    
    public Object getLabTestCodesRecipe(String recipe);
    
}
