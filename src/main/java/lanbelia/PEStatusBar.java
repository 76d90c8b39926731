package lanbelia;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import lanbelia.graphic.PicObject;

/**
 * The status bar: a message and the properties panel of an object
 */
public class PEStatusBar extends JPanel implements ActionListener
{
    /** Properties of a Bezier curve */
    public static JTextField bezierPt1xTF, bezierPt1yTF, bezierPt2xTF, bezierPt2yTF, bezierCtrlxTF, bezierCtrlyTF, bezierThicknessTF;

    /** Arrows of a Bezier curve */
    public static JToggleButton bezierArrow1TB, bezierArrow2TB;

    /** Panel that holds the properties of a Bezier curve */
    public static JPanel picBezierPanel;

    /** The message */
    public final JLabel messageLabel = new JLabel(" ");

    /**
     * Object and canvas that Apply and Enter act on; set by updatePanel.
     */
    private PicObject object;

    private PECanvas canvas;

    /** Status bar with an empty message */
    public PEStatusBar()
    {
        super(new BorderLayout());
        // Built before the fields because addField puts each label and field into it.
        picBezierPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 2, 2));
        bezierPt1xTF = addField("X1");
        bezierPt1yTF = addField("Y1");
        bezierPt2xTF = addField("X2");
        bezierPt2yTF = addField("Y2");
        bezierCtrlxTF = addField("CtrlX");
        bezierCtrlyTF = addField("CtrlY");
        bezierThicknessTF = addField("Thickness");
        picBezierPanel.add(bezierArrow1TB = new JToggleButton(Options.getLocale("Arrow1")));
        picBezierPanel.add(bezierArrow2TB = new JToggleButton(Options.getLocale("Arrow2")));
        JButton applyButton = new JButton(Options.getLocale("Apply"));
        applyButton.addActionListener(this);
        picBezierPanel.add(applyButton);
        // The properties panel is not added here; updatePanel puts it in the centre.
        add(messageLabel, BorderLayout.SOUTH);
    }

    private JTextField addField(String key)
    {
        // Enter in any field applies the whole panel, like the Apply button.
        JTextField field = new JTextField(3);
        field.addActionListener(this);
        picBezierPanel.add(new JLabel(Options.getLocale(key)));
        picBezierPanel.add(field);
        return field;
    }

    /** Put the properties panel of object o in place */
    public void updatePanel(PicObject o, JPanel panel, PECanvas c)
    {
        object = o;
        canvas = c;
        // Without a constraint the panel goes to the centre; revalidate lays out a component added
        // after showing.
        add(panel);
        revalidate();
        repaint();
    }

    /** Apply the panel to its object */
    public void actionPerformed(ActionEvent e)
    {
        // Reads every field and toggle into the object, then repaints the sheet.
        object.updateFromPropertiesPanel();
        canvas.repaint();
    }
}
