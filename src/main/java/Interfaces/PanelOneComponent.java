/*
 * A Runnable that supplies a Component, is started with Properties through go and is halted
 * through stop.
 */
package Interfaces;

import java.awt.Component;
import java.util.Properties;

public interface PanelOneComponent extends Runnable{

    public String getOwnerClassName();

    public Component getGraph();

    public void go(Properties prop);

    public void stop();

}
