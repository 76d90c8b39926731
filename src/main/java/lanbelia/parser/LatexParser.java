/*
 * Reads a picture line by line and rebuilds curves only from the editor's own comment blocks. A
 * %Bezier tag opens a block carrying the arrow flags and three points, a \linethickness line
 * inside the block sets the thickness, and %End Bezier closes it. All other lines, including the
 * drawing commands, are skipped.
 */
package lanbelia.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lanbelia.Options;
import lanbelia.graphic.PicObject;
import lanbelia.graphic.PicPoint;
import lanbelia.graphic.picobject.PicBezier;

/**
 * Reads back the LaTeX picture that the editor writes
 */
public class LatexParser
{
    /**
     * Optional minus, then digits with an optional point: matches 12, -0.5 and .25, but not 1e3.
     */
    static private final String number = "(-?\\d*\\.?\\d+)";

    static private final String pair = "\\(" + number + "," + number + "\\)";

    /**
     * Groups 1 and 2 are the arrow flags; groups 3-4, 5-6 and 7-8 are the three points, passed in
     * that order to the PicBezier constructor.
     */
    static private final Pattern bezierTag = Pattern.compile("%Bezier ([01]) ([01]) " + pair + pair + pair);

    static private final Pattern thickness = Pattern.compile("\\\\linethickness\\{" + number + "mm\\}");

    /** Objects of the picture read from in, their points brought to frame coordinates with the sheet origin org */
    public static ArrayList<PicObject> parse(Reader in, PicPoint org) throws IOException, ParserException
    {
        BufferedReader reader = new BufferedReader(in);
        ArrayList<PicObject> objects = new ArrayList<>();
        PicBezier bezier = null;
        int lineNumber = 0;
        for (String line; (line = reader.readLine()) != null; )
        {
            lineNumber++;
            line = line.trim();
            Matcher tag = bezierTag.matcher(line), width = thickness.matcher(line);
            // A tag opens a block only while none is open.
            if (bezier == null && line.startsWith("%Bezier"))
            {
                if (!tag.matches())
                    throw new ParserException(Options.getLocale("BadTag"), lineNumber);
                bezier = new PicBezier(point(tag, 3, org), point(tag, 5, org), point(tag, 7, org), tag.group(1).equals("1"), tag.group(2).equals("1"));
                objects.add(bezier);
            }
            else if (bezier != null && line.equals("%End Bezier"))
                bezier = null;
            else if (bezier != null && width.matches())
                bezier.setThickness(Double.parseDouble(width.group(1)));
        }
        // A block still open at end of input has no line to report, so the error names the end of
        // file.
        if (bezier != null)
            throw new ParserException(Options.getLocale("NoEndBezier"));
        return objects;
    }

    private static PicPoint point(Matcher m, int group, PicPoint org)
    {
        // Tags are in mm with y upward, and org turns them back into frame coordinates: (10,140)
        // with org (0,150) becomes (10,10).
        return new PicPoint(Double.parseDouble(m.group(group)), Double.parseDouble(m.group(group + 1))).toFrameCoord(org);
    }
}
