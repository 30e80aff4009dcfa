/*
 * Handles completion like the insert-file listener, but also closes the file reader. When the
 * progress model hits its maximum, the listener removes itself and closes the reader, ignoring any
 * close failure. Then, on the event thread, it hides the bar, calls setChanged(false) on
 * panel._sql and gives it focus.
 */
package sybase.isql;

import java.io.FileReader;
import java.io.IOException;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class LoadFileProgressListener
	implements ChangeListener
{
	final ISQLPanel panel;

	public final void stateChanged(ChangeEvent e)
	{
		BoundedRangeModel model = (BoundedRangeModel)e.getSource();
		if(model.getValue() == model.getMaximum())
		{
			// Detaching first keeps a later change at the maximum from closing the reader a second
			// time.
			model.removeChangeListener(this);
			try
			{
				reader.close();
			}
			catch(IOException _ex) { }
			SwingUtilities.invokeLater(new Runnable()
			{
				public final void run()
				{
					panel._parent.hideProgressBar(progressBar, null, null);
					panel._sql.setChanged(false);
					panel._sql.requestFocus();
				}
			});
		}
	}

	

    LoadFileProgressListener(ISQLPanel isqlPanel, FileReader fileReader, JProgressBar bar)
    {
        panel = isqlPanel;
        reader = fileReader;
        progressBar = bar;
    }

    private final FileReader reader;
    private final JProgressBar progressBar;
}
