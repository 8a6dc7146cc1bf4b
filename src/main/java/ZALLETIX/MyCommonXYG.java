/*
 * Builds a styled XY graph component on top of MyBasicXYG and feeds values into it by series name.
 * initialize creates the container, styles it from GP settings, places a MyGraphXY_X panel in it
 * and adds one MySerie_X named after the title. addSerie and drawPoint then delegate to the
 * my_xy_graph that initialize assigned. main shows the order of use: build, show the component in
 * a frame, then push points with short pauses.
 */
package ZALLETIX;

import XYG.Basic.MyBasicXYG;
import XYG.Basic.MyGraphContainerBasic;
import XYG.Interfaces.MyPoint_IF;
import XYG.Interfaces.MySerie_IF;
import XYG.MySerie;
import XYG.PointHighLighter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;

import supplementary.GP;

public class MyCommonXYG extends MyBasicXYG {

public MyCommonXYG(String parameter, int display_mode) {
  // the parameter is some info, et. if sensor, its Name:
        super(parameter, display_mode);
       
    }
    
    // OVERRIDE A FEW METHODES TO SPECIALIZE THE XYG's APPEARANCE
@Override 
public void initialize(){
      
       // The container is created first because the graph panel below is constructed with it and
       // then added into it.
       my_graph_container = new MyGraphContainerBasic(this, getTitle(), DISPLAY_MODE);
       my_graph_container.setTitleSize(GP.SET_TITLE_SIZE, GP.SET_TITLE_BOLD);
       my_graph_container.setTitleColor(GP.SET_TITLE_COLOR);
       my_graph_container.setDefaultBorder();     
       my_graph_container.setFootColor(GP.SET_FOOT_COLOR);
       my_graph_container.setHeadColor(GP.SET_HEAD_COLOR);
       
      // The cast requires the graph object to be a JPanel, otherwise a ClassCastException is
      // thrown before addGraph runs.
      my_xy_graph = new MyGraphXY_X(this, my_graph_container);        
      my_graph_container.addGraph((JPanel) my_xy_graph);
      
      // create a serie and add to XYG
        serie_1 = new MySerie_X(getTitle());   // give name to serie  
        serie_1.setPointColor(Color.CYAN);
        my_xy_graph.addSerie(serie_1);
        PointHighLighter.addSerie(serie_1);  // attach the PointHighLighter to the serie
        my_xy_graph.setBackgroundColor(Color.DARK_GRAY);
        my_xy_graph.setGridColor(Color.YELLOW);   
        my_xy_graph.setScaleXYaxis(true);
        my_xy_graph.setMarkerColor(Color.white);
        serie_1.setDrawLines(true);
        serie_1.setPointThickness(1.5);
        serie_1.setPointHighLightColor(Color.red);   
        
  
    }
    
/*********************************************************************************************/
            // SERIES MANIPULATION
/*********************************************************************************************/
 public void addSerie(MySerie_IF serie){
     
     my_xy_graph.addSerie(serie); 
     
 }
 /**
  * Both overloads pass the value and serieName straight to my_xy_graph, where the target series is
  * picked by that name.
  */
 public void drawPoint(MyPoint_IF p, String serieName){
     my_xy_graph.addPointToSerie(p, serieName);
  
 }
 public void drawPoint(double y_value, String serieName){
     my_xy_graph.addPointToSerie(y_value, serieName);
  
 }
 
 public void sleep(int millis){
    // An interruption is logged at SEVERE and swallowed, so callers such as main just continue
    // with the next point.
    try {
        Thread.sleep(millis);
    } catch (InterruptedException ex) {
        Logger.getLogger(MyCommonXYG.class.getName()).log(Level.SEVERE, null, ex);
    }
 }
    
   public static void main(String[] args) {
     
     MyCommonXYG xyg = new MyCommonXYG("Speed", 1);
     
     JFrame jf = new JFrame("Graph");
     jf.setSize(new Dimension(300,300));
    
     
       // GridLayout(1,0) means one row with as many columns as components, so the single graph
       // fills the 300x300 frame.
       jf.setLayout(new GridLayout(1,0));
       jf.add(xyg.getGraph());
      
     // The frame is shown before any point is drawn, so each point appears as it arrives during
     // the 100 ms pauses.
     jf.setVisible(true);
     
     xyg.drawPoint(new MyPoint_X(1100), "speed");   // draw value at next position
     xyg.sleep(100);
     xyg.drawPoint(new MyPoint_X(1159), "speed");
     xyg.sleep(100);
     xyg.drawPoint(new MyPoint_X(1325), "speed");
     xyg.sleep(100);
     xyg.drawPoint(new MyPoint_X(1588), "speed");
     xyg.sleep(100);
     xyg.drawPoint(new MyPoint_X(1100), "speed");
     xyg.sleep(100);
     xyg.drawPoint(new MyPoint_X(1265), "speed");
     xyg.sleep(100);
     xyg.drawPoint(new MyPoint_X(1333), "speed");
     
     // A second, plain MySerie is added after the first points; its points are later addressed by
     // the same string "torq".
     MySerie torq_serie = new MySerie("torq");
     torq_serie.setCurveColor(Color.BLUE);
     torq_serie.setDrawLines(true);
     xyg.addSerie(torq_serie);
     xyg.drawPoint(new MyPoint_X(256), "torq");
     xyg.sleep(100);
     xyg.drawPoint(new MyPoint_X(389), "torq");
     xyg.sleep(100);
     xyg.drawPoint(new MyPoint_X(456), "torq");
     xyg.sleep(100);
     MyPoint_X point = new MyPoint_X(157);  // create point
     xyg.drawPoint(point, "torq");  // add point to the serie as the next position
    
        xyg.sleep(100);
     // The int 125 widens to double, so this picks the overload taking a bare y value instead of a
     // point object.
     xyg.drawPoint(125, "torq");
    
  }

}
