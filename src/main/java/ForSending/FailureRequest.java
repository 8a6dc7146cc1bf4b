/*
 * Serializable request naming which failure values to fetch, how many records and for which
 * recipe; the record count stays a string.
 */
package ForSending;

import java.io.Serializable;
import java.util.ArrayList;

public class FailureRequest implements Serializable{
	
	private ArrayList<String> failures_to_get = new ArrayList<String>();
	private String nr_records;
	private String recipe;
		
	public FailureRequest(ArrayList<String> failures_list, String nr_records, String recipe){
		// Replaces the empty initial list with the caller's list, so both share that one
		// reference.
		failures_to_get = failures_list;
		this.nr_records=nr_records;
		this.recipe=recipe;
		
	}
	
	public ArrayList<String> getFailuresList(){
		return failures_to_get;
	}
	
	public String getNrRecords(){
		return nr_records;
	}
	
	public String getRecipe(){
		return recipe;
	}
	
	
}
