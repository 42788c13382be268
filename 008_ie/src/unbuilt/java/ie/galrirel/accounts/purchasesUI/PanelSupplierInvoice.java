/*
 * Builds and drives a Swing form for entering or editing one purchase-ledger transaction against a
 * ProcessPLedger passed in through setPLedger; process mode 2 is handled as a credit. The header
 * fields (supplier, dates, references and amount) produce a local amount by dividing the entered
 * amount by the current exchange rate. The gap between that local amount and the process's running
 * total of detail lines is shown as the unallocated remainder. Detail lines are added, edited and
 * removed through dialogs and the process object, and edits to the VAT table's override column are
 * passed back to the process. The programInControl flag is raised while code fills the form, so
 * that listeners neither look up rates nor create details; saveFromScreen runs checkPanel first
 * and then copies the fields into the ledger record.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.DlgMatchPlantItems;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierTerms;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.HorizontalFiller;
import ie.galrirel.common.Period;
import ie.torletec.hire.AssetRegister;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * This panel is for handling the creation and editing of Supplier Invoices and 
 * Supplier Credits.
 * 
 */
public class PanelSupplierInvoice extends javax.swing.JPanel implements TableModelListener
{
	/**
	 * Named logger used only by handleNewDetail to trace the default-nominal lookup; other
	 * diagnostics go through Helper.log.
	 */
	private static final Logger logger = Logger.getLogger("ie.galrirel.accounts.purchasesUI.PanelSupplierInvoice");
	
	/**
	 * The process that owns the transaction, its detail lines, its VAT model and its running
	 * total; it is null until setPLedger is called, and most handlers dereference it, so
	 * setPLedger must come before any user action.
	 */
	ProcessPLedger pledgerProcess = null;
	/**
	 * The ledger record taken from pledgerProcess; display reads it and saveFromScreen writes the
	 * screen fields back into it.
	 */
	PurchaseLedger pledger = null;
	/**
	 * Detail-line model obtained from the process in display and shown in panelNominals.
	 */
	private DCSTableModel modelNominal = null;
	/**
	 * VAT model obtained from the process in display; this panel listens to it so that edits to
	 * the override column reach the process.
	 */
	private DCSTableModel modelVat = null;	
	/**
	 * Besides driving the field states in setEditable, this flag makes handleEditDetail ignore
	 * edit requests when it is false.
	 */
	private boolean editable = true;
	
	/**
	 * Period of the owning batch; it is set only by setPLedger, and only when the process has a
	 * batch and multiple periods are in use, otherwise it stays null and invoice dates are not
	 * forced into a period.
	 */
	private Period batchPeriod;
	
	/**
	 * Foreign units per local unit: the local amount is the entered amount divided by this rate.
	 * It starts at one, meaning home currency, and is changed only through setRate so that the
	 * local amount and its visibility stay in step.
	 */
	private BigDecimal _exchangeRate = Helper.ONE;
	/**
	 * Raised by display while fields are set from code, so that the property-change handlers skip
	 * rate lookups and handleAmountUpdated does not open a new-detail dialog.
	 */
	private boolean programInControl = false;	// when Action is generated from within program!
	
	/** Creates new form PanelSupplierInvoice */
	public PanelSupplierInvoice()
	{
		// Components must exist before init links the name/address bean to the supplier search and
		// hides the local-amount fields.
		initComponents();
		init();
		beanSupplier.setFocus();
	}
	
	public void setEditable(boolean editable)
	{
		// Stored as well as applied, because handleEditDetail checks it later.
		this.editable = editable;
		
		beanSupplier.setEditable(editable);
		ftxtAmount.setEditable(editable);
		txtSupplierRef.setEditable(editable);
		txtOurReference.setEditable(editable);
		beanInvoiceDate.setEditable(editable);
		beanPaymentDueDate.setEditable(editable);
		beanNote.setEnabled(editable);		
		// Hiding the edit, new and delete controls stops the detail table from raising those
		// action commands while the form is read-only.
		panelNominals.setEditVisible(editable);
		panelNominals.setNewVisible(editable);
		panelNominals.setDeleteVisible(editable);
		
		// unallocated amount only shown while editable
		lblRemaining.setVisible(editable);
		// The remaining amount only means something while lines are still being allocated.
		ftxtUnallocated.setVisible(editable);


	}
	
