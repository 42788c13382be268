/*
 * Builds or updates one rental detail line from a posted DetailLineDTO for the document described
 * by a DocumentBean. createRentalLine stores its three arguments in static fields that every
 * private helper reads, so the helpers depend on it having set them first in the same call. It
 * loads an existing line or adds a new one through the BusinessProcess, then copies notes,
 * package, dates, discount and rates. It runs the RentalLineManager to recompute days and charge
 * period. It then sets location and contract by document type, applies dimensions and customer
 * location, and finally applies any changeover plant description and item.
 */
package ie.torletec.www.businesslogic.documentmanager.detailLine;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.InvoiceHireDetail;
import ie.torletec.dao.CustomerLocationDAO;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.QuotationRental;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.SingleItem;
import ie.torletec.www.businesslogic.factory.ChargeLineFactory;
import ie.torletec.www.businesslogic.factory.FuelLevelNoteFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.FuelLevelDTO;

import java.math.BigDecimal;
import ie.torletec.www.businesslogic.constants.DocumentType;

public class RentalLineFactory {

    /**
     * Taken from the business process inside setRentalLineDetails and used there and in
     * setRentalLineManagerDetails; it holds the line being edited until handleOK.
     */
    private static RentalLineManager rentalLineManager;
    /**
     * These three hold the current call's arguments so the helpers need no parameters; each call
     * to createRentalLine overwrites them.
     */
    private static BusinessProcess thisBusinessProcess;
    private static DetailLineDTO detailLineDTO;
    private static DocumentBean documentBean;

    /**
     * setRentalLineDetails must run first because every later step works on the line it returns,
     * so location, contract, dimensions and changeover values are applied after the manager's
     * handleOK.
     */
    public static RentalLine createRentalLine(BusinessProcess businessProcess,
                                              DetailLineDTO aDetailLineDTO, DocumentBean aDocumentBean) throws JDataUserException {
        thisBusinessProcess = businessProcess;
        detailLineDTO = aDetailLineDTO;
        documentBean = aDocumentBean;

        RentalLine aRentalLine = setRentalLineDetails();

        aRentalLine = handleAssigningDocumentNoAndLocation(aRentalLine);

        aRentalLine = handleLocationAndDimensions(aRentalLine);

        if (aDetailLineDTO.getChangeOverDetailLine() != null) {
            aRentalLine.getOrigPlantDesc();
            aRentalLine.getOrigSingleItem();

            // For a changeover, the plant description object comes from the changeover line while
            // the pdesc and reg codes set below are reset to this DTO's own values.
            PlantDesc plantDesc = PlantDesc.findbyPK(aDetailLineDTO.getChangeOverDetailLine().getPdesc());
            aRentalLine.setMyPlantDesc(plantDesc);

            // Without a changeover reg the line keeps whatever single item it already had.
            if (aDetailLineDTO.getChangeOverDetailLine().getReg() != null) {
                SingleItem singleItem = SingleItem.findbyPdescCod(aDetailLineDTO.getChangeOverDetailLine().getPdesc(), aDetailLineDTO.getChangeOverDetailLine().getReg());
                aRentalLine.setMySingleItem(singleItem);
            }

            aRentalLine.setPdesc(aDetailLineDTO.getPdesc());
            aRentalLine.setReg(aDetailLineDTO.getReg());
        }

        return aRentalLine;
    }


    /**
     * Returns null when the DTO has no document number, when that number is zero, or when no
     * stored line matches, and the caller then adds a new rental.
     */
    private static RentalLine findRentalLine() {

        RentalLine aRentalLine = null;

        if ((detailLineDTO.getDocumentNumber() != null) && (detailLineDTO.getDocumentNumber() != 0)) {

            try {
                // A contract POD line is looked up by its contract document number; every other
                // type uses the DTO's document number.
                if (documentBean.getDocumentType() == DocumentType.CONTRACTPOD) {
                    aRentalLine = Chdetail.findbyLocationContractLin(detailLineDTO.getLocation(), detailLineDTO.getContractDocumentNumber(), detailLineDTO.getDocumentLineNumber());
                } else {
                    aRentalLine = Chdetail.findbyLocationContractLin(detailLineDTO.getLocation(), detailLineDTO.getDocumentNumber(), detailLineDTO.getDocumentLineNumber());
                }
            } catch (JDataNotFoundException e) {
                // no existing line; a new rental is added by the caller
            }
        }
        return aRentalLine;
    }

