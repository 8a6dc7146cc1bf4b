/*
 * String constants for the MC_MIXPARAMS_HIST table; ID_FK names its IDBATCHINFO column.
 */
package DBT;

public class MC_MIXPARAMS_HIST {

    public static final String TABLE_NAME = "MC_MIXPARAMS_HIST";

    public static final String ID = "ID";
    public static final String ID_FK = "IDBATCHINFO";
    public static final String STEPNR = "STEPNR";
    public static final String STEPTYPE = "STEPTYPE";
}
