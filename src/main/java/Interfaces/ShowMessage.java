/*
 * Single callback that receives one string to show.
 */
package Interfaces;

public interface ShowMessage {
    public void showMessage(String string);
}
