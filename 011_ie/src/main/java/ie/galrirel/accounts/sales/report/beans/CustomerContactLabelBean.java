package ie.galrirel.accounts.sales.report.beans; public class CustomerContactLabelBean { /*SKELETON-h11acc*/ }
