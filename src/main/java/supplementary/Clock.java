/*
 * Keeps a shared date-and-time string and detects when its date part, the text before the first
 * space, changes. setClock stores a new value and runs the check; on a change the previous full
 * string goes to date_prev and three flags are raised. Each flag has its own getter and clearing
 * setter, so up to three consumers can each notice one change. setClockTwo fills date from the
 * system clock without the check.
 */
package supplementary;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Clock {
   
    private static String date = "";
    private static String date_prev = "";
    private static String date_prev_temp = "";
    private static String date_only = "";
    private static String date_only_compare = "";
    private static boolean date_changed = false;
    private static boolean date_changed_2 = false;
    private static boolean date_changed_3 = false;
    /**
     * Set on the first check so the very first date seen becomes the baseline instead of counting
     * as a change.
     */
    private static boolean flag_1 = false;
    
    public static String getDateAndTime(){
       
        return date;
    }
    
    /*************************************************************/
    public synchronized static String getDateOnly(){
        String[] rst = date.split(" ");
        return rst[0];
    }
    
     /*************************************************************/
    public synchronized static String getPrevDateOnly(){
        String[] rst = date_prev.split(" ");
         System.out.println("date_prev = "+ date_prev);
        return rst[0];
    }
    public static String getTimeOnly(){
         // date must contain a space, otherwise rst has one element and rst[1] throws
         // ArrayIndexOutOfBoundsException, as with the initial empty string.
         String[] rst = date.split(" ");
        return rst[1];
    }

/****** Get the Default Device Proper System Date and Time. The Default Locale sb used *****/
public static synchronized String get_proper_date_and_time_default_format(){
 // Setting the default locale changes it for the whole JVM, not only this formatter, and it
 // happens on every call.
 Locale locale = new Locale("sv","sv");    // (lang code, country code)
      Locale.setDefault(locale);
    
      TimeZone tz = TimeZone.getDefault();
      Calendar cal = java.util.Calendar.getInstance(tz);
      java.text.DateFormat formatter;
      formatter = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.MEDIUM);  // create formatter
      Date d = cal.getTime();
      return formatter.format(d);
    
    }
    
   /***************** Set the Clock *****************************************/
   public static void setClock(String indate) {
       // Saved before date is overwritten so check_if_date_changed can record the full string that
       // preceded a change.
       date_prev_temp = date;   // to keep track of current and one previous date.
       date = indate;
       check_if_date_changed();   // check if date has changed.
    } 
   
   /***************** Set the Clock *****************************************/
   public static void setClockTwo() {
       date = get_proper_date_and_time_default_format();
    }
    
    private static void check_if_date_changed(){
         if(!flag_1){
             date_only = getDateOnly();
              flag_1 = true;
         }
         
         date_only_compare = getDateOnly();
        // Example: after "A 23:59" then "B 00:00", date_only goes from A to B, date_prev becomes
        // "A 23:59" and all three flags are set; a later "B 00:01" changes nothing.
        if(!date_only_compare.equals(date_only)){
                  date_only = date_only_compare;
          date_prev = date_prev_temp;
           date_changed = true;
           date_changed_2 = true;
           date_changed_3 = true;
        }
       
    }
    
    public static boolean getIfDateChangedOne(){
        return date_changed;
    }
    public static void setDateChangedFalseOne(){
        date_changed = false;
    }
    
     public static boolean getIfDateChangedTwo(){
        return date_changed_2;
    }
    public static void setDateChangedFalseTwo(){
        date_changed_2 = false;
    }
    
     public static boolean getIfDateChangedThree(){
        return date_changed_3;
    }
    public static void setDateChangedFalseThree(){
        date_changed_3 = false;
    }
    
}
