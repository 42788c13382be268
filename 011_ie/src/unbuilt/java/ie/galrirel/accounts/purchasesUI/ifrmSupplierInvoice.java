/*
 * Builds the data-entry window for a batch of supplier documents: mode 1 is purchase invoices and
 * mode 2 is credit notes, and any other mode throws in init. The constructor lays out the widgets,
 * then init creates a ProcessInvoiceBatch and shows its table model in the details panel, with the
 * frame listening to that model to refresh the total and invoice count. The details panel's NEW
 * action runs handleNew. It builds a ProcessPLedger, fills it from the last accepted one, and
 * shows DlgInvoice; on OK it starts the batch if needed, processes the ledger, runs any passed
 * invoices, offers a barcode print and adds the ledger to the batch. Complete Batch only closes
 * the frame.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.ProcessInvoiceBatch;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPassInvoices;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ui.DIPrintBarcodeDlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * User Interface for entry of purchase invoices.
 */
public class ifrmSupplierInvoice extends DCSInternalFrame implements TableModelListener
{
	/**
	 * Running batch, created in init, extended by handleNew and read by tableChanged for the
	 * total.
	 */
	private ProcessInvoiceBatch batch = null;
	/**
	 * Last invoice accepted in this frame, used to default the next one's supplier, date and
	 * conversion rate; stays null until the first dialog is confirmed.
	 */
	private ProcessPLedger lastLedger = null;

	private DCSTableModel  modelbatch = null;

	/**
	 * Holds -1 until the constructor stores the caller's mode; the value is passed on to
	 * ProcessInvoiceBatch and to every ProcessPLedger built here.
	 */
	private int mode = -1;

	/**
	 * Key used both to look up a reusable frame in newIFrame and to identify this frame through
	 * getStringKey.
	 */
	private final static String PAGENAME = "ie.galrirel.accounts.purchasesUI.ifrmSupplierInvoice";
	
	private String menuName = "";
	
	/**
	 * Handed to each DlgInvoice; after an accepted invoice, any entries in it are run through
	 * ProcessPassInvoices and the list is replaced with a new empty one.
	 */
	private List passedInvoices = new ArrayList();

	/**
	 * initComponents must run before init, because init writes to details, txtBatchNo and
	 * txtSource, and mode must be stored before init switches on it.
	 */
	private ifrmSupplierInvoice(int mode)
	{
		this.initComponents();

		this.mode = mode;
		init();

		setPreferredSize(840,600);

	}

	/**
	 * A frame found by reuseFrame under PAGENAME is returned unchanged, so the mode given here is
	 * applied only when a new frame is built.
	 */
	public static ifrmSupplierInvoice newIFrame(int mode)
	{
		ifrmSupplierInvoice ifrm = (ifrmSupplierInvoice)reuseFrame(PAGENAME);
		if(ifrm == null)
			return new ifrmSupplierInvoice(mode);
		else
			return ifrm;
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return menuName;
	}

    /**
     * The content pane is a single GridBag column: the toolbar in row 0, the batch panel in row 1
     * and the Complete Batch button in row 2; the four toolbar buttons start disabled and get no
     * listeners here.
     */
    private void initComponents()
    {
        tlbControls = new JToolBar();
        btnPrint = new JButton();
        btnPreview = new JButton();
        btnEmail = new JButton();
        btnCreateCSV = new JButton();
        jPanel3 = new JPanel();
        btnFinish = new JButton();
        panelBatch = new JPanel();
        panelBTot = new JPanel();
        lblSource = new JLabel();
        txtSource = new JTextField();
        lblBatchNo = new JLabel();
        txtBatchNo = new JTextField();
        lblInvoiceCount = new JLabel();
        txtInvoiceCount = new JTextField();
        lblTot = new JLabel();
        txtBTot = new JTextField();
        details = new PanelDetailsTable();

        getContentPane().setLayout(new GridBagLayout());

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Purchase Invoice Data Entry");
        tlbControls.setFloatable(false);
        btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        btnPrint.setEnabled(false);
        tlbControls.add(btnPrint);

        btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPreview.setEnabled(false);
        tlbControls.add(btnPreview);

        btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        btnEmail.setEnabled(false);
        tlbControls.add(btnEmail);

        btnCreateCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        btnCreateCSV.setEnabled(false);
        tlbControls.add(btnCreateCSV);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1;
        getContentPane().add(tlbControls, gridBagConstraints1);

        jPanel3.setLayout(new GridBagLayout());

        btnFinish.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnFinish.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
        // Alt+C triggers Complete Batch.
        btnFinish.setMnemonic('C');
        btnFinish.setText("Complete Batch");
        btnFinish.setName("btnFinish");
        btnFinish.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                ifrmSupplierInvoice.this.btnFinishActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.insets = new Insets(5, 0, 5, 0);
        jPanel3.add(btnFinish, gridBagConstraints3);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jPanel3, gridBagConstraints1);