	/**
	 * Lays out three areas in the panel's grid: the header across row 0, the detail table across
	 * row 1, and the note (column 0) beside the VAT analysis (column 1) in row 2.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
        panelVatAnalysis = new JPanel();
        srlVatAnalysis = new JScrollPane();
        tblVatAnalysis = new JTable();
        pnlHeader = new JPanel();
        lblSupplier = new JLabel();
        lblSupplierName = new JLabel();
        lblSupplierAddress = new JLabel();
        lblAmount = new JLabel();
        lblSupplierRef = new JLabel();
        lblOurRef = new JLabel();
        lblDate = new JLabel();
        beanSupplier = new beanSupplierSearch();
        ftxtAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        txtSupplierRef = new JTextField();
        txtOurReference = new JTextField();
        beanInvoiceDate = new beanDatePicker();
        beanSupplierNameAddress = new beanNameAddress();
        lblDate1 = new JLabel();
        beanPaymentDueDate = new beanDatePicker();
        lblLocalAmount = new JLabel();
        ftxtLocalAmount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        horizontalFiller1 = new HorizontalFiller();
        jButton1 = new JButton();
        beanNote = new beanNoteEditor();
        pnlNominalAnalysis = new JPanel();
        lblRemaining = new JLabel();
        panelNominals = new PanelDetailsTable();
        ftxtUnallocated = new FocusFormattedTextField(Helper.getFormatBigDecimal2());

        setLayout(new GridBagLayout());

        panelVatAnalysis.setLayout(new GridBagLayout());

        panelVatAnalysis.setBorder(BorderFactory.createTitledBorder("Vat Analysis"));
        panelVatAnalysis.setFont(new Font("Dialog", 0, 11));
        panelVatAnalysis.setPreferredSize(new Dimension(10, 110));
        srlVatAnalysis.setFont(new Font("Dialog", 0, 11));
        srlVatAnalysis.setRequestFocusEnabled(false);
        tblVatAnalysis.setFont(new Font("Dialog", 0, 11));
        // Placeholder VAT model with every cell read-only; display replaces it with the process's
        // own model, so the override column's editability then comes from that model.
        tblVatAnalysis.setModel(new DefaultTableModel(
            new Object[][]
            {

            },

            new String[]
            {
                "Code", "Rate", "Goods", "Vat", "Override"
            }
        )
        {
            boolean[] canEdit = new boolean[]
            {
            false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit[columnIndex];
            }
        });
        srlVatAnalysis.setViewportView(tblVatAnalysis);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        panelVatAnalysis.add(srlVatAnalysis, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 2);
        add(panelVatAnalysis, gridBagConstraints);

        pnlHeader.setLayout(new GridBagLayout());

        // The tooltip is set on the whole header panel, not only on the reference button.
        pnlHeader.setToolTipText("Auto generate");
        lblSupplier.setFont(new Font("Dialog", 0, 11));
        lblSupplier.setText("Supplier");
        lblSupplier.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(lblSupplier, gridBagConstraints);

        lblSupplierName.setFont(new Font("Dialog", 0, 11));
        lblSupplierName.setText("Name");
        lblSupplierName.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        pnlHeader.add(lblSupplierName, gridBagConstraints);

        lblSupplierAddress.setFont(new Font("Dialog", 0, 11));
        lblSupplierAddress.setText("Address");
        lblSupplierAddress.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        pnlHeader.add(lblSupplierAddress, gridBagConstraints);

        lblAmount.setFont(new Font("Dialog", 0, 11));
        lblAmount.setText("Amount");
        lblAmount.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(lblAmount, gridBagConstraints);

        lblSupplierRef.setFont(new Font("Dialog", 0, 11));
        lblSupplierRef.setText("Supplier Ref");
        lblSupplierRef.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(lblSupplierRef, gridBagConstraints);

        lblOurRef.setFont(new Font("Dialog", 0, 11));
        lblOurRef.setText("Our Ref");
        lblOurRef.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        pnlHeader.add(lblOurRef, gridBagConstraints);

        lblDate.setFont(new Font("Dialog", 0, 11));
        lblDate.setText("Date");
        lblDate.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        pnlHeader.add(lblDate, gridBagConstraints);

        beanSupplier.setName("BEANSUPPLIER");
        // Tab order goes from the supplier search straight to the invoice date.
        beanSupplier.setNextFocusableComponent(beanInvoiceDate);
        // Supplier changes go to beanSupplierPropertyChange, which sets the rate and recalculates
        // the due date.
        beanSupplier.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanSupplierPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(beanSupplier, gridBagConstraints);

        ftxtAmount.setColumns(10);
        ftxtAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtAmount.setFont(new Font("Dialog", 0, 11));
        // Every property change reaches the handler, which acts only on "value" changes made while
        // programInControl is false.
        ftxtAmount.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                ftxtAmountPropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(ftxtAmount, gridBagConstraints);

        txtSupplierRef.setColumns(10);
        txtSupplierRef.setFont(new Font("Dialog", 0, 11));
        // Both reference fields start with a single space, which the trimmed checks in checkPanel
        // treat as empty.
        txtSupplierRef.setText(" ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(txtSupplierRef, gridBagConstraints);

        txtOurReference.setColumns(10);
        txtOurReference.setFont(new Font("Dialog", 0, 11));
        txtOurReference.setText(" ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(txtOurReference, gridBagConstraints);

        beanInvoiceDate.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                beanInvoiceDatePropertyChange(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        pnlHeader.add(beanInvoiceDate, gridBagConstraints);

        beanSupplierNameAddress.setFocusable(false);
        beanSupplierNameAddress.setName("");
        beanSupplierNameAddress.setPreferredSize(new Dimension(200, 70));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        // A gridheight of 0 equals GridBagConstraints.REMAINDER, so the name/address block fills
        // the rest of column 5 downwards.
        gridBagConstraints.gridheight = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlHeader.add(beanSupplierNameAddress, gridBagConstraints);

        lblDate1.setFont(new Font("Dialog", 0, 11));
        lblDate1.setText("Due Date");
        lblDate1.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 10, 5, 0);
        pnlHeader.add(lblDate1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        pnlHeader.add(beanPaymentDueDate, gridBagConstraints);

        lblLocalAmount.setText("Local");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 10, 0, 0);
        pnlHeader.add(lblLocalAmount, gridBagConstraints);

        ftxtLocalAmount.setColumns(10);
        // Read-only because its value is always derived from the entered amount and the rate in
        // handleAmountUpdated.
        ftxtLocalAmount.setEditable(false);
        ftxtLocalAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtLocalAmount.setFont(new Font("Dialog", 0, 11));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlHeader.add(ftxtLocalAmount, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridheight = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The filler takes all the spare width (weightx 1.0), so the header fields keep their
        // preferred widths.
        pnlHeader.add(horizontalFiller1, gridBagConstraints);

        // The icon is loaded from the classpath; getResource returns null when the image is
        // absent, so the resource must ship with the class.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_new.png")));
        jButton1.setMaximumSize(new Dimension(25, 25));
        jButton1.setMinimumSize(new Dimension(25, 25));
        jButton1.setPreferredSize(new Dimension(25, 25));
        jButton1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        pnlHeader.add(jButton1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        add(pnlHeader, gridBagConstraints);

        beanNote.setBorder(BorderFactory.createTitledBorder(null, "Note", TitledBorder.LEADING, TitledBorder.TOP));
        beanNote.setPreferredSize(new Dimension(10, 110));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new Insets(0, 2, 0, 0);
        add(beanNote, gridBagConstraints);

        pnlNominalAnalysis.setLayout(new GridBagLayout());

        pnlNominalAnalysis.setBorder(BorderFactory.createTitledBorder("Details"));
        lblRemaining.setFont(new Font("Dialog", 0, 11));
        lblRemaining.setText("Remaining");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 4, 7, 2);
        pnlNominalAnalysis.add(lblRemaining, gridBagConstraints);

        panelNominals.setFont(new Font("Dialog", 0, 11));
        // A one-column placeholder model; display swaps in the process's detail model.
        panelNominals.setModel(new DefaultTableModel(
            new Object[][]
            {

            },

            new String[]
            {
                " "
            }
        ));
        panelNominals.setPreferredSize(new Dimension(10, 200));
        // PanelDetailsTable declares TooManyListenersException, so it appears to accept a single
        // action listener, and this panel registers it.
        try
        {
            panelNominals.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    panelNominalsActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1)
        {
            // On failure the table would have no handler for EDIT, DELETE or NEW, and the form
            // would carry on silently.
            e1.printStackTrace();
        }

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlNominalAnalysis.add(panelNominals, gridBagConstraints);

        ftxtUnallocated.setBackground(new Color(255, 255, 204));
        ftxtUnallocated.setColumns(10);
        ftxtUnallocated.setEditable(false);
        ftxtUnallocated.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxtUnallocated.setFont(new Font("Dialog", 0, 11));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 77);
        pnlNominalAnalysis.add(ftxtUnallocated, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(pnlNominalAnalysis, gridBagConstraints);

    }//GEN-END:initComponents

	private void jButton1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
	{//GEN-HEADEREND:event_jButton1ActionPerformed
		// The button only fills in the next generated reference; the value stays editable.
		handleGenerateOurReference();
	}//GEN-LAST:event_jButton1ActionPerformed
			 
	private void beanSupplierPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanSupplierPropertyChange
	{//GEN-HEADEREND:event_beanSupplierPropertyChange
		// Other property names skip this block but still reach the due-date recalculation at the
		// end.
		if ("Supplier".equals(evt.getPropertyName()))
		{

			// Returning here also skips calcPaymentDueDate, so a supplier set by display keeps the
			// due date that setPLedger loaded.
			if (programInControl == true)
				return;
			
			// If Supplier currency is home then set ExchangeRate to one
			Supplier supplier = beanSupplier.getSupplier();
			// Home-currency suppliers first get a rate of one, but the else branch below still
			// calls handleSetRate, so an agreed rate or a rate from the exchange table can still
			// replace it.
			if (supplier != null && (supplier.getCurrency().equals(SystemConfiguration.getHomeCurrency()) == true))
			{
				setRate(Helper.ONE);			
			}

			// Clearing the supplier resets the rate and empties the due date, since terms can no
			// longer be looked up.
			if (supplier == null)
			{
				setRate(Helper.ONE);
				beanPaymentDueDate.setDate(null);				
			}
			else
			{
				// The rate is looked up for the date currently in the invoice date picker.
				handleSetRate(supplier.getCurrency(), beanInvoiceDate.getDate());				
			}

			// The check comes after the rate has been set, so a suspended supplier's rate stays in
			// force after the supplier is cleared.
			if (supplier != null && supplier.isSuspended())
			{
				Helper.msgBoxI(this, "This Supplier is suspended. You cannot create a transaction for him.", "Supplier Suspended");
				supplier = null;
				// Clearing the bean may raise another "Supplier" event, which then takes the null
				// branch above.
				beanSupplier.setSupplier(supplier);
			}
		}

		// Runs for every property event from the supplier bean that did not return early above.
		calcPaymentDueDate();
	}//GEN-LAST:event_beanSupplierPropertyChange

	private void handleSetRate(String currency, Date d)
	{
		// Skipped while display is filling the form, so a saved transaction keeps the conversion
		// rate stored with it.
		if (programInControl == true)
			return;

		BigDecimal r = null;
		
		// First check for a locked agreed rate
		Supplier supplier = beanSupplier.getSupplier();
		// A non-zero agreed rate on the supplier takes precedence over the exchange table; a null
		// or zero agreed rate falls through to the table.
		if (supplier.getAgreed() != null && supplier.getAgreed().compareTo(BigDecimal.valueOf(0)) != 0)
		{
			r = supplier.getAgreed();
		}
		else
		{
			// Now check the exchange rate table
			ForeignExchange supp = ForeignExchange.findbyPK(currency);
			// The table rate is looked up by currency code and taken as at the invoice date.
			r = supp.getExchangeRateFrom(d);
		}

		Helper.log(Level.FINE ,"ExchangeRate: " + _exchangeRate + " compare to " + r);
		// The user is told, and setRate called, only when the rate actually changes; for example,
		// a current rate of 1 and a found rate of 0.85 gives a message and a new local amount,
		// while a repeat of 0.85 does nothing.
		if (_exchangeRate.compareTo(r) != 0)
		{
			Helper.msgBoxI(this, "Using conversion rate " + r, "Conversion rate");
			setRate(r);
		}
	}
	
	private void beanInvoiceDatePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanInvoiceDatePropertyChange
	{ //GEN-HEADEREND:event_beanInvoiceDatePropertyChange
		// Only user changes to the date are handled; dates set by display or setPLedger are
		// skipped.
		if ("Date".equals(evt.getPropertyName()) && programInControl == false)
		{

			Date invoiceDate = beanInvoiceDate.getDate();

			// The period check runs only when multiple periods are on and a batch period was
			// recorded by setPLedger.
			if (invoiceDate != null && SystemConfiguration.usingMultiplePeriods())
			{
				Period periodForDate = PurchaseLedger.getPeriodForDate(invoiceDate);
				if (batchPeriod != null && batchPeriod.compareTo(periodForDate) != 0)
				{
					Helper.msgBoxI(this, "Invoices in this batch must be dates in the period " + batchPeriod, "Warning");
					// The date is forced to the batch period's date and read back, so the rate
					// lookup below uses the corrected date.
					beanInvoiceDate.setDate(batchPeriod.getDate());
					invoiceDate = beanInvoiceDate.getDate();
				}
			}

			// Rates depend on the date, so a new date can change the rate for a foreign supplier.
			Supplier s = beanSupplier.getSupplier();
			if (s != null)
			{
				handleSetRate(s.getCurrency(), invoiceDate);
			}

			// The due date is recomputed from the supplier's credit period and the new invoice
			// date.
			calcPaymentDueDate();
			beanInvoiceDate.requestFocus();
		}
	}//GEN-LAST:event_beanInvoiceDatePropertyChange

	private void ftxtAmountPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxtAmountPropertyChange
	{
		//GEN-HEADEREND:event_ftxtAmountPropertyChange
		if ("value".equals(evt.getPropertyName()) && programInControl == false)
		{
			// Recomputes the local amount and the remainder, and may open the first detail line.
			handleAmountUpdated();
		}
	}
	
	private void panelNominalsActionPerformed(ActionEvent evt)//GEN-FIRST:event_panelNominalsActionPerformed
	{//GEN-HEADEREND:event_panelNominalsActionPerformed
		// The commands come from PanelDetailsTable, which passes the affected detail line as the
		// event source for EDIT and DELETE.
		String action = evt.getActionCommand();
		
		if ("EDIT".equals(action))
			handleEditDetail(evt.getSource());

		if ("DELETE".equals(action))
			handleDeleteDetail(evt.getSource());

		if ("NEW".equals(action))
			handleNewDetail();		
	}
	
	//GEN-LAST:event_panelNominalsActionPerformed
	/**
	 * Determine the payment due date. This is calculated from the Supplier terms.
	 * If no terms found then due date = invoice date;
	 */
	private void calcPaymentDueDate()
	{
		// Cleared first, so the field stays empty whenever the invoice date or the supplier is
		// missing.
		beanPaymentDueDate.setDate(null);

		if (beanInvoiceDate.getDate() == null || beanSupplier.getSupplier() == null)
			return;
						
		try
		{
			// The terms are keyed by the supplier code.
			SupplierTerms terms = SupplierTerms.findbyPK(beanSupplier.getSupplier().getCod());
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(beanInvoiceDate.getDate());
			// Adds the credit period in days; for example, an invoice dated the 10th with a 30-day
			// credit period falls due on the 40th day counted from the start of that month, which
			// the calendar rolls into the following month.
			calendar.add(GregorianCalendar.DATE, terms.getCreditPeriod());
			beanPaymentDueDate.setDate(calendar.getTime());		
		}
		catch (Throwable t)
		{
			// Any failure in the lookup or the arithmetic leaves the due date equal to the invoice
			// date.
			beanPaymentDueDate.setDate(beanInvoiceDate.getDate());
		}		
	}

