package lanbelia.graphic;

import java.awt.Graphics;
import java.awt.geom.Point2D;

import lanbelia.PEToolKit;

/**
 * A point in frame coordinates (one unit is one mm, y downward)
 */
public class PicPoint extends Point2D.Double
{
    /** Point at (x, y) */
    public PicPoint(double x, double y)
    {
        super(x, y);
    }

    /** This point in mm from the sheet origin org, y upward */
    public PicPoint toMmCoord(PicPoint org)
    {
        // y is flipped: with org (0,150), frame point (10,10) becomes (10,140) mm.
        return new PicPoint(x - org.x, org.y - y);
    }

    /** Frame coordinates of this point, given in mm from the sheet origin org */
    public PicPoint toFrameCoord(PicPoint org)
    {
        // Inverse of toMmCoord with the same origin.
        return new PicPoint(org.x + x, org.y - y);
    }

    /** LaTeX pair (x,y) in mm from the sheet origin org */
    public String toLatexString(PicPoint org)
    {
        PicPoint p = toMmCoord(org);
        return "(" + PEToolKit.doubleToString(p.x) + "," + PEToolKit.doubleToString(p.y) + ")";
    }

    /** Pair in mm from the sheet origin org, for the status bar */
    public String toMmString(PicPoint org)
    {
        // The trailing space separates pairs in the status message.
        return toLatexString(org) + "mm ";
    }

    /** Paint a small handle square at the scaled point */
    public void paintSelected(Graphics g, double scale)
    {
        // A 5 by 5 pixel square centred on the point.
        g.fillRect((int) (scale * x) - 2, (int) (scale * y) - 2, 5, 5);
    }
}
