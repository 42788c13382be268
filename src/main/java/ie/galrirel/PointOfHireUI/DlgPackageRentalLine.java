package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantDescSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.ChargeRate;
import ie.torletec.hire.Hrates;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessPackageRentalLine;
import ie.torletec.hire.RentalRate;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/**
 * 
 * The Dialog for displayong/updating a Rental Line
 */
public class DlgPackageRentalLine extends DCSDialog {

	/** A return status code - returned if Cancel button has been pressed*/
	public static final int RET_CANCEL = 0;
	/** A return status code - returned if OK button has been pressed*/
	public static final int RET_OK = 1;


	/** Ret status returned to app */
	private int returnStatus = RET_CANCEL;

	private ProcessPackageRentalLine	thisProcess;
	/**
	 * Working copy that the charge panel edits. The process's own rate is only written from it on
	 * OK, so Cancel leaves that rate untouched.
	 */
	private RentalRate					thisRentalRate = new ChargeRate();
	private beanPlantDescSearch			beanCode;
	private beanDescription				beanDescription;
	private FocusFormattedTextField		ftxtQuantity;
	private JLabel						lblCode;
	private JLabel						lblQuantity;
	private PanelChargeRate				pnlChargeRates;
	


	/** Creates a new Dialog class */
	public DlgPackageRentalLine(ProcessPackageRentalLine process) {
		// Must be set before initComponents, because the code-field listener registered there
		// reads the pricing mode from this process.
		thisProcess = process;
		initComponents();

		init();

		/* Only allow the Code to be editable on NEW records*/
		if(process.getHaccess().isPersistent()){
			// A saved line keeps its code. updateRentalLine likewise writes the code only when the
			// record is new.
			beanCode.setEnabled(false);
		}

		/* Charge rates are only shown in pricing mode 0 */
		pnlChargeRates.setVisible(thisProcess.getPricingMode() == 0);

		/* Show the rental line details */
		displayRentalLine();

		// Packed after the charge panel's visibility is set and the data is shown, so the size
		// fits what is actually displayed.
		pack();

		setResizable(false);

	}