    /**
     * Fills the line's own fields first, then hands it to the RentalLineManager, which recomputes
     * days and charges before handleOK, and returns the manager's line rather than the local one.
     */
    private static RentalLine setRentalLineDetails() throws JDataUserException {

        RentalLine aRentalLine = findRentalLine();

        // Only a newly added line takes customer code and depot from the document's customer; an
        // existing line keeps its own.
        if (aRentalLine == null) {
            aRentalLine = thisBusinessProcess.addNewRental();
            aRentalLine.setCust(documentBean.getCustomer().getCod());
            aRentalLine.setAcLocation(documentBean.getCustomer().getDepot().shortValue());
        }

        aRentalLine.getDescription();

        // A fuel note is written only when a fuel level is given and it is not the NA level.
        if ((detailLineDTO.getFuelLevel() != null) && (detailLineDTO.getFuelLevel().getId() != (FuelLevelDTO.NA.getId()))) {
            handleAssigningFuelLevelToNote(aRentalLine);
        }

        // With note override on, the override note is applied only if non-empty, different from
        // the description and not the literal text "null", and the comment goes to the private
        // note. With it off, the comment becomes the standard note even when it is null.
        if (SystemConfiguration.overrideEquipmentTypeWithNote()) {

            if ((detailLineDTO.getOverrideDescriptionNote() != null) &&
                    (!detailLineDTO.getOverrideDescriptionNote().isEmpty()) &&
                    (!detailLineDTO.getOverrideDescriptionNote().equals(detailLineDTO.getDescription())
                            && (!detailLineDTO.getOverrideDescriptionNote().equals("null")))) {
                // Quotation lines are handled as QuotationRental and all other types as Chdetail.
                if (documentBean.getDocumentType() != DocumentType.QUOTATION) {
                    ((Chdetail) aRentalLine).setOverrideDescription(detailLineDTO.getOverrideDescriptionNote());
                } else {
                    ((QuotationRental) aRentalLine).setOverrideDescription(detailLineDTO.getOverrideDescriptionNote());
                }
            }

            if (documentBean.getDocumentType() != DocumentType.QUOTATION) {

                if ((detailLineDTO.getComment() != null) && (!detailLineDTO.getComment().isEmpty())) {
                    ((Chdetail) aRentalLine).setPrivateNoteText(detailLineDTO.getComment());
                }

            } else {
                if ((detailLineDTO.getComment() != null) && (!detailLineDTO.getComment().isEmpty())) {
                    ((QuotationRental) aRentalLine).setPrivateNoteText(detailLineDTO.getComment());
                }
            }
        } else {
            if (documentBean.getDocumentType() != DocumentType.QUOTATION) {
                ((Chdetail) aRentalLine).setStandardNote(detailLineDTO.getComment());
            } else {
                ((QuotationRental) aRentalLine).setStandardNote(detailLineDTO.getComment());
            }
        }

        aRentalLine.setPackageName(detailLineDTO.getPackageName());

        if (detailLineDTO.getPackageSeq() != null) {
            // The sequence is narrowed to short, so values above 32767 wrap.
            aRentalLine.setPackageSeq(detailLineDTO.getPackageSeq().shortValue());
        }

        rentalLineManager = thisBusinessProcess.getRentalLineManager();

        aRentalLine.setDateFrom(detailLineDTO.getFromDate());

        // A missing to-date makes the line due back on its from-date, a single-day period.
        if (detailLineDTO.getToDate() != null) {
            aRentalLine.setDateDueBack(detailLineDTO.getToDate());
        } else {
            aRentalLine.setDateDueBack(detailLineDTO.getFromDate());
        }

        if (detailLineDTO.getDiscount() != null) {
            aRentalLine.setDiscount(detailLineDTO.getDiscount());
        }

        // The source detail is a new Chdetail holding only the original line's id as its line
        // number, not a loaded line.
        if (aRentalLine instanceof Chdetail) {
            if (detailLineDTO.getOriginalDetailLine() != null){
                Chdetail chdetail = new Chdetail();
                chdetail.setLineNumber(detailLineDTO.getOriginalDetailLine().getDetailLineId());
                ((Chdetail)aRentalLine).setSourceDetail(chdetail);
            }
        }

        // Contract POD lines keep their stored charges; rates from the DTO are ignored.
        if (documentBean.getDocumentType() != DocumentType.CONTRACTPOD) {
            handleSettingRate(aRentalLine);
        }

        // The manager must hold the line before its plant, item, quantity and dates are set, and
        // rate change and handleOK run only after that.
        rentalLineManager.setRentalLine(aRentalLine);
        setRentalLineManagerDetails(detailLineDTO, rentalLineManager, aRentalLine);
        rentalLineManager.handleRateChange(false);

        rentalLineManager.handleOK();

        return rentalLineManager.getRentalLine();
    }

