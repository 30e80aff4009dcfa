package sybase.isql;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ISQLPanelClosure2
	implements ChangeListener
{
	final ISQLPanel panel;


	public final void stateChanged(ChangeEvent changeevent)
	{
		BoundedRangeModel boundedrangemodel = (BoundedRangeModel)changeevent.getSource();
		if(boundedrangemodel.getValue() == boundedrangemodel.getMaximum())
		{
			boundedrangemodel.removeChangeListener(this);
			SwingUtilities.invokeLater(new Runnable()
			{
				public final void run()
				{
					panel._parent.hideProgressBar(progressBar, null, null);
					((JComponent) panel._sql).requestFocus();
				}
			});
		}
	}

	

    ISQLPanelClosure2(ISQLPanel ipanel, JProgressBar jprogressbar)
    {
        panel = ipanel;
        progressBar = jprogressbar;
    }

    private final JProgressBar progressBar;
}
