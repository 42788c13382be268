/*
 * A modal-style entry form for recording a plant disposal: the user picks an item (a single
 * tracked item or a plant description with a quantity), a disposal type and a date. Picking an
 * item fires a "Plant" property change that locks or unlocks the quantity field. OK, Enter in the
 * quantity field, or the default button all run getErrorMessages; only if it returns nothing does
 * handleOK copy the values into the DisposalSelection passed to the constructor and close with
 * RET_OK. The caller then reads getReturnStatus and, on RET_OK, the filled selection.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanPlantSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.Disptypes;
import ie.torletec.hire.PlantAvailability;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantStatus;
import ie.torletec.hire.SingleItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A Dialog Form that holds details on Plant Disposals The
 * DisposalSelection is used to hold details of this class
 */
public class DlgDisposal extends DCSDialog {

	// Status constants
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Starts as RET_CANCEL, so closing by Escape, the Cancel button or the window's close box all
	 * leave the caller seeing a cancel.
	 */
	private int returnStatus = RET_CANCEL;
	private Action[] actions;
	/**
	 * Filled in by handleOK only after validation passes; untouched on cancel.
	 */
	private DisposalSelection thisSelection;
	private DCSComboBoxModel thisDisposalModel;
	private beanDatePicker beanDateReceived;
	beanPlantSearch beanPlantCode;
	beanDescription beanPlantDescription;
	JComboBox cboDisposalType;
	FocusFormattedTextField ftxtQuantity;
	private javax.swing.JLabel jLabel13;

	/** Creates new form DlgDisposal */
	public DlgDisposal(DisposalSelection disposalSelection) {
		// The selection must be stored first, and initComponents must run before init, because
		// init wires listeners onto the beans that initComponents creates.
		this.thisSelection = disposalSelection;

		this.initComponents();

		this.init();
	}

