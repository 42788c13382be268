/*
 * Small internal frame that shows the chosen period in a disabled text field beside a Generate
 * button. Generate runs ProcessStockAccrual for that period and hides the frame once the process
 * reports completion.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.ProcessStockAccrual;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.Period;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

public class StockClosingBatchIFrame extends DCSManagementIFrame {

	/**
	 * Null when the no-argument constructor is used. The field then shows an empty string, and
	 * ProcessStockAccrual receives null.
	 */
	private Period period;
	/**
	 * Created with the field initialisers, before either constructor body runs, so init can add it
	 * as a bottom button.
	 */
	private JButton generate = new JButton(new Generate());
	
	public StockClosingBatchIFrame() {
		init();
	}

	public StockClosingBatchIFrame(Period period) {
		this.period = period;
		init();
	}
	

	public void init() {
		setSize(250, 160);
		setTitle("Generate Stock Closing Batch");

		JPanel panel = new JPanel(new FlowLayout());
		panel.add(new JLabel("Period:"));
		panel.setBorder(BorderFactory.createTitledBorder("Create closing batch for"));

		String string = null;
		if (period == null) {
			string = "";
		}
		else {
			string = period.toString();
		}
		
		JTextField field = new JTextField(string);
		field.setEnabled(false);
		
		panel.add(field);
		setTopPanel(panel);
		setMode(_MODE_NONE);
		
		addBottomButton(generate);
		// buildModel returns null, so the table is hidden, and only the top panel and button are
		// shown.
		setTableVisible(false);
	}
	
	
	public TableModel buildModel()
	{
		return null;
	}


	public class Generate extends AbstractAction implements PropertyChangeListener {

		private boolean success = false;
		
		public Generate() {
			super("Generate", new ImageIcon(StockClosingBatchIFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		}
		
		public void actionPerformed(ActionEvent e) {
			ProcessStockAccrual psa = new ProcessStockAccrual(period);
			// The listener is registered before go(), so a completion event fired by the process
			// reaches propertyChange.
			psa.addPropertyChangeListener(this);
			psa.go();
		}

		public void propertyChange(PropertyChangeEvent evt) {
			if (evt.getPropertyName() == "complete") {
				Helper.msgBoxI(Helper.getMasterFrame(), "Batch complete", "Complete!");
				StockClosingBatchIFrame.this.setVisible(false);
			}
		}
	}

}
