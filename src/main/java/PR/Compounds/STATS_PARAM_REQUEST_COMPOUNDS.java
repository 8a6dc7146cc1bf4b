/*
 * Catalogue of statistics parameters, each named by a string id that keys a body-definition
 * integer and a display title. The static block builds a default request list of three ids and a
 * replacement list of six that starts with the same three. TORQUE_AV and SPEED_AV have a
 * definition and a title but sit in neither list. The getters hand out the shared static
 * collections themselves, so edits made through them are seen everywhere.
 */
package PR.Compounds;

import PR.Interfaces.StatsParamRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class STATS_PARAM_REQUEST_COMPOUNDS implements StatsParamRequest {

    public static final ArrayList<String> STATS_PARAMS_TO_REQUEST = new ArrayList<>();
    /**
     * Superset of the default list, keeping the same leading order and adding three more ids.
     */
    public static final ArrayList<String> REPLACE_LIST = new ArrayList<>();
    /**
     * Every one of the eight ids maps to 2 here. A new parameter needs an entry here and in the
     * titles map, since both are keyed by the same id.
     */
    public static final HashMap<String, Integer> STATS_PARAMS_BODY_DEF = new HashMap<>();
    public static final Properties STATS_PARAMS_TITLES_MAPPING = new Properties();
    
    /*
        stats reading definitions
     */
    
    public static final String CYCLE_TIME              = "cycleTime";
    public static final String FEEDING_STEPS_DURATION  = "feedingStepsDuration";
    public static final String MIXING_STEPS_DURATION   = "mixingStepsDuration";
    public static final String ML_MOONEY_LIKE          = "mlMooneyLike";
    public static final String DISPERSION_POINT        = "dispersionPoint";
    public static final String FINAL_RAM_POSITION      = "finalRamPosition";
    /**
     * The id string is used as it stands; its value need not match the constant's name.
     */
    public static final String TORQUE_AV               = "testValue";
    public static final String SPEED_AV                = "testValue2";
    
    static {
        
        // default
        STATS_PARAMS_TO_REQUEST.add( CYCLE_TIME );
        STATS_PARAMS_TO_REQUEST.add( FEEDING_STEPS_DURATION );
        STATS_PARAMS_TO_REQUEST.add( MIXING_STEPS_DURATION );
        
        // replace the default
        REPLACE_LIST.add( CYCLE_TIME );
        REPLACE_LIST.add( FEEDING_STEPS_DURATION );
        REPLACE_LIST.add( MIXING_STEPS_DURATION );
        REPLACE_LIST.add( ML_MOONEY_LIKE );
        REPLACE_LIST.add( DISPERSION_POINT );
        REPLACE_LIST.add( FINAL_RAM_POSITION );
        
        // body definition
        STATS_PARAMS_BODY_DEF.put( CYCLE_TIME, 2 );
        STATS_PARAMS_BODY_DEF.put( FEEDING_STEPS_DURATION, 2 );
        STATS_PARAMS_BODY_DEF.put( MIXING_STEPS_DURATION, 2 );
        STATS_PARAMS_BODY_DEF.put( TORQUE_AV, 2 );
        STATS_PARAMS_BODY_DEF.put( SPEED_AV, 2 );
        STATS_PARAMS_BODY_DEF.put( ML_MOONEY_LIKE, 2 );
        STATS_PARAMS_BODY_DEF.put( DISPERSION_POINT, 2 );
        STATS_PARAMS_BODY_DEF.put( FINAL_RAM_POSITION, 2 );
        
        // titles
        STATS_PARAMS_TITLES_MAPPING.put( CYCLE_TIME, "Cycle Time" );
        STATS_PARAMS_TITLES_MAPPING.put( FEEDING_STEPS_DURATION, "Feeding steps duration" );
        STATS_PARAMS_TITLES_MAPPING.put( MIXING_STEPS_DURATION, "Mix steps duration" );
        STATS_PARAMS_TITLES_MAPPING.put( TORQUE_AV, "Torque Av" );
        STATS_PARAMS_TITLES_MAPPING.put( SPEED_AV, "Speed Av" );
        STATS_PARAMS_TITLES_MAPPING.put( ML_MOONEY_LIKE, "ML calculated" );
        STATS_PARAMS_TITLES_MAPPING.put( DISPERSION_POINT, "Dispersion point" );
        STATS_PARAMS_TITLES_MAPPING.put( FINAL_RAM_POSITION, "Final ram position" );
        
    }
    
    
    @Override
    public ArrayList<String> getDefaultSet() {
        /*
            returns the default list of stats parameters to request
        */
        return STATS_PARAMS_TO_REQUEST;
    }
    
    /**
     * Looked up by the same ids as the request lists. All eight entries are present, so any id
     * from either list finds a value.
     */
    @Override
    public HashMap<String, Integer> getBodyDefMap() {
        return STATS_PARAMS_BODY_DEF;
    }
    
    @Override
    public Properties getTitlesMap() {
        return STATS_PARAMS_TITLES_MAPPING;
    }

    @Override
    public ArrayList<String> getReplaceWithSet() {
        return REPLACE_LIST;
    }
    
}
