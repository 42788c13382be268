/*
 * Builds or updates one sale line of a document from a detail-line DTO. createSaleLine stores its
 * three arguments in static fields, then tries to find an existing Codetail by document or
 * contract number, line number and location. If one is found, only its quantity, note, price and
 * dimensions are refreshed. Otherwise setSaleLineDetails asks the business process for a new sale
 * line and fills in product, price, VAT, line number, document links, location, package and
 * serials. Every helper reads the DTO and document bean from the static fields, so createSaleLine
 * must set them before any helper runs.
 */
package ie.torletec.www.businesslogic.documentmanager.detailLine;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.InvoiceProductDetail;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.torletec.dao.CustomerLocationDAO;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Codetail;
import ie.torletec.hire.QuotationSale;
import ie.torletec.hire.SaleLine;
import ie.torletec.www.businesslogic.bean.PTSerialBean;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import ie.torletec.www.businesslogic.constants.DocumentType;

public class SaleLineFactory {

    /**
     * These static fields are shared by all helpers and overwritten on each createSaleLine call,
     * so the helpers read the arguments of the latest call.
     */
    private static BusinessProcess thisBusinessProcess;
    private static DetailLineDTO detailLineDTO;
    /**
     * Holds the result of the latest call; handleCreatingSaleLine fills it and createSaleLine
     * returns it.
     */
    private static SaleLine saleLine;
    private static DocumentBean documentBean;

    /**
     * The fields must be assigned before handleCreatingSaleLine, because findSaleLine and the
     * builders read them instead of taking parameters. Returns either the found and updated line
     * or a newly built one.
     */
    public static SaleLine createSaleLine(BusinessProcess businessProcess, DetailLineDTO detailLine, DocumentBean aDocumentBean) throws JDataUserException {
        thisBusinessProcess = businessProcess;
        detailLineDTO = detailLine;
        documentBean = aDocumentBean;
        handleCreatingSaleLine();
        return saleLine;
    }

    private static void handleCreatingSaleLine() throws JDataUserException {
        saleLine = findSaleLine();
        if (saleLine == null) {
            saleLine = setSaleLineDetails();
        } else {
            // Only the update path turns a null quantity into zero, and it writes the zero back
            // into the DTO too; a new line takes the DTO quantity as it is.
            if (detailLineDTO.getQty() == null) {
                detailLineDTO.setQty(BigDecimal.ZERO);
            }
            saleLine.setQty(detailLineDTO.getQty());
            saleLine.setNoteText(detailLineDTO.getComment());
            // A non-empty override note replaces the comment set just above; an empty string
            // leaves the comment in place.
            if (detailLineDTO.getOverrideDescriptionNote() != null && !detailLineDTO.getOverrideDescriptionNote().isEmpty()) {
                saleLine.setNoteText(detailLineDTO.getOverrideDescriptionNote());
            }
            PriceItem myPriceItem = saleLine.getPriceItem();
            // Without a weekly rate the existing price item is not touched, so its quantity and
            // totals are not changed to match the new quantity.
            if (detailLineDTO.getWeeklyRate() != null) {
                // Quantity, price and discount are all set before setTotals so the totals are
                // worked out from the new values.
                myPriceItem.setQuantity(saleLine.getQty());
                myPriceItem.setSellPriceExVat(detailLineDTO.getWeeklyRate(), true);
                if (detailLineDTO.getDiscount() == null) {
                    myPriceItem.setDiscountPercentage(BigDecimal.ZERO);
                } else {
                    myPriceItem.setDiscountPercentage(detailLineDTO.getDiscount());
                }
                myPriceItem.setTotals();
                saleLine.setPriceItem(myPriceItem);
            }
            handleLocationAndDimensions(saleLine);
        }
    }

    /**
     * Returns null, which makes the caller build a new line, when the number needed for the lookup
     * is missing or Codetail.findby throws JDataNotFoundException. CONTRACTPOD documents are keyed
     * by the contract document number and all other types by the document number; both use the DTO
     * line number as a short and the DTO location.
     */
    private static SaleLine findSaleLine() {
        Codetail codetail = null;


        if (detailLineDTO.getContractDocumentNumber() == null && documentBean.getDocumentType() == DocumentType.CONTRACTPOD) {
            return codetail;
        }

        if (detailLineDTO.getDocumentNumber() == null && documentBean.getDocumentType() != DocumentType.CONTRACTPOD) {
            return codetail;
        }


        try {
            if (documentBean.getDocumentType() == DocumentType.CONTRACTPOD) {
                // The line number is narrowed to short, so values outside the short range wrap,
                // e.g. 32768 becomes -32768.
                codetail = Codetail.findby(detailLineDTO.getContractDocumentNumber(),
                        new Integer(detailLineDTO.getDocumentLineNumber().intValue()).shortValue(), detailLineDTO.getLocation());
            } else {
                codetail = Codetail.findby(detailLineDTO.getDocumentNumber(),
                        new Integer(detailLineDTO.getDocumentLineNumber().intValue()).shortValue(), detailLineDTO.getLocation());
            }

        } catch (JDataNotFoundException e) {
        }
        return codetail;
    }

