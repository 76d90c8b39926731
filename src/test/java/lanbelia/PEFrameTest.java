/*
 * Drives a real PEFrame by sending mouse events straight to the canvas, with positions given in mm
 * and multiplied by the canvas scale. Each test gets a fresh visible window that is disposed
 * afterwards, and runs its gestures on the event dispatch thread so that handlers and asserts see
 * the same state. The tests cover drawing, selecting by click and by rectangle, reshaping and
 * moving, the properties panel, the popup menu, hit-testing a curve, and a save-and-open round
 * trip with its LaTeX text.
 */
package lanbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import lanbelia.graphic.PicPoint;
import lanbelia.graphic.picobject.PicBezier;

/**
 * The jobs of the editor, run through a real window with mouse events in mm
 */
public class PEFrameTest
{
    private PEFrame frame;

    private PECanvas canvas;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception
    {
        // invokeAndWait returns only once the frame exists, so the fields are set before any test
        // runs.
        SwingUtilities.invokeAndWait(() ->
        {
            frame = new PEFrame();
            frame.setVisible(true);
            canvas = frame.canvas;
        });
    }

    @After
    public void tearDown() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    private void mouse(int id, double x, double y, int clicks, boolean popup)
    {
        // dispatchEvent calls the canvas listeners at once; a true popup flag makes the press a
        // popup trigger.
        canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, (int) (x * PECanvas.scale), (int) (y * PECanvas.scale), clicks, popup));
    }

    private void drag(double x0, double y0, double x1, double y1)
    {
        // A single drag event is enough, since the canvas acts on the step from the press.
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0, 1, false);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, 1, false);
        mouse(MouseEvent.MOUSE_RELEASED, x1, y1, 1, false);
    }

    private PicBezier draw(double x0, double y0, double x1, double y1)
    {
        canvas.drawing = true;
        drag(x0, y0, x1, y1);
        canvas.drawing = false;
        // The new curve is the last object added.
        return (PicBezier) canvas.objects.get(canvas.objects.size() - 1);
    }

    @Test
    public void drawSelectReshapeAndMove() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            PicBezier b = draw(10, 10, 50, 30);
            // The end follows the drag, and the control point sits midway at ((10+50)/2,
            // (10+30)/2).
            assertEquals(new PicPoint(50, 30), b.getPoint(2));
            assertEquals(new PicPoint(30, 20), b.getPoint(3));

            // At (20,15) a press without drawing lands on the straight new curve and selects it;
            // the zero-length drag moves nothing.
            drag(20, 15, 20, 15);
            assertEquals(Arrays.asList(b), canvas.selection);
            // The message is in mm with y measured up from 150, so frame y 10, 20 and 30 read 140,
            // 130 and 120.
            assertEquals("Bezier 0 0  : (10,140)mm (30,130)mm (50,120)mm ", frame.getPEStatusBar().messageLabel.getText());

            // A press on the control point grabs that point alone, so the first point stays.
            drag(30, 20, 30, 50);
            assertEquals(new PicPoint(30, 50), b.getPoint(3));
            assertEquals(new PicPoint(10, 10), b.getPoint(1));

            // (30,35) is the curve's midpoint, a quarter of each end plus half of the control
            // (30,50), so the press grabs the whole curve and the step (5,10) moves every point.
            drag(30, 35, 35, 45);
            assertEquals(new PicPoint(15, 20), b.getPoint(1));
            assertEquals(new PicPoint(35, 60), b.getPoint(3));
        });
    }

    @Test
    public void selectByRectangle() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            PicBezier b1 = draw(10, 10, 20, 20);
            PicBezier b2 = draw(30, 10, 40, 20);
            draw(100, 100, 120, 120);
            // The rectangle from (5,5) to (45,25) holds the first two curves but not the one at
            // 100 to 120.
            drag(5, 5, 45, 25);
            assertEquals(Arrays.asList(b1, b2), canvas.selection);
        });
    }

    @Test
    public void editProperties() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            PicBezier b = draw(10, 10, 50, 30);
            // The press sets the grabbed object, and the click with count 2 then opens its
            // properties.
            mouse(MouseEvent.MOUSE_PRESSED, 10, 10, 2, false);
            mouse(MouseEvent.MOUSE_CLICKED, 10, 10, 2, false);
            // Y1 is shown in mm: frame y 10 reads 150 - 10.
            assertEquals("140", PEStatusBar.bezierPt1yTF.getText());

            PEStatusBar.bezierPt1xTF.setText("12.5");
            // An empty field reads as 0 mm, which is frame y 150.
            PEStatusBar.bezierCtrlyTF.setText("");
            PEStatusBar.bezierArrow1TB.setSelected(true);
            // An action event on any one field applies the whole panel.
            PEStatusBar.bezierPt1xTF.postActionEvent();
            assertEquals(new PicPoint(12.5, 10), b.getPoint(1));
            assertEquals(new PicPoint(30, 150), b.getPoint(3));
            assertTrue(b.isFirstArrow());
        });
    }

    private void choose(int item)
    {
        // A popup press on the first curve's start shows that curve's menu, which then heads the
        // menu selection path.
        mouse(MouseEvent.MOUSE_PRESSED, 10, 10, 1, true);
        JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        ((JMenuItem) menu.getComponent(item)).doClick();
    }

    @Test
    public void popupPropertiesDuplicateAndDelete() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
        {
            PicBezier b = draw(10, 10, 50, 30);
            // Items 0 and 1 are the title and the separator, so 2, 3 and 4 are Properties,
            // Duplicate and Delete.
            choose(2);
            assertEquals("50", PEStatusBar.bezierPt2xTF.getText());

            choose(3);
            PicBezier copy = (PicBezier) canvas.objects.get(1);
            assertEquals(new PicPoint(55, 35), copy.getPoint(2));

            // (10,10) still hits the original first, so Delete removes it and leaves only the
            // copy.
            choose(4);
            assertEquals(Arrays.asList(copy), canvas.objects);
        });
    }

    @Test
    public void containsHandleCurveOrNothing()
    {
        PicBezier b = new PicBezier(new PicPoint(10, 10), new PicPoint(20, 20), new PicPoint(30, 10), false, false);
        // The control (20,20) is near (20,19); the curve's midpoint is at y 0.25*10 + 0.5*20 +
        // 0.25*10 = 15, so 0.5 mm (2 pixels) off counts as on the curve, and 2 mm off misses.
        assertEquals(3, b.contains(new PicPoint(20, 19), 4));
        assertEquals(0, b.contains(new PicPoint(20, 15.5), 4));
        assertEquals(-1, b.contains(new PicPoint(20, 13), 4));
        assertEquals(-1, b.contains(new PicPoint(20, 30), 4));
    }

    private void saveAndOpen(File file)
    {
        try
        {
            frame.save(file);
            frame.open(file);
        }
        catch (Exception e)
        {
            // Checked exceptions cannot leave the Runnable, so they fail the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    @Test
    public void saveAndOpenKeepsTheDrawing() throws Exception
    {
        File file = folder.newFile();
        SwingUtilities.invokeAndWait(() ->
        {
            // Fractional values such as 20.25 and 5.5 check that coordinates survive being written
            // as decimal text.
            PicBezier[] saved = {draw(10, 10, 50, 30), draw(60, 20.25, 90, 40)};
            saved[1].setPoint(3, new PicPoint(70, 5.5));
            saved[1].setFirstArrow(true);
            saved[1].setSecondArrow(true);
            saved[1].setThickness(0.4);
            saveAndOpen(file);
            assertEquals(2, canvas.objects.size());
            for (int i = 0; i < 2; i++)
            {
                PicBezier b = (PicBezier) canvas.objects.get(i);
                for (int n = 1; n <= 3; n++)
                    assertEquals(saved[i].getPoint(n), b.getPoint(n));
                assertEquals(saved[i].isFirstArrow(), b.isFirstArrow());
                assertEquals(saved[i].isSecondArrow(), b.isSecondArrow());
                assertEquals(saved[i].getThickness(), b.getThickness(), 0);
            }
        });
    }

    @Test
    public void savedLatexIsInMmWithOutwardArrows() throws Exception
    {
        File file = folder.newFile();
        SwingUtilities.invokeAndWait(() ->
        {
            canvas.objects.add(new PicBezier(new PicPoint(10, 10), new PicPoint(10, 20), new PicPoint(20, 10), true, true));
            saveAndOpen(file);
        });
        // The file is read after invokeAndWait returns, once the save has finished.
        String latex = new String(Files.readAllBytes(file.toPath()));
        assertTrue(latex.startsWith("\\setlength{\\unitlength}{1mm}\n\\begin{picture}(200,150)\n"));
        // Frame y 10 and 20 become 140 and 130 in mm, and the points are written as start,
        // control, end.
        assertTrue(latex.contains("\\qbezier(10,140)(10,130)(20,140)\n"));
        // The arrow at the first point runs from the control (10,130) toward (10,140), direction
        // (0,1), with length 0.1.
        assertTrue(latex.contains("\\put(10,140){\\vector(0,1){0.1}}\n"));
        // From the control (10,130) to the end (20,140) is (10,10), slope 1, so the direction pair
        // is (1,1).
        assertTrue(latex.contains("\\put(20,140){\\vector(1,1){0.1}}\n"));
        assertTrue(latex.endsWith("%End Bezier\n\\end{picture}\n"));
    }
}
