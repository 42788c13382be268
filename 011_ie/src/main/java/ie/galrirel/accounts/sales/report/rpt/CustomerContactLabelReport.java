package ie.galrirel.accounts.sales.report.rpt; public class CustomerContactLabelReport { /*SKELETON-h11acc*/ }
