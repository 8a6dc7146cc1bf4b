/*
 * A JFrame used only to supply a styled vertical slider, which MyRamPosGraph takes through
 * getSlider. The constructor first puts two slider keys into UIManager. These defaults are
 * process-wide and apply to sliders whose UI is made afterwards, including this one, because
 * initComponents runs after them. Nothing here shows the frame. It is only laid out and packed.
 */
package Visualisation.ComponentsB;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

public class MyRamPosPlot extends JFrame {
    private JSlider jSlider1;

    public MyRamPosPlot() {
        // The relative file path is resolved against the working directory.
        Icon icon = new ImageIcon("images/1.png");
        UIManager.put("Slider.verticalThumbIcon", icon);
        UIManager.put("Slider.trackWidth", 10);
        initComponents();
    }
    
    public JSlider getSlider()
    {
        return jSlider1;
    }

    private void initComponents() {
        jSlider1 = new JSlider();

        // Closing this frame, if it were ever shown, would exit the whole application.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        jSlider1.setBackground(new Color(153, 153, 153));
        jSlider1.setFont(new Font("Tahoma", Font.BOLD, 14));
        jSlider1.setForeground(new Color(153, 255, 0));
        // MyRamPosGraph overrides this with its own spacing of 5, along with the minimum, maximum
        // and preferred size.
        jSlider1.setMajorTickSpacing(20);
        jSlider1.setOrientation(SwingConstants.VERTICAL);
        jSlider1.setPaintLabels(true);
        jSlider1.setPaintTicks(true);
        jSlider1.setValue(0);
        jSlider1.setAlignmentX(JSlider.RIGHT_ALIGNMENT);
        jSlider1.setAlignmentY(5.0F);
        jSlider1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, null, new Color(255, 255, 204), null, null));
        jSlider1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jSlider1.setPreferredSize(new Dimension(69, 300));

        // Places the slider 144 pixels from the left at 150×387 inside this frame. These sizes no
        // longer apply once the slider is added to another container.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(144, 144, 144)
                .addComponent(jSlider1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(153, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSlider1, GroupLayout.PREFERRED_SIZE, 387, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(21, Short.MAX_VALUE))
        );

        pack();
    }
}
