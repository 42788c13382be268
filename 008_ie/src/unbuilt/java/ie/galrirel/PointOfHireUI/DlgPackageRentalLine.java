/*
 * Edits one rental line of a package: a plant code, a quantity and, in pricing mode 0, a set of
 * charge rates, all held by the ProcessPackageRentalLine passed in. The constructor builds the
 * widgets, wires OK and Cancel, then loads the process's Haccess and RentalRate into them. Rates
 * are edited on a private working copy, thisRentalRate, which picking a new code can refill with
 * standard rates. Nothing is written back to the process until OK passes validation. Then the
 * quantity, the code of new records and all thirteen rate fields are copied across, and the dialog
 * closes with RET_OK for the caller to read through getReturnStatus.
 */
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

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class DlgPackageRentalLine extends DCSDialog
{

	public static final int RET_CANCEL = 0;

	public static final int RET_OK = 1;
	
	/**
	 * Stays RET_CANCEL unless OK succeeds; closing through the window frame leaves it unchanged.
	 */
	private int returnStatus = RET_CANCEL;
	
	private ProcessPackageRentalLine thisProcess;
	
	/**
	 * Working copy shown in the charge rate panel, so standard rates loaded after a code change
	 * replace only these values, and the process's own RentalRate is untouched until OK.
	 */
	private RentalRate thisRentalRate = new ChargeRate();

	private beanPlantDescSearch beanCode;
	
	private beanDescription beanDescription;
	
	private FocusFormattedTextField ftxtQuantity;
	
	private JLabel lblCode;
	
	private JLabel lblQuantity;
	
	private PanelChargeRate pnlChargeRates;
	
	public DlgPackageRentalLine(ProcessPackageRentalLine process)
	{
		thisProcess = process;
		
		// Components must exist before init, which attaches the description bean to the code
		// search bean.
		initComponents();
		
		init();
		
		// An existing line keeps its plant code; updateRentalLine likewise writes the code only on
		// new records.
		if (process.getHaccess().isPersistent())
		{
			beanCode.setEnabled(false);
		}
		
		// charge rates are only shown in pricing mode 0
		pnlChargeRates.setVisible(thisProcess.getPricingMode() == 0);
				
		displayRentalLine();

		pack();	
		
		setResizable(false);
	}
	
	private void init()
	{
		super.setActions(new Action[] { OK_ACTION, CANCEL_ACTION }, false);

		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, OK_ACTION))
				{
					// Save changes
					updateRentalLine();
				}
				else if (isEventFiredByAction(e, CANCEL_ACTION))
				{	
					doClose(RET_CANCEL);
				}
			}
		});
		
		// Closing from the frame bypasses doClose, so the return status remains RET_CANCEL.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});
		
		beanDescription.attachTo(beanCode);	
	}
	
	/**
	 * Builds one newline-prefixed message per problem, and an empty result means the input is
	 * valid. The quantity check needs both non-empty text and a non-null value.
	 */
	private String errorMessages()
	{
		StringBuffer result = new StringBuffer("");
		
		if (beanCode.getPlantDesc() == null)
		{
			result.append("\nCode not selected");
		}
		
		if (ftxtQuantity.getText().length() == 0 || ftxtQuantity.getValue() == null)
		{
			result.append("\nQuantity not entered");
		}

		return result.toString();
	}
	
	private void updateRentalLine()
	{
		String errorMessages = errorMessages();
		
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Errors");
			return;
		}
		
		pnlChargeRates.saveChanges();
		
		// The parsed BigDecimal is narrowed with shortValue, which drops any fraction: entering
		// 3.75 stores 3.
		thisProcess.getHaccess().setQty(((BigDecimal)(ftxtQuantity.getValue())).shortValue());
		
		//Only update the PlantDesc if it's a new haccess
		if (!thisProcess.getHaccess().isPersistent())
		{
			thisProcess.getHaccess().setPdesc(beanCode.getPlantDesc().getCod());
		}
		
		//Only update the PlantDesc if it's a new RentalRate
		if (!thisProcess.getRentalRate().isPersistent())
		{
			thisProcess.getRentalRate().setPdesc(beanCode.getPlantDesc().getCod());
		}
		
		// Rates go to the process's RentalRate whether it is new or persistent; only its plant
		// code is limited to new records.
		copyRentalRatesFromPanel();
		
		doClose(RET_OK);
	}
	
	private void displayRentalLine()
	{
		pnlChargeRates.setRentalRate(thisProcess.getRentalRate());
		
		if (!thisProcess.getHaccess().isnullQty())
		{
			// The short quantity becomes a BigDecimal through its decimal string, so 4 becomes "4"
			// and then 4.
			ftxtQuantity.setValue(new BigDecimal(thisProcess.getHaccess().getQty() + ""));
		}
		
		if (!thisProcess.getHaccess().isnullPdesc())
		{
			beanCode.setPlantDesc(PlantDesc.findbyPK(thisProcess.getHaccess().getPdesc()));
		}
		
		// Runs last so the panel ends up editing the working copy filled from the stored rates. If
		// setting the code above loaded standard rates through the change listener, this puts the
		// stored values back.
		copyRentalRatesToPanel(thisProcess.getRentalRate());
	}
	
	/**
	 * Copies all thirteen rate fields, day 1 to day 6, week, hour, half day, same, weekend, month
	 * and minimum charge, from the given rate into thisRentalRate, then points the panel at that
	 * copy.
	 */
	private void copyRentalRatesToPanel(RentalRate newCR)
	{
		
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
		
		pnlChargeRates.setRentalRate(thisRentalRate);
	}
	
	/**
	 * Commits pending panel edits into thisRentalRate first, then copies the same thirteen fields
	 * onto the process's RentalRate.
	 */
	private void copyRentalRatesFromPanel()
	{
		pnlChargeRates.saveChanges();
		
		RentalRate processCR = thisProcess.getRentalRate();
		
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
	
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	public int getReturnStatus()
	{
		return returnStatus;
	}

	/**
	 * Loads the standard rates for the chosen code and this line's package and shows them in the
	 * panel. The contract style setting decides whether a ChargeRate or an Hrates is fetched. If
	 * the lookup throws anything, a newly constructed rate object of that type is used instead, so
	 * the panel is still refilled rather than keeping the previous rates.
	 */
	private void handleCodeChanged()
	{
		RentalRate currentRentalRate = null;

		if (SystemConfiguration.usingNewContractStyle())
		{	
			ChargeRate newChargeRate = null;
			try
			{	
				// gets the standard rate
				newChargeRate = ChargeRate.getStandardChargeRateByPDescPackage(beanCode.getPlantDesc().getCod(), thisProcess.getHaccess().getPackage());
			}
			catch (Throwable t)
			{	
				newChargeRate = new ChargeRate();
			}
			
			currentRentalRate = newChargeRate;
		}
		else
		{	
			Hrates currentHrates = null;
			try
			{	
				//gets the standard rate
				currentHrates = Hrates.getStandardRateByPDescPackage(beanCode.getPlantDesc().getCod(), thisProcess.getHaccess().getPackage());
			}
			catch (Throwable t)
			{	
				
				currentHrates = new Hrates();
			}
			currentRentalRate = currentHrates;
		}
		
		// Goes through the working copy, so the looked-up rate object itself is only read here.
		copyRentalRatesToPanel(currentRentalRate);
	}
	
    private void initComponents()
    {
    	lblCode = new JLabel();
    	lblQuantity = new JLabel();
    	beanCode = new beanPlantDescSearch();
    	ftxtQuantity = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
    	pnlChargeRates = new PanelChargeRate();
    	beanDescription = new beanDescription();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        lblCode.setText("Code");
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(lblCode, gridBagConstraints);

        lblQuantity.setText("Quantity");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(lblQuantity, gridBagConstraints);

        // Tab order runs from code to quantity to the charge rate panel.
        beanCode.setNextFocusableComponent(ftxtQuantity);
        beanCode.addPropertyChangeListener(new PropertyChangeListener()
        {
        	public void propertyChange(PropertyChangeEvent evt)
        	{
        	beanCodePropertyChange(evt);
        	}
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(beanCode, gridBagConstraints);

        ftxtQuantity.setColumns(5);
        ftxtQuantity.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        ftxtQuantity.setNextFocusableComponent(pnlChargeRates);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        getContentPane().add(ftxtQuantity, gridBagConstraints);

        pnlChargeRates.setBorder(new TitledBorder("Charge Rates"));
        pnlChargeRates.setPreferredSize(new java.awt.Dimension(450, 105));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 2, 5, 2);
        getContentPane().add(pnlChargeRates, gridBagConstraints);

        beanDescription.setFocusable(false);
        beanDescription.setMinimumSize(new java.awt.Dimension(200, 20));
        beanDescription.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        getContentPane().add(beanDescription, gridBagConstraints);

        pack();
  }
  
	/**
	 * Reacts only in pricing mode 0 and only to the PlantDesc property, matched ignoring case;
	 * other events from the search bean are ignored.
	 */
	private void beanCodePropertyChange(java.beans.PropertyChangeEvent evt)
	{
		if (thisProcess.getPricingMode() == 0)
		{
			if (evt.getPropertyName().equalsIgnoreCase("PlantDesc"))
			{
				handleCodeChanged();
			}
		}
	}
}
