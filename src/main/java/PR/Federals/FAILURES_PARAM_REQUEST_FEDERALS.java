/*
 * Builds fixed lookup tables for four failure kinds once, in a static initializer. Each failure
 * key maps to a display title and an integer code, and through its title to a color. The getters
 * return these shared static objects, so every instance sees the same data.
 */
package PR.Federals;

import PR.Interfaces.FailuresParamRequest;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class FAILURES_PARAM_REQUEST_FEDERALS implements FailuresParamRequest{
    public static final Properties FAILURES_TITLES_MAPPING = new Properties();
    /**
     * Failure keys in a fixed order. An ArrayList keeps insertion order, so callers iterating
     * getSet see ram position, motor stop, signal distortion and then sliding.
     */
    public static final ArrayList<String> FAILURES_TO_REQUEST = new ArrayList<>();
    public static final HashMap<String, Integer> FAILURES_DEF = new HashMap<String, Integer>();
    /**
     * Keyed by display title rather than by failure key, plus an extra "OK" entry. A lookup must
     * therefore use the value taken from FAILURES_TITLES_MAPPING.
     */
    public static final HashMap<String, Color> FAILURES_COLOR_DEF = new HashMap<String, Color>();

    public static final String FAILURES_PREFIX = "Failure";

    public static final String FAILURE_RAM_POS_SIGNAL = "ramPositionFailure";
    public static final String FAILURE_MOTOR_STOP = "motorStopFailure";
    public static final String FAILURE_SIGNAL_DISTORTION = "signalDistortionFailure";
    public static final String FAILURE_SLIDING = "slidingFailure";

    static{
        FAILURES_TITLES_MAPPING.put(FAILURE_RAM_POS_SIGNAL, "RAM SIGNAL DEFECT FAILURE");
        FAILURES_TITLES_MAPPING.put(FAILURE_MOTOR_STOP, "MOTOR STOP");
        FAILURES_TITLES_MAPPING.put(FAILURE_SIGNAL_DISTORTION, "SIGNAL DISTORTION");
        FAILURES_TITLES_MAPPING.put(FAILURE_SLIDING, "SLIDING");

        FAILURES_TO_REQUEST.add(FAILURE_RAM_POS_SIGNAL);
        FAILURES_TO_REQUEST.add(FAILURE_MOTOR_STOP);
        FAILURES_TO_REQUEST.add(FAILURE_SIGNAL_DISTORTION);
        FAILURES_TO_REQUEST.add(FAILURE_SLIDING);

        FAILURES_DEF.put(FAILURE_RAM_POS_SIGNAL, 2);
        FAILURES_DEF.put(FAILURE_SLIDING, 21);
        FAILURES_DEF.put(FAILURE_MOTOR_STOP, 1);
        FAILURES_DEF.put(FAILURE_SIGNAL_DISTORTION, 11);

        FAILURES_COLOR_DEF.put("OK", Color.GREEN);
        // These lines read titles back from FAILURES_TITLES_MAPPING, so they must run after its
        // puts. If moved earlier, each getProperty would return null and the four colors would
        // overwrite one another under a single null key.
        FAILURES_COLOR_DEF.put(FAILURES_TITLES_MAPPING.getProperty(FAILURE_RAM_POS_SIGNAL), Color.MAGENTA);
        FAILURES_COLOR_DEF.put(FAILURES_TITLES_MAPPING.getProperty(FAILURE_SLIDING), Color.CYAN);
        FAILURES_COLOR_DEF.put(FAILURES_TITLES_MAPPING.getProperty(FAILURE_MOTOR_STOP), Color.YELLOW);
        FAILURES_COLOR_DEF.put(FAILURES_TITLES_MAPPING.getProperty(FAILURE_SIGNAL_DISTORTION), Color.WHITE);
    }

    @Override
    public Properties getTitlesMap() {
        return this.FAILURES_TITLES_MAPPING;
    }

    @Override
    public HashMap<String, Color> getColorMap() {
        return this.FAILURES_COLOR_DEF;
    }

    @Override
    public HashMap<String, Integer> getFailuresDefinitionMap() {
        return this.FAILURES_DEF;
    }

    @Override
    public ArrayList<String> getSet() {
        return this.FAILURES_TO_REQUEST;
    }
}
