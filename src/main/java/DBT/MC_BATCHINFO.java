/*
 * String constants for the MC_BATCHINFO table columns; several constant names differ from their
 * columns, so ORDER maps to ARBEITSREF, BATCHNR to BATCHNO and DATE to PROD_DATE.
 */
package DBT;

public class MC_BATCHINFO {

    public static final String TABLE_NAME = "MC_BATCHINFO";

    public static final String ID = "ID";
    public static final String ORDER = "ARBEITSREF";
    public static final String RECIPE = "RECIPEID";
    public static final String RELEASE = "RELEASE";
    public static final String BATCHNR = "BATCHNO";
    public static final String DATE = "PROD_DATE";
    public static final String LENGTH = "PROD_LENGTH";
    public static final String MODE = "PROD_MODE";
    public static final String LINE = "LINE";
    public static final String SHIFT = "SHIFT";

}
