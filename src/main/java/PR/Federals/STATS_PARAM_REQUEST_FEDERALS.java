/*
 * Defines the statistics parameters that can be requested: six parameter keys, each with an
 * integer body definition and a display title. There is a default set of three and a replacement
 * set of all six. The tables are filled once in a static initializer, and the getters return the
 * shared static objects.
 */
package PR.Federals;

import PR.Interfaces.StatsParamRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class STATS_PARAM_REQUEST_FEDERALS implements StatsParamRequest {
    /**
     * Holds all six keys, so it includes every default parameter. Each key here also has an entry
     * in STATS_PARAMS_BODY_DEF and STATS_PARAMS_TITLES_MAPPING, so lookups for any replacement
     * find a value.
     */
    public static final ArrayList<String> REPLACE_LIST = new ArrayList<>();
    /**
     * Holds only the first three keys, in insertion order: cycle time, feeding steps duration and
     * mixing steps duration.
     */
    public static final ArrayList<String> STATS_PARAMS_TO_REQUEST = new ArrayList<>();
    public static final HashMap<String, Integer> STATS_PARAMS_BODY_DEF = new HashMap<String, Integer>();
    public static final Properties STATS_PARAMS_TITLES_MAPPING = new Properties();

    public static final String CYCLE_TIME = "cycleTime";
    public static final String FEEDING_STEPS_DURATION = "feedingStepsDuration";
    public static final String MIXING_STEPS_DURATION = "mixingStepsDuration";
    public static final String ML_MOONEY_LIKE = "mlMooneyLike";
    public static final String DISPERSION_POINT = "dispersionPoint";
    public static final String FINAL_RAM_POSITION = "finalRamPosition";

    static{
        STATS_PARAMS_TO_REQUEST.add(CYCLE_TIME);
        STATS_PARAMS_TO_REQUEST.add(FEEDING_STEPS_DURATION);
        STATS_PARAMS_TO_REQUEST.add(MIXING_STEPS_DURATION);

        REPLACE_LIST.add(CYCLE_TIME);
        REPLACE_LIST.add(FEEDING_STEPS_DURATION);
        REPLACE_LIST.add(MIXING_STEPS_DURATION);
        REPLACE_LIST.add(ML_MOONEY_LIKE);
        REPLACE_LIST.add(DISPERSION_POINT);
        REPLACE_LIST.add(FINAL_RAM_POSITION);

        // Every parameter maps to the same value, 2. A new key needs an entry here as well as in
        // the title mapping, or HashMap.get returns null for it.
        STATS_PARAMS_BODY_DEF.put(CYCLE_TIME, 2);
        STATS_PARAMS_BODY_DEF.put(FEEDING_STEPS_DURATION, 2);
        STATS_PARAMS_BODY_DEF.put(MIXING_STEPS_DURATION, 2);
        STATS_PARAMS_BODY_DEF.put(ML_MOONEY_LIKE, 2);
        STATS_PARAMS_BODY_DEF.put(DISPERSION_POINT, 2);
        STATS_PARAMS_BODY_DEF.put(FINAL_RAM_POSITION, 2);

        STATS_PARAMS_TITLES_MAPPING.put(CYCLE_TIME, "Cycle Time");
        STATS_PARAMS_TITLES_MAPPING.put(FEEDING_STEPS_DURATION, "Feeding steps duration");
        STATS_PARAMS_TITLES_MAPPING.put(MIXING_STEPS_DURATION, "Mix steps duration");
        STATS_PARAMS_TITLES_MAPPING.put(ML_MOONEY_LIKE, "ML calculated");
        STATS_PARAMS_TITLES_MAPPING.put(DISPERSION_POINT, "Dispersion point");
        STATS_PARAMS_TITLES_MAPPING.put(FINAL_RAM_POSITION, "Final ram position");
    }

    @Override
    public ArrayList<String> getDefaultSet() {
        return this.STATS_PARAMS_TO_REQUEST;
    }

    @Override
    public HashMap<String, Integer> getBodyDefMap() {
        return this.STATS_PARAMS_BODY_DEF;

    }

    @Override
    public Properties getTitlesMap() {
        return this.STATS_PARAMS_TITLES_MAPPING;
    }

    @Override
    public ArrayList<String> getReplaceWithSet() { return this.REPLACE_LIST; }
}