	/** Called from constructor - more init. to do */
	private void init() {
		super.setActions(new Action[] { OK_ACTION, CANCEL_ACTION }, false);
		/* Add the handlers for our buttons */
		super.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (DCSDialog.isEventFiredByAction(e, OK_ACTION)) {
					// On validation errors the message is shown and the dialog stays open.
					updateRentalLine();
				} else if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION)) {
					doClose(RET_CANCEL);
				}
			}
		});
		/* Handle windows close event - same as pressing cancel */
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				/* Close the Window */
				setVisible(false);
				// Closing the window leaves returnStatus at its initial RET_CANCEL.
				dispose();
			}
		});

		/* Attach the description box to the codeCode box*/
		beanDescription.attachTo(beanCode);
	}

	/**
	 * Check to see if the user has entered all details correctly
	 * Build up a string of error messages, 
	 * @return the error messages, empty if there are none
	 */
	private String errorMessages(){
		// Each message starts with a newline, so the messages list one per line under the heading.
		StringBuffer result = new StringBuffer("");
		/** No code selected ??*/
		if(beanCode.getPlantDesc() == null){
			result.append("\nCode not selected");
		}
		/** not entered quantity? */
		if(ftxtQuantity.getText().length() == 0 || ftxtQuantity.getValue() == null){
			// The value is later cut to a short, so 2.50 is stored as 2.
			result.append("\nQuantity not entered");
		}

		return result.toString();
	}

	/**
	 * Called when user presses OK button
	 * 									     
	 * Updates the rentalLine object from the data from the GUI
	 */
	private void updateRentalLine(){
		/* See if there are any errors in form */
		String errorMessages = errorMessages();
		if(errorMessages.length() > 0){
			Helper.msgBoxE(this, "The following errors were found\n"+errorMessages, "Errors");
			return;
		}

		// Pushes the panel fields into the working copy before anything is read from it.
		pnlChargeRates.saveChanges();

		/* populate rentalline with form data */
		thisProcess.getHaccess().setQty(((BigDecimal)ftxtQuantity.getValue()).shortValue());

		/* Set the code on screen onlt if NEW record*/
		if(!thisProcess.getHaccess().isPersistent()){
			thisProcess.getHaccess().setPdesc(beanCode.getPlantDesc().getCod());
		}

		// The rate gets the code whenever the rate itself is unsaved, whatever the state of the
		// access record.
		if(!thisProcess.getRentalRate().isPersistent()){
			thisProcess.getRentalRate().setPdesc(beanCode.getPlantDesc().getCod());
		}
		/* Copy the rental rate infor into the current subclass*/
		copyRentalRatesFromPanel();
		// The rates are copied back before closing, so a caller that sees RET_OK finds the process
		// already updated.
		doClose(RET_OK);
	}

	/** 
	 * Called by construcor,
	 * Initilise the components with details from the rentalLine Object
	 * Copy th data we want to display from rentalLine to the GUI
	 */
	private void displayRentalLine(){

		pnlChargeRates.setRentalRate(thisProcess.getRentalRate());

		/* Quantity */
		if(!thisProcess.getHaccess().isnullQty()){
			// The short quantity becomes a BigDecimal through its text, e.g. 3 -> "3".
			ftxtQuantity.setValue(new BigDecimal(thisProcess.getHaccess().getQty()+""));
		} 
		/* Code */
		if(!thisProcess.getHaccess().isnullPdesc())
		{
			// The code is set before the stored rates are copied below, so those stored rates win
			// over any rates the code-change handler loads.
			beanCode.setPlantDesc(PlantDesc.findbyPK(thisProcess.getHaccess().getPdesc()));
		}

		copyRentalRatesToPanel(thisProcess.getRentalRate());
	}

	/**
	 * Copy maunally all rental the crate values from the rental rates object to our local clas
	 * @param newCR
	 * @see PanelChargeRate
	 */
	private void copyRentalRatesToPanel(RentalRate newCR){
		// Copies field by field into the working copy rather than sharing the object. Any rate
		// field added later must be added here and in copyRentalRatesFromPanel.
		thisRentalRate.setDay1(newCR.getDay1());
		thisRentalRate.setDay2(newCR.getDay2());
		thisRentalRate.setDay3(newCR.getDay3());
		thisRentalRate.setDay4(newCR.getDay4());
		thisRentalRate.setDay5(newCR.getDay5());
		thisRentalRate.setDay6(newCR.getDay6());
		thisRentalRate.setWeek(newCR.getWeek());
		thisRentalRate.setHr(newCR.getHr());
		thisRentalRate.setHalfDay(newCR.getHalfDay());
		thisRentalRate.setSame(newCR.getSame());
		thisRentalRate.setWeekend(newCR.getWeekend());
		thisRentalRate.setMonth(newCR.getMonth());
		thisRentalRate.setMinCharge(newCR.getMinCharge());
		// The panel now edits the working copy instead of the process's rate.
		pnlChargeRates.setRentalRate(thisRentalRate);
	}
	
	/**
	 * Copy rental rates from the panel to the rentalRates object
	 */
	private void copyRentalRatesFromPanel(){
		// Flushes pending panel edits into thisRentalRate before its values are read.
		pnlChargeRates.saveChanges();
		RentalRate	processCR = thisProcess.getRentalRate();
		
		processCR.setDay1(thisRentalRate.getDay1());
		processCR.setDay2(thisRentalRate.getDay2());
		processCR.setDay3(thisRentalRate.getDay3());
		processCR.setDay4(thisRentalRate.getDay4());
		processCR.setDay5(thisRentalRate.getDay5());
		processCR.setDay6(thisRentalRate.getDay6());
		processCR.setWeek(thisRentalRate.getWeek());
		processCR.setHr(thisRentalRate.getHr());
		processCR.setHalfDay(thisRentalRate.getHalfDay());
		processCR.setSame(thisRentalRate.getSame());
		processCR.setWeekend(thisRentalRate.getWeekend());
		processCR.setMonth(thisRentalRate.getMonth());
		processCR.setMinCharge(thisRentalRate.getMinCharge());
	}
		
	/** 
	 * Close the dialog 
	 * @param retStatus - Can be either RET_CANCEL or RET_OK
	 */
	private void doClose(int retStatus) {
		// Set before dispose so that getReturnStatus gives the outcome once the dialog is gone.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/** 
	 * Method called to  find return status, Can be either RET_CANCEL or RET_OK
	 * @return int
	 */
	public int getReturnStatus() {
		return returnStatus;
	}
	
	/**
	 * Loads the standard rates for the chosen code and the line's package, using the configured
	 * contract style. Any failure, including a cleared code, yields an empty rate object, so the
	 * panel shows blank rates instead of an error.
	 */
	private void handleCodeChanged(){
		System.out.println("handleCodeChanged");
		RentalRate	currentRentalRate = null;
		
		if(SystemConfiguration.usingNewContractStyle()){
			ChargeRate	newChargeRate = null;
			try{
				newChargeRate = ChargeRate.getStandardChargeRateByPDescPackage(beanCode.getPlantDesc().getCod(), thisProcess.getHaccess().getPackage());
			}
			catch(Throwable t){
				newChargeRate = new ChargeRate();			
			}
			
			currentRentalRate = newChargeRate;
		}else {
			Hrates	currentHrates = null;
	
			try{
				currentHrates = Hrates.getStandardRateByPDescPackage(beanCode.getPlantDesc().getCod(), thisProcess.getHaccess().getPackage());
			}
			catch(Throwable t){
				currentHrates = new Hrates();			
			}
			currentRentalRate = currentHrates;				
		}

		System.out.println(currentRentalRate);

		copyRentalRatesToPanel(currentRentalRate);
	}

	private void initComponents() {
		lblCode = new JLabel();
		lblQuantity = new JLabel();
		beanCode = new beanPlantDescSearch();
		ftxtQuantity = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		pnlChargeRates = new PanelChargeRate();
		beanDescription = new beanDescription();

		
		getContentPane().setLayout(new GridBagLayout());

		// The close listener added in init also hides and disposes, so both paths end with the
		// window disposed.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		lblCode.setText("Code");
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblCode, gridBagConstraints11);

		lblQuantity.setText("Quantity");
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblQuantity, gridBagConstraints11);

		beanCode.setNextFocusableComponent(ftxtQuantity);
		// Reacts only to "PlantDesc" changes, and only in pricing mode 0, when the charge panel is
		// visible.
		beanCode.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				beanCodePropertyChange(evt);
			}
		});

		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(beanCode, gridBagConstraints11);

		ftxtQuantity.setColumns(5);
		ftxtQuantity.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		ftxtQuantity.setNextFocusableComponent(pnlChargeRates);
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(ftxtQuantity, gridBagConstraints11);

		pnlChargeRates.setBorder(new TitledBorder("Charge Rates"));
		pnlChargeRates.setPreferredSize(new Dimension(450, 105));
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 2;
		gridBagConstraints11.gridwidth = 3;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.weighty = 1.0;
		gridBagConstraints11.insets = new Insets(5, 2, 5, 2);
		getContentPane().add(pnlChargeRates, gridBagConstraints11);

		beanDescription.setFocusable(false);
		beanDescription.setMinimumSize(new Dimension(200, 20));
		beanDescription.setPreferredSize(new Dimension(200, 20));
		gridBagConstraints11 = new GridBagConstraints();
		// Spans both rows to the right of the code and quantity fields.
		gridBagConstraints11.gridheight = 2;
		gridBagConstraints11.fill = GridBagConstraints.BOTH;
		gridBagConstraints11.weightx = 1.0;
		gridBagConstraints11.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(beanDescription, gridBagConstraints11);

		pack();
	}


	private void beanCodePropertyChange(java.beans.PropertyChangeEvent evt) {
		if ((thisProcess.getPricingMode() == 0) && 
				(evt.getPropertyName().equalsIgnoreCase("PlantDesc"))){		
			this.handleCodeChanged();
		}
	}

	public static void main(String[] args)
	{
	}
}
