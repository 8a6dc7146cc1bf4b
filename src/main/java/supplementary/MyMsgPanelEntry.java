/*
 * Holds an id, name and address for one list entry; toString builds its display text, which gains
 * a marker once setYou is called.
 */
package supplementary;

public class MyMsgPanelEntry {
    private String id;
    private String name;
    private String ip_addres;
    
    private boolean you=false;

    public MyMsgPanelEntry(String id, String name, String ip_addres) {
        this.id = id;
        this.name = name;
        this.ip_addres = ip_addres;
    }

    public void setYou() {
        this.you=true;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // With name n, address a and id 7 this gives "n  (a)  (you) 7" after setYou, otherwise "n
        // (a) 7".
        if (you) {
            return name + "  (" + ip_addres + ")" + "  " + "(you) " + id;
        } else {
        return name + "  (" + ip_addres + ") " + id;
        }
    }
}
