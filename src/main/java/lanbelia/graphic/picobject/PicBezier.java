package lanbelia.graphic.picobject;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import lanbelia.Options;
import lanbelia.PECanvas;
import lanbelia.PECanvasPopupMenu;
import lanbelia.PEFrame;
import lanbelia.PEStatusBar;
import lanbelia.PEToolKit;
import lanbelia.graphic.PicObject;
import lanbelia.graphic.PicPoint;
import lanbelia.graphic.Rectangle2D;

/**
 * This class contains properties of Bezier object properties
 */
public class PicBezier implements PicObject
{
    /**
    * Bezier curve points
    */
    double x1, y1, x2, y2, ctrlx, ctrly;
    
    static private final int numberOfPoints = 3;
    
    /**
    * True if the tips are arrows, false otherwise.
    */
    private boolean firstArrow, secondArrow;
    
    /**
    * length of dashing and dashing pitch 
    */
    private double dash;

    /**
    * Thickness of line
    */
    private double thickness;
    
    /* To compute absolute position in the sheet */
    private PicPoint ptOrg;
    
    private PECanvasPopupMenu popupMenu;
    
    public PicBezier(PicPoint p)
    {
        // All three points start at p. The curve is later shaped by setPoint.
        x1 = x2 = ctrlx = p.x;
        y1 = y2 = ctrly = p.y;
        firstArrow = secondArrow = false;
        dash = 0;
        thickness = Options.lineThickness;
    }
    
    public PicBezier(PicPoint p1, PicPoint c, PicPoint p2, boolean a1, boolean a2)
    {
        // Arguments come as start, control, end, but the indices are 1 = start, 2 = end, 3 =
        // control.
        x1 = p1.x; y1 = p1.y;
        x2 = p2.x; y2 = p2.y;
        ctrlx = c.x;
        ctrly = c.y;
        setFirstArrow(a1); setSecondArrow(a2);
        thickness = Options.lineThickness;
        dash = 0;
    }
    
    public PicBezier(PicBezier src)
    {
        x1 = src.x1;
        y1 = src.y1;
        x2 = src.x2;
        y2 = src.y2;
        ctrlx = src.ctrlx;
        ctrly = src.ctrly;
        firstArrow = src.isFirstArrow();
        secondArrow = src.isSecondArrow();
        dash = src.getDash();
        thickness = src.getThickness();
    }
    
    public void activatePopupMenu(int type, PEFrame mainFrame, PECanvas vPaneView, int x, int y)
    {
        popupMenu = new PECanvasPopupMenu(type, this, Options.getLocale("Bezier"), mainFrame, vPaneView);
        popupMenu.show(vPaneView, x, y);        
    }
    
    /**
    * Clone mechanism
    */
    public Object clone()
    {
    	// Only geometry and style are copied, so the clone has no popup menu and no saved sheet
    	// origin.
    	return new PicBezier(this);
    }
    