	public void init() {
		// The description bean is attached to the code bean before the listener below is added.
		beanPlantDescription.attachTo(beanPlantCode);

		this.beanPlantCode.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// Only the "Plant" property is acted on; other property changes from the search
				// bean are ignored.
				if (e.getPropertyName().equals("Plant")) {
					handleItemSelection();
				}
			}
		});

		// The date defaults to the system operating date, so the date check in getErrorMessages
		// only fails if the user clears it.
		this.beanDateReceived.setDate(SystemInfo.getOperatingDate());
		this.thisDisposalModel = Disptypes.getCBM(false);
		// The same model instance is kept in thisDisposalModel so handleOK can read its selected
		// shadow object.
		this.cboDisposalType.setModel(thisDisposalModel);

		// Action Listener
		actions = new Action[] {
				CANCEL_ACTION,
				OK_ACTION
				};
		super.setActions(actions);

		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel closes without validation; OK closes only when handleOK reports success,
				// otherwise the dialog stays open with the user's input intact.
				if (isEventFiredByAction(e, CANCEL_ACTION)) {
					doClose(RET_CANCEL);

				} else if (isEventFiredByAction(e, OK_ACTION)) {
					if (handleOK()) {
						doClose(RET_OK);
					}
				}
			}
		});

		super.makeCancellable(getButtonForAction(CANCEL_ACTION));
		// OK is the root pane default button.
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

		// Escape Key
		addEscapeAction(ftxtQuantity);

		// Enter Key
		addEnterAction(ftxtQuantity);

		addWindowListener( new WindowAdapter() {
	    		public void windowClosing( WindowEvent evt )
	    		{
	    			setVisible( false );
	    			dispose();
	    		}
	    	});

		// The packed size becomes the minimum size, so the dialog cannot be shrunk below what the
		// layout needs.
		this.pack();
		this.setMinimumSize(this.getSize());
	}

	private void addEscapeAction(JComponent component) {
		// Escape in the quantity field clicks the Cancel button, so it goes through the same
		// action listener and returns RET_CANCEL.
		component.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "fandango");
		component.getActionMap().put("fandango", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				getButtonForAction(CANCEL_ACTION).doClick();
			}
		});
	}

	private void addEnterAction(JComponent component) {
		// Enter first runs the field's own Enter action (which commits typed text), then clicks
		// OK, so it runs the full validation before closing.
		Object previousKey = component.getInputMap().get(KeyStroke.getKeyStroke("ENTER"));
		// The field's existing Enter action is looked up before the binding is replaced; once
		// "banarama" is put in the input map that action could no longer be found through the
		// ENTER keystroke.
		final Action previous = previousKey == null ? null : component.getActionMap().get(previousKey);
		component.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "banarama");
		component.getActionMap().put("banarama", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				if (previous != null) {
					previous.actionPerformed(e);
				}
				getButtonForAction(OK_ACTION).doClick();
			}
		});
	}

	/**
	 * Column 0 holds the labels and column 1 the inputs; rows are 0 to 1 plant code, 2
	 * description, 3 type, 4 quantity, 5 date.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		this.beanPlantCode = new beanPlantSearch();
		javax.swing.JLabel lblRegister = new javax.swing.JLabel();
		javax.swing.JLabel lblCode = new javax.swing.JLabel();
		this.cboDisposalType = new javax.swing.JComboBox();
		javax.swing.JLabel lblType = new javax.swing.JLabel();
		javax.swing.JLabel lblQuantity = new javax.swing.JLabel();
		this.ftxtQuantity = new FocusFormattedTextField(Helper.getFormatNumber());
		this.beanPlantDescription = new beanDescription();
		javax.swing.JLabel lblDescription = new javax.swing.JLabel();
		this.jLabel13 = new javax.swing.JLabel();
		this.beanDateReceived = new beanDatePicker();
		GridBagConstraints gridBagConstraints1;

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Disposal Detail");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		// Spanning two rows puts the search bean beside both the "Register" and "Code" labels.
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(this.beanPlantCode, gridBagConstraints1);

		lblRegister.setText("Register");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblRegister, gridBagConstraints1);

		lblCode.setText("Code");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
		getContentPane().add(lblCode, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(this.cboDisposalType, gridBagConstraints1);

		lblType.setText("Type");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblType, gridBagConstraints1);

		lblQuantity.setText("Quantity");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		getContentPane().add(lblQuantity, gridBagConstraints1);

		this.ftxtQuantity.setColumns(3);
		this.ftxtQuantity.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		getContentPane().add(this.ftxtQuantity, gridBagConstraints1);

		this.beanPlantDescription.setMinimumSize(new java.awt.Dimension(200, 24));
		this.beanPlantDescription.setPreferredSize(new java.awt.Dimension(200, 60));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		// This is the only cell with a vertical weight, so extra height from resizing goes to the
		// description.
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		getContentPane().add(this.beanPlantDescription, gridBagConstraints1);

		lblDescription.setText("Description");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblDescription, gridBagConstraints1);

		// Style 0 is Font.PLAIN, at point size 11.
		this.jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));
		this.jLabel13.setText("Date");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
		getContentPane().add(this.jLabel13, gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(this.beanDateReceived, gridBagConstraints1);

		pack();
	}// GEN-END:initComponents

	/**
	 * A SingleItem always counts as one, so the quantity is forced to 1 and locked; a PlantDesc
	 * clears the field and unlocks it for the user to type. A null selection or any other type
	 * leaves the field as it was.
	 */
	private void handleItemSelection() {

		if (this.beanPlantCode.getSelectedObject() != null) {
			Object selectedItem = this.beanPlantCode.getSelectedObject();
			if (selectedItem instanceof SingleItem) {
				this.ftxtQuantity.setValue(new Integer(1));
				this.ftxtQuantity.setEnabled(false);
			} else if (selectedItem instanceof PlantDesc) {
				this.ftxtQuantity.setValue(null);
				this.ftxtQuantity.setEnabled(true);
			}
		}
	}

	/**
	 * Returns an empty string when everything is valid; each problem adds a line starting with
	 * "\n", so the messages stack under the heading shown by handleOK.
	 */
	private String getErrorMessages() {
		StringBuffer result = new StringBuffer();
		// Validate Item not selected
		if (this.beanPlantCode.getSelectedObject() == null) {
			result.append("\nItem not selected");
		} else {
			if (this.beanPlantCode.getSelectedObject() instanceof PlantDesc) {
				Integer quantity = (Integer) this.ftxtQuantity.getValue();
				// Quantity is only checked for PlantDesc items, because for a SingleItem
				// handleItemSelection has already fixed it at 1.
				if (quantity == null) {
					result.append("\nQuantity not selected");
				} else if (quantity.intValue() < 1) {
					result.append("\nCannot dispose of less than 1 item");
				} else {
					// Validate the quantity is available
					if (!SystemConfiguration.allowNegativePlantStocks()) {
						// The stock check is skipped entirely when the configuration allows
						// negative plant stocks. Example: 3 available and 5 entered gives "Only 3
						// items are available for disposal".
						int available = PlantAvailability.getAvailableQuantity(((PlantDesc) this.beanPlantCode
								.getSelectedObject()).getCod());
						if (available < quantity.intValue()) {
							result.append("\nOnly " + available + " items are available for disposal");
						}
					}
				}
			} else {
				// Check status of selected singleitem (1 = available)
				SingleItem single = (SingleItem) this.beanPlantCode.getSelectedObject();
				// A single item can be disposed of only while its status equals
				// PlantStatus.AVAILABLE.
				if (single.getStat() != PlantStatus.AVAILABLE) {
					result.append("\nSelected item is not available");
				}
			}
		}

		// The date is checked whatever kind of item was chosen.
		if (this.beanDateReceived.getDate() == null) {
			result.append("\nDate not selected");
		}

		return result.toString();
	}

	private boolean handleOK() {
		// Validate
		String sErrorMessages = this.getErrorMessages();
		// Any non-empty message list blocks saving; nothing is written to the selection in that
		// case.
		if (sErrorMessages.length() > 0) {
			Helper.msgBoxE(this, "The following errors were found\n" + sErrorMessages, "Could not save");

			return false;
		}

		// Now that all is OK we can transfer the values to the selection
		this.thisSelection.setDisposalType((Disptypes) this.thisDisposalModel.getSelectedShadow());

		this.thisSelection.setDate(this.beanDateReceived.getDate());
		// The value is non-null here: for a PlantDesc the validation rejected null, and for a
		// SingleItem handleItemSelection set it to 1.
		this.thisSelection.setQuantity(((Integer) this.ftxtQuantity.getValue()).intValue());
		// The item is set after the quantity; for a SingleItem setSingle sets the quantity to 1
		// again, and for a PlantDesc setMultiple leaves the entered quantity in place.
		this.thisSelection.setItem(this.beanPlantCode.getSelectedObject());

		return true;
	}

	private void doClose(int retStatus) {
		// The status is recorded before the dialog is hidden and disposed, so a caller reading it
		// after the dialog closes sees the final value.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * Result holder shared between the dialog and its caller. The private setters are still
	 * reachable from the enclosing dialog, so only handleOK fills in the item, quantity and date;
	 * itemType tells the caller which of getSingle or getMultiple holds the chosen item.
	 */
	public static class DisposalSelection {
		public static final int SINGLE_ITEM_DISPOSAL = 0;
		public static final int MULTIPLE_ITEM_DISPOSAL = 1;

		private PlantDesc pdesc;
		private SingleItem single;
		/**
		 * Until handleOK fills them in, the fields keep these defaults: quantity 0, no date or
		 * type, and the single-item kind.
		 */
		private int quantity = 0;
		private java.util.Date date = null;
		private Disptypes disposalType = null;
		private int itemType = SINGLE_ITEM_DISPOSAL;

		private void setItem(Object newItem) {
			if (newItem instanceof SingleItem) {
				this.setSingle((SingleItem) newItem);
			} else if (newItem instanceof PlantDesc) {
				this.setMultiple((PlantDesc) newItem);
			} else {
				// Any object that is neither a SingleItem nor a PlantDesc is refused rather than
				// stored.
				throw new IllegalArgumentException("Item must be a Single Item or a Multiple");
			}
		}

		/**
		 * Clearing pdesc keeps exactly one of single and pdesc set after setItem.
		 */
		private void setSingle(SingleItem newSingle) {
			this.single = newSingle;
			this.pdesc = null;
			this.itemType = SINGLE_ITEM_DISPOSAL;

			this.quantity = 1;
		}

		/**
		 * The quantity is not touched here; for multiple disposals it comes only from setQuantity.
		 */
		private void setMultiple(PlantDesc newPdesc) {
			this.single = null;
			this.pdesc = newPdesc;
			this.itemType = MULTIPLE_ITEM_DISPOSAL;
		}

		private void setQuantity(int newQuantity) {
			this.quantity = newQuantity;
		}

		private void setDate(Date newDate) {
			this.date = newDate;
		}

		// Getters
		public int getItemType() {
			return this.itemType;
		}

		public int getQuantity() {
			return this.quantity;
		}

		public SingleItem getSingle() {
			return this.single;
		}

		public PlantDesc getMultiple() {
			return this.pdesc;
		}

		public Disptypes getDisposalType() {
			return disposalType;
		}

		public void setDisposalType(Disptypes disposalType) {
			this.disposalType = disposalType;
		}

		public java.util.Date getDate() {
			return this.date;
		}
	}
}
