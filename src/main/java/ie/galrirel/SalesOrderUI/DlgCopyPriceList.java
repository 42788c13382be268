/*
 * Asks how a new price list should be created, either as a copy of an existing list chosen from a
 * combo box or as an empty list, and hands the result back through a Parameters holder. The caller
 * builds a Parameters, passes it to the constructor, optionally narrows the choices with setType,
 * shows the dialog, and then reads getReturnStatus and Parameters.getPriceList. OK validates the
 * choice and stores either a copy of the selected list or a new PriceList. Cancel, Escape or the
 * window's close button leave the status at RET_CANCEL and the holder untouched.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrder.PriceList;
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

public class DlgCopyPriceList extends DCSDialog {

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Starts at RET_CANCEL so every close path other than a successful OK reports cancellation.
	 */
	private int returnStatus = RET_CANCEL;
	private Action[] actions;
	/**
	 * Shared with the caller, and the only place the dialog's outcome is written.
	 */
	private Parameters parameters;
	private ButtonGroup buttonGroup1;
	private JComboBox cboPriceList;
	private JLabel lblQuestion;
	private JRadioButton radExisting, radScratch;

	public DlgCopyPriceList(Parameters parameters) {
		if (parameters == null) {
			throw new IllegalArgumentException("parameters cannot be null");
		}
		this.parameters = parameters;
		// Components must exist before init wires the buttons and packs the window, and before
		// loadData fills the combo.
		initComponents();
		init();
		loadData();

	}

	private void init() {
		actions = new Action[] { CANCEL_ACTION, OK_ACTION };
		super.setActions(actions);

		// Action Listener
		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isEventFiredByAction(e, CANCEL_ACTION)) {
					doClose(RET_CANCEL);
				} else if (isEventFiredByAction(e, OK_ACTION)) {
					// handleOK returns false when validation fails, which keeps the dialog open so
					// the user can correct the choice.
					if (handleOK())
						doClose(RET_OK);
				}
			}
		});

		// make cancellable
		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		// make default
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

		// x button
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				setVisible(false);
				dispose();

			}
		});

		pack();
		// Packing first fixes the window at its natural size, and the minimum size plus the
		// non-resizable setting keep it there.
		setMinimumSize(getSize());
		setResizable(false);
	}
	
	/**
	 * Offers only the existing lists of the type (1 rental, 2 sales) to copy from.
	 */
	public void setType(int type) {
		// Replaces the full list that loadData put in the combo, so it has to run after
		// construction and before the dialog is shown. The renderer set in loadData stays in
		// place.
		cboPriceList.setModel(PriceList.getParentCBMByType(type, false));
	}

	private void loadData() {
		// Starts with every price list, and the renderer shows each one by its description
		// property.
		cboPriceList.setModel(new DefaultComboBoxModel(PriceList.listAll().toArray()));
		cboPriceList.setRenderer(new BeanComboRenderer(PriceList.class, "description"));
	}

	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		radExisting = new JRadioButton();
		radScratch = new JRadioButton();
		cboPriceList = new JComboBox();
		lblQuestion = new JLabel();

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("New Price List");
		buttonGroup1.add(radExisting);
		// Existing is the initial choice, which matches the combo being enabled by default.
		radExisting.setSelected(true);
		radExisting.setText("Based on an existing Price List");
		radExisting.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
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
		radScratch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				radScratchActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 15, 10);
		getContentPane().add(radScratch, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 30, 0, 0);
		// Row 2 sits between the two radio buttons, and the 30-pixel left inset indents the combo
		// under the Existing option.
		getContentPane().add(cboPriceList, gridBagConstraints);

		lblQuestion.setText("How would you like to create the new Price List?");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 10, 5, 10);
		getContentPane().add(lblQuestion, gridBagConstraints);

		pack();
	}

	private void radScratchActionPerformed(ActionEvent evt) {
		// Both radio handlers apply the same rule: the combo can be used only while Existing is
		// selected.
		cboPriceList.setEnabled(radExisting.isSelected());
	}

	private void radExistingActionPerformed(ActionEvent evt) {
		cboPriceList.setEnabled(radExisting.isSelected());
	}

	private String getErrorMessages() {
		StringBuffer result = new StringBuffer();
		// An empty result means the input is valid. An empty combo leaves the selection null, so
		// it also triggers this message.
		if (radExisting.isSelected() && cboPriceList.getSelectedItem() == null) {
			result.append("Select a Price List to copy, or choose From Scratch.\n");
		}
		return result.toString();
	}

	private boolean handleOK() {
		String errorMessages = getErrorMessages();
		if (errorMessages.length() > 0) {
			Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");
			return false;
		} else {
			if (radExisting.isSelected()) {
				// Stores what copy() returns for the chosen list rather than the list object shown
				// in the combo. From Scratch stores a freshly constructed PriceList instead.
				parameters.setPriceList( ((PriceList) cboPriceList.getSelectedItem()).copy() );				
			} else {
				parameters.setPriceList( new PriceList() );								
			}
			return true;
		}
	}

	/**
	 * @param retStatus
	 *            return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	private void doClose(int retStatus) {
		// Recorded before disposing so getReturnStatus still reports the outcome after the window
		// is gone.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * Shows the dialog on the event dispatch thread with an empty holder, so it can be run by
	 * itself.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				DlgCopyPriceList dialog = new DlgCopyPriceList(new Parameters());
				dialog.setVisible(true);
			}
		});
	}
	
	
    /**
     * Holds the dialog's output. getPriceList returns null until OK succeeds, and the private
     * setter means only the enclosing dialog can fill it.
     */
    public static class Parameters {
        private PriceList priceList;
                                                       
		public PriceList getPriceList() {
			return priceList;
		}
		
		private void setPriceList(PriceList priceList) {
			this.priceList = priceList;
		}
    }
}
