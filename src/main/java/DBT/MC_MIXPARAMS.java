/*
 * String constants for the MC_MIXPARAMS table, where generic PARAM columns carry the measured
 * values. FAILURE_THERMO likewise shares PARAM9 with SPEED_AV, so both constants read the same
 * column.
 */
package DBT;

public class MC_MIXPARAMS {


    public static final String TABLE_NAME = "MC_MIXPARAMS";

    public static final String ID = "ID";
    public static final String RECIPE = "RECIPEID";
    public static final String RELEASE = "RELEASE";
    public static final String STEPNR = "STEPNR";
    public static final String STEP_TYPE = "STEPTYPE";
    public static final String DATE = "EDIT_DATE";
    public static final String CYCLE_TIME = "PARAM1";
    public static final String REAL_MIXING_TIME = "PARAM7";

    public static final String TORQUE_AV = "PARAM8";
    public static final String SPEED_AV = "PARAM9";


    public static final String FAILURE_RAM = "PARAM8";//gleiche Spalte wie TORQUE_AV
    public static final String FAILURE_THERMO = "PARAM9";


}
