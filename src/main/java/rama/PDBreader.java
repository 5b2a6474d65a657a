/*
 * Reads a PDB text file, from a path or a URL, and turns its ATOM records into PDBData entries
 * from which backbone dihedral angles are computed. Constructors given a source call readPDBFile
 * at once; it calls getRowNumber to load every line into strArray and then hands each line to
 * setData. setData keeps a running count of MODEL records so that each atom is tagged with its
 * conformer. getPhi and getPsi look up four backbone atoms through getEntry and pass them to
 * getDihedralAngle, which returns degrees, or 9999 when any atom is absent.
 */
package rama;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

public class PDBreader {
    String PDBfileName = null;
    URL PDBfileURL = null;
    /**
     * Degrees per radian; multiplies the radian result of acos in getDihedralAngle.
     */
    double RAD = 57.29577951;

    /**
     * Raw lines of the input, filled once by getRowNumber and then parsed in order by readPDBFile.
     */
    ArrayList strArray = new ArrayList();

    /**
     * Parsed PDBData entries in file order; getEntry scans this list from the start.
     */
    private ArrayList ATOMS = new ArrayList();

    /**
     * Number of MODEL records read so far. Atoms read before the second MODEL record belong to
     * conformer 1.
     */
    int modelCount = 0;

    /**
     * Sets a name but reads nothing, so no atoms exist until readPDBFile is called.
     */
    public PDBreader() {PDBfileName = "untitled.pdb";}

    // Constructors
    public PDBreader(String inName) {
        PDBfileName = inName;
        readPDBFile();
    }
    /**
     * PDBfileName stays null here, so getRowNumber takes the URL branch.
     */
    public PDBreader(URL url) {
        PDBfileURL = url;
        readPDBFile();
    }
    private void init(){}
    //------------------------------------------------------------------
    // readPDBFile : read PDB file

    public void readPDBFile() {
        String buf;
        int rowNumber = getRowNumber();
        // Zero rows means an empty or unreadable source, so nothing is parsed.
        if ( rowNumber < 1 ) {
            System.err.println(" No data found in file "+PDBfileName);
            return;
        }
        for (int i=0;i<rowNumber;i++){
            buf = (String) strArray.get(i);
            setData(buf);
        }
    }

    // Parses one ATOM record; fields that fail to parse keep their defaults
        void setData(String line) {
        int len = line.length();

        // Lines of six characters or fewer are dropped, which also keeps substring(0,4) in range.
        if ( len <= 6 ) return;
        String header = line.substring(0,4);
        if ( header.compareTo( "MODE" ) == 0 ) modelCount++;
        // only read line if it starts off with atom
        if ( header.compareTo( "ATOM" ) != 0 ) return;

        PDBData temp = new PDBData();
        // Atoms read before any MODEL record and those after the first MODEL record both get 1;
        // after the second MODEL record they get 2.
        temp.confID = Math.max(modelCount, 1);
        // Fields are parsed left to right, so the first failure leaves that field and every later
        // one at its default. For example, a line ending after column 66 sets the coordinates and
        // tempFactor but throws at substring(76,78), leaving element and charge unset. The atom is
        // added either way.
        try {
            temp.atomNumber = Integer.parseInt( line.substring(6, 11).trim() );
            temp.atomName = line.substring(12, 16).trim();
            temp.altLoc = line.substring(16, 17).trim();
            temp.resName = line.substring(17, 20).trim();
            temp.chainID = line.substring(21, 22).trim();
            temp.resID = Integer.parseInt ( line.substring(22, 26).trim() );
            temp.x = Float.parseFloat ( line.substring(30, 38).trim() );
            temp.y = Float.parseFloat ( line.substring(38, 46).trim() );
            temp.z = Float.parseFloat ( line.substring(46, 54).trim() );
            temp.occupancy = Float.parseFloat ( line.substring(54, 60).trim() );
            temp.tempFactor = Float.parseFloat ( line.substring(60, 66).trim() );
            temp.element = line.substring(76, 78).trim();
            temp.charge = line.substring(78, 80).trim();
            }
        catch (Exception e) {
        }
        ATOMS.add(temp);
    }

    //------------------------------------------------------------------
    // getRowNumber : reads all lines into strArray and returns their count

