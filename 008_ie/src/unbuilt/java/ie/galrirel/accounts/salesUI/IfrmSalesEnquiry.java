/*
 * Sales enquiry frame built on the general enquiry frame with a sales enquiry panel, adding a
 * right-click menu to the results table. A right click on a single selected row first retitles the
 * menu items for that row's document type, then shows the popup. Each handler maps the selected
 * row to its Sledger entry through the panel's ProcessSalesTransactionEnquiry, then previews,
 * prints or emails the document for that entry, or opens the ledger dialog for it. The Document
 * submenu is enabled only for two document types, while View Details is always offered.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.IfrmEnquiry;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessSalesTransactionEnquiry;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.galrirel.common.ifrmMailForm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Provides advanced enquiry facilities by building on the existing general enquiry card
 */
public class IfrmSalesEnquiry extends IfrmEnquiry
{
  /**
   * Private so that instances come only from newIFrame.
   */
  private IfrmSalesEnquiry() {
    super(new pnlSalesEnquiry());
    initComponents();
    // Added after the superclass has built the table, which getTable returns.
    getTable().addMouseListener(new MyMouseListener());
  }

  /**
   * @return a new sales enquiry frame
   */
  public static IfrmSalesEnquiry newIFrame()
  {
    return new IfrmSalesEnquiry();
  }

  private void initComponents()//GEN-BEGIN:initComponents
  {
    popup = new javax.swing.JPopupMenu();
    mnuDocument = new javax.swing.JMenu();
    mniDocket = new javax.swing.JMenuItem();
    mniPrintDocket = new javax.swing.JMenuItem();
    mniEmail = new javax.swing.JMenuItem();
    mniView = new javax.swing.JMenuItem();

    mnuDocument.setText("Document");
    mniDocket.setText("View/Print Docket");
    mniDocket.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniDocketActionPerformed(evt);
      }
    });

    mnuDocument.add(mniDocket);

    mniPrintDocket.setText("Print Docket");
    mniPrintDocket.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniPrintDocketActionPerformed(evt);
      }
    });

    mnuDocument.add(mniPrintDocket);

    mniEmail.setText("Email Docket");
    mniEmail.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniEmailActionPerformed(evt);
      }
    });

    mnuDocument.add(mniEmail);

    popup.add(mnuDocument);

    mniView.setText("View Details");
    mniView.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mniViewActionPerformed(evt);
      }
    });

    popup.add(mniView);

    pack();
  }//GEN-END:initComponents

  private void mniViewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniViewActionPerformed
    handleViewSLedger();
  }//GEN-LAST:event_mniViewActionPerformed

  private void mniEmailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniEmailActionPerformed
    handleEmailDocument();
  }//GEN-LAST:event_mniEmailActionPerformed

  private void mniPrintDocketActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniPrintDocketActionPerformed
    handlePrintDocument();
  }//GEN-LAST:event_mniPrintDocketActionPerformed

  private void mniDocketActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mniDocketActionPerformed
    handleViewDocument();
  }//GEN-LAST:event_mniDocketActionPerformed

  private class MyMouseListener extends MouseAdapter
  {

    @Override
    public void mouseClicked(MouseEvent e) {
      // Ignored unless exactly one row is selected, because the handlers act on getSelectedRow
      // alone.
      if (SwingUtilities.isRightMouseButton(e) && getTable().getSelectedRowCount() == 1)
      {
        // Labels are set before the popup is shown, so they match the row clicked.
        setupPopUpMenu(getSelectedRow());
        popup.show(getTable(), e.getX(), e.getY());
      }
    }
  }

  /**
   * Set the menu options according to the document type of the line clicked on.
   * @param row
   */
  private void setupPopUpMenu(int row)
  {
    ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry) thisEnquiry.getEnquiryProcess();
    int docType = salesEnquiry.getDocumentType(row);
    String docName = SalesType.getDescription(docType);

    mniDocket.setText("View " + docName);
    mniPrintDocket.setText("Print " + docName);
    mniEmail.setText("Email " + docName);

    // Only document types 2 and 12 can be viewed, printed or emailed here.
    mnuDocument.setEnabled(docType == 2 || docType == 12);
  }

  /**
   * Preview the document(docket) for the selected row
   */
  public void handleViewDocument()
  {
    // Starts from a new empty rptInvoice; when the ledger entry has an Ihead that header's report
    // replaces it, and if that report is null nothing is previewed.
    rptInvoice rpt = new rptInvoice();
    int row = getSelectedRow();
    ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry) thisEnquiry.getEnquiryProcess();
    Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));
    Ihead myIhead = myItem.getMyIhead();
    if (myIhead != null)
      rpt = (rptInvoice) myIhead.getReport();
    if (rpt != null)
    {
      rpt.previewPDF(700, 900);
    }
  }

  /**
   * Print a document(docket) from the Enquiry panel
   */
  public void handlePrintDocument()
  {
    // Same lookup as handleViewDocument, but prints the report instead of previewing it.
    rptInvoice rpt = new rptInvoice();
    int row = getSelectedRow();
    ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry) thisEnquiry.getEnquiryProcess();
    Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));
    Ihead myIhead = myItem.getMyIhead();
    if (myIhead != null)
      rpt = (rptInvoice) myIhead.getReport();
    if (rpt != null)
    {
      rpt.printPDF(true);
    }
  }

  /**
   * Email a document(docket) from the Enquiry panel
   */
  public void handleEmailDocument()
  {
    int row = getSelectedRow();
    ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry) thisEnquiry.getEnquiryProcess();
    Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));
    // The customer is found from the ledger entry's depot and code, and is needed to produce the
    // PDF.
    Customer cust = Customer.findbyLocationCust(myItem.getDepot(), myItem.getCod());

    String fileName = null;

    // Make sure the report is generated
    fileName = rptInvoice.savePDF(myItem, cust);
    ifrmMailForm newMail = new ifrmMailForm(Helper.getMasterFrame(), true);
    newMail.setInternal(false);
    newMail.addAttachment(fileName);
    newMail.setVisible(true);
  }

  /**
   * Display the sledger entry for the row highlighted
   */
  public void handleViewSLedger()
  {
    // Opens the sales ledger dialog for the selected row's Sledger entry.
    int row = getSelectedRow();
    ProcessSalesTransactionEnquiry salesEnquiry = (ProcessSalesTransactionEnquiry) thisEnquiry.getEnquiryProcess();
    Sledger myItem = Sledger.findbyPK(salesEnquiry.getSL(row));

    DlgSalesLedger dlg = new DlgSalesLedger(myItem);
    dlg.showMe(false);
  }


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JMenuItem mniDocket;
  private javax.swing.JMenuItem mniEmail;
  private javax.swing.JMenuItem mniPrintDocket;
  private javax.swing.JMenuItem mniView;
  private javax.swing.JMenu mnuDocument;
  private javax.swing.JPopupMenu popup;
  // End of variables declaration//GEN-END:variables

}
