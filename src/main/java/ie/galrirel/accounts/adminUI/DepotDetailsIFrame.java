/*
 * Provides one OK/Cancel internal frame for creating or editing a depot, built around a
 * DepotDetailsPanel and following the same single-instance pattern as the company details frame.
 * getInstance returns the existing frame while one is open and ignores the depot passed in.
 * process either takes the panel's depot as new or copies the panel's values onto the existing
 * one. It then validates, saves, rebuilds the depot list table, and both clears and disposes the
 * frame.
 */
package ie.galrirel.accounts.adminUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSManagementIFrame;

import java.awt.Dimension;

import javax.swing.table.TableModel;

public class DepotDetailsIFrame extends DCSManagementIFrame {

    /**
     * Shared instance; close() resets it so a later getInstance builds a new frame.
     */
    private static DepotDetailsIFrame frame = null;
    /**
     * A null depot means process saves the panel's Depot as a new one.
     */
    private Depot depot = null;
    private DepotDetailsPanel panel = null;

    /** Creates a new instance of DepotDetailsIFrame */
    private DepotDetailsIFrame() {
        init();
    }

    private DepotDetailsIFrame(Depot depot) {
        this.depot = depot;
        init();
    }

    public static DepotDetailsIFrame getInstance(Depot depot) {
        if (frame == null) {
            if (depot == null) frame = new DepotDetailsIFrame();
            else frame = new DepotDetailsIFrame(depot);
        }

        return frame;
    }

    public void init() {
        setTitle("Depot");
        setMode(_MODE_OK_CANCEL);
        setToolbarVisible(false);

        // The panel must be built after depot is set, which both constructors ensure before
        // calling init.
        panel = new DepotDetailsPanel(depot);
        setTopPanel(panel);
        setTableVisible(false);

        setSize(520, 420);
        setMinimumSize(new Dimension(520, 420));
    }

    public void close() {
        frame = null;
    }

    public TableModel buildModel() {
        return null;
    }

    public void process() {
        if (depot == null) depot = panel.getDepot();
        else {
            // Only the listed fields are copied; getCod is not among them, so an existing depot
            // keeps its number.
            Depot changed = panel.getDepot();
            depot.setAcdepot(changed.getAcdepot());
            depot.setAdd1(changed.getAdd1());
            depot.setAdd2(changed.getAdd2());
            depot.setAdd3(changed.getAdd3());
            depot.setAdd4(changed.getAdd4());
            depot.setAdjustmentNo(changed.getAdjustmentNo());
            depot.setCashInvoiceNo(changed.getCashInvoiceNo());
            depot.setContractNo(changed.getContractNo());
            depot.setCostCentre(changed.getCostCentre());
            depot.setCrnoteNo(changed.getCrnoteNo());
            depot.setDefaultCash(changed.getDefaultCash());
            depot.setDeliveryNo(changed.getDeliveryNo());
            depot.setDescr(changed.getDescr());
            depot.setExchangeNo(changed.getExchangeNo());
            depot.setFax(changed.getFax());
            depot.setInvoiceNo(changed.getInvoiceNo());
            depot.setPhone(changed.getPhone());
            depot.setReturnNo(changed.getReturnNo());
        }

        try {
            if (valid(depot)) {
                depot.save();
                // The list table is rebuilt so the saved depot shows there straight away.
                DepotListIFrame.getInstance().initTable();
                // Unlike the company frame, close() is called here, so the static is cleared
                // before the frame is disposed.
                close();
                dispose();
            }
        } catch(JDataUserException jd) {
            throw new WrappedException(jd);
        }
    }

    public boolean valid(Depot depot) {
        // A depot number of 0 counts as missing; description and address are checked only for
        // null, so blank text passes.
        if (depot.getCod() == 0) throw new ApplicationException("Please enter a valid depot number!");
        else if (depot.getDescr() == null) throw new ApplicationException("Please enter a valid description!");
        else if (depot.getAddress() == null) throw new ApplicationException("Please enter a valid address!");

        return true;
    }
}
