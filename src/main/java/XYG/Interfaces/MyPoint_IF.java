package XYG.Interfaces;

/**
 * One point of a serie.
 */
public interface MyPoint_IF
{
    public void setMode(int mode);

    public void addPointInfo(String key, String value);

    public void setHighlight();

    public void setHighlightOff();
}
