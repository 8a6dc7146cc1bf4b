/*
 * Serializable request for a number of material records for one recipe; the constructor takes the
 * recipe first, then the count.
 */
package ForSending;

import java.io.Serializable;

public class MaterialsRequest implements Serializable{
    private int nr_records;
    private String recipe;
    
    public MaterialsRequest(String recipe, int nr_records){
        this.nr_records=nr_records;
        this.recipe=recipe;
    }
    
    public int getNrRecordsToAquire(){
        return nr_records;
    }
    
    public String getRecipe(){
    	return recipe;
    }
    
    
}
