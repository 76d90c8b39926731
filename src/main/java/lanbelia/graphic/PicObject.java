package lanbelia.graphic;

import java.awt.Graphics;
import java.awt.Rectangle;

import lanbelia.PECanvas;
import lanbelia.PEFrame;

/**
 * An object drawn on the sheet
 */
public interface PicObject
{
    /** Show the popup menu of the object */
    void activatePopupMenu(int type, PEFrame mainFrame, PECanvas vPaneView, int x, int y);

    /** Copy of the object */
    Object clone();

    /** -1 when p is off the object, 0 on it, n on its n-th point */
    int contains(PicPoint p, double scale);

    /** Show the properties of the object in the status bar */
    void editPropertiesDlg(PEFrame mainFrame, PECanvas vPaneView);

    /** True if any point of the object lies in the selection rectangle */
    boolean isInside(Rectangle selectionRectangle);

    /** Render the object on Graphics g */
    void paint(Graphics g, double scale);

    /** Set the point given by index */
    void setPoint(int index, PicPoint p);

    /** LaTeX code of the object */
    String toLatexString(PicPoint ptOrg);

    /** Message for the statusbar */
    String toMessageString(PicPoint ptOrg);

    /** Translate the object by dx and dy */
    void translate(double dx, double dy);

    /** Update the object from the properties panel */
    void updateFromPropertiesPanel();
}