    public int getRowNumber() {
        BufferedReader rstream = null;
        String buf;
        int rowNumber = 0;
        // Lines already held are counted, not read and appended again.
        if ( !strArray.isEmpty() ) return strArray.size();

        // A file name takes priority over a URL.
        if ( PDBfileName != null ) {
            try {
                rstream = new BufferedReader(new FileReader(PDBfileName) );
            } catch (FileNotFoundException e) {
                System.out.println("FileNotFoundException = "+e);
            }

            try {
                while ((buf = rstream.readLine()) != null) {
                    strArray.add(buf) ;
                    rowNumber += 1;
                }
                rstream.close();
            } catch (Exception e) {System.out.println("IO Exception = "+e);}
        }
        else if ( PDBfileURL != null ) {
            InputStream in = null;
            try {
                in = PDBfileURL.openStream();
                rstream = new BufferedReader(new InputStreamReader(in));
                    while ((buf = rstream.readLine()) != null) {
                    strArray.add(buf) ;
                    rowNumber += 1;
                }
            } catch (IOException e) {System.out.println("IO Exception = "+e);}
            finally {
                try {
                    if (in != null) in.close();
                } catch (IOException e) {System.out.println("IO Exception = "+e);}
            }
        }
        // This is the count of lines read in this call, equal to strArray.size() because the list
        // was empty on entry.
        return rowNumber;
    }

    public int getCount() {
        return(0);
    }

    //------------------------------------------------------------------
    // Dihedral angle (degrees) defined by four atoms;
    // returns 9999 if any atom is missing

    public double getDihedralAngle(PDBData p1, PDBData p2, PDBData p3, PDBData p4) {
    double  phi;
    double  xyz1[] = new double[3];
    double  n1[] = new double[3];
    double  n2[] = new double[3];
    double  x_prod[] = new double[3];
    double  ndot;
    if(p1 == null || p2 == null || p3 == null || p4 == null) return(9999);

    // The vector b = p3 - p2 is the central bond. n1 = (p2 - p1) x b and n2 = b x (p4 - p3) are
    // the normals of the two planes.
    xyz1[0] = p3.x-p2.x;
    xyz1[1] = p3.y-p2.y;
    xyz1[2] = p3.z-p2.z;
    n1[0] = (p2.y-p1.y)*xyz1[2] + (p1.z-p2.z)*xyz1[1];
    n1[1] = (p2.z-p1.z)*xyz1[0] + (p1.x-p2.x)*xyz1[2];
    n1[2] = (p2.x-p1.x)*xyz1[1] + (p1.y-p2.y)*xyz1[0];
    
    n2[0] = xyz1[1]*(p4.z-p3.z) + xyz1[2]*(p3.y-p4.y);
    n2[1] = xyz1[2]*(p4.x-p3.x) + xyz1[0]*(p3.z-p4.z);
    n2[2] = xyz1[0]*(p4.y-p3.y) + xyz1[1]*(p3.x-p4.x);

    // This is the cosine of the angle between the two plane normals; acos then gives 0 to 180
    // degrees without a sign.
    double co = (float) ((n1[0]*n2[0]+n1[1]*n2[1]+n1[2]*n2[2]) /
        Math.sqrt((n1[0]*n1[0]+n1[1]*n1[1]+n1[2]*n1[2])*(n2[0]*n2[0]+n2[1]*n2[1]+n2[2]*n2[2])));
    
    // The sign comes from whether n1 x n2 points along the central bond, and sgn maps a zero dot
    // product to +1, so results lie in -180 to 180. For perpendicular planes, acos(0)*RAD = 90,
    // returned as 90 or -90.
    x_prod[0] = n1[1]*n2[2] - n1[2]*n2[1];
    x_prod[1] = n1[2]*n2[0] - n1[0]*n2[2];
    x_prod[2] = n1[0]*n2[1] - n1[1]*n2[0];

    ndot = x_prod[0]*xyz1[0] + x_prod[1]*xyz1[1] + x_prod[2]*xyz1[2];

    phi = RAD*(Math.acos(co)*sgn(ndot));

    return(phi);
    }

    //-------------------------------------------------------------------
        PDBData getEntry (int confID, int resID, String atomName) {
            PDBData temp = null;
            // Returns the first match in file order, so with duplicate entries such as alternate
            // locations the earliest one wins; returns null when nothing matches.
            for (int i=0;i<ATOMS.size();i++){
                temp = (PDBData) ATOMS.get(i);
                    if ((temp.confID==confID) && (temp.resID==resID) &&  (temp.atomName.compareTo(atomName)==0) ) {
                        return(temp);
                }
            }
            return(null);
    }

    //-------------------------------------------------------------------
    double getPhi (int conformerID, int resID) {
        // Phi uses the previous residue's C, so for the first residue getEntry returns null and
        // the result is 9999.
        return getDihedralAngle(getEntry(conformerID,resID-1,"C"), getEntry(conformerID,resID,"N"),
        getEntry(conformerID,resID,"CA"), getEntry(conformerID,resID,"C"));
    }
    //-------------------------------------------------------------------
    double getPsi (int conformerID, int resID) {
        // Psi needs the next residue's N, so the last residue yields 9999.
        return getDihedralAngle(getEntry(conformerID,resID,"N"), getEntry(conformerID,resID,"CA"),
        getEntry(conformerID,resID,"C"), getEntry(conformerID,resID+1,"N"));
    }

     double sgn(double x) {if (x >= 0) return(1.0); else return (-1.0);}

}
