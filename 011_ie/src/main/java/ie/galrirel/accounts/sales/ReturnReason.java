package ie.galrirel.accounts.sales; public class ReturnReason { /*SKELETON-h11acc*/ }
