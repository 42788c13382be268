/*
 * Runs a batch entry window for credit notes. It builds a ProcessCNBatch, shows that batch's table
 * model in a details panel, and lets the user add notes one at a time through DlgCreditNote. Each
 * accepted note goes into the batch, and the model's table events drive the count and total
 * fields. Complete Batch asks for confirmation, calls process on a batch that has rows and is
 * persistent, and then closes the frame. newIFrame returns a frame that reuseFrame finds under the
 * same key, and builds a new one only when that lookup gives null.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.ProcessCNBatch;
import ie.galrirel.PurchaseOrder.ProcessCreditNote;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * This iframe allows the fast entry of pre-documented CreditNotes thru a batch dialog
 * 
 *
 */
@SuppressWarnings("serial")
public class ifrmCreditNote extends DCSInternalFrame implements TableModelListener{
	
	/**
	 * Frame key, e.g. "class ie.galrirel.PurchaseOrderUI.ifrmCreditNote". newIFrame looks frames up by
	 * it and getStringKey returns it, so both always use the same value.
	 */
	private static final String PAGENAME = ifrmCreditNote.class.toString();
	
	/**
	 * Batch being filled. It is created once in init and shared by handleNew, handleFinish and
	 * tableChanged for its number, source, total and persistence.
	 */
	private ProcessCNBatch batch = null;
	/**
	 * Table model taken from batch in init. It is the details panel's model, it is the source of
	 * the events tableChanged receives, and its row count is the note count shown.
	 */
	private DCSTableModel modelbatch = null;
	
//	----------------------------------------------------------------
// Constructors
//	----------------------------------------------------------------
	
	private ifrmCreditNote(){
		// initComponents must run before init, because init writes into details and the text
		// fields that initComponents creates.
		super();
		initComponents();
		init();
	}
	/**
	 * Creates this iframe, takes care of frame reuse 
	 */
	public static ifrmCreditNote newIFrame(){
		// The cast relies on the frame stored under PAGENAME being this class, which holds while
		// getStringKey returns the same key.
		ifrmCreditNote ifrm = (ifrmCreditNote) reuseFrame(PAGENAME);
		if (ifrm == null){
			// A new frame, and with it a new batch started by init, is built only when no open
			// frame is found.
			return new ifrmCreditNote();
		}else{
			return ifrm;
		}
	}
//	---------------------------------------------------------------------
//	Inherited Methods
//	---------------------------------------------------------------------
		
	public String getStringKey() {
		return PAGENAME;
	}
	public String getMenuName() {
		return "Credit Note";
	}
//	---------------------------------------------------------------------
//	GUI Variable Declaration
//	---------------------------------------------------------------------
    private JButton btnCreateCSV;
    private JButton btnEmail;
    private JButton btnFinish;
    private JButton btnPreview;
    private JButton btnPrint;
    private PanelDetailsTable details;
    private JPanel jPanel3;
    private JLabel lblBatchNo;
    private JLabel lblInvoices;
    private JLabel lblSource;
    private JLabel lblTot;
    private JPanel panelBTot;
    private JPanel panelControls;
    private JToolBar tlbControls;
    private JTextField txtBTot;
    private JTextField txtBatchNo;
    private JTextField txtInvoices;
    private JTextField txtSource;
//	-----------------------------------------------------------------------------------
//	GUI Method Declaration
//	-----------------------------------------------------------------------------------
	
