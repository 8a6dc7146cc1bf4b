/*
 * Point subclass whose constructors pass one or two coordinates to MyPointBasic.
 */
package ZALLETIX;

import XYG.Basic.MyPointBasic;

public class MyPoint_X extends MyPointBasic {
    
    public MyPoint_X(int y){
        super(y);
    }

    public MyPoint_X(int x, int y){
        super(x,y);}
}
