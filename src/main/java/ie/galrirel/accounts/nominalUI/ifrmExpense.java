/*
 * Runs an internal frame for entering expenses into one batch. Each expense is charged to the
 * purchase-ledger supplier 'CHEQUE'. newIFrame gets a frame, either reused or built, and makes
 * sure that supplier exists, creating it if the user agrees. The constructor builds the widgets,
 * then binds the batch's table model to the details table. Each "NEW" action from the table opens
 * DlgExpense, and each confirmed expense is added to the batch; tableChanged then refreshes the
 * total and the count. "Complete Batch" marks a stored batch complete and closes the frame.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.ProcessExpense;
import ie.galrirel.accounts.nominal.ProcessExpenseBatch;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.util.TooManyListenersException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ifrmExpense extends DCSInternalFrame implements TableModelListener
{	
	/**
	 * Holds the expenses entered in this frame; it is created in the constructor and supplies the
	 * table model used in init.
	 */
	private ProcessExpenseBatch batch = null;
	/**
	 * Model taken from batch and shown in details; this frame listens to it so the totals stay
	 * current.
	 */
	private DCSTableModel modelbatch = null;
	private ProcessExpense thisProcess = null;



	/**
	 * Key passed to reuseFrame and returned by getStringKey, so both look up the same open frame.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.nominalUI.ifrmExpense";

    private String menuName = "";

    /**
	 * Creates new form. Initialisation done by init()
	 */
    private ifrmExpense()
    {
        // Widgets must exist before init runs, because init writes to details, txtBatchNo and
        // txtSource.
        initComponents();

		// The batch must be created before init, which reads its model, number and source.
		batch = new ProcessExpenseBatch();
		init();
		setPreferredSize(880, 650);
    }

    public static ifrmExpense newIFrame()
    {
		// A null result means no frame is available to reuse, so a new one is built.
		ifrmExpense ifrm = (ifrmExpense)reuseFrame(PAGENAME);
		if (ifrm == null)
		    ifrm = new ifrmExpense();


	   	//System valid determined by existence of supp cheque

	   	boolean chequeExists = false;
	   	// The supplier check runs on every call, whether the frame was reused or newly built.
	   	try
	   	{
		    // A missing supplier is detected either as JDataNotFoundException, which is swallowed,
		    // or as a null result; both leave chequeExists false.
		    Supplier cheque = Supplier.findbyPK("CHEQUE");
		    if (cheque != null)
		    	chequeExists = true;
	   	}
	   	catch (JDataNotFoundException jdnfE)
	   	{
	   	}
	   	if (chequeExists == false)
	   	{
			// The frame is already built at this point and serves as the dialog's parent.
			int answer = Helper.msgBoxYesNo(ifrm, "This program records all transactions" +
	        	" against a default account called 'CHEQUE'\n in the Purchase Ledger."+
	        	" This account was not found.\n\nCreate the 'CHEQUE' account [Y/N]?",
	        	"A/c 'CHEQUE' not found");

	   		// Any answer other than No creates the account, a closed dialog too. No returns null and leaves
	   		// the account absent.
	   		if (answer != JOptionPane.NO_OPTION)
	   		{
	   			Supplier cheque = new Supplier();
	   			cheque.setCod("CHEQUE");
	   			cheque.setNam("Expenses A/C");
	   			// The new supplier takes the system home currency.
	   			cheque.setCurrency(SystemConfiguration.getHomeCurrency());

	   			try{cheque.save();}
	   			catch(JDataUserException juE)
	   			{
	   				juE.printStackTrace();
	   				// A save failure is wrapped in an unchecked exception, so the caller gets
	   				// neither a frame nor null.
	   				throw new JDataRuntimeException("Error creating cheque account", juE);
	   			}
	   		}
	   		else
	   			return null;
	   	}



	   	// Reached only when the supplier already existed or was just saved.
	   	return ifrm;
    }

    //-------------------------------------
    //interface methods and overloads
	//-------------------------------------
    /** provides optional menu item name */
	public String getMenuName()
	{
		return menuName;
	}

    public String getStringKey()
    {
        // Same key as used in newIFrame for reuseFrame.
        return PAGENAME;
    }




    private void initComponents()
    {//GEN-BEGIN:initComponents
        // Layout on the content pane is: toolbar in row 0, batch panel in row 1, and the Complete
        // Batch panel in row 2.
        tlbControls = new JToolBar();
        btnPrint = new javax.swing.JButton();
        btnPreview = new javax.swing.JButton();
        btnEmail = new javax.swing.JButton();
        btnCreateCSV = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        btnFinish = new javax.swing.JButton();
        panelBatch = new javax.swing.JPanel();
        panelBTot = new javax.swing.JPanel();
        lblSource = new javax.swing.JLabel();
        txtSource = new javax.swing.JTextField();
        lblBatchNo = new javax.swing.JLabel();
        txtBatchNo = new javax.swing.JTextField();
        lblInvoiceCount = new javax.swing.JLabel();
        txtInvoiceCount = new javax.swing.JTextField();
        lblTot = new javax.swing.JLabel();
        txtBTot = new javax.swing.JTextField();
        details = new PanelDetailsTable();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        // init later overwrites this title with menuName.
        setTitle("Purchase Invoice Data Entry");
        tlbControls.setFloatable(false);
        // All four toolbar buttons start disabled and get no listeners here, so they do nothing
        // yet.
        btnPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        btnPrint.setEnabled(false);
        tlbControls.add(btnPrint);

        btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        btnPreview.setEnabled(false);
        tlbControls.add(btnPreview);

        btnEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        btnEmail.setEnabled(false);
        tlbControls.add(btnEmail);

        btnCreateCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        btnCreateCSV.setEnabled(false);
        tlbControls.add(btnCreateCSV);

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(tlbControls, gridBagConstraints1);

        jPanel3.setLayout(new java.awt.GridBagLayout());

        btnFinish.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
        btnFinish.setMnemonic('C');
        btnFinish.setText("Complete Batch");
        // Stays disabled until handleNew adds the first expense, so an empty batch cannot be
        // finished from the button.
        btnFinish.setEnabled(false);
        btnFinish.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnFinishActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        jPanel3.add(btnFinish, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jPanel3, gridBagConstraints1);

        panelBatch.setLayout(new java.awt.GridBagLayout());

        // The four read-only fields below hold the batch source, number, invoice count and total;
        // only init and tableChanged write them.
        panelBatch.setMinimumSize(new java.awt.Dimension(200, 300));
        panelBTot.setLayout(new java.awt.GridBagLayout());

        lblSource.setText("Source");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(0, 2, 0, 5);
        panelBTot.add(lblSource, gridBagConstraints1);

        txtSource.setEditable(false);
        txtSource.setMaximumSize(new java.awt.Dimension(80, 20));
        txtSource.setMinimumSize(new java.awt.Dimension(80, 20));
        txtSource.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        panelBTot.add(txtSource, gridBagConstraints1);

        lblBatchNo.setText("Batch No");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 5);
        panelBTot.add(lblBatchNo, gridBagConstraints1);

        txtBatchNo.setEditable(false);
        txtBatchNo.setMaximumSize(new java.awt.Dimension(80, 20));
        txtBatchNo.setMinimumSize(new java.awt.Dimension(80, 20));
        txtBatchNo.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        panelBTot.add(txtBatchNo, gridBagConstraints1);

        lblInvoiceCount.setText("No of Invoices");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 5);
        panelBTot.add(lblInvoiceCount, gridBagConstraints1);

        txtInvoiceCount.setEditable(false);
        txtInvoiceCount.setMaximumSize(new java.awt.Dimension(80, 20));
        txtInvoiceCount.setMinimumSize(new java.awt.Dimension(80, 20));
        txtInvoiceCount.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        panelBTot.add(txtInvoiceCount, gridBagConstraints1);

        lblTot.setText("Total");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 5);
        panelBTot.add(lblTot, gridBagConstraints1);

        txtBTot.setEditable(false);
        txtBTot.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtBTot.setMaximumSize(new java.awt.Dimension(80, 20));
        txtBTot.setMinimumSize(new java.awt.Dimension(80, 20));
        txtBTot.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        // The right inset of 77 pads the total field away from the panel's right edge.
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 77);
        panelBTot.add(txtBTot, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        panelBatch.add(panelBTot, gridBagConstraints1);

        try
        {
            // The details table sends its button actions here, and only "NEW" is acted on.
            details.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    detailsActionPerformed(evt);
                }
            });

        }
        catch (TooManyListenersException e1)
        {
            // If a listener is already registered, the error is only printed, and the Add action
            // then does not reach handleNew.
            e1.printStackTrace();
        }
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        panelBatch.add(details, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        getContentPane().add(panelBatch, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

	private void detailsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_detailsActionPerformed
	{//GEN-HEADEREND:event_detailsActionPerformed
		// Commands other than "NEW" are ignored, since edit and delete are hidden in init.
		if (evt.getActionCommand().equals("NEW"))
			handleNew();
	}//GEN-LAST:event_detailsActionPerformed

							
    private void btnFinishActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnFinishActionPerformed
    {//GEN-HEADEREND:event_btnFinishActionPerformed
        // All finishing logic, including the confirmation prompt, lives in handleFinish.
        handleFinish();
    }//GEN-LAST:event_btnFinishActionPerformed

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

    //----------------------------------------------------
	private void init()
	{
		// Sets the name given by getMenuName and replaces the title set in initComponents.
		menuName = "Expense data entry";
		setTitle(this.menuName);
		
		modelbatch = batch.modelBatch();
		
	    // Registering before setModel means tableChanged sees every later change to the batch
	    // model.
	    modelbatch.addTableModelListener(this);
		details.setModel(modelbatch);
		
		// The batch number is turned into text by string concatenation.
		txtBatchNo.setText(""+batch.getBatchNo());
		txtSource.setText(batch.getSource());
	
		// Only adding is offered; entered expenses cannot be edited or deleted from this frame.
		details.setDeleteVisible(false);
		details.setEditVisible(false);
		
		
		details.setNewViewText("Add");
	}

	
	private void handleNew()
	{
        // Each new expense is charged to the CHEQUE supplier, which newIFrame made sure exists.
        ProcessExpense ledger = new ProcessExpense();
        ledger.setSupplier(ProcessExpense.getChequeSupplier());
	    DlgExpense dlg = new DlgExpense(ledger);
	    
	    // The return status is read right after this call, so the code relies on showMe(true)
	    // returning only once the dialog has closed.
	    dlg.showMe(true);
	    
	    if (dlg.getReturnStatus() == DlgExpense.RET_OK)		// only save if ok BUTTON clicked
	    {
			// Adding to the batch is expected to update modelbatch, which in turn fires
			// tableChanged.
			batch.addExpense(ledger);
			btnFinish.setEnabled(true);
	    }
	    
	}

	private void handleFinish()
	{
		// A batch that is not persistent is closed without a prompt and without calling complete.
		if (batch.isPersistent())
		{
			boolean ok = Helper.msgBoxOKCancel(this, "Close this Batch and mark as complete?", "Confirm Finish");
			// Choosing Cancel leaves the frame open and the batch unchanged.
			if (!ok)
				return;
					
					
			// complete runs before dispose, so the batch is marked complete before the frame goes
			// away.
			batch.complete();
		}	
		
		dispose();
	
		
	}

	
    public void tableChanged(TableModelEvent e)
    {
    	// The total comes from the batch, while the count comes from the model's row count, one
    	// row per entry; for example, three added expenses show "3".
    	txtBTot.setText(batch.getBatchTotal().toString());
	   	txtInvoiceCount.setText(""+modelbatch.getRowCount());
    }
    
    
   
}