    /**
    * test if object contains PicPoint p
    * @param p a point
    * @return: -1 point does not belong to object
    *           0 point lies on the curve
    *          n point is the n-th point of the object
    */
    public int contains(PicPoint p, double scale)
    {
    	int i;

        // first check if p is inside the bounding box plus some margin	
 	if (!this.getClipRectangle(1.0f).contains((int) p.x, (int) p.y))
 	    return -1;	
	
	// Defining points are tested before the curve, so a click on a handle returns its index (1 and
	// 2 for the ends, 3 for the control point) rather than 0.
	for (i=0; i< numberOfPoints; i++)
	  if (this.getPoint(i+1).distance(p) <= 5.0/scale) 
	      return i+1;

        // second check if the (x,y) point belongs to the curve 
        // with a 5 pixel margin
        if (p.distance(getPoint(1)) < p.distance(getPoint(2))) 
        { 
            // One sample per 5 screen pixels of control polygon length. Legs of 30 and 20 units at
            // scale 1 give 10 steps, so t advances by 0.1.
            int nSteps = (int) (scale * (getPoint(1).distance(getPoint(3)) + getPoint(2).distance(getPoint(3)))/5);
            for (i=0; i <= nSteps; i++)
            {
                double t = ((double)i)/ nSteps;
           
                // Quadratic Bezier B(t) = (1-t)^2 P1 + 2t(1-t) C + t^2 P2, with t = 0 at point 1
                // and t = 1 at point 2. With P1=(0,0), C=(10,10), P2=(20,0) and t = 0.5, the
                // sample is (10,5).
                double x = (1-t)*(1-t)*x1 + 2*t*(1-t)*ctrlx + t*t*x2;
                double y = (1-t)*(1-t)*y1 + 2*t*(1-t)*ctrly + t*t*y2;
                // Squared distances avoid a square root. 5 screen pixels is 5/scale sheet units,
                // so scale 2 gives a limit of 2.5 units and a threshold of 6.25.
                if ((p.x-x)*(p.x-x) + (p.y-y)*(p.y-y) <= 25.0/scale/scale) return 0; 
            }        
        }
        else
        {
            int nSteps = (int) (scale * (getPoint(1).distance(getPoint(3)) + getPoint(2).distance(getPoint(3)))/5);
            for (i=nSteps; i >= 0; i--)
            {
                double t = ((double)i)/ nSteps;
           
                double x = (1-t)*(1-t)*x1 + 2*t*(1-t)*ctrlx + t*t*x2;
                double y = (1-t)*(1-t)*y1 + 2*t*(1-t)*ctrly + t*t*y2;
                if ((p.x-x)*(p.x-x) + (p.y-y)*(p.y-y) <= 25.0/scale/scale) return 0; 
            }                
        }
        	
        return -1;
    }

    /**
    * Display properties of objets in the statusbar
    */ 
    public void editPropertiesDlg(PEFrame mainFrame, PECanvas vPaneView)
    {
        // The origin is kept for updateFromPropertiesPanel, which converts the typed values back
        // to frame coordinates with it. This method must run first.
        ptOrg = vPaneView.getSheetOrigin(); 
        
        PEStatusBar.bezierPt1xTF.setText(PEToolKit.doubleToString(getPoint(1).toMmCoord(ptOrg).x));
        PEStatusBar.bezierPt1yTF.setText(PEToolKit.doubleToString(getPoint(1).toMmCoord(ptOrg).y));
        PEStatusBar.bezierPt2xTF.setText(PEToolKit.doubleToString(getPoint(2).toMmCoord(ptOrg).x));
        PEStatusBar.bezierPt2yTF.setText(PEToolKit.doubleToString(getPoint(2).toMmCoord(ptOrg).y));
        PEStatusBar.bezierCtrlxTF.setText(PEToolKit.doubleToString(getPoint(3).toMmCoord(ptOrg).x));
        PEStatusBar.bezierCtrlyTF.setText(PEToolKit.doubleToString(getPoint(3).toMmCoord(ptOrg).y));
        
        PEStatusBar.bezierArrow1TB.setSelected(isFirstArrow());
        PEStatusBar.bezierArrow2TB.setSelected(isSecondArrow());
        PEStatusBar.bezierThicknessTF.setText(PEToolKit.doubleToString(getThickness()));
          
        mainFrame.getPEStatusBar().updatePanel(this, PEStatusBar.picBezierPanel, vPaneView);
    }
    
    /**
    * Return bounding box as a Rectangle2D object
    */
    public Rectangle2D getBounds2D()
    {
       return (new Rectangle2D(getX(), getY(), getWidth(), getHeight()));
    }
    
    /**
    * Return a clip rectangle (rectangle with a margin of 4 units around
    * a bounding box) 
    */
    public Rectangle getClipRectangle(double scale)
    {
    	// The margin is added before scaling, so it is 4 sheet units on each side. For x from 10
    	// to 30 at scale 2, this gives x = 12 and width = 56.
    	return new Rectangle((int) (scale * (getX()-4)),
    			     (int) (scale * (getY()-4)),
    			     (int) (scale * (getWidth()+8)),
    			     (int) (scale * (getHeight()+8)));
    }
    
    /**
    * Length of  dash when in dash, or distance between two dashs
    */
    public double getDash() {return dash;}

