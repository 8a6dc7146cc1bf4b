/*
 * Series subclass that only passes its name to MySerieBasic.
 */
package ZALLETIX;

import XYG.Basic.MySerieBasic;

public class MySerie_X extends MySerieBasic {

    public MySerie_X(String name){
        super(name);
    }
}
