package ZALLETIX;

import XYG.Basic.MyGraphXYBasic;
import XYG.Interfaces.MyPoint_IF;
import XYG.Interfaces.MyXYG;

import java.awt.event.MouseEvent;

public class MyGraphXY_X extends MyGraphXYBasic {

public MyGraphXY_X(MyXYG myxyg, Object parent){  // parent should always typically be the j panel or JPanel
    super(myxyg, parent);
    }
    
 // override to specialize the behavior of the XYG: 
    /********************* Below used to make points and labels under mouser on! ******************************/
   @Override 
    public void highLightPointOnMouseMovement(MouseEvent e){
        
        // Acts only while point search is on and the event came from a point.
        if(SEARCH_POINT_POS && e.getSource() instanceof MyPoint_IF){
            // The previous marker is switched off first, so at most one point is highlighted at a
            // time.
            if(MARKER_POINT != null) MARKER_POINT.setHighlightOff();
            MARKER_POINT = (MyPoint_IF) e.getSource();
            MARKER_POINT.setHighlight();
            repaint();
        }
    }
}
