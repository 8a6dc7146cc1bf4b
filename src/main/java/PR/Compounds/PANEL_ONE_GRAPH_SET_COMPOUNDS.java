/*
 * Defines the graph identifiers for panel one: a default set of six, a replacement set holding
 * those six plus the test graph, and a display title for each of the seven. The static block fills
 * all three collections once. The getters return the shared static objects, so changes made
 * through them reach every caller.
 */
package PR.Compounds;

import PR.Interfaces.PanelOneGraphSet;

import java.util.ArrayList;
import java.util.Properties;

public class PANEL_ONE_GRAPH_SET_COMPOUNDS implements PanelOneGraphSet {
    
    // DEFAULT PANEL ONE CREATE GRAPH STATES
    public static final ArrayList<String> PANEL_ONE_GRAPH_SET_LIST   = new ArrayList<>();
    /**
     * Keeps the same order as the default list with TEST_GRAPH appended last, so it is a superset
     * of the default set.
     */
    public static final ArrayList<String> REPLACE_LIST               = new ArrayList<>();
    /**
     * Has an entry for every identifier in both lists, so any id a caller takes from either set
     * resolves to a title.
     */
    public static final Properties        TITLES_MAPPING             = new Properties();

    // DEFAULT STATES
    public static final String TEMPERATURE_GRAPH     = "createTempGraph";
    public static final String CURVES_GRAPH          = "createCurvesGraph";
    public static final String STEP_GRAPH            = "createStepGraph";
    public static final String PRESSURE_GRAPH        = "createPressureGraph";
    public static final String SPEED_GRAPH           = "createSpeedGraph";
    public static final String RAM_POS_GRAPH         = "createRamPosGraph";
    
    // TEST CONFIG
    public static final String TEST_GRAPH            = "createTestGraph";

    static {
        
        // DEFAULT
        PANEL_ONE_GRAPH_SET_LIST.add( TEMPERATURE_GRAPH );
        PANEL_ONE_GRAPH_SET_LIST.add( CURVES_GRAPH );
        PANEL_ONE_GRAPH_SET_LIST.add( STEP_GRAPH );
        PANEL_ONE_GRAPH_SET_LIST.add( PRESSURE_GRAPH );
        PANEL_ONE_GRAPH_SET_LIST.add( SPEED_GRAPH );
        PANEL_ONE_GRAPH_SET_LIST.add( RAM_POS_GRAPH );

        // TO REPLACE WITH
        REPLACE_LIST.add( TEMPERATURE_GRAPH );
        REPLACE_LIST.add( CURVES_GRAPH );
        REPLACE_LIST.add( STEP_GRAPH );
        REPLACE_LIST.add( PRESSURE_GRAPH );
        REPLACE_LIST.add( SPEED_GRAPH );
        REPLACE_LIST.add( RAM_POS_GRAPH );
        REPLACE_LIST.add( TEST_GRAPH );
        
        
        // TITLES MAPPING
        TITLES_MAPPING.put( TEMPERATURE_GRAPH, "Temperature" );
        TITLES_MAPPING.put( CURVES_GRAPH, "Torque, Temperature, Speed" );
        TITLES_MAPPING.put( STEP_GRAPH, "Mix sequence" );
        TITLES_MAPPING.put( PRESSURE_GRAPH, "Pressure" );
        TITLES_MAPPING.put( SPEED_GRAPH, "Speed" );
        TITLES_MAPPING.put( RAM_POS_GRAPH, "Ram postion" );
        TITLES_MAPPING.put( TEST_GRAPH, "Test" );
        
        
    }

    @Override
    public ArrayList<String> getDefaultSet() {
        return PANEL_ONE_GRAPH_SET_LIST;
    }

    @Override
    public ArrayList<String> getReplaceWithSet() {
        return REPLACE_LIST;
    }

    @Override
    public Properties getTitlesMap() {
        return TITLES_MAPPING;
    }

}
