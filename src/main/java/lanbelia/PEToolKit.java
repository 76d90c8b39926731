package lanbelia;

import java.awt.Point;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number conversions for text fields and LaTeX
 */
public class PEToolKit
{
    /** Short decimal text of d with a '.', whatever the locale */
    public static String doubleToString(double d)
    {
        // US symbols give '.' in any locale, as LaTeX and the parser need; 150.0 gives "150",
        // 20.25 "20.25", 0.12345 "0.123".
        return new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US)).format(d);
    }

    /** Number in a text field, 0 when it holds none */
    public static double parseDouble(String s)
    {
        try
        {
            // Spaces are trimmed; an empty or non-numeric field becomes 0.
            return Double.parseDouble(s.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /**
    * LaTeX picture slope pair (x,y), coprime and at most 4 for a vector (6 for a line),
    * whose direction is nearest to |slope|
    */
    public static Point getXYNearestSlope(double slope, boolean vector)
    {
        int max = vector ? 4 : 6;
        // Only |slope| is used, so the pair is never negative; the caller applies signs.
        double angle = Math.atan(Math.abs(slope));
        Point best = new Point(1, 0);
        // gcd(0,0) is 0, so (0,0) is skipped, and (0,1) and (1,0) are the only axis pairs. Ties
        // keep the earlier pair.
        for (int x = 0; x <= max; x++)
            for (int y = 0; y <= max; y++)
                if (gcd(x, y) == 1 && Math.abs(Math.atan2(y, x) - angle) < Math.abs(Math.atan2(best.y, best.x) - angle))
                    best = new Point(x, y);
        return best;
    }

    private static int gcd(int a, int b)
    {
        return b == 0 ? a : gcd(b, a % b);
    }
}
