package ie.galrirel.common.databaseupdate;

import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.databaseupdate.utils.AnimatedMessage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Modal "please wait" message shown while the database update scripts run. It observes the
 * DatabaseUpdateManager and closes itself when the manager notifies that the scripts are done.
 */
public class DlgUpdatingDatabaseMessage extends DCSDialog implements Observer
{
	private final AnimatedMessage animatedMessage = new AnimatedMessage("Updating the database, please wait");
	private final JLabel lblMessage = new JLabel();
	private final Timer timer;
	private volatile boolean finished = false;

	public DlgUpdatingDatabaseMessage()
	{
		setTitle("Database update");
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setPreferredSize(360, 110);
		lblMessage.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		lblMessage.setText(animatedMessage.getMessage());
		getContentPane().add(lblMessage, BorderLayout.CENTER);

		timer = new Timer(500, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				lblMessage.setText(animatedMessage.getMessage());
			}
		});

		// The update may already be over by the time the dialog opens
		addWindowListener(new WindowAdapter()
		{
			public void windowOpened(WindowEvent e)
			{
				if (finished)
				{
					close();
				}
				else
				{
					timer.start();
				}
			}
		});
	}

	/**
	 * Called by the DatabaseUpdateManager when the update scripts have run.
	 */
	public void update(Observable source, Object arg)
	{
		finished = true;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (isVisible())
				{
					close();
				}
			}
		});
	}

	private void close()
	{
		timer.stop();
		setVisible(false);
		dispose();
	}
}
