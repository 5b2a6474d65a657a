/*
 * Collects GDBreader tables and shows each one as a read-only text tab in a window whose File menu
 * saves the selected tab's table text. Tables are registered with addGDB, and init must run after
 * every addGDB call, because initComponents builds exactly one tab and one text area per table
 * held at that moment. Tab index i, textAreas[i] and GDBs[i] stay aligned, and the menu actions
 * use the selected tab index to pick both the text area and the table. The isInBrowser flag
 * decides whether a table is identified and titled by its file name or by its URL.
 */
package rama;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

public class GDBviewer extends JFrame {
    /**
     * When true, tables are matched and titled by GDBfileURL; otherwise they are matched and
     * titled by GDBfileName.
     */
    private boolean isInBrowser;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenuBar theMenuBar;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JScrollPane[] scrollPanes;
    private javax.swing.JTextArea[] textAreas;
    /**
     * Only the first number_of_GDBs slots are filled. After init, slot i belongs to tab i.
     */
    private GDBreader[] GDBs;
    private int number_of_GDBs=0;
    /**
     * The Save As chooser reads currentPath, dialogTitle and fileDescripton for its start folder,
     * title and filter text; they stay null unless assigned from outside the class.
     */
    String currentPath=null;
    String dialogTitle=null;
    String fileDescripton=null;
    
    /** Creates new form GDBviewer */
    public GDBviewer() {
        // The array starts with room for ten tables, and addGDB enlarges it when it fills.
        GDBs = new GDBreader[10];
        isInBrowser=false;
    }
    
    public GDBviewer(boolean _isInBrowser) {
        GDBs = new GDBreader[10];
        isInBrowser=_isInBrowser;
    }

    /**
     * A null table is ignored, and so is a table whose identity matches one already held, so each
     * file or URL is added only once.
     */
    public void addGDB(GDBreader gdb){
        if(gdb==null) return;
        for(int i=0; i<number_of_GDBs; i++){
            // Tables are deduplicated by file name on the desktop and by URL in a browser. A table
            // without a URL is never a duplicate in browser mode.
            if(!isInBrowser && GDBs[i].GDBfileName.compareTo(gdb.GDBfileName)==0) return;
            if(isInBrowser && GDBs[i].GDBfileURL != null && GDBs[i].GDBfileURL.equals(gdb.GDBfileURL)) return;
        }
        // The array doubles when it is full.
        if(number_of_GDBs == GDBs.length) GDBs = java.util.Arrays.copyOf(GDBs, GDBs.length * 2);
        GDBs[number_of_GDBs++] = gdb;
    }
    
    /**
     * Every held table that matches replaces the stored one, and its text area is refilled from
     * the new table's toString and scrolled to the top. This uses textAreas, so init must have run
     * first.
     */
    public void updateGDB(GDBreader gdb){
        if(gdb==null || number_of_GDBs == 0) return;
        for(int i=0; i<number_of_GDBs; i++){
            if(!isInBrowser) {
                if(GDBs[i].GDBfileName.compareTo(gdb.GDBfileName)==0) {
                    GDBs[i] = gdb;
                    textAreas[i].setText(GDBs[i].toString());
                    textAreas[i].setCaretPosition (0);
                }
            }else if(GDBs[i].GDBfileURL != null && GDBs[i].GDBfileURL.equals(gdb.GDBfileURL)){
                    GDBs[i] = gdb;
                    textAreas[i].setText(GDBs[i].toString());
                    textAreas[i].setCaretPosition (0);
            }
        }
    }    
    
    /**
     * The tab count is fixed here; tables added afterwards get no tab.
     */
    public void init(){
        initComponents();
    }
        
