package XYG.Interfaces;

/**
 * Second view of an XY graph; nothing is called through it yet.
 */
public interface MyXYG_2
{
}