    /**
     * Full charge lines from the DTO take priority over a weekly rate; with neither, the line's
     * charges stay as they are.
     */
    private static void handleSettingRate(RentalLine aRentalLine) {
        if (detailLineDTO.getChargeLine() != null) {
            aRentalLine.setChargeLines(ChargeLineFactory.buildChargeLines(detailLineDTO.getChargeLine()));
        } else if (detailLineDTO.getWeeklyRate() != null) {
            aRentalLine.getChargeLines().setWeek(detailLineDTO.getWeeklyRate());
        }
    }

    /**
     * Feeds plant, item, quantity and dates to the manager, lets it count days and, when needed,
     * switches the charge period to weekly.
     */
    private static void setRentalLineManagerDetails(DetailLineDTO detailLineDTO, RentalLineManager rentalLineManager, RentalLine aRentalLine) {

        rentalLineManager.setPlantDesc(detailLineDTO.getPdesc(), false);

        if ((detailLineDTO.getReg() != null) && (!detailLineDTO.getReg().isEmpty())) {
            rentalLineManager.setSingleItem(getSingleItem(detailLineDTO));
        } else {
            rentalLineManager.setSingleItem((SingleItem) null);
        }

        // A null quantity is set to zero on the DTO itself, so the caller sees the change.
        if (detailLineDTO.getQty() == null) {
            detailLineDTO.setQty(BigDecimal.ZERO);
        }

        // intValue drops any fraction, so a quantity of 2.7 is charged as 2.
        rentalLineManager.setQty(detailLineDTO.getQty().intValue());

        rentalLineManager.setDateFrom(detailLineDTO.getFromDate());

        if (detailLineDTO.getToDate() != null) {
            rentalLineManager.setDateTo(detailLineDTO.getToDate());
        } else {
            rentalLineManager.setDateTo(detailLineDTO.getFromDate());
        }

        rentalLineManager.handleHowManyDays(true);

        // For an original document type other than 7, or none, hire starts daily; if the
        // chargeable days reach the policy's maximum charge, for example 6 days against a maximum
        // of 5, the period becomes weekly.
        if (documentBean.getOriginalDocumentType() == null || documentBean.getOriginalDocumentType() != 7) {

            rentalLineManager.setDefaultHirePeriod("D");
            rentalLineManager.handleTimeCharged(true);
            int chargeableDays = rentalLineManager.getDays();
            if (chargeableDays >= rentalLineManager.getHireCalculation().getPolicy().getMaxCharge()) {
                // The weekly period is set on the manager, its charge lines, the price item's
                // charge lines and the line so they all agree.
                rentalLineManager.forcePeriodChange("W");
                rentalLineManager.getChargeLines().setPeriod("W");
                rentalLineManager.getPriceItem().getChargeLines().setPeriod("W");
                aRentalLine.setChargePeriod("W");
            }
        }

        // Copies the manager's recomputed charges back onto the line, except on contract POD
        // lines, whose charges stay unchanged.
        if (documentBean.getDocumentType() != DocumentType.CONTRACTPOD) {
            aRentalLine.setChargeLines(rentalLineManager.getChargeLines());
        }
    }

