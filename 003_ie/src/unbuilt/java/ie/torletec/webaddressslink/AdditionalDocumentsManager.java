/*
 * Builds a list of document entries from a list of rental lines, one entry per web address link on
 * each line's plant description and, when the line has a single item, on that item too. The
 * entries go to a print dialog, and the ones marked for printing are collated through
 * PDFWorks.concatURI into a temporary PDF. That PDF is either printed with PDFBox or returned as a
 * path. buildAdditionalDocumentBeans must run first, either directly or through
 * openAdditionalDocumentsDialog, because both collate methods read the entries it fills and their
 * print flags.
 */
package ie.torletec.webaddressslink;

import ie.galrirel.common.PDFWorks;
import ie.torletec.hire.RentalLine;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;

public class AdditionalDocumentsManager
{
  
  private List<RentalLine> rentalLines = new ArrayList<RentalLine>();
  /**
   * Shared state: filled by buildAdditionalDocumentBeans, handed to the dialog, then filtered by
   * each bean's print flag when collating.
   */
  private List<AdditionalDocumentBean> additionalDocumentBeans = new ArrayList<AdditionalDocumentBean>();
  
  public AdditionalDocumentsManager(List<RentalLine> rentalLines)
  {
    setRentalLines(rentalLines);
  }

  public List<RentalLine> getRentalLines()
  {
    return rentalLines;
  }


  public void setRentalLines(List<RentalLine> rentalLines)
  {
    this.rentalLines = rentalLines;
  }
  
  /**
   * Returns false without showing a dialog when no line has any links; otherwise returns the
   * dialog's isPrinting result after showMe(true).
   */
  public boolean openAdditionalDocumentsDialog()
  {
    buildAdditionalDocumentBeans();
    
    if(additionalDocumentBeans.isEmpty())
      return false;
    
    DlgAdditionalDocumentsPrint dlg = new DlgAdditionalDocumentsPrint(additionalDocumentBeans);
    dlg.showMe(true);
    return dlg.isPrinting();
  }

  
  public void buildAdditionalDocumentBeans()
  {
    // Clearing first stops repeated calls from piling up entries: two lines with two links each
    // give four beans on every call, not eight on the second.
    additionalDocumentBeans.clear();
    for(RentalLine rentalLine : rentalLines)
    {
      buildAdditionalDocuments(rentalLine);
    }
  }
  
  /**
   * Plant-description links come before the single item's own links, so two type links and one
   * item link yield three beans in that order; a URL present on both gives two beans.
   */
  private void buildAdditionalDocuments(RentalLine rentalLine)
  {
    if(rentalLine.getMySingleItem() != null)
    {
      for(WebAddressLink typeUrl : rentalLine.getMyPlantDesc().getWebAddressLinks())
      {
        addAdditionalDocumentBeanToList(rentalLine, typeUrl.getWebAddressUrl());
      }
      for(WebAddressLink singleUrl : rentalLine.getMySingleItem().getWebAddressLinks())
      {
        addAdditionalDocumentBeanToList(rentalLine, singleUrl.getWebAddressUrl());
      }
    }
    else
    {
      for(WebAddressLink typeUrl : rentalLine.getMyPlantDesc().getWebAddressLinks())
      {
        addAdditionalDocumentBeanToList(rentalLine, typeUrl.getWebAddressUrl());
      }
    }
  }

  private void addAdditionalDocumentBeanToList(RentalLine rentalLine, String url)
  {
    AdditionalDocumentBean bean = new AdditionalDocumentBean();
    bean.setPdesc(rentalLine.getPdesc());
    // Lines without a single item get an empty code and serial rather than null.
    if(rentalLine.getMySingleItem() != null)
    {
      bean.setCod(rentalLine.getReg());
      bean.setSerial( rentalLine.getMySingleItem().getSerialNo());
    }
    else
    {
      bean.setCod("");
      bean.setSerial("");
    }
    bean.setUrl(url);
    additionalDocumentBeans.add(bean);
  }
  
  
  
  public void printCollatedAdditionalDocuments() throws IOException
  {
    // The temp file is created before the selection is checked; with nothing selected, nothing is
    // printed and the file is deleted.
    File temporaryFile = File.createTempFile("collatedAdditionalDocuments", ".pdf");
    String[] urlsToCollate = buildStringArrayForUrlsToCollate();
    if(urlsToCollate.length > 0)
    {
      PDFWorks.concatURI(temporaryFile.getAbsolutePath(), urlsToCollate);
      printPdf(new FileInputStream(temporaryFile));
    }
    temporaryFile.delete();
  }
  
  
  /**
   * The array keeps bean order, so the URLs follow rental-line order, with type links before item
   * links.
   */
  private String[] buildStringArrayForUrlsToCollate()
  {
    List<String> urlsToCollate = new ArrayList<String>();
    for(AdditionalDocumentBean additionalDocumentBean : additionalDocumentBeans)
    {
      if(additionalDocumentBean.isPrint())
        urlsToCollate.add(additionalDocumentBean.getUrl());
    }
    return urlsToCollate.toArray(new String[urlsToCollate.size()]);
  }

  /**
   * Both checked exceptions are wrapped in RuntimeException, so callers do not have to declare
   * them.
   */
  private void printPdf(InputStream input)
  {
    PDDocument doc = null;
    try
    {
        doc = PDDocument.load(input);
        doc.print();
    }
    catch(IOException ex)
    {
        throw new RuntimeException("Failed to print file ", ex);
    }
    catch(PrinterException ex)
    {
        throw new RuntimeException("Failed to print file", ex);
    }
  }

  /**
   * Unlike the print method, this keeps the temp file so the caller can use the returned path;
   * when nothing is selected it returns an empty string.
   */
  public String getCollatedAdditionalDocuments() throws IOException
  {
    File temporaryFile = File.createTempFile("collatedAdditionalDocuments", ".pdf");
    String[] urlsToCollate = buildStringArrayForUrlsToCollate();
    if(urlsToCollate.length > 0)
    {
      PDFWorks.concatURI(temporaryFile.getAbsolutePath(), urlsToCollate);
      return(temporaryFile.getAbsolutePath());
    }
   return ""; 
  }

  
  
}