	/**
	 * This is where all links between components are setup (or GUI binding).
	 */
	public void init()
	{
		// Links the name/address display to the supplier search, so it follows the selected
		// supplier.
		beanSupplierNameAddress.setAttached(beanSupplier);
		// The local amount starts hidden; setRate shows it whenever the rate is not one.
		lblLocalAmount.setVisible(false);
		ftxtLocalAmount.setVisible(false);
	}
	
	/** Getter for property pledgerProcess.
	 * @return Value of property pledgerProcess.
	 */
	public ProcessPLedger getProcessPLedger()
	{
		return pledgerProcess;
	}
	
	/** Getter for property pledger.
	 * @return Value of property pledger.
	 */
	public PurchaseLedger getPLedger()
	{
		return pledger;
	}
	
	/** Setter for property pledgerProcess.
	 * @param proc New value of property pledgerProcess.
	 */
	public void setPLedger(ProcessPLedger proc)
	{
		// Every other handler relies on the process and its ledger record, so a null process is
		// refused at once.
		if (proc == null)
			throw new NullPointerException("Process Object cannot be null");
		
		pledgerProcess = proc;
		pledger = pledgerProcess.getPurchaseLedger();
		
		// With a batch under multiple periods, the batch period decides the dates the form starts
		// with.
		if (proc.getBatch() != null && SystemConfiguration.usingMultiplePeriods())
		{
			batchPeriod = PurchaseLedger.getPeriodForDate(proc.getBatch().getPeriod());
			// When the batch period differs from the period of the operating date, both dates
			// start on the batch period's date; otherwise the record's own dates are used.
			if (batchPeriod.compareTo(PurchaseLedger.getPeriodForDate(SystemInfo.getOperatingDate())) != 0)
			{
				beanInvoiceDate.setDate(batchPeriod.getDate());
				beanPaymentDueDate.setDate(batchPeriod.getDate());
			}
			else
			{
				beanInvoiceDate.setDate(pledger.getDat());
				beanPaymentDueDate.setDate(pledger.getPaymentDueDate());				
			}
		}
		else
		{
			beanInvoiceDate.setDate(pledger.getDat());
			beanPaymentDueDate.setDate(pledger.getPaymentDueDate());
		}
		
		
		// The stored conversion rate is applied before display, so the local amount is worked out
		// at that rate.
		setRate(pledger.getConversionRate());
		
		// display raises programInControl, so filling the fields does not start rate lookups or
		// open a detail dialog.
		display();
	}
	
