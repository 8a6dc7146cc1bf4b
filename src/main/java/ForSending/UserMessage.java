/*
 * Serializable message from one user to another, carrying the receiver's and sender's names and
 * ids alongside the text.
 */
package ForSending;

import java.io.Serializable;

public class UserMessage implements Serializable{

    private String to_name;
    private String to_id;
    private String from_name;
    private String from_id;
    private String message;

    public UserMessage(String reciever_name, String reciever_id, String sender_name, String sender_id, String msg) {
        this.to_name = reciever_name;
        this.to_id = reciever_id;
        this.from_name = sender_name;
        this.from_id = sender_id;
        this.message = msg;
    }

    public String getRecieverName() {
        return to_name;
    }

    public String getRecieverID() {
        return to_id;
    }

    public String getSenderName() {
        return from_name;
    }

    public String getSenderID() {
        return from_id;
    }

    public String getMessage() {
        return message;
    }
    
    /**
     * Yields only the receiver name, so string conversion shows who the message is for, not its
     * text or sender.
     */
    public String toString(){
        return to_name;
    }
}
