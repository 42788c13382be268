/*
 * Runs a disposal batch in an internal frame. The constructor builds the widgets, creates a new
 * ProcessDisposalBatch, and then wires the batch's model, batch number and source into the form. A
 * "NEW" command from the details table opens DlgDisposal. When the user confirms, the returned
 * selection becomes a ProcessDisposal, which is added to the batch. The "Complete Process" toolbar
 * action asks for confirmation, completes the batch and closes the frame.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.common.DCSInternalFrame;
import ie.torletec.hire.ProcessDisposal;
import ie.torletec.hire.ProcessDisposalBatch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class IfrmDisposal extends DCSInternalFrame
{
    /**
     * The key under which reuseFrame looks up an open frame; getStringKey returns the same key.
     */
    protected static String PAGENAME = IfrmDisposal.class.getName();
    private Action completeAction;
    private Action[] actions;
    
    /**
     * Owns the disposals added in this frame and supplies the table model shown in panelDetails.
     */
    protected ProcessDisposalBatch thisProcessDisposalBatch;
    FocusFormattedTextField ftxtBatchNo;
    FocusFormattedTextField ftxtSource;
    JPanel panelBody;
    PanelDetailsTable panelDetails;
    PanelReportIcons reporting;
    JSeparator sepDevide;
    JToolBar toolbar;
    
    
    public IfrmDisposal()
    {
        // Order matters: init() reads panelDetails and thisProcessDisposalBatch, so both the
        // widgets and the batch must exist before it runs.
        initComponents();
        thisProcessDisposalBatch = new ProcessDisposalBatch();
        init();
    }
    
    
    
    /**
     * Returns the frame reuseFrame finds for PAGENAME, and builds a new one only when that lookup
     * yields null.
     */
    public static IfrmDisposal newIFrame()
    {
        IfrmDisposal ifrm = (IfrmDisposal)reuseFrame(PAGENAME);
        if (ifrm == null)
        {
            return new IfrmDisposal();
        }
        return ifrm;
    }
    
    
    
    private void init()
    {
        // This is the only custom action; handleComplete runs when the listener below sees it.
        completeAction = super.createStandardAction("Complete Process", "Complete the disposal process", null);
        actions = new Action[]	{completeAction};
        
        
        
        // Delete and edit are hidden, so rows are only ever added, through the "NEW" path.
        panelDetails.setDeleteVisible(false);
        panelDetails.setEditVisible(false);
        panelDetails.setModel(thisProcessDisposalBatch.getModel());
        
        // The empty-string prefix turns the batch number into text, whatever its type.
        ftxtBatchNo.setText("" +thisProcessDisposalBatch.getBatchNumber());
        ftxtSource.setText(thisProcessDisposalBatch.getBatchSource());
        
        super.setActions(actions);
        
        // Events that do not come from completeAction are ignored here.
        super.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (isEventFiredByAction(e, completeAction))
                {
                    handleComplete();
                }
            }
        });
        
        
        // Packing first and then using the packed size as the minimum stops the frame shrinking
        // below the laid-out size of its fields.
        this.pack();
        super.setMinimumSize(this.getSize());
    }
    
    
    
    
    public String getStringKey()
    {
        return PAGENAME;
    }
    
    
    
    
    public String getMenuName()
    {
        return "Disposal";
    }
    
    
    
    
    //---------------- Gui ---------------
    //GEN-BEGIN:initComponents
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents()
    {
        // Layout in the content pane: the toolbar with the report icons is row 0, a separator is
        // row 1, and panelBody is row 2. Only panelBody grows in both directions.
        java.awt.GridBagConstraints gridBagConstraints;
        
        sepDevide = new javax.swing.JSeparator();
        toolbar = new javax.swing.JToolBar();
        reporting = new ie.galrirel.beans.PanelReportIcons();
        panelBody = new javax.swing.JPanel();
        panelDetails = new ie.galrirel.beans.PanelDetailsTable();
        JLabel lblSource = new javax.swing.JLabel();
        JLabel lblBatchNo = new javax.swing.JLabel();
        ftxtSource = new ie.galrirel.JData.FocusFormattedTextField();
        ftxtBatchNo = new ie.galrirel.JData.FocusFormattedTextField();
        
        getContentPane().setLayout(new java.awt.GridBagLayout());
        
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Disposal Batch");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(sepDevide, gridBagConstraints);
        
        toolbar.setFloatable(false);
        reporting.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        toolbar.add(reporting);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(toolbar, gridBagConstraints);
        
        panelBody.setLayout(new java.awt.GridBagLayout());
        
        
        
        try
        {
            // addActionListener declares TooManyListenersException. If it is thrown, the trace is
            // printed and the frame is still built, but without "NEW" handling.
            panelDetails.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    panelDetailsActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1)
        {
            e1.printStackTrace();
        }
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // panelDetails spans every column of panelBody and takes all its spare space. Below it,
        // row 1 holds Source label, source field, Batch No label and batch field in columns 0 to
        // 3.
        panelBody.add(panelDetails, gridBagConstraints);
        
        lblSource.setText("Source");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelBody.add(lblSource, gridBagConstraints);
        
        
        lblBatchNo.setText("Batch No");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelBody.add(lblBatchNo, gridBagConstraints);
        
        ftxtSource.setColumns(10);
        // Both fields are display-only; init() fills them from the batch.
        ftxtSource.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelBody.add(ftxtSource, gridBagConstraints);
        
        ftxtBatchNo.setColumns(10);
        ftxtBatchNo.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelBody.add(ftxtBatchNo, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(panelBody, gridBagConstraints);
        
        pack();
    }
    // </editor-fold>
    //GEN-END:initComponents
    
    
    
    
    
//GEN-FIRST:event_panelDetailsActionPerformed
    private void panelDetailsActionPerformed(ActionEvent evt)
    {
        // Only the "NEW" command is acted on; every other command from the details table is
        // ignored.
        if (evt.getActionCommand().equals("NEW"))
        {
            handleNew();
        }
    }
//GEN-LAST:event_panelDetailsActionPerformed
    
    
    
    
    
    private void handleComplete()
    {
        // Cancel leaves the batch open and the frame showing.
        if (!Helper.msgBoxOKCancel(this, "Close this Batch and mark as complete?", "Confirm Finish"))
        {
            return;
        }
        
        // The batch is completed before the frame is disposed.
        thisProcessDisposalBatch.completeProcess();
        this.dispose();
    }
    
    
    
    
    /** The disposal the dialog's selection fills; IfrmReverseDisposal makes a reverse disposal. */
    protected ProcessDisposal newDisposal()
    {
        return new ProcessDisposal();
    }

    public void handleNew()
    {
        // The dialog fills this selection object, and it is read only after show() returns.
        DlgDisposal.DisposalSelection selection = new DlgDisposal.DisposalSelection();
        
        DlgDisposal dlgDisposal = new DlgDisposal(selection);
        dlgDisposal.setLocationRelativeTo(this);
        dlgDisposal.show();
        
        // 1 is the dialog's OK return status
        if (dlgDisposal.getReturnStatus() == DlgDisposal.RET_OK)
        {
            // Setup the Disposal from the Dialog
            ProcessDisposal disposal = newDisposal();
            
            // The quantity is taken from the selection the same way for single and multiple items.
            disposal.setQty(new Integer(selection.getQuantity()));
     
            // A single item supplies description, asset register, registration code and location.
            // Otherwise the multiple's code is used as the description, no registration is set,
            // and the location is the current depot's code.
            if (selection.getItemType() == DlgDisposal.DisposalSelection.SINGLE_ITEM_DISPOSAL)
            {
                disposal.setPdesc(selection.getSingle().getPdesc());
                disposal.setAssetReg(selection.getSingle().getAssetReg());
                disposal.setReg(selection.getSingle().getCod());
                disposal.setLocation(selection.getSingle().getLocation());
            }
            else
            {
                disposal.setPdesc(selection.getMultiple().getCod());
                disposal.setAssetReg(selection.getMultiple().getAssetReg());
                disposal.setLocation(new Short(SystemInfo.getDepot().getCod()));
            }
            
            // These fields are the same for both kinds: the selected type and date, the current
            // operator, an empty customer and invoice reference, depot 0 and a zero unit sell
            // price.
            disposal.setDisp_type(selection.getDisposalType().getCod());
            disposal.setCust("");
            disposal.setDate(selection.getDate());
            disposal.setDepot(new Short( (short) 0));
            disposal.setInvoice_ref("");
            disposal.setOperator(new Short(SystemInfo.getOperator().getCod()));
            disposal.setUnit_sell(Helper.ZERO);
            
            
            // The disposal is handed to the batch only on OK; any other return status adds
            // nothing.
            thisProcessDisposalBatch.addDisposal(disposal);
        }
    }
    
}
