package rama;

/**
 * Container for Brookhaven database files record
 * 
 *
 
    COLUMNS       DATA  TYPE    FIELD        DEFINITION
    -------------------------------------------------------------------------------------
    1 -  6        Record name   "ATOM  "
    7 - 11        Integer       serial       Atom  serial number.
   13 - 16        Atom          name         Atom name.
   17             Character     altLoc       Alternate location indicator.
   18 - 20        Residue name  resName      Residue name.
   22             Character     chainID      Chain identifier.
   23 - 26        Integer       resSeq       Residue sequence number.
   27             AChar         iCode        Code for insertion of residues.
   31 - 38        Real(8.3)     x            Orthogonal coordinates for X in Angstroms.
   39 - 46        Real(8.3)     y            Orthogonal coordinates for Y in Angstroms.
   47 - 54        Real(8.3)     z            Orthogonal coordinates for Z in Angstroms.
   55 - 60        Real(6.2)     occupancy    Occupancy.
   61 - 66        Real(6.2)     tempFactor   Temperature  factor.
   77 - 78        LString(2)    element      Element symbol, right-justified.
   79 - 80        LString(2)    charge       Charge  on the atom.
 *
 */

class PDBData {
    /**
     *  Atom  serial number.
     */    
    int atomNumber=9999;
    /**
     *  Atom  name.
     */    
    String atomName;
    /**
     * Alternate location indicator.
     */    
    String altLoc;
    /**
     * Residue name.
     */    
    String resName;
    /**
     * Chain identifier.
     */    
    String chainID;
    /**
     * Residue number.
     */    
    int resID=9999;
    /**
     * Conformer (model) number, counted from 1 in file order.
     */
    int confID=1;
    /**
     * Orthogonal coordinates for x in Angstroms.
     */    
    float x;
    /**
     * Orthogonal coordinates for y in Angstroms.
     */    
    float y;
    /**
     * Orthogonal coordinates for z in Angstroms.
     */    
    float z;
    /**
     * Occupancy.
     */    
    float occupancy;
    /**
     * Temperature  factor.
     */    
    float tempFactor;
    /**
     * Element symbol, right-justified.
     */    
    String element;
    /**
     * Charge  on the atom.
     */    
    String charge;

    /**
     * String fields start as null and must be set by the caller. Numeric fields keep their field
     * defaults: 9999 for the atom and residue numbers and 0 for the floats.
     */
    public PDBData() {
        atomName=null;
        altLoc=null;
        resName=null;
        chainID=null;
        element=null;
        charge=null;
    }
}