	/**
	 * Display either a newly created or existing Supplier Invoice/Credit on the
	 * form. The programInControl flag is set to disable actions programatically
	 * from driving further actions on the PanelSupplierInvoice. For example,
	 * we do not want the creation of invoice details to re-trigger the creation
	 * of invoice details. Without the above flag set the Amount property change 
	 * action would fire, hence creating a new detail. 
	 * 
	 */
	private void display()
	{
		// The finally block lowers the flag again even if loading a supplier or a model fails.
		programInControl = true;
		try
		{
			BigDecimal pledgerAmount = pledger.getOriginal();
			
			// mode 2: supplier credit
			if (pledgerProcess.getMode() == 2)
				pledgerAmount = pledgerAmount.negate();
			
			// A record with no supplier code shows the stored original amount as it is, with no
			// currency conversion.
			if (pledger.getSupplier() != null && pledger.getSupplier().length() > 0)
			{
				Supplier supplier = Supplier.findbyPK(pledger.getSupplier());
				beanSupplier.setSupplier(supplier);
				// The foreign value is derived through Money using the record's own currency and
				// its stored rate as the agreed rate.
				Money amount = new Money(pledger.getCurrency(), pledgerAmount);
				amount.setAgreedRate(pledger.getConversionRate());
				ftxtAmount.setValue(amount.getForeignValue());
			}
			else
				ftxtAmount.setValue(pledgerAmount);
			
			txtSupplierRef.setText(pledger.getYourRef());			
			txtOurReference.setText(pledger.getRef());
			// The note editor is bound to the process, not to the ledger record.
			beanNote.setNotable(pledgerProcess);
						
			// Details
			modelNominal = pledgerProcess.modelDetails();
			// The panel then shows the process's own detail list, so add, touch and remove calls
			// on the process are reflected in the table.
			panelNominals.setModel(modelNominal);
			
			// VAT
			modelVat = pledgerProcess.modelVat();
			tblVatAnalysis.setModel(modelVat);
			// Each call to display registers this panel on the model returned for the VAT table.
			modelVat.addTableModelListener(this);
			
			// Runs while programInControl is true, so it only refreshes the local amount and the
			// remainder.
			handleAmountUpdated();
		}
		finally
		{
			programInControl = false;
		}				
	}
	
