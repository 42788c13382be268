package ie.galrirel.accounts.nominalUI; public class ifrmNominalTx { /*SKELETON-h11acc*/ }
