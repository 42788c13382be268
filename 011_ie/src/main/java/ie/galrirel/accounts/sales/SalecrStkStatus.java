package ie.galrirel.accounts.sales; public class SalecrStkStatus { /*SKELETON-h11acc*/ }
