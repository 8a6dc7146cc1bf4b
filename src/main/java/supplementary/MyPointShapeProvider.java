/*
 * Captures, once at class load, the first five series shapes a default XYLineAndShapeRenderer
 * assigns, and returns them through static getters at fixed indices. The static block fills the
 * shared array before any getter can run.
 */
package supplementary;

import java.awt.Shape;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.CategoryTableXYDataset;

public class MyPointShapeProvider {
    
    private static Shape[] SHAPE_ARR=new Shape[5];
    
    static{
        initialize();
    }
    
    private static void initialize(){
        CategoryTableXYDataset xydataset = new CategoryTableXYDataset();
        
        for (int i = 0; i < 5; i++) {
            // Each point gets its own series key "0" to "4", giving the plot five series.
            xydataset.add(i, i, ""+i);
        }
        
        JFreeChart chart = ChartFactory.createXYLineChart("", "", "", xydataset, PlotOrientation.VERTICAL, true, true, true);
        
        XYLineAndShapeRenderer renderer=new XYLineAndShapeRenderer();
        
        chart.getXYPlot().setRenderer(renderer);
        for (int i = 0; i <SHAPE_ARR.length; i++) {
            // Shapes are looked up after setRenderer binds the renderer to the plot; index i
            // returns series i's shape.
            SHAPE_ARR[i]=renderer.lookupSeriesShape(i);
        }
        chart=null;
        xydataset=null;
    }
    
    public static Shape getKvadratShape(){
        return SHAPE_ARR[0];
    }
    
    public static Shape getCircularShape(){
        return SHAPE_ARR[1];
    }
    
    public static Shape getTriangleShape(){
        return SHAPE_ARR[2];
    }
    
    public static Shape getRombShape(){
        return SHAPE_ARR[3];
    }
    
    public static Shape getRectangleShape(){
        return SHAPE_ARR[4];
    }
    
}
