/*
 * Runs SQL text: execute returns a ResultSet, and update returns an int.
 */
package Interfaces;

import java.sql.ResultSet;

public interface SqlBasic {
    public ResultSet execute(String query) throws Exception;
    
    public int update(String query) throws Exception;
}
