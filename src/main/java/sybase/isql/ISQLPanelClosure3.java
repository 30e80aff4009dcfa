package sybase.isql;

import com.sybase.central.editor.SCEditor;

import java.io.FileReader;
import java.io.IOException;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ISQLPanelClosure3
	implements ChangeListener
{
	final ISQLPanel panel;

	public final void stateChanged(ChangeEvent changeevent)
	{
		BoundedRangeModel boundedrangemodel = (BoundedRangeModel)changeevent.getSource();
		if(boundedrangemodel.getValue() == boundedrangemodel.getMaximum())
		{
			boundedrangemodel.removeChangeListener(this);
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
					((SCEditor) panel._sql).setChanged(false);
					((JComponent) panel._sql).requestFocus();
				}
			});
		}
	}

	

    ISQLPanelClosure3(ISQLPanel ipanel, FileReader filereader, JProgressBar jprogressbar)
    {
        panel = ipanel;
        reader = filereader;
        progressBar = jprogressbar;
    }

    private final FileReader reader;
    private final JProgressBar progressBar;
}
