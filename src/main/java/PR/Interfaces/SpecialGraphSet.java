/*
 * Supplies a default record count and a list of string entries.
 */
package PR.Interfaces;

import java.util.ArrayList;

public interface SpecialGraphSet {
    
    public int getDefaultAmmountOfRecords();
    public ArrayList<String> getSpecialGraphSet();
    
}
