/*
 * Serializable record of one material lot: its part, the date it was received and the date it was
 * scanned, all kept as strings and set only through the constructor.
 */
package ForSending;

import java.io.Serializable;

public class MaterialParam implements Serializable{
    
    private String lot;
    private String part;
    private String date_recieved;
    private String scan_date;
    
    public MaterialParam(String lot, String part, String date_recieved, String scan_date){
        this.lot=lot;
        this.part=part;
        this.date_recieved=date_recieved;
        this.scan_date=scan_date;
    }

    public String getLot() {
        return lot;
    }

    public String getPart() {
        return part;
    }

    public String getDateRecieve() {
        return date_recieved;
    }

    public String getScanDate() {
        return scan_date;
    }
    
    
}
