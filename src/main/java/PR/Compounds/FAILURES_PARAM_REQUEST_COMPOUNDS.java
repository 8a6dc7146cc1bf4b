/*
 * Holds the fixed failure catalogue as shared static collections, built once by the static block
 * and exposed through the FailuresParamRequest getters. Each failure id string keys a display
 * title, a place in the request list and an integer in the definition map. Colours are keyed by
 * the display title rather than the id, plus an extra "OK" entry. The getters return the static
 * objects themselves, so every instance and caller shares one set of data.
 */
package PR.Compounds;

import PR.Interfaces.FailuresParamRequest;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class FAILURES_PARAM_REQUEST_COMPOUNDS implements FailuresParamRequest {
    
    /**
     * Maps each failure id to its display title; the colour map below takes its keys from here.
     */
    public static final Properties                  FAILURES_TITLES_MAPPING     = new Properties();
    public static final ArrayList<String>           FAILURES_TO_REQUEST         = new ArrayList<>();
    /**
     * Holds one integer per failure id, used as given; being a HashMap, its iteration order does
     * not follow insertion order.
     */
    public static final HashMap<String, Integer>    FAILURES_DEF                = new HashMap<>();
    /**
     * Keyed by display titles and "OK" rather than by failure ids, so an id must first be passed
     * through the titles map to find its colour.
     */
    public static final HashMap<String, Color>      FAILURES_COLOR_DEF          = new HashMap<>();
    
    // CONST
    public static final String          FAILURES_PREFIX             = "Failure";
    
    // FAILURES CONST
    public static final String          FAILURE_RAM_POS_SIGNAL      = "ramPositionFailure";
    public static final String          FAILURE_MOTOR_STOP          = "motorStopFailure";
    public static final String          FAILURE_SIGNAL_DISTORTION   = "signalDistortionFailure";
    public static final String          FAILURE_SLIDING             = "slidingFailure";
    
    static {
        
        // MAPPING
        FAILURES_TITLES_MAPPING.put( FAILURE_RAM_POS_SIGNAL, "RAM SIGNAL DEFECT FAILURE" );
        FAILURES_TITLES_MAPPING.put( FAILURE_MOTOR_STOP, "MOTOR STOP" );
        FAILURES_TITLES_MAPPING.put( FAILURE_SIGNAL_DISTORTION
                , "SIGNAL DISTORTION" );
        FAILURES_TITLES_MAPPING.put( FAILURE_SLIDING, "SLIDING" );
        
        // ARRAY LIST
        FAILURES_TO_REQUEST.add( FAILURE_RAM_POS_SIGNAL );
        FAILURES_TO_REQUEST.add( FAILURE_MOTOR_STOP );
        FAILURES_TO_REQUEST.add( FAILURE_SIGNAL_DISTORTION );
        FAILURES_TO_REQUEST.add( FAILURE_SLIDING );
        
        // HASH MAPS
        FAILURES_DEF.put( FAILURE_RAM_POS_SIGNAL, 2 );
        FAILURES_DEF.put( FAILURE_SLIDING, 21 );
        FAILURES_DEF.put( FAILURE_MOTOR_STOP, 1 );
        FAILURES_DEF.put( FAILURE_SIGNAL_DISTORTION, 11 );
        
        // COLOR DEF
        FAILURES_COLOR_DEF.put( "OK", Color.GREEN );
        // Must run after the titles are filled in, because getProperty returns null for a missing
        // id and the colour would then be stored under a null key.
        FAILURES_COLOR_DEF.put( FAILURES_TITLES_MAPPING.getProperty( FAILURE_RAM_POS_SIGNAL ), Color.MAGENTA );
        FAILURES_COLOR_DEF.put( FAILURES_TITLES_MAPPING.getProperty( FAILURE_SLIDING ), Color.CYAN );
        FAILURES_COLOR_DEF.put( FAILURES_TITLES_MAPPING.getProperty( FAILURE_MOTOR_STOP ), Color.YELLOW );
        FAILURES_COLOR_DEF.put( FAILURES_TITLES_MAPPING.getProperty( FAILURE_SIGNAL_DISTORTION ), Color.WHITE );
        
    }

    @Override
    public Properties getTitlesMap() {
        return FAILURES_TITLES_MAPPING;
    }
    
    @Override
    public HashMap<String, Color> getColorMap() {
        return FAILURES_COLOR_DEF;
    }
    
    @Override
    public HashMap<String, Integer> getFailuresDefinitionMap() {
        return FAILURES_DEF;
    }
    
    @Override
    public ArrayList<String> getSet() {
        return FAILURES_TO_REQUEST;
    }
    
}
