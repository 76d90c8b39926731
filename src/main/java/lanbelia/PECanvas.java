/*
 * Holds the drawing's objects and selection, and turns mouse gestures on the sheet into drawing,
 * selecting, reshaping and moving. A press hit-tests the objects and leaves its result in current,
 * grabbed, start, last and selectionRectangle; drag, release and click then act on that state, so
 * each gesture starts with a press. Pointer positions are kept in mm by dividing pixels by scale,
 * and painting multiplies them back.
 */
package lanbelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

import lanbelia.graphic.PicObject;
import lanbelia.graphic.PicPoint;
import lanbelia.graphic.picobject.PicBezier;

/**
 * The sheet on which objects are drawn
 */
public class PECanvas extends JPanel
{
    /** Pixels per mm */
    public static final double scale = 4;

    /** Size of the sheet in mm */
    public static final double sheetWidth = 200, sheetHeight = 150;

    /** Objects on the sheet */
    public final ArrayList<PicObject> objects = new ArrayList<>();

    /** Selected objects */
    public final ArrayList<PicObject> selection = new ArrayList<>();

    /** True when the mouse draws curves, false when it selects */
    public boolean drawing;

    /**
     * Object hit by the last press, or the curve being drawn; while it is null, drags only change
     * the rubber band.
     */
    private PicObject current;

    /**
     * Result of contains for current: 0 grabs the whole object for moving, and a positive value
     * names the point to reshape.
     */
    private int grabbed;

    /**
     * start anchors the rubber band and a new curve; last is the previous drag point, so a move
     * adds only the step since then.
     */
    private PicPoint start, last;

    private Rectangle selectionRectangle;

    /** Empty sheet of the main window */
    public PECanvas(PEFrame mainFrame)
    {
        setPreferredSize(new Dimension((int) (scale * sheetWidth), (int) (scale * sheetHeight)));
        MouseAdapter mouse = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // Pixels become mm: at scale 4, a press at pixel (40,40) gives (10,10).
                start = last = new PicPoint(e.getX() / scale, e.getY() / scale);
                current = null;
                for (PicObject o : objects)
                    if ((grabbed = o.contains(start, scale)) >= 0)
                    {
                        current = o;
                        break;
                    }
                if (e.isPopupTrigger())
                {
                    if (current != null)
                        current.activatePopupMenu(grabbed, mainFrame, PECanvas.this, e.getX(), e.getY());
                    // Clearing current keeps a drag after the popup press from moving or reshaping
                    // anything.
                    current = null;
                }
                else if (drawing)
                {
                    objects.add(current = new PicBezier(start));
                    // Point 2 is the far end of the new curve, so the drag stretches it out from
                    // start.
                    grabbed = 2;
                }
                else if (current == null)
                {
                    // A press on empty sheet drops the old selection and starts a rubber band at
                    // start.
                    selection.clear();
                    selectionRectangle = new Rectangle();
                }
                else
                {
                    // Pressing an object that is already selected keeps the whole group, so the
                    // drag moves all of it.
                    if (!selection.contains(current))
                    {
                        selection.clear();
                        selection.add(current);
                    }
                    mainFrame.getPEStatusBar().messageLabel.setText(current.toMessageString(getSheetOrigin()));
                }
                repaint();
            }

            public void mouseDragged(MouseEvent e)
            {
                PicPoint p = new PicPoint(e.getX() / scale, e.getY() / scale);
                if (selectionRectangle != null)
                    selectionRectangle.setFrameFromDiagonal(start, p);
                else if (current != null && grabbed > 0)
                    current.setPoint(grabbed, p);
                else if (current != null)
                    for (PicObject o : selection)
                        o.translate(p.x - last.x, p.y - last.y);
                // While drawing, control point 3 stays midway between start and pointer, so a
                // fresh curve is straight: dragging from (10,10) to (50,30) puts it at (30,20).
                if (drawing && current != null)
                    current.setPoint(3, new PicPoint((start.x + p.x) / 2, (start.y + p.y) / 2));
                last = p;
                repaint();
            }

            public void mouseReleased(MouseEvent e)
            {
                // The selection was cleared at the press, so each object with a point in the
                // rectangle is added once.
                if (selectionRectangle != null)
                    for (PicObject o : objects)
                        if (o.isInside(selectionRectangle))
                            selection.add(o);
                selectionRectangle = null;
                repaint();
            }

            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2 && !drawing && current != null)
                    current.editPropertiesDlg(mainFrame, PECanvas.this);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /** Lower-left corner of the sheet in frame coordinates */
    public PicPoint getSheetOrigin()
    {
        // Frame y grows downward and the LaTeX origin is the lower-left corner, so frame (10,10)
        // is (10,140) in mm.
        return new PicPoint(0, sheetHeight);
    }

    /** Paint the sheet, its objects and the selection rectangle */
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.setColor(Color.white);
        g.fillRect(0, 0, (int) (scale * sheetWidth), (int) (scale * sheetHeight));
        for (PicObject o : objects)
        {
            g.setColor(selection.contains(o) ? Options.selectionColor : Color.black);
            o.paint(g, scale);
        }
        if (selectionRectangle != null)
        {
            g.setColor(Color.gray);
            // The rectangle is held in mm like the objects and is scaled to pixels here.
            g.drawRect((int) (scale * selectionRectangle.x), (int) (scale * selectionRectangle.y),
                       (int) (scale * selectionRectangle.width), (int) (scale * selectionRectangle.height));
        }
    }
}
