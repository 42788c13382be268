package ie.galrirel.accounts.sales; public class rptProFormaReturn { /*SKELETON-h11acc*/ }
