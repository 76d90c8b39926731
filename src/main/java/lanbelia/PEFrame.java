package lanbelia;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The main window
 */
public class PEFrame extends JFrame
{
    private PEStatusBar statusBar = new PEStatusBar();

    /** The sheet */
    public final PECanvas canvas = new PECanvas(this);

    /** Window with a toolbar, the sheet and the status bar */
    public PEFrame()
    {
        super("lanbelia");
        JToggleButton bezierTB = new JToggleButton(Options.getLocale("Bezier"));
        bezierTB.addActionListener(e -> canvas.drawing = bezierTB.isSelected());
        JToolBar toolBar = new JToolBar();
        toolBar.add(bezierTB);
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(canvas));
        add(statusBar, BorderLayout.SOUTH);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
    }

    /** The status bar */
    public PEStatusBar getPEStatusBar()
    {
        return statusBar;
    }

    /** Open the editor */
    public static void main(String[] args)
    {
        SwingUtilities.invokeLater(() -> new PEFrame().setVisible(true));
    }
}
