package supplementary;

/**
 * One entry of the Events panel: a message and the path of its icon.
 */
public class MyInfoPanelEntry {

    private final String message;
    private final String iconPath;

    public MyInfoPanelEntry(String message, String iconPath) {
        this.message = message;
        this.iconPath = iconPath;
    }

    public String getMessage() {
        return message;
    }

    public String getIconPath() {
        return iconPath;
    }
}