    /**
    * Return a director vector pointing in the direction from point i to point j
    */
    private PicPoint getDirector(int i, int j)
    {
    	PicPoint p = new PicPoint(getPoint(j).x - getPoint(i).x, getPoint(j).y - getPoint(i).y);
    	double d = p.distance(new PicPoint(0.0,0.0));
    	p.x /= d; p.y /= d;
    	return p;
    }
    	

    /**
    * Return height of bounding box
    */ 
    public double getHeight()
    {
        // The largest pairwise difference of the three y values equals max minus min. The curve
        // stays inside the hull of its three points, so this box encloses it.
        return  Math.max(Math.abs(y2-y1),Math.max(Math.abs(y1-ctrly),Math.abs(y2-ctrly)));
    }
    
    /**
    * Return a director vector pointing in the direction orthogonal to the vector from point i to point j
    */
    private PicPoint getOrthogonal(int i, int j)
    {
	// (dy, -dx) is the i-to-j vector turned a quarter turn, then scaled to length 1.
	PicPoint p = new PicPoint(getPoint(j).y - getPoint(i).y, -getPoint(j).x + getPoint(i).x);
	double d = p.distance(new PicPoint(0.0,0.0));
    	p.x /= d; p.y /= d;
	return p;
    }
    
    /**
    * Return a copy of a given point of object given by index
    *
    * @return null for an invalid index
    */
    public PicPoint getPoint(int index)
    {
	switch (index)
	{
	    case 1: return new PicPoint(x1, y1);
	    case 2: return new PicPoint(x2, y2);
	    case 3: return new PicPoint(ctrlx, ctrly);
	}

	return null;
    }

    /**
    * Thickness of line
    */
    public double getThickness() {return thickness;}

    /**
    * Return width of bounding box
    */ 
    public double getWidth()
    {
        return Math.max(Math.abs(x2-x1),Math.max(Math.abs(x1-ctrlx),Math.abs(x2-ctrlx)));
    }
    
    /**
    * Return x coordinate of left-upper corner of bounding box
    */
    public double getX() 
    {
        return Math.min(x1, Math.min(x2, ctrlx));
    }

    /**
    * Return y coordinate of left-upper corner of bounding box
    */
    public double getY()
    {
        return Math.min(y1,Math.min(y2,ctrly));
    }
    
    /**
    * True if any point of the object lies in the selection rectangle
    */
    public boolean isInside(Rectangle selectionRectangle)
    {
        int i;
        
        for (i=0;i<numberOfPoints; i++)
        {
            PicPoint p = getPoint(i+1);
            // Only the three defining points are tested, truncated to int. A curve crossing the
            // rectangle with all of them outside is not selected.
            if (selectionRectangle.contains((int) p.getX(), (int) p.getY()))  return true;
        }
        return false;
        
    }
    
    /**
    * True if arrow at the beginning
    */
    public boolean isFirstArrow(){return firstArrow;}    
    
    /**
    * True if arrow at the end
    */
    public boolean isSecondArrow(){return secondArrow;}

