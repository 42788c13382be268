/*
 * Edits a Driver's name and the SingleItem shown beside the Truck label, picked with a plant
 * search bean that is linked to a read-only description bean. The constructor stores the driver,
 * builds the widgets, wires the Save and Cancel actions in init() and then copies the driver's
 * values into the fields. Save checks the name, writes both values back to the Driver object and
 * closes with RET_OK; Cancel or closing the window leaves RET_CANCEL. The caller reads
 * getReturnStatus() afterwards to learn whether the driver was changed.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.Driver;
import ie.torletec.hire.SingleItem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class DlgDriverEditor extends DCSDialog
{
	
	// Result of the dialog, read through getReturnStatus().
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Starts as RET_CANCEL, so any close other than a successful save reports cancel.
	 */
	private int returnStatus = RET_CANCEL;
	
	private Driver thisDriver;
    private beanPlantSearch beanPlantCode;
    private beanDescription beanPlantDescription;
	private ButtonGroup grpType;
    private JLabel lblDriver;
    private JLabel lblTruck;
	private JTextField txtDriver;

	/** Creates new form DlgDriverEditor */
	public DlgDriverEditor(Driver aDriver) 
	{
		// initComponents must run before init(), which links the beans, and displayDriver() needs
		// both done.
		thisDriver = aDriver;
		initComponents();
		init();
		displayDriver();
	}

	// ###################################
	// ##  Private methods start here    ##
	// ###################################
	private void init()
	{
		// The dialog's own listener tells Save from Cancel by comparing the command, ignoring
		// case, with each action's NAME value.
		super.setActions(new Action[]{SAVE_ACTION, CANCEL_ACTION});
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (e.getActionCommand().equalsIgnoreCase( (String)SAVE_ACTION.getValue(Action.NAME) ))
				{
					updateDriver();
				}
				else if (e.getActionCommand().equalsIgnoreCase( (String)CANCEL_ACTION.getValue(Action.NAME) ))
				{
					doClose(RET_CANCEL);
				}
			}
		});


		// Closing from the title bar only hides and disposes the dialog, so returnStatus stays
		// RET_CANCEL.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

        // Links the description bean to the search bean; both exist only after initComponents.
        beanPlantDescription.attachTo(beanPlantCode);
		pack();
		// The packed size becomes the minimum size and resizing is switched off, so the layout
		// stays at that size.
		setMinimumSize(getSize());
		setResizable(false);
	}
	
	private void displayDriver()
	{
		setTitle("Driver Editor");
		txtDriver.setText(thisDriver.getName());
        // The driver's current SingleItem becomes the search bean's starting selection.
        beanPlantCode.setSelectedObject(thisDriver.getSingle());
    }

	/**
	 * Collects one newline-prefixed line per problem, and an empty result means the input is
	 * valid. A blank or all-space driver name is the only check.
	 */
	private String errorMessages()
	{
		StringBuffer result = new StringBuffer("");
		if (txtDriver.getText().trim().length() == 0)
		{
			result.append("\nDriver Name not entered");
		}
		return result.toString();
	}

	private void updateDriver()
	{
		String errorMessages = errorMessages();
		// On any error the messages are shown and the dialog stays open, with nothing written to
		// the driver.
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, new StringBuffer().append("The following errors were found\n").append(errorMessages).toString(), "Errors");
			return;
		}
        else
        {
			thisDriver.setName(txtDriver.getText());
            // The bean's selection is cast to SingleItem; a null selection passes through the cast
            // unchanged.
            thisDriver.setSingle((SingleItem) beanPlantCode.getSelectedObject());
            doClose(RET_OK);
        }
	}
	
	/**
	 * Records the status before closing, so getReturnStatus() returns it once the dialog is gone.
	 */
	private void doClose(int retStatus)
	{
		this.returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	//  ###################################
	//  ##  Getters and Setters start here ##
	//  ###################################
	public int getReturnStatus()
	{
		return returnStatus;
	}

    /**
     * Lays out a two-column grid: the Driver label and name field in row 0, the Truck label in row
     * 1 beside the plant search bean, and the description bean below that in row 2.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        grpType = new ButtonGroup();
        lblDriver = new JLabel();
        txtDriver = new JTextField();
        beanPlantCode = new beanPlantSearch();
        beanPlantDescription = new beanDescription();
        lblTruck = new JLabel();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        lblDriver.setText("Driver");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(6, 6, 0, 0);
        getContentPane().add(lblDriver, gridBagConstraints1);

        txtDriver.setMinimumSize(new Dimension(300, 20));
        txtDriver.setPreferredSize(new Dimension(300, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(6, 5, 0, 6);
        getContentPane().add(txtDriver, gridBagConstraints1);

        beanPlantCode.setMaximumSize(new Dimension(300, 44));
        beanPlantCode.setMinimumSize(new Dimension(300, 44));
        beanPlantCode.setPreferredSize(new Dimension(300, 44));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(2, 5, 0, 6);
        getContentPane().add(beanPlantCode, gridBagConstraints1);

        beanPlantDescription.setEditable(false);
        beanPlantDescription.setMaximumSize(new Dimension(300, 80));
        beanPlantDescription.setMinimumSize(new Dimension(300, 80));
        beanPlantDescription.setPreferredSize(new Dimension(300, 80));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 6);
        getContentPane().add(beanPlantDescription, gridBagConstraints1);

        lblTruck.setText("Truck");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(4, 6, 0, 0);
        getContentPane().add(lblTruck, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents
	

}
