/*
 * Builds a customer-order rental line from an incoming detail-line DTO and document bean.
 * createRentalLine copies its three arguments into static fields that the private helpers read, so
 * the helpers work only after it has filled them. It then sets the line's customer and notes and
 * passes the line to the business process's rental line manager, which applies the plant
 * description, single item, quantity and dates and confirms them with handleOK. Last, for every
 * document type except CONTRACTPOD, it sets the line's location and, for a line that is already
 * stored, its line number and id.
 */
package ie.torletec.www.businesslogic.documentmanager.detailLine;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.CustOrderRental;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.SingleItem;
import ie.torletec.www.businesslogic.constants.DocumentType;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class CustOrderRentalLineFactory {

	private static RentalLineManager rentalLineManager;
	private static BusinessProcess thisBusinessProcess;
	private static DetailLineDTO detailLineDTO;
	private static DocumentBean documentBean;

	public static RentalLine createRentalLine(BusinessProcess businessProcess, 
			DetailLineDTO detailLine, DocumentBean aDocumentBean) throws JDataUserException{
		
		thisBusinessProcess = businessProcess;
		detailLineDTO = detailLine;
		documentBean = aDocumentBean;

		RentalLine rentalLine;
		// Order matters: the second step works on the line the manager returns after handleOK, so
		// it sees the confirmed details.
		rentalLine = setRentalLineDetails();
		rentalLine = handleAssigningDocumentNoAndLocation(rentalLine);

		return rentalLine;
	}

	private static RentalLine findRentalLine(){
		CustOrderRental custOrderRental = null;
		return (RentalLine) custOrderRental;
	}

	private static RentalLine setRentalLineDetails() throws JDataUserException{
		RentalLine aRentalLine = null;
		aRentalLine = findRentalLine();
		if(aRentalLine == null){
			aRentalLine = thisBusinessProcess.addNewRental();
			// A new line takes the customer code and depot from the document's customer, with the
			// depot narrowed to a short.
			aRentalLine.setCust(documentBean.getCustomer().getCod());
			aRentalLine.setAcLocation(documentBean.getCustomer().getDepot().shortValue());
		}
		String existingNote = aRentalLine.getDescription();
		if(SystemConfiguration.overrideEquipmentTypeWithNote()){
			// The override description is set only when the note is non-empty, differs from the
			// plain description and is not the literal text "null".
			if((detailLineDTO.getOverrideDescriptionNote() != null) 
					&& (!detailLineDTO.getOverrideDescriptionNote().isEmpty()
							&& !detailLineDTO.getOverrideDescriptionNote().equals(detailLineDTO.getDescription())
							&& !detailLineDTO.getOverrideDescriptionNote().equals("null"))){
				((CustOrderRental)aRentalLine).setOverrideDescription(detailLineDTO.getOverrideDescriptionNote());
			}
			//If prop set to true then the comment is a 'private note' 
			if(detailLineDTO.getComment() != null){
				((CustOrderRental) aRentalLine).setPrivateNoteText(detailLineDTO.getComment());
			}
		} else{
			if(detailLineDTO.getComment() != null){//Only set Standard note if a line note is present.
				((CustOrderRental) aRentalLine).setStandardNote(detailLineDTO.getComment());
			}

		}
		// The manager is given the line, filled in and confirmed, and the result is read back from
		// the manager rather than taken from aRentalLine.
		rentalLineManager = thisBusinessProcess.getRentalLineManager();
		rentalLineManager.setRentalLine(aRentalLine);
		setRentalLineManagerDetails(detailLineDTO, rentalLineManager, aRentalLine);
		rentalLineManager.handleOK();
		return rentalLineManager.getRentalLine();
	}

	private static void setRentalLineManagerDetails(final DetailLineDTO detailLineDTO, 
			final RentalLineManager rentalLineManager, final RentalLine aRentalLine) {
		rentalLineManager.setPlantDesc(detailLineDTO.getPdesc(),true);
		// A non-empty reg selects the single item by pdesc and reg; otherwise any single item on
		// the manager is cleared with an explicit null.
		if(detailLineDTO.getReg() != null && !detailLineDTO.getReg().isEmpty()){
			rentalLineManager.setSingleItem(getSingleItem(detailLineDTO));
		} else{
			rentalLineManager.setSingleItem((SingleItem)null);
		}

		// A null quantity fails here, because intValue is called on it.
		rentalLineManager.setQty(detailLineDTO.getQty().intValue());
		rentalLineManager.setDateFrom(detailLineDTO.getFromDate());
		// With no to-date the rental ends on its from-date, so a from-date D gives the range D to
		// D.
		if(detailLineDTO.getToDate() != null){
			rentalLineManager.setDateTo(detailLineDTO.getToDate());
		} else {
			rentalLineManager.setDateTo(detailLineDTO.getFromDate());
		}
	}

	private static SingleItem getSingleItem(DetailLineDTO detailLineDTO) {
		return SingleItem.findbyPdescCod(detailLineDTO.getPdesc(), detailLineDTO.getReg());
	}

	private static RentalLine handleAssigningDocumentNoAndLocation(RentalLine rentalLine) {
		RentalLine line = null;
		// CONTRACTPOD lines are returned unchanged; all other types are cast to CustOrderRental
		// before they get a location and id.
		switch (documentBean.getDocumentType()) {
		case DocumentType.CONTRACTPOD :
			line = rentalLine;
			break;
		default:
			CustOrderRental custOrderRental = (CustOrderRental)rentalLine;	

			// A non-null, non-zero document number makes the line take its location from the DTO;
			// null or 0 falls back to the document bean's location.
			if(detailLineDTO.getDocumentNumber() != null && detailLineDTO.getDocumentNumber() != 0){
				custOrderRental.setLocation(detailLineDTO.getLocation());
			} else{
				custOrderRental.setLocation(documentBean.getLocation());
			}

			Integer id = detailLineDTO.getDetailLineId();
			// A non-zero detail line id ties the row to that stored id and flags it persistent;
			// the DTO's document line number must then be non-null, and it is cut down to a short.
			if(id != null && id != 0){
				custOrderRental.setLineNumber(new Integer(detailLineDTO.getDocumentLineNumber().intValue()).shortValue());

				custOrderRental.getRow().setInt("id", id);
				custOrderRental.getRow().setPersistant(true);
			} 
			line = custOrderRental;
		}
		return line;
	}


}