	private void initComponents() {//GEN-BEGIN:initComponents

        // Components are created first, then laid out in a four-row GridBagLayout: toolbar in row
        // 0, details table in row 1, totals panel in row 2 and the Complete Batch panel in row 3.
        tlbControls = new JToolBar();
        btnPrint = new JButton();
        btnPreview = new JButton();
        btnEmail = new JButton();
        btnCreateCSV = new JButton();
        panelControls = new JPanel();
        jPanel3 = new JPanel();
        btnFinish = new JButton();
        panelBTot = new JPanel();
        lblSource = new JLabel();
        txtSource = new JTextField();
        lblBatchNo = new JLabel();
        txtBatchNo = new JTextField();
        lblInvoices = new JLabel();
        txtInvoices = new JTextField();
        lblTot = new JLabel();
        txtBTot = new JTextField();
        details = new PanelDetailsTable();

        getContentPane().setLayout(new GridBagLayout());

        this.setIconifiable(true);
        this.setMaximizable(true);
        this.setResizable(true);
        this.setTitle("Credit Note Data Entry");
        tlbControls.setFloatable(false);
        tlbControls.setFocusable(false);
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
        gridBagConstraints1.weightx = 1.0;
        // With weightx 1.0 and no weighty, the toolbar stretches across the frame but takes no
        // extra height.
        getContentPane().add(tlbControls, gridBagConstraints1);

        jPanel3.setLayout(new GridBagLayout());

        btnFinish.setFont(new Font("Dialog", 0, 12));
        btnFinish.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
        btnFinish.setMnemonic('F');
        btnFinish.setText("Complete Batch");
        // This listener is the only path into handleFinish.
        btnFinish.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFinishActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.insets = new Insets(3, 0, 0, 0);
        jPanel3.add(btnFinish, gridBagConstraints2);

        panelControls.add(jPanel3);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.anchor = GridBagConstraints.SOUTH;
        // Row 3 sits below the totals panel, and with no weighty it keeps its preferred height.
        getContentPane().add(panelControls, gridBagConstraints3);

        panelBTot.setLayout(new GridBagLayout());

        lblSource.setText("Source");
        lblSource.setFocusable(false);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.insets = new Insets(0, 0, 0, 5);
        panelBTot.add(lblSource, gridBagConstraints4);

        txtSource.setEditable(false);
        txtSource.setFocusable(false);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.weightx = 1.0;
        panelBTot.add(txtSource, gridBagConstraints5);

        lblBatchNo.setText("Batch No");
        lblBatchNo.setFocusable(false);
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.insets = new Insets(0, 10, 0, 5);
        panelBTot.add(lblBatchNo, gridBagConstraints6);

        txtBatchNo.setEditable(false);
        txtBatchNo.setFocusable(false);
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.weightx = 1.0;
        panelBTot.add(txtBatchNo, gridBagConstraints7);

        lblInvoices.setText("No of Credit Notes");
        lblInvoices.setFocusable(false);
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.insets = new Insets(0, 10, 0, 5);
        panelBTot.add(lblInvoices, gridBagConstraints8);

        txtInvoices.setEditable(false);
        txtInvoices.setFocusable(false);
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.weightx = 1.0;
        panelBTot.add(txtInvoices, gridBagConstraints9);

        lblTot.setText("Total");
        lblTot.setFocusable(false);
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.insets = new Insets(0, 10, 0, 5);
        panelBTot.add(lblTot, gridBagConstraints10);

        // The total field is read-only and non-focusable, and only code sets its text. It is fixed
        // at 80 by 20 pixels, and the 77-pixel right inset keeps it clear of the panel's right
        // edge.
        txtBTot.setBackground(new Color(255, 255, 204));
        txtBTot.setEditable(false);
        txtBTot.setHorizontalAlignment(SwingConstants.RIGHT);
        txtBTot.setFocusable(false);
        txtBTot.setMaximumSize(new Dimension(80, 20));
        txtBTot.setMinimumSize(new Dimension(80, 20));
        txtBTot.setPreferredSize(new Dimension(80, 20));
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.insets = new Insets(0, 0, 0, 77);
        panelBTot.add(txtBTot, gridBagConstraints11);

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 2;
        gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(panelBTot, gridBagConstraints12);

        try {
            // details reports its button actions through this listener. If addActionListener
            // throws TooManyListenersException, the stack trace is printed and construction
            // carries on.
            this.details.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    detailsActionPerformed(evt);
                }
            });
        } catch (TooManyListenersException e1) {
            e1.printStackTrace();
        }
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.fill = GridBagConstraints.BOTH;
        // Only this row has weighty 1.0, so the details table takes all extra height when the
        // frame is resized.
        gridBagConstraints13.weighty = 1.0;
        gridBagConstraints13.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(details, gridBagConstraints13);

        // pack sizes the frame to its components' preferred sizes. This runs before init, so the
        // table model is not yet set at this point.
        pack();
    }//GEN-END:initComponents

	private void detailsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_detailsActionPerformed
		// Only the NEW command is acted on, and any other action command from details is ignored.
		// init hides delete and edit, leaving Add as the visible action.
		if (evt.getActionCommand().equals("NEW")){
			handleNew();
		}
	}//GEN-LAST:event_detailsActionPerformed

	private void btnFinishActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFinishActionPerformed
		handleFinish();
	}//GEN-LAST:event_btnFinishActionPerformed
	

	private void init(){
		// Each frame gets its own new batch. Number and source are shown here and shown again
		// after each add.
		batch = new ProcessCNBatch();
		modelbatch = batch.modelBatch();
		// The listener is registered on the model so that row changes run tableChanged. The note
		// count field is filled only from there.
		modelbatch.addTableModelListener(this);
		
		details.setModel(modelbatch);
		txtBatchNo.setText("" + batch.getBatchNumber());
		txtSource.setText(batch.getBatchSource());
		
//		suppress default delete and edit buttons
		details.setDeleteVisible(false);
		details.setEditVisible(false);
		details.setNewViewText("Add");
	}
	
