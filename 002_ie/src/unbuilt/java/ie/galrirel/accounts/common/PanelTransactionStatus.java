/*
 * A Swing status strip that shows how many sales, purchase or nominal transactions are still
 * incomplete, one ledger at a time, with a refresh button and right-click menus to complete them.
 * The panel owns a ProcessTransactionStatus: refreshing calls its update(), and its property
 * change events named "Sales", "Purchases", "Remittance" or "Nominal" reach the inner listener.
 * The listener sends each event to the matching refresh method, which rewrites the count field and
 * enables or disables the menu item. setMode picks which of the three sub-panels is shown. Sales
 * and purchase completion run through progress dialogs and then re-read the counts, while nominal
 * completion opens a separate batch update frame.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.accounts.nominalUI.ifrmBatchUpdate;
import ie.galrirel.accounts.purchases.ProcessCompleteBatches;
import ie.galrirel.accounts.sales.ProcessCompleteCreditNotes;
import ie.galrirel.accounts.sales.ProcessCompleteInvoices;
import ie.galrirel.common.task.DlgProgressMonitor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Panel to display and manipulate unposted batch/invoice/cn status.
 *
 */
public class PanelTransactionStatus extends JPanel {

	/**
	 * Every count shown comes from this one object, and the constructor registers the listener on
	 * it, so each update it reports lands in this panel.
	 */
	private ProcessTransactionStatus process = new ProcessTransactionStatus();
	
	  /**
	   * Modes are compared by identity (==), so callers must pass one of these constants; Mode's
	   * constructor is private and the shown code creates only these three.
	   */
	  public static final Mode MODE_SALES = new Mode();
	  public static final Mode MODE_PURCHASES = new Mode();
	  public static final Mode MODE_NOMINAL = new Mode();
	
	 /**
	  * This default does not hide anything by itself: until setMode runs, all three sub-panels
	  * stay visible and stacked.
	  */
	 private Mode mode = MODE_SALES;
	  
	
	public PanelTransactionStatus() {
		initComponents();
		
		// The listener is added only after initComponents, so any event it handles finds the text
		// fields and menu items already built.
		process.addPropertyChangeListener(new ProcessListener());
	}
	
