/*
 * A command name plus payload, Serializable so whole messages travel through object streams.
 */
package Interfaces;

import java.io.Serializable;

public interface MyCSMessage extends Serializable{
	
	public String getCommando();
        
        public Object getObject();
}
