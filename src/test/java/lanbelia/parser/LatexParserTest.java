/*
 * Checks the parser's two error messages and the position each one reports.
 */
package lanbelia.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.StringReader;

import org.junit.Test;

import lanbelia.graphic.PicPoint;

/**
 * Errors in a picture that is read back
 */
public class LatexParserTest
{
    private String error(String latex)
    {
        // The origin (0,150) matches the sheet's lower-left corner.
        return assertThrows(ParserException.class, () -> LatexParser.parse(new StringReader(latex), new PicPoint(0, 150))).toString();
    }

    @Test
    public void errorsGiveTheirLineOrTheEndOfFile()
    {
        assertEquals("Line 2 : Malformed %Bezier tag", error("\\begin{picture}(200,150)\n%Bezier 0 2 (1,1)(2,2)(3,3)\n%End Bezier\n"));
        assertEquals("At end of file : Missing %End Bezier", error("%Bezier 0 1 (1,1)(2,2)(3,3)\n\\qbezier(1,1)(2,2)(3,3)\n"));
    }
}
