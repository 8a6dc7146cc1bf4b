/*
 * Recipe step lookups by recipe and batch, each returning an untyped Object, plus close, which may
 * throw SQLException.
 */
package Interfaces;

import java.sql.SQLException;

public interface SqlComintIF {

    public Object getStepsActualRecipeCompounds(String recipe, String batch, boolean new_parameter);

    public Object getStepsActualRecipeFederalMogul(String recipe, String batch, boolean new_parameter);
    
    public void close() throws SQLException;
}