	/**
	 * Make sure required fields all in place etc. 
	 * @throws JDataUserException
	 * @throws InvalidRefException
	 * @throws MissingRefException
	 */
	private void checkPanel()  throws JDataUserException, InvalidRefException, MissingRefException
	{				
		// Checks run in order and stop at the first failure; the two reference prompts can appear
		// before later errors are found.
		if (beanSupplier.getSupplier() == null)
			throw new JDataUserException("You must select a Supplier");
		
		// A blank supplier reference needs the user's confirmation; answering No raises
		// MissingRefException so the caller can abandon the save.
		if (txtSupplierRef.getText() == null || txtSupplierRef.getText().trim().length() == 0)
		{
			int result = Helper.msgBoxYesNo(this, "No 'Supplier' reference given, do you wish to continue?", "Confirmation");
			if (result == JOptionPane.NO_OPTION)
				throw new MissingRefException();
		}
		
		if (txtOurReference.getText() == null || txtOurReference.getText().trim().length() == 0)
		{
			int result = Helper.msgBoxYesNo(this, "No 'our' reference given, do you wish to continue?", "Confirmation");
			if (result == JOptionPane.NO_OPTION)
				throw new MissingRefException();
		}
		
		if (beanInvoiceDate.getDate() == null)
			throw new JDataUserException("You must enter the Invoice date");
		
		try
		{
			// A null date makes getTime throw, which is reported as invalid; the payment due date
			// is checked this way in every mode, credits included.
			new Date(beanPaymentDueDate.getDate().getTime());
		}
		catch (Exception exc)
		{
			throw new JDataUserException("The payment due date is invalid!");
		}

		try
		{
			// The invoice date was already checked for null above, so this only catches failures
			// in reading its time.
			new Date(beanInvoiceDate.getDate().getTime());
		}
		catch (Exception exc)
		{
			throw new JDataUserException("The invoice date is invalid!");
		}

			
		// If the batch already contains Invoice/Credits then we need to check the
		// period
		if (SystemConfiguration.usingMultiplePeriods())
		{
			// A period clash matters only when the batch already holds transactions; an empty
			// batch takes any period.
			NominalBatch nBatch = pledgerProcess.getBatch();
			if (nBatch != null && nBatch.NTransCount() > 0)
			{
				Period batchPeriod = pledgerProcess.getBatch().getNominalPeriod();
				if (batchPeriod != null && batchPeriod.equals(PurchaseLedger.getPeriodForDate(beanInvoiceDate.getDate())) == false)
				{
					throw new JDataUserException("You cannot mix periods in the same batch");
				}
			}

		}
		
		// Mode 2 (credits) skips the due-date rules below.
		if (pledgerProcess.getMode() != 2)
		{
			if (beanPaymentDueDate.getDate() == null)
				throw new JDataUserException("You must enter the Payment Due date");
			
			if (beanPaymentDueDate.getDate().compareTo(beanInvoiceDate.getDate()) < 0)
				throw new JDataUserException("Payment Due date must not be before invoice date");			
		}

		// At least one detail line is needed before the totals are compared.
		List details = pledgerProcess.details();
		if (details.size() < 1)
			throw new JDataUserException("This Invoice has no detail lines");

		// The comparison uses the local amount, not the entered foreign amount.
		BigDecimal amt = (BigDecimal) ftxtLocalAmount.getValue();
		if (amt == null)
			throw new JDataUserException("This invoice does not have an amount entered");
		// Both sides are rounded to two places, half up, before comparing; for example, a local
		// 125.00 matches a running total of 124.996, while a running total of 124.994 becomes
		// 124.99 and fails.
		amt = amt.setScale(2, BigDecimal.ROUND_HALF_UP);

		if (amt.compareTo(pledgerProcess.getRunningTotal().setScale(2, BigDecimal.ROUND_HALF_UP)) != 0)
			throw new JDataUserException("The Total for this invoice does not match the sum of detail lines ("
					+ pledgerProcess.getRunningTotal() + ")");


		// The duplicate check runs only when a supplier reference was given, and uses the type
		// code that matches the mode.
		if (txtSupplierRef.getText() != null && txtSupplierRef.getText().trim().length() > 0)
		{
			int type;
			
			// mode 1: supplier invoice (type 2), otherwise credit (type 11)
			if (pledgerProcess.getMode() == 1)
				type = 2;
			else
				type = 11;
			
			
			// The message box comes before the exception, so the caller receives only the
			// exception type.
			if (pledgerProcess.supplierRefAlreadyInUse(beanSupplier.getSupplier().getCod(), txtSupplierRef.getText(), type))
			{
				Helper.msgBoxI(this, "Supplier Ref already in use!", "Supplier Ref In Use");
				throw new InvalidRefException();
			}	
		}
				
		// Our reference is checked for reuse without any supplier or type filter.
		if (txtOurReference.getText() != null && txtOurReference.getText().trim().length() > 0)
		{
			if (pledgerProcess.ourRefAlreadyInUse(txtOurReference.getText()))
			{
				Helper.msgBoxI(this, "Our Ref already in use!", "Our Ref In Use");
				throw new InvalidRefException();
			}	
		}		
	}
	
