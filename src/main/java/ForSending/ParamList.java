/*
 * Serializable wrapper around a list of result values, optionally tagged with a parameter name.
 */
package ForSending;

import java.io.Serializable;
import java.util.ArrayList;

public class ParamList implements Serializable{
	
	private ArrayList<Object> parameter_set;
        private String parameter;
	
	public ParamList(ArrayList<Object> result_set, String parameter){
		this.parameter_set = result_set;
                this.parameter=parameter;
	}
        
        /**
         * Leaves the name unset, so getParamName returns null for lists built here.
         */
        public ParamList(ArrayList<Object> result_set){
            this.parameter_set = result_set;
        }
	
	public ArrayList<Object> getParameterSet(){
		return parameter_set;
	}
        
        public String getParamName(){
            return parameter;
        }
}
