package lanbelia;

import java.awt.Color;
import java.util.ResourceBundle;

/**
 * Settings of the editor
 */
public class Options
{
    /** Default thickness of a line, in mm */
    public static double lineThickness = 0.15;

    /** Colour in which the canvas paints selected objects */
    public static final Color selectionColor = Color.red;

    /** Length of the short vector that carries a LaTeX arrow head, in mm */
    public static double emLineLength = 0.1;

    /**
     * Loaded once when the class is first used; a missing bundle makes that first use fail, so
     * every menu label depends on it.
     */
    private static final ResourceBundle texts = ResourceBundle.getBundle("lanbelia.lang");

    /** Text of the given key in the user's language */
    public static String getLocale(String key)
    {
        // An unknown key throws MissingResourceException rather than returning null.
        return texts.getString(key);
    }
}
