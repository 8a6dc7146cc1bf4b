/*
 * Prints each message on its own line to standard output.
 */
package PrireTo;

import Interfaces.ShowMessage;

public class SM implements ShowMessage
{
	public void showMessage(String str) 
	{
		System.out.println(""+str);
	}
}
