/*
 * A JSplitPane that remembers the last proportional divider location and applies it again on the
 * first paint. Before the pane is laid out on screen, a proportion cannot be turned into pixels.
 * Until then it also resizes both children directly to the requested split.
 */
package sybase.isql;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JSplitPane;

class MyJSplitPane extends JSplitPane
{
	boolean _firstPaint = true;
	double _proportionalLocation = -1;

	MyJSplitPane(int type, Component comp1, Component comp2)
	{
		super(type, comp1, comp2);
	}

	public void setDividerLocation(double proportionalLocation)
	{
		_proportionalLocation = proportionalLocation;

		// Before the first paint, resize both components to the requested proportion
		if (_firstPaint)
		{
			Component top = getTopComponent();
			Dimension topSize = top.getSize();
			Component bottom = getBottomComponent();
			Dimension bottomSize = bottom.getSize();

			// This only works once both children have a height. Before that, only the proportion
			// is stored for paint to use.
			if (topSize.height != 0 && bottomSize.height != 0)
			{
				int h = topSize.height + bottomSize.height;

				// Example: heights 100 and 300 with proportion 0.25 give h = 400, so the top
				// becomes 100 and the bottom 300. The bottom gets the remainder, so truncation
				// never loses a pixel.
				topSize.height = (int) (proportionalLocation * h);
				bottomSize.height = h - topSize.height;

				top.setSize(topSize);
				bottom.setSize(bottomSize);
			}
		}

		super.setDividerLocation(proportionalLocation);
	}

	public void paint(Graphics g)
	{
		if (_firstPaint)
		{
			if (_proportionalLocation != -1)
			{
				// This goes through the overridden method, so the children are resized again while
				// _firstPaint is still true.
				setDividerLocation(_proportionalLocation);
			}

			// Cleared only after that call, so later calls just store the value and forward it to
			// JSplitPane.
			_firstPaint = false;
		}

		super.paint(g);
	}
}
