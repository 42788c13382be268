/*
 * Posts sales-ledger allocations that match payer transactions against payee transactions for one
 * or more customers, and can reverse an earlier allocation. A posting verifies the beans, writes
 * an allocation header, then payer and payee link rows that each reduce the outstanding amount of
 * their ledger transaction. It then writes any discount ledger entry with its nominal batch, then
 * a debit or credit adjustment when the payer and payee totals differ, and finally updates the
 * customer's unallocated and balance figures. Every helper stamps its rows with the header number
 * returned by createSalesAllocationHeader, so the header must be written first. Save and lookup
 * failures are rethrown as RuntimeException, which stops the sequence at that step.
 */
package ie.torletec.hire.allocations;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.SLTransType;
import ie.galrirel.accounts.sales.SalesAllocatee;
import ie.galrirel.accounts.sales.SalesAllocater;
import ie.galrirel.accounts.sales.SalesAllocation;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllocationBeanProcessManager {

    /**
     * Replaced on each single-customer call, so it only holds the verifier for the most recent
     * customer processed.
     */
    AllocationVerificationManager allocationVerificationManager;
    AllocationBeanListFactory allocationBeanListFactory = new AllocationBeanListFactory();

    /**
     * Delegates with isEditing false, so failed verification stops posting for a customer.
     */
    public boolean processSalesAllocation(List<Customer> customers, List<AllocationBean> payerAllocations, List<AllocationBean> payeeAllocations, Date allocationDate) {
        return processSalesAllocation(customers, payerAllocations, payeeAllocations, allocationDate, false);
    }

    /**
     * Splits the shared payer and payee lists by customer and posts one allocation per customer.
     * Processing continues after a customer fails, so other customers may still be posted; the
     * result is true only if every customer succeeded, and an empty customer list posts nothing
     * and returns true.
     */
    public boolean processSalesAllocation(List<Customer> customers, List<AllocationBean> payerAllocations, List<AllocationBean> payeeAllocations, Date allocationDate, boolean isEditing) {

        boolean success = true;
        for (Customer cust : customers) {
            List<AllocationBean> specificCustomerPayerAllocations = getCustomerSpecificAllocationBeans(cust, payerAllocations);
            List<AllocationBean> specificCustomerPayeeAllocations = getCustomerSpecificAllocationBeans(cust, payeeAllocations);
            if (!processSalesAllocation(cust, specificCustomerPayerAllocations, specificCustomerPayeeAllocations, allocationDate, isEditing)) {
                success = false;
            }
        }
        return success;
    }

    /**
     * Keeps the beans whose depot and customer code match the customer, in input order; when none
     * match, the list is empty, and once verification passes nothing is posted for that customer.
     */
    private List<AllocationBean> getCustomerSpecificAllocationBeans(Customer cust, List<AllocationBean> allocationBeans) {
        List<AllocationBean> customerAllocationBeans = new ArrayList();
        for (AllocationBean bean : allocationBeans) {
            if (bean.getDepot() == cust.getDepot() && bean.getCust().equals(cust.getCod())) {
                customerAllocationBeans.add(bean);
            }
        }
        return customerAllocationBeans;
    }

    /**
     * Same as the five-argument form with isEditing false.
     */
    public boolean processSalesAllocation(Customer cust, List<AllocationBean> payerAllocations, List<AllocationBean> payeeAllocations, Date allocationDate) {
        return processSalesAllocation(cust, payerAllocations, payeeAllocations, allocationDate, false);
    }

    /**
     * Verification runs before any write, so a changed selection is rejected without touching the
     * ledger; in editing mode a failed verification is ignored and posting continues. When the
     * payee allocations and payee discounts both total zero or less, true is returned with no
     * header written, so a payer-only selection posts nothing.
     */
    public boolean processSalesAllocation(Customer cust, List<AllocationBean> payerAllocations, List<AllocationBean> payeeAllocations, Date allocationDate, boolean isEditing) {
        boolean success = true;

        allocationVerificationManager = new AllocationVerificationManager(payerAllocations, payeeAllocations, allocationDate);
        if (!allocationVerificationManager.isValidAllocation() && !isEditing) {
            Helper.msgBoxE(Helper.getMasterFrame(),
                    "Some transactions involved in this allocation have changed since the process again.\n"
                    + "The transaction list will refresh after you close this dialog.", "Transactions Invoiced in Allocation have Changed");
            return false;
        }

        if (isEmptyAllocation(payeeAllocations)) {
            return success;
        }

        // Written first because every later step stamps its rows with this number.
        int allocationHeaderId = createSalesAllocationHeader(cust, allocationDate);

        createSalesPayerAllocations(allocationHeaderId, payerAllocations, false);

        createSalesPayeeAllocations(allocationHeaderId, payeeAllocations, false);

        // Runs after the payee rows, so each payee's outstanding falls first by its allocation and
        // then by its discount.
        createSalesDiscountAllocations(allocationHeaderId, payeeAllocations, allocationDate, cust);

        // Uses allocation totals only; discounts were handled in the previous step.
        createSalesCreditOrDebitAdjustment(allocationHeaderId, payerAllocations, payeeAllocations, cust, allocationDate);

        updateUnallocatedAndBalanceOnCustomer(payeeAllocations, cust);

        return success;
    }

    /**
     * Saves a header for the customer's depot and code, stamping the logged-in operator and the
     * period date for allocationDate. The number comes from Dparams.getNextAllocation() and is
     * returned from the saved record.
     */
    private int createSalesAllocationHeader(Customer cust, Date allocationDate) {
        SalesAllocation sallocPayment = new SalesAllocation();
        sallocPayment = new SalesAllocation();
        sallocPayment.setAcdepot(cust.getDepot());
        sallocPayment.setCust(cust.getCod());
        sallocPayment.setDat(allocationDate);
        sallocPayment.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
        sallocPayment.setPeriod(Sledger.getPeriodForDate(allocationDate).getDate());

        int allocationNumber = Dparams.getNextAllocation();
        sallocPayment.setAllocation(allocationNumber);

        try {
            sallocPayment.save();
        } catch (JDataUserException je) {
            throw new RuntimeException("Failed to create Allocation Header", je);
        }

        return sallocPayment.getAllocation();
    }

    /**
     * For each payer bean with a non-zero allocation, saves a link row pointing at the bean's
     * ledger transaction and subtracts the allocation from that transaction's outstanding. The
     * hidden flag is false when posting and true when writing reversal rows. A negative
     * allocation, as after reverseAllocation, adds back: outstanding 40.00 with allocation -25.00
     * becomes 65.00.
     */
    private void createSalesPayerAllocations(int allocationHeaderId, List<AllocationBean> payerAllocations, boolean hidden) {
        for (AllocationBean bean : payerAllocations) {
            // compareTo rather than equals, so 0 and 0.00 both count as zero.
            if (bean.getAllocation().compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            SalesAllocater sallocer = buildSalesAllocator(allocationHeaderId, bean.getAllocation(), bean.getId(), hidden);

            try {
                sallocer.save();
            } catch (JDataUserException ue) {
                throw new RuntimeException("Failed to create Sallocer ", ue);
            }
            //Update Sledger.
            try {
                Sledger sledger = Sledger.findbyPK(bean.getId());
                sledger.setOs(sledger.getOs().subtract(bean.getAllocation()));
                sledger.save();
            } catch (JDataNotFoundException nf) {
                throw new RuntimeException("Failed to find Sledger ", nf);
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to save Sledger ", ex);
            }
        }
    }

    /**
     * Like the payer method, but a bean is skipped only when both allocation and discount are
     * zero, so a discount-only payee still gets a link row carrying its discount. Only the
     * allocation is subtracted here; the discount is taken off outstanding by
     * createSalesDiscountAllocations when posting, or by the discount loop in
     * reverseSalesAllocation.
     */
    private void createSalesPayeeAllocations(int allocationHeaderId, List<AllocationBean> payeeAllocations, boolean hidden) {
        for (AllocationBean bean : payeeAllocations) {
            if (bean.getAllocation().compareTo(BigDecimal.ZERO) == 0 && bean.getDiscount().compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            SalesAllocatee sallocee
                    = buildSalesAllocatee(allocationHeaderId, bean.getAllocation(), bean.getDiscount(), bean.getId(), hidden);
            try {
                sallocee.save();
            } catch (JDataUserException ue) {
                throw new RuntimeException("Failed to create Sallocer ", ue);
            }
            //Update Sledger.
            try {
                Sledger sledger = Sledger.findbyPK(bean.getId());
                sledger.setOs(sledger.getOs().subtract(bean.getAllocation()));
                sledger.save();
            } catch (JDataNotFoundException nf) {
                throw new RuntimeException("Failed to find Sledger ", nf);
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to save Sledger ", ex);
            }

        }
    }

    /**
     * Totals the payee discounts and, only when that total is positive, posts one discount-allowed
     * ledger entry plus a nominal batch for it. Each payee then gets a payer-side link row for its
     * discount pointing at that single entry, and its own outstanding falls by its discount. For
     * example, discounts of 1.00 and 0.50 give one entry of -1.50 and link rows of 1.00 and 0.50.
     */
    private void createSalesDiscountAllocations(int allocationHeaderId, List<AllocationBean> payeeAllocations, Date allocationDate, Customer cust) {
        BigDecimal totalDiscountValue = BigDecimal.ZERO;
        for (AllocationBean bean : payeeAllocations) {
            totalDiscountValue = totalDiscountValue.add(bean.getDiscount());
        }
        if (totalDiscountValue.compareTo(BigDecimal.ZERO) <= 0) {
            return;
        }

        NominalBatch nlDiscountBatch = new NominalBatch("DP", "S", cust.getDepot());
        nlDiscountBatch.setDat(allocationDate);
        // Saved before the loop because its serial number is the link target of every discount
        // row.
        Sledger discountSledger = buildDiscountSledger(nlDiscountBatch, totalDiscountValue, cust, allocationDate);
        // Runs after the ledger entry has read the batch number and source, since this call
        // completes the batch.
        buildNominalBatch(nlDiscountBatch, totalDiscountValue, cust, allocationDate);
        for (AllocationBean bean : payeeAllocations) {
            SalesAllocater sallocer = buildSalesAllocator(allocationHeaderId, bean.getDiscount(), discountSledger.getSer(), false);

            try {
                sallocer.save();
            } catch (JDataUserException ue) {
                throw new RuntimeException("Failed to create Sallocer ", ue);
            }
            //Update Sledger.
            try {
                Sledger sledger = Sledger.findbyPK(bean.getId());
                sledger.setOs(sledger.getOs().subtract(bean.getDiscount()));
                sledger.save();
            } catch (JDataNotFoundException nf) {
                throw new RuntimeException("Failed to find Sledger ", nf);
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to save Sledger ", ex);
            }
        }
    }

    /**
     * Reloads the allocation's payer and payee beans, negates their amounts and discounts, hides
     * the original link rows, and posts the negated amounts under a new header whose rows are all
     * hidden. Posting negatives through the same helpers adds the allocated amounts back to each
     * transaction's outstanding. No verification, discount ledger entry, nominal batch or
     * adjustment is written here, and the result is true unless an exception is thrown.
     */
    public boolean reverseSalesAllocation(int allocationId, Customer cust, Date allocationDate) {
        boolean success = true;
        List<AllocationBean> payerAllocations = allocationBeanListFactory.getPayersForSalesAllocation(allocationId);
        List<AllocationBean> payeeAllocations = allocationBeanListFactory.getPayeesForSalesAllocation(allocationId);

        int allocationHeaderId = createSalesAllocationHeader(cust, allocationDate);

        // Negation must precede the write steps below, which subtract whatever the beans hold.
        for (AllocationBean bean : payerAllocations) {
            bean.reverseAllocation();
        }

        for (AllocationBean bean : payeeAllocations) {
            bean.reverseAllocation();
            bean.reverseDiscount();
        }

        // Original rows are found by transaction serial and the old allocation number; the sales
        // query in AllocationFactory skips hidden rows.
        for (AllocationBean bean : payerAllocations) {
            SalesAllocater sallocer = SalesAllocater.findByERandAllocation(bean.getId(), allocationId);
            sallocer.setHidden(true);
            try {
                sallocer.save();
            } catch (JDataUserException ue) {
                throw new RuntimeException("Failed to set hidden on sallocer");
            }
        }
        for (AllocationBean bean : payeeAllocations) {
            SalesAllocatee sallocee = SalesAllocatee.findByEEandAllocation(bean.getId(), allocationId);
            sallocee.setHidden(true);
            try {
                sallocee.save();
            } catch (JDataUserException ue) {
                throw new RuntimeException("Failed to set hidden on sallocer");
            }

        }

        createSalesPayerAllocations(allocationHeaderId, payerAllocations, true);

        createSalesPayeeAllocations(allocationHeaderId, payeeAllocations, true);

        // The payee helper restores only allocations, so discounts are restored here: a reversed
        // discount of -1.00 raises outstanding by 1.00.
        for (AllocationBean bean : payeeAllocations) {
            if (bean.getDiscount().compareTo(BigDecimal.ZERO) == 0) {
                continue;
            }
            try {
                Sledger sledger = Sledger.findbyPK(bean.getId());
                sledger.setOs(sledger.getOs().subtract(bean.getDiscount()));
                sledger.save();
            } catch (JDataNotFoundException nf) {
                throw new RuntimeException("Failed to find Sledger ", nf);
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to save Sledger ", ex);
            }
        }

        // With negated beans, the subtractions raise unallocated and balance by the original
        // totals.
        updateUnallocatedAndBalanceOnCustomer(payeeAllocations, cust);

        return success;
    }

    /**
     * Unallocated falls by the payee allocation amounts and balance by the payee discounts. For
     * example, payees of 30.00 and 20.00 with discounts of 1.00 and 0.50 take 50.00 off
     * unallocated and 1.50 off balance.
     */
    private void updateUnallocatedAndBalanceOnCustomer(List<AllocationBean> payeeAllocations, Customer cust) {
        //Update the customers Unallocated and Balance
        BigDecimal payeeAllocationTotal = BigDecimal.ZERO;
        BigDecimal payeeDiscountTotal = BigDecimal.ZERO;

        for (AllocationBean bean : payeeAllocations) {
            payeeAllocationTotal = payeeAllocationTotal.add(bean.getAllocation());
            payeeDiscountTotal = payeeDiscountTotal.add(bean.getDiscount());
        }
        cust.setUnallocated(cust.getUnallocated().subtract(payeeAllocationTotal));
        //And set the balance after adjustments
        cust.setBalance(cust.getBalance().subtract(payeeDiscountTotal));

        try {
            cust.save();
        } catch (JDataUserException e) {
            throw new RuntimeException("Failed to save customer unallocated and balance update", e);
        }
    }

    /**
     * Builds and saves a discount-allowed ledger entry whose amount is the negated discount total
     * and whose outstanding is 0.00, taking the batch number and source from the discount batch.
     * The saved entry is returned so callers can link rows to its serial.
     */
    private Sledger buildDiscountSledger(NominalBatch nlDiscountBatch, BigDecimal totalDiscountValue, Customer cust, Date allocationDate) {
        Sledger sledgerDiscount = new Sledger(SalesType.DISCOUNT_ALLOWED);
        sledgerDiscount.setAmount(totalDiscountValue.negate());
        sledgerDiscount.setBatch(nlDiscountBatch.getBatchNumber());
        sledgerDiscount.setCashInvoice(null);
        sledgerDiscount.setCashNominal(SystemInfo.getDiscountAllowed());
        sledgerDiscount.setCod(cust.getCod());
        sledgerDiscount.setDat(allocationDate);
        sledgerDiscount.setDepot(cust.getDepot());
        sledgerDiscount.setDescription("Discount Allowed");
        sledgerDiscount.setInvtype(null);
        sledgerDiscount.setLocation(cust.getDepot());
        sledgerDiscount.setLodgement(null);
        sledgerDiscount.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
        sledgerDiscount.setOs(BigDecimal.valueOf(0L, 2));
        sledgerDiscount.setPeriod(Sledger.getPeriodForDate(allocationDate));
        sledgerDiscount.setRef(null);
        sledgerDiscount.setSource(nlDiscountBatch.getSource());
        sledgerDiscount.setTim(new java.util.Date());
        sledgerDiscount.setTxt(null);
        sledgerDiscount.setVat(new BigDecimal(0));
        try {
            sledgerDiscount.save();
            return sledgerDiscount;

        } catch (JDataUserException ue) {
            throw new RuntimeException("Failed to create discount sledger", ue);
        }
    }

    /**
     * Adds two opposite postings of the discount total to the batch: the debtors reserved account
     * takes the negated total and the discount allowed reserved account the positive total, so
     * 1.50 gives -1.50 and +1.50. A cost centre from the customer's depot is set only when the
     * account is trading, otherwise null. The batch is completed only after both postings are
     * added.
     */
    private void buildNominalBatch(NominalBatch nlDiscountBatch, BigDecimal totalDiscountValue, Customer cust, Date allocationDate) {
        //Debtors reserved account
        NominalTransaction nltransDiscountDebtor = new NominalTransaction();
        String debtorDiscountNominal = NominalControl.DebtorsReservedAccount();
        nltransDiscountDebtor.setCod(debtorDiscountNominal);
        if (Nominal.findbyPK(debtorDiscountNominal).isTrading()) {
            nltransDiscountDebtor.setCc(Depot.getDepotCostCentre(cust.getDepot()));
        } else {
            nltransDiscountDebtor.setCc(null);
        }
        nltransDiscountDebtor.setDat(allocationDate);
        nltransDiscountDebtor.setSource(nlDiscountBatch.getSource());
        nltransDiscountDebtor.setBatch(nlDiscountBatch.getBatchNumber());
        nltransDiscountDebtor.setAmount(totalDiscountValue.negate());
        nltransDiscountDebtor.setDescription("Discount Allowed");
        nltransDiscountDebtor.setLocation(cust.getDepot());
        nltransDiscountDebtor.setRef(cust.getCod());
        nlDiscountBatch.addTxs(nltransDiscountDebtor, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

        //Discount allowed reserved account
        NominalTransaction nltransDiscountCash = new NominalTransaction();
        String cashDiscountNominal = NominalControl.DiscountAllowedReservedAccount();
        nltransDiscountCash.setCod(cashDiscountNominal);
        if (Nominal.findbyPK(cashDiscountNominal).isTrading()) {
            nltransDiscountCash.setCc(Depot.getDepotCostCentre(cust.getDepot()));
        } else {
            nltransDiscountCash.setCc(null);
        }
        nltransDiscountCash.setDat(allocationDate);
        nltransDiscountCash.setSource(nlDiscountBatch.getSource());
        nltransDiscountCash.setBatch(nlDiscountBatch.getBatchNumber());
        nltransDiscountCash.setAmount(totalDiscountValue);
        nltransDiscountCash.setDescription("Discount Allowed");
        nltransDiscountCash.setLocation(cust.getDepot());
        nltransDiscountCash.setRef(cust.getCod());
        nlDiscountBatch.addTxs(nltransDiscountCash, NominalConsolidationType.ACCOUNT_CONSOLIDATION);

        nlDiscountBatch.CompleteBatch();
    }

    private boolean isEmptyAllocation(List<AllocationBean> payeeAllocations) {
        //Empty when neither allocation amounts nor discounts total more than zero
        BigDecimal payeeAllocationTotal = BigDecimal.ZERO;
        BigDecimal payeeDiscountTotal = BigDecimal.ZERO;

        for (AllocationBean bean : payeeAllocations) {
            payeeAllocationTotal = payeeAllocationTotal.add(bean.getAllocation());
            payeeDiscountTotal = payeeDiscountTotal.add(bean.getDiscount());
        }

        // Totals decide rather than single lines, so offsetting lines such as 10.00 and -10.00
        // count as empty.
        if (payeeAllocationTotal.compareTo(BigDecimal.ZERO) > 0 || payeeDiscountTotal.compareTo(BigDecimal.ZERO) > 0) {
            return false;
        }
        return true;
    }

    /**
     * Compares payer and payee allocation totals, ignoring discounts, and posts any non-zero
     * difference as a ledger adjustment. Payers 100.00 against payees 80.00 give +20.00, a debit
     * adjustment that raises the balance and is linked as a payer row of 20.00. Payers 50.00
     * against payees 80.00 give -30.00, a credit adjustment that lowers the balance and is linked
     * as a payee row of 30.00 with zero discount.
     */
    private void createSalesCreditOrDebitAdjustment(int allocationHeaderId, List<AllocationBean> payerAllocations, List<AllocationBean> payeeAllocations, Customer cust, Date allocationDate) {
        BigDecimal payerAllocationTotal = BigDecimal.ZERO;
        BigDecimal payeeAllocationTotal = BigDecimal.ZERO;

        for (AllocationBean bean : payerAllocations) {
            payerAllocationTotal = payerAllocationTotal.add(bean.getAllocation());
        }

        for (AllocationBean bean : payeeAllocations) {
            payeeAllocationTotal = payeeAllocationTotal.add(bean.getAllocation());
        }

        BigDecimal difference = payerAllocationTotal.subtract(payeeAllocationTotal);

        //If there is no difference then return.
        if (difference.compareTo(BigDecimal.ZERO) == 0) {
            return;
        }

        //Else process the difference as an adjustment
        Sledger sledgerAdjust = null;

        // compareTo below 1 means not greater than Helper.ZERO, and zero already returned above.
        if (difference.compareTo(Helper.ZERO) < 1) {
            //Credit Adjustment...
            sledgerAdjust = new Sledger(SalesType.CREDIT_ADJUSTMENT);
        } else {
            //Debit Adjustment...
            sledgerAdjust = new Sledger(SalesType.DEBIT_ADJUSTMENT);
            sledgerAdjust.setDescription("deb adj - mas");
        }

        sledgerAdjust.setDepot(cust.getDepot());
        sledgerAdjust.setCod(cust.getCod());
        sledgerAdjust.setAmount(difference);
        sledgerAdjust.setOs(Helper.ZERO);
        sledgerAdjust.setDat(allocationDate);
        sledgerAdjust.setLocation(SystemInfo.getDepot().getCod());
        sledgerAdjust.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
        //reference
        Integer adjTyp = new Integer(sledgerAdjust.getTyp());
        Integer adjReference = new Integer(SLTransType.getNextRef(adjTyp));
        sledgerAdjust.setRef(adjReference.toString());

        try {
            sledgerAdjust.save();
        } catch (JDataUserException ue) {
            throw new RuntimeException("Failed to save sledger adjustment record", ue);
        }

        try {
            // The balance moves by the signed difference.
            cust.setBalance(cust.getBalance().add(difference));
            cust.save();
        } catch (JDataUserException ue) {
            throw new RuntimeException("Failed to save customer adjustment balance update", ue);
        }

        //Add new adjustment to allocation...
        if (sledgerAdjust.getTyp() == SalesType.DEBIT_ADJUSTMENT.transTypeNumber()) {
            SalesAllocater salesAllocater = buildSalesAllocator(allocationHeaderId, sledgerAdjust.getAmount().abs(), sledgerAdjust.getSer(), false);
            try {
                salesAllocater.save();
            } catch (JDataUserException ue) {
                throw new RuntimeException("Failed to save sallocer adjustment record", ue);
            }
        } else {
            SalesAllocatee salesAllocatee = buildSalesAllocatee(allocationHeaderId, sledgerAdjust.getAmount().abs(), BigDecimal.ZERO, sledgerAdjust.getSer(), false);
            try {
                salesAllocatee.save();
            } catch (JDataUserException ue) {
                throw new RuntimeException("Failed to save sallocer adjustment record", ue);
            }
        }
    }

    /**
     * Only fills the fields; callers save the row.
     */
    private SalesAllocater buildSalesAllocator(int allocationHeaderId, BigDecimal allocation, int sledgerSer, boolean hidden) {
        SalesAllocater sallocer = new SalesAllocater();
        sallocer.setAllocation(allocationHeaderId);
        sallocer.setAmount(allocation);
        sallocer.setEr(sledgerSer);
        sallocer.setHidden(hidden);
        return sallocer;
    }

    /**
     * Only fills the fields; callers save the row.
     */
    private SalesAllocatee buildSalesAllocatee(int allocationHeaderId, BigDecimal allocation, BigDecimal discount, int sledgerSer, boolean hidden) {
        SalesAllocatee sallocee = new SalesAllocatee();
        sallocee.setAllocation(allocationHeaderId);
        sallocee.setAmount(allocation);
        sallocee.setDiscount(discount);
        sallocee.setEe(sledgerSer);
        sallocee.setHidden(hidden);
        return sallocee;
    }
   
}
