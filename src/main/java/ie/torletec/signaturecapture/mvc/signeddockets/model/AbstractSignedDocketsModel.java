package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.galrirel.common.BeanTableModel;
import ie.torletec.androidsignaturecapture.document.printing.PdfBoxUtilities;
import ie.torletec.signaturecapture.mvc.signeddockets.model.strategy.DocketStrategy;
import ie.torletec.www.service.RetrievePdf;

/**
 * The signed dockets of a customer, found by a docket strategy, shown in a table: a docket can be
 * viewed and e-mailed. Subclasses decide where a docket's document comes from.
 */
public abstract class AbstractSignedDocketsModel
{
	protected DocketStrategy docketStrategy;
	protected String localFileName;
	protected SignatureCapturePreview signatureCapturePreview = new SignatureCapturePreview();

	public void setDocketStrategy(DocketStrategy docketStrategy)
	{
		this.docketStrategy = docketStrategy;
	}

	public BeanTableModel getBeanTableModel()
	{
		return docketStrategy.getBeanTableModel();
	}

	public SignedDocketBean getBeanFromRowId(int row)
	{
		return (SignedDocketBean) getBeanTableModel().getBean(row);
	}

	/**
	 * Shows the signed copy of the docket in the row.
	 */
	public void handleViewDocket(int selectedRow)
	{
		signatureCapturePreview.previewPDF(getBeanFromRowId(selectedRow).getFilename());
	}

	public abstract void handleEmailDocket(int selectedRow);

	/**
	 * Copies the document of the docket in the row to a local file (localFileName).
	 */
	abstract void copyFilesToLocal(int row);

	/**
	 * Reads signed documents from the signature capture repository through the PDF transport
	 * service.
	 */
	protected static class SignatureCapturePreview
	{
		public void savePDFToLocalFileSystem(String repoFileName, String localFileName)
		{
			PdfBoxUtilities.saveFromInputStream(new RetrievePdf(repoFileName, true).getPdfInputStream(), localFileName);
		}

		public void previewPDF(String repoFileName)
		{
			PdfBoxUtilities.previewFromInputStream(new RetrievePdf(repoFileName, true).getPdfInputStream());
		}
	}
}
