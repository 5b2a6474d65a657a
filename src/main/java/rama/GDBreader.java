package rama;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

    /**
     * GDB stay for General Data Block  
     * This is a package for reading data organized in the GDB table format
     *
     */


public class GDBreader {

    /**
     * file name
     */
    String GDBfileName=null;
    /**
     * url of the table
     */
    URL GDBfileURL=null;
    /**
     * line of description of formats
     */
    String FORMAT_str;
    /**
     * line of the names of variables
     */
    String VARS_str;
    /**
     * Protein/DNA sequence for DATA
     */
    String SEQUENCE;
    int firstResID;
    int count=0;
    /**
     * number of data entries
     */
    int entry_rowNumber=0;
    /**
     * Number of variables
     */
    int varsCount=0;
    int r1, rN;
    int remarksCount=0;
    HashMap<String, String> DATA;
    HashMap<String,String> FORMART_of_VARS;
    HashMap<String, String>[] ENTRIES;
    String[] VARS;
    String[] FORMAT;
    String[] VARS_F;
    String[] FORMAT_F;
    String[] residList;
    String[] REMARKS;
    /**
     * array containing input GDB file contents
     */
    ArrayList <String> strArray = new ArrayList<String>();
    ArrayList dataLine2strLine = new ArrayList();

    /** Creates a new instance of GDBreader */
    public GDBreader() {
        GDBfileName="untitled.tab";
        GDBfileURL=null;
    }

    /** Creates a new instance of GDBreader with input file name     */
    public GDBreader(String inName) {
        GDBfileName=inName;
        loadGDB();
    }

    /** Creates a new instance of GDBreader with url     */
    public GDBreader(URL url) {
        GDBfileURL=url;
        loadGDB();
    }
    
    /** Creates a new instance of GDBreader that will create the table with headers names pointed by VARS_str and FORMAT_str   */
    public GDBreader(String vars, String format) {
        GDBfileName="untitled.tab";
        createNewGDB(vars, format);
    }

    /**
     * initiate arrays
     */
    private void init(){
        VARS = new String[999];
        FORMAT = new String[999];
        REMARKS = new String[999];
        SEQUENCE="";
        FORMART_of_VARS = new HashMap<String, String>();
        DATA = new HashMap<String, String>();
        VARS_F = new String[999];
        FORMAT_F = new String[999];
        firstResID=1;
    }
    /**
     * creates new GDB with input VARS_str and FORMAT_str   
     */
    private void createNewGDB(String vars, String format) {
        init();
        VARS_str = vars;
        strArray.add("VARS "+vars);
        loadDataLine("VARS "+vars, 0);
        FORMAT_str =format;
        strArray.add("FORMAT "+format);
        loadDataLine("FORMAT "+format, 1);
        ENTRIES = new HashMap[9999];
    }    
    /**
     * load the table to the program
     */
    private void loadGDB() {
        init();
        int rowNumber = getRowNumber();
        // An empty or unread file makes no ENTRIES array, and later lookups must not run.
        if(rowNumber<1 ){
            System.out.println(" No data found in file "+GDBfileName);
            return;
        }
        // ENTRIES has a slot for every line, so a table without a FORMAT line, or with only a VARS
        // line above its rows, still has room for all of its data rows.
        ENTRIES = new HashMap[rowNumber];
        // Lines are parsed in file order, so VARS must come before any data row, since rows seen
        // while varsCount is zero are skipped.
        for(int i=0; i<rowNumber; i++){
            loadDataLine(strArray.get(i), i);
        }
        r1 = firstResID;
        if(SEQUENCE.length()>0){
            // The array is one longer than SEQUENCE, leaving a null last element, so rN = r1 +
            // length. For example, "ACD" with FIRST_RESID 5 gives rN 8.
            residList = new String[SEQUENCE.length()+1];
            for(int i=0; i<SEQUENCE.length(); i++) {
                residList[i] = SEQUENCE.substring(i,i+1);
            }
            rN = r1+residList.length-1;
        }
    }
    
