package sybase.isql;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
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
			Component top = (JComponent) getTopComponent();
			Dimension s1 = top.getSize();
			Component bottom = (JComponent) getBottomComponent();
			Dimension s2 = bottom.getSize();

			if (s1.height != 0 && s2.height != 0)
			{
				int h = s1.height + s2.height;

				s1.height = (int) (proportionalLocation * h);
				s2.height = h - s1.height;

				top.setSize(s1);
				bottom.setSize(s2);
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
				setDividerLocation(_proportionalLocation);
			}

			_firstPaint = false;
		}

		super.paint(g);
	}
}
