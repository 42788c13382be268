/*
 * Lets the user pick exactly a required number of serials of one product type held at one depot.
 * initModels shows the depot's free serials on the left, leaving out those already in the list
 * passed in, and shows that list on the right. PanelModelRowCopy moves rows between the two
 * models. On OK, the right-hand count must equal the required quantity; the caller's list is then
 * emptied and refilled in place with the chosen serials. The caller therefore sees the result
 * through its own list rather than through a return value, and cancelling leaves that list
 * untouched.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.beans.PanelModelRowCopy;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class DlgSerialSelectionByLocation extends DCSDialog 
{
	/** A return value for when the dialog is cancelled */
    public static final int RET_CANCEL = 0;
    
    /** A return value for when the dialog is accepted (OK) */
    public static final int RET_OK = 1;
    
    private int returnStatus = RET_CANCEL;
    private Action[] actions;
    private ProductType thisProductType;
    /**
     * Exact number of serials the right-hand list must hold for OK to succeed; it is also shown in
     * the title.
     */
    private int thisQtyNeeded;
    private Depot thisLocation;
    /**
     * Caller-owned list of PtSerial objects, read to fill the right side and overwritten on a
     * successful OK.
     */
    private List thisSerialList;
    private DCSTableModel leftModel;
    private DCSTableModel rightModel;
    
    PanelModelRowCopy panelSelection;
	
	
	/**
	 * Creates new dialog for choosing serials at a location
	 */
	public DlgSerialSelectionByLocation(Depot location, int qtyNeeded, List serialList, ProductType pType) 
	{
		super();
        // panelSelection is created here and must exist before initModels hands it the models, and
        // all four fields must be set before initModels uses them to query free serials.
        initComponents();

        thisProductType = pType;
		thisQtyNeeded = qtyNeeded;
		thisSerialList = serialList;
		thisLocation = location;
		
		initModels();
		init();
	}
	
	public void init()
	{
		this.setTitle("Select " + thisQtyNeeded + " serials");
		
		actions = new Action[] { CANCEL_ACTION, OK_ACTION };
		super.setActions(actions, true);
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				if (isEventFiredByAction(e, CANCEL_ACTION))
				{
					doClose(RET_CANCEL);
				}
				else if (isEventFiredByAction(e, OK_ACTION))
				{
					if (handleOK())
					{
						doClose(RET_OK);
					}
				}
			}
		});
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt) 
			{
				setVisible(false);
				dispose();
			}
		});

		this.pack();
		setMinimumSize(getSize());
	}
	
	/**
	 * Fills the free serials on the left and the already allocated ones on the right
	 */
	private void initModels()
	{
		leftModel = new DCSTableModel( new String[]
											   { 
										   			"Available Serial #"
										   		}, 
										   		new Class[] 
											   { 
										   			String.class
											   	});	
		
		List free = PtSerial.listFreeForPTAndLocation(thisProductType.getNsuk(), thisLocation.getCod());
		for (int i = 0; i < free.size(); i++)
		{
			PtSerial currentPtSerial = (PtSerial)free.get(i);

			boolean found = false;
			// A linear scan matching on nsuk, so a free serial that is already allocated appears
			// only on the right, never on both sides.
			for (int j = 0; j < thisSerialList.size(); j++)
			{
				PtSerial currentUsedSerial = (PtSerial)thisSerialList.get(j);
				if (currentUsedSerial.getNsuk() == currentPtSerial.getNsuk())
				{
					found = true;
					break;
				}
			}
			if (found == false)
			{
				//If the serial is not allocated then it is free
				Object[] newLeftRow = new Object[1];
				newLeftRow[0] = currentPtSerial;		
				leftModel.addRow(newLeftRow);		
			}
		}
	
		rightModel = new DCSTableModel( new String[]
		{ 
			"Allocated Serial #"
		}, 
		new Class[] 
	   { 
			String.class
		});	
		
		// The allocated serials are shown as given, whether or not they are also in the depot's
		// free list.
		for (int i = 0; i < thisSerialList.size(); i++)
		{
			PtSerial currentPtSerial = (PtSerial)thisSerialList.get(i);
			Object[] newLeftRow = new Object[1];
			newLeftRow[0] = currentPtSerial;		
			rightModel.addRow(newLeftRow);		
		}
		
		panelSelection.setLeftModel(leftModel);
		panelSelection.setRightModel(rightModel);
	}
	
	private void initComponents() {
		panelSelection = new PanelModelRowCopy();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		panelSelection.setPreferredSize(new Dimension(500, 300));
		getContentPane().add(panelSelection, java.awt.BorderLayout.CENTER);

		pack();
	}


	
	/**
	 * Checks for errors in form
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		
		// With a required quantity of 2, one allocated row fails and so do three; only exactly 2
		// passes.
		if (rightModel.getRowCount() != thisQtyNeeded)
			result.append("\n" + thisQtyNeeded + " serials are required");

		return result.toString();
	}
	
	

	private boolean handleOK()
	{
		String errorMessages = this.getErrorMessages();
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
			return false;		
		}
		else
		{
			// Clearing and refilling the same list object, rather than building a new one, is what
			// lets the caller's reference see the selection.
			thisSerialList.clear();
			for (int i = 0; i < rightModel.getRowCount(); i++)
			{
				thisSerialList.add(rightModel.getValueAt(i, 0));
			}
			return true;
		}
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
	 * Launcher that tries the dialog against depot 1 with a product type looked up by PLU,
	 * requiring 2 serials; the process exits when the dialog closes.
	 */
	public static void main(String[]args)
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("podevelop");

        DlgSerialSelectionByLocation obj = new DlgSerialSelectionByLocation(Depot.findbyPK((short)1), 2, new ArrayList(), ProductType.findbyPlu("1000090"));
        obj.addWindowListener(new WindowAdapter() 
        {
        	public void windowClosed(WindowEvent e) 
        	{
        		System.exit(0);
        	}
        });
        obj.showMe(false);
    }
	
}
