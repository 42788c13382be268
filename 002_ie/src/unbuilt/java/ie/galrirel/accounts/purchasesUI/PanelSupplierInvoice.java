/*
 * Swing panel for entering or viewing one supplier invoice that is held by a purchase-ledger
 * process object, with its header fields, detail lines and VAT analysis. setPLedger must be called
 * first: it takes the process and its ledger record, sets the exchange rate and fills every field
 * under the programInControl guard so that field listeners stay quiet. After that, edits to the
 * supplier, date or amount recalculate the exchange rate, the local amount, the payment due date
 * and the unallocated balance. Detail lines are added, edited and removed through the process, and
 * saveFromScreen validates the panel before copying the header back onto the ledger record. The
 * process mode changes the rules: mode 2 negates the displayed amount, skips the due-date checks
 * and marks plant matching as reversing.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.DlgMatchPlantItems;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.purchases.Pparams;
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

import javax.swing.BorderFactory;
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
 * Listens to the VAT analysis model so that edits to its override column are passed back to the
 * process.
 */
public class PanelSupplierInvoice extends JPanel implements TableModelListener
{
	/**
	 * Process object supplied by setPLedger; detail lines, running total, VAT overrides and
	 * reference checks all go through it.
	 */
	ProcessPLedger pledgerProcess = null;
	/**
	 * Ledger record taken from pledgerProcess; getLocalAmount reads its currency, so it must be
	 * set before any amount recalculation runs.
	 */
	PurchaseLedger pledger = null;
	/**
	 * Detail table model taken from the process in display; it stays null until setPLedger has
	 * run.
	 */
	private DCSTableModel modelNominal = null;
	/**
	 * VAT model taken from the process in display; handleVatOverride reads codes and override
	 * values from it.
	 */
	private DCSTableModel modelVat = null;
	/**
	 * When false, handleEditDetail ignores edit actions; setEditable also hides the table buttons.
	 */
	private boolean editable = true;

	/**
	 * handleAmountUpdated divides the supplier amount by this rate, so a rate of 1.10 turns 110.00
	 * into a local 100.00.
	 */
	private BigDecimal _exchangeRate = Helper.ONE; // Conversion rate from supplier amount to home currency
	
	/**
	 * Set to true while display fills the fields, so listeners that fire on programmatic changes
	 * skip the rate lookup, the messages and the automatic detail dialog.
	 */
	private boolean programInControl = false;
	
	private beanDatePicker beanInvoiceDate;
	private beanNoteEditor beanNote;
	private beanDatePicker beanPaymentDueDate;
	private beanSupplierSearch beanSupplier;
	private beanNameAddress beanSupplierNameAddress;
	private FocusFormattedTextField ftxtAmount;
	private FocusFormattedTextField ftxtLocalAmount;
	private FocusFormattedTextField ftxtUnallocated;
	private HorizontalFiller horizontalFiller1;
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

	/**
	 * Components must exist before init links the name/address bean to the supplier search, so the
	 * two calls keep this order.
	 */
	public PanelSupplierInvoice()
	{
		super();
		initComponents();
		init();
	}

	/**
	 * The local amount field is never made editable here because initComponents makes it
	 * read-only; the unallocated balance is hidden entirely when the panel is read-only.
	 */
	public void setEditable( boolean editable )
	{
		this.editable = editable;
		beanSupplier.setEditable( editable );
		ftxtAmount.setEditable( editable );
		txtSupplierRef.setEditable( editable );
		txtOurReference.setEditable( editable );
		beanInvoiceDate.setEditable( editable );
		beanPaymentDueDate.setEditable( editable );
		beanNote.setEnabled( editable );
		panelNominals.setEditVisible( editable );
		panelNominals.setNewVisible( editable );
		panelNominals.setDeleteVisible( editable );
		lblRemaining.setVisible( editable );
		ftxtUnallocated.setVisible( editable );
	}

