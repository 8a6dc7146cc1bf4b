/*
 * String constants for the MC_BARCODES table; PRIMAREY_KEY gives its two-column key on lot and
 * date_scan in parenthesized form.
 */
package DBT;

public class MC_BARCODES {

    public static final String TABLE_NAME = "MC_BARCODES";
    public static final String PRIMAREY_KEY = "(lot,date_scan)";
    public static final String ROW_NR = "nr";
    public static final String LOT = "lot";
    public static final String PART = "part";
    public static final String DATE_RECIEVE = "date_recieve";
    public static final String DATE_SCAN = "date_scan";

}
