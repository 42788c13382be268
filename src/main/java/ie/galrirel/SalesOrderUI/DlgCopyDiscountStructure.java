/*
 * Dialog that asks how a new discount structure should start: as a copy of one picked from a combo
 * box, or from scratch. The caller supplies a Parameters holder. On a valid OK the chosen
 * structure is stored in that holder and the return status becomes RET_OK, while cancel, escape or
 * the close button leave RET_CANCEL. The constructor builds the widgets, wires the OK and Cancel
 * actions, then fills the combo; init and loadData both rely on widgets made by initComponents.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrder.DiscountStructure;
import ie.galrirel.common.BeanComboRenderer;
import ie.galrirel.common.DCSDialog;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;

public class DlgCopyDiscountStructure extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	
	/**
	 * Starts as RET_CANCEL, so any close that bypasses doClose reports cancel.
	 */
	private int returnStatus = RET_CANCEL;
	private Action[] actions;
	private Parameters parameters;
	
	/** Creates new form DlgCopyDiscountStructure */
	public DlgCopyDiscountStructure(Parameters parameters)
	{
		// A null holder is rejected up front because handleOK writes the result into it.
		if (parameters == null)
			throw new IllegalArgumentException("parameters cannot be null");

		this.parameters = parameters;
		initComponents();
		init();
		loadData();
	}
	
	private void init()
	{
		// Construct array of actions for the dialog buttons
		actions = new Action[]
		{
			CANCEL_ACTION, OK_ACTION
		};
		super.setActions(actions);

		// Clicking an action button should do operations common to all action types
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, CANCEL_ACTION))
					doClose(RET_CANCEL);
				else if (isEventFiredByAction(e, OK_ACTION))
				{
					if (handleOK())
						doClose(RET_OK);
				}
			}
		});

		// Pressing escape key anywhere should have the same effect as pressing the cancel button
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));

		// Pressing return should (always) press the OK button
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

		// Close the window when the close button is clicked
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		// Pack the components and size appropriately
		pack();
		// The packed size becomes the minimum and resizing is turned off, so the dialog stays at
		// its packed dimensions.
		setMinimumSize(getSize());
		setResizable(false);
	}
	
	private void loadData()
	{
		// The combo lists every structure returned by listAllDiscountStructures; an empty list
		// leaves nothing to select, which getErrorMessages then reports when Existing is chosen.
		cboDiscountStructure.setModel(new DefaultComboBoxModel(DiscountStructure.listAllDiscountStructures().toArray()));
		// The renderer shows each item's cod property, and the DiscountStructure class is resolved
		// once and cached in discountStructureClass.
		cboDiscountStructure.setRenderer(new BeanComboRenderer(discountStructureClass != null ? discountStructureClass : (discountStructureClass = classForName("ie.galrirel.SalesOrder.DiscountStructure")), "cod"));
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		buttonGroup1 = new ButtonGroup();
		radExisting = new JRadioButton();
		radScratch = new JRadioButton();
		cboDiscountStructure = new JComboBox<>();
		lblQuestion = new JLabel();

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("New Discount Structure");
		buttonGroup1.add(radExisting);
		// Existing starts selected, which matches the combo being enabled by default.
		radExisting.setSelected(true);
		radExisting.setText("Based on an existing Discount Structure");
		radExisting.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				radExistingActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 0, 10);
		getContentPane().add(radExisting, gridBagConstraints);

		buttonGroup1.add(radScratch);
		radScratch.setText("From Scratch");
		radScratch.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				radScratchActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 15, 10);
		getContentPane().add(radScratch, gridBagConstraints);

		// The combo goes in row 2, between the two radio buttons, indented 30 pixels under the
		// Existing option.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 30, 0, 0);
		getContentPane().add(cboDiscountStructure, gridBagConstraints);

		lblQuestion.setText("How would you like to create the new Discount Structure?");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 5, 10);
		getContentPane().add(lblQuestion, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	private void radScratchActionPerformed(ActionEvent evt)//GEN-FIRST:event_radScratchActionPerformed
	{//GEN-HEADEREND:event_radScratchActionPerformed
		// Both radio handlers apply the same rule: the combo is enabled only while Existing is
		// selected.
		cboDiscountStructure.setEnabled(radExisting.isSelected());
	}//GEN-LAST:event_radScratchActionPerformed

	private void radExistingActionPerformed(ActionEvent evt)//GEN-FIRST:event_radExistingActionPerformed
	{//GEN-HEADEREND:event_radExistingActionPerformed
		cboDiscountStructure.setEnabled(radExisting.isSelected());
	}//GEN-LAST:event_radExistingActionPerformed

	/**
	 * Returns an empty string when the input is valid; each problem adds one newline-terminated
	 * line, for example when Existing is chosen with no item selected.
	 */
	private String getErrorMessages()
	{
		StringBuffer result = new StringBuffer();
		if (radExisting.isSelected() && cboDiscountStructure.getSelectedItem() == null)
			result.append("Select an existing Discount Structure, or choose From Scratch\n");
	
		return result.toString();
	}
	
	private boolean handleOK()
	{
		String errorMessages = getErrorMessages();
		if (errorMessages.length() > 0)
		{
			Helper.msgBoxE(this, new StringBuffer().append("The following errors were found\n").append(errorMessages).toString(), "Could not save");
			return false;
		}
		
		// Existing stores the result of copy() on the selected structure; From Scratch stores a
		// new DiscountStructure.
		if (radExisting.isSelected())
			parameters.setDiscountStructure(((DiscountStructure)cboDiscountStructure.getSelectedItem()).copy());
		else
			parameters.setDiscountStructure(new DiscountStructure());
		
		return true;
	}
	
	/**
	 * Records the status before hiding and disposing, so getReturnStatus is correct once the
	 * dialog has closed.
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ButtonGroup buttonGroup1;
	private JComboBox<Object> cboDiscountStructure;
	private JLabel lblQuestion;
	private JRadioButton radExisting;
	private JRadioButton radScratch;
	// End of variables declaration//GEN-END:variables

	/**
	 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public int getReturnStatus()
	{
		return returnStatus;
	}

	/**
	 * Opens the dialog on the event thread with a fresh Parameters holder.
	 */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				DlgCopyDiscountStructure dialog = new DlgCopyDiscountStructure(new Parameters());
				dialog.setVisible(true);
			}
		});
	}
	
	/**
	 * Carries the result out of the dialog; discountStructure stays null until OK succeeds.
	 */
	public static class Parameters
	{
		private DiscountStructure discountStructure;
		
		public DiscountStructure getDiscountStructure()
		{
			return discountStructure;
		}
		
		public void setDiscountStructure(DiscountStructure discountStructure)
		{
			this.discountStructure = discountStructure;
		}
	}

	
	
	
	
	
	

	// Lazily resolved class reference used by the combo renderer
	static Class discountStructureClass;
	
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError with the original as cause, so callers
	 * need no checked exception handling.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