        panelBatch.setLayout(new GridBagLayout());

        panelBatch.setMinimumSize(new Dimension(200, 300));
        panelBTot.setLayout(new GridBagLayout());

        lblSource.setText("Source");
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.insets = new Insets(0, 2, 0, 5);
        panelBTot.add(lblSource, gridBagConstraints11);

        txtSource.setEditable(false);
        txtSource.setMaximumSize(new Dimension(80, 20));
        txtSource.setMinimumSize(new Dimension(80, 20));
        txtSource.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1.0;
        panelBTot.add(txtSource, gridBagConstraints11);

        lblBatchNo.setText("Batch No");
        gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.insets = new Insets(0, 10, 0, 5);
        panelBTot.add(lblBatchNo, gridBagConstraints11);

        txtBatchNo.setEditable(false);
        txtBatchNo.setMaximumSize(new Dimension(80, 20));
        txtBatchNo.setMinimumSize(new Dimension(80, 20));
        txtBatchNo.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1.0;
        panelBTot.add(txtBatchNo, gridBagConstraints11);

        lblInvoiceCount.setText("No of Invoices");
        gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.insets = new Insets(0, 10, 0, 5);
        panelBTot.add(lblInvoiceCount, gridBagConstraints11);

        txtInvoiceCount.setEditable(false);
        txtInvoiceCount.setMaximumSize(new Dimension(80, 20));
        txtInvoiceCount.setMinimumSize(new Dimension(80, 20));
        txtInvoiceCount.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1.0;
        panelBTot.add(txtInvoiceCount, gridBagConstraints11);

        lblTot.setText("Total");
        gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.insets = new Insets(0, 10, 0, 5);
        panelBTot.add(lblTot, gridBagConstraints11);

        // Pale yellow and right-aligned so the batch total reads as a figure.
        txtBTot.setBackground(new Color(255, 255, 204));
        txtBTot.setEditable(false);
        txtBTot.setHorizontalAlignment(SwingConstants.RIGHT);
        txtBTot.setMaximumSize(new Dimension(80, 20));
        txtBTot.setMinimumSize(new Dimension(80, 20));
        txtBTot.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.insets = new Insets(0, 0, 0, 77);
        panelBTot.add(txtBTot, gridBagConstraints11);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        panelBatch.add(panelBTot, gridBagConstraints1);

        // Registration can throw TooManyListenersException; it is only printed, and the frame then
        // carries on with no handler for the Add action.
        try
        {
            details.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    ifrmSupplierInvoice.this.detailsActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1)
        {
            e1.printStackTrace();
        }
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        panelBatch.add(details, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        // weighty 1 with fill BOTH makes the batch panel take all extra window height, keeping the
        // toolbar and finish row at their natural size.
        getContentPane().add(panelBatch, gridBagConstraints1);

        pack();
    }

    /**
     * Only the NEW command is acted on; any other command from the details panel is ignored.
     */
    private void detailsActionPerformed(ActionEvent evt)
    {
    	if(evt.getActionCommand().equals("NEW"))
    	{
    		handleNew();
    	}
    }

    private void btnFinishActionPerformed(ActionEvent evt)
    {
        handleFinish();
    }

