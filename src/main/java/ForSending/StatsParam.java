/*
 * Serializable record of one value with the recipe, order, batch, date and mode it belongs to, all
 * fixed at construction.
 */
package ForSending;

import java.io.Serializable;

public class StatsParam implements Serializable{
    private String value;
    private String recipe;
    private String order;
    private String batch;
    private String date;
    private int mode;
    
    public StatsParam(String value, String recipe, String order, String batch, String date, int mode){
       this.value = value;
       this.recipe=recipe;
       this.order=order;
       this.batch=batch;
       this.date=date;
       this.mode=mode;
    }
    
    public String getValue(){
        return value;
    }
    
    public String getRecipe(){
        return recipe;
    }
    
    public String getOrder(){
        return order;
    }
    
    public String getBatchNr(){
        return batch;
    }
    
    public String getDatum(){
        return date;
    }
    
    public int getMode(){
        return mode;
    }
    
    /**
     * Maps mode 1 to "standard" and any other mode to "mixcont", the same rule FailureParam uses.
     */
    public String getModeInText(){
    	if(mode==1)
    		return "standard";
    	else
    		return "mixcont";
    }
}