    /**
     * A reg of "9" gives an item built in memory; any other reg is looked up by plant description
     * and reg.
     */
    private static SingleItem getSingleItem(DetailLineDTO detailLineDTO) {

        SingleItem theSingleItem = new SingleItem();

        if (detailLineDTO.getReg().equals("9")) {
            theSingleItem = buildCrossHireSingleItem(detailLineDTO);
        } else {
            theSingleItem = SingleItem.findbyPdescCod(detailLineDTO.getPdesc(), detailLineDTO.getReg());
        }

        return theSingleItem;
    }

    /**
     * The item is not saved here. The location is narrowed to short and the contract comes from
     * the DTO's contract document number.
     */
    private static SingleItem buildCrossHireSingleItem(DetailLineDTO detailLineDTO) {
        SingleItem theSingleItem = new SingleItem();
        theSingleItem.setPdesc(detailLineDTO.getPdesc());
        theSingleItem.setCod(detailLineDTO.getReg());
        theSingleItem.setAssetReg("H");
        theSingleItem.setLocation(detailLineDTO.getLocation().shortValue());
        theSingleItem.setContract(detailLineDTO.getContractDocumentNumber());
        theSingleItem.setStat((short) 1);
        return theSingleItem;

    }

    /**
     * Each document type sets location and contract its own way; contract POD lines pass through
     * unchanged.
     */
    private static RentalLine handleAssigningDocumentNoAndLocation(RentalLine aRentalLine) {

        RentalLine theRentalLine = null;

        switch (documentBean.getDocumentType()) {
            case DocumentType.RETURN:
                theRentalLine = handleServiceSheetRentalLine(aRentalLine);
                break;
            case DocumentType.INVOICE:
                theRentalLine = handleInvoiceRentalLine(aRentalLine);
                break;
            case DocumentType.QUOTATION:
                theRentalLine = handleQuoteRentalLine(aRentalLine);
                break;
            case DocumentType.CONTRACTPOD:
                theRentalLine = aRentalLine;
                break;
            default:
                theRentalLine = handleDefaultRentalLine(aRentalLine);
                break;
        }
        return theRentalLine;
    }

    private static RentalLine handleDefaultRentalLine(RentalLine aRentalLine) {
        Chdetail theRentalLine = (Chdetail) aRentalLine;

        // A line that already belongs to a document keeps the DTO's location and contract; a new
        // line takes the document's own.
        if ((detailLineDTO.getDocumentNumber() != null) && (detailLineDTO.getDocumentNumber() != 0)) {
            theRentalLine.setLocation(detailLineDTO.getLocation());
            theRentalLine.setContract(detailLineDTO.getDocumentNumber());
        } else {
            theRentalLine.setLocation(documentBean.getLocation());
            theRentalLine.setContract(documentBean.getDocumentNumber());
        }

        Integer aLineNo = detailLineDTO.getDetailLineId();

        // With a nonzero detail line id the row is given that id and marked persistent, so it is
        // handled as an existing record rather than inserted.
        if ((aLineNo != null) && (aLineNo != 0)) {
            // The document line number is narrowed to short before it is stored.
            theRentalLine.setLin(new Integer(detailLineDTO.getDocumentLineNumber()).shortValue());
            theRentalLine.getRow().setInt("id", aLineNo);
            theRentalLine.getRow().setPersistant(true);
        }
        return theRentalLine;
    }

    /**
     * Quotation lines get only a location; no contract number is set on them.
     */
    private static RentalLine handleQuoteRentalLine(RentalLine aRentalLine) {
        QuotationRental theRentalLine = (QuotationRental) aRentalLine;

        if ((detailLineDTO.getDocumentNumber() != null) && (detailLineDTO.getDocumentNumber() != 0)) {
            theRentalLine.setLocation(detailLineDTO.getLocation());
        } else {
            theRentalLine.setLocation(documentBean.getLocation());
        }

        return theRentalLine;
    }

