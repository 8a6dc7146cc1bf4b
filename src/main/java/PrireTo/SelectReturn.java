/*
 * Carries one server reply tagged with its request number: either a select result set or an update
 * count, depending on which constructor built it. The field that was not set stays null or 0.
 */
package PrireTo;

import java.io.Serializable;

public class SelectReturn implements Serializable
{

	private int NR;
	
	private SerializableResultSet resultSet;
    private int updateReturnInteger;
	
	public SelectReturn(int NR, SerializableResultSet resultSet) 
	{		
		this.NR 		= NR;
		this.resultSet 	= resultSet;
	}

    
    public SelectReturn(int NR, int updateReturnInteger) 
    {
        this.NR = NR;
        this.updateReturnInteger = updateReturnInteger;
    }
    

	public int getNR() {
		return NR;
	}

    
    public int getUpdateReturnInteger() {
        return updateReturnInteger;
    }
    
	public SerializableResultSet getResultSet() {
		return resultSet;
	}
	
	
	
}
