/*
 * Builds the right-click menu of one object: a disabled title row, a separator, then Properties,
 * Duplicate and Delete acting on that object and the canvas.
 */
package lanbelia;

import javax.swing.JPopupMenu;

import lanbelia.graphic.PicObject;

/**
 * Popup menu of an object on the sheet
 */
public class PECanvasPopupMenu extends JPopupMenu
{
    /** Menu with Properties, Duplicate and Delete for object o */
    public PECanvasPopupMenu(int type, PicObject o, String title, PEFrame mainFrame, PECanvas canvas)
    {
        super(title);
        add(title).setEnabled(false);
        addSeparator();
        add(Options.getLocale("Properties")).addActionListener(e -> o.editPropertiesDlg(mainFrame, canvas));
        add(Options.getLocale("Duplicate")).addActionListener(e ->
        {
            PicObject copy = (PicObject) o.clone();
            // The copy is offset 5 mm in x and y, so an end at (50,30) becomes (55,35).
            copy.translate(5, 5);
            canvas.objects.add(copy);
            canvas.repaint();
        });
        add(Options.getLocale("Delete")).addActionListener(e ->
        {
            canvas.objects.remove(o);
            // The object leaves the selection too, so later drags and painting no longer touch it.
            canvas.selection.remove(o);
            canvas.repaint();
        });
    }
}
