/*
 * Serializable record of a run's identifying fields plus an ordered list of named failure values.
 * Each value is added as a name and string pair through addFailure and read back as a Failure
 * object.
 */
package ForSending;

import java.io.Serializable;
import java.util.ArrayList;

public class FailureParam implements Serializable{
    private String id;
    private int mode;
    private String recipe;
    private String order;
    private String batch;
    private String date;
    /**
     * Starts empty; addFailure appends in call order and keeps duplicate names.
     */
    private ArrayList<Failure> failure_list = new ArrayList<Failure>();
    
    public FailureParam(String id, int mode, String recipe, String order, String batch, String date) {
       this.id=id;
       this.mode=mode;
       this.recipe=recipe;
       this.order=order;
       this.batch=batch;
       this.date=date;
    }
    
    public void addFailure(String failure_name, String value){
        failure_list.add(new Failure(failure_name, value));
    }

    public String getID() {
        return id;
    }

    public int getMode() {
        return mode;
    }
    
    /**
     * Mode 1 gives "standard"; every other value, including 0 or a negative number, gives
     * "mixcont".
     */
    public String getModeInText(){
    	if(mode==1)
    		return "standard";
    	else
    		return "mixcont";
    }

    /**
     * Returns the list itself, so changes made through it change this object.
     */
    public ArrayList<Failure> getFailures() {
        return failure_list;
    }

    public String getRecipe() {
        return recipe;
    }

    public String getOrder() {
        return order;
    }

    public String getBatch() {
        return batch;
    }

    public String getDate() {
        return date;
    }
    
    public String toString(){
    	return "id = "+id+" mode = "+mode+" recipe = "+recipe+" order = "+order+" batch = "+batch+" date = "+date;
    }
    
    /**
     * Being a non-static inner class, each Failure holds a reference to its enclosing
     * FailureParam, which is serialized along with it.
     */
    public class Failure implements Serializable{
        private String FAILURE_NAME;
        private String VALUE;
        
        public Failure(String failure_name, String value){
            FAILURE_NAME = failure_name;
            VALUE = value;
        }

        public String getFailureName() {
            return FAILURE_NAME;
        }

        public String getValue() {
            return VALUE;
        }
        
        /**
         * Parses the stored string, so "12.5" gives 12.5; a non-numeric value throws
         * NumberFormatException.
         */
        public double getValue_(){
        	return Double.parseDouble(VALUE);
        }
    }

}