    /**
     * split data line into columns
     * @param line - input string
     * @param lineIndex - read row number
     */
    void loadDataLine(String line, int lineIndex) {
        // Blank lines split into a single empty token, which the next two checks turn into a
        // no-op.
        String[] fields = line.trim().split("\\s+");
        if(fields.length == 0) return;
        if(fields[0].length()==0) return;
        if(fields[0].compareTo("DATA")==0) {
            if(fields.length>2) {
                String dataName = fields[1].toUpperCase();
                if(dataName.compareTo("SEQUENCE") == 0) {
                    // Sequence tokens from several DATA SEQUENCE lines and tokens are joined with
                    // no spaces between them.
                    for(int i=2;i<fields.length;i++) SEQUENCE+=fields[i];
                } else if(dataName.compareTo("FIRST_RESID") == 0) {
                    firstResID = Integer.parseInt(fields[2]);
                } else {
                    // The value keeps its inner spacing because it is cut from the raw line at the
                    // third token, searched for after the keyword and the data name.
                    int firstInd = line.indexOf(fields[2], line.indexOf(fields[1], line.indexOf(fields[0]) + fields[0].length()) + fields[1].length());
                    DATA.put(dataName, line.substring(firstInd,line.length()));
                }
            } else  {
                System.err.println("Empty DATA definition found at table file " + GDBfileName);
            }
        } else if(fields[0].compareTo("REMARK") == 0 || fields[0].compareTo("#") == 0 || fields[0].compareTo("REMARKS") == 0) {
             if(fields.length>1) {
                int firstInd = line.indexOf(fields[1], line.indexOf(fields[0]) + fields[0].length());
                REMARKS[remarksCount] = line.substring(firstInd,line.length());
             } else {
                REMARKS[remarksCount]="";
             }
             remarksCount++;
        } else if(fields[0].compareTo("VARS") == 0) {
            // A second VARS line must name the same number of columns as the one already read;
            // otherwise the line is ignored.
            if(varsCount>0 && varsCount!=fields.length-1) {
                System.err.println(" GDB file "+GDBfileName + " contains bad lines!");
                return;
            }
            if(fields.length>1){
                int firstInd = line.indexOf(fields[1], line.indexOf(fields[0]) + fields[0].length());
                VARS_str = line.substring(firstInd,line.length());
                varsCount=fields.length-1;
                for(int i=0; i<varsCount; i++) VARS[i]=fields[i+1];
            } else {
                System.err.println("Empty VARS definition found at table file " + GDBfileName);
            }
        } else if(fields[0].compareTo("FORMAT") == 0) {
            if(varsCount>0 && varsCount!=fields.length-1) {
                System.err.println(" GDB file "+GDBfileName + " contains bad lines!");
                return;
            }
            if(fields.length>1){
                // FORMAT may come before VARS. In that case FORMART_of_VARS is keyed by null
                // names, because VARS is still empty.
                varsCount=fields.length-1;
                int firstInd = line.indexOf(fields[1]);
                FORMAT_str = line.substring(firstInd,line.length());
                for(int i=0; i<varsCount; i++) {
                    FORMAT[i]=fields[i+1];
                    FORMART_of_VARS.put(VARS[i],FORMAT[i]);
                }
                int field_count, len, start_pos, i;
                len = line.length();
                field_count = 0;
                // Scanning starts one character after the "FORMAT" keyword. Each FORMAT_F piece
                // keeps its leading space, so the pieces rebuild the column spacing when setEntry
                // formats values.
                start_pos = line.indexOf(fields[0]) + fields[0].length() + 1;
                FORMAT_F[field_count] = "";
                for(i = start_pos; i < len; i++){
                    // A piece ends at the first space after a non-space character. It must hold f,
                    // e, s or d after its first character; otherwise the FORMAT line is rejected
                    // part way through.
                    if((line.charAt(i) == ' ') && (line.charAt(i-1) != ' ')) {
                        // indexOf(...) > 0 skips position 0, which is the leading space or '%', so
                        // a conversion letter counts only after it.
                        if((FORMAT_F[field_count].indexOf("f") > 0) || (FORMAT_F[field_count].indexOf("e") > 0) || (FORMAT_F[field_count].indexOf("s") > 0) || (FORMAT_F[field_count].indexOf("d") > 0)) {
                            field_count++;
                            FORMAT_F[field_count] = line.substring(i, i+1);
                        }else{
                            System.err.println(" GDB file "+GDBfileName + " contains bad format definition in FORMAT header!");
                            return;
                        }
                    }
                    else{
                        FORMAT_F[field_count] += line.charAt(i);
                    }
                }                
            } else {
                System.err.println("Empty FORMAT definition found at table file " + GDBfileName);
            }
        } else {
            // Any other line is treated as a data row only after the column count is known. It
            // must have exactly varsCount tokens.
            if(varsCount<=0) return;
            if(varsCount!=fields.length) {
                System.err.println(" GDB file "+GDBfileName + " contains bad data lines!");
                return;
            }
            ENTRIES[entry_rowNumber] = new HashMap<String, String>();
            for(int i=0;i<varsCount; i++) {
                ENTRIES[entry_rowNumber].put(VARS[i], fields[i]);
            }
            // Keeps the strArray index of this row so setEntry can rewrite the matching text line.
            dataLine2strLine.add(Integer.valueOf(lineIndex));
            entry_rowNumber++;
        }        
    }
    
