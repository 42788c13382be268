package ie.galrirel.accounts.nominalUI; public class dlgNominalEndOfPeriod { /*SKELETON-h11acc*/ }