        private void initComponents() {
            // Both arrays are sized to the number of tables held now, giving one scroll pane and
            // one text area per table.
            scrollPanes=new JScrollPane[number_of_GDBs];
            textAreas=new JTextArea[number_of_GDBs];
            tabbedPane = new javax.swing.JTabbedPane();
            tabbedPane.setSize(600, 640);
            for(int i=0; i<number_of_GDBs; i++) {
                scrollPanes[i]=new JScrollPane();
                textAreas[i]=new JTextArea();
                textAreas[i].setEditable(false);
                // The fixed-width font keeps the padded table columns lined up in the text.
                textAreas[i].setFont(new java.awt.Font("Courier New", 0, 11));
                scrollPanes[i].setViewportView(textAreas[i]);
                textAreas[i].setText(GDBs[i].toString());
                textAreas[i].setCaretPosition (0);
                if(!isInBrowser) {
                    String tabname = GDBs[i].GDBfileName;
                    // Only the last path component becomes the tab title, so "/data/phi.tab" shows
                    // as "phi.tab".
                    tabbedPane.addTab((new java.io.File(tabname)).getName(), scrollPanes[i]);
                } else {
                    if(GDBs[i].GDBfileURL==null) {
                        tabbedPane.addTab("untitled.tab", scrollPanes[i]);
                    } else {
                        // The title is the text after the last '/' of the URL's file part, so a
                        // URL ending in "/dir/x.tab" gives "x.tab".
                        String tabname = GDBs[i].GDBfileURL.getFile();
                        tabbedPane.addTab(tabname.substring(tabname.lastIndexOf('/')+1), scrollPanes[i]);
                    }
                }
            }
            theMenuBar = new javax.swing.JMenuBar();
            fileMenu = new javax.swing.JMenu("File");
            javax.swing.JMenuItem fileOpenMenuItem = new javax.swing.JMenuItem("File");
            fileOpenMenuItem.setText("Open");
            fileOpenMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                }
            });
            fileOpenMenuItem.setEnabled(false);
            javax.swing.JMenuItem fileSaveMenuItem = new javax.swing.JMenuItem("Save");
            fileSaveMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.
                    awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
            fileSaveMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    fileSaveMenuItemActionPerformed();
                }
            });
            javax.swing.JMenuItem fileSaveAsMenuItem = new javax.swing.JMenuItem("Save As..");
            fileSaveAsMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.
                    awt.event.KeyEvent.VK_G, java.awt.event.InputEvent.CTRL_MASK));
            fileSaveAsMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    fileSaveAsMenuItemActionPerformed();
                }
            });
            javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem("Quit");
            exitMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, java.awt.event.InputEvent.CTRL_MASK));
            exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // Quit only hides the frame; it does not dispose of it or end the program.
                    setVisible(false);
                }
            });
            
            fileMenu.add(fileSaveMenuItem);
            fileMenu.add(fileSaveAsMenuItem);
            fileMenu.add(new javax.swing.JSeparator());
            fileMenu.add(exitMenuItem);
            
            theMenuBar.add(fileMenu);
            
            editMenu = new javax.swing.JMenu("Edit");
            javax.swing.JMenuItem selectAllMenuItem = new javax.swing.JMenuItem("Select All");
            selectAllMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.
                    awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_MASK));
            javax.swing.JMenuItem copyMenuItem = new javax.swing.JMenuItem("Copy");
            copyMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.
                    awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
            selectAllMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // Tabs were added in array order, so the selected tab index is also the index
                    // of its text area.
                    textAreas[tabbedPane.getSelectedIndex()].selectAll();
                }
            });
            copyMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    textAreas[tabbedPane.getSelectedIndex()].copy();
                }
            });
            editMenu.add(selectAllMenuItem);
            editMenu.add(copyMenuItem);
            theMenuBar.add(editMenu);
            setJMenuBar(theMenuBar);
            add(tabbedPane);            
        }
        
        public void fileSaveMenuItemActionPerformed() {
            // A single new table still has the default name, and a table read from a URL has no
            // file name, so Save goes to Save As to ask for a real path.
            if(number_of_GDBs==1 && (GDBs[0].GDBfileName == null || GDBs[0].GDBfileName.compareTo("untitled.tab")==0)) {
                fileSaveAsMenuItemActionPerformed();
                return;
            }
            // The selected tab index picks the table; it is -1 if there are no tabs, and then
            // there is nothing to save.
            int i=tabbedPane.getSelectedIndex();
            if(i<0) return;
            System.out.println(i + " "+number_of_GDBs);
            try{
                if(GDBs[i].GDBfileName == null) {
                    fileSaveAsMenuItemActionPerformed();
                    return;
                }
            }catch(Exception ex){
                System.out.println(ex.getMessage());
            }
            BufferedWriter wstream = null;
            try {
                // The file is overwritten with toString, which writes every held line followed by
                // a newline, including rows rewritten by setEntry.
                wstream = new BufferedWriter(new FileWriter(GDBs[i].GDBfileName));
                wstream.write(GDBs[i].toString());
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "File " + GDBs[i].GDBfileName + " cannot be saved!");
            } catch (IOException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "File " + GDBs[i].GDBfileName + " cannot be saved!");
            } finally {
                try {
                    if(wstream != null) {
                        wstream.flush();
                        wstream.close();
                    }
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }            
        }
        
        public void fileSaveAsMenuItemActionPerformed() {
            int i=tabbedPane.getSelectedIndex();
            if(i<0) return;
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle(dialogTitle);
            // A table with no real file name opens the chooser in currentPath, while a named table
            // starts with its own file preselected.
            if(GDBs[i].GDBfileName == null || GDBs[i].GDBfileName.compareTo("untitled.tab")==0) {
                chooser.setCurrentDirectory(new File(currentPath));
            } else{
                chooser.setSelectedFile(new File(GDBs[i].GDBfileName));
            }
            // Directories pass the filter so the user can move between folders, and files pass
            // only if their name ends in ".tab", in any letter case.
            chooser.setFileFilter(new FileFilter(){
                public boolean accept(File f){
                    return (f.getName().toLowerCase().endsWith(".tab") || f.isDirectory());
                }
                public String getDescription(){
                    return fileDescripton;
                }
            });
            int r = chooser.showSaveDialog(this);
            if (r==JFileChooser.APPROVE_OPTION) {
                // The chosen path is used exactly as given, with no extension added. The table
                // keeps its old GDBfileName, so a later Save writes to the earlier file rather
                // than this one.
                String tabname = chooser.getSelectedFile().getPath();
                BufferedWriter wstream = null;
                try {
                    wstream = new BufferedWriter(new FileWriter(tabname));
                    wstream.write(GDBs[i].toString());
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(this, "File " + tabname + " cannot be saved!");
                } catch (IOException ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(this, "File " + tabname + " cannot be saved!");
                } finally {
                    try {
                        if(wstream != null) {
                            wstream.flush();
                            wstream.close();
                        }
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }        
            }
        }
}