	/**
	 * JPanel's own constructor calls updateUI before this class's fields are assigned, which is
	 * why each sub-panel is checked for null first.
	 */
	public void updateUI(){
		super.updateUI();
		
		if(pnlNominal!=null)
			pnlNominal.updateUI();
		if(pnlSales!=null)
			pnlSales.updateUI();
		if(pnlPurchases!=null)
			pnlPurchases.updateUI();
	}
	
// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
private void initComponents() {//GEN-BEGIN:initComponents
  popSales = new JPopupMenu();
  itmCompleteSales = new JMenuItem();
  popPurchases = new JPopupMenu();
  itmCompletePurchases = new JMenuItem();
  popNominal = new JPopupMenu();
  itmCompleteNominal = new JMenuItem();
  pnlContext = new JPanel();
  pnlSales = new JPanel();
  lblSales = new JLabel();
  txtSales = new JTextField();
  pnlNominal = new JPanel();
  lblNominal = new JLabel();
  txtNominal = new JTextField();
  pnlPurchases = new JPanel();
  lblPurchases = new JLabel();
  txtPurchases = new JTextField();
  btnRefresh = new JButton();
  itmCompleteSales.setText("Complete Sales");
  itmCompleteSales.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      itmCompleteSalesActionPerformed(evt);
    }
  });
  popSales.add(itmCompleteSales);
  itmCompletePurchases.setText("Complete Purchases");
  itmCompletePurchases.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      itmCompletePurchasesActionPerformed(evt);
    }
  });
  popPurchases.add(itmCompletePurchases);
  itmCompleteNominal.setText("Complete Nominal Batches");
  itmCompleteNominal.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      itmCompleteNominalActionPerformed(evt);
    }
  });
  popNominal.add(itmCompleteNominal);
  // The nominal panel goes NORTH, sales CENTER and purchases SOUTH, so before any setMode call the
  // three rows stack in that order.
  setLayout(new BorderLayout());
  pnlContext.setLayout(new BorderLayout());
  pnlSales.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
  lblSales.setText("Incomplete Transactions");
  lblSales.addMouseListener(new MouseAdapter() {
    public void mouseClicked(MouseEvent evt) {
      lblSalesMouseClicked(evt);
    }
  });
  pnlSales.add(lblSales);
  // Four columns keeps the read-only count field narrow.
  txtSales.setColumns(4);
  txtSales.setEditable(false);
  pnlSales.add(txtSales);
  pnlContext.add(pnlSales, BorderLayout.CENTER);
  pnlNominal.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
  lblNominal.setText("Incomplete Transactions");
  lblNominal.addMouseListener(new MouseAdapter() {
    public void mouseClicked(MouseEvent evt) {
      lblNominalMouseClicked(evt);
    }
  });
  pnlNominal.add(lblNominal);
  txtNominal.setColumns(4);
  txtNominal.setEditable(false);
  pnlNominal.add(txtNominal);
  pnlContext.add(pnlNominal, BorderLayout.NORTH);
  pnlPurchases.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
  lblPurchases.setText("Incomplete Transactions");
  lblPurchases.addMouseListener(new MouseAdapter() {
    public void mouseClicked(MouseEvent evt) {
      lblPurchasesMouseClicked(evt);
    }
  });
  pnlPurchases.add(lblPurchases);
  txtPurchases.setColumns(4);
  txtPurchases.setEditable(false);
  pnlPurchases.add(txtPurchases);
  pnlContext.add(pnlPurchases, BorderLayout.SOUTH);
  add(pnlContext, BorderLayout.CENTER);
  btnRefresh.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/refresh.png")));
  btnRefresh.setFocusable(false);
  btnRefresh.setMargin(new Insets(1, 1, 1, 1));
  btnRefresh.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      btnRefreshActionPerformed(evt);
    }
  });
  add(btnRefresh, BorderLayout.EAST);
}//GEN-END:initComponents

  private void lblNominalMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblNominalMouseClicked
    // Only a right click opens the menu; a left click on the label does nothing.
    if(SwingUtilities.isRightMouseButton(evt)){
      popNominal.show(lblNominal, evt.getX(), evt.getY());
    }
  }//GEN-LAST:event_lblNominalMouseClicked

  private void lblPurchasesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblPurchasesMouseClicked
    if(SwingUtilities.isRightMouseButton(evt)){
      popPurchases.show(lblPurchases, evt.getX(), evt.getY());
    }
  }//GEN-LAST:event_lblPurchasesMouseClicked

  private void lblSalesMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblSalesMouseClicked
    if(SwingUtilities.isRightMouseButton(evt)){
      popSales.show(lblSales, evt.getX(), evt.getY());
    }
  }//GEN-LAST:event_lblSalesMouseClicked

  private void itmCompleteNominalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmCompleteNominalActionPerformed
    handleCompleteNominals();
  }//GEN-LAST:event_itmCompleteNominalActionPerformed

  private void itmCompletePurchasesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmCompletePurchasesActionPerformed
    handleCompletePurchases();
  }//GEN-LAST:event_itmCompletePurchasesActionPerformed

  private void itmCompleteSalesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_itmCompleteSalesActionPerformed
    handleCompleteSales();
  }//GEN-LAST:event_itmCompleteSalesActionPerformed

  private void btnRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRefreshActionPerformed
    process.update();
  }//GEN-LAST:event_btnRefreshActionPerformed

/**
 * Public entry point that does the same as the refresh button, for callers outside the panel.
 */
