package ie.galrirel.accounts.sales; public class ProcessModifyInvoiceOnHold { /*SKELETON-h11acc*/ }
