/*
 * Form panel for one printer's number, model, device, print command and print options, laid out as
 * a label column beside a field column. setPrynter() copies a printer into the fields and locks
 * the number. getPrynter() copies the fields back into that printer, or into a new one. load()
 * fills the model combo from all printer models and must run before setPrynter(), so the combo
 * already holds the code being selected.
 */
package ie.galrirel.accounts.adminUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.PrinterModel;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.text.AlphaTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrinterDetailsPanel extends JPanel {

	/**
	 * Printer being edited; null until setPrynter() is called or the first getPrynter() creates
	 * one.
	 */
	private Prynter printerDetails;
	private JComboBox cboModel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private AlphaTextField txtAlphaNumber;
	private JTextField txtDevice;
	private JTextField txtPrinterCommands;
	private JTextField txtPrinterOptions;
		
	public PrinterDetailsPanel() {
		super();
		initComponents();
	}
	
	public void setPrynter(Prynter aPrinterDetails)
	{
		printerDetails = aPrinterDetails;
		// The printer stores only its model code; the matching PrinterModel is looked up and its
		// code selected, which needs the combo to have been filled by load().
		PrinterModel prtModel = PrinterModel.findbyPK(aPrinterDetails.getModel());
		cboModel.setSelectedItem(prtModel.getCod());
		// The short code is shown as decimal text, e.g. 7 becomes "7".
		txtAlphaNumber.setText(new Short(aPrinterDetails.getCod()).toString());
		txtDevice.setText(aPrinterDetails.getDevice());
		txtPrinterCommands.setText(aPrinterDetails.getPrintCmd());
		txtPrinterOptions.setText(aPrinterDetails.getPrintOpt());
		// The printer number is the primary key, so it can't be changed on an existing printer.
		txtAlphaNumber.setEditable(false);		
	}
	
	public Prynter getPrynter()
	{
		// With no printer set, a new one is created and kept, so repeated calls return the same
		// object.
		if(printerDetails == null)
			printerDetails = new Prynter();
		
		// If the text is not a valid short, for example empty or 40000 (past 32767), a warning box
		// is shown and the code stays 0.
		Short printerCod = (short)0;
		try {
			printerCod = Short.parseShort(txtAlphaNumber.getText());
		} catch (NumberFormatException nerr) {
			Helper.msgBoxW(Helper.getMasterFrame(), "Printer Number set incorrectly", "Incorrect Printer Number");
		}
		
		printerDetails.setCod(printerCod);
		// The combo holds model codes, read back as a String and stored as the printer's model.
		printerDetails.setModel((String)cboModel.getSelectedItem());
		printerDetails.setDevice(txtDevice.getText());
		printerDetails.setPrintCmd(txtPrinterCommands.getText());
		printerDetails.setPrintOpt(txtPrinterOptions.getText());
	
		return printerDetails;
	}
	
	public void load()
	{
		List items = new ArrayList();
		items.addAll(PrinterModel.getET().listAll());
		// Combo entries come from each printer model's cod property, matching the codes
		// setPrynter() selects and getPrynter() reads.
		DCSComboBoxModel modelCombo = Helper.buildCBM(PrinterModel.getET().listAll(), "cod");

		cboModel.setModel(modelCombo);

		Renderer renderer = new Renderer();

		// Runs after initComponents(), so this alpha type replaces the one set there.
		txtAlphaNumber.setAlphaType(4);	

		
	}
	
	public class Renderer extends DefaultListCellRenderer
	{

		public Renderer()
		{

			super();
		}


		public Component getListCellRendererComponent(
	            JList list,
	            Object value,
	            int index,
	            boolean isSelected,
	            boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// ForeignExchange values show as code and description; any other value keeps the
			// default text.
			if(value instanceof ForeignExchange)
			{
				ForeignExchange fx = (ForeignExchange)value;;
				setText(fx.getCod() + " " + fx.getDescription());
			}
			// Every cell gets the same 100 by 18 preferred size.
			setPreferredSize(new Dimension(100, 18));
			
			return this;
		}

	}	
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		cboModel = new JComboBox();
		txtPrinterCommands = new JTextField();
		txtPrinterOptions = new JTextField();
		txtDevice = new JTextField();
		txtAlphaNumber = new AlphaTextField();
		jLabel5 = new JLabel();
		GridBagConstraints gridBagConstraints;

		// Column 0 holds right-aligned labels and column 1 the fields; rows 0 to 4 are number,
		// model, device, command and options.
		setLayout(new GridBagLayout());

		setBorder(BorderFactory.createTitledBorder("Printer Details"));
		jLabel1.setText("Model:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jLabel1, gridBagConstraints);

		jLabel2.setText("Device:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jLabel2, gridBagConstraints);

		jLabel3.setText("Printer Commands:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jLabel3, gridBagConstraints);

		jLabel4.setText("Printer Options:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jLabel4, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(cboModel, gridBagConstraints);

		// The command, options and device fields stretch across their cells but have no insets,
		// unlike the combo and the number field.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		add(txtPrinterCommands, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		add(txtPrinterOptions, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		add(txtDevice, gridBagConstraints);

		// The number field gets 10 columns and a length of 10, and sits in row 0 even though it is
		// added last.
		txtAlphaNumber.setColumns(10);
		txtAlphaNumber.setAlphaType(3);
		txtAlphaNumber.setStringLength(10);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(txtAlphaNumber, gridBagConstraints);

		jLabel5.setText("Printer Number:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jLabel5, gridBagConstraints);

	}

}