//	--------------------------------------------------------------------
//	Button Handlers
//	--------------------------------------------------------------------
	
	private void handleNew(){
		// The new note is tied to the batch's underlying record before the dialog opens. The
		// dialog therefore edits a note that already belongs to this batch.
		ProcessCreditNote cnote = new ProcessCreditNote();
		cnote.setBatch(batch.getBatch());
		DlgCreditNote dlg = new DlgCreditNote(cnote);
			dlg.showMe(true);
		// The return status is read as soon as showMe returns. Only RET_OK adds the note; any
		// other status discards it and leaves the batch unchanged.
		if (dlg.getReturnStatus() == DlgCreditNote.RET_OK){
			batch.addInvoice(cnote);
		}
		
		// These fields are refreshed whatever the dialog's outcome. The note count is not set
		// here; tableChanged sets it when an add changes the model.
		txtBatchNo.setText("" + batch.getBatchNumber());
		txtSource.setText(batch.getBatchSource());
		txtBTot.setText(batch.getBatchTotal().toString());
	}
	
	private void handleFinish(){
//		make sure that if no invoices are in the batch that we dont set the batch as completed
		if(details.getTable().getRowCount() == 0 || !batch.isPersistent()){
//			not really necessary to do anything as the batch is not saved
		}else{
			// Reached only when the table has at least one row and the batch is persistent. For
			// example, an empty table skips this branch, so nothing is processed and the frame
			// just closes.
			boolean ok = Helper.msgBoxOKCancel(
					this, 
					"Close this Batch and mark as complete?",
					"Confirm Finish");
			// Cancel returns before dispose, so the frame and its batch stay open and the user can
			// keep adding notes.
			if (!ok){
				return;
			}
			
//		process batch
			batch.process();
		}
		
//		dispose iframe
		dispose();
	}
//	--------------------------------------------------------------------
//	Table listener to track batch total and invoices
//	--------------------------------------------------------------------
	public void tableChanged(TableModelEvent e){
		// Runs on every model event, such as an add. The total is read again from the batch rather
		// than summed here, and the count is the model's row count, so three rows show 3.
		this.txtBTot.setText(batch.getBatchTotal().toString());
		this.txtInvoices.setText("" + modelbatch.getRowCount());
//		stop the details.getTable() from having the initial focus
		this.details.getTable().setFocusable(false);
	}
}
