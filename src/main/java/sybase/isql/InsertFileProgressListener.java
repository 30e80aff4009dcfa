/*
 * Once the watched progress model reaches its maximum, this one-shot listener detaches itself. It
 * then hides the progress bar through the panel's parent and returns focus to panel._sql, both on
 * the Swing event thread.
 */
package sybase.isql;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class InsertFileProgressListener
	implements ChangeListener
{
	final ISQLPanel panel;


	public final void stateChanged(ChangeEvent e)
	{
		BoundedRangeModel model = (BoundedRangeModel)e.getSource();
		if(model.getValue() == model.getMaximum())
		{
			// The listener removes itself first so that later changes at the maximum do not
			// schedule the cleanup again.
			model.removeChangeListener(this);
			SwingUtilities.invokeLater(new Runnable()
			{
				public final void run()
				{
					panel._parent.hideProgressBar(progressBar, null, null);
					panel._sql.requestFocus();
				}
			});
		}
	}

	

    InsertFileProgressListener(ISQLPanel isqlPanel, JProgressBar bar)
    {
        panel = isqlPanel;
        progressBar = bar;
    }

    private final JProgressBar progressBar;
}
