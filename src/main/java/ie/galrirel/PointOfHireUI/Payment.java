package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.sales.Sledger;

/**
 * <p>Title: Point of Hire</p>
 * <p>Description: This is the interface that all payment models must adhere to.
 * It represents a payment and aims to allow the creation of any payment method
 * in a generic way without locking you into any particular technique.
 * This defines the finals that must be used by any implementaion.</p>
 * @version 1.0
 */

public interface Payment
{
    /** This flag is set for Payments that are making a Hire (DM) and Sale (DS) */
    public final static int CASH_SALE = 1;
    
    /** This flag is set for Payments that are making a Return (DM) and Sale (CS). ie Part return. */
    public final static int RETURN = 2;

    
    
    /**
     * This is the only method that should be called to notify this payment
     * that it is now needed to create a Sledger Line and attach it to the passed Sledger.
     *
     * @param led the sledger that this line should be added to.
     */
	public void createSledger(Sledger led);
    
    /**
     * This will alert the Payment that the next phase has been reached and to
     * do any other work needed.
     * Once createSledger(Sledger) is call once this method should be called once.
     */
	public void complete();
    
    
    /**
     * Accessor for the current mode.
     * @return one of the above defined final ints
     */
	public int getMode();

	
	
	/**
	 * Hands the payment its contract number. The interface fixes no order for this call relative
	 * to createSledger(Sledger) or complete().
	 */
	public void setContractNumber(int contractNumber);
	
	
	
	/**
	 * This will be called when this is the last payments to be added and it is
	 * the Cash Tender.
	 * It is imperative that any till that is used is only aware of this by using
	 * this method. Cash is a standard for all payments so it must not muddy the
	 * water.
	 */
	public void popTill();
}
