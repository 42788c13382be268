/*
 * Shows a small internal frame titled with a message and holding a progress bar that either runs
 * indeterminately or counts from 0 to 100. The constructor makes the frame visible and tries to
 * select it, ignoring a veto. displayProgress sizes it to 200 by 60 and centres it in its parent.
 * setValue paints the bar at once through its graphics rather than waiting for a queued repaint.
 */
package ie.galrirel.common;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.JProgressBar;

public class PleaseWait extends JInternalFrame
{
	private JProgressBar pbar;

	public PleaseWait(String msg)
	{
		this(msg, false);
	}
	
	public PleaseWait(String msg, boolean indeterminate)
	{
		initComponents();
		setTitle(msg);
		if (indeterminate)
		{
			pbar.setIndeterminate(true);
		}
		else
		{
			setMaximum(100);
			setMinimum(0);
		}
		
		setVisible(true);
		try
		{
			setSelected(true);
		}
		catch (PropertyVetoException pve)
		{
			//ignore
		}
	}
	
	public void displayProgress()
	{
		setSize(200,60);
		DCSUtils.centreMe(getParent(), this);
		paint(getGraphics());
	}
	
	private void initComponents()
	{
		pbar = new javax.swing.JProgressBar();

		getContentPane().setLayout(new java.awt.GridBagLayout());
		
		pbar.setMinimumSize(new java.awt.Dimension(180, 23));
        pbar.setPreferredSize(new java.awt.Dimension(180, 23));
        pbar.setStringPainted(true);
        getContentPane().add(pbar, new java.awt.GridBagConstraints());
		
		pack();
	}
	
	public void setMaximum(int max)
	{
		pbar.setMaximum(max);
	}
	
	public void setMinimum(int min)
	{
		pbar.setMinimum(min);
	}
	
	public void setValue(int prog)
	{
		pbar.setValue(prog);
		pbar.paint(pbar.getGraphics());
	}
}
