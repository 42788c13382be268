/*
 * Small management frame that shows the period a GRNI closing batch will be generated for and
 * offers a single Generate button. The table pane is hidden and buildModel returns null, so the
 * frame holds only a read-only field and a button. Generate runs a ProcessGRNIAccrual for the
 * frame's period and, when the process reports completion, shows a message and hides the frame.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.ProcessGRNIAccrual;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

public class GRNIClosingBatchIFrame extends DCSManagementIFrame
{
	public GRNIClosingBatchIFrame()
	{
		init();
	}

	public GRNIClosingBatchIFrame(Period period)
	{
		this.period = period;

		init();
	}

	public void init()
	{
		String string;

		setSize(250, 160);
		setMinimumSize(new Dimension(250, 160));

		setTitle("Generate GRNI Closing Batch");

		JPanel panel = new JPanel(new FlowLayout());
		panel.add(new JLabel("Period:"));
		panel.setBorder(BorderFactory.createTitledBorder("Create closing batch for"));
		// The no-argument constructor leaves period null, shown here as an empty field.
		if (this.period == null)
		{
			string = "";
		}
		else
		{
			string = this.period.toString();
		}
		
		JTextField field = new JTextField(string);
		// Disabled so the period can only be set through the constructor.
		field.setEnabled(false);
		panel.add(field);
		setTopPanel(panel);	
		
		setMode(_MODE_NONE);
		addBottomButton(generate);
		
		// Hide the table pane
		setTableVisible(false);
	}

	public TableModel buildModel()
	{
		return(null);
	}

	public class Generate extends AbstractAction implements PropertyChangeListener
	{
		private boolean success = false;

		public Generate()
		{
			super("Generate", new javax.swing.ImageIcon(GRNIClosingBatchIFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		}
		
		public void actionPerformed(ActionEvent event)                      
		{
			ProcessGRNIAccrual process = new ProcessGRNIAccrual(GRNIClosingBatchIFrame.this.period);
			// The action listens to the process so it can react to its "complete" property change.
			process.addPropertyChangeListener(this);
			process.go();
		}

		public void propertyChange(PropertyChangeEvent event)
		{
			// Any other property change from the process is ignored.
			if (event.getPropertyName() == "complete")
			{
				Helper.msgBoxI(Helper.getMasterFrame(), "Batch complete", "Complete!");
				GRNIClosingBatchIFrame.this.setVisible(false);
			}
		}
	}

	private Period period;
	/**
	 * Created by a field initializer, which runs before the constructor body, so init can already
	 * add it.
	 */
	private JButton generate = new JButton(new Generate());
}
