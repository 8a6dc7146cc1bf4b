/*
 * Database access for batches and recipes. Parameter, failure and material lookups return untyped
 * Objects, while the current batch id, recipe name and change checks return plain values.
 */
package Interfaces;

import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface SqlMixContIF {

    /**
     * Callers must handle the java.lang.reflect exceptions declared here and on getFailures.
     */
    public Object getParam(String paramName, int limit) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException;

    public Object getFailures(Object batch, int nrRecords) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException;

    public Object getMaterials(Object batch);

    public int getCurrBatchID();

    public String getCurrRecipeName();

    public boolean getIfNewBatchArrived(int lastRecordId, int lastId);
    
    public boolean getIfRecipeChanged(String recipie);
    
    public void close() throws SQLException;

    public ResultSet execute(String query) throws SQLException;

}
