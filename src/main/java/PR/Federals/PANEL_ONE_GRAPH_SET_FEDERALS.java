/*
 * Defines the graph identifiers for panel one: a default set of six graphs, a larger replacement
 * set and display titles. All are filled once in a static initializer and returned by the getters
 * as shared static lists and properties.
 */
package PR.Federals;

import PR.Interfaces.PanelOneGraphSet;

import java.util.ArrayList;
import java.util.Properties;

public class PANEL_ONE_GRAPH_SET_FEDERALS implements PanelOneGraphSet {
    public static final ArrayList<String> PANEL_ONE_GRAPH_SET_LIST = new ArrayList<>();
    /**
     * Holds all six default graphs plus the two grease graphs, eight in all, so the default set is
     * a subset of it.
     */
    public static final ArrayList<String> REPLACE_LIST = new ArrayList<>();
    /**
     * Has a title for each of the eight replace-list keys. Properties.getProperty on a key not put
     * here, such as TEST_GRAPH, returns null.
     */
    public static final Properties TITLES_MAPPING = new Properties();

    public static final String TEMPERATURE_GRAPH = "createTempGraph";
    public static final String CURVES_GRAPH = "createCurvesGraph";
    public static final String STEP_GRAPH = "createStepGraph";
    public static final String PRESSURE_GRAPH = "createPressureGraph";
    public static final String SPEED_GRAPH = "createSpeedGraph";
    public static final String RAM_POS_GRAPH = "createRamPosGraph";
    public static final String TEST_GRAPH = "createTestGraph";
    public static final String GREASE_INTERN_GRAPH = "createGreaseInternGraph";
    public static final String GREASE_EXTERN_GRAPH = "createGreaseExternGraph";

    static {
        // List order is kept, so callers iterating the default set get temperature first and ram
        // position last.
        PANEL_ONE_GRAPH_SET_LIST.add(TEMPERATURE_GRAPH);
        PANEL_ONE_GRAPH_SET_LIST.add(CURVES_GRAPH);
        PANEL_ONE_GRAPH_SET_LIST.add(STEP_GRAPH);
        PANEL_ONE_GRAPH_SET_LIST.add(PRESSURE_GRAPH);
        PANEL_ONE_GRAPH_SET_LIST.add(SPEED_GRAPH);
        PANEL_ONE_GRAPH_SET_LIST.add(RAM_POS_GRAPH);

        REPLACE_LIST.add(TEMPERATURE_GRAPH);
        REPLACE_LIST.add(CURVES_GRAPH);
        REPLACE_LIST.add(STEP_GRAPH);
        REPLACE_LIST.add(PRESSURE_GRAPH);
        REPLACE_LIST.add(SPEED_GRAPH);
        REPLACE_LIST.add(RAM_POS_GRAPH);
        REPLACE_LIST.add(GREASE_INTERN_GRAPH);
        REPLACE_LIST.add(GREASE_EXTERN_GRAPH);

        TITLES_MAPPING.put(TEMPERATURE_GRAPH, "Temperature");
        TITLES_MAPPING.put(CURVES_GRAPH, "Torque, Temperature, Speed");
        TITLES_MAPPING.put(STEP_GRAPH, "Mix sequence");
        TITLES_MAPPING.put(PRESSURE_GRAPH, "Pressure");
        TITLES_MAPPING.put(SPEED_GRAPH, "Speed");
        TITLES_MAPPING.put(RAM_POS_GRAPH, "Ram postion");
        TITLES_MAPPING.put(GREASE_INTERN_GRAPH, "Grease intern");
        TITLES_MAPPING.put(GREASE_EXTERN_GRAPH, "Greasse extern");
    }

    @Override
    public ArrayList<String> getDefaultSet() {
        // Returns the static list itself, so any change a caller makes to it affects every
        // instance.
        return this.PANEL_ONE_GRAPH_SET_LIST;
    }

    @Override
    public ArrayList<String> getReplaceWithSet() { return this.REPLACE_LIST; }

    @Override
    public Properties getTitlesMap() { return this.TITLES_MAPPING; }
}
