/*
 * Main window with a File menu to save or open, a toggle that switches the canvas between drawing
 * and selecting, the scrolling sheet and the status bar. Saving writes a LaTeX picture in 1 mm
 * units that each object fills with its own lines; opening parses such a file and replaces the
 * canvas contents.
 */
package lanbelia;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import lanbelia.graphic.PicObject;
import lanbelia.parser.LatexParser;
import lanbelia.parser.ParserException;

/**
 * The main window
 */
public class PEFrame extends JFrame
{
    /**
     * Initialised before canvas, whose mouse handlers later reach it through getPEStatusBar.
     */
    private PEStatusBar statusBar = new PEStatusBar();

    /** The sheet */
    public final PECanvas canvas = new PECanvas(this);

    /**
     * One chooser serves both dialogs, so each dialog opens in the folder the previous one was
     * left in.
     */
    private JFileChooser chooser = new JFileChooser();

    /** Window with a toolbar, the sheet and the status bar */
    public PEFrame()
    {
        super("lanbelia");
        JMenu fileMenu = new JMenu(Options.getLocale("File"));
        fileMenu.add(Options.getLocale("Save")).addActionListener(e -> chooseFile(true));
        fileMenu.add(Options.getLocale("Open")).addActionListener(e -> chooseFile(false));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        setJMenuBar(menuBar);
        JToggleButton bezierTB = new JToggleButton(Options.getLocale("Bezier"));
        // The toggle's state becomes the canvas mode: while selected, a press starts a new curve.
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

    private void chooseFile(boolean save)
    {
        // Cancel or a dialog error returns without touching any file or the drawing.
        if ((save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this)) != JFileChooser.APPROVE_OPTION) return;
        try
        {
            if (save) save(chooser.getSelectedFile());
            else open(chooser.getSelectedFile());
        }
        catch (IOException | ParserException e)
        {
            // Read, write and parse errors end in a message box instead of escaping the event
            // thread.
            JOptionPane.showMessageDialog(this, e.toString());
        }
    }

    /** Write the drawing to file as a LaTeX picture */
    public void save(File file) throws IOException
    {
        // PrintWriter creates or empties the file, and try-with-resources closes it even when an
        // object's output fails.
        try (PrintWriter out = new PrintWriter(file))
        {
            // With unitlength at 1mm, every number written is in mm, including the sheet size 200
            // by 150.
            out.println("\\setlength{\\unitlength}{1mm}");
            out.println("\\begin{picture}(" + PEToolKit.doubleToString(PECanvas.sheetWidth) + "," + PEToolKit.doubleToString(PECanvas.sheetHeight) + ")");
            for (PicObject o : canvas.objects)
                out.print(o.toLatexString(canvas.getSheetOrigin()));
            out.println("\\end{picture}");
        }
    }

    /** Replace the drawing by the LaTeX picture in file */
    public void open(File file) throws IOException, ParserException
    {
        try (FileReader in = new FileReader(file))
        {
            // Parsing finishes before the canvas is cleared, so a file that fails to parse leaves
            // the drawing unchanged.
            ArrayList<PicObject> objects = LatexParser.parse(in, canvas.getSheetOrigin());
            canvas.objects.clear();
            canvas.objects.addAll(objects);
            // Previously selected objects are no longer on the sheet.
            canvas.selection.clear();
            canvas.repaint();
        }
    }

    /** Open the editor */
    public static void main(String[] args)
    {
        // The window is built and shown on the Swing event dispatch thread.
        SwingUtilities.invokeLater(() -> new PEFrame().setVisible(true));
    }
}