    /**
     * Builds a new line. The price item is taken from the product type only after the line's
     * quantity and unit sell are set. Line number, document link, location, package and serials
     * are set last.
     */
    private static SaleLine setSaleLineDetails() throws JDataUserException {

        SaleLine thisSaleLine = thisBusinessProcess.addNewSale();

        ProductType aProductType = new ProductType();
        // The product type is looked up by plantOrProductId when present, otherwise by the DTO id.
        if (detailLineDTO.getPlantOrProductId() != null) {
            aProductType = ProductType.findbyPK(detailLineDTO.getPlantOrProductId());
        } else {
            aProductType = ProductType.findbyPK(detailLineDTO.getId());
        }

        // From here on the product type returned by addProductType is used, not the one looked up
        // above.
        ProductType thisProductType = thisBusinessProcess.getDocument().addProductType(aProductType);
        Product thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));
        thisSaleLine.setProductType(thisProductType);
        thisSaleLine.setQty(detailLineDTO.getQty());
        thisSaleLine.setInvoiceWhen(thisProduct.getInvoiceWhen());
        thisSaleLine.setNoteText(detailLineDTO.getComment());
        if (detailLineDTO.getOverrideDescriptionNote() != null && !detailLineDTO.getOverrideDescriptionNote().isEmpty()) {
            thisSaleLine.setNoteText(detailLineDTO.getOverrideDescriptionNote());
        }
        // A weekly rate becomes the unit sell price and, further down, replaces the price-list
        // price through setSellPriceExVat; without it the price item keeps the price it was built
        // with.
        if (detailLineDTO.getWeeklyRate() != null) {
            thisSaleLine.setUnitSell(detailLineDTO.getWeeklyRate());
        }
        PriceItem thisPriceItem = thisProductType.getPriceItem(thisBusinessProcess.getDocument().getPriceList(),
                thisBusinessProcess.getDocument().getDiscountStructure(), thisSaleLine);
        thisPriceItem.setQuantity(thisSaleLine.getQty());
        if (detailLineDTO.getWeeklyRate() != null) {
            thisPriceItem.setSellPriceExVat(thisSaleLine.getUnitSell(), true);

        }
        // A missing discount is set to 0 percent, which replaces any discount the price item came
        // with.
        if (detailLineDTO.getDiscount() == null) {

            thisPriceItem.setDiscountPercentage(BigDecimal.ZERO);
        } else {
            thisPriceItem.setDiscountPercentage(detailLineDTO.getDiscount());
        }


        // VAT choice: the customer's own VAT code comes first; with no code but VAT-exempt status,
        // the exempt code is used; otherwise, or with no customer, the price item keeps its rate.
        if (thisBusinessProcess.getCustomer() != null) {
            Short thisFixedVatCode = null;
            if (!thisBusinessProcess.getCustomer().isnullVatCode()) {
                thisFixedVatCode = new Short(thisBusinessProcess.getCustomer().getVatCode());
            } else if (thisBusinessProcess.getCustomer().isVatExempt()) {
                thisFixedVatCode = new Short((short) Vat.VAT_EXEMPT_CODE);
            }
            if (thisFixedVatCode != null) {
                thisPriceItem.setVatRate(thisFixedVatCode);
            }
        }
        List<SaleLine> saleLines = thisBusinessProcess.getDocument().getSaleLines();
        int maxLineNumber = 0;
        for (SaleLine saleLine : saleLines) {

            if (maxLineNumber < saleLine.getLineNumber()) {
                maxLineNumber = saleLine.getLineNumber();
            }

        }
        maxLineNumber = maxLineNumber + 1;
        thisSaleLine.setLineNumber(maxLineNumber);
        thisPriceItem.setTotals();
        thisSaleLine.setPriceItem(thisPriceItem);
        // The source detail is a bare Codetail holding only the original line's id as its line
        // number, linking this line to the one it came from.
        if (thisSaleLine instanceof Codetail && detailLineDTO.getOriginalDetailLine() != null) {
            Codetail codetail = new Codetail();
            codetail.setLineNumber(detailLineDTO.getOriginalDetailLine().getDetailLineId());
            ((Codetail) thisSaleLine).setSourceDetail(codetail);
        }
        // Casts the line to the class that matches the document type and sets location and
        // contract; the returned reference replaces thisSaleLine.
        thisSaleLine = handleAssigningDocumentNoAndLocation(thisSaleLine);

        handleLocationAndDimensions(thisSaleLine);

        thisSaleLine.setPackageName(detailLineDTO.getPackageName());
        if (detailLineDTO.getPackageSeq() != null) {
            thisSaleLine.setPackageSeq(detailLineDTO.getPackageSeq().shortValue());
        }
        thisSaleLine.setMyPtSerials(buildPtSerials(detailLineDTO.getPtSerialBeans()));
        return thisSaleLine;

    }

    /**
     * A null list becomes an empty one. Each bean is resolved to its PtSerial by id in input
     * order, so repeated ids give repeated entries.
     */
    private static List<PtSerial> buildPtSerials(List<PTSerialBean> ptSerialBeans) {
        if (ptSerialBeans == null) {
            ptSerialBeans = new ArrayList<PTSerialBean>();
        }
        List<PtSerial> ptSerials = new ArrayList<PtSerial>();
        for (PTSerialBean bean : ptSerialBeans) {
            PtSerial ptSerial = PtSerial.findbyPK(bean.getId());
            ptSerials.add(ptSerial);
        }
        return ptSerials;
    }

    /**
     * A null or zero dimension becomes one, e.g. width 0, height null and length 2.5 give 1, 1 and
     * 2.5. If a customer location id is given, it is looked up; when no row matches, a new
     * location with the DTO description is created instead.
     */
    private static SaleLine handleLocationAndDimensions(SaleLine thisSaleLine) {
        if (detailLineDTO.getWidth() == null || detailLineDTO.getWidth().compareTo(BigDecimal.ZERO) == 0) {
            thisSaleLine.setWidth(BigDecimal.ONE);
        } else {
            thisSaleLine.setWidth(detailLineDTO.getWidth());
        }
        if (detailLineDTO.getHeight() == null || detailLineDTO.getHeight().compareTo(BigDecimal.ZERO) == 0) {
            thisSaleLine.setHeight(BigDecimal.ONE);
        } else {
            thisSaleLine.setHeight(detailLineDTO.getHeight());
        }
        if (detailLineDTO.getLength() == null || detailLineDTO.getLength().compareTo(BigDecimal.ZERO) == 0) {
            thisSaleLine.setLength(BigDecimal.ONE);
        } else {
            thisSaleLine.setLength(detailLineDTO.getLength());
        }
        if (detailLineDTO.getCustLocation() != null) {
            try {
                CustomerLocationDAO custLoc = CustomerLocationDAO.findbyPK(detailLineDTO.getCustLocation().getId());
                thisSaleLine.setMyCustomerLocationDAO(custLoc);
            } catch (JDataNotFoundException jdnfe) {
                createNewLocation(thisSaleLine);
            }

        }
        return thisSaleLine;
    }

    /**
     * Saves a new CustomerLocationDAO holding only the description. If the save throws
     * JDataUserException, the exception is dropped and this call gives the line no location.
     */
    private static SaleLine createNewLocation(SaleLine thisSaleLine) {
        try {
            CustomerLocationDAO custLoc = new CustomerLocationDAO();
            custLoc.setDescription(detailLineDTO.getCustLocation().getDescription());
            custLoc.save();
            thisSaleLine.setMyCustomerLocationDAO(custLoc);
        } catch (JDataUserException jdnfe) {
        }
        return thisSaleLine;
    }

    /**
     * Invoice lines get the bean's location, quotation lines are returned unchanged, and every
     * other document type is treated as a Codetail. A line of a different class throws
     * ClassCastException at the cast.
     */
    private static SaleLine handleAssigningDocumentNoAndLocation(SaleLine saleLine) {
        SaleLine line = null;

        switch (documentBean.getDocumentType()) {


            case DocumentType.INVOICE:
                InvoiceProductDetail iodetail = (InvoiceProductDetail) saleLine;
                iodetail.setLocation(documentBean.getLocation());
                line = iodetail;
                break;
            case DocumentType.QUOTATION:
                QuotationSale quotationSale = (QuotationSale) saleLine;
                line = quotationSale;
                break;
            default:
                Codetail codetail = (Codetail) saleLine;
                codetail.setLocation(documentBean.getLocation());
                // A contract number that is null or 0 falls back to the bean's document number.
                if (detailLineDTO.getContractDocumentNumber() != null
                        && detailLineDTO.getContractDocumentNumber() != 0) {
                    codetail.setContract(detailLineDTO.getContractDocumentNumber());
                } else {
                    codetail.setContract(documentBean.getDocumentNumber());
                }
                line = codetail;
                break;

        }
        return line;


    }
}
