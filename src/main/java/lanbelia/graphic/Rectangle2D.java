package lanbelia.graphic;

/**
 * A rectangle in frame coordinates
 */
public class Rectangle2D extends java.awt.geom.Rectangle2D.Double
{
    /** Rectangle with its upper-left corner at (x, y) */
    public Rectangle2D(double x, double y, double w, double h)
    {
        // Coordinates stay double, in the same units as the caller's x and y.
        super(x, y, w, h);
    }
}
