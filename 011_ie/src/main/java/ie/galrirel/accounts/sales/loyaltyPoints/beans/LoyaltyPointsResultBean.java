package ie.galrirel.accounts.sales.loyaltyPoints.beans; public class LoyaltyPointsResultBean { /*SKELETON-h11acc*/ }
