/*
 * Shows a modal dialog, owned by the frame from Helper.getMasterFrame(), with a message label and
 * a progress bar that worker code drives. progress(current, max) stores the pair under the
 * object's lock and queues a ProgressRunner on the Swing event thread. The runner opens the dialog
 * if it is not yet visible, then copies the stored maximum and value onto the bar. The current and
 * max fields are the state shared between the calling thread and the event thread. The window
 * close button does nothing, so code holding the dialog must hide or dispose it.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class MonitorMessage extends JDialog implements Monitor
{
	private int current = 0;
	private int max = 100;

    public MonitorMessage(String message)
    {
        super(Helper.getMasterFrame(), true);
        initComponents();
        text.setText(message);
        // Packs after the real message is set, so the dialog is sized to that text rather than to
        // the placeholder.
        pack();
    }
    
	private synchronized void set(int _max, int _current)
	{
		max = _max;
		current = _current;
	}
	
	private synchronized int getCurrent()
	{
		return current;
	}
	
	private synchronized int getMax()
	{
		return max;
	}
	

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() 
    {
        progress = new JProgressBar();
        text = new JLabel();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 1;
        gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints21.anchor = GridBagConstraints.WEST;
        gridBagConstraints21.weightx = 1;
        gridBagConstraints21.insets = new Insets(3, 10, 10, 10);
        getContentPane().add(progress, gridBagConstraints21);


        text.setHorizontalAlignment(SwingConstants.CENTER);
        text.setText("My Message");

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(10, 10, 0, 10);
        getContentPane().add(text, gridBagConstraints1);
        pack();
    }

    public void runMe()
	{
		this.setLocationRelativeTo(Helper.getMasterFrame());
        progress.setMinimum(0);
        progress.setMaximum(max);
        progress.setValue(0);
        
        this.show();
	}
    

    public void setCurrent(int current) 
    {
        progress.setValue(current);
    }


    public void progress(int current, int max) 
	{
		set(max, current);
		// Each call queues its own runner, and each runner reads whatever pair is stored when it
		// runs. For example, progress(40, 200) gives the bar a maximum of 200 at value 40, so it
		// is a fifth full.
		SwingUtilities.invokeLater(new ProgressRunner());
	}

    private class ProgressRunner implements Runnable
    {
        public void run()
        {
			if (!isVisible())
			{
				runMe();
			}
				
			int iMax = getMax();
			int iCurrent = getCurrent();
				
			if (progress.getMaximum() != iMax)
				progress.setMaximum(iMax);
				
			progress.setValue(iCurrent);
        }
    }

    private JProgressBar progress;
    private JLabel text;
    // </editor-fold>
    
    
	
}