	/**
	 * Raised after a reference was found already in use and the user has been told.
	 */
	public static final class InvalidRefException extends Exception
	{
		public InvalidRefException()
		{
			super("InvalidReference");
		}
	}
	
	/**
	 * Raised when the user declines to go on without a reference.
	 */
	public static final class MissingRefException extends Exception
	{
		public MissingRefException()
		{
			super("MissingReference");
		}
	}
	
	/**
	 * set the fields on the screen into the PurchaseTx object.
	 * @throws JDataUserException
	 * @throws InvalidRefException
	 * @throws MissingRefException
	 */
	public void saveFromScreen() throws JDataUserException, InvalidRefException, MissingRefException
	{
		// Nothing is copied into the record unless every check passes.
		checkPanel();
		
		// The supplier's currency is written to the record here, replacing whatever it held
		// before.
		pledger.setSupplier(beanSupplier.getSupplier().getCod());
		pledger.setCurrency(beanSupplier.getSupplier().getCurrency());
		pledger.setYourRef(txtSupplierRef.getText());
		pledger.setRef(txtOurReference.getText());
		pledger.setDat(beanInvoiceDate.getDate());
		// The amount field holds the local value and the original field holds the entered value,
		// each rounded to two places half up; for example, 10.005 is stored as 10.01.
		pledger.setAmount(((BigDecimal) ftxtLocalAmount.getValue()).setScale(2, BigDecimal.ROUND_HALF_UP));
		pledger.setPaymentDueDate(beanPaymentDueDate.getDate());
		pledger.setOriginal(((BigDecimal) ftxtAmount.getValue()).setScale(2, BigDecimal.ROUND_HALF_UP));
		// The rate in force on screen is written back, so display can later rebuild the entered
		// amount from the record.
		pledger.setConversionRate(_exchangeRate);
		
		// Plant matching only for new transactions
		if (pledger.isPersistent() == false)
		{
			handlePlantMatching();			
		}
	}
	
