/*
 * Supplies a fixed list of three special graph names, filled once in the static block, and a
 * default record count of 15 through the SpecialGraphSet getters.
 */
package PR.Compounds;

import PR.Interfaces.SpecialGraphSet;

import java.util.ArrayList;

public class SPECIAL_GRAPH_SET_COMPOUNDS implements SpecialGraphSet {

    public static final int RECORDS_TO_AQUIRE_MATERIALS = 15;
    
    private static final ArrayList<String> LIST_OF_SPECIAL_GRAPHS       = new ArrayList<>();
    
    static {
        
        LIST_OF_SPECIAL_GRAPHS.add( "Failures" );
        LIST_OF_SPECIAL_GRAPHS.add( "Materials" );
        LIST_OF_SPECIAL_GRAPHS.add( "Events" );
        
    }

    @Override
    public ArrayList<String> getSpecialGraphSet() {
        return LIST_OF_SPECIAL_GRAPHS;
    }

    @Override
    public int getDefaultAmmountOfRecords() {
        return RECORDS_TO_AQUIRE_MATERIALS;
    }
    
}
