/*
 * Keeps two static counters and a history of their values for the rest of the program to share.
 * recipeOrBatchChanged advances both counters and appends each new value to its list. getLastStats
 * and getLastFailures report the last appended value, or 0 before any change.
 */
package DEMO;

import java.util.LinkedList;

public class KordinatorS {

    public static int PARAM_SET_ID_STATS = -2;
    public static int PARAM_SET_ID_FAILURES = 0;
    public static LinkedList<Integer> PARAM_SET_ID_LIST_STATS = new LinkedList();
    public static LinkedList<Integer> PARAM_SET_ID_LIST_FAILURES = new LinkedList();

    public static int getLastStats() {
        if (!PARAM_SET_ID_LIST_STATS.isEmpty()) {
            return PARAM_SET_ID_LIST_STATS.peekLast();
        } else {
            return 0;
        }
    }

    public static int getLastFailures() {
        if (!PARAM_SET_ID_LIST_FAILURES.isEmpty()) {
            return PARAM_SET_ID_LIST_FAILURES.peekLast();
        } else {
            return 0;
        }
    }

    public static void recipeOrBatchChanged() {
        // The stats counter starts at -2 and steps by 3, and the failures counter starts at 0 and
        // steps by 1. The first call therefore records 1 and 1, and the second records 4 and 2.
        PARAM_SET_ID_STATS += 3;
        PARAM_SET_ID_LIST_STATS.add(PARAM_SET_ID_STATS);
        PARAM_SET_ID_FAILURES++;
        PARAM_SET_ID_LIST_FAILURES.add(PARAM_SET_ID_FAILURES);
    }
}
