package ie.galrirel.accounts.sales; public class ProcessPayment { /*SKELETON-h11acc*/ }
