package ie.galrirel.accounts.sales; public class ProcessProFormaInvoice { /*SKELETON-h11acc*/ }
