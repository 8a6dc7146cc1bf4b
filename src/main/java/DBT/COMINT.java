/*
 * String constants naming the Comint table and its recipe, release, class and step columns.
 */
package DBT;

public class COMINT {

    public static final String TABLE_NAME = "Comint";

    public static final String RECIPE = "RECIPEID";
    public static final String RELEASE = "RELEASE";
    public static final String CLASS = "CLASS";


    public static final String STEP_CCS = "STEPCCS";

}
