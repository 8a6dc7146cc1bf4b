/*
 * Adds a replace-the-graph menu to a graph's header panel. Pressing the mouse on a JPanelP header
 * sinks its border and empties the popup. Releasing raises the border, fills the popup with one
 * "Replace with …" item per option and shows it, but only when the owner is a statistical or a
 * special graph. Choosing an item builds the new graph, swaps it into the display body and tells
 * the consumer. The display and the consumer are found on the first release by climbing the
 * component tree, so both are set before any menu item can be chosen.
 */
package XYG;

import PR.Interfaces.SpecialGraphSet;

import Visualisation.ComponentsA.DisplayM;
import Visualisation.ComponentsC.JMenuItemP;
import Visualisation.ComponentsC.JPanelP;

import XYG.Basic.MyGraphContainerBasic;
import XYG.Interfaces.MySpecialXYG;
import XYG.Interfaces.MyXYG;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import supplementary.HelpM;

public class MyGraphContainer extends MyGraphContainerBasic
{
    
    public MyGraphContainer(String head_label, Object parent)
    {
        super(head_label, parent);
    }

    public MyGraphContainer(Object parent, String head_label, int displayMode)
    {
        super(parent, head_label, displayMode);
    }
    
    @Override
    public void componentResized(ComponentEvent e)
    {
        super.componentResized(e);
    }
    
    @Override
    public void mousePressed(MouseEvent e)
    {
        // Other owners or sources get no popup.
        if(e.getSource() instanceof JPanelP && PARENT instanceof MyStatisticalXYG)
        {
            head.setBorder(BorderFactory.createLoweredBevelBorder());
            popup.removeAll();
        }
        else if(e.getSource() instanceof JPanelP && PARENT instanceof MySpecialXYG)
        {
            head.setBorder(BorderFactory.createLoweredBevelBorder());
            popup.removeAll();
        }
    }
    
    @Override
    public void mouseReleased(MouseEvent e)
    {
        // Runs on the first release, before the popup code below needs the consumer.
        if(one_time)
        {
            defineRelations();
            one_time = false;
        }
        
        // Each release rebuilds the list, because the press emptied the popup.
        if(e.getSource() instanceof JPanelP && PARENT instanceof MyStatisticalXYG)
        {
            head.setBorder(BorderFactory.createRaisedBevelBorder());
            generateReplaceWithList_statsParameters();
            popup.show(CONTAINER, e.getX(), e.getY());
        }
        else if(e.getSource() instanceof JPanelP && PARENT instanceof MySpecialXYG)
        {
            head.setBorder(BorderFactory.createRaisedBevelBorder());
            generateReplaceWithList_specialParameters();
            popup.show(CONTAINER, e.getX(), e.getY());
        }
    }
    
   private void defineRelations()
    {
        // Assumes the container sits in a JLabel whose fourth ancestor is the DisplayM; any other
        // nesting fails the casts.
        JLabel diplayM_body = (JLabel)CONTAINER.getParent();
        displayM = (DisplayM)(diplayM_body.getParent().getParent().getParent().getParent());
        consumer = displayM.getConsumer();
    }
    
    private void generateReplaceWithList_specialParameters()
    {
        // Counting from 1, odd rows are white and even rows are light grey.
        int switcher = 1;
        JMenuItemP mitem;
        SpecialGraphSet sg = consumer.getSpecialGraphSet();
        ArrayList<String> replaceWithSet = sg.getSpecialGraphSet();
        for(String str : replaceWithSet)
        {
            mitem = new JMenuItemP("Replace with "+str);
            if(switcher%2 == 0)
            {
                mitem.setBackground(new Color(248,248,248));
            }
            else
            {
                mitem.setBackground(Color.white);
            }
            switcher++;
            mitem.addActionListener(this);
            popup.add(mitem);
        }
    }

    private void generateReplaceWithList_statsParameters()
    {
        
        int switcher = 1;
        JMenuItemP mitem;
        statsParamRequest = consumer.getStatsParamRequest();
        ArrayList<String> replaceWithSet = statsParamRequest.getReplaceWithSet();
        for(String str : replaceWithSet)
        {
            // Shows the parameter's title; replace_statsParameters maps the title back to its key.
            mitem = new JMenuItemP("Replace with "+statsParamRequest.getTitlesMap().getProperty(str));
            if(switcher%2 == 0)
            {
                mitem.setBackground(new Color(248,248,248));
            }
            else
            {
                mitem.setBackground(Color.white);
            }
            switcher++;
            mitem.addActionListener(this);
            popup.add(mitem);
        }
    } 
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(event.getSource() instanceof JMenuItemP && PARENT instanceof MyStatisticalXYG)
        {
            replace_statsParameters(event);
        }
        else if(event.getSource() instanceof JMenuItemP && PARENT instanceof MySpecialXYG)
        {
            replace_specialParameters(event);
        }
    }

    private void replace_specialParameters(ActionEvent event)
    {
            JMenuItemP mitem = (JMenuItemP)event.getSource();       
            // Strips the prefix added when the list was built; only "Failures", "Materials" and
            // "Events" are recognised.
            String parameter = mitem.getText().replace("Replace with", "").trim();
            MySpecialXYG comp_to_replace_with = null;
            if(parameter.equals("Failures"))
            {
                comp_to_replace_with = consumer.createMyFailuresXYG();
            }
            else if(parameter.equals("Materials"))
            {
                comp_to_replace_with = consumer.createMyMaterialsXYG();
            }
            else if(parameter.equals("Events"))
            {
                comp_to_replace_with = consumer.createMyEventsXYG();
            }
            
            // The new graph is registered with the consumer before the display swap and the update
            // request.
            consumer.setMySpecialGraph(comp_to_replace_with);
            MyXYG comp_to_replace = (MyXYG)PARENT;
            MyXYG comp_to_replace_with_ = (MyXYG)comp_to_replace_with;
            // Special graphs always go in body 2.
            int bodyNr = 2;
            displayM.replaceComponentBodyN(comp_to_replace.getGraph(), comp_to_replace_with_.getGraph(), bodyNr);
            consumer.send_updateSpecialGraphs(null);
            comp_to_replace = null;
            
    }
    
    private void replace_statsParameters(ActionEvent event)
    {
            JMenuItemP mitem = (JMenuItemP)event.getSource();
            // Maps title to key, so the chosen label leads back to its parameter; a key whose
            // title is T appears as "Replace with T".
            HashMap<String, String> swaped_titles_map = HelpM.swapKeysAndValues(statsParamRequest.getTitlesMap());
            String parameter = mitem.getText().replace("Replace with", "").trim();
            parameter = swaped_titles_map.get(parameter);
            String title = statsParamRequest.getTitlesMap().getProperty(parameter);
            MyStatisticalXYG comp_to_replace_with = new MyStatisticalXYG(consumer, parameter, title);      
            MyStatisticalXYG comp_to_replace = (MyStatisticalXYG)PARENT;
            // The body comes from the new parameter's entry in the body definition map.
            int bodyNr = statsParamRequest.getBodyDefMap().get(parameter);
            displayM.replaceComponentBodyN(comp_to_replace.getGraph(), comp_to_replace_with.getGraph(), bodyNr);
            consumer.replaceStatisticalGraph(comp_to_replace, comp_to_replace_with);
            consumer.send_updateAfterStatsGraphReplaced(parameter);
            // The old graph is stopped last, after the display and the consumer both hold the new
            // one.
            destroyCompToReplace(comp_to_replace);
    }
    
    private void destroyCompToReplace(MyStatisticalXYG comp_to_replace)
    {
            comp_to_replace.stop();
            comp_to_replace = null;
    }

}