	/**
	 * Builds the layout: the header spans the top row, the note and VAT analysis share row 2, and
	 * the details panel sits in row 1 between them.
	 */
	private void initComponents()
	{
		GridBagConstraints gridBagConstraints;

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
		ftxtAmount = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
		txtSupplierRef = new JTextField();
		txtOurReference = new JTextField();
		beanInvoiceDate = new beanDatePicker();
		beanSupplierNameAddress = new beanNameAddress();
		lblDate1 = new JLabel();
		beanPaymentDueDate = new beanDatePicker();
		lblLocalAmount = new JLabel();
		ftxtLocalAmount = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
		horizontalFiller1 = new HorizontalFiller();
		beanNote = new beanNoteEditor();
		pnlNominalAnalysis = new JPanel();
		lblRemaining = new JLabel();
		panelNominals = new PanelDetailsTable();
		ftxtUnallocated = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
		setLayout( new GridBagLayout() );
		
		panelVatAnalysis.setLayout( new GridBagLayout() );
		panelVatAnalysis.setBorder( BorderFactory.createTitledBorder( "Vat Analysis" ) );
		panelVatAnalysis.setFont( new Font( "Dialog", 0, 11 ) );
		panelVatAnalysis.setPreferredSize( new Dimension( 10, 110 ) );
		srlVatAnalysis.setFont( new Font( "Dialog", 0, 11 ) );
		srlVatAnalysis.setRequestFocusEnabled( false );
		tblVatAnalysis.setFont( new Font( "Dialog", 0, 11 ) );
		// This placeholder model has no rows and no editable cells; display replaces it with the
		// process's VAT model.
		tblVatAnalysis.setModel( new DefaultTableModel(
				new Object[][]
				{},
				new String[]
				{ "Code", "Rate", "Goods", "Vat", "Override" } )
		{
			boolean[] canEdit = new boolean[]
			{ false, false, false, false, false };

			@Override
			public boolean isCellEditable( int rowIndex, int columnIndex )
			{
				return canEdit[columnIndex];
			}
		} );
		srlVatAnalysis.setViewportView( tblVatAnalysis );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panelVatAnalysis.add( srlVatAnalysis, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.2;
		gridBagConstraints.insets = new Insets( 0, 0, 0, 2 );
		add( panelVatAnalysis, gridBagConstraints );

		pnlHeader.setLayout( new GridBagLayout() );

		lblSupplier.setFont( new Font( "Dialog", 0, 11 ) );
		lblSupplier.setText( "Supplier" );
		lblSupplier.setFocusable( false );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
		pnlHeader.add( lblSupplier, gridBagConstraints );

		lblSupplierName.setFont( new Font( "Dialog", 0, 11 ) );
		lblSupplierName.setText( "Name" );
		lblSupplierName.setFocusable( false );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 10, 0, 0 );
		pnlHeader.add( lblSupplierName, gridBagConstraints );

		lblSupplierAddress.setFont( new Font( "Dialog", 0, 11 ) );
		lblSupplierAddress.setText( "Address" );
		lblSupplierAddress.setFocusable( false );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 10, 0, 0 );
		pnlHeader.add( lblSupplierAddress, gridBagConstraints );

		lblAmount.setFont( new Font( "Dialog", 0, 11 ) );
		lblAmount.setText( "Amount" );
		lblAmount.setFocusable( false );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
		pnlHeader.add( lblAmount, gridBagConstraints );

		lblSupplierRef.setFont( new Font( "Dialog", 0, 11 ) );
		lblSupplierRef.setText( "Supplier Ref" );
		lblSupplierRef.setFocusable( false );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
		pnlHeader.add( lblSupplierRef, gridBagConstraints );

		lblOurRef.setFont( new Font( "Dialog", 0, 11 ) );
		lblOurRef.setText( "Our Ref" );
		lblOurRef.setFocusable( false );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets( 5, 10, 0, 0 );
		pnlHeader.add( lblOurRef, gridBagConstraints );