    /**
    * Render object on Graphics g
    */
    public void paint(Graphics g, double scale)
    {
        int i;
        
        // If color = selection color, draw control points and lines
        if (g.getColor() == Options.selectionColor)
        {
            for (i=0; i < numberOfPoints; i++) getPoint(i+1).paintSelected(g, scale);
            g.drawLine((int) (scale*x1), (int) (scale*y1), (int) (scale*ctrlx), (int) (scale*ctrly));
            g.drawLine((int) (scale*x2), (int) (scale*y2), (int) (scale*ctrlx), (int) (scale*ctrly));
        }
        
        // Paint the path      
        double x0= x1;
        double y0= y1;
        double x, y;
        
        // Compute number of steps (one step per 5 pixels of control polygon length, at least one)
        int nSteps = Math.max(1, (int) (scale * (getPoint(1).distance(getPoint(3)) + getPoint(2).distance(getPoint(3)))/5));
        
        // The first segment joins point 1 to itself, and each later one joins consecutive samples.
        for (i=0; i <= nSteps; i++)
        {
            double t = ((double)i)/ nSteps;
           
            x = (1-t)*(1-t)*x1 + 2*t*(1-t)*ctrlx + t*t*x2;
            y = (1-t)*(1-t)*y1 + 2*t*(1-t)*ctrly + t*t*y2;
            g.drawLine((int) (scale*x0), (int) (scale*y0), (int) (scale*x), (int) (scale*y));
                   
            x0 = x; y0 = y;
        }
        
        // Paint arrows if any
        if (firstArrow)
        {
            // At an end, the curve's tangent points toward the control point. Each head stroke
            // goes 3 units along it and 3 units sideways. With P1=(0,0) and C=(10,0), the strokes
            // end at (3,-3) and (3,3).
            g.drawLine((int) (scale*x1), (int) (scale*y1), (int) (scale*(x1+3.0*getDirector(1,3).x+3.0*getOrthogonal(1,3).x)), 
          	   (int) (scale*(y1+3.0*getDirector(1,3).y+3.0*getOrthogonal(1,3).y)));
          	   
            g.drawLine((int) (scale*x1), (int) (scale*y1), (int) (scale*(x1+3.0*getDirector(1,3).x-3.0*getOrthogonal(1,3).x)), 
          	   (int) (scale*(y1+3.0*getDirector(1,3).y-3.0*getOrthogonal(1,3).y)));
        }

        if (secondArrow)
        {
            g.drawLine((int) (scale*x2), (int) (scale*y2), (int) (scale*(x2+3.0*getDirector(2,3).x+3.0*getOrthogonal(2,3).x)), 
          	(int) (scale*(y2+3.0*getDirector(2,3).y+3.0*getOrthogonal(2,3).y)));
          	
            g.drawLine((int) (scale*x2), (int) (scale*y2), (int) (scale*(x2+3.0*getDirector(2,3).x-3.0*getOrthogonal(2,3).x)), 
          	(int) (scale*(y2+3.0*getDirector(2,3).y-3.0*getOrthogonal(2,3).y)));
        }
    }
    
    /**
    * Set length of  dash when in dash
    */
    public void setDash(double a)
    {
        // Zero or negative values are stored as 0.
        dash = (a<=0 ? 0: a);
    }
    
    /**
    * Set firstArrow property
    */
    public void setFirstArrow(boolean a){firstArrow = a;}    
    
    /**
    * Set the point given by index; an invalid index is ignored
    * @param index the value of index
    * @param p Point
    */
    public void setPoint(int index, PicPoint p)
    {
        switch (index)
        {
            case 1: x1 = p.x; y1 = p.y; break;
	    case 2: x2 = p.x; y2 = p.y; break;
	    case 3: ctrlx = p.x; ctrly = p.y; break;
        }
    }
    
    /**
    * Set secondArrow property
    */
    public void setSecondArrow(boolean a){secondArrow = a;}

    /**
    * Set thickness of line
    */
    public void setThickness(double t)
    {
        thickness = t;
    }
    