	/**
	 * The mode check comes first, so an unknown mode throws JDataRuntimeException before any batch
	 * is created.
	 */
	private void init()
	{
		switch(mode)
		{
			case 1:
				menuName = "Purchase Invoice data entry";
				setTitle(menuName);
				break;
			case 2:
				menuName = "Credit Note data entry"; 
				setTitle(menuName);
				break;
			default:
				throw new JDataRuntimeException("Unknown Mode :" + mode);
		}
		batch   = new ProcessInvoiceBatch(mode);
		modelbatch = batch.modelBatch();
		// The frame is registered on the model before it is shown, so every change to the batch
		// rows refreshes the total and count through tableChanged.
		modelbatch.addTableModelListener(this);
		details.setModel(modelbatch);
		this.txtBatchNo.setText(""+batch.getBatchNo());
		this.txtSource.setText(batch.getSource());
		// With delete and edit hidden, rows can only be added; the new button is relabelled Add.
		details.setDeleteVisible(false);
		details.setEditVisible(false);
		details.setNewViewText("Add");
	}

	private void xxxxx()
	{
		
	}

	/**
	 * Builds one invoice or credit note and, only if the dialog is confirmed, commits it to the
	 * batch.
	 */
	private void handleNew()
	{
		ProcessPLedger ledger = new ProcessPLedger(mode);
		// Defaults are copied only after a first accepted invoice and only when the configuration
		// allows it.
		if(lastLedger != null && !SystemConfiguration.doNotDefaultPurchaseInvoiceDetails())
		{
			ledger.getPurchaseLedger().setSupplier(lastLedger.getPurchaseLedger().getSupplier());
			ledger.getPurchaseLedger().setDat(lastLedger.getPurchaseLedger().getDat());
			ledger.getPurchaseLedger().setConversionRate(lastLedger.getPurchaseLedger().getConversionRate());
		}
		// The batch is attached before the dialog opens, although it may still be null because the
		// batch is only started once an invoice is accepted.
		ledger.setBatch(batch.getBatch());
		DlgInvoice dlg = new DlgInvoice(ledger, this.passedInvoices);
		dlg.showMe(false);
		if(dlg.ok())
		{
			// The batch is started lazily here, so cancelling the first dialog never opens a
			// batch.
			if(batch.getBatch() == null)
				batch.startBatch();
			ledger.setBatch(batch.getBatch());
			// The ledger is processed before it is added to the batch, so addInvoice receives an
			// already processed ledger.
			ledger.process();
			if (passedInvoices.size() > 0)
			{
			    new ProcessPassInvoices(this.passedInvoices, true).runProcess();
			    this.passedInvoices = new ArrayList();
			}
			
			ImagingBarcode bc = ledger.getPurchaseLedger().getBarcode();
			// A barcode print dialog appears only when the processed ledger carries a barcode.
			if (bc != null)
			{
				DIPrintBarcodeDlg bcdlg = new DIPrintBarcodeDlg(bc);
				bcdlg.showMe(false);
			}
			
			batch.addInvoice(ledger);
			// Updated only on OK, so a cancelled dialog leaves the defaults for the next invoice
			// unchanged.
			lastLedger = ledger;
		}
		// Refreshed whether or not the dialog was confirmed, because startBatch may have changed
		// the batch number and source.
		this.txtBatchNo.setText(""+batch.getBatchNo());
		this.txtSource.setText(batch.getSource());
	}

	/**
	 * Only disposes the frame; no batch method is called here.
	 */
	private void handleFinish()
	{
		this.dispose();		
	}

	// implements TableModelListener
	public void tableChanged(TableModelEvent e)
	{
		// The total comes from the batch itself, while the count is the model's row count turned
		// into text.
		txtBTot.setText(batch.getBatchTotal().toString());
		txtInvoiceCount.setText(""+modelbatch.getRowCount());
	}

	private JButton btnCreateCSV;

	private JButton btnEmail;

	private JButton btnFinish;

	private JButton btnPreview;

	private JButton btnPrint;

	private PanelDetailsTable details;

	private JPanel jPanel3;

	private JLabel lblBatchNo;

	private JLabel lblInvoiceCount;

	private JLabel lblSource;

	private JLabel lblTot;

	private JPanel panelBTot;

	private JPanel panelBatch;

	private JToolBar tlbControls;

	private JTextField txtBTot;

	private JTextField txtBatchNo;

	private JTextField txtInvoiceCount;

	private JTextField txtSource;

}