		lblDate.setFont( new Font( "Dialog", 0, 11 ) );
		lblDate.setText( "Date" );
		lblDate.setFocusable( false );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 5, 0 );
		pnlHeader.add( lblDate, gridBagConstraints );

		// The supplier search reports selection changes through a "Supplier" property, which
		// beanSupplierPropertyChange reacts to.
		beanSupplier.setName( "BEANSUPPLIER" );
		beanSupplier.setNextFocusableComponent( lblAmount );
		beanSupplier.addPropertyChangeListener( new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{
				beanSupplierPropertyChange( evt );
			}
		} );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
		pnlHeader.add( beanSupplier, gridBagConstraints );

		ftxtAmount.setColumns( 10 );
		ftxtAmount.setHorizontalAlignment( SwingConstants.RIGHT );
		ftxtAmount.setFont( new Font( "Dialog", 0, 11 ) );
		// The formatted field fires "value" when its committed value changes, which triggers the
		// local amount and unallocated recalculation.
		ftxtAmount.addPropertyChangeListener( new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{
				ftxtAmountPropertyChange( evt );
			}
		} );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
		pnlHeader.add( ftxtAmount, gridBagConstraints );

		txtSupplierRef.setColumns( 10 );
		txtSupplierRef.setFont( new Font( "Dialog", 0, 11 ) );
		// A single space passes the null test, but checkPanel trims before testing, so it still
		// counts as a blank reference.
		txtSupplierRef.setText( " " );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
		pnlHeader.add( txtSupplierRef, gridBagConstraints );

		txtOurReference.setColumns( 10 );
		txtOurReference.setFont( new Font( "Dialog", 0, 11 ) );
		txtOurReference.setText( " " );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
		pnlHeader.add( txtOurReference, gridBagConstraints );

		beanInvoiceDate.setPreferredSize( null );
		beanInvoiceDate.addPropertyChangeListener( new PropertyChangeListener()
		{
			public void propertyChange( PropertyChangeEvent evt )
			{
				beanInvoiceDatePropertyChange( evt );
			}
		} );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 5, 0 );
		pnlHeader.add( beanInvoiceDate, gridBagConstraints );

		beanSupplierNameAddress.setFocusable( false );
		beanSupplierNameAddress.setName( "" );
		beanSupplierNameAddress.setPreferredSize( new Dimension( 200, 70 ) );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		// A gridheight of 0 equals GridBagConstraints.REMAINDER, so the name/address box spans
		// down to the last header row.
		gridBagConstraints.gridheight = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets( 5, 5, 5, 5 );

		pnlHeader.add( beanSupplierNameAddress, gridBagConstraints );

		lblDate1.setFont( new Font( "Dialog", 0, 11 ) );
		lblDate1.setText( "Due Date" );
		lblDate1.setFocusable( false );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets( 5, 10, 5, 0 );
		pnlHeader.add( lblDate1, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 5, 0 );
		pnlHeader.add( beanPaymentDueDate, gridBagConstraints );

		lblLocalAmount.setText( "Local" );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets( 5, 10, 0, 0 );

		pnlHeader.add( lblLocalAmount, gridBagConstraints );

		ftxtLocalAmount.setColumns( 10 );
		// Read-only because its value is always derived from the supplier amount and the exchange
		// rate.
		ftxtLocalAmount.setEditable( false );
		ftxtLocalAmount.setHorizontalAlignment( SwingConstants.RIGHT );
		ftxtLocalAmount.setFont( new Font( "Dialog", 0, 11 ) );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets( 5, 5, 0, 0 );
		pnlHeader.add( ftxtLocalAmount, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		// Spans the remaining rows and takes all spare width through weightx 1, keeping the header
		// fields at their preferred sizes on the left.
		gridBagConstraints.gridheight = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		pnlHeader.add( horizontalFiller1, gridBagConstraints );

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		add( pnlHeader, gridBagConstraints );

		beanNote.setBorder( BorderFactory.createTitledBorder( null, "Note", TitledBorder.LEADING, TitledBorder.TOP ) );
		beanNote.setPreferredSize( new Dimension( 10, 110 ) );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.2;
		gridBagConstraints.insets = new Insets( 0, 2, 0, 0 );
		add( beanNote, gridBagConstraints );

		pnlNominalAnalysis.setLayout( new GridBagLayout() );
		pnlNominalAnalysis.setBorder( BorderFactory.createTitledBorder( "Details" ) );
		lblRemaining.setFont( new Font( "Dialog", 0, 11 ) );
		lblRemaining.setText( "Remaining" );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 4, 7, 2);
		pnlNominalAnalysis.add( lblRemaining, gridBagConstraints );

		panelNominals.setFont( new Font( "Dialog", 0, 11 ) );
		// Single-column placeholder model; display swaps in the process's detail model.
		panelNominals.setModel( new DefaultTableModel( new Object[][]
		{},
				new String[]
				{ " " } ) );
		panelNominals.setPreferredSize(new Dimension(10, 200));
		// The details table reports its New, Edit and Delete buttons through this listener; the
		// checked exception is only printed, leaving the buttons without a handler.
		try {
			panelNominals.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent evt )
				{
					panelNominalsActionPerformed( evt );
				}
			} );
		} catch ( TooManyListenersException e1 ) {
			e1.printStackTrace();
		}
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlNominalAnalysis.add( panelNominals, gridBagConstraints );

		// Highlighted read-only field showing the local amount minus the running total of detail
		// lines, as set by calcUnalloc.
		ftxtUnallocated.setBackground( new Color( 255, 255, 204 ) );
		ftxtUnallocated.setColumns( 10 );
		ftxtUnallocated.setEditable( false );
		ftxtUnallocated.setHorizontalAlignment( SwingConstants.RIGHT );
		ftxtUnallocated.setFont( new Font( "Dialog", 0, 11 ) );
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets( 0, 0, 5, 77 );
		pnlNominalAnalysis.add( ftxtUnallocated, gridBagConstraints );
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets( 0, 2, 0, 2 );
		add(pnlNominalAnalysis, gridBagConstraints);
	}

	/**
	 * Property changes other than "Supplier" skip the rate handling but still recompute the due
	 * date, even while display is running.
	 */
	private void beanSupplierPropertyChange(PropertyChangeEvent evt)
	{
		if ( "Supplier".equals( evt.getPropertyName() ) )
		{
			if ( programInControl )
				return;
			// A home-currency supplier first gets a rate of one, and then also goes through
			// handleSetRate below with its own currency.
			final Supplier supplier = beanSupplier.getSupplier();
			//a supplier in the home currency uses a rate of one
			if ( supplier != null && supplier.getCurrency().equals( SystemConfiguration.getHomeCurrency() ))
			{
				setRate( Helper.ONE );
			}
			// Clearing the supplier resets the rate and the due date; calcPaymentDueDate then
			// leaves the due date empty because no supplier is set.
			if ( supplier == null )
			{
				setRate( Helper.ONE );
				beanPaymentDueDate.setDate( null );
			}
			else 
			{
				handleSetRate( supplier.getCurrency(), beanInvoiceDate.getDate()  );
			}

		}
		calcPaymentDueDate();
	}

	/**
	 * Picks the exchange rate for the selected supplier: a non-zero agreed rate on the supplier
	 * wins, otherwise the currency's rate for date d is looked up. The user is told, and setRate
	 * is called, only when that rate differs from the current one, so repeated date changes at the
	 * same rate stay silent. It reads beanSupplier directly, so callers only invoke it once a
	 * supplier is selected.
	 */
	private void handleSetRate( String currency, Date d)
	{
		if ( programInControl )	
			return;
		final ForeignExchange supp;
		final BigDecimal r;
		final Supplier supplier;
		supplier = beanSupplier.getSupplier(); 
		
		// Both a null agreed rate and a zero agreed rate mean no agreed rate, so the lookup is
		// used.
		if ( supplier.getAgreed() != null && supplier.getAgreed().compareTo( BigDecimal.valueOf(0) ) != 0 ) 
		{
		 r = supplier.getAgreed();
		}
		else
		{
			supp = ForeignExchange.findbyPK(currency);
			r = supp.getExchangeRateFrom( d );
		}
		Helper.log( Level.FINE, "ExchangeRate: " + _exchangeRate + " compare to " + r );
		//if the rates are different
		if ( _exchangeRate.compareTo( r ) != 0  )
		{
			Helper.msgBoxI(this,"Using conversion rate " + r,"Conversion rate" );
			setRate(r);
		}
	}
	
	/**
	 * Reacts only to "Date" events from the invoice date picker and ignores them while display is
	 * filling the panel.
	 */
	private void beanInvoiceDatePropertyChange( PropertyChangeEvent evt )
	{
		if ( "Date".equals( evt.getPropertyName() ) )
		{
			if ( programInControl )
				return;
			
			// A cleared invoice date skips the period warning; calcPaymentDueDate then also leaves
			// the due date empty.
			Date invoiceDate = beanInvoiceDate.getDate();
			//  check the invoice date to see if we are still in the current period
			if (invoiceDate != null && SystemConfiguration.usingMultiplePeriods() )
			{
				Period periodForDate = PurchaseLedger.getPeriodForDate( invoiceDate );
				// This only warns: an invoice dated in another period is still accepted here, and
				// checkPanel later blocks mixing periods within a batch.
				if ( Pparams.getCurrentPeriod().compareTo(periodForDate) != 0 )
				{
					Helper.msgBoxI( this, "Invoice will be recorded in period " + periodForDate, "Warning");
				}
			}
			
			// The rate is looked up again because a foreign currency's rate depends on the invoice
			// date.
			Supplier s = beanSupplier.getSupplier();
			
			if ( s != null )
				handleSetRate( s.getCurrency(), invoiceDate );
			
			//	set the payment due date
			calcPaymentDueDate();
		}

	}

	/**
	 * Skips the recalculation during display, which calls handleAmountUpdated itself once every
	 * field is filled.
	 */
	private void ftxtAmountPropertyChange( PropertyChangeEvent evt )
	{
		if ( "value".equals( evt.getPropertyName() ) )
		{
			if ( !programInControl )
				handleAmountUpdated();
		}
	}

	/**
	 * The event source is the selected detail object for Edit and Delete; New does not use the
	 * source.
	 */
	private void panelNominalsActionPerformed( ActionEvent evt )
	{
		String action = evt.getActionCommand();
		if ( "EDIT".equals( action ) )
		{
			handleEditDetail(evt.getSource());
		}
		if ( "DELETE".equals( action ) )
		{
			handleDeleteDetail( evt.getSource() );
		}
		if ( "NEW".equals( action ) )
		{
			handleNewDetail();
		}
	}

	/**
	 * The due date is cleared first, so it stays empty whenever the invoice date or the supplier
	 * is missing.
	 */
	private void calcPaymentDueDate()
	{
		beanPaymentDueDate.setDate( null );
		if ( beanInvoiceDate.getDate() == null || beanSupplier.getSupplier() == null )
			return;
		try
		{
			// Adds the supplier's credit period in days to the invoice date; GregorianCalendar
			// carries the days over month and year ends, so 30 days from the 20th of a 31-day
			// month lands on the 19th of the next month.
			SupplierTerms terms = SupplierTerms.findbyPK( beanSupplier.getSupplier().getCod() );
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime( beanInvoiceDate.getDate() );
			calendar.add(GregorianCalendar.DAY_OF_MONTH, terms.getCreditPeriod() );
			beanPaymentDueDate.setDate( calendar.getTime() );
		}
		catch (Throwable t )
		{
			//fall back to the invoice date
			beanPaymentDueDate.setDate( beanInvoiceDate.getDate() );
		}
	}

	/**
	 * Hides the local amount until setRate sees a rate other than one.
	 */
	public void init()
	{
		beanSupplierNameAddress.setAttached(beanSupplier);
		//disable local by default
		lblLocalAmount.setVisible( false );
		ftxtLocalAmount.setVisible( false );
	}

	public ProcessPLedger getProcessPLedger()
	{
		return pledgerProcess;
	}

	public PurchaseLedger getPLedger()
	{
		return pledger;
	}

	/**
	 * Order matters: pledger must be set before setRate, because setRate calls
	 * handleAmountUpdated, which reads pledger's currency and the process's running total.
	 */
	public void setPLedger( ProcessPLedger proc )
	{
		if ( proc == null )
			throw new NullPointerException( "Process Object cannot be null" );

		pledgerProcess = proc;
		pledger = pledgerProcess.getPurchaseLedger();
		setRate( pledger.getConversionRate() );
		display();
	}

	/**
	 * Copies the ledger record and its process into the fields. Everything runs with
	 * programInControl set, and the finally block clears it even if a lookup throws, so later user
	 * edits trigger the listeners again.
	 */
	private void display()
	{
		programInControl = true;
		try
		{
			BigDecimal pledgerAmount = pledger.getOriginal();

			// In mode 2 the stored original is shown negated, so a stored -50.00 is shown as
			// 50.00.
			if (pledgerProcess.getMode() == 2) 
			{
				pledgerAmount = pledgerAmount.negate();
			}

			// With a supplier code, the amount is shown as the Money object's foreign value, built
			// from the ledger currency and its stored conversion rate; without one, the stored
			// original is shown as it is.
			if ( pledger.getSupplier() != null && pledger.getSupplier().length() > 0 )
			{
				Supplier supplier = Supplier.findbyPK( pledger.getSupplier() );
				beanSupplier.setSupplier( supplier );
				
				Money amount = new Money( pledger.getCurrency(), pledgerAmount );
				amount.setAgreedRate( pledger.getConversionRate() );
				ftxtAmount.setValue( amount.getForeignValue() );
			}
			else
			{
				ftxtAmount.setValue( pledgerAmount );
			}

			txtSupplierRef.setText( pledger.getYourRef() );
			txtOurReference.setText( pledger.getRef() );
			beanInvoiceDate.setDate( pledger.getDat() );
			beanPaymentDueDate.setDate( pledger.getPaymentDueDate() );
			beanNote.setNotable( pledgerProcess );
			modelNominal = pledgerProcess.modelDetails();
			panelNominals.setModel( modelNominal );
			modelVat = pledgerProcess.modelVat();
			tblVatAnalysis.setModel( modelVat );
			// This panel listens to the new VAT model so that override edits reach
			// handleVatOverride through tableChanged.
			modelVat.addTableModelListener( this );
			
			// Runs inside the guard, so it fills the local and unallocated fields but never opens
			// the new-detail dialog.
			handleAmountUpdated();
		}
		finally
		{
			programInControl = false;
		}
	}

	/**
	 * Validation order for saving: a supplier, the references (the user may decline a blank one),
	 * the dates, batch period consistency, due-date rules outside mode 2, at least one detail
	 * line, the total against the detail sum, and then duplicate references. It throws
	 * JDataUserException for rule failures, MissingRefException when the user answers No to a
	 * blank reference and InvalidRefException for a reference already in use.
	 */
	private void checkPanel() throws JDataUserException, InvalidRefException, MissingRefException
	{
		if ( beanSupplier.getSupplier() == null )
			throw new JDataUserException( "You must select a Supplier" );

		// A blank supplier reference only asks for confirmation; answering No aborts the save with
		// MissingRefException.
		if ( txtSupplierRef.getText() == null || txtSupplierRef.getText().trim().length() == 0 )
		{
			int result = Helper.msgBoxYesNo( this, "No 'Supplier' reference given, do you wish to continue?", "Confirmation" );
			if ( result == JOptionPane.NO_OPTION )
				throw new PanelSupplierInvoice.MissingRefException();
		}

		if ( txtOurReference.getText() == null || txtOurReference.getText().trim().length() == 0 )
		{
			int result = Helper.msgBoxYesNo( this, "No 'our' reference given, do you wish to continue?", "Confirmation" );
			if ( result == JOptionPane.NO_OPTION )
				throw new PanelSupplierInvoice.MissingRefException();
		}

		if ( beanInvoiceDate.getDate() == null )
			throw new JDataUserException( "You must enter the Invoice date" );

		
		// These blocks turn a null date from either picker into the exception message: a null due
		// date makes getTime throw, and that is reported as invalid in every mode.
		try
		{
			new Date( beanPaymentDueDate.getDate().getTime() );
		}
		catch ( Exception exc )
		{
			throw new JDataUserException( "The payment due date is invalid!" );
		}

		try
		{
			new Date( beanInvoiceDate.getDate().getTime() );
		}
		catch ( Exception exc )
		{
			throw new JDataUserException( "The invoice date is invalid!" );
		}

		// Only applies once the batch already holds nominal transactions; the invoice date's
		// period must then equal the batch's nominal period.
		if ( SystemConfiguration.usingMultiplePeriods() )
		{
			NominalBatch nBatch = pledgerProcess.getBatch();
			if ( nBatch != null && nBatch.NTransCount() > 0 )
			{
				Period batchPeriod = pledgerProcess.getBatch().getNominalPeriod();
				if ( batchPeriod != null && !batchPeriod.equals( PurchaseLedger.getPeriodForDate( beanInvoiceDate.getDate() ) ) )
					throw new JDataUserException( "You cannot mix periods in the same batch" );
			}
		}

		// Outside mode 2 the due date must be set and must be no earlier than the invoice date;
		// the same day is allowed.
		if ( pledgerProcess.getMode() != 2 )
		{
			if ( beanPaymentDueDate.getDate() == null )
				throw new JDataUserException( "You must enter the Payment Due date" );

			if ( beanPaymentDueDate.getDate().compareTo( beanInvoiceDate.getDate() ) < 0 )
				throw new JDataUserException( "Payment Due date must not be before invoice date" );
		}

		List details = pledgerProcess.details();
		if ( details.size() < 1 )
		{
			throw new JDataUserException( "This Invoice has no detail lines" );
		}
		
		// The local field is compared because detail lines are held in local currency; both sides
		// are rounded half-up to 2 places, so a local 100.00 matches a running total of 99.995.
		BigDecimal amt = (BigDecimal) ftxtLocalAmount.getValue();
		if ( amt == null )
			throw new JDataUserException( "This invoice does not have an amount entered" );
		//round amount
		amt = amt.setScale( 2, BigDecimal.ROUND_HALF_UP );

		if ( amt.compareTo( pledgerProcess.getRunningTotal().setScale( 2, BigDecimal.ROUND_HALF_UP) ) != 0 )
		{
			throw new JDataUserException( "The Total for this invoice does not match the sum of detail lines (" + pledgerProcess.getRunningTotal()
					+ ")" );
		}

		// The duplicate check runs only for a non-blank reference and passes type 2 in mode 1, or
		// type 11 in any other mode, to the process.
		if ( txtSupplierRef.getText() != null && txtSupplierRef.getText().trim().length() > 0 )
		{
			int type;
			if ( pledgerProcess.getMode() == 1 )
				type = 2;
			else
				type = 11;

			if ( pledgerProcess.supplierRefAlreadyInUse( beanSupplier.getSupplier().getCod(), txtSupplierRef.getText(), type ) )
			{
				Helper.msgBoxI( this, "Supplier Ref already in use!", "Supplier Ref In Use" );
				throw new PanelSupplierInvoice.InvalidRefException();
			}
		}

		// The duplicate check for our reference runs only for a non-blank reference.
		if ( txtOurReference.getText() != null
				&& txtOurReference.getText().trim().length() > 0
				&& pledgerProcess.ourRefAlreadyInUse( txtOurReference.getText() ) )
		{
			Helper.msgBoxI( this, "Our Ref already in use!", "Our Ref In Use" );
			throw new PanelSupplierInvoice.InvalidRefException();
		}
	}

	/**
	 * checkPanel runs first, so a supplier and a local amount are known to exist before they are
	 * copied onto the ledger record.
	 */
	public void saveFromScreen() throws JDataUserException, InvalidRefException, MissingRefException
	{
		checkPanel();

		pledger.setSupplier( beanSupplier.getSupplier().getCod() );
		pledger.setCurrency( beanSupplier.getSupplier().getCurrency() );
		pledger.setYourRef( txtSupplierRef.getText() );
		pledger.setRef( txtOurReference.getText() );
		pledger.setDat( beanInvoiceDate.getDate() );

		// The amount stored is the local value rounded half-up to 2 places, while the original
		// below keeps the supplier-currency figure.
		pledger.setAmount((( (BigDecimal) ftxtLocalAmount.getValue() )).setScale( 2, BigDecimal.ROUND_HALF_UP ));
		
		pledger.setPaymentDueDate( beanPaymentDueDate.getDate() );

		// The conversion rate is saved alongside the original so that display can rebuild the
		// supplier-currency amount later.
		pledger.setOriginal(((BigDecimal) ftxtAmount.getValue()).setScale( 2, BigDecimal.ROUND_HALF_UP));
		pledger.setConversionRate( _exchangeRate );
		
		//if not persistent then new record thus allow match plant items
		if ( ! pledger.isPersistent() )
			handlePlantMatching();
	}

	/**
	 * Each entry from the process is a map with "supplier", "total" and "register" keys. A dialog
	 * is shown for each entry in turn, and its resulting process is stored back under "process". A
	 * cancelled dialog throws at once, leaving later entries unmatched, and the header fields that
	 * saveFromScreen already set on the ledger remain changed.
	 */
	private void handlePlantMatching() throws JDataUserException
	{
		//if no plant matching is required then continue
		List matches= pledgerProcess.getMatchProcesses();
		if ( matches.size() == 0 )	//no match batch; hence continue without plant matching
			return;

		Iterator it = matches.iterator();
		while ( it.hasNext() )
		{
			HashMap matchBatch = (HashMap) it.next();
			String supplier = (String) matchBatch.get( "supplier" );
			BigDecimal total = (BigDecimal) matchBatch.get( "total" );
			AssetRegister register = (AssetRegister) matchBatch.get( "register" );
			
			//flag for returns process
			boolean reversing = false;
			if ( pledgerProcess.getMode() == 2 )
			{
				reversing = true;
			}
			
			DlgMatchPlantItems dlg = new DlgMatchPlantItems( register, supplier, total, pledgerProcess.getBatch(), reversing, pledger.getRef() );
			dlg.showMe( false );
			// A return status of 0 counts as cancellation and aborts the save with a user error.
			if ( dlg.getReturnStatus() == 0 )
				throw new JDataUserException( "Plant Matching Cancelled" );
			
			//get and save the process that can be used later
			matchBatch.put( "process", dlg.getProcess() );
		}

	}

	/**
	 * Calculates the LOCAL amount given the Supplier amount and the conversion rate
	 *
	 */
	private void handleAmountUpdated()
	{

		// Computes the local amount as the amount divided by the rate, rounded half-up to 2
		// places, so 250.00 at a rate of 1.25 gives 200.00. A null amount clears the local field,
		// and a zero rate leaves the local field unchanged.
		if ( ftxtAmount.getValue() == null )
			ftxtLocalAmount.setValue( null );
		else if ( _exchangeRate.compareTo(BigDecimal.valueOf( 0 )) != 0 )
		{
			//val = amt / conversion rate
			BigDecimal localValue = ( (BigDecimal) ftxtAmount.getValue() ).divide( _exchangeRate, 2, BigDecimal.ROUND_HALF_UP );
			ftxtLocalAmount.setValue( localValue );
		}
		// The detail dialog opens automatically only for a user edit that leaves a non-zero amount
		// while the process has no detail lines yet.
		BigDecimal localAmount = getLocalAmount();

		// calcUnalloc runs first so that handleNewDetail seeds the new line from an up-to-date
		// unallocated balance.
		if ( localAmount != null && !programInControl && pledgerProcess != null && pledgerProcess.modelDetails() != null
				&& pledgerProcess.modelDetails().getRowCount() == 0 && localAmount.compareTo(Helper.ZERO) != 0 )
		{
			calcUnalloc();
			handleNewDetail();
		}
		// Runs again after a possible new line, so the balance reflects whatever the dialog added.
		calcUnalloc();
	}

	/**
	 * For a home-currency ledger it returns the derived local field; for any other currency it
	 * returns the amount as typed. Both branches depend on pledger being set.
	 */
	private BigDecimal getLocalAmount() 
	{	
		if ( pledger.getCurrency().equals(SystemConfiguration.getHomeCurrency()) )
		{
			Helper.log( Level.FINE, "returning calculated amount for local" );
			return ( (BigDecimal ) ftxtLocalAmount.getValue() );
		}
		Helper.log( Level.FINE, "returning entered amount for local" );
		return ((BigDecimal ) ftxtAmount.getValue());
	}

	/**
	 * Builds a new detail line holding the whole unallocated balance and opens the detail dialog
	 * for it. The line is added to the process only when the dialog ends with OK.
	 */
	private void handleNewDetail()
	{
		PurchaseTxDetail newdetail = new PurchaseTxDetail();
		
		//add defaults if a supplier is available
		final Supplier supplier = beanSupplier.getSupplier(); 
	    Vat vat = null;
	    BigDecimal remaining;
	    Money M;
	    
		// The unallocated balance seeds the new line, so the first line defaults to the full local
		// amount.
		remaining = ( (BigDecimal) ftxtUnallocated.getValue() );
	    M = new Money(remaining);
	    // VAT code 1 is the default, used when no supplier is selected or the supplier's code is
	    // null or zero.
	    vat = Vat.findbyPK((short)1);
	    
	    if ( supplier != null )
		{
	    	// A supplier VAT code that is not found shows an error and returns before any dialog
	    	// opens, so no line is created.
	    	if (!supplier.isnullVatcode() && supplier.getVatcode() != 0) {
	    		try {
	    			vat = Vat.findbyPK(new Short(supplier.getVatcode()));
	    		} catch (JDataNotFoundException notFound) {
	    			Helper.msgBoxE(Helper.getMasterFrame(), "There is an invalid VAT code associated with this supplier.\nPlease fix this before creating the invoice!", "Error!");
	    			return;
	    		}
	    	}
	    	
			M.setVat(vat);
			M.setBaseValueIncVat(remaining);

			// Only a supplier with a default nominal gets it filled in; otherwise the nominal is
			// left for the dialog.
			if ( supplier.isnullDefaultNominal() == false )
			{
				Nominal defaultNominal = Nominal.findbyPK( supplier.getDefaultNominal() );
				// A trading nominal gets a single cost-centre line for the current depot, carrying
				// the full goods value of the line.
				if ( defaultNominal.isTrading() )
				{
					/*
					 * If we have purchased a trading item then we must add cost centres,
					 * so add the default one for the current depot.
					 */ 
					final CostCentre costCentre = CostCentre.findbyPK(SystemInfo.getDepot().getCostCentre());
					/* Create a detail cost centre line of 100% for the default depot.
					 * Has to be done on a Money object to divide the value correctly.
					 */
					final PurchaseCCDetail ccd = new PurchaseCCDetail();
					ccd.setGoods(M.getBaseValue2());
					ccd.setCc(costCentre.getCod());
					ccd.setCCDesc(costCentre.getDescription());
					newdetail.addCC(ccd);
				}

				newdetail.setNominal( defaultNominal.getCod() );
			}
		}

	    // Without a supplier, setVat and setBaseValueIncVat are never called on M, so goods and
	    // VAT come from M as built from the balance alone.
	    newdetail.setGoods(M.getBaseValue2());
	    newdetail.setVat(M.getBaseVatValue2());
	    newdetail.setVcode(vat.getCod());

		// The dialog edits newdetail in place and is given the exchange rate; show blocks until it
		// closes.
		dlgSuppInvoiceDetail dlg = new dlgSuppInvoiceDetail( newdetail, _exchangeRate );
		dlg.setLocationRelativeTo( this );
		dlg.show();
		if ( dlg.ok() )
			pledgerProcess.addDetail( newdetail );

		calcUnalloc();
	}

	/**
	 * The event source is cast to the detail line, so the table's "EDIT" event must carry a
	 * PurchaseTxDetail as its source.
	 */
	private void handleEditDetail( Object o_detail )
	{
		if ( !editable )
			return;

		PurchaseTxDetail detail = (PurchaseTxDetail) o_detail;
		dlgSuppInvoiceDetail dlg = new dlgSuppInvoiceDetail( detail, _exchangeRate );
		dlg.setLocationRelativeTo( this );
		dlg.show();

		// On OK the process is told the detail changed; the balance is recalculated whether or not
		// the edit was accepted.
		if ( dlg.ok() )
			pledgerProcess.touchDetail( detail );
		
		calcUnalloc();
	}

	/**
	 * The editable flag is not checked here; in read-only mode the delete button is hidden by
	 * setEditable.
	 */
	private void handleDeleteDetail( Object o_detail )
	{
		PurchaseTxDetail detail = (PurchaseTxDetail) o_detail;

		boolean ok = Helper.msgBoxOKCancel( this, "Are you sure you want to delete this Detail line", "Confirm" );
		if ( !ok )
			return;

		// The detail is removed only after the user confirms, and then the balance is
		// recalculated.
		pledgerProcess.removeDetail( detail );
		calcUnalloc();
	}

	/**
	 * Shows the local amount minus the process running total, for example 100.00 less lines of
	 * 80.00 shows 20.00. A missing local amount shows an empty field rather than a number.
	 */
	public void calcUnalloc()
	{
		BigDecimal amt = null;
		
		amt = ( (BigDecimal) ftxtLocalAmount.getValue() );
		
		BigDecimal diff = null;
		
		if ( amt != null )
			diff = amt.subtract( pledgerProcess.getRunningTotal() );
		ftxtUnallocated.setValue( diff );
	}

	/**
	 * The local amount is shown only when the rate differs from one, so home-currency invoices
	 * show just the supplier amount. The stored rate is then applied to the current amount at
	 * once.
	 */
	private void setRate( BigDecimal newRate )
	{
		_exchangeRate = newRate;
		boolean showLocalAmount = _exchangeRate.compareTo(Helper.ONE) != 0;
		ftxtLocalAmount.setVisible( showLocalAmount );
		lblLocalAmount.setVisible( showLocalAmount );
		
		handleAmountUpdated();

	}

	/**
	 * Only cell updates in column 4, the Override column of the VAT layout, are acted on; inserts,
	 * deletes and other columns are ignored.
	 */
	public void tableChanged( TableModelEvent e )
	{
		if ( e.getType() == TableModelEvent.UPDATE && e.getColumn() == 4 )
		{
			// Only the first row of the event is handled, which covers single-cell edits.
			int row = e.getFirstRow();
			handleVatOverride( row );
		}
	}

	/**
	 * Pushes the override for one VAT row to the process and refreshes the balance. Column 0 must
	 * hold a Short code and column 4 a BigDecimal, since both are cast directly.
	 */
	private void handleVatOverride( int row )
	{
		// A cleared override cell is sent as zero rather than null.
		BigDecimal over = (BigDecimal) modelVat.getValueAt( row, 4 );
		if ( over == null )
			over = Helper.ZERO;

		Short vcode = (Short) modelVat.getValueAt( row, 0 );
		
		pledgerProcess.setVatOverride( vcode, over );
		
		calcUnalloc();
	}

	/**
	 * The focus request is queued on the event thread so that it runs after events already
	 * pending, such as the panel becoming visible.
	 */
	public void setFocusToSupplier()
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				beanSupplier.requestFocus();
			}
		} );
	}

	/**
	 * Only constructs the panel; nothing is shown, so this just checks that the components build.
	 */
	public static void main( String[] args )
	{
		new PanelSupplierInvoice();
	}

	/**
	 * Thrown by checkPanel after telling the user that a supplier or our reference is already in
	 * use.
	 */
	public static final class InvalidRefException extends Exception
	{
		public InvalidRefException()
		{
			super( "InvalidReference" );
		}
	}

	/**
	 * Thrown by checkPanel when the user declines to continue with a blank reference.
	 */
	public static final class MissingRefException extends Exception
	{
		public MissingRefException()
		{
			super( "MissingReference" );
		}
	}

	/**
	 * Only changes visibility; checkPanel still requires a valid due date outside mode 2 even when
	 * it is hidden.
	 */
	public void setDueDateVisible( boolean visible )
	{
		lblDate1.setVisible( visible );
		beanPaymentDueDate.setVisible( visible );
	}
	
	/**
	 * Reports the date picker's visibility, which setDueDateVisible keeps in step with its label.
	 */
	public boolean isDueDateVisible()
	{
		return beanPaymentDueDate.isVisible();
	}

}