public void doRefresh() {

		process.update();
	}
  public Mode getMode() {
    return mode;
  }
  /**
   * Hides the two unused sub-panels and moves the chosen one into the centre slot, then calls
   * updateUI so the new arrangement is laid out again.
   */
  public void setMode(Mode mode){

    this.mode = mode;

    pnlSales.setVisible(mode==MODE_SALES);
    pnlPurchases.setVisible(mode==MODE_PURCHASES);
    pnlNominal.setVisible(mode==MODE_NOMINAL);

    Component pnl = null;
    if(mode == MODE_SALES){
      pnl = pnlSales;
    }else if(mode == MODE_PURCHASES){
      pnl = pnlPurchases;
    }else if(mode == MODE_NOMINAL){
      pnl = pnlNominal;
    }

    // A BorderLayout region holds one component, and re-adding a child already in pnlContext first
    // removes it. For example, MODE_PURCHASES moves pnlPurchases from SOUTH to CENTER, and the
    // sales panel, now hidden, no longer holds the centre.
    pnlContext.add(pnl, BorderLayout.CENTER);

    updateUI();
  }



  /**
   * Credit notes are completed before invoices, each in its own progress dialog. The finally block
   * re-reads the counts even if either run throws.
   */
  private void handleCompleteSales() {
    try {
      DlgProgressMonitor progressMonitor = new DlgProgressMonitor();
      progressMonitor.run(new ProcessCompleteCreditNotes(false));
      DlgProgressMonitor progressMonitor2 = new DlgProgressMonitor();
      progressMonitor2.run(new ProcessCompleteInvoices(false));
    }
    finally {
      process.update();
    }
  }

  private void handleCompletePurchases() {
    try {
      DlgProgressMonitor progressMonitor = new DlgProgressMonitor();
      progressMonitor.run(new ProcessCompleteBatches(false));
    } finally {
      process.update();
    }
  }

  /**
   * No count update follows here; the nominal figure changes only on the next refresh or
   * doRefresh.
   */
  private void handleCompleteNominals() {
    ifrmBatchUpdate batches = new ifrmBatchUpdate();
    batches.showMe();
  }

  private void refreshSales() {
    // The empty string concatenation turns the int count into text; the menu item is usable only
    // when at least one sales transaction is open.
    txtSales.setText(process.getSalesCount() + "");
    itmCompleteSales.setEnabled( process.getSalesCount() > 0);
  }

  private void refreshPurchases() {
    // The field shows purchases plus remittances, but the menu item depends on purchases alone.
    // For example, 0 purchases and 3 remittances shows 3 with "Complete Purchases" disabled.
    txtPurchases.setText((process.getPurchasesCount() + process.getRemittanceCount()) + "");
    itmCompletePurchases.setEnabled( process.getPurchasesCount() > 0);
  }

  private void refreshNominal() {
    txtNominal.setText(process.getNominalCount() + "");
    // Same pattern as sales: zero nominal transactions disables the menu item.
    itmCompleteNominal.setEnabled( process.getNominalCount() > 0);
  }





	/**
	 * The only listener the panel registers on the process.
	 */
	private class ProcessListener implements PropertyChangeListener{
		@Override
		public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
			String name = propertyChangeEvent.getPropertyName();
			
			// Events are matched by property name only; their values are ignored and the counts
			// are read back from the process. Names other than these four are dropped.
			if("Sales".equals(name))
				refreshSales();
			else if("Purchases".equals(name) || "Remittance".equals(name) )
				refreshPurchases();
			else if("Nominal".equals(name) )
				refreshNominal();
			
		}
	}


  /**
   * Used only as an identity token for setMode and getMode; it carries no data.
   */
  public static class Mode {
    private Mode() {
    }
  }


// <editor-fold defaultstate="collapsed" desc=" Generated Fields ">//GEN-BEGIN:variables
private JButton btnRefresh;
  private JMenuItem itmCompleteNominal;
  private JMenuItem itmCompletePurchases;
  private JMenuItem itmCompleteSales;
  private JLabel lblNominal;
  private JLabel lblPurchases;
  private JLabel lblSales;
  private JPanel pnlContext;
  private JPanel pnlNominal;
  private JPanel pnlPurchases;
  private JPanel pnlSales;
  private JPopupMenu popNominal;
  private JPopupMenu popPurchases;
  private JPopupMenu popSales;
  private JTextField txtNominal;
  private JTextField txtPurchases;
  private JTextField txtSales;
//GEN-END:variables
// </editor-fold>
}