    /**
     * save GDB to the file
     * @param outName - file name
     */
    public boolean saveGDB(String outName) {
        BufferedWriter wstream = null;
        boolean saved = true;
        try {
            wstream = new BufferedWriter(new FileWriter(outName));
            wstream.write(this.toString());
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            saved = false;
        } catch (IOException ex) {
            ex.printStackTrace();
            saved = false;
        } finally {
            try {
                if(wstream != null) {
                    wstream.flush();
                    wstream.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                saved = false;
            }
        }
        return saved;
    }

    public void addRemark(String remark) {
        
    }
    
    public void addDataHeader(String dName, String dVal) {
        
    }

    public void addSequenceHeader(String seq) {
        
    }
    
    public String getLastVarName() {
        // Throws when no VARS line has been read, because varsCount is then 0.
        return VARS[varsCount-1];
    }
    
    /**
     * sets entry
     *
     */
    public void setEntry(String key1, String value1, String key2, String value2) {
        for(int j=0;j<entry_rowNumber;j++) {
            // Matches the first row only. A row without key1 gives null here and throws.
            if(ENTRIES[j].get(key1).compareTo(value1)==0) {
                ENTRIES[j].put(key2, value2);
                int strArrayIndex = ((Integer) dataLine2strLine.get(j)).intValue();
                String s="";
                for(int i=0; i<varsCount; i++) {
                    // Rebuilds the whole line with FORMAT_F, so every column value must parse as
                    // the number its format expects.
                    if(FORMAT_F[i].indexOf("f")>0 || FORMAT_F[i].indexOf("e")>0)
                        s += String.format(FORMAT_F[i],Float.parseFloat(ENTRIES[j].get(VARS[i])));
                    else if(FORMAT_F[i].indexOf("d")>0)
                        s += String.format(FORMAT_F[i],Integer.parseInt(ENTRIES[j].get(VARS[i])));
                    else if(FORMAT_F[i].indexOf("s")>0)
                        s += String.format(FORMAT_F[i], ENTRIES[j].get(VARS[i]));
                }
                // Only strArray is rewritten, and toString and saveGDB write from it, so a save
                // shows the change.
                strArray.set(strArrayIndex, s);
                return;
            }
        }
    }

    /**
     * Appends raw text to the output without parsing it, so ENTRIES and lookups do not see it.
     */
    public void addtEntryLine(String s) {
        strArray.add(s);
    }
    
    /**
     * gets entry with key2 in entry with (key1,value1) pair
     * @param key1 - data name of the marker
     * @param value1 - data value of the marker
     * @param key2 - data name of the entry required
     * @return val - data value of the entry required
     */
    public String getEntry(String key1, String value1, String key2) {
        String val = "";
        // If no row matches, the method returns an empty string. If key2 is missing from the
        // matching row, it returns null.
        for(int j=0;j<entry_rowNumber;j++) {
            if(ENTRIES[j].get(key1).compareTo(value1)==0) {
                val = ENTRIES[j].get(key2);
                break;
            }
        }
        return val;
    }

    /**
     * gets entry with key3 in entry with (key1,value1) && (key2, value2) pair
     * @param key1 - data name of the first marker
     * @param value1 - data value of the first marker
     * @param key2 - data name of the second marker
     * @param value2 - data value of the second marker
     * @param key3 - data name of the entry required
     * @return val - data value of the entry required
     */
    public String getEntry(String key1, String value1, String key2, String value2, String key3) {
        String val = "";
        for(int j=0;j<entry_rowNumber;j++) {
            if(ENTRIES[j].get(key1).compareTo(value1)==0 && ENTRIES[j].get(key2).compareTo(value2)==0) {
                val = ENTRIES[j].get(key3);
                break;
            }
        }
        return val;
    }
    
    /**
     * gets entries array with key2 in entries with key1==value1 pair
     * @param key1 - data name of the first marker
     * @param value1 - data value of the first marker
     * @param key2 - data name of the entries required
     * @return String array of the entries required
     */
    public String[] getEntries(String key1, String value1, String key2) {
        // Collects matches into a full-size buffer, then copies them into an array of exactly cnt
        // elements.
        String[] temp = new String[entry_rowNumber];
        String[] val;
        int cnt = 0;
        for(int j=0;j<entry_rowNumber;j++) {
            if(ENTRIES[j].get(key1).compareTo(value1)==0) {
                temp[cnt++] = ENTRIES[j].get(key2);
            }
        }
        val = new String[cnt];
        for(int j=0;j<cnt; j++) val[j]=temp[j];
        return val;
    }
    
    /**
     * gets entry array with key=varName
     * @param varName - data name of the entries required
     * @return String array of all entries
     */
    public String[] getAllEntries(String varName) {
        // Elements stay null when varName is not a column.
        String[] temp = new String[entry_rowNumber];
        for(int j=0;j<entry_rowNumber;j++) {
            for(int i=0; i<varsCount; i++) {
                if(VARS[i].compareTo(varName)==0) {
                    temp[j] = ENTRIES[j].get(VARS[i]);
                }
            }
        }
        return temp;
    }
    
    public int getRowNumber() {
        BufferedReader rstream = null;
        String buf;
        int rowNumber=0;
        // Lines already held are counted, not read and appended again.
        if(!strArray.isEmpty()) return strArray.size();
        if(GDBfileName != null) {
            try {
                rstream = new BufferedReader(new FileReader(GDBfileName));
            } catch (FileNotFoundException e) {
                System.out.println("FileNotFoundException = "+e);
            }
            try {
                // If the file was not found, rstream is null. The NullPointerException that
                // follows is caught here and reported, and the method returns 0.
                while((buf = rstream.readLine())!=null){
                    strArray.add(buf);
                    rowNumber++;
                }
                rstream.close();
            } catch (Exception e) {
                System.out.println("IO Exception = "+e);
            }
        } else if(GDBfileURL != null) {
            InputStream in = null;
            try {
                in = GDBfileURL.openStream();
                rstream = new BufferedReader(new InputStreamReader(in));
                while((buf = rstream.readLine())!=null){
                    strArray.add(buf);
                    rowNumber++;
                }
            } catch (IOException e) {
                System.out.println("IO Exception = "+e);
            } finally {
                try {
                    if(in != null) in.close();
                } catch (IOException e) {
                    System.out.println("IO Exception = "+e);
                }
            }
        }
        return rowNumber;
    }

    public boolean isNull(){
        // A table is null when it has no data rows, even if it has headers.
        return (entry_rowNumber<=0);
    }
    
    public String toString() {
        String s = "";
        for(int i=0; i<strArray.size(); i++)
            s += strArray.get(i)+"\n";
        return s;
    }
}
