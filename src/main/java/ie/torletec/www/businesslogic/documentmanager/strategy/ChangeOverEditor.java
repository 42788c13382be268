/*
 * Reworks a contract's change-over lines after an edit. For each detail line whose product
 * description or registration differs from its backup copy, it first writes the backup values back
 * onto the line's own Chdetail row. It then writes the edited values onto the Chdetail row the
 * line was originally linked to. Finally it replaces the two matching Hmdetail rows with copies
 * that point at the original contract line. Callers build it with a DocumentBean and call process;
 * the bean's detail lines, their original and backup snapshots, and the bean's original document
 * type drive every lookup.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Hmdetail;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

public class ChangeOverEditor {
    
    /**
     * Supplies the detail lines walked by process and the original document type used to find
     * Hmdetail rows.
     */
    private DocumentBean documentBean;

    public ChangeOverEditor(DocumentBean documentBean) {
        this.documentBean = documentBean;
    }

    /**
     * Handles lines one at a time in list order. A line is skipped when it lacks either snapshot,
     * or when its description and registration match the backup.
     */
    public void process() {
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
            if (hasChangeOverChanged(detailLineDTO)) {
                try {
                    handleChangingDetailLine(detailLineDTO);
                } catch (JDataUserException ex) {
                    // The checked exception is rethrown unchecked, so the first failing line ends
                    // the loop and later lines are not handled.
                    throw new RuntimeException("Failed to change changeover line ", ex);
                }
            }

        }

    }

    /**
     * Compares the original snapshot with its backup, description first and then registration. For
     * example, description A with no registration on both sides gives false. Description A with
     * registration X on one side and none on the other gives true.
     */
    public boolean hasChangeOverChanged(DetailLineDTO detailLineDTO) {
        DetailLineDTO original = detailLineDTO.getOriginalDetailLine();
        DetailLineDTO backup = detailLineDTO.getOriginalDetailLineBackup();
        // Without both snapshots there is nothing to compare, so the line counts as unchanged.
        if ((original == null) || (backup == null)) {
            return false;
        }
        if ((original.getPdesc().equals(backup.getPdesc()))) {
            if((original.getReg()==null)&&(backup.getReg()==null))
            {
                return false;
            }
            // The both-null case returned above. So a null original registration here means the
            // backup has one, and any mismatch reports a change.
            if((original.getReg()!=null)&&(original.getReg().equals(backup.getReg()))){
                return false;
            }
            else
                return true;
        }
        return true;
    }

    /**
     * The Chdetail rows are reset and relinked before the Hmdetail rows are replaced. All three
     * steps read the original snapshot or its backup, so both must be non-null, as
     * hasChangeOverChanged checks.
     */
    public void handleChangingDetailLine(DetailLineDTO detailLineDTO) throws JDataUserException {
        handleReverseChangeOverOfLine(detailLineDTO);
        handleChangeOverOfNewLine(detailLineDTO);
        handleUpdatingTheHmdetailLines(detailLineDTO);

    }

    /**
     * Finds the Chdetail by the edited line's own location, contract number and line number, and
     * restores the description and registration held in the backup.
     */
    private void handleReverseChangeOverOfLine(DetailLineDTO detailLineDTO) throws JDataUserException {
        DetailLineDTO backup = detailLineDTO.getOriginalDetailLineBackup();
        Chdetail chdetail = Chdetail.findbyLocationContractLin(detailLineDTO.getLocation(), detailLineDTO.getContractDocumentNumber(), detailLineDTO.getDocumentLineNumber());
        chdetail.setPdesc(backup.getPdesc());
        chdetail.setReg(backup.getReg());
        chdetail.save();
    }

    /**
     * Uses the original snapshot's keys instead, so the row the line was first linked to takes the
     * edited description and registration.
     */
    private void handleChangeOverOfNewLine(DetailLineDTO detailLineDTO) throws JDataUserException {
         DetailLineDTO original = detailLineDTO.getOriginalDetailLine();
         Chdetail chdetail = Chdetail.findbyLocationContractLin(original.getLocation(), original.getContractDocumentNumber(), original.getDocumentLineNumber());
         chdetail.setPdesc(detailLineDTO.getPdesc());
         chdetail.setReg(detailLineDTO.getReg());
         chdetail.save();
    }

    private void handleUpdatingTheHmdetailLines(DetailLineDTO detailLineDTO) throws JDataUserException {
        DetailLineDTO original = detailLineDTO.getOriginalDetailLine();
        DetailLineDTO backup = detailLineDTO.getOriginalDetailLineBackup();
        //update the hmdetail with the orginal contract info (contract number, contract line,  contractLocation)
        //reverse change over
        //update the hmdetail with the new contract info

        //create a clone of the hmdetail,set the new change over values ,change the contractInfo 
        Hmdetail originalHmdetail = Hmdetail.findOriginalChangeOverLine(
                backup.getLocation(), documentBean.getOriginalDocumentType(), backup.getDocumentNumber(), backup.getDocumentLineNumber(), backup.getContractDocumentNumber());
        // Both lookups use the bean's original document type. The original row is keyed by the
        // backup snapshot and the current row by the edited line.
        Hmdetail currentHmdetail = Hmdetail.findCurrentChangeOverLine(detailLineDTO.getLocation(), documentBean.getOriginalDocumentType(), detailLineDTO.getDocumentNumber(), detailLineDTO.getDocumentLineNumber(), detailLineDTO.getContractDocumentNumber());
        
        // The copy is taken before the row is deleted by id below, so the values survive the
        // delete.
        Hmdetail newCurrentHmdetail = cloneHmdetail(currentHmdetail);
        // Each key is narrowed to short through intValue, so values above 32767 wrap; for example,
        // 40000 becomes -25536.
        newCurrentHmdetail.setContractLine(new Integer(original.getDocumentLineNumber().intValue()).shortValue());
        newCurrentHmdetail.setContract(original.getDocumentNumber());
        newCurrentHmdetail.setContractLocation(new Integer(original.getLocation().intValue()).shortValue());
        //need to delete the hmdetail line old line and create anew one.
        deleteHmdetail((Integer)currentHmdetail.getRow().getColumnValue("id"));
        // cloneHmdetail sets no id, so this save stores the copy after its source row was deleted
        // above.
        newCurrentHmdetail.save();
        //do the same thing for the orginal line.
        Hmdetail newOriginalHmdetail =  cloneHmdetail(originalHmdetail);
        // Unlike the current row's copy, this one also takes the original snapshot's description
        // and registration.
        newOriginalHmdetail.setPdesc(original.getPdesc());
        newOriginalHmdetail.setReg(original.getReg());
        newOriginalHmdetail.setContractLine(new Integer(original.getDocumentLineNumber().intValue()).shortValue());
        newOriginalHmdetail.setContract(original.getDocumentNumber());
        newOriginalHmdetail.setContractLocation(new Integer(original.getLocation().intValue()).shortValue());
        //delete the line and create another one
        deleteHmdetail((Integer)originalHmdetail.getRow().getColumnValue("id"));
        // Follows the same delete-then-save order as the current row.
        newOriginalHmdetail.save();
    }
        /**
         * Removes one hmdetail row by its id column through a direct update statement.
         */
        private void deleteHmdetail(Integer id) {
        Helper.executeUpdate("delete from hmdetail where id = " + id);
    }
    
    /**
     * Copies fifteen column values field by field. The row id is not among them, so the result is
     * a new Hmdetail that has not yet been saved.
     */
    private Hmdetail cloneHmdetail(Hmdetail hmdetail) {
        Hmdetail clone = new Hmdetail();
        clone.setChargePeriod(hmdetail.getChargePeriod());
        clone.setContract(hmdetail.getContract());
        clone.setContractLine(hmdetail.getContractLine());
        clone.setContractLocation(hmdetail.getContractLocation());
        clone.setDat(hmdetail.getDat());
        clone.setDayes(hmdetail.getDayes());
        clone.setDocNumber(hmdetail.getDocNumber());
        clone.setDocType(hmdetail.getDocType());
        clone.setLocation(hmdetail.getLocation());
        clone.setNotes(hmdetail.getNotes());
        clone.setPdesc(hmdetail.getPdesc());
        clone.setQty(hmdetail.getQty());
        clone.setReg(hmdetail.getReg());
        clone.setTim(hmdetail.getTim());
        clone.setTotalDays(hmdetail.getTotalDays());
        return clone;
    }
}
