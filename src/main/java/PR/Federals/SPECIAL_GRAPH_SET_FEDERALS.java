/*
 * Supplies two special graph names, Failures and Materials, and a default record count of 150,
 * both held in static fields shared by all instances.
 */
package PR.Federals;

import PR.Interfaces.SpecialGraphSet;

import java.util.ArrayList;

public class SPECIAL_GRAPH_SET_FEDERALS implements SpecialGraphSet {

    private static final ArrayList<String> LIST_OF_SPECIAL_GRAPHS = new ArrayList<>();
    public static final int RECORDS_TO_AQUIRE_MATERIALS = 150;

    static {
        LIST_OF_SPECIAL_GRAPHS.add("Failures");
        LIST_OF_SPECIAL_GRAPHS.add("Materials");
    }

    @Override
    public ArrayList<String> getSpecialGraphSet() {
        // Returns the private list itself, so a caller can still change it.
        return LIST_OF_SPECIAL_GRAPHS;
    }

    @Override
    public int getDefaultAmmountOfRecords() {
        return this.RECORDS_TO_AQUIRE_MATERIALS;
    }
}