    /**
    * Produce Latex code 
    */
    public String toLatexString(PicPoint ptOrg)
    {
        String str = new String();
        String dx1 = new String();
        String dx2 = new String();
        String dy1 = new String();
        String dy2 = new String();
        
        String tag="Bezier";
        // The comment tag lists the arrow flags, then point 1, the control point and point 2, the
        // same order as the \qbezier arguments.
        String tagcode = new StringBuffer("%"+tag).append(firstArrow?" 1":" 0").append(secondArrow?" 1 ":" 0 ").append(getPoint(1).toLatexString(ptOrg)).append(getPoint(3).toLatexString(ptOrg)).append(getPoint(2).toLatexString(ptOrg)).append("\n").toString();
        String endTagcode = new StringBuffer("\n%End "+tag+"\n").toString();


        str = new StringBuffer(str).append("\\linethickness{").append(PEToolKit.doubleToString(thickness)).append("mm}\n").toString();
        

        str = new StringBuffer(str).append("\\qbezier").append(getPoint(1).toLatexString(ptOrg)).append(getPoint(3).toLatexString(ptOrg)).append(getPoint(2).toLatexString(ptOrg)).append("\n").toString();
        
        if (isFirstArrow())
            {
                // This is the slope of the leg from point 1 to the control point. A vertical leg
                // divides by zero in double arithmetic, giving an infinite or NaN slope instead of
                // an exception.
                Point pp = PEToolKit.getXYNearestSlope((ctrly-y1)/(ctrlx-x1), isFirstArrow());
                
                // The vector runs from the control point outward through the end, so its signs
                // give the arrow direction.
                PicPoint p = getDirector(3,1);
                if (p.x < 0) dx1= "-";
                dx1 = new StringBuffer(dx1).append(Integer.toString(pp.x)).toString();
                
                // The y sign is the opposite of the vector's, since LaTeX picture y grows upward
                // while the sheet's y grows downward.
                if (p.y >= 0) dy1 = "-";
                dy1 = new StringBuffer(dy1).append(Integer.toString(pp.y)).toString();
                str = new StringBuffer(str).append("\\put").append(getPoint(1).toLatexString(ptOrg)).append("{\\vector(").append(dx1).append(",").append(dy1).append("){").append(PEToolKit.doubleToString(Options.emLineLength)).append("}}\n").toString();
                        
            }
    
        if (isSecondArrow())
            {
                Point pp = PEToolKit.getXYNearestSlope((ctrly-y2)/(ctrlx-x2), isSecondArrow());

                PicPoint p = getDirector(3,2);
                if (p.x < 0) dx2= "-";
                dx2 = new StringBuffer(dx2).append(Integer.toString(pp.x)).toString();
                
                if (p.y >= 0) dy2 = "-";
                dy2 = new StringBuffer(dy2).append(Integer.toString(pp.y)).toString();
                str = new StringBuffer(str).append("\\put").append(getPoint(2).toLatexString(ptOrg)).append("{\\vector(").append(dx2).append(",").append(dy2).append("){").append(PEToolKit.doubleToString(Options.emLineLength)).append("}}\n").toString();
            }

        return new StringBuffer(tagcode).append(str).append(endTagcode).toString();
    }
    	
     
    /**
    * Produce a message in the statusbar
    */
    public String toMessageString(PicPoint ptOrg)
    {
        String str1;

        str1=firstArrow ? " 1" : " 0";
    	str1 = new StringBuffer(str1).append(secondArrow ? " 1" : " 0").toString();
    	str1 = new StringBuffer(str1).append(" ").toString();
        String str2, str3, str4;
        str2 = getPoint(1).toMmString(ptOrg);
        str3 = getPoint(3).toMmString(ptOrg);
        str4 = getPoint(2).toMmString(ptOrg);
        
        // Points appear as start, control, end, matching the LaTeX output.
        return new StringBuffer(Options.getLocale("Bezier")).append(str1).append(" : ").append(str2).append(str3).append(str4).toString();
    }                          

    /**
    * translate Bezier by dx and dy
    */

    public void translate(double dx, double dy) 
    {
        x1 += dx; y1 += dy; 
        ctrlx += dx; ctrly += dy; 
        x2 += dx; y2 += dy;
    }
    
    /**
    * Update Bezier properties
    */
    public void updateFromPropertiesPanel()
    {
        // Panel values are millimetres relative to the sheet origin. They are stored in frame
        // coordinates.
        setPoint(1, new PicPoint(PEToolKit.parseDouble(PEStatusBar.bezierPt1xTF.getText()), PEToolKit.parseDouble(PEStatusBar.bezierPt1yTF.getText())).toFrameCoord(ptOrg));
        setPoint(2, new PicPoint(PEToolKit.parseDouble(PEStatusBar.bezierPt2xTF.getText()), PEToolKit.parseDouble(PEStatusBar.bezierPt2yTF.getText())).toFrameCoord(ptOrg));
        setPoint(3, new PicPoint(PEToolKit.parseDouble(PEStatusBar.bezierCtrlxTF.getText()), PEToolKit.parseDouble(PEStatusBar.bezierCtrlyTF.getText())).toFrameCoord(ptOrg));
        
        setFirstArrow(PEStatusBar.bezierArrow1TB.isSelected()); 
        setSecondArrow(PEStatusBar.bezierArrow2TB.isSelected());
        
        setThickness(PEToolKit.parseDouble(PEStatusBar.bezierThicknessTF.getText()));
    }
}