	private void handlePlantMatching() throws JDataUserException
	{
		// Each item is a map built by the process, holding "supplier", "total" and "register" for
		// one plant-matching batch.
		List matches = pledgerProcess.getMatchProcesses();
		if (matches.size() == 0)
			return;
		
		Iterator it = matches.iterator();
		while (it.hasNext())
		{
			HashMap matchBatch = (HashMap) it.next();
			
			String supplier = (String) matchBatch.get("supplier");
			BigDecimal total = (BigDecimal) matchBatch.get("total");
			AssetRegister register = (AssetRegister) matchBatch.get("register");
			
			// For credits the matching is run in reversing mode.
			boolean reversing = false;
			if (pledgerProcess.getMode() == 2)
				reversing = true;
					
			DlgMatchPlantItems dlg = new DlgMatchPlantItems(register
															, supplier
															, total
														    , pledgerProcess.getBatch()
														    , reversing
														    , pledger.getRef());
			// The dialog is shown with showMe(false) and its status is read straight after, when
			// the call returns.
			dlg.showMe(false);
			// A status of 0 stops the loop and fails the save; the ledger fields were already
			// copied in saveFromScreen, and maps handled earlier keep their processes.
			if (dlg.getReturnStatus() == 0)
				throw new JDataUserException("Plant Matching Cancelled");
			
			// The dialog's process is stored back in the same map under "process", for later use
			// by whatever reads getMatchProcesses.
			matchBatch.put("process", dlg.getProcess());
		}
	}

	
	// Always do this
	private void handleAmountUpdated()
	{		
		// Clearing the amount also clears the local amount, and calcUnalloc below then shows no
		// remainder.
		if (ftxtAmount.getValue() == null)
			ftxtLocalAmount.setValue(null);
		else
		{
			// With a zero rate the division is skipped and the local amount keeps its previous
			// value.
			if (_exchangeRate.compareTo(BigDecimal.valueOf(0)) != 0)
			{
				// Local = entered / rate, rounded to two places half up; for example, 100.00 at a
				// rate of 0.80 gives 125.00.
				BigDecimal localValue = ((BigDecimal)ftxtAmount.getValue()).divide(_exchangeRate, 2, BigDecimal.ROUND_HALF_UP);
				ftxtLocalAmount.setValue(localValue);
			}
		}

		// The amount tested for auto-creation comes from getLocalAmount, which reads a different
		// field depending on the record's currency.
		BigDecimal localAmount = getLocalAmount();

			
		// Only when no detail lines exist yet
		if (localAmount != null && programInControl == false && pledgerProcess != null && pledgerProcess.modelDetails() != null &&
			pledgerProcess.modelDetails().getRowCount() == 0 && localAmount.compareTo(Helper.ZERO) != 0)
		{
			// Calculate the unallocated Amount
			calcUnalloc();
			// Create a new detail
			handleNewDetail();
		}
		
		// Runs again after any new detail, so the remainder reflects the line just added.
		calcUnalloc();
		
	}
	
	private BigDecimal getLocalAmount()
	{
		// In the home currency the derived local field is returned; otherwise the entered field is
		// returned.
		if (pledger.getCurrency().equals(SystemConfiguration.getHomeCurrency()))
		{
			Helper.log(Level.FINE ,"returning calculated amount for local");
			return (BigDecimal) ftxtLocalAmount.getValue();
		}
		else
		{
			Helper.log(Level.FINE ,"returning entered amount for local");
			return (BigDecimal) ftxtAmount.getValue();
		}		
	}	

	private void handleNewDetail()
	{
		// Builds a proposed detail line for the unallocated remainder and offers it in the detail
		// dialog; the process gets the line only if the user confirms.
		PurchaseTxDetail newdetail = new PurchaseTxDetail();
		Supplier supplier = beanSupplier.getSupplier();
		Vat vat= null;
		
		// The remainder can be null when no amount was entered.
		BigDecimal remaining = (BigDecimal) ftxtUnallocated.getValue();
		Money M = new Money(remaining);
		// VAT code 1 is the default when the supplier has none of its own.
		vat = Vat.findbyPK(new Short((short) 1));
		if (supplier != null)
		{
			// A supplier VAT code of null or zero keeps the default code.
			if (supplier.isnullVatcode() == false && supplier.getVatcode() != 0)
			{
				try
				{
					vat = Vat.findbyPK( new Short(supplier.getVatcode()));
				}
				catch (JDataNotFoundException notFound)
				{
					// A supplier VAT code that cannot be found ends the method with no dialog and
					// no new line.
					Helper.msgBoxE(
								  Helper.getMasterFrame(),
								  "There is an invalid VAT code associated with this supplier.\nPlease fix this before creating the invoice!",
								  "Error!");
					return;
				}
			}

			// The remainder is treated as VAT-inclusive, and goods and VAT are then taken from
			// Money's two-decimal getters.
			M.setVat(vat);
			// With no supplier these two calls are skipped, so the line gets Money's values for
			// the remainder with no VAT rate applied.
			M.setBaseValueIncVat(remaining);
			
			// A default nominal on the supplier fills in the line's nominal, and a trading nominal
			// also receives a cost-centre split.
			if (supplier.isnullDefaultNominal() == false)
			{
				logger.info("Searching for default nominal for supplier " + supplier.getCod());
				Nominal defaultNominal = Nominal.findbyPK(supplier.getDefaultNominal());
				if (defaultNominal != null)
					logger.info("Default nominal: " + defaultNominal.getCod());
				else
					logger.info("no default nominal found for supplier " + supplier.getCod());				
				
				
				// Trading nominals get a single cost-centre row for the whole goods value, using
				// the cost centre of the current depot.
				if (defaultNominal != null && defaultNominal.isTrading())
				{
					CostCentre costCentre =
						CostCentre.findbyPK(SystemInfo.getDepot().getCostCentre());
					PurchaseCCDetail ccd = new PurchaseCCDetail();
					ccd.setGoods(M.getBaseValue2());
					ccd.setCc(costCentre.getCod());
					ccd.setCCDesc(costCentre.getDescription());
					newdetail.addCC(ccd);
				}

				if (defaultNominal != null)
					newdetail.setNominal(defaultNominal.getCod());
			}
		}

		
		// Goods and VAT are set after any cost-centre row, from the same Money values.
		newdetail.setGoods(M.getBaseValue2());		
		newdetail.setVat(M.getBaseVatValue2());

		newdetail.setVcode(vat.getCod());

		// The dialog receives the current exchange rate along with the line.
		dlgSuppInvoiceDetail dlg =
			new dlgSuppInvoiceDetail(newdetail, _exchangeRate);

		// The sales account and its descendants cannot be chosen
		dlg.mustNotBeAncestorOf
		(	ReservedAccount.findByKeyName("sales_account").getAccountCode()
		);
		
		dlg.setLocationRelativeTo(this);
		dlg.show();
		
		// A cancelled dialog discards the proposed line.
		if (dlg.ok())
			pledgerProcess.addDetail(newdetail);
		
		// The remainder is recalculated whether or not a line was added.
		calcUnalloc();
	}