    /**
     * Invoice lines, like quotations, get only a location, chosen the same way.
     */
    private static RentalLine handleInvoiceRentalLine(RentalLine aRentalLine) {
        InvoiceHireDetail theRentalLine = (InvoiceHireDetail) aRentalLine;

        if ((detailLineDTO.getDocumentNumber() != null) && (detailLineDTO.getDocumentNumber() != 0)) {
            theRentalLine.setLocation(detailLineDTO.getLocation());
        } else {
            theRentalLine.setLocation(documentBean.getLocation());
        }

        return theRentalLine;
    }

    private static RentalLine handleServiceSheetRentalLine(RentalLine aRentalLine) {
        Chdetail theRentalLine = (Chdetail) aRentalLine;

        // Return lines always take location and contract number from the DTO, whatever the
        // document's own number.
        theRentalLine.setLocation(detailLineDTO.getLocation());
        theRentalLine.setContract(detailLineDTO.getContractDocumentNumber());

        Integer aLineNo = detailLineDTO.getDetailLineId();

        if ((aLineNo != null) && (aLineNo != 0)) {
            theRentalLine.setLin(new Integer(detailLineDTO.getDocumentLineNumber()).shortValue());
            theRentalLine.getRow().setInt("id", aLineNo);
            theRentalLine.getRow().setPersistant(true);
        }

        return theRentalLine;
    }

    private static void handleAssigningFuelLevelToNote(RentalLine aRentalLine) {
        // The note text is built from both the line and the DTO.
        FuelLevelNoteFactory notefactory = new FuelLevelNoteFactory(aRentalLine, detailLineDTO);
        aRentalLine.setFuelText(notefactory.getNoteText());
    }

    /**
     * Each dimension that is non-null and nonzero goes to both the line and its price item; a
     * missing or zero one sets only the line to 1, so a width of 0 is stored as 1 and the price
     * item's width is left as it was.
     */
    private static RentalLine handleLocationAndDimensions(RentalLine thisRentalLine) {

        if ((detailLineDTO.getWidth() != null) && (detailLineDTO.getWidth().compareTo(BigDecimal.ZERO) != 0)) {
            thisRentalLine.setWidth(detailLineDTO.getWidth());
            thisRentalLine.getPriceItem().setWidth(detailLineDTO.getWidth());
        } else {
            thisRentalLine.setWidth(BigDecimal.ONE);
        }

        if ((detailLineDTO.getHeight() != null) && (detailLineDTO.getHeight().compareTo(BigDecimal.ZERO) != 0)) {
            thisRentalLine.setHeight(detailLineDTO.getHeight());
            thisRentalLine.getPriceItem().setHeight(detailLineDTO.getHeight());
        } else {
            thisRentalLine.setHeight(BigDecimal.ONE);
        }

        if ((detailLineDTO.getLength() != null) && (detailLineDTO.getLength().compareTo(BigDecimal.ZERO) != 0)) {
            thisRentalLine.setLength(detailLineDTO.getLength());
            thisRentalLine.getPriceItem().setLength(detailLineDTO.getLength());
        } else {
            thisRentalLine.setLength(BigDecimal.ONE);
        }

        // A customer location whose id is not found is created from the DTO's description instead.
        if (detailLineDTO.getCustLocation() != null) {
            CustomerLocationDAO custLoc;
            try {
                custLoc = CustomerLocationDAO.findbyPK(detailLineDTO.getCustLocation().getId());
                thisRentalLine.setMyCustomerLocationDAO(custLoc);
            } catch (JDataNotFoundException jdnfe) {
                createLocation(thisRentalLine);
            }
        }

        return thisRentalLine;
    }

    /**
     * The new location copies only the description; if saving throws, the line is left without it
     * and is still returned.
     */
    private static RentalLine createLocation(RentalLine thisRentalLine) {

        try {
            CustomerLocationDAO custLoc = new CustomerLocationDAO();
            custLoc.setDescription(detailLineDTO.getCustLocation().getDescription());
            custLoc.save();
            thisRentalLine.setMyCustomerLocationDAO(custLoc);
        } catch (JDataUserException e) {
        }

        return  thisRentalLine;
    }
}
