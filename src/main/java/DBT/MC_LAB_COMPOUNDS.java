/*
 * String constants for the laboratory result views and their columns. The view names keep their
 * square brackets, the quoting that lets a name containing a space appear in SQL text. Some
 * constants differ from their columns, so RECIPE names the Quality column.
 */
package DBT;

public class MC_LAB_COMPOUNDS {

 //DBT == MC laboratory compounds



    //Daten
    public static final String RESULT_QUERY_VIEW = "[Result Query]";
    public static final String RESULT_TEST_QUERY_VIEW = "[ResultTest Query]";
    public static final String RESULT = "Result";
    public static final String SUB_TEST_NAME = "Name";
    public static final String LOW_STANDART_LIMIT = "LSL";
    public static final String UPPER_STANDART_LIMIT = "USL";


    //Ihre Befehle
    public static final String TEST_CODE = "TestCode";
    public static final String TEST_NR = "TestNo";
    public static final String LIMIT_ID = "LimitID";





    //ID's
    public static final String ID_TABLE_RESULT = "ID";
    public static final String RESULT_ID = "ResultID";





    //meine befehle
    public static final String STATUS = "Status";
    public static final String RECIPE = "Quality";
    public static final String ORDER_CODE = "OrderCode";
    public static final String BATCH_NR = "Batchno";
    public static final String LINE = "Line";


}