	private void handleEditDetail(Object o_detail)
	{
		// Read-only forms ignore edit requests.
		if (editable == false)
			return;
		
		PurchaseTxDetail detail = (PurchaseTxDetail) o_detail;
		
		dlgSuppInvoiceDetail dlg = new dlgSuppInvoiceDetail(detail, _exchangeRate);
		
		dlg.setLocationRelativeTo(this);
		dlg.show();

		// The line is edited in place; touchDetail lets the process know it changed, which it
		// needs because the process keeps the running total.
		if (dlg.ok())
			pledgerProcess.touchDetail(detail);
		
		calcUnalloc();
	}

	private void handleDeleteDetail(Object o_detail)
	{
		PurchaseTxDetail detail = (PurchaseTxDetail) o_detail;
		
		// Deletion needs confirmation; cancelling leaves the process untouched.
		boolean ok = Helper.msgBoxOKCancel(this, "Are you sure you want to delete this Detail line", "Confirm");
		if (!ok)
			return;

		// Removing through the process keeps its running total and the table in step.
		pledgerProcess.removeDetail(detail);
		
		calcUnalloc();
	}

	public void calcUnalloc()
	{	
		// Remainder = local amount minus the process's running total; for example, 125.00 against
		// lines totalling 100.00 shows 25.00, and lines over the amount show a negative figure.
		BigDecimal amt = null;
		amt = (BigDecimal) ftxtLocalAmount.getValue();
			
		BigDecimal diff = null;
		// With no local amount the remainder field is cleared rather than set to zero.
		if (amt != null)
			diff = amt.subtract(pledgerProcess.getRunningTotal());
		
		ftxtUnallocated.setValue(diff);		
	}

	private void setRate(BigDecimal newRate)
	{
		// The rate is assigned without a null check, and the compareTo below needs a non-null
		// value.
		_exchangeRate = newRate;
		
		// The local amount is shown only when it can differ from the entered amount, which means
		// whenever the rate is not exactly one.
		boolean showLocalAmount = _exchangeRate.compareTo(Helper.ONE) != 0;
		ftxtLocalAmount.setVisible(showLocalAmount);
		lblLocalAmount.setVisible(showLocalAmount);		
		
		// Every rate change recomputes the local amount, and may open the first detail line when
		// programInControl is false.
		handleAmountUpdated();		
	}
	
	public void tableChanged(TableModelEvent e)
	{
		// Only updates to column 4 are handled; in the placeholder VAT model, column 4 is the
		// Override column.
		if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == 4)
		{
			int row = e.getFirstRow();
			handleVatOverride(row);
		}
	}

	private void handleVatOverride(int row)
	{
		// An empty override is passed on as zero.
		BigDecimal over = (BigDecimal) modelVat.getValueAt(row, 4);
		if (over == null)
			over = Helper.ZERO;
		
		// Column 0 of the row supplies the VAT code, read as a Short.
		Short vcode = (Short) modelVat.getValueAt(row, 0);
		
		// The process applies the override for that code, which can change its running total, so
		// the remainder is refreshed next.
		pledgerProcess.setVatOverride(vcode, over);	
		
		calcUnalloc();
	}
	
	
	
	public void setFocusToSupplier()
	{
		// Deferred to the event queue, so the focus request runs after the current event has
		// finished.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				beanSupplier.requestFocus();
			}
		});
	}
			 
	public void setDueDateVisible(boolean visible)
	{
		// Hides or shows the "Due Date" label together with the picker.
		lblDate1.setVisible(visible);
		beanPaymentDueDate.setVisible(visible);	
	}
	
	public boolean isDueDateVisible()
	{
		// Reports the picker's visibility only.
		return beanPaymentDueDate.isVisible();
	}
	
	public void handleGenerateOurReference()
	{
		// Takes the next number from the "PLINVREF" sequence and passes it through Helper.pad0
		// with a width of 10.
		txtOurReference.setText(Helper.pad0("" + Sequences.getNext("PLINVREF"), 10));
	}
			 	
	//GEN-BEGIN:variables
    private beanDatePicker beanInvoiceDate;
    private beanNoteEditor beanNote;
    private beanDatePicker beanPaymentDueDate;
    private beanSupplierSearch beanSupplier;
    private beanNameAddress beanSupplierNameAddress;
    private FocusFormattedTextField ftxtAmount;
    private FocusFormattedTextField ftxtLocalAmount;
    /**
     * Holds the remainder computed by calcUnalloc; handleNewDetail reads it as the amount for a
     * new line.
     */
    private FocusFormattedTextField ftxtUnallocated;
    private HorizontalFiller horizontalFiller1;
    private JButton jButton1;
    private JLabel lblAmount;
    private JLabel lblDate;
    private JLabel lblDate1;
    private JLabel lblLocalAmount;
    private JLabel lblOurRef;
    private JLabel lblRemaining;
    private JLabel lblSupplier;
    private JLabel lblSupplierAddress;
    private JLabel lblSupplierName;
    private JLabel lblSupplierRef;
    private PanelDetailsTable panelNominals;
    private JPanel panelVatAnalysis;
    private JPanel pnlHeader;
    private JPanel pnlNominalAnalysis;
    private JScrollPane srlVatAnalysis;
    private JTable tblVatAnalysis;
    private JTextField txtOurReference;
    private JTextField txtSupplierRef;
    // End of variables declaration//GEN-END:variables
	
}
