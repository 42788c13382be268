/*
 * Holds three print copy counts, for documents, invoices and receipts, as a plain bean with no
 * logic.
 */
package ie.torletec.www.businesslogic.json;

public class PrintingOptionsBean
{
   /**
    * Each count is a boxed Integer, so it stays null until set; no range or sign check is made
    * here.
    */
   private    Integer printDocumentCopies;
   private    Integer printInvoiceCopies;
   private    Integer printReceiptCopies;

   public Integer getPrintDocumentCopies()
   {
       return printDocumentCopies;
   }

   public void setPrintDocumentCopies(Integer printDocumentCopies)
   {
       this.printDocumentCopies = printDocumentCopies;
   }
   public Integer getPrintInvoiceCopies()
   {
       return printInvoiceCopies;
   }

   public void setPrintInvoiceCopies(Integer printInvoiceCopies)
   {
       this.printInvoiceCopies = printInvoiceCopies;
   }

   public Integer getPrintReceiptCopies()
   {
       return printReceiptCopies;
   }

   public void setPrintReceiptCopies(Integer printRecieptCopies)
   {
       this.printReceiptCopies = printRecieptCopies;
   }

}
