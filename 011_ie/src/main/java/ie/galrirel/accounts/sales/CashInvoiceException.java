package ie.galrirel.accounts.sales; public class CashInvoiceException { /*SKELETON-h11acc*/ }
