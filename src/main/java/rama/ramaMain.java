/*
 * Runs a Swing viewer for per-residue backbone angle predictions read from a set of sibling tab
 * tables: a Ramachandran-style map in the main window, plus side windows for the sequence, the
 * S2/secondary-structure/turn charts, the chi1 chart and the shift distribution, all kept in step
 * around one selected residue. Startup is parseArguments (or applet parameters), then Main builds
 * the components, menu and map, and init loads the tables and clicks the first classified
 * residue's sequence button. Every route to a residue (sequence buttons, chart clicks,
 * Previous/Next) ends in selectResidue, which redraws all views from currentResID. Clicking a
 * database match toggles its weight and recomputes the residue's circular mean in the summary
 * table; classification buttons rewrite its CLASS; the Tools items turn Strong and Generous
 * residues into restraint text.
 */
package rama;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.font.TextAttribute;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPolygonAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.ClusteredXYBarRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.XYZDataset;
import org.jfree.ui.GradientPaintTransformType;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.StandardGradientPaintTransformer;

/* jRAMA viewer (version 3.03) */

/* This class provides a GUI that allows for the display of TALOS-N/MICS predicted 
 * backbone phi/psi angles and secondary structures for proteins
 *
 * If run as a stand-alone application, the following options are
 * available:
 *
 *     java -jar rama.jar [-help | -h]
 *     java -jar rama.jar -in       gdbFileName  [display TALOS-N/MICS results]
 *     java -jar rama.jar -ref      pdbFileName  [TALOS-N/MICS results with reference structure]
 */

public class ramaMain implements WindowListener {

  /**
   * Entry point for a stand-alone run: the constructor parses the command-line options into table
   * names, and Main then builds the windows and loads whatever those options named.
   */
  public static void main(String[] args) {
		new ramaMain(args).Main();
  }
  
    /** Keep track of whether we run in application/applet mode.
     */
  static int instanceCount = 0;

    /** The GUI content pane. Can be used as the parent component of
     *  any dialog boxes (e.g., JFileChooser)
     */
  public static Container contentPane;

    /** The version and built date information
     */
  String version_info = "3.03";
  String build_info = "2016.0610";

  /**
   * Non-null only when created through the applet constructor; shutdown treats a null value here
   * as permission to end the JVM once no instances remain.
   */
  JApplet theApplet = null;
  /**
   * When true together with an applet, the GUI is drawn into the applet's own content pane and
   * menu bar; when false, even an applet opens the separate mainWin frame.
   */
  boolean isAppletFlat = true;

    /*    Menu Bar
     *
     * -------------------------------------
     *  File |  Display  | Tools  | Help   |
     * -------------------------------------
     */
  JMenuBar theMenuBar = null;

        /* File Menu
         *   Open Prediction Files...
         *   Open Reference Structure...
         *   Open Prediction Files (URL)...
         *   Open Reference Structure (URL)...
         *   ---
         *   Quit    CTRL-Q
         */
  JMenuItem fileOpenMenu = null;           // Open GDB file menu item
  JMenuItem urlOpenMenu = null;            // Open URL menu item
  JMenuItem refPDBOpenMenu = null;         // Open Reference PDB file menu item
  JMenuItem refPDBurlOpenMenu = null;      // Open Reference PDB File from URL menu item
  JMenuItem quitMenu = null;               // Quit menu item

        /* Display Menu
         *   Sequence Window         [CTRL-1]
         *   RCI-S2 + SS + MICS Window [CTRL-2]
         *   Secondary Shift Distribution Window [CTRL-3]
         *   Chi1 Prediction Window  [CTRL-4]
         *   ---
         *   File Editor     [CTRL-0]
         */
  JCheckBoxMenuItem SeqMenu = null;        // Sequence slide bar menu item
  JCheckBoxMenuItem rcissMenu = null;      // RCI-S2 & Secondary Structure menu item
  JCheckBoxMenuItem secCSMenu = null;      // 2nd shift distribution menu item
  JCheckBoxMenuItem chi1Menu = null;       // Chi1 rotamer menu item
  JMenuItem viewerMenu = null;             // GDB file viewer menu item

        /* Tools Menu
         *   to Xplor Angle Restraint
         *   to Cyana Angle Restraint
         */
  JMenuItem toXplorToolMenu = null;        // Xplor angle restraints    [CTRL-X]
  JMenuItem toCyanaToolMenu = null;        // Cyana angle restraints    [CTRL-Y]

        /* Help Menu
         *   About ...
         */
  JMenuItem aboutMenu = null;

  /** Sub annotation frame (file viewer)
   */
  GDBviewer gdbViewer = null;

    /** Background image for each window
     */
  Icon ramaImageIcon = null;
  /**
   * One background image per residue letter, index-aligned with AAOneLetterNameList; Main fills
   * each slot and falls back to the general map image when a letter's own image cannot be loaded.
   */
  Icon [] residue_ramaImageIcon;

    /** Secondary structures + RCI-s2 + MICS prediction sub frame
     */
  JFrame s2Frame = null;
  JScrollPane s2scrollPanel = null;
  /**
   * Holds the RCI, secondary-structure and turn chart panels in a one-column grid; initRCI_Plot
   * sizes it at 100 pixels per chart, and both open handlers empty it before a reload.
   */
  JPanel s2Panel = null;

    /** S2 chart section
     */
  ChartPanel rci_chartPanel = null;
  JFreeChart rci_chart = null;

    /** SS chart section
     */
  ChartPanel ss_chartPanel = null;
  JFreeChart ss_chart = null;

    /** MICS beta-turn and capping (N-cap and C-cap) chart section
     */
    /** end-capping motifs
     */
  ChartPanel cap_chartPanel = null;
  JFreeChart cap_chart = null;

    /** beta-turn type I
     */
  ChartPanel turn1_chartPanel = null;
  JFreeChart turn1_chart = null;

    /** beta-turn type II
     */
  ChartPanel turn2_chartPanel = null;
  JFreeChart turn2_chart = null;

    /** beta-turn type I'
     */
  ChartPanel turn1p_chartPanel = null;
  JFreeChart turn1p_chart = null;

    /** beta-turn type II'
     */
  ChartPanel turn2p_chartPanel = null;
  JFreeChart turn2p_chart = null;

    /** beta-turn type VIII
     */
  ChartPanel turn8_chartPanel = null;
  JFreeChart turn8_chart = null;

    /** Chi1 prediction sub frame
     */
  JFrame chi1Frame = null;
  JScrollPane chi1scrollPanel = null;
  JPanel chi1Panel = null;

    /** Chi1 chart section
     */
  ChartPanel chi1_chartPanel = null;
  JFreeChart chi1_chart = null;

    /** Secondary shift distribution sub frame
     */
  JFrame cs2Frame = null;
  /**
   * Absolute-positioned canvas for the 18 shift rows; init_2ndCS_Plot places labels, axis lines
   * and bars by explicit pixel bounds.
   */
  JLayeredPane cs2Panel = null;

    /** The reference chemical shift values (blue) and the best database matches
     *  for current residue. Mark as green if match, red if mismatch
     */
  JButton [] cs2_ref_Button, cs2_db_Button;

    /** The text label shows the chemical shift value of the current residue
    */
  JLabel [] cs2ValueLabels;

    /** Residue navigation sub frame
     */
  JFrame seqFrame = null;
  JPanel seqButtonPanel = null;
  /**
   * One button per residue, indexed by resID - pred.firstResID, with the residue number as action
   * command. While a residue is selected, its button's foreground holds the residue's class
   * colour, and the classification handlers compare against that stored colour.
   */
  JButton [] seqButton;
  ButtonGroup seqButtonGroup = null;

    /** Main Rama frame
     *
     * Main panel (430x481)
     * |--------------------|
     * |                    |
     * |   contentPanel     | .... ramaPanel (430x400)
     * |                    |
     * |--------------------|
     * | ramaButtonPanel    | .... Good Bad Ambiguous Dynamic Unclassified
     * |--------------------|
     */
  JPanel mainPanel = null;

    /** Panel holding the classification and navigation buttons
     */
  JPanel ramaButtonPanel = null;
  ButtonGroup classButtonGroup = null;

    /** Residue classification buttons on ramaButtonPanel
     */
  JButton ambiguousButton = null;
  JButton badButton = null;
  JButton dynamicButton = null;
  JButton goodButton = null;
  JButton noneButton = null;

    /** Jump to previous residue buttons
     */
  JButton prevButton = null;

    /** Go to next residue button
     */
  JButton nextButton = null;

    /** Close all frames button
     */
  JButton exitButton = null;

    /** Rama Panel for layerd JLabels etc
     */
  JLayeredPane ramaPanel = null;

    /** Best database matches of the Rama prediction
     */
  JButton [] best10Button;

    /** Reference PDB button
     */
  JButton refPDBButton = null;

  /**
   * Bottom layer of ramaPanel: the 361x361 angle-map image, which selectResidue swaps for the
   * image of the current residue type.
   */
  JLabel ramaBackgroud = null;

    /** JLabel for smooth surface plot
     */
  JLabel [] surfaceBox;

    /** Label shows anglar values of the residue
     */
  JLabel phiLabel = null;
  JLabel psiLabel = null;

    /** Lines shows reference 0,0 angles
     */
  JLabel rama_cross_h = null;
  JLabel rama_cross_v = null;

    /** Predicted points read from input file
     */
  JLabel pred_cross_h = null;
  /**
   * Orange cross lines marking the current mean phi and psi; selectResidue moves them on every
   * selection.
   */
  JLabel pred_cross_v = null;

    /** Elegent error bar
     */
  DrawEllipseComponent ellipse = null;

  /** Names of the prediction results
   */
  String pred_Name, pred_fullName, pred_abpName, pred_ssName, inCS2_Name,
         refPDB_Name, pred_chi1Name;
  /**
   * The 20 letters whose order defines the index into residue_ramaImageIcon; selectResidue looks
   * up the current residue's letter here.
   */
  String AAOneLetterNameList;
  /**
   * Folder where the file choosers start and which every output viewer receives; the file open
   * handler moves it to the folder of each summary table the user picks.
   */
  String currentPath = ".";
  /**
   * Table locations used when isfInBrowser is true; init reads from these instead of the file
   * names above.
   */
  URL pred_url, pred_full_url, pred_abp_url, pred_ss_url, pred_chi1_url, inCS2_url, refPDB_url;
	/** Dfferent table of predicted results
   */
  GDBreader pred, pred_full, pred_abp, pred_ss, pred_chi1, inCS2;

  /** Reference structure
   */
  PDBreader refPDB;

  /** Currently displaying residue
   */
  int currentResID;

  /** Modified and saved in a new file
   */
  boolean pred_modified;

  /** Flags for showing the sub frames
   */
  boolean show_2ndCSFrame, show_seqFrame, show_rciSSFrame,
          show_viewerFrame, show_micsPanels, show_chi1Frame;

  /**
   * isfInBrowser selects URL loading in init; applet parameters and the URL open menu set it, the
   * file open menu clears it.
   */
  boolean isApplet, isfInBrowser, isFileLoaded;
  
  /** Start and End residue ID
   */
  int minResID, maxResID;
  /**
   * Per-residue score strings indexed directly by residue number, so each is allocated with
   * maxResID + 1 slots and residues without data stay null. initRCI_Plot fills S2 and the
   * secondary-structure, cap and turn arrays; initChi1_Plot fills Q_Gp, Q_Gm and Q_T.
   */
  String [] S2, Q_H, Q_E, Q_L, Q_Gp, Q_Gm, Q_T, Q_NC, Q_CC, Q_T1, Q_T2, Q_T1p, Q_T2p, Q_T8;

  /** Six referenced atoms for chemical shift map
   */
  String [] atomList = {"HN", "N", "C", "CA", "CB", "HA"};

  /** Default chemical shift range
   */
  double [] shiftAxisRange = {4.0, 11.301, 4.435, 4.660, 6.317, 1.047};

  /** Row height and axis width of the secondary shift plot
   */
  int grid_height = 22;
  /**
   * Pixel width of each shift axis; its zero tick sits at 50 + line_width / 2 = 200, and a value
   * equal to the atom's range lands at the right end, 350.
   */
  int line_width = 300;

  /** Residue surface plot surf
   */
  double [] Q_SURF;
  /**
   * Two-decimal format for the probability in a surface box tooltip; e.g. 0.4567 shows as 0.46.
   */
  DecimalFormat surfFormatter = new DecimalFormat("0.00");

  /** Number of surface boxes and of best database matches
   */
  int SURFACE_BOX_NUM = 324;
  /**
   * Number of match dots on the map and the stride of cs2_db_Button: row r, match k lives at r *
   * 25 + k, so 18 rows need 450 buttons. SURFACE_BOX_NUM above must be a perfect square, since
   * initRama_Plot lays the boxes out as sqrt(324) = 18 columns of 18.
   */
  int BEST_MATCH_NUM = 25;

  /** Transparent degree for the phi-psi angle background if any
   */
  float SURFACE_BOX_TRANSPARENCY = 0.75f;

  /** Colors
   */
  Color light_blue = new Color(135, 206, 250);
  Color forest_green = new Color(34, 139, 34);

  /**
   * The class colours double as state: selectResidue writes them into a sequence button's
   * foreground and the classification handlers compare with equals, so the Strong and Generous
   * colours must stay distinct for the Good button's toggle to work.
   */
  Color StrongGoodColor = Color.green;
  Color AdditionalGoodColor = forest_green;
  Color GoodColor = Color.green;
  Color BadColor = Color.red;
  Color WarnColor = Color.yellow;
  Color DynColor = light_blue;
  Color NoneColor = Color.gray;

  /** Main Frame Window
   */
  JFrame mainWin = new JFrame("Rama Window");

  /**
   * Applet constructor: records the host and layout mode only; Main must still be called to build
   * the GUI, and file locations come from applet parameters rather than parseArguments.
   */
  public ramaMain(JApplet plet, boolean isFlat) {
    theApplet = plet;
    isAppletFlat = isFlat;
    isApplet = true;
    instanceCount += 1;
  }

  /**
   * Behaves like a command line with no options.
   */
  public ramaMain() { this(new String [] {}); }

  /**
   * Options are parsed first so that table names and a reference structure are set before Main
   * runs; -help and unknown options end the process inside parseArguments.
   */
  public ramaMain(String [] args) {

    parseArguments(args);
    isApplet = false;
    instanceCount += 1;
  }

  /**
   * Disposes every window this instance owns, then ends the JVM only when the shared instance
   * count reaches zero and no applet hosts the instance. System.exit can throw SecurityException
   * under a security manager; the empty catch lets shutdown return normally in that case.
   */
  public void shutdown() {

    if(mainWin != null)     mainWin.dispose();
    if(seqFrame != null)    seqFrame.dispose();
    if(s2Frame != null)     s2Frame.dispose();
    if(chi1Frame != null)   chi1Frame.dispose();
    if(cs2Frame != null)    cs2Frame.dispose();
    if(gdbViewer != null)   gdbViewer.dispose();

    instanceCount -= 1;
    if (instanceCount <= 0 && theApplet == null) {
      try {
        System.exit(0);
      } catch (Throwable t) { }
    }
  }

  /** Main method, can be use as a stand-alone java application,
   *  or a java script sourced html program.
   */
  public void Main() {

    // Order matters in this method: contentPane must be set before initComponents, which paints
    // its background; initMenu must precede init, which enables and disables the display menu
    // items; and initRama_Plot must precede init because selectResidue positions the match dots it
    // adds.
    isfInBrowser = false;
    isFileLoaded = false;

    // A failure to set the cross-platform look and feel is only printed, and the default look
    // stays.
    try {
      UIManager.setLookAndFeel(
                               UIManager.getCrossPlatformLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
    }

    if(theApplet == null) {
    }

    // Cleared here so that only an applet 'pdb' parameter below can supply a reference URL; a
    // reference file given with -ref stays in refPDB_Name.
    refPDB_url                          = null;

      /** Single rama image for jFrame or jInternalFrame
       */
    if (theApplet != null && isAppletFlat) {

        // Set up a GUI framework
       theApplet.setSize(500, 530);
       // The flat-applet branch sizes the applet and uses its content pane; every other case uses
       // the fixed-size, non-resizable mainWin frame.
       contentPane = theApplet.getContentPane();

    } else {

        /**
         * Set up a GUI framework
         */
       mainWin.setSize(500, 530);
       mainWin.setVisible(true);
       mainWin.setResizable(false);

       contentPane = mainWin.getContentPane();

       try {
         // The general map image comes from the jar's classpath; if the resource is missing, the
         // exception lands in the catch and ramaImageIcon stays null.
         ramaImageIcon = new ImageIcon(getClass().getResource ("/rama/images/talosn.gif"));
       } catch (Exception ex) {
         System.out.println(ex.getMessage());
       }
    }

    if (theApplet != null) {
        try {
            /*
             * Applet parameters:
             *    ramaImage, pred, predAll, predABP, predSS, predChi1,
             *    AdjustCS, pdb, sourceBase
             */
           String inputParam = theApplet.getParameter("ramaImage");
           // Each applet parameter is resolved against the page's document base, so a relative
           // value such as pred.tab loads from beside the page; getFile keeps only the path part
           // of the URL as the displayed name.
           if (inputParam != null) {
              ramaImageIcon = new ImageIcon(new URL(theApplet.getDocumentBase(), inputParam));
              // Any of ramaImage, pred or sourceBase switches init to URL loading.
              isfInBrowser = true;

           } else {

              ramaImageIcon = new ImageIcon(getClass().getResource ("/rama/images/talosn.gif"));

           }

           inputParam = theApplet.getParameter("pred");
           if (inputParam != null) {
              isfInBrowser = true;

              URL rootName = new URL(theApplet.getDocumentBase(), inputParam);
              pred_url = rootName;
              pred_Name = rootName.getFile();
           }

           inputParam = theApplet.getParameter("predAll");
           if (inputParam != null) {

              URL rootName = new URL(theApplet.getDocumentBase(), inputParam);
              pred_full_url = rootName;
              pred_fullName = rootName.getFile();
           }

           inputParam = theApplet.getParameter("predABP");
           if (inputParam != null) {

              URL rootName = new URL(theApplet.getDocumentBase(), inputParam);
              pred_abp_url = rootName;
              pred_abpName = rootName.getFile();
           }

           inputParam = theApplet.getParameter("predSS");
           if (inputParam != null) {

              URL rootName = new URL(theApplet.getDocumentBase(), inputParam);
              pred_ss_url = rootName;
              pred_ssName = rootName.getFile();
           }

           inputParam = theApplet.getParameter("predChi1");
           if (inputParam != null) {

              URL rootName = new URL(theApplet.getDocumentBase(), inputParam);
              pred_chi1_url = rootName;
              pred_chi1Name = rootName.getFile();
           } else {
              // Without predChi1 the chi1 name stays null, which makes initChi1_Plot disable the
              // chi1 window and selectResidue skip the chi1 marker.
              pred_chi1_url = null;
              pred_chi1Name = null;
           }

           inputParam = theApplet.getParameter("AdjustCS");
           if (inputParam != null) {

              URL rootName = new URL(theApplet.getDocumentBase(), inputParam);
              inCS2_url = rootName;
              inCS2_Name = rootName.getFile();
           }

           inputParam = theApplet.getParameter("pdb");
           if (inputParam != null) {

              URL rootName = new URL(theApplet.getDocumentBase(), inputParam);
              refPDB_url = rootName;
              refPDB_Name = rootName.getFile();
           } else {
              // Without a pdb parameter any earlier reference is cleared, so selectResidue hides
              // the reference point.
              refPDB_url = null;
              refPDB_Name = null;
           }

           // sourceBase overrides the individual parameters above with fixed file names under one
           // folder; e.g. a base resolving to .../run1 gives .../run1/pred.tab,
           // .../run1/predAll.tab and so on. The reference structure is not derived from it.
           inputParam = theApplet.getParameter("sourceBase");
             if (inputParam != null) {

                isfInBrowser = true;

                URL rootName = new URL(theApplet.getDocumentBase(), inputParam);
                pred_url = new URL(rootName.toString() + "/pred.tab");
                pred_full_url = new URL(rootName.toString() + "/predAll.tab");
                pred_abp_url = new URL(rootName.toString() + "/predABP.tab");
                pred_ss_url = new URL(rootName.toString() + "/predSS.tab");
                pred_chi1_url = new URL(rootName.toString() + "/predChi1.tab");
                pred_chi1Name = pred_chi1_url.getFile();
                inCS2_url = new URL(rootName.toString() + "/predAdjCS.tab");
             }
         } catch (Exception ex) {
            // A malformed parameter URL skips every parameter read after it; the message is
            // printed and startup continues with what was already set.
            System.out.println(ex.getMessage());
         }
         theApplet.validate();
    }

      /** Initialize GUI variables
       */
    pred_modified       = false;
    // Display defaults: the sequence, structure-chart and chi1 windows start shown, while the
    // shift window and output viewer start hidden; initMenu initialises the check boxes from these
    // flags.
    show_2ndCSFrame     = false;
    show_seqFrame       = true;
    show_rciSSFrame     = true;
    show_chi1Frame        = true;
    show_viewerFrame    = false;

    // Slot i belongs to letter i of the list assigned just below.
    residue_ramaImageIcon = new Icon [20]; /* Only for 20 standard residues */
    
    AAOneLetterNameList = "ACDEFGHIKLMNPQRSTVWY";

    for(int i = 0; i < AAOneLetterNameList.length(); i++) {
       try {

          residue_ramaImageIcon[i] = new ImageIcon(getClass().getResource ("/rama/images/" + AAOneLetterNameList.charAt(i) + ".gif"));

       } catch (Exception ex) {
          System.out.println(ex.getMessage());
       }

       try {
          // A letter without its own image gets the general map image instead, so selectResidue
          // still has a background for it.
          if(residue_ramaImageIcon[i] == null) {

             residue_ramaImageIcon[i] = new ImageIcon(getClass().getResource("/rama/images/talosn.gif"));

          }
       } catch (Exception ex) {
          System.out.println(ex.getMessage());
       }
    }
    
      /**
       * Initialize GUI components
       */
    initComponents();

      /**
       * Add the maim panel to our content pane
       */
    contentPane.setSize(500, 480);
    // mainPanel fills the 500x480 pane; contentPane is static, so the most recent Main call
    // decides which pane the dialogs use as parent.
    contentPane.add(mainPanel, java.awt.BorderLayout.CENTER);

      /**
       * Initialize menu items:
       */
    initMenu();

      /**
       * Initialize RAMA BIG plot
       */
    initRama_Plot();

      /**
       * Load the prediction files
       */
    init();
  }

  /**
   * Reads command-line options into the table names. An option's value is read from args[i + 1]
   * without skipping it, so the next pass sees the value as an argument without a dash and ignores
   * it; e.g. '-in run/pred.tab -ref ref.pdb' visits -in, the .tab name, -ref and ref.pdb in turn.
   */
  void parseArguments(String [] args) {

    boolean checked = false;
    for (int i = 0; i < args.length; i++) {

      String arg = args[i];
      if (arg.startsWith("-")) {
        if (arg.equals("-in") || arg.equals("-sum")) {

          // -in or -sum needs a following argument containing '.tab'; the last occurrence of
          // '.tab' marks where the sibling names are cut.
          if(i == args.length - 1 || args[i+1].lastIndexOf(".tab") == -1) {
            System.out.println("No valid prediction file provided !");
          } else {
            checked = true;
            pred_Name = args[i+1];

            // Example: run/pred.tab gives the root run/pred and the siblings run/predAll.tab,
            // run/predABP.tab, run/predSS.tab, run/predChi1.tab and run/predAdjCS.tab.
            String rootName = pred_Name.substring(0,pred_Name.lastIndexOf(".tab"));
            pred_fullName = rootName + "All.tab";
            pred_abpName = rootName + "ABP.tab";
            pred_ssName = rootName + "SS.tab";
            pred_chi1Name = rootName + "Chi1.tab";
            inCS2_Name = rootName + "AdjCS.tab";

            File fFull = new File(pred_fullName);
            File fABP = new File(pred_abpName);
            File fSS = new File(pred_ssName);
            File finCS2 = new File(inCS2_Name);
            File fChi1  = new File(pred_chi1Name);

            String s = "";
            s += (fFull.exists() ? "" : fFull + " \n      ");
            s += (fABP.exists() ? "" : pred_abpName + " \n      ");
            s += (fSS.exists() ? "" : pred_ssName + " \n      ");
            s += (finCS2.exists() ? "" : inCS2_Name + " \n");

            // The chi1 table is optional: a missing file only nulls its name and is not added to
            // s.
            if(!fChi1.exists()) pred_chi1Name = null;

            // Each missing required file appends its name to s, so any length above 1 means at
            // least one of the four is absent; every name is then cleared and init has nothing to
            // load.
            if(s.length() > 1) {
              checked = false;
              System.out.println("Files " + s + " cannot be opened!");
              pred_Name = null;
              inCS2_Name = null;
              pred_ssName = null;
              pred_abpName = null;
              pred_fullName = null;
              pred_chi1Name = null;
            }
          }
        } else  if (arg.equals("-ref") || arg.equals("-pdb")) {

          if(i == args.length - 1) {
            System.out.println("No valid reference PDB file provided !");
          } else {
             // A reference file that exists is parsed here; init parses refPDB_Name again when it
             // loads the tables.
             refPDB_Name = args[i+1];
             File fRef = new File(refPDB_Name);
             if(!fRef.exists()) {
               System.out.println("PDB file " + refPDB_Name + " cannot be opened!");
               refPDB_Name = null;
             } else {
               refPDB = new PDBreader(refPDB_Name);
             }
          }
        } else  if (arg.equals("-help") || arg.equals("-h")) {

            // Prints usage and ends the process before any window is built.
            System.out.println("*----------------------------------------------------------------*");
            System.out.println(" This is the jRAMA program for display TALOS-N/MICS predicted protein ");
            System.out.println(" backbone torsion angles and structural motifs ");
            System.out.println("");
            System.out.println(" Version: " + version_info + " | Build: " + build_info);
            System.out.println("");
            System.out.println(" For more information, see:");
            System.out.println("   http://nmr.example/software/TALOSN");
            System.out.println("   http://nmr.example/software/MICS");
            System.out.println("");
            System.out.println(" Reference:");
            System.out.println("   [TALOS-N]");
            System.out.println("   J. Doe, and R. Roe:");
            System.out.println("   Protein backbone and sidechain torsion angles predicted from ");
            System.out.println("   NMR chemical shifts using artificial neural networks.");
            System.out.println("   J. Biomol. NMR, 56, 227-241(2013).");
            System.out.println("   [MICS]");
            System.out.println("   J. Doe, and R. Roe:");
            System.out.println("   Identification of helix capping motifs and beta-turns from ");
            System.out.println("   NMR chemical shifts");
            System.out.println("   J. Biomol. NMR, 52, 211-232(2012)");
            System.out.println("*----------------------------------------------------------------*");
            System.out.println("");
            System.out.println(" Option:");
            System.out.println("");
            System.out.println("   -in       inName  [pred.tab]       TALOS-N Prediction Summary Table");
            System.out.println("   -ref      refName                  Reference PDB Structure Input");
            System.out.println("");
            System.out.println(" Example:");
            System.out.println("");
            System.out.println("   jrama -in pred.tab");
            System.out.println("     (used with installed TALOS-N package)\n");
            System.out.println("   OR\n");
            System.out.println("   jrama -in pred.tab -ref ref.pdb");
            System.out.println("     (used with installed TALOS-N package with a reference PDB)\n");
            System.out.println("   OR\n");
            System.out.println("   java -jar rama.jar -in pred.tab");
            System.out.println("     (used separately from TALOS-N package)");
            System.exit(0);
        } else {

          // Any other option also ends the process, even after valid options were read; arguments
          // without a leading dash never reach this branch.
          System.out.println("Invalid option: " + arg);
          System.exit(0);
        }
      }
    }
  }

  /**
   * Loads all tables from the current source and rebuilds the dependent windows. The first residue
   * whose class is not None then becomes current, and its sequence button is clicked so that
   * selectResidue draws every view. Main calls this, and so do both open-menu handlers after they
   * have emptied the old panels.
   */
  public void init() {

    // A newly opened set gets a new output window; the menu builds it again from the new tables.
    if(gdbViewer != null) gdbViewer.dispose();
    gdbViewer = null;

    // isfInBrowser chooses between file names and URLs; the chi1 table and the reference structure
    // are optional in both branches.
    if(!isfInBrowser) {
       pred = new GDBreader(pred_Name);
       pred_full = new GDBreader(pred_fullName);
       pred_abp = new GDBreader(pred_abpName);
       pred_ss = new GDBreader(pred_ssName);
       inCS2 = new GDBreader(inCS2_Name);
       if(pred_chi1Name != null) pred_chi1 = new GDBreader(pred_chi1Name);

       if(refPDB_Name != null) {
            refPDB = new PDBreader(refPDB_Name);
       } else {
            refPDB = null;
       }
    } else {
       pred = new GDBreader(pred_url);
       pred_full = new GDBreader(pred_full_url);
       pred_abp = new GDBreader(pred_abp_url);
       pred_ss = new GDBreader(pred_ss_url);
       inCS2 = new GDBreader(inCS2_url);
       if(pred_chi1_url != null) pred_chi1 = new GDBreader(pred_chi1_url);

       if(refPDB_url != null) {
            refPDB = new PDBreader(refPDB_url);
       } else {
            refPDB = null;
       }
    }

    // Everything below needs a loaded summary table; otherwise all four display menus are
    // disabled.
    if(pred != null && !pred.isNull()) {

        String [] ResID = pred.getAllEntries("RESID");
        String [] CLASS = pred.getAllEntries("CLASS");

        /** Start by the first classified residue
         */
        int startingResID = pred.firstResID + 1;

        // Finds the first residue whose CLASS is not None; CLASS must be index-aligned with ResID.
        // If every residue is None, currentResID keeps its previous value.
        for (int i = 0; i < ResID.length; i++) {
          if (CLASS[i].compareTo("None") != 0) {
            currentResID = Integer.parseInt(ResID[i]);
            break;
          }
        }

        // initSequence_Plot must run first: it sets minResID and maxResID, which size the score
        // arrays and chart axes, and it places seqFrame, below which initRCI_Plot stacks its own
        // frame.
        SeqMenu.setEnabled(true);

        /**
         * Initialize sequence slide bar
         */
        initSequence_Plot();

        if(pred_ss != null && !pred_ss.isNull()) {

            // initChi1_Plot places its frame below s2Frame, so the structure charts must be built
            // before the chi1 chart.
            rcissMenu.setEnabled(true);

              /**
               * Initialize SS plot
               */
             initRCI_Plot();
        } else {
            rcissMenu.setEnabled(false);
        }

        if(pred_ss != null && !pred_ss.isNull()) {

            chi1Menu.setEnabled(true);

              /**
               * Initialize Chi1 plot
               */
             initChi1_Plot();
        } else {
            chi1Menu.setEnabled(false);
        }

        // The shift window is enabled by the full match table and built now; init_2ndCS_Plot still
        // disables the menu itself when the adjusted-shift table is absent.
        if(pred_full != null && !pred_full.isNull()) {
            secCSMenu.setEnabled(true);

			  /**
			   * Initialize the secondary chemical shift baby plot
			   */
            init_2ndCS_Plot();

        } else secCSMenu.setEnabled(false);

        // currentResID is set to -1 before the click so seqButtonListener sees a different residue
        // and calls selectResidue; -1 also stops selectResidue from recolouring a previous button,
        // since that step needs a positive id. E.g. first classified residue 5 with firstResID 2
        // clicks seqButton[3].
        startingResID = currentResID;
        currentResID = -1;
        seqButton[startingResID - pred.firstResID].doClick();

    } else {
      SeqMenu.setEnabled(false);
      rcissMenu.setEnabled(false);
      secCSMenu.setEnabled(false);
      chi1Menu.setEnabled(false);
    }

    // A flat applet has no main window of its own. Otherwise, closing the main window shuts this
    // instance down; the first init adds that listener, and later opens keep it.
    if ((theApplet == null || !isAppletFlat) && mainWin.getWindowListeners().length == 0) {
      mainWin.addWindowListener(new WindowAdapter() {

        public void windowClosing(WindowEvent e) {
          shutdown();
        }
      });
    }
  }

  /**
   * Handles a click on a database match, either its dot on the map or any of its bars in the shift
   * window, since both carry the match index as action command. The click toggles that match's
   * weight W in the full table, recomputes the residue's mean and spread from the matches still
   * weighted 1, writes them into the summary table and redraws.
   */
  class best10ButtonListener implements ActionListener {
    public void actionPerformed(ActionEvent evt) {

      String str = evt.getActionCommand();
      int num = Integer.parseInt(str);
      pred_modified = true;

      /** Get residue phi/psi information
       * to calculate the average and std
       */
      String [] Phi = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(currentResID), "PHI");
      String [] Psi = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(currentResID), "PSI");
      String [] W = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(currentResID), "W");
      String [] INDEX = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(currentResID), "INDEX");

      /** Update w value for each record by clicking on the button
       */
      if(W[num].compareTo("0.00") == 0) {
        pred_full.setEntry("INDEX", INDEX[num], "W", "1.00");
        W[num] = "1";
      } else {
        pred_full.setEntry("INDEX", INDEX[num], "W", "0.00");
        W[num] = "0";
      }

      /** Update average phi/psi        
       */
      int good_cnt = 0;
      // Only matches with weight exactly 1.0 are counted; e.g. with 25 matches and two switched
      // off, 23 angles feed the averages.
      for (int i = 0; i < Phi.length; i++) {
        float _w = Float.parseFloat(W[i]);
        if (_w == 1.0) good_cnt++;
      }

      float [] phi_vec = new float[good_cnt];
      float [] psi_vec = new float[good_cnt];

      int cnt = 0;
      for (int i = 0; i < Phi.length; i++) {
        float _w = Float.parseFloat(W[i]);
        if (_w == 1.0) {
          phi_vec[cnt] = Float.parseFloat(Phi[i]);
          psi_vec[cnt++] = Float.parseFloat(Psi[i]);
        }
      }
      // Circular means and spreads; with no weighted match getAvgAngle returns 9999, with fewer
      // than two getSTDAngle returns 9999, and these values are written to the table as they are.
      float avgPhi = getAvgAngle(phi_vec);
      float avgPsi = getAvgAngle(psi_vec);

      float devPhi = getSTDAngle(phi_vec);
      float devPsi = getSTDAngle(psi_vec);

      /** Update all other 
       */
      pred.setEntry("RESID", "" + currentResID, "PHI", "" + avgPhi);
      pred.setEntry("RESID", "" + currentResID, "PSI", "" + avgPsi);

      pred.setEntry("RESID", "" + currentResID, "DPHI", "" + devPhi);
      pred.setEntry("RESID", "" + currentResID, "DPSI", "" + devPsi);

      // COUNT records how many matches contributed to the new mean.
      pred.setEntry("RESID", "" + currentResID, "COUNT", "" + good_cnt);

      // An open output viewer is refreshed with both edited tables.
      if(gdbViewer != null) {
         gdbViewer.updateGDB(pred);
         gdbViewer.updateGDB(pred_full);
      }

      // Redraws the same residue, so the dots are recoloured and the mean cross and ellipse move
      // to the new values.
      selectResidue(currentResID);
    }
  }

  /**
   * Hover highlighting shared by match dots, shift-window bars and the reference markers. The
   * index comes from the action command; the reference point and reference shift bars have no
   * command set but carry the text '-1', which AbstractButton returns as the command, so -1 means
   * the reference. Entering inverts the hovered colours and, while the shift window is shown,
   * lights the same match in all 18 rows and prints its values; exiting restores the weight
   * colours.
   */
  class best10ButtonMouseListener implements MouseListener {
    public void mouseEntered(MouseEvent e) {

      JButton onButton = (JButton) e.getSource();

      int onIndex = Integer.parseInt(onButton.getActionCommand());

      Color currentColor = null;

      if(onIndex != -1) {

        currentColor = best10Button[onIndex].getBackground();

        // Inverted look: white fill with the old fill kept in the foreground, which mouseExited
        // reads back as the colour to restore.
        best10Button[onIndex].setBackground(Color.white);
        best10Button[onIndex].setForeground(currentColor);
        best10Button[onIndex].setBorder(BorderFactory.createLineBorder(currentColor));
      }

      if (show_2ndCSFrame) {

        for (int k = 0; k < 18; k++) {

          if (onIndex == -1) {

            cs2_ref_Button[k].setBackground(Color.white);
            cs2_ref_Button[k].setForeground(Color.white);

            cs2_ref_Button[k].setBorder(BorderFactory.createLineBorder(Color.blue));

            refPDBButton.setBackground(Color.white);
            refPDBButton.setForeground(Color.white);
            refPDBButton.setBorder(BorderFactory.createLineBorder(Color.blue));

            if (cs2_ref_Button[k].isVisible()) {
              cs2ValueLabels[k].setText(cs2_ref_Button[k].getToolTipText());
            }

          } else {

            // Row k's bar for this match is at k * BEST_MATCH_NUM + onIndex; e.g. row 4, match 7
            // is button 107.
            cs2_db_Button[k * BEST_MATCH_NUM + onIndex].setBackground(Color.white);
            cs2_db_Button[k * BEST_MATCH_NUM + onIndex].setForeground(
                cs2_db_Button[k * BEST_MATCH_NUM + onIndex].getBackground());

            cs2_db_Button[k * BEST_MATCH_NUM + onIndex].setBorder(BorderFactory.createLineBorder(currentColor));

            if (cs2_db_Button[k * BEST_MATCH_NUM + onIndex].isVisible()) {
              // The value label shows the bar's tooltip, which selectResidue set to the clamped
              // shift; a hidden bar clears the label.
              cs2ValueLabels[k].setText(cs2_db_Button[k * BEST_MATCH_NUM + onIndex].getToolTipText());
            } else {
              cs2ValueLabels[k].setText("");
            }
          }
        }
      }
    }

    public void mouseExited(MouseEvent e) {

      JButton onButton = (JButton) e.getSource();
      int onIndex = Integer.parseInt(onButton.getActionCommand());
      String [] db_entries_W = pred_full.getEntries("RESID_Q_CENTER", "" + currentResID, "W");

      if(onIndex != -1) {

        // A weighted match gets back the fill saved in its foreground by mouseEntered; an
        // unweighted one turns red.
        if (db_entries_W[onIndex].compareTo("1.00") == 0) {
          best10Button[onIndex].setBackground(best10Button[onIndex].getForeground());
        } else {
          best10Button[onIndex].setBackground(Color.red);
        }

        best10Button[onIndex].setForeground(best10Button[onIndex].getBackground());
        best10Button[onIndex].setBorder(BorderFactory.createLineBorder(Color.white));
      }

      if (show_2ndCSFrame) {

        for (int k = 0; k < 18; k++) {

          if (onIndex == -1) {

            cs2_ref_Button[k].setBackground(Color.blue);
            cs2_ref_Button[k].setForeground(Color.blue);

            cs2_ref_Button[k].setBorder(BorderFactory.createLineBorder(Color.gray));

            refPDBButton.setBackground(Color.blue);
            refPDBButton.setForeground(Color.blue);
            refPDBButton.setBorder(BorderFactory.createLineBorder(Color.gray));

            cs2ValueLabels[k].setText("");

          } else {

            // Shift bars are restored from the weight alone: green for '1.00', red otherwise, with
            // a gray border.
            if (db_entries_W[onIndex].compareTo("1.00") == 0) {
              cs2_db_Button[k * BEST_MATCH_NUM + onIndex].setBackground(Color.green);
            } else {
              cs2_db_Button[k * BEST_MATCH_NUM + onIndex].setBackground(Color.red);
            }
            cs2_db_Button[k * BEST_MATCH_NUM + onIndex].setForeground(cs2_db_Button[k * BEST_MATCH_NUM + onIndex].getBackground());

            cs2_db_Button[k * BEST_MATCH_NUM + onIndex].setBorder(BorderFactory.createLineBorder(Color.gray));

            cs2ValueLabels[k].setText("");
          }
        }
      }
    }
    public void mouseReleased(MouseEvent e) { }
    public void mousePressed(MouseEvent e) { }
    public void mouseClicked(MouseEvent e) { }
  }

    /** Listener for residue selection slide bars
     */
  class seqButtonListener implements ActionListener {
    /**
     * Choosing the residue that is already current does nothing, so a classification handler's
     * doClick on the current button does not redraw.
     */
    public void actionPerformed(ActionEvent evt) {

      String str = evt.getActionCommand();
      int resID = Integer.parseInt(str);
      if (resID != currentResID) selectResidue(resID);
    }
  }

    /** Listener for residue selection on the charts
     */
  class allChartMouseListener implements ChartMouseListener {
    /**
     * Maps a click on any chart to a residue. The chart panel is found by comparing plot identity,
     * the click is converted from screen to Java2D space and then to a domain value using the data
     * area of the last drawing, and the rounded value names the residue; e.g. a click at 23.6 on
     * the residue axis selects residue 24.
     */
    public void chartMouseClicked(ChartMouseEvent e) { 

      /** Get position comparable to s2 chart
       */
      int i = e.getTrigger().getX();
      int j = e.getTrigger().getY();

      XYPlot plot = (XYPlot) e.getChart().getPlot();
      ChartPanel chartPanel = null;

      // chi1_chart is checked for null first because the chi1 window may not exist; turn charts
      // are only considered while show_micsPanels is set.
      if((chi1_chart != null) && (plot == chi1_chart.getPlot())) {
        chartPanel = chi1_chartPanel;
      } else if (plot == rci_chart.getPlot()) {
        chartPanel = rci_chartPanel;
      } else if (plot == ss_chart.getPlot()) {
        chartPanel = ss_chartPanel;
      } else if (show_micsPanels) {

        if((turn1_chart != null) && (plot == turn1_chart.getPlot())) {
                  chartPanel = turn1_chartPanel;
        } else if((turn2_chart != null) && (plot == turn2_chart.getPlot())) {
                  chartPanel = turn2_chartPanel;
        } else if((turn1p_chart != null) && (plot == turn1p_chart.getPlot())) {
                  chartPanel = turn1p_chartPanel;
        } else if((turn2p_chart != null) && (plot == turn2p_chart.getPlot())) {
                  chartPanel = turn2p_chartPanel;
        } else if((turn8_chart != null) && (plot == turn8_chart.getPlot())) {
                  chartPanel = turn8_chartPanel;
        }
      }

      // translateScreenToJava2D undoes the panel's scaling, so the point matches the data area
      // recorded in the rendering info.
      Point2D p = chartPanel.translateScreenToJava2D(new Point(i,j));
      ChartRenderingInfo info = chartPanel.getChartRenderingInfo();
      Rectangle2D dataArea = info.getPlotInfo().getDataArea();

      NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
      RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();

      double chartX = domainAxis.java2DToValue(p.getX(), dataArea, domainAxisEdge);
      int cursor_resID = (int) Math.round(chartX);

      // Clicks outside [firstResID, maxResID) are ignored. Any other click selects the residue
      // through its sequence button, exactly as a user click would.
      if (cursor_resID >= pred.firstResID && cursor_resID < maxResID)
        seqButton[cursor_resID -
          pred.firstResID].doClick();

    }

    /**
     * Tracks the pointer across charts: the hovered plot gets a horizontal crosshair at the
     * pointer's value, every chart gets a vertical crosshair at the same residue position, and
     * each title shows the current residue's value next to the hovered residue's value.
     */
    public void chartMouseMoved(ChartMouseEvent e) {

      int i = e.getTrigger().getX();
      int j = e.getTrigger().getY();

      XYPlot plot = (XYPlot) e.getChart().getPlot();
      ChartPanel chartPanel = null;

      if((chi1_chart != null) && (plot == chi1_chart.getPlot())) {
          chartPanel = chi1_chartPanel;
      } else if (plot == rci_chart.getPlot()) {
          chartPanel = rci_chartPanel;
      } else if (plot == ss_chart.getPlot()) {
          chartPanel = ss_chartPanel;
      } else if (show_micsPanels) {

        if((turn1_chart != null) && (plot == turn1_chart.getPlot())) {
                  chartPanel = turn1_chartPanel;
        } else if((turn2_chart != null) && (plot == turn2_chart.getPlot())) {
                  chartPanel = turn2_chartPanel;
        } else if((turn1p_chart != null) && (plot == turn1p_chart.getPlot())) {
                  chartPanel = turn1p_chartPanel;
        } else if((turn2p_chart != null) && (plot == turn2p_chart.getPlot())) {
                  chartPanel = turn2p_chartPanel;
        } else if((turn8_chart != null) && (plot == turn8_chart.getPlot())) {
                  chartPanel = turn8_chartPanel;
        }
      }

      Point2D p = chartPanel.translateScreenToJava2D(new Point(i,j));
      ChartRenderingInfo info = chartPanel.getChartRenderingInfo();
      Rectangle2D dataArea = info.getPlotInfo().getDataArea();

      NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
      RectangleEdge domainAxisEdge = plot.getDomainAxisEdge();
      NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
      RectangleEdge rangeAxisEdge = plot.getRangeAxisEdge();

      double chartX = domainAxis.java2DToValue(p.getX(), dataArea, domainAxisEdge);
      double chartY = rangeAxis.java2DToValue(p.getY(), dataArea, rangeAxisEdge);
      int cursor_resID = (int) Math.round(chartX);

      int r1 = pred.firstResID;

      // Positions outside (firstResID, maxResID) are ignored, which keeps the residList and
      // score-array lookups below within their bounds.
      if (cursor_resID > r1 && cursor_resID < maxResID) {

        plot.setRangeCrosshairValue(chartY);

        ((XYPlot) rci_chart.getPlot()).setDomainCrosshairValue(chartX);
        ((XYPlot) ss_chart.getPlot()).setDomainCrosshairValue(chartX);
        if(chi1_chart != null) {
           ((XYPlot) chi1_chart.getPlot()).setDomainCrosshairValue(chartX);
        }

        // Score arrays are indexed by residue number and residList by offset from firstResID; e.g.
        // with firstResID 3, residue 10's letter is residList[7].
        rci_chart.setTitle("Predicted RCI S2 Value \n[" + currentResID +
                           " " + pred.residList[currentResID-r1] +
                           ": " + S2[currentResID] + "][" + cursor_resID + 
                           " " + pred.residList[cursor_resID-r1] + 
                           ": " + S2[cursor_resID] + "]");

        Map < TextAttribute, Object > map = new Hashtable <TextAttribute, Object> ();
        map.put(TextAttribute.BACKGROUND, Color.RED);
        map.put(TextAttribute.FOREGROUND, Color.WHITE);
        new TextTitle("Chart Foreground and Background Title - Example", new Font(map));

        String s = "[" + currentResID + " " + pred.residList[currentResID-r1] + ": " +
                   Q_H[currentResID] + "|" +
                   Q_E[currentResID] + "|" +
                   Q_L[currentResID] + "][" +
                   cursor_resID + " " + pred.residList[cursor_resID-r1] + ": " +
                   Q_H[cursor_resID] + "|" +
                   Q_E[cursor_resID] + "|" +
                   Q_L[cursor_resID] + "]";

        
        ss_chart.setTitle("Predicted Secondary Structure [helix|sheet|coil] \n" + s);

        if(chi1_chart != null) {
           chi1_chart.setTitle("Predicted Chi1 Rotamer [g-|g+|t] \n[" + currentResID + " " + pred.residList[currentResID-r1] + ": " +
              Q_Gm[currentResID] + "|" + Q_Gp[currentResID] + "|" + Q_T[currentResID] + "][" +
              cursor_resID + " " + pred.residList[cursor_resID-r1] + ": " +
              Q_Gm[cursor_resID] + "|" + Q_Gp[cursor_resID] + "|" + Q_T[cursor_resID] + "]");
        }

        // Turn charts exist only for turn types with at least one score above the cut-off, so each
        // one is null-checked.
        if(show_micsPanels) {
                  if(turn1_chart != null) {
           ((XYPlot) turn1_chart.getPlot()).setDomainCrosshairValue(chartX);
                     turn1_chart.setTitle("MICS Predicted Beta-turn I (@2) \n[" + currentResID + " " + pred.residList[currentResID-r1] + ": " +
                     Q_T1[currentResID] + "][" + cursor_resID + " " + pred.residList[cursor_resID-r1] + ": " +
                     Q_T1[cursor_resID] + "]");

                  }

          if(turn2_chart != null) {
           ((XYPlot) turn2_chart.getPlot()).setDomainCrosshairValue(chartX);
                     turn2_chart.setTitle("MICS Predicted Beta-turn II (@2) \n[" + currentResID + " " + pred.residList[currentResID-r1] + ": " +
                     Q_T2[currentResID] + "][" + cursor_resID + " " + pred.residList[cursor_resID-r1] + ": " +
                     Q_T2[cursor_resID] + "]");

                  }

          if(turn1p_chart != null) {
           ((XYPlot) turn1p_chart.getPlot()).setDomainCrosshairValue(chartX);
                     turn1p_chart.setTitle("MICS Predicted Beta-turn I' (@2) \n[" + currentResID + " " + pred.residList[currentResID-r1] + ": " +
                     Q_T1p[currentResID] + "][" + cursor_resID + " " + pred.residList[cursor_resID-r1] + ": " +
                     Q_T1p[cursor_resID] + "]");

                  }

          if(turn2p_chart != null) {
           ((XYPlot) turn2p_chart.getPlot()).setDomainCrosshairValue(chartX);
                     turn2p_chart.setTitle("MICS Predicted Beta-turn II' (@2) \n[" + currentResID + " " + pred.residList[currentResID-r1] + ": " +
                     Q_T2p[currentResID] + "][" + cursor_resID + " " + pred.residList[cursor_resID-r1] + ": " +
                     Q_T2p[cursor_resID] + "]");

                  }

          if(turn8_chart != null) {
           ((XYPlot) turn8_chart.getPlot()).setDomainCrosshairValue(chartX);
                     turn8_chart.setTitle("MICS Predicted Beta-turn VIII (@2) \n[" + currentResID + " " + pred.residList[currentResID-r1] + ": " +
                     Q_T8[currentResID] + "][" + cursor_resID + " " + pred.residList[cursor_resID-r1] + ": " +
                     Q_T8[cursor_resID] + "]");

                  }
        }
      }
    }
  }

    /** select residue
     */
  void selectResidue(int resID) {

    // Central redraw for one residue. It returns early when a table is missing or resID lies
    // outside pred.r1..pred.rN; otherwise it updates the background image, match dots, reference
    // point, mean cross and ellipse, surface boxes, classification buttons, sequence bar and chart
    // markers, and finally the shift bars.
    if (pred == null || pred_full == null) {
      return;
    }

    if (resID > pred.rN || resID < pred.r1) {
      return;
    }

    // Half the dot width (5 / 2 = 2 pixels) centres each dot on its angle.
    int half_width = best10Button[0].getSize().width / 2;
    // The residue letter picks one of the 20 background images, which are stored in
    // AAOneLetterNameList order. Any other letter gets the general plot.
    int resIndex = AAOneLetterNameList.indexOf(pred.residList[resID -
          pred.firstResID]);

    // A letter outside the 20 gives index -1 and the general map image.
    ramaBackgroud.setIcon(resIndex < 0 ? ramaImageIcon : residue_ramaImageIcon[resIndex]);

    /** Get best database matches
     */
    String [] Phi = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(resID), "PHI");
    // Every getEntries call here filters the full table on RESID_Q_CENTER equal to resID, so all
    // these arrays are index-aligned: entry i is the residue's i-th database match, the same index
    // that names match dot i.
    String [] Psi = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(resID), "PSI");
    String [] W = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(resID), "W");
    String [] Source = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(resID), "SOURCE");

    String [] Rid1 = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(resID), "RESID_L3");
    String [] Rid3 = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(resID), "RESID_R3");
    String [] SEQ = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(resID), "RESNAMES_DB");
    String [] D1 = pred_full.getEntries("RESID_Q_CENTER", Integer.toString(resID), "DIST");

    String selected_class = pred.getEntry("RESID", Integer.toString(resID), "CLASS");

    // Restores the previously selected sequence button: its foreground held the class colour,
    // which becomes the background again, and the text goes back to black. Skipped while
    // currentResID is -1 at startup.
    if(currentResID != resID && currentResID > 0) {
      seqButton[currentResID - pred.firstResID].setBackground(
          seqButton[currentResID - pred.firstResID].getForeground());
      seqButton[currentResID - pred.firstResID].setForeground(Color.black);
    }

    currentResID = resID;

    // A flat applet never shows mainWin, so only a visible frame gets the residue title.
    if (mainWin.isVisible()) {

       String str = "TALOS-N results for residue " + pred.residList[currentResID -
          pred.firstResID] + currentResID;

       mainWin.setTitle(str);
    }

    for (int i = 0; i < Phi.length; i++) {
      float _phi = Float.parseFloat(Phi[i]);
      float _psi = Float.parseFloat(Psi[i]);
      float _w = Float.parseFloat(W[i]);

      best10Button[i].setVisible(true);
      // Angle-to-pixel mapping of the 361x361 map: x = 180 + phi and y = 180 - psi, so psi grows
      // upward. E.g. phi -60, psi -45 puts the dot's corner at (118, 223) after the 2-pixel
      // centring.
      best10Button[i].setLocation(180 + (int)_phi - half_width, 180 - (int) _psi - half_width);

      // Colour rule: weight 1 in a Strong residue is green; weight 1 in a Generous residue is
      // green for the first 10 matches and forest green after that; everything else, including
      // weight 1 in any other class, is red.
      if (_w == 1.0 && selected_class.compareTo("Strong") == 0) {
        best10Button[i].setBackground(StrongGoodColor);
      } else if (_w == 1.0 && selected_class.compareTo("Generous") == 0) {
          if(i < 10) {
             best10Button[i].setBackground(StrongGoodColor);
          } else {
             best10Button[i].setBackground(AdditionalGoodColor);
          }
      } else best10Button[i].setBackground(BadColor);

      best10Button[i].setToolTipText("Phi: " + (int)_phi +
        " Psi: " + (int)_psi +
        " Dist:" + D1[i] +
        " residues:" + Rid1[i] + "-" + Rid3[i] + " " + SEQ[i] +
        " from " + Source[i]);
    }

    // The reference angles come from getPhi and getPsi called with 1 and the residue number, and
    // use the same pixel mapping; the blue point is hidden when no structure is loaded.
    if(refPDB != null) {

      double _phi = refPDB.getPhi(1, resID);
      double _psi = refPDB.getPsi(1, resID);

      refPDBButton.setVisible(true);
      refPDBButton.setLocation(180 + (int)_phi - half_width, 180 - (int) _psi - half_width);
      refPDBButton.setToolTipText("Phi: " + (int)_phi +
                           " Psi: " + (int)_psi +
                           " reference " + refPDB.PDBfileName);
    } else refPDBButton.setVisible(false);

    /** Set the averaged angle
     */
    float avgPhi = Float.parseFloat(pred.getEntry("RESID", Integer.toString(resID), "PHI"));
    // Mean and spread come from the summary table, so edits made by best10ButtonListener show up
    // here.
    float avgPsi = Float.parseFloat(pred.getEntry("RESID", Integer.toString(resID), "PSI"));
    float devPhi = Float.parseFloat(pred.getEntry("RESID", Integer.toString(resID), "DPHI"));
    float devPsi = Float.parseFloat(pred.getEntry("RESID", Integer.toString(resID), "DPSI"));

    phiLabel.setText("<html><body>&#966;: " + (int)avgPhi + "+/-" + (int)devPhi + "</body></html>");
    psiLabel.setText("<html><body>&#968;:<br>" + (int)avgPsi + "+/-" + (int)devPsi + "</body></html>");

    // The labels ride along the map edges: the phi label moves along the bottom at x = 180 + phi,
    // the psi label down the right side at y = 180 - psi.
    phiLabel.setBounds(180 + (int) avgPhi, 365, 100, 15);
    psiLabel.setBounds(365, 180 - (int) avgPsi, 100, 30);

    pred_cross_h.setBounds(0, 180 - (int) avgPsi, 361, 1);
    pred_cross_v.setBounds(180 + (int) avgPhi, 0, 1, 361);

    // The ellipse's box is mean ± spread on each axis; e.g. phi -60 ± 12 and psi -40 ± 10 give
    // bounds (108, 210, 24, 20).
    ellipse.setBounds(180 + (int) avgPhi - (int) devPhi, 180 - (int) avgPsi - (int) devPsi, (int) (2 * devPhi), (int) (2 * devPsi));

    /** Surface plot
     */
    double maxSurf = 0, avgSurf = 0;
    String str;

    for (int i = 0; i < SURFACE_BOX_NUM; i++) {

        // Reads Q_0 to Q_323 from the angle-probability table; a missing entry counts as 0, and
        // every value is clamped to [0, 1] before the average and maximum are taken.
        str = pred_abp.getEntry("RESID", Integer.toString(resID), "Q_" + Integer.toString(i));

        if (str == null) {
            Q_SURF[i] = 0.0;
        } else {

            Q_SURF[i] = Double.parseDouble(str);
        }

        if (Q_SURF[i] < 0.0) Q_SURF[i] = 0.0;
        else if (Q_SURF[i] > 1.0) Q_SURF[i] = 1.0;
        
        avgSurf += Q_SURF[i];
        if (Q_SURF[i] > maxSurf) {
            maxSurf = Q_SURF[i];
        }
    }

    avgSurf = avgSurf / SURFACE_BOX_NUM;
    // An all-zero surface would leave maxSurf at 0; with 1.0 the test below still passes, but
    // nothing exceeds the average of 0, so every box stays clear.
    if (maxSurf == 0) maxSurf = 1.0;
    double scale = 0;

    for (int i = 0; i < SURFACE_BOX_NUM; i++) {

        // Only boxes above the mean probability are coloured, so a flat surface shows nothing. The
        // colour is red = sqrt(q), green = q cubed, blue = sin(2πq) floored at 0; e.g. q = 0.25
        // gives (0.5, 0.016, 1.0) and q = 0.5 gives about (0.71, 0.125, 0), all at 0.75 alpha.
        if (maxSurf > 0 && Q_SURF[i] > avgSurf) {

            // R, G, B range from 0 to 1
            scale = Q_SURF[i];

            float r = (float) Math.sqrt(scale);
            float g = (float) (scale * scale * scale);
            float b = (float) Math.sin(2 * Math.PI * scale);
            if (b < 0) b = 0.0f;

            surfaceBox[i].setBackground(new Color(r, g, b, SURFACE_BOX_TRANSPARENCY));
            surfaceBox[i].setToolTipText("Q_ANN: " + surfFormatter.format(scale));

        } else {

            surfaceBox[i].setBackground(new Color(0, 0, 0, 0));
            surfaceBox[i].setToolTipText(null);
        }
    }

    /** Reset classification buttons status
     */
    goodButton.setBackground(null);
    ambiguousButton.setBackground(null);
    badButton.setBackground(null);
    dynamicButton.setBackground(null);
    noneButton.setBackground(null);

    // One classification button is lit to match CLASS, and the sequence button's foreground is set
    // to the class colour; that stored colour is what the Good, Bad and other handlers compare to
    // decide whether anything changes. An unknown CLASS leaves every button unlit.
    if (selected_class.compareTo("Strong") == 0) {
      goodButton.setSelected(true);
      goodButton.setBackground(StrongGoodColor);
      goodButton.setText("Good[Strong]");
      seqButton[resID - pred.firstResID].setForeground(StrongGoodColor);

    } else if (selected_class.compareTo("Generous") == 0) {
      goodButton.setSelected(true);
      goodButton.setBackground(AdditionalGoodColor);
      goodButton.setText("Good[Generous]");
      seqButton[resID - pred.firstResID].setForeground(AdditionalGoodColor);

    } else if (selected_class.compareTo("Warn") == 0) {
      ambiguousButton.setSelected(true);
      ambiguousButton.setBackground(WarnColor);
      seqButton[resID - pred.firstResID].setForeground(WarnColor);

    } else if (selected_class.compareTo("Bad") == 0) {
      badButton.setSelected(true);
      badButton.setBackground(BadColor);
      seqButton[resID - pred.firstResID].setForeground(BadColor);

    } else if (selected_class.compareTo("Dyn") == 0) {
      dynamicButton.setSelected(true);
      dynamicButton.setBackground(DynColor);
      seqButton[resID - pred.firstResID].setForeground(DynColor);

    } else if (selected_class.compareTo("None") == 0) {

      noneButton.setSelected(true);
      noneButton.setBackground(NoneColor);
      seqButton[resID - pred.firstResID].setForeground(NoneColor);
    }

    /** Select the current residue on the sequence button
     */
    seqButton[resID - pred.firstResID].setBackground(Color.lightGray);

    /** Secondary structure + RCI + MICS baby plot
     */
    if (show_rciSSFrame && pred != null && pred_ss != null) {

    /** Current residue marker
     */
    ValueMarker   valuemarker = new ValueMarker(currentResID);
    // One shared orange marker goes onto every chart; clearDomainMarkers comes first each time so
    // only the current residue stays marked.
    valuemarker.setPaint(Color.orange);
    valuemarker.setStroke(new BasicStroke(1.5f));

    XYPlot plot;

    /** rci_chart
     */

    plot = (XYPlot) rci_chart.getPlot();
    plot.clearDomainMarkers();
    plot.addDomainMarker(valuemarker);

    /** ss_chart
     */
    plot = (XYPlot) ss_chart.getPlot();
    plot.clearDomainMarkers();
    plot.addDomainMarker(valuemarker);

    /** chi1_chart
     */
    if(pred_chi1Name != null) {

       // The chi1 chart is touched only when a chi1 table name is set.
       plot = (XYPlot) chi1_chart.getPlot();
       plot.clearDomainMarkers();
       plot.addDomainMarker(valuemarker);

       chi1_chart.setTitle("Predicted Chi1 Rotamer [g-|g+|t] \n[" + currentResID + " " + pred.residList[currentResID-pred.firstResID] + ": " + 
          Q_Gm[currentResID] + "|" + Q_Gp[currentResID] + "|" + Q_T[currentResID] + "]");
    }

    /** MICS baby plots
     */
    if (show_micsPanels) {

      /* Beta Turn type I
         */
        if (turn1_chart != null) {

           plot = (XYPlot) turn1_chart.getPlot();
           plot.clearDomainMarkers();
           plot.addDomainMarker(valuemarker);
        }

        /* Beta Turn type II
         */
        if (turn2_chart != null) {

           plot = (XYPlot) turn2_chart.getPlot();
           plot.clearDomainMarkers();
           plot.addDomainMarker(valuemarker);
        }

        /* Beta Turn type Ip
         */
        if (turn1p_chart != null) {

           plot = (XYPlot) turn1p_chart.getPlot();
           plot.clearDomainMarkers();
           plot.addDomainMarker(valuemarker);
        }

        /* Beta Turn type IIp
         */
        if (turn2p_chart != null) {

           plot = (XYPlot) turn2p_chart.getPlot();
           plot.clearDomainMarkers();
           plot.addDomainMarker(valuemarker);
        }

        /* Beta Turn type VIII
         */
        if (turn8_chart != null) {

           plot = (XYPlot) turn8_chart.getPlot();
           plot.clearDomainMarkers();
           plot.addDomainMarker(valuemarker);
        }
    }

    rci_chart.setTitle("Predicted RCI S2 value " +
                       "\n[" + currentResID + " " + pred.residList[currentResID -
                       pred.r1] + ": " + S2[currentResID] + "]");

    ss_chart.setTitle("Predicted Secondary Structure [helix|sheet|coil] " +
                      "\n[" + currentResID + " " + pred.residList[currentResID -
                      pred.r1] + ": " + Q_H[currentResID] + "|" +
                      Q_E[currentResID] + "|" +
                      Q_L[currentResID] + "]");
    }

    /** Secondary shift distribution baby bars
     */
    if (!show_2ndCSFrame || inCS2 == null) {
      // Shift bars are only laid out while the shift window is shown; secCSMenuActionPerformed
      // calls selectResidue again when the window opens.
      return;
    }

    int cnt = 0;

    for (int i = 0; i < atomList.length; i++) {
      for (int j = -1; j <= 1; j++) {

        // Rows run atom by atom over the previous, current and next residue, so cnt = 3 * atom +
        // (j + 1); e.g. CA of residue i+1 is row 3 * 3 + 2 = 11.
        String shift_str = inCS2.getEntry("RESID", "" + (currentResID + j), "ATOMNAME", atomList[i], "SHIFT");
        double shift = 0.0;
        int start_zero_pos = 50 + line_width / 2;

        // An empty shift string, or a value outside (-99, 99), hides the row's reference bar.
        if (shift_str.length() == 0) {

          cs2_ref_Button[cnt].setVisible(false);

        } else {

          shift = Float.parseFloat(shift_str);
          if (shift > -99 && shift < 99) {

            // Values beyond the atom's range are pinned to the axis end, then mapped with pos =
            // 200 + shift * 300 / (2 * range) - 2; e.g. HN with range 4.0 and shift 1.0 gives 200
            // + 37 - 2 = 235.
            if (shift > shiftAxisRange[i]) shift = shiftAxisRange[i];
            if (shift < -shiftAxisRange[i]) shift = -shiftAxisRange[i];

            cs2_ref_Button[cnt].setToolTipText(
              String.format("%7.3f", shift));

            int pos = start_zero_pos + (int)
              (shift * line_width / (shiftAxisRange[i] * 2)) - 2;

            cs2_ref_Button[cnt].setVisible(true);
            // The text '-1' makes the bar's action command -1, which the hover listener treats as
            // the reference.
            cs2_ref_Button[cnt].setText("-1");
            cs2_ref_Button[cnt].setBounds(pos, grid_height * cnt + 8, 5, grid_height - 8);

          } else {

          cs2_ref_Button[cnt].setVisible(false);
          }
        }

        // Database columns name the neighbours with the suffixes _L1 and _R1, e.g. CA_R1 for CA of
        // residue i+1.
        str = "";

        if (j == -1) {
          str = "_L1";
        } else if (j == 1) {
          str = "_R1";
        }

        String [] db_entries = pred_full.getEntries("RESID_Q_CENTER", "" + currentResID, atomList[i] + str);
        String [] db_entries_W = pred_full.getEntries("RESID_Q_CENTER", "" + currentResID, "W");

        for (int k = 0; k < db_entries.length; k++) {

          int button_index = cnt * BEST_MATCH_NUM + k;

          if (db_entries_W[k].compareTo("1.00") == 0) {
            cs2_db_Button[button_index].setBackground(Color.green);
          } else {
            cs2_db_Button[button_index].setBackground(Color.red);
          }
          shift = Float.parseFloat(db_entries[k]);

          // Database values above 999 hide the bar, which is still clamped and positioned.
          if (shift > 999.00) {
            cs2_db_Button[button_index].setVisible(false);
          } else {
            cs2_db_Button[button_index].setVisible(true);
          }

          if (shift > shiftAxisRange[i]) shift = shiftAxisRange[i];
          if (shift < -shiftAxisRange[i]) shift = -shiftAxisRange[i];

          int pos = start_zero_pos + (int)
            (shift * line_width / (shiftAxisRange[i] * 2)) - 2;

          cs2_db_Button[button_index].setBounds(pos, grid_height * cnt + 8, 5, grid_height - 8);
          cs2_db_Button[button_index].setToolTipText(String.format("%7.3f", shift));
          // The foreground mirrors the background, the state that mouseExited restores.
          cs2_db_Button[button_index].setForeground(cs2_db_Button[button_index].getBackground());
        }
        cnt++;
      }
    }
  }

  /**
   * Builds the four menus and their Ctrl shortcuts. Display items show or hide the side windows,
   * File items load tables or a reference structure from disk or URL, and Tools items turn the
   * Strong and Generous residues of the summary table into restraint text shown in a new output
   * viewer.
   */
  void initMenu() {

    /* Display Menu
     */
    SeqMenu = new JCheckBoxMenuItem("Sequence Window");
    // Each check box starts from the show flag that Main set.
    SeqMenu.setSelected(show_seqFrame);
    SeqMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_MASK));
    SeqMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        SeqMenuActionPerformed(evt);
      }
    });

    rcissMenu = new JCheckBoxMenuItem("S2&SS&MICS Prediction Window");
    rcissMenu.setSelected(show_rciSSFrame);
    rcissMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_MASK));
    rcissMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        rciSSMenuActionPerformed(evt);
      }
    });

    secCSMenu = new JCheckBoxMenuItem("Secondary Shift Window");
    secCSMenu.setSelected(show_2ndCSFrame);
    secCSMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_MASK));
    secCSMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        secCSMenuActionPerformed(evt);
      }
    });

    chi1Menu = new JCheckBoxMenuItem("Chi1 Prediction Window");
    chi1Menu.setSelected(show_chi1Frame);
    chi1Menu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.CTRL_MASK));
    chi1Menu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        chi1MenuActionPerformed(evt);
      }
    });

    /* File Viewer Menu
     */
    viewerMenu = new JMenuItem("Output File Window");
    viewerMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_0, InputEvent.CTRL_MASK));
    viewerMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        viewerMenuActionPerformed(evt);
      }
    });

    /* File Menu
     */
    fileOpenMenu = new JMenuItem("Open Prediction Files...");
    fileOpenMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
    fileOpenMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fileOpenMenuActionPerformed(evt);
      }
    });

    urlOpenMenu = new JMenuItem("Open Prediction Files (URL)...");
    urlOpenMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
    urlOpenMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        urlOpenMenuActionPerformed(evt);
      }
    });

    refPDBOpenMenu = new JMenuItem("Open Reference Structure...");
    refPDBOpenMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
    refPDBOpenMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        refPDBOpenMenuActionPerformed(evt);
      }
    });

    refPDBurlOpenMenu = new JMenuItem("Open Reference Strucutre (URL)...");
    refPDBurlOpenMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
    refPDBurlOpenMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        refPDBurlOpenMenuActionPerformed(evt);
      }
    });

    quitMenu = new JMenuItem("Quit");
    quitMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
    quitMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        shutdown();
      }
    });

    /* Tools Menu
     * Converts predictions to Xplor and Cyana angle restraints
     */
    toXplorToolMenu = new JMenuItem("Convert to Xplor Angle Restraint");
    toXplorToolMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
    toXplorToolMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {

        // Does nothing before a summary table is loaded; the restraint lines are collected one by
        // one in a new, otherwise empty GDBreader that the output viewer then displays.
        if (pred == null) return;

        GDBreader temp = new GDBreader();

        // All five getEntries calls filter on the same CLASS value, so index i refers to the same
        // residue in every array.
        String [] ResID = pred.getEntries("CLASS", "Strong", "RESID");
        String [] Phi = pred.getEntries("CLASS", "Strong", "PHI");
        String [] Psi = pred.getEntries("CLASS", "Strong", "PSI");
        String [] DPhi = pred.getEntries("CLASS", "Strong", "DPHI");
        String [] DPsi = pred.getEntries("CLASS", "Strong", "DPSI");

        String s = "";
        temp.addtEntryLine("! Phi/Psi Angles From 'Strong' TALOS-N Predictions: ");
        temp.addtEntryLine("!    error margins are set to conservative default values of double the ");
        temp.addtEntryLine("!    standard deviation observed in TALOS-N capped at a minimum of +/-20 degree.");

        for (int i = 0; i < ResID.length; i++) {

          int resID = Integer.parseInt(ResID[i]);
          float phi = Float.parseFloat(Phi[i]);
          float psi = Float.parseFloat(Psi[i]);
          float dphi = Float.parseFloat(DPhi[i]);
          float dpsi = Float.parseFloat(DPsi[i]);

          // Each spread is clamped to [10, 35] degrees before it is widened; e.g. a spread of 4
          // becomes 10 and is written as 20.0 for a Strong residue.
          if (dphi < 10.0) dphi = 10.0f;
          if (dphi > 35.0) dphi = 35.0f;

          if (dpsi < 10.0) dpsi = 10.0f;
          if (dpsi > 35.0) dpsi = 35.0f;

          // Phi is written as the dihedral C(i-1), N(i), CA(i), C(i) and psi as N(i), CA(i), C(i),
          // N(i+1), each followed by the mean angle and twice the clamped spread.
          s = String.format("assign (resid %4d and name C    ) (resid %4d and name N    )",
              (resID - 1), resID);
          temp.addtEntryLine(s);

          s = String.format("       (resid %4d and name CA   ) (resid %4d and name C    )    1.0 %6.1f %6.1f 2",
                        resID, resID, phi, 2.0f * dphi);
          temp.addtEntryLine(s);

          s = String.format("assign (resid %4d and name N    ) (resid %4d and name CA   )", resID, resID);
          temp.addtEntryLine(s);

          s = String.format("       (resid %4d and name C    ) (resid %4d and name N    )    1.0 %6.1f %6.1f 2",
                        resID, resID + 1, psi, 2.0f * dpsi);
          temp.addtEntryLine(s);
        }

        /* Generous angle constraints
         */
        ResID = pred.getEntries("CLASS", "Generous", "RESID");
        Phi = pred.getEntries("CLASS", "Generous", "PHI");
        Psi = pred.getEntries("CLASS", "Generous", "PSI");
        DPhi = pred.getEntries("CLASS", "Generous", "DPHI");
        DPsi = pred.getEntries("CLASS", "Generous", "DPSI");

        temp.addtEntryLine("");
        temp.addtEntryLine("! Phi/Psi Angles From 'Generous' TALOS-N Predictions: ");
        temp.addtEntryLine("!    error margins are set to default values of triple the standard");
        temp.addtEntryLine("!    deviation observed in TALOS-N capped at a minimum of +/-20 degree.");

        for (int i = 0; i < ResID.length; i++) {

          int resID = Integer.parseInt(ResID[i]);
          float phi = Float.parseFloat(Phi[i]);
          float psi = Float.parseFloat(Psi[i]);
          float dphi = Float.parseFloat(DPhi[i]);
          float dpsi = Float.parseFloat(DPsi[i]);

          if (dphi < 10.0) dphi = 10.0f;
          if (dphi > 35.0) dphi = 35.0f;

          if (dpsi < 10.0) dpsi = 10.0f;
          if (dpsi > 35.0) dpsi = 35.0f;

          s = String.format("assign (resid %4d and name C    ) (resid %4d and name N   )",
                        (resID - 1), resID);
          temp.addtEntryLine(s);

          // Generous residues get three times the clamped spread; e.g. a spread of 12 is written
          // as 36.0.
          s = String.format("       (resid %4d and name CA   ) (resid %4d and name C    )    1.0 %6.1f %6.1f 2",
                        resID, resID, phi, 3.0f * dphi);
          temp.addtEntryLine(s);

          s = String.format("assign (resid %4d and name N    ) (resid %4d and name CA   )", resID, resID);
          temp.addtEntryLine(s);

          s = String.format("       (resid %4d and name C    ) (resid %4d and name N    )    1.0 %6.1f %6.1f 2",
                        resID, resID + 1, psi, 3.0f * dpsi);
          temp.addtEntryLine(s);
        }

        // Each export opens its own viewer, so the shared gdbViewer and its tables are left alone.
        GDBviewer xplorOuputViewer = new GDBviewer(isfInBrowser);
        xplorOuputViewer.currentPath = currentPath;
        xplorOuputViewer.dialogTitle = "Save as Xplor Angle Restraint";
        xplorOuputViewer.fileDescripton = "Xplor Angle Restraint File (*.tab)";

        xplorOuputViewer.addGDB(temp);
        xplorOuputViewer.init();

        xplorOuputViewer.setSize(610, 755);
        xplorOuputViewer.setLocation(0, 0);
        xplorOuputViewer.setVisible(true);

        xplorOuputViewer.setTitle("Angle Restraints for Xplor");
      }
    });

    toCyanaToolMenu = new JMenuItem("Convert to Cyana Angle Restraint");
    toCyanaToolMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
    toCyanaToolMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {

        // The range converter writes each angle as lower and upper bounds: mean ∓ 2 × spread for
        // Strong and mean ∓ 3 × spread for Generous, after the same [10, 35] clamp; e.g. phi -63
        // with spread 12 gives -87.0 and -39.0.
        if (pred == null) return;

        GDBreader temp = new GDBreader();

        String [] ResID = pred.getEntries("CLASS", "Strong", "RESID");
        String [] RName = pred.getEntries("CLASS", "Strong", "RESNAME");
        String [] Phi = pred.getEntries("CLASS", "Strong", "PHI");
        String [] Psi = pred.getEntries("CLASS", "Strong", "PSI");
        String [] DPhi = pred.getEntries("CLASS", "Strong", "DPHI");
        String [] DPsi = pred.getEntries("CLASS", "Strong", "DPSI");

        temp.addtEntryLine("");
        temp.addtEntryLine("# Phi/Psi Angles From 'Strong' TALOS-N Predictions: ");
        temp.addtEntryLine("#    error margins are set to conservative default values of double the ");
        temp.addtEntryLine("#    standard deviation observed in TALOS-N capped at a minimum of +/-20 degree.");

        for (int i = 0; i < ResID.length; i++) {

          int resID = Integer.parseInt(ResID[i]);
          float phi = Float.parseFloat(Phi[i]);
          float psi = Float.parseFloat(Psi[i]);
          float dphi = Float.parseFloat(DPhi[i]);
          float dpsi = Float.parseFloat(DPsi[i]);

          if (dphi < 10.0) dphi = 10.0f;
          if (dphi > 35.0) dphi = 35.0f;

          if (dpsi < 10.0) dpsi = 10.0f;
          if (dpsi > 35.0) dpsi = 35.0f;

          String s = "";

          // Residue letters are upper-cased and turned into three-letter codes; anything outside
          // the 20 letters prints as XXX.
          s = String.format("%4d  %4s  PHI  %8.1f%8.1f",
                        resID,
                        oneLetter2threeLetter(RName[i].toUpperCase()),
                        phi - 2.0 * dphi,
                        phi + 2.0 * dphi);

          temp.addtEntryLine(s);

          s = String.format("%4d  %4s  PSI  %8.1f%8.1f",
                        resID,
                        oneLetter2threeLetter(RName[i].toUpperCase()),
                        psi - 2.0 * dpsi,
                        psi + 2.0 * dpsi);

          temp.addtEntryLine(s);
        }

        temp.addtEntryLine("");
        temp.addtEntryLine("# Phi/Psi Angles From 'Generous' TALOS-N Predictions: ");
        temp.addtEntryLine("#    error margins are set to default values of triple the standard");
        temp.addtEntryLine("#    deviation observed in TALOS-N capped at a minimum of +/-30 degree.");

        ResID = pred.getEntries("CLASS", "Generous", "RESID");
        RName = pred.getEntries("CLASS", "Generous", "RESNAME");
        Phi = pred.getEntries("CLASS", "Generous", "PHI");
        Psi = pred.getEntries("CLASS", "Generous", "PSI");
        DPhi = pred.getEntries("CLASS", "Generous", "DPHI");
        DPsi = pred.getEntries("CLASS", "Generous", "DPSI");

        for (int i = 0; i < ResID.length; i++) {

          int resID = Integer.parseInt(ResID[i]);
          float phi = Float.parseFloat(Phi[i]);
          float psi = Float.parseFloat(Psi[i]);
          float dphi = Float.parseFloat(DPhi[i]);
          float dpsi = Float.parseFloat(DPsi[i]);

          if (dphi < 10.0) dphi = 10.0f;
          if (dphi > 35.0) dphi = 35.0f;

          if (dpsi < 10.0) dpsi = 10.0f;
          if (dpsi > 35.0) dpsi = 35.0f;

          String s = "";

          s = String.format("%4d  %4s  PHI  %8.1f%8.1f",
                        resID,
                        oneLetter2threeLetter(RName[i].toUpperCase()), phi - 3.0 * dphi,
                        phi + 3.0 * dphi);

          temp.addtEntryLine(s);

          s = String.format("%4d  %4s  PSI  %8.1f%8.1f",
                        resID,
                        oneLetter2threeLetter(RName[i].toUpperCase()), psi - 3.0 * dpsi,
                        psi + 3.0 * dpsi);

          temp.addtEntryLine(s);
        }

        GDBviewer cyanaOuputViewer = new GDBviewer(isfInBrowser);

        cyanaOuputViewer.currentPath = currentPath;
        cyanaOuputViewer.dialogTitle = "Save as CYANA Angle Restraint";
        cyanaOuputViewer.fileDescripton = "CYANA Angle Restraint File (*.tab)";

        cyanaOuputViewer.addGDB(temp);
        cyanaOuputViewer.init();

        cyanaOuputViewer.setSize(610, 755);
        cyanaOuputViewer.setLocation(0, 0);
        cyanaOuputViewer.setVisible(true);

        cyanaOuputViewer.setTitle("Angle Restraints for CYANA");
      }
    });

    /* About Menu */
    aboutMenu = new JMenuItem("About");
    aboutMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {

        // Builds the About dialog from a list of labels passed as the message array; reading
        // java.home sits in a try because a security manager can refuse the property read.
        ArrayList msgs = new ArrayList();

        msgs.add(new JLabel("[TALOS-N]"));
        msgs.add(new JLabel("J. Doe, and R. Roe:"));
        msgs.add(new JLabel("Protein backbone and sidechain conformation predicted from NMR chemical shifts using artificial neural networks."));
        msgs.add(new JLabel("J. Biomol. NMR 56, 227-241 (2013)."));
        msgs.add(new JLabel("web:    http://nmr.example/software/TALOSN/"));
        msgs.add(new JLabel("server: http://nmr.example/nmrserver/talosn/"));
        msgs.add(new JLabel(" "));

        msgs.add(new JLabel("[MICS]"));
        msgs.add(new JLabel("J. Doe, and R. Roe:"));
        msgs.add(new JLabel("Identification of helix capping motifs and beta-turns from NMR chemical shifts "));
        msgs.add(new JLabel("J. Biomol. NMR 52, 211-232 (2012)."));
        msgs.add(new JLabel("web:    http://nmr.example/software/MICS/"));
        msgs.add(new JLabel("server: http://nmr.example/nmrserver/mics/"));
        msgs.add(new JLabel(" "));
        msgs.add(new JLabel("Using Java " + System.getProperty("java.version", "(unknown version)")));

        try {
          msgs.add(new JLabel(System.getProperty("java.home", "(path not found)")));
        } catch (SecurityException ex) {};

        JOptionPane.showMessageDialog(null, msgs.toArray(), "About JRAMA+: A JAVA viewer for TALOS-N/MICS predictions | Version: " +
                                      version_info + " | Build: " + build_info,
                                      JOptionPane.INFORMATION_MESSAGE, new ImageIcon(getClass().getResource ("/rama/images/talosn_misc_logo.gif")));
      }
    });

    /* Setup Menubar */
    JMenu fileMenu = new JMenu("File");
    fileMenu.add(fileOpenMenu);
    fileMenu.add(refPDBOpenMenu);
    fileMenu.add(urlOpenMenu);
    fileMenu.add(refPDBurlOpenMenu);
    fileMenu.add(new JSeparator());
    fileMenu.add(quitMenu);

    JMenu displayMenu = new JMenu("Display");
    displayMenu.add(SeqMenu);
    displayMenu.add(rcissMenu);
    displayMenu.add(secCSMenu);
    displayMenu.add(chi1Menu);
    displayMenu.add(new JSeparator());
    displayMenu.add(viewerMenu);

    JMenu toolMenu = new JMenu("Tools");
    toolMenu.add(toXplorToolMenu);
    toolMenu.add(toCyanaToolMenu);

    JMenu helpMenu = new JMenu("Help");
    helpMenu.add(aboutMenu);

    JMenuBar theMenuBar = new JMenuBar();
    theMenuBar.add(fileMenu);
    theMenuBar.add(displayMenu);
    theMenuBar.add(toolMenu);
    theMenuBar.add(helpMenu);

    // A flat applet takes the menu bar itself; otherwise it goes on mainWin.
    if (theApplet != null && isAppletFlat) {
      theApplet.setJMenuBar(theMenuBar);
    } else {
      mainWin.setJMenuBar(theMenuBar);
    }
  }

    /** Saving function, like saving GDB file
     */
  void initViewer() {

    // Builds the shared output viewer over every loaded table in a fixed order: summary, full,
    // angle probability, secondary structure, adjusted shifts, then chi1. init disposes and nulls
    // it on each load, so the menu builds a fresh one over the new tables on its next use.
    gdbViewer = new GDBviewer(isfInBrowser);
    gdbViewer.currentPath = currentPath;
    gdbViewer.dialogTitle = "Save TALOS-N Prediction File";
    gdbViewer.fileDescripton = "TALOS-N Prediction Files (*.tab)";

    if(pred != null && !pred.isNull()) gdbViewer.addGDB(pred);
    if(pred_full != null && !pred_full.isNull()) gdbViewer.addGDB(pred_full);
    if(pred_abp != null && !pred_abp.isNull()) gdbViewer.addGDB(pred_abp);
    if(pred_ss != null && !pred_ss.isNull()) gdbViewer.addGDB(pred_ss);
    if(inCS2 != null && !inCS2.isNull()) gdbViewer.addGDB(inCS2);

    if(pred_chi1 != null && !pred_chi1.isNull()) gdbViewer.addGDB(pred_chi1);

    gdbViewer.init();
    gdbViewer.setSize(610, 755);
    gdbViewer.setLocation(0, 0);

    // The viewer is shown only when a summary table exists.
    if(pred != null && !pred.isNull()) {
       gdbViewer.setVisible(true);
    }

    gdbViewer.setTitle("TALOS-N Prediction Files");

    gdbViewer.addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        // Closing only clears the flag; the viewer object is kept and viewerMenuActionPerformed
        // shows it again.
        show_viewerFrame = false;
      }
    });
  }

  /** Show secondary structures + RCI-s2 sub frame
   */
  private void rciSSMenuActionPerformed(ActionEvent evt) {

    // Copies the check box into the flag and shows or hides the frame; selectResidue reads the
    // flag to decide whether to update the structure-chart markers.
    if(rcissMenu.isSelected()) {
       show_rciSSFrame = true;
    } else show_rciSSFrame = false;

    s2Frame.setVisible(show_rciSSFrame);
    s2Panel.setVisible(show_rciSSFrame);
  }

  /** Show chi1 rotamer sub frame
   */
  private void chi1MenuActionPerformed(ActionEvent evt) {

    // Same check-box-to-flag pattern for the chi1 frame.
    if(chi1Menu.isSelected()) {
       show_chi1Frame = true;
    } else show_chi1Frame = false;

    chi1Frame.setVisible(show_chi1Frame);
    chi1Panel.setVisible(show_chi1Frame);
  }

  /** Show sequence slide bar sub window
   */
  private void SeqMenuActionPerformed(ActionEvent evt) {

    // Same pattern for the sequence window.
    if(SeqMenu.isSelected()) {
       show_seqFrame = true;
    } else show_seqFrame = false;

    seqFrame.setVisible(show_seqFrame);
  }

    /** Show secondary chemical shift sub window
     */
  private void secCSMenuActionPerformed(ActionEvent evt) {

    // The frame is built first if it is missing; opening it triggers selectResidue so the bars
    // show the current residue at once, because selectResidue skips the bars while the window is
    // hidden.
    if (cs2Frame == null) {
      init_2ndCS_Plot();
    }

    if(secCSMenu.isSelected()) {
       show_2ndCSFrame = true;
    } else show_2ndCSFrame = false;

    cs2Frame.setVisible(show_2ndCSFrame);
    if (show_2ndCSFrame) selectResidue(currentResID);
  }

    /** Show gdb file viewer menu
     */
  private void viewerMenuActionPerformed(ActionEvent evt) {
    // Nothing to show before a summary table loads; a viewer that is already visible is left as it
    // is.
    if(pred == null || pred.isNull()) return;

    if(gdbViewer == null) {

       initViewer();
    }

    if(gdbViewer.isVisible()) return;

    gdbViewer.setVisible(true);
  }

  /** Action Handler for handling File Open Menu Item selection.
  */
  private void fileOpenMenuActionPerformed(ActionEvent evt) {

      // The chosen .tab file names the summary table, and its siblings are derived the same way as
      // on the command line. If a required sibling is missing, a dialog lists it and nothing
      // changes; otherwise the sequence, chart and shift panels are emptied and init rebuilds
      // everything from disk.
      JFileChooser chooser = new JFileChooser();

      chooser.setDialogTitle("Open TALOS-N Prediction Summary File");
      chooser.setCurrentDirectory(new File(currentPath));

      chooser.setFileFilter(new FileFilter() {
        public boolean accept(File f) {
          return f.getName().toLowerCase().endsWith(".tab")
            || f.isDirectory();
        }
        public String getDescription() {
          return "TALOS-N Prediction Summary Files (*.tab)";
        }
      });

      int r = chooser.showOpenDialog(contentPane);
      if (r == JFileChooser.APPROVE_OPTION) {
          
          String tabname = chooser.getSelectedFile().getPath();

          if(tabname.lastIndexOf(".tab") == -1) {
             JOptionPane.showMessageDialog(mainWin, "Invalid file " + tabname);
             return;
          }

          String rootName;
          String sep = File.separator;

          // currentPath becomes the file's folder so the next chooser and viewers start there; a
          // separator at index 0 leaves it unchanged.
          if(tabname.lastIndexOf(sep) > 0) currentPath = tabname.substring(0, tabname.lastIndexOf(sep));

          rootName = tabname.substring(0, tabname.lastIndexOf(".tab"));
          pred_Name = tabname;
          pred_fullName = rootName + "All.tab";
          pred_abpName = rootName + "ABP.tab";
          pred_ssName = rootName + "SS.tab";
          inCS2_Name = rootName + "AdjCS.tab";
          pred_chi1Name = rootName + "Chi1.tab";

          File fFull = new File(pred_fullName);
          File fABP = new File(pred_abpName);
          File fSS = new File(pred_ssName);
          File finCS2 = new File(inCS2_Name);
          File fChi1 = new File(pred_chi1Name);

          // The chi1 table stays optional here as well.
          if(!fChi1.exists()) pred_chi1Name = null;

          String s = "";
          s += (fFull.exists() ? "" : fFull + " \n      ");
          s += (fABP.exists() ? "" : pred_abpName + " \n      ");
          s += (fSS.exists() ? "" : pred_ssName + " \n      ");
          s += (finCS2.exists() ? "" : inCS2_Name + " \n");

          if(s.length() > 1) {

            s = "TALOS-N prediction summary file " + pred_Name + " is selected, but some files are missing:\n\n      " +
                s + "\n";
            JOptionPane.showMessageDialog(mainWin, s);

          } else {

            isfInBrowser = false;

            // The old buttons and charts are dropped before init so only the rebuilt ones remain
            // in the panels, and the chart fields that the chart listeners compare against point
            // at the new charts.
            seqButtonPanel.removeAll();
            seqButton = null;

            rci_chart = null;
            ss_chart = null;
            rci_chartPanel = null;
            ss_chartPanel = null;
            s2Panel.removeAll();

            pred_chi1 = null;
            chi1_chart = null;
            chi1_chartPanel = null;
            chi1Panel.removeAll();

            cs2Panel.removeAll();

            init();
          }
      }
  }

  /** Action Handler for handling Reference PDB File Open Menu Item selection.
  */
  private void refPDBOpenMenuActionPerformed(ActionEvent evt) {

    // Without a summary table the user is sent to the open dialog first; the reference chooser
    // still follows afterwards.
    if(pred == null || pred.isNull()) {
      JOptionPane.showMessageDialog(mainWin, "Please read TALOS-N prediction files first!");
      fileOpenMenu.doClick();
    }

    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("Open PDB File to Reference Structure");

    chooser.setCurrentDirectory(new File(currentPath));
    chooser.setFileFilter(new FileFilter() {
        public boolean accept(File f) {
        return f.getName().toLowerCase().endsWith(".pdb")
            || f.isDirectory();
        }
        public String getDescription() {
            return "PDB Files (*.pdb)";
        }
    });

    int r = chooser.showOpenDialog(contentPane);
    if (r == JFileChooser.APPROVE_OPTION) {
       refPDB_Name = chooser.getSelectedFile().getPath();
       refPDB = new PDBreader(refPDB_Name);

       // Reselecting the current residue redraws the map with the new reference point.
       if(pred != null && !pred.isNull()) selectResidue(currentResID);
    }
  }

  /** Action Handler for handling URL Open Menu Item selection.
  */
  private void urlOpenMenuActionPerformed(ActionEvent evt) {

      // Same flow for addresses: the entry must contain '.tab', the siblings are derived by text,
      // and each is checked with a HEAD request through isURLexists. Success sets isfInBrowser so
      // init reads from the URLs.
      String s = (String)JOptionPane.showInputDialog(
                         mainWin,
                         "URL to TALOS-N prediction file (pred.tab):",
                         "Open TALOS-N Prediction Result from URL",
                         JOptionPane.PLAIN_MESSAGE,
                         null,
                         null,
                         "");

      if ((s != null) && (s.length() > 0)) {
          
          String taburl = s;
          String rootName;

          if(taburl.lastIndexOf(".tab") == -1) {
             JOptionPane.showMessageDialog(mainWin, "Invalid url " + taburl);
             return;
          }

          rootName = taburl.substring(0, taburl.lastIndexOf(".tab"));

          try {

              pred_url = new URL(taburl);
              pred_full_url = new URL(rootName + "All.tab");
              pred_abp_url = new URL(rootName + "ABP.tab");
              pred_ss_url = new URL(rootName + "SS.tab");
              inCS2_url = new URL(rootName + "AdjCS.tab");
              pred_chi1_url = new URL(rootName + "Chi1.tab");

          } catch (MalformedURLException e) {
              System.out.println("a MalformedURLException happened.");
              e.printStackTrace();
              return;
          }

          // A chi1 table that does not answer 200 is left out rather than reported.
          if(!isURLexists(pred_chi1_url)) pred_chi1_url = null;
          pred_chi1Name = (pred_chi1_url == null) ? null : pred_chi1_url.getFile();

          s = "";
          s += (isURLexists(pred_url) ? "" : taburl + " \n      ");
          s += (isURLexists(pred_full_url) ? "" : rootName + "All.tab" + " \n      ");
          s += (isURLexists(pred_abp_url) ? "" : rootName + "ABP.tab" + " \n      ");
          s += (isURLexists(pred_ss_url) ? "" : rootName + "SS.tab" + " \n      ");
          s += (isURLexists(inCS2_url) ? "" : rootName + "AdjCS.tab" + " \n");

          if(s.length() > 1) {

             s = "TALOS-N prediction summary file " + rootName + " is selected, but some files are missing:\n\n      " +
                s + "\n";
            JOptionPane.showMessageDialog(mainWin, s);

          } else {

            isfInBrowser = true;

            seqButtonPanel.removeAll();
            seqButton = null;

            rci_chart = null;
            ss_chart = null;
            rci_chartPanel = null;
            ss_chartPanel = null;
            s2Panel.removeAll();

            pred_chi1 = null;
            chi1_chart = null;
            chi1_chartPanel = null;
            chi1Panel.removeAll();

            cs2Panel.removeAll();

            init();
          }
      }
  }

  /** Action Handler for handling Reference PDB URL Open Menu Item selection.
  */
  private void refPDBurlOpenMenuActionPerformed(ActionEvent evt) {

    if(pred == null || pred.isNull()) {
      JOptionPane.showMessageDialog(mainWin, "Please read TALOS-N prediction files (URL) first!");
      urlOpenMenu.doClick();
    }

    // Asks for a reference structure address; it is loaded only when a HEAD request answers 200,
    // otherwise a dialog reports it unreachable.
    String s = (String)JOptionPane.showInputDialog(
                         mainWin,
                         "URL to PDB file of Reference Structure (ref.tab):",
                         "Open PDB File of Reference Structure from URL",
                         JOptionPane.PLAIN_MESSAGE,
                         null,
                         null,
                         "");

   if ((s != null) && (s.length() > 0)) {

      try {

          refPDB_url = new URL(s);
          refPDB_Name = refPDB_url.getFile();

      } catch (MalformedURLException e) {
          System.out.println("a MalformedURLException happened.");
          e.printStackTrace();
          return;
      }

      if(isURLexists(refPDB_url)) {

        refPDB = new PDBreader(refPDB_url);
        if(pred != null && !pred.isNull()) selectResidue(currentResID);

      } else {

          JOptionPane.showMessageDialog(mainWin, "Reference PDB file " + s + " is not reachable!");
      }
   }
  }

    /** Initialize BIG Rama plot
     */
  void initRama_Plot() {

    // Places the map layers on ramaPanel: the background in the default layer, cross lines, match
    // dots and surface boxes in layer 1, and the ellipse and reference point in layer 2 so they
    // draw over the dots. The gray lines mark angle zero at pixel 180; the orange lines are the
    // movable mean cross.
    ramaBackgroud.setIcon(ramaImageIcon);

    ramaPanel.add(ramaBackgroud);
    ramaBackgroud.setBounds(0, 0, 361, 361);

    ramaPanel.add(phiLabel);
    ramaPanel.add(psiLabel);

    phiLabel.setBounds(10, 365, 100, 15);
    psiLabel.setBounds(365, 10, 100, 15);

    phiLabel.setToolTipText("Average Phi angle");
    psiLabel.setToolTipText("Average Psi angle");

    phiLabel.setFont(new Font("Arial Black", Font.PLAIN, 11));
    psiLabel.setFont(new Font("Arial Black", Font.PLAIN, 11));

    rama_cross_h.setOpaque(true);
    rama_cross_h.setBackground(Color.gray);
    ramaPanel.add(rama_cross_h, new Integer(1));
    rama_cross_h.setBounds(0, 180, 361, 1);

    rama_cross_v.setOpaque(true);
    rama_cross_v.setBackground(Color.gray);
    ramaPanel.add(rama_cross_v, new Integer(1));
    rama_cross_v.setBounds(180, 0, 1, 361);

    pred_cross_h.setOpaque(true);
    pred_cross_h.setBackground(Color.orange);
    ramaPanel.add(pred_cross_h, new Integer(1));
    pred_cross_h.setBounds(0, 0, 361, 1);

    pred_cross_v.setOpaque(true);
    pred_cross_v.setBackground(Color.orange);
    ramaPanel.add(pred_cross_v, new Integer(1));
    pred_cross_v.setBounds(0, 0, 1, 361);

    /** Surface plot
     */
    Q_SURF = new double[SURFACE_BOX_NUM + 1];

    ramaPanel.add(ellipse, new Integer(2));

    int button_width = 5;
    int button_heigh = 5;

    // Creates the match dots as 5x5 buttons whose action command is their index, hidden until
    // selectResidue places them; both the click and hover listeners read that index.
    for (int i = 0; i < BEST_MATCH_NUM; i++) {

        ramaPanel.add(best10Button[i], new Integer(1));

        best10Button[i].setBackground(Color.red);
        best10Button[i].setBorder(BorderFactory.createLineBorder(Color.white));
        best10Button[i].setSize(button_width, button_heigh);

        best10Button[i].addActionListener(new best10ButtonListener());
        best10Button[i].addMouseListener(new best10ButtonMouseListener());
        best10Button[i].setActionCommand(i + "");
        best10Button[i].setVisible(false);
    }
    
    /** Add surface plot
     */
    int phipsi_size = (int) Math.sqrt(SURFACE_BOX_NUM);
    // Surface grid: sqrt(324) = 18 cells per side, each 2 × (180 / 18) = 20 pixels. Cell i covers
    // phi column i / 18 and psi row i % 18 counted from the bottom; e.g. cell 0 sits at (0, 340)
    // for phi and psi -180..-160, and cell 17 at (0, 0) for psi 160..180.
    int half_width = 180 / phipsi_size;
    int _phi, _psi;

    for (int i = 0; i < SURFACE_BOX_NUM; i++) {

        ramaPanel.add(surfaceBox[i], new Integer(1));

        surfaceBox[i].setOpaque(true);
        surfaceBox[i].setSize(2 * half_width, 2 * half_width);
        surfaceBox[i].setBackground(new Color(255, 0, 0, 0));
        
        _psi = 2 * half_width * (1 + i % phipsi_size) - 180;
        _phi = 2 * half_width * (i / phipsi_size) - 180;
        
        surfaceBox[i].setLocation(180 + _phi, 180 - _psi);
        
    }

    /** Reference PDB button if any
     */
    ramaPanel.add(refPDBButton, new Integer(2));

    refPDBButton.setBackground(Color.blue);
    refPDBButton.setBorder(BorderFactory.createLineBorder(Color.white));
    refPDBButton.setSize(button_width, button_heigh);
    // The text '-1' gives the reference point the action command -1 for the hover listener; it
    // gets no click listener, so it cannot toggle a match.
    refPDBButton.setText("-1");

    refPDBButton.addMouseListener(new best10ButtonMouseListener());
    refPDBButton.setVisible(false);
  }

    /** Intialize sequence slide bar
     */
  void initSequence_Plot() {

    // Without a residue list the sequence window and menu are disabled and nothing is built.
    if (pred == null || pred.isNull() || pred.residList == null) {
      SeqMenu.setEnabled(false);
      show_seqFrame = false;
      return;
    }

      /** Sequence slide bar sub window
       * Plot residues sequentially with each class color labeled
       */
    int seqLen = pred.residList.length - 1;
    String CLASS;
    // minResID and maxResID come from pred.r1 and pred.rN - 1; maxResID + 1 later sizes every
    // per-residue score array and ends every chart axis.
    minResID = pred.r1;
    maxResID = pred.rN - 1;

    // seqLen is one less than the residue list length; buttons are laid out 10 per row at 40x20
    // pixels and labelled letter plus residue number, e.g. K12.
    seqButton = new JButton[seqLen];

    int button_width = 40;
    int button_heigh = 20;

    for (int i = 0; i < seqLen; i++) {

        seqButton[i] = new JButton(pred.residList[i] + Integer.toString(i + pred.firstResID));

        seqButton[i].setMargin(new Insets(0, 0, 0, 0));
        seqButton[i].setFont(new Font("Arial", Font.PLAIN, 10));
        seqButton[i].setSize(button_width, button_heigh);
        seqButton[i].setLocation(button_width * (i % 10), button_heigh * (i / 10));
        seqButton[i].setOpaque(true);
        seqButton[i].setActionCommand(Integer.toString(i + pred.firstResID));

        seqButton[i].addActionListener(new seqButtonListener());

        seqButtonGroup.add(seqButton[i]);
        seqButtonPanel.add(seqButton[i]);

        CLASS = pred.getEntry("RESID", Integer.toString(i + pred.firstResID), "CLASS");

        // None, or any unrecognised class, disables the button so it cannot be selected; the other
        // classes colour its background.
        if (CLASS.compareTo("None") == 0) {
            seqButton[i].setEnabled(false);
        } else if (CLASS.compareTo("Warn") == 0) {
            seqButton[i].setBackground(WarnColor);
        } else if (CLASS.compareTo("Generous") == 0) {
            seqButton[i].setBackground(AdditionalGoodColor);
        } else if (CLASS.compareTo("Strong") == 0) {
            seqButton[i].setBackground(StrongGoodColor);
        } else if (CLASS.compareTo("Bad") == 0) {
            seqButton[i].setBackground(BadColor);
        } else if (CLASS.compareTo("Dyn") == 0) {
            seqButton[i].setBackground(DynColor);
        } else {
            seqButton[i].setEnabled(false);
        }
    }

    seqFrame.setResizable(false);
    seqFrame.setVisible(show_seqFrame);
    // The height fits seqLen / 10 + 2 rows; e.g. 57 residues give 20 * 7 + 6 = 146 pixels.
    seqFrame.setSize(button_width * 10 + 6, button_heigh * (2 + seqLen / 10) + 6);
    seqFrame.setLocation(contentPane.location().y + contentPane.size().width + 20, contentPane.location().x);

    seqFrame.setTitle("TALOS-N Prediction Summary for Residues " + minResID + " to " + maxResID);

    // Closing the window only unticks the menu and clears the flag; the frame is kept for
    // reopening.
    seqFrame.addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        SeqMenu.setSelected(false);
        show_seqFrame = false;
      }
    });
  }

    /** Half sine wave shape over two residues
     */
  void setTurnShape(XYSeries xydataset, int resID, float height) {

    // Samples a half sine from resID to resID + 2 in steps of 0.01, peaking at resID + 1; e.g.
    // height 0.8 gives 0.8 at resID + 1 and about 0.566 at resID + 0.5.
    for (double i = 0.0; i <= 2.0; i = i + 0.01) {
      xydataset.add(resID + i, height * Math.sin(i * Math.PI / 2));
    }
    // Accumulated rounding in the 0.01 steps can leave the loop's last sample just below 2, so the
    // closing point at height 0 is added on its own.
    xydataset.add(resID + 2, 0);
  }

    /** Initialize secondary structures + RCI-s2 + MICS part
     */
  void initRCI_Plot() {

    // Needs both the summary and secondary-structure tables; otherwise the window and its menu are
    // disabled.
    if (pred == null || pred_ss == null || pred.isNull()) {
      rcissMenu.setEnabled(false);
      show_rciSSFrame = false;
      return;
    }

    // Cap and turn scores at or below 0.20 are not drawn.
    double NCap_cut = 0.20, CCap_cut = 0.20, turn_cut = 0.20;

      /** S2 and Secondary Structure + MICS baby plots sub window
       */
    s2Frame.setVisible(show_rciSSFrame);
    // Stacked under the sequence window, which initSequence_Plot has already placed.
    s2Frame.setLocation(seqFrame.getLocation().x, seqFrame.getLocation().y + seqFrame.getSize().height + 5);

      /* S2 section
       */
    String [] resID_List = pred.getAllEntries("RESID");
    String [] s2_List = pred.getAllEntries("S2");
    S2 = new String[maxResID+1];
    XYSeries rci_dataset = new XYSeries("RCI");

    for (int i = 0; i < resID_List.length; i++) {

        int resID = Integer.parseInt(resID_List[i]);

        float s2 = Float.parseFloat(s2_List[i]);
        // Only S2 values strictly between 0 and 1 are plotted and stored; any other value leaves a
        // gap in the line and a null in S2.
        if (s2 <= 0.0 || s2 >= 1.0) {
            continue;
        }
        rci_dataset.add(resID, s2);
        S2[resID] = s2_List[i];
    }

      /* Secondary Structure section
       */
    resID_List = pred_ss.getAllEntries("RESID");
    String [] ss_List = pred_ss.getAllEntries("SS_CLASS");
    String [] QH_List = pred_ss.getAllEntries("Q_H");
    String [] QE_List = pred_ss.getAllEntries("Q_E");
    String [] QL_List = pred_ss.getAllEntries("Q_L");
    String [] QNCAP_List = pred_ss.getAllEntries("Q_NCAP");
    String [] QCCAP_List = pred_ss.getAllEntries("Q_CCAP");

    String [] QT1_List = pred_ss.getAllEntries("Q_T1@2");
    String [] QT2_List = pred_ss.getAllEntries("Q_T2@2");

    String [] QT1p_List = pred_ss.getAllEntries("Q_T1p@2");
    String [] QT2p_List = pred_ss.getAllEntries("Q_T2p@2");

    String [] QT8_List = pred_ss.getAllEntries("Q_T8@2");

    /* Helix and sheet scores
     */
    XYSeries ss_H_dataset = new XYSeries("SS_H");
    XYSeries ss_E_dataset = new XYSeries("SS_E");

    /* Ncap and Ccap section
     */
    XYSeries cap_N_dataset = new XYSeries("N_CAP");
    XYSeries cap_C_dataset = new XYSeries("C_CAP");

    /* Beta turn section
     */
    XYSeries bTurn_1_dataset = new XYSeries("Turn I@2,3");
    XYSeries bTurn_2_dataset = new XYSeries("Turn II");

    XYSeries bTurn_1p_dataset = new XYSeries("Turn Ip");
    XYSeries bTurn_2p_dataset = new XYSeries("Turn IIp");

    XYSeries bTurn_8_dataset = new XYSeries("Turn VIII");

    /* Secondary structure and Motif section
     */
    Q_H = new String[maxResID+1];
    Q_E = new String[maxResID+1];
    Q_L = new String[maxResID+1];

    Q_NC = new String[maxResID+1];
    Q_CC = new String[maxResID+1];

    Q_T1 = new String[maxResID+1];
    Q_T2 = new String[maxResID+1];
    Q_T8 = new String[maxResID+1];

    Q_T1p = new String[maxResID+1];
    Q_T2p = new String[maxResID+1];

    show_micsPanels = true;

    // Each secondary-structure row fills the score arrays by residue number; the bar series get
    // the helix or sheet score only where SS_CLASS names that state, and every other residue gets
    // a bar of height 0.
    for (int i = 0; i < resID_List.length; i++) {

      int resID = Integer.parseInt(resID_List[i]);

      Q_H[resID] = QH_List[i];
      Q_E[resID] = QE_List[i];
      Q_L[resID] = QL_List[i];
      Q_NC[resID] = QNCAP_List[i];
      Q_CC[resID] = QCCAP_List[i];
      Q_T1[resID] = QT1_List[i];
      Q_T2[resID] = QT2_List[i];
      Q_T8[resID] = QT8_List[i];
      Q_T1p[resID] = QT1p_List[i];
      Q_T2p[resID] = QT2p_List[i];

      if (ss_List[i].compareTo("E") == 0) {
        ss_E_dataset.add(resID, Float.parseFloat(QE_List[i]));
      } else {
        ss_E_dataset.add(resID, 0.0);
      }

      if (ss_List[i].compareTo("H") == 0) {
        ss_H_dataset.add(resID, Float.parseFloat(QH_List[i]));
      } else {
        ss_H_dataset.add(resID, 0.0);
      }

      /** Ncap and Ccap
       */
      if (QNCAP_List[i] != null) {

        // The presence check is on the N-cap column; when it holds, both the N-cap and C-cap
        // scores above the cut-off become points.
        float score = Float.parseFloat(QNCAP_List[i]);
        if (score > NCap_cut) {
          cap_N_dataset.add(resID, score);
        }

        score = Float.parseFloat(QCCAP_List[i]);
        if (score > CCap_cut) {
          cap_C_dataset.add(resID, score);
        }
      }

      /** turn I
       */
      if (QT1_List[i] != null) {

        float score = Float.parseFloat(QT1_List[i]);
        if (score > turn_cut) {
          // Turn scores sit at resID + 0.5, and createBetaTurnChart widens each one into a shaded
          // band around that point.
          bTurn_1_dataset.add(resID + 0.5, score);
        }
      }

      /** turn II
       */
      if (QT2_List[i] != null) {

        float score = Float.parseFloat(QT2_List[i]);
        if (score > turn_cut) {
          bTurn_2_dataset.add(resID + 0.5, score);
        }
      }

      /** turn Ip
       */
      if (QT1p_List[i] != null) {

        float score = Float.parseFloat(QT1p_List[i]);
        if (score > turn_cut) {
          bTurn_1p_dataset.add(resID + 0.5, score);
        }
      }

      /** turn IIp
       */
      if (QT2p_List[i] != null) {

        float score = Float.parseFloat(QT2p_List[i]);
        if (score > turn_cut) {
          bTurn_2p_dataset.add(resID + 0.5, score);
        }
      }

      /** turn VIII
       */
      if (QT8_List[i] != null) {

        float score = Float.parseFloat(QT8_List[i]);
        if (score > turn_cut) {
          bTurn_8_dataset.add(resID + 0.5, score);
        }
      }
    }

    // With no cap or turn point at all, the turn charts are skipped, and the chart listeners then
    // ignore them.
    if(bTurn_8_dataset.getItemCount() == 0 && bTurn_2p_dataset.getItemCount() == 0 &&
       bTurn_1p_dataset.getItemCount() == 0 && bTurn_2_dataset.getItemCount() == 0  &&
       bTurn_1_dataset.getItemCount() == 0 && cap_C_dataset.getItemCount() == 0 &&
       cap_N_dataset.getItemCount() == 0) { show_micsPanels = false; }

    rci_chart = createRCIChart(rci_dataset);
    rci_chart.setTitle("Predicted RCI S2 value [" + currentResID + " " +
                       pred.residList[currentResID -
                       pred.firstResID] + ": " + S2[currentResID] + "]");
    rci_chartPanel = new ChartPanel(rci_chart);

    s2Panel.add(rci_chartPanel);

    ss_chart = createSSChart(ss_H_dataset, ss_E_dataset, cap_N_dataset, cap_C_dataset);
    ss_chart.setTitle("Predicted Secondary Structure [helix|sheet|coil] " +
                      "\n[" + currentResID + " " + pred.residList[currentResID -
                      pred.firstResID] + ": " + Q_H[currentResID] + "|" +
                      Q_E[currentResID] + "|" +
                      Q_L[currentResID] + "]");
    ss_chartPanel = new ChartPanel(ss_chart);

    s2Panel.add(ss_chartPanel);


    if (show_micsPanels) {

        if(bTurn_1_dataset.getItemCount() > 0) {
            turn1_chart = createBetaTurnChart(bTurn_1_dataset);
            turn1_chart.setTitle("MICS Predicted Beta-turn I (@2) \n[" + currentResID + " " + 

                                 pred.residList[currentResID-pred.firstResID] + ": " +
                                 Q_T1[currentResID] + "]");

            turn1_chartPanel = new ChartPanel(turn1_chart);
            s2Panel.add(turn1_chartPanel);
        }

        if(bTurn_2_dataset.getItemCount() > 0) {
            turn2_chart = createBetaTurnChart(bTurn_2_dataset);
            turn2_chart.setTitle("MICS Predicted Beta-turn II (@2) \n[" + currentResID +

                                 " " + pred.residList[currentResID-pred.firstResID] + ": " +
                                 Q_T2[currentResID] + "]");

            turn2_chartPanel = new ChartPanel(turn2_chart);
            s2Panel.add(turn2_chartPanel);
        }

        if(bTurn_1p_dataset.getItemCount() > 0) {

            turn1p_chart = createBetaTurnChart(bTurn_1p_dataset);
            turn1p_chart.setTitle("MICS Predicted Beta-turn I' (@2) \n[" + currentResID +

                                 " " + pred.residList[currentResID-pred.firstResID] + ": " +
                                 Q_T1p[currentResID] + "]");
            turn1p_chartPanel = new ChartPanel(turn1p_chart);
            s2Panel.add(turn1p_chartPanel);
        }

        if(bTurn_2p_dataset.getItemCount() > 0) {
        
            turn2p_chart = createBetaTurnChart(bTurn_2p_dataset);
            turn2p_chart.setTitle("MICS Predicted Beta-turn II' (@2) \n[" + currentResID +

                                 " " + pred.residList[currentResID-pred.firstResID] + ": " +
                                 Q_T2p[currentResID] + "]");
            turn2p_chartPanel = new ChartPanel(turn2p_chart);
            s2Panel.add(turn2p_chartPanel);
        }

        if(bTurn_8_dataset.getItemCount() > 0) {

            turn8_chart = createBetaTurnChart(bTurn_8_dataset);
                  turn8_chart.setTitle("MICS Predicted Beta-turn VIII (@2) \n[" + currentResID +

                                 " " + pred.residList[currentResID-pred.firstResID] + ": " +
                                 Q_T8[currentResID] + "]");
            turn8_chartPanel = new ChartPanel(turn8_chart);
            s2Panel.add(turn8_chartPanel);
        }
     }

    // One grid row per chart: RCI, secondary structure and any turn charts; e.g. four charts give
    // a 450-pixel frame and a 400-pixel panel whose width is 6 pixels per secondary-structure row.
    int s2PanelCount = s2Panel.getComponentCount();
    s2Frame.setSize(new Dimension(550, 100 * s2PanelCount + 50));
    s2Panel.setPreferredSize(new Dimension(resID_List.length * 6, 100 * s2PanelCount));
    GridLayout s2PanelLayout = new GridLayout(s2PanelCount, 1);
    s2Panel.setLayout(s2PanelLayout);
    s2Panel.revalidate();
    s2Panel.setVisible(show_rciSSFrame);

    // All charts use the same listener class, so clicks and pointer moves on any chart drive the
    // others.
    rci_chartPanel.addChartMouseListener(new allChartMouseListener());
    ss_chartPanel.addChartMouseListener(new allChartMouseListener());

    if (show_micsPanels) {

        if(turn1_chartPanel != null) turn1_chartPanel.addChartMouseListener(new allChartMouseListener());
        if(turn2_chartPanel != null) turn2_chartPanel.addChartMouseListener(new allChartMouseListener());
        if(turn1p_chartPanel != null) turn1p_chartPanel.addChartMouseListener(new allChartMouseListener());
        if(turn2p_chartPanel != null) turn2p_chartPanel.addChartMouseListener(new allChartMouseListener());
        if(turn8_chartPanel != null) turn8_chartPanel.addChartMouseListener(new allChartMouseListener());

    }

    s2Frame.addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        rcissMenu.setSelected(false);
        show_rciSSFrame = false;
      }
    });
  }

    /** Initialize chi1 rotamer part
     */
  void initChi1_Plot() {

    // Needs a chi1 name and a chi1 table; otherwise the chi1 window and its menu are turned off.
    if ((pred_chi1Name == null) || (pred == null) || (pred_chi1 == null) || pred.isNull()) {
      chi1Menu.setEnabled(false);
      chi1Menu.setSelected(false);
      show_chi1Frame = false;
      chi1Frame.setVisible(false);
      return;
    }

      /** Chi1 bubble plots of rotamer section
       */
    chi1Frame.setVisible(show_chi1Frame);
    // Stacked below the structure window.
    chi1Frame.setLocation(s2Frame.getLocation().x, s2Frame.getLocation().y + s2Frame.getSize().height + 5);

    /* Rotamer section
     */
    String [] resID_List = pred_chi1.getAllEntries("RESID");
    pred_chi1.getAllEntries("SS_CLASS");

    String [] QGm_List = pred_chi1.getAllEntries("Q_Gm");
    String [] QGp_List = pred_chi1.getAllEntries("Q_Gp");
    String [] QT_List = pred_chi1.getAllEntries("Q_T");

    XYSeries Gp_dataset = new XYSeries("CHI1_G+", false, false);
    XYSeries Gm_dataset = new XYSeries("CHI1_G-", false, false);
    XYSeries T_dataset  = new XYSeries("CHI1_T", false, false);

    /* Rotamer scores
     */
    Q_Gp = new String[maxResID+1];
    Q_Gm = new String[maxResID+1];
    Q_T = new String[maxResID+1];

    for (int i = 0; i < resID_List.length; i++) {

      int resID = Integer.parseInt(resID_List[i]);

      Q_Gp[resID] = QGp_List[i];
      Q_Gm[resID] = QGm_List[i];
      Q_T[resID] = QT_List[i];

      float score_QGp = Float.parseFloat(Q_Gp[resID]);
      float score_QGm = Float.parseFloat(Q_Gm[resID]);
      float score_QT = Float.parseFloat(Q_T[resID]);

      // A residue whose best score of the three reaches 0.6 gets a point at that rotamer's angle
      // (t at 180, g- at -60, g+ at 60), and a tie adds a point to each tied series; e.g. g+ 0.7,
      // g- 0.2, t 0.1 give one point at 60.
      float score_max = Math.max(score_QGp, Math.max(score_QGm, score_QT));

      if (score_max >= 0.6) {
         if(score_max == score_QT) T_dataset.add(resID, 180);
         if(score_max == score_QGm) Gm_dataset.add(resID, -60);
         if(score_max == score_QGp) Gp_dataset.add(resID, 60);
      }
    }

    // The bubble chart's dataset is built from the chi1 table and maxResID + 1.
    chi1XYZDataSet xyzData = new chi1XYZDataSet(pred_chi1, maxResID + 1);

    chi1_chart = createChi1BubbleChart(xyzData);
    chi1_chart.setTitle("Predicted Chi1 Rotamer [g-|g+|t] " +
                      "\n[" + currentResID + " " + pred.residList[currentResID -
                      pred.firstResID] + ": " + Q_Gm[currentResID] + "|" +
                      Q_Gp[currentResID] + "|" +
                      Q_T[currentResID] + "]");
    chi1_chartPanel = new ChartPanel(chi1_chart);

    chi1Panel.add(chi1_chartPanel);

    // Sized like the structure window, 100 pixels per chart plus 50.
    int chi1PanelCount = chi1Panel.getComponentCount();
    chi1Frame.setSize(new Dimension(550, 100 * chi1PanelCount + 50));
    chi1Panel.setPreferredSize(new Dimension(resID_List.length * 6, 100 * chi1PanelCount));
    GridLayout chi1PanelLayout = new GridLayout(chi1PanelCount, 1);
    chi1Panel.setLayout(chi1PanelLayout);
    chi1Panel.revalidate();
    chi1Panel.setVisible(show_chi1Frame);

    chi1_chartPanel.addChartMouseListener(new allChartMouseListener());

    chi1Frame.addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        chi1Menu.setSelected(false);
        show_chi1Frame = false;
      }
    });

  }


  /** Initialize secondary chemical shift part
   */
  void init_2ndCS_Plot() {

    // Needs the summary and adjusted-shift tables; otherwise the shift menu is disabled.
    if (pred == null || inCS2 == null || pred.isNull() || inCS2.isNull()) {
      secCSMenu.setEnabled(false);
      show_2ndCSFrame = false;
      return;
    }

    cs2Frame.setVisible(show_2ndCSFrame);

    Dimension dim = null;
    Point loc = null;

    // Placed just below the applet or the main window, whichever hosts the map.
    if (theApplet != null && isAppletFlat) {
      loc = theApplet.getLocation();
      dim = theApplet.getSize();
    } else {
      loc = mainWin.getLocation();
      dim = mainWin.getSize();
    }
    cs2Frame.setLocation(loc.x, loc.y + dim.height + 5);

    // Width 300 + 110 pixels; height 19 rows of 22 plus 15, i.e. 433 pixels for the 18 shift rows.
    cs2Frame.setSize(line_width + 100 + 10, 19 * grid_height + 15);

    // 18 rows = 6 atoms × residues i-1, i and i+1; each row has a name label, a base line, a zero
    // tick at x = 200, a value label, one reference bar and BEST_MATCH_NUM database bars.
    JLabel[] cs2NameLabels = new JLabel[18];
    cs2ValueLabels = new JLabel[18];
    JLabel[] horizntalLineLabels = new JLabel[18];
    JLabel[] verticalLineLabels = new JLabel[18];
    cs2_ref_Button = new JButton[18];
    cs2_db_Button = new JButton[18 * BEST_MATCH_NUM];

    String str;
    int button_index, cnt = 0;

    for (int i = 0; i < atomList.length; i++) {
      for (int j = -1; j <= 1; j++) {

        if (j == 0) {
          str = "";
        } else if (j == -1) {
          str = "-1";
        } else {
          str = "+1";
        }

        // Labels read, for example, HN(i-1), N(i) or CA(i+1).
        cs2NameLabels[cnt] = new JLabel(atomList[i] + "(i" + str + ")", SwingConstants.RIGHT);

        cs2NameLabels[cnt].setHorizontalAlignment(SwingConstants.LEFT);
        cs2NameLabels[cnt].setVerticalAlignment(SwingConstants.BOTTOM);

        cs2NameLabels[cnt].setBounds(0, grid_height * cnt, 50, grid_height);
        cs2NameLabels[cnt].setFont(new Font("Arial Black", Font.PLAIN, 11));
        cs2NameLabels[cnt].setVisible(true);
        cs2Panel.add(cs2NameLabels[cnt]);

        horizntalLineLabels[cnt] = new JLabel();
        horizntalLineLabels[cnt].setOpaque(true);
        horizntalLineLabels[cnt].setBounds(50, grid_height * (cnt + 1), line_width, 1);
        horizntalLineLabels[cnt].setBackground(Color.black);
        horizntalLineLabels[cnt].setVisible(true);
        cs2Panel.add(horizntalLineLabels[cnt]);

        verticalLineLabels[cnt] = new JLabel();
        verticalLineLabels[cnt].setOpaque(true);
        verticalLineLabels[cnt].setBounds(50 + line_width / 2, grid_height * cnt + 6, 1, grid_height - 6);
        verticalLineLabels[cnt].setBackground(Color.black);
        verticalLineLabels[cnt].setVisible(true);
        cs2Panel.add(verticalLineLabels[cnt]);

        cs2ValueLabels[cnt] = new JLabel("", SwingConstants.RIGHT);
        cs2ValueLabels[cnt].setBounds(line_width + 50, grid_height * cnt, 50, grid_height);
        cs2ValueLabels[cnt].setVisible(true);
        cs2ValueLabels[cnt].setFont(new Font("Arial Black", Font.PLAIN, 11));
        cs2ValueLabels[cnt].setOpaque(true);
        cs2ValueLabels[cnt].setVisible(true);
        cs2Panel.add(cs2ValueLabels[cnt]);

        // Reference bars get only the hover listener; selectResidue sets their '-1' text later.
        cs2_ref_Button[cnt] = new JButton();
        cs2_ref_Button[cnt].setBackground(Color.blue);
        cs2Panel.add(cs2_ref_Button[cnt]);
        cs2_ref_Button[cnt].addMouseListener(new best10ButtonMouseListener());

        for (int k = 0; k < BEST_MATCH_NUM; k++) {

          button_index = cnt * BEST_MATCH_NUM + k;
          cs2_db_Button[button_index] = new JButton();
          cs2Panel.add(cs2_db_Button[button_index]);

          cs2_db_Button[button_index].setBorder(BorderFactory.createLineBorder(Color.gray));
          // Each database bar carries its match index as command, so clicking it toggles the same
          // match as the dot on the map.
          cs2_db_Button[button_index].setActionCommand(k + "");

          cs2_db_Button[button_index].addActionListener(new best10ButtonListener());
          cs2_db_Button[button_index].addMouseListener(new best10ButtonMouseListener());
        }
        cnt++;
      }
    }
    cs2Panel.repaint();

    cs2Frame.addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {

        secCSMenu.setSelected(false);
        show_2ndCSFrame = false;

        // Closing disposes the frame; secCSMenuActionPerformed shows the same frame object again
        // when the window is reopened.
        cs2Frame.dispose();
      }
    });
  }

    /** Create RCI-S2 plot
     */
  JFreeChart createRCIChart(XYSeries rci_dataset) {

      /** X and Y axes
       */
    NumberAxis yAxis1 = new NumberAxis();

    yAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));
    // S2 axis fixed at 0 to 1; the residue axis runs from firstResID to maxResID + 1 with ticks
    // every 5.
    yAxis1.setRange(0.0, 1.0);

    NumberAxis xAxis1 = new NumberAxis();

    xAxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    xAxis1.setAutoRangeIncludesZero(false);
    xAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));

    xAxis1.setRange(pred.firstResID, maxResID + 1);
    xAxis1.setTickUnit(new NumberTickUnit(5));

      /** Chart plotting
       */
    XYSplineRenderer xysplinerenderer = new XYSplineRenderer();
    xysplinerenderer.setSeriesPaint(0, Color.green);
    xysplinerenderer.setSeriesShape(0, new Ellipse2D.Float(-2.0F, -2.0F, 4F, 4F));

    // A spline through the S2 points with small round markers; selectResidue later replaces the
    // orange marker placed at currentResID.
    XYPlot rciplot = new XYPlot(new XYSeriesCollection(rci_dataset), xAxis1, yAxis1, xysplinerenderer);

    rciplot.setBackgroundPaint(Color.black);
    rciplot.setDomainGridlinePaint(Color.black);
    rciplot.setRangeGridlinePaint(Color.lightGray);
    rciplot.setAxisOffset(new RectangleInsets(4D, 4D, 4D, 4D));

    rciplot.setDomainCrosshairVisible(true);
    rciplot.setDomainCrosshairPaint(Color.white);
    rciplot.setDomainCrosshairStroke(new BasicStroke(1.5f));
    rciplot.setDomainCrosshairLockedOnData(false);

    rciplot.setRangeCrosshairVisible(true);
    rciplot.setRangeCrosshairPaint(Color.white);
    rciplot.setRangeCrosshairStroke(new BasicStroke(1.5f));
    rciplot.setRangeCrosshairLockedOnData(false);

    ValueMarker   rci_valuemarker = new ValueMarker(currentResID);
    rci_valuemarker.setPaint(Color.orange);
    rci_valuemarker.setStroke(new BasicStroke(1.5f));
    rciplot.addDomainMarker(rci_valuemarker);

    return new JFreeChart("Predicted RCI-S2 value ", new Font("Arial", Font.PLAIN, 16), rciplot, false);
  }

    /** Secondary structure bars with Ncap and Ccap annotations
     */
  JFreeChart createSSChart(XYSeries H_dataset, XYSeries E_dataset, XYSeries NC_dataset, XYSeries CC_dataset) {

    // Renderer for dataset 0, the sheet bars, in cyan; the second renderer draws the helix bars of
    // dataset 1 in red.
    ClusteredXYBarRenderer xybarrenderer = new ClusteredXYBarRenderer();
    xybarrenderer.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
    xybarrenderer.setPaint(new GradientPaint(0.0F, 0.0F, Color.cyan, 0.0F, 0.0F, new Color(0, 255, 255, 150)));

    xybarrenderer.setDrawBarOutline(false);
    xybarrenderer.setShadowVisible(false);

    ClusteredXYBarRenderer xybarrenderer2 = new ClusteredXYBarRenderer();
    xybarrenderer2.setShadowVisible(false);
    xybarrenderer2.setDrawBarOutline(false);
    xybarrenderer2.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
    xybarrenderer2.setPaint(new GradientPaint(0.0F, 0.0F, Color.red, 0.0F, 0.0F, new Color(255, 0, 0, 150)));

    ClusteredXYBarRenderer xybarrenderer3 = new ClusteredXYBarRenderer();
    xybarrenderer3.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
    xybarrenderer3.setSeriesPaint(0, new GradientPaint(0.0F, 0.0F, Color.blue, 0.0F, 0.0F, Color.blue));

    xybarrenderer3.setDrawBarOutline(false);
    xybarrenderer3.setShadowVisible(false);

    ClusteredXYBarRenderer xybarrenderer4 = new ClusteredXYBarRenderer();
    xybarrenderer4.setShadowVisible(false);
    xybarrenderer4.setDrawBarOutline(false);
    xybarrenderer4.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
    xybarrenderer4.setSeriesPaint(0, new GradientPaint(0.0F, 0.0F, Color.yellow, 0.0F, 0.0F, Color.yellow));

    NumberAxis xAxis1 = new NumberAxis();
    xAxis1.setAutoRangeIncludesZero(false);
    xAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));
    xAxis1.setRange(pred.firstResID, maxResID + 1);
    xAxis1.setTickUnit(new NumberTickUnit(5));

    NumberAxis yAxis1 = new NumberAxis();
    yAxis1.setAutoRangeIncludesZero(false);
    yAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));

    XYSeriesCollection ssXYSeriesCollection = new XYSeriesCollection();
    ssXYSeriesCollection.addSeries(E_dataset);

    // XYBarDataset turns each point into a bar 0.8 residue wide centred on its residue.
    XYPlot ssplot = new XYPlot(new XYBarDataset(ssXYSeriesCollection, 0.8D), xAxis1, yAxis1, xybarrenderer);

    XYSeriesCollection ssXYSeriesCollection2 = new XYSeriesCollection();
    ssXYSeriesCollection2.addSeries(H_dataset);

    ssplot.setDataset(1, new XYBarDataset(ssXYSeriesCollection2, 0.8D));
    ssplot.setRenderer(1, xybarrenderer2);

    // Each cap point becomes an arrow polygon on the helix renderer's foreground: tip at (x,
    // score), head base at score - 0.15 spanning x ± 0.5, shaft x ± 0.15 down to 0. E.g. x = 12
    // and score 0.6 give the tip (12, 0.6) and head corners (11.5, 0.45) and (12.5, 0.45). A score
    // of 0 leaves a null slot and no arrow.
    XYPolygonAnnotation [] Ncap_AN = new XYPolygonAnnotation[NC_dataset.getItemCount()];

    for (int i = 0; i < NC_dataset.getItemCount(); i++) {

      double score = NC_dataset.getY(i).doubleValue();
      if (score == 0) {
        continue;
      }

      int x = NC_dataset.getX(i).intValue();

      Ncap_AN[i] = new XYPolygonAnnotation(new double[] {
                          x - 0.5, score - 0.15, x - 0.15, score - 0.15,
                          x - 0.15, 0.0, x + 0.15, 0.0, x + 0.15,
                          score - 0.15, x + 0.5, score - 0.15, x, score}, null, null,
                          new Color(255, 255, 0, 200));

      Ncap_AN[i].setToolTipText("Ncap residue " + x + ", Prob=" + Q_NC[x]);
      xybarrenderer2.addAnnotation(Ncap_AN[i], Layer.FOREGROUND);
    }

    // C-cap arrows use the same shape and colour, with the C-cap probability in the tooltip.
    XYPolygonAnnotation [] Ccap_AN = new XYPolygonAnnotation[CC_dataset.getItemCount()];

    for (int i = 0; i < CC_dataset.getItemCount(); i++) {

      double score = CC_dataset.getY(i).doubleValue();

      if (score == 0) {
        continue;
      }

      int x = CC_dataset.getX(i).intValue();

      Ccap_AN[i] = new XYPolygonAnnotation(new double[] {
                          x - 0.5, score - 0.15, x - 0.15, score - 0.15,
                          x - 0.15, 0.0, x + 0.15, 0.0, x + 0.15,
                          score - 0.15, x + 0.5, score - 0.15, x, score}, null, null,
                          new Color(255, 255, 0, 200));

      Ccap_AN[i].setToolTipText("Ccap residue " + x + ", Prob=" + Q_CC[x]);
      xybarrenderer2.addAnnotation(Ccap_AN[i], Layer.FOREGROUND);
    }

    ssplot.setBackgroundPaint(Color.black);
    ssplot.setDomainGridlinePaint(Color.black);
    ssplot.setRangeGridlinePaint(Color.lightGray);
    ssplot.setAxisOffset(new RectangleInsets(4D, 4D, 4D, 4D));

    ssplot.setDomainCrosshairVisible(true);
    ssplot.setDomainCrosshairPaint(Color.white);
    ssplot.setDomainCrosshairStroke(new BasicStroke(1.5f));

    ssplot.setRangeCrosshairVisible(true);
    ssplot.setRangeCrosshairPaint(Color.white);
    ssplot.setRangeCrosshairStroke(new BasicStroke(1.5f));

    ValueMarker   ss_valuemarker = new ValueMarker(currentResID);
    ss_valuemarker.setPaint(Color.orange);
    ss_valuemarker.setStroke(new BasicStroke(1.5f));
    ssplot.addDomainMarker(ss_valuemarker);

    return new JFreeChart("Predicted Secondary Structure and Structural Motifs", new Font("Arial", Font.PLAIN, 16), ssplot, false);
  }

    /** MICS + Beta Turn + Elegent asymmentric turn shape plot
     */
  JFreeChart createBetaTurnChart(XYSeries T1_dataset) {

    // Draws each turn score as a width-2 bar centred on its x plus two fainter width-1 bars at x ±
    // 1.5. For a score at 20.5 the main bar covers 19.5 to 21.5 and the flanks 18.5 to 19.5 and
    // 21.5 to 22.5, so residues 19 to 22 are shaded.
    Color T1_color = new Color(51, 153, 255, 200);
    Color T1_color_bright = new Color(51, 153, 255, 100);

    ClusteredXYBarRenderer xybarrenderer = new ClusteredXYBarRenderer();
    xybarrenderer.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.VERTICAL));
    xybarrenderer.setPaint(new GradientPaint(0.0F, 0.0F, T1_color, 0.0F, 0.0F, T1_color));

    xybarrenderer.setDrawBarOutline(false);
    xybarrenderer.setShadowVisible(false);

    Font font = new Font("Arial", Font.PLAIN, 12);

    NumberAxis xAxis1 = new NumberAxis();
    xAxis1.setAutoRangeIncludesZero(false);
    xAxis1.setTickLabelFont(font);
    xAxis1.setRange(pred.firstResID, maxResID + 1);
    xAxis1.setTickUnit(new NumberTickUnit(5));

    NumberAxis yAxis1 = new NumberAxis();
    yAxis1.setAutoRangeIncludesZero(false);
    // Probability axis fixed at 0 to 1.1, leaving room above a score of 1.
    yAxis1.setRange(0.0, 1.1);
    yAxis1.setTickLabelFont(font);

    XYSeriesCollection turn1XYSeriesCollection = new XYSeriesCollection();
    turn1XYSeriesCollection.addSeries(T1_dataset);

    XYPlot turnplot = new XYPlot(new XYBarDataset(turn1XYSeriesCollection, 2), xAxis1, yAxis1, xybarrenderer);

    ClusteredXYBarRenderer xybarrenderer2 = new ClusteredXYBarRenderer();
    xybarrenderer2.setShadowVisible(false);
    xybarrenderer2.setDrawBarOutline(false);
    xybarrenderer2.setGradientPaintTransformer(new StandardGradientPaintTransformer(GradientPaintTransformType.HORIZONTAL));
    xybarrenderer2.setPaint(new GradientPaint(0.0F, 0.0F, T1_color_bright, 0.0F, 0.0F, T1_color_bright));

    XYSeries T14 = new XYSeries("Turn @1&4");
    for (int i = 0; i < T1_dataset.getItemCount(); i++) {
        T14.add(T1_dataset.getX(i).doubleValue()-1.5, T1_dataset.getY(i));
        T14.add(T1_dataset.getX(i).doubleValue()+1.5, T1_dataset.getY(i));
    }

    XYSeriesCollection turn2XYSeriesCollection = new XYSeriesCollection();
    turn2XYSeriesCollection.addSeries(T14);
    turnplot.setDataset(1, new XYBarDataset(turn2XYSeriesCollection, 1));
    turnplot.setRenderer(1, xybarrenderer2);

    turnplot.setBackgroundPaint(Color.black);
    turnplot.setDomainGridlinePaint(Color.black);
    turnplot.setRangeGridlinePaint(Color.lightGray);
    turnplot.setAxisOffset(new RectangleInsets(4D, 4D, 4D, 4D));

    turnplot.setDomainCrosshairVisible(true);
    turnplot.setDomainCrosshairPaint(Color.white);
    turnplot.setDomainCrosshairStroke(new BasicStroke(1.5f));

    turnplot.setRangeCrosshairVisible(true);
    turnplot.setRangeCrosshairPaint(Color.white);
    turnplot.setRangeCrosshairStroke(new BasicStroke(1.5f));

    ValueMarker   valuemarker = new ValueMarker(currentResID);
    valuemarker.setPaint(Color.orange);
    valuemarker.setStroke(new BasicStroke(1.5f));
    turnplot.addDomainMarker(valuemarker);

    return new JFreeChart("Predicted Beta Turns ", new Font("Arial", Font.PLAIN, 16), turnplot, false);
  }

    /** Chi rotamer plot
     */
  JFreeChart createChi1Chart(XYSeries gp_dataset, XYSeries gm_dataset, XYSeries t_dataset) {

      /** X and Y axes
       */
    NumberAxis yAxis1 = new NumberAxis();
    // Rotamer axis from -120 to 240 with ticks every 120, which puts the -60, 60 and 180 rows
    // between grid lines.
    yAxis1.setAutoRangeIncludesZero(false);
    yAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));
    yAxis1.setTickUnit(new NumberTickUnit(120));
    yAxis1.setRange(-120.0, 240.0); 

    NumberAxis xAxis1 = new NumberAxis();
    xAxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    xAxis1.setAutoRangeIncludesZero(false);
    xAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));
    xAxis1.setRange(pred.firstResID, maxResID + 1);
    xAxis1.setTickUnit(new NumberTickUnit(5));


    /** Shapes only, no lines
     */
    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

    // Points only: each is drawn as a 6x50-pixel vertical ellipse without connecting lines.
    renderer.setSeriesLinesVisible(0, false);
    renderer.setSeriesLinesVisible(1, false);
    renderer.setSeriesLinesVisible(2, false);

    renderer.setSeriesShape(0, new Ellipse2D.Float(-3.0F, -25, 6, 50));
    renderer.setSeriesShape(1, new Ellipse2D.Float(-3.0F, -25, 6, 50));
    renderer.setSeriesShape(2, new Ellipse2D.Float(-3.0F, -25, 6, 50));

    renderer.setSeriesFillPaint(0, new GradientPaint(0.0F, 0.0F, Color.red, 0.0F, 0.0F, new Color(255, 0, 0, 50)));
    renderer.setSeriesFillPaint(1, new GradientPaint(0.0F, 0.0F, Color.green, 0.0F, 0.0F, new Color(0, 255, 0, 50)));
    renderer.setSeriesFillPaint(2, new GradientPaint(0.0F, 0.0F, Color.blue, 0.0F, 0.0F, new Color(0, 0, 255, 50)));

    // DefaultTableXYDataset accepts only series that disallow duplicate x values; the rotamer
    // series in initChi1_Plot are created with both flags false, matching that rule.
    DefaultTableXYDataset dataset = new DefaultTableXYDataset();
    dataset.addSeries(gp_dataset);
    dataset.addSeries(t_dataset);
    dataset.addSeries(gm_dataset);

    XYPlot chiplot = new XYPlot(dataset, xAxis1, yAxis1, renderer);

    chiplot.setBackgroundPaint(Color.black);
    chiplot.setDomainGridlinePaint(Color.black);
    chiplot.setRangeGridlinePaint(Color.lightGray);
    chiplot.setAxisOffset(new RectangleInsets(4D, 4D, 4D, 4D));
    chiplot.setForegroundAlpha(0.65f);

    chiplot.setDomainCrosshairVisible(true);
    chiplot.setDomainCrosshairPaint(Color.white);
    chiplot.setDomainCrosshairStroke(new BasicStroke(1.0f));
    chiplot.setDomainCrosshairLockedOnData(false);

    chiplot.setRangeCrosshairVisible(true);
    chiplot.setRangeCrosshairPaint(Color.white);
    chiplot.setRangeCrosshairStroke(new BasicStroke(1.0f));
    chiplot.setRangeCrosshairLockedOnData(false);

    ValueMarker   chi1_valuemarker = new ValueMarker(currentResID);
    chi1_valuemarker.setPaint(Color.orange);
    chi1_valuemarker.setStroke(new BasicStroke(1.0f));
    chiplot.addDomainMarker(chi1_valuemarker);

    return new JFreeChart("Predicted Chi Rotamer ", new Font("Arial", Font.PLAIN, 16), chiplot, false);
  }

    /** Chi bubble plot
     */
  JFreeChart createChi1BubbleChart(XYZDataset chi1_dataset) {

      /** X and Y axes
       */
    NumberAxis yAxis1 = new NumberAxis();
    // Same rotamer and residue axes as the plain chi1 chart.
    yAxis1.setAutoRangeIncludesZero(false);
    yAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));
    yAxis1.setTickUnit(new NumberTickUnit(120));
    yAxis1.setRange(-120.0, 240.0); 

    NumberAxis xAxis1 = new NumberAxis();
    xAxis1.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
    xAxis1.setAutoRangeIncludesZero(false);
    xAxis1.setTickLabelFont(new Font("Arial", Font.PLAIN, 12));
    xAxis1.setRange(pred.firstResID, maxResID + 1);
    xAxis1.setTickUnit(new NumberTickUnit(5));


    chi1XYBubbleRenderer renderer = new chi1XYBubbleRenderer(2);

    renderer.setBaseOutlineStroke(new BasicStroke(0.0F));

    // Series 0 to 2 are painted red, green and yellow, each fading to a translucent shade of
    // itself.
    renderer.setSeriesPaint(0, new GradientPaint(0.0F, 0.0F, Color.red, 0.0F, 0.0F, new Color(255, 0, 0, 50)));
    renderer.setSeriesPaint(1, new GradientPaint(0.0F, 0.0F, Color.green, 0.0F, 0.0F, new Color(0, 255, 0, 50)));
    renderer.setSeriesPaint(2, new GradientPaint(0.0F, 0.0F, Color.yellow, 0.0F, 0.0F, new Color(255, 255, 0, 50)));

    XYPlot chiplot = new XYPlot(chi1_dataset, xAxis1, yAxis1, renderer);

    chiplot.setBackgroundPaint(Color.black);
    chiplot.setDomainGridlinePaint(Color.lightGray);
    chiplot.setRangeGridlinePaint(Color.lightGray);
    chiplot.setAxisOffset(new RectangleInsets(4D, 4D, 4D, 4D));

    chiplot.setDomainCrosshairVisible(true);
    chiplot.setDomainCrosshairPaint(Color.white);
    chiplot.setDomainCrosshairStroke(new BasicStroke(1.0f));
    chiplot.setDomainCrosshairLockedOnData(false);

    chiplot.setRangeCrosshairVisible(true);
    chiplot.setRangeCrosshairPaint(Color.white);
    chiplot.setRangeCrosshairStroke(new BasicStroke(1.0f));
    chiplot.setRangeCrosshairLockedOnData(false);

    ValueMarker   chi1_valuemarker = new ValueMarker(currentResID);
    chi1_valuemarker.setPaint(Color.orange);
    chi1_valuemarker.setStroke(new BasicStroke(1.0f));
    chiplot.addDomainMarker(chi1_valuemarker);

    return new JFreeChart("Predicted Chi Rotamer ", new Font("Arial", Font.PLAIN, 16), chiplot, false);
  }

  /**
   * Checks an address with an HTTP HEAD request and reports true only for a 200 answer. Redirects
   * are turned off, so a 301 or 302 counts as missing, and because setFollowRedirects is static
   * the setting applies to every later HttpURLConnection in the JVM. Any failure, including an
   * address whose connection is not HTTP and cannot be cast, prints the stack trace and returns
   * false.
   */
  public static boolean isURLexists(URL URLName) {

    try {

       HttpURLConnection.setFollowRedirects(false);

       HttpURLConnection con = (HttpURLConnection) URLName.openConnection();
       con.setRequestMethod("HEAD");
       return (con.getResponseCode() == HttpURLConnection.HTTP_OK);

    } catch (Exception e) {

       e.printStackTrace();
       return false;
    }
  }

  /**
   * Maps an upper-case one-letter residue code to its three-letter name; lower case or any other
   * string gives XXX, which is why callers upper-case first.
   */
  String oneLetter2threeLetter(String aa) {

    if (aa.compareTo("A") == 0)return "ALA";   // 1
    if (aa.compareTo("C") == 0)return "CYS";   // 2
    if (aa.compareTo("D") == 0)return "ASP";   // 3
    if (aa.compareTo("E") == 0)return "GLU";   // 4
    if (aa.compareTo("F") == 0)return "PHE";   // 5
    if (aa.compareTo("G") == 0)return "GLY";   // 6
    if (aa.compareTo("H") == 0)return "HIS";   // 7
    if (aa.compareTo("I") == 0)return "ILE";   // 8
    if (aa.compareTo("K") == 0)return "LYS";   // 9
    if (aa.compareTo("L") == 0)return "LEU";   // 10

    if (aa.compareTo("M") == 0)return "MET";   // 11
    if (aa.compareTo("N") == 0)return "ASN";   // 12
    if (aa.compareTo("P") == 0)return "PRO";   // 13
    if (aa.compareTo("Q") == 0)return "GLN";   // 14
    if (aa.compareTo("R") == 0)return "ARG";   // 15
    if (aa.compareTo("S") == 0)return "SER";   // 16
    if (aa.compareTo("T") == 0)return "THR";   // 17
    if (aa.compareTo("V") == 0)return "VAL";   // 18
    if (aa.compareTo("W") == 0)return "TRP";   // 19
    if (aa.compareTo("Y") == 0)return "TYR";   // 20

    return "XXX";
  }

    /* Avg angle
     */
  float getAvgAngle(float [] ang) {

      // Circular mean in degrees: sums the unit vectors of the angles and returns atan2 of the
      // sums, so wrap-around is handled; e.g. 170 and -170 average to about ±180, not 0. Values
      // above 999 are skipped, an empty array returns 9999, and any other result lies in
      // -180..180.
      float xs = 0;
      float ys = 0;

      if (ang.length == 0) return 9999.0f;

      for (int i = 0; i < ang.length; i++) {

          if (ang[i] > 999.0f) {
              continue;
          }

          xs = (float) (xs + Math.cos(ang[i] * Math.PI / 180.0));
          ys = (float) (ys + Math.sin(ang[i] * Math.PI / 180.0));
      }

      return (float)(Math.atan2(ys, xs) * 180.0 / Math.PI);
  }

    /* Standard deviation of angle average
     */
  float getSTDAngle(float [] ang) {

      // Sample standard deviation around the circular mean, with each difference wrapped into
      // -180..180 first; e.g. 170 and -170 have mean 180 and differences -10 and 10 (after -350
      // wraps to 10), giving sqrt(200 / 1) ≈ 14.1. Fewer than two angles return 9999.
      float dev = 0, avg;
      avg = getAvgAngle(ang);

      if (ang.length <= 1) {
		  return 9999.0f;
      }

      for (int i = 0; i < ang.length; i++) {

          float d = ang[i] - avg;
          if (d > 180.0f) {
              d -= 360.0f;
          } else if (d < -180.0f) {
              d += 360.0f;
          }
          dev += d * d;
      }

      return (float) Math.sqrt(dev / (ang.length - 1));
  }

  private void initComponents() {

    // Creates every component and wires the buttons; contentPane must already be set because its
    // background is painted here. The main panel holds the 430x400 map above the button grid.
    mainPanel = new JPanel();
    ramaPanel = new JLayeredPane();
    ramaBackgroud = new JLabel();
    phiLabel = new JLabel();
    psiLabel = new JLabel();
    rama_cross_h = new JLabel();
    rama_cross_v = new JLabel();
    pred_cross_h = new JLabel();
    pred_cross_v = new JLabel();
    ellipse = new DrawEllipseComponent();

    best10Button = new JButton[BEST_MATCH_NUM];
    for (int i = 0; i < BEST_MATCH_NUM; i++) {

      // Match dots override createToolTip to get a borderless red tooltip.
      best10Button[i] = new JButton("") {

        public JToolTip createToolTip() {

          JToolTip tip = super.createToolTip();
          tip.setBorder(null);
          tip.setForeground(Color.RED);
          return tip;
        }
      };
      best10Button[i].setBackground(Color.BLACK);
    }

    surfaceBox = new JLabel[SURFACE_BOX_NUM];

    for (int i = 0; i < SURFACE_BOX_NUM; i++) {

        // Surface boxes get the same red tooltip with a transparent, borderless background.
        surfaceBox[i] = new JLabel("") {

        public JToolTip createToolTip() {

          JToolTip tip = super.createToolTip();
          tip.setOpaque(false);
          tip.setBorder(null);
          tip.setForeground(Color.RED);
          return tip;
        }
      };
    }

    refPDBButton = new JButton("");

    ramaButtonPanel = new JPanel();
    classButtonGroup = new ButtonGroup();

    goodButton = new JButton();
    ambiguousButton = new JButton();
    dynamicButton = new JButton();
    badButton = new JButton();
    noneButton = new JButton();
    prevButton = new JButton();
    nextButton = new JButton();
    exitButton = new JButton();

    seqButtonGroup = new ButtonGroup();

    // The side frames start empty; initSequence_Plot, initRCI_Plot, initChi1_Plot and
    // init_2ndCS_Plot fill and place them.
    seqFrame = new JFrame();

    seqButtonPanel = new JPanel();

    s2Frame = new JFrame();
    s2Panel = new JPanel();
    s2Frame.setTitle("Predicted Secondary Structures and Motifs");

    chi1Frame = new JFrame();
    chi1Panel = new JPanel();
    chi1Frame.setTitle("Predicted Chi1 Rotamer");

    cs2Frame = new JFrame();
    cs2Frame.setResizable(false);

    cs2Frame.setTitle("TALOS Secondary Shift Distribution");
    cs2Panel = new JLayeredPane();

    goodButton.setText("Good");
    goodButton.setFont(new Font("Arial Black", Font.PLAIN, 9));
    goodButton.setMargin(new Insets(0, 0, 0, 0));
    goodButton.setPreferredSize(new Dimension(90, 20));
    goodButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        goodButtonActionPerformed(evt);
      }
    });

    ambiguousButton.setText("Ambiguous");
    ambiguousButton.setFont(new Font("Arial Black", Font.PLAIN, 10));
    ambiguousButton.setMargin(new Insets(0, 0, 0, 0));
    ambiguousButton.setPreferredSize(new Dimension(85, 20));
    ambiguousButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        ambiguousButtonActionPerformed(evt);
      }
    });

    dynamicButton.setText("Dynamic");
    dynamicButton.setFont(new Font("Arial Black", Font.PLAIN, 10));
    dynamicButton.setMargin(new Insets(0, 0, 0, 0));
    dynamicButton.setPreferredSize(new Dimension(85, 20));
    dynamicButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dynamicButtonActionPerformed(evt);
      }
    });

    badButton.setText("Bad");
    badButton.setFont(new Font("Arial Black", Font.PLAIN, 10));
    badButton.setMargin(new Insets(0, 0, 0, 0));
    badButton.setPreferredSize(new Dimension(85, 20));
    badButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        badButtonActionPerformed(evt);
      }
    });

    noneButton.setText("Unclassified");
    noneButton.setFont(new Font("Arial Black", Font.PLAIN, 10));
    noneButton.setMargin(new Insets(0, 0, 0, 0));
    noneButton.setPreferredSize(new Dimension(85, 20));
    noneButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        noneButtonActionPerformed(evt);
      }
    });

    prevButton.setText("Previous");
    prevButton.setFont(new Font("Arial Black", Font.PLAIN, 10));
    prevButton.setMargin(new Insets(0, 0, 0, 0));
    prevButton.setPreferredSize(new Dimension(85, 20));
    prevButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        prevButtonActionPerformed(evt);
      }
    });

    nextButton.setText("Next");
    nextButton.setFont(new Font("Arial Black", Font.PLAIN, 10));
    nextButton.setMargin(new Insets(0, 0, 0, 0));
    nextButton.setPreferredSize(new Dimension(85, 20));
    nextButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        nextButtonActionPerformed(evt);
      }
    });

    exitButton.setText("Exit");
    exitButton.setFont(new Font("Arial Black", Font.PLAIN, 10));
    exitButton.setMargin(new Insets(0, 0, 0, 0));
    exitButton.setPreferredSize(new Dimension(85, 20));
    exitButton.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(java.awt.event.ActionEvent evt) {
        exitButtonActionPerformed(evt);
      }
    });

    // Five-column grid: the five class buttons fill row one, and a hidden placeholder takes the
    // first cell of row two, which moves Previous, Next and Exit one column right.
    GridLayout ramaButtonPanelLayout = new GridLayout(0, 5, 5, 5);
    ramaButtonPanel.setLayout(ramaButtonPanelLayout);
    ramaButtonPanel.add(goodButton);
    ramaButtonPanel.add(badButton);
    ramaButtonPanel.add(ambiguousButton);
    ramaButtonPanel.add(dynamicButton);
    ramaButtonPanel.add(noneButton);
    JButton inVisibleButton1 = new JButton("");
    inVisibleButton1.setVisible(false);

    ramaButtonPanel.add(inVisibleButton1);
    ramaButtonPanel.add(prevButton);
    ramaButtonPanel.add(nextButton);
    ramaButtonPanel.add(exitButton);

    // The class buttons share a ButtonGroup, in which selecting one deselects the others.
    classButtonGroup.add(goodButton);
    classButtonGroup.add(ambiguousButton);
    classButtonGroup.add(badButton);
    classButtonGroup.add(dynamicButton);
    classButtonGroup.add(noneButton);

    ramaPanel.setOpaque(true);
    ramaPanel.setPreferredSize(new Dimension(430, 400));

    contentPane.setBackground(new Color(204, 204, 204));

    mainPanel.setPreferredSize(new Dimension(430, 481));
    mainPanel.add(ramaPanel, java.awt.BorderLayout.BEFORE_LINE_BEGINS);
    mainPanel.add(ramaButtonPanel, java.awt.BorderLayout.SOUTH);

    GridLayout seqPanelLayout = new GridLayout(0, 10);
    seqButtonPanel.setLayout(seqPanelLayout);
    seqButtonPanel.setPreferredSize(new Dimension(480, 300));
    // Each side window gets its panel here; the scroll panes let the chart panels be wider than
    // their frames.
    seqFrame.add(seqButtonPanel);

    s2scrollPanel = new JScrollPane(s2Panel);
    s2Frame.add(s2scrollPanel);

    chi1scrollPanel = new JScrollPane(chi1Panel);
    chi1Frame.add(chi1scrollPanel);

    cs2Panel.setOpaque(true);
    cs2Frame.add(cs2Panel);
  }

  private void exitButtonActionPerformed(ActionEvent evt) {

    if (pred_modified) {
    }

    // Exit closes this instance through shutdown, the same path as Quit.
    shutdown();
  }

  /**
   * Marks the current residue Warn. When the selected button's stored foreground is already the
   * warn colour nothing is written; otherwise CLASS is set, the output viewer refreshed and the
   * foreground updated, so a later deselection paints the new class colour as background.
   */
  private void ambiguousButtonActionPerformed(ActionEvent evt) {

      if (pred == null || pred.residList == null || seqButton[currentResID - pred.firstResID] == null) {
          return;
      }

      goodButton.setBackground(null);
      badButton.setBackground(null);
      dynamicButton.setBackground(null);
      noneButton.setBackground(null);

      ambiguousButton.setBackground(WarnColor);

      if (seqButton[currentResID - pred.firstResID].getForeground().equals(WarnColor)) {
          return;
      }

      pred.setEntry("RESID", "" + currentResID, "CLASS", "Warn");

      pred_modified = true;

      if(gdbViewer != null) gdbViewer.updateGDB(pred);

      seqButton[currentResID - pred.firstResID].setForeground(WarnColor);
      // This click reaches seqButtonListener, which ignores the current residue, so no full redraw
      // follows.
      seqButton[currentResID - pred.firstResID].doClick();

  }

  /**
   * Good cycles the class: Strong becomes Generous, Generous becomes Strong, and any other class
   * becomes Strong, each time marking the table modified. The current class is read from the
   * selected sequence button's foreground colour, not from the table.
   */
  private void goodButtonActionPerformed(ActionEvent evt) {

      if (pred == null || pred.residList == null || seqButton[currentResID - pred.firstResID] == null) {
          return;
      }

      ambiguousButton.setBackground(null);
      badButton.setBackground(null);
      dynamicButton.setBackground(null);
      noneButton.setBackground(null);

      if (seqButton[currentResID - pred.firstResID].getForeground().equals(StrongGoodColor)) {

         goodButton.setBackground(AdditionalGoodColor);
         goodButton.setText("Good[Generous]");

         pred.setEntry("RESID", "" + currentResID, "CLASS", "Generous");
         seqButton[currentResID - pred.firstResID].setForeground(AdditionalGoodColor);

         pred_modified = true;

      } else if(seqButton[currentResID - pred.firstResID].getForeground().equals(AdditionalGoodColor)) {

         goodButton.setBackground(StrongGoodColor);
         goodButton.setText("Good[Strong]");

         pred.setEntry("RESID", "" + currentResID, "CLASS", "Strong");

         seqButton[currentResID - pred.firstResID].setForeground(StrongGoodColor);
         pred_modified = true;
      } else {
      
         goodButton.setBackground(StrongGoodColor);
         goodButton.setText("Good[Strong]");

         pred.setEntry("RESID", "" + currentResID, "CLASS", "Strong");

         seqButton[currentResID - pred.firstResID].setForeground(StrongGoodColor);
         pred_modified = true;
      }

      if(gdbViewer != null && pred_modified) gdbViewer.updateGDB(pred);

      seqButton[currentResID - pred.firstResID].doClick();

  }

  /**
   * Same pattern as Ambiguous, with class Bad and the red colour.
   */
  private void badButtonActionPerformed(ActionEvent evt) {

      if (pred == null || pred.residList == null || seqButton[currentResID - pred.firstResID] == null) {
          return;
      }

      goodButton.setBackground(null);
      ambiguousButton.setBackground(null);
      dynamicButton.setBackground(null);
      noneButton.setBackground(null);

      badButton.setBackground(BadColor);

      if (seqButton[currentResID - pred.firstResID].getForeground().equals(BadColor)) {
          return;
      }

      pred.setEntry("RESID", "" + currentResID, "CLASS", "Bad");

      pred_modified = true;

      if(gdbViewer != null) gdbViewer.updateGDB(pred);
      
      seqButton[currentResID - pred.firstResID].setForeground(BadColor);
      seqButton[currentResID - pred.firstResID].doClick();

  }

  /**
   * Same pattern with class None; the residue's button stays enabled until the sequence window is
   * rebuilt.
   */
  private void noneButtonActionPerformed(ActionEvent evt) {

      if (pred == null || pred.residList == null || seqButton[currentResID - pred.firstResID] == null) {
          return;
      }

      goodButton.setBackground(null);
      ambiguousButton.setBackground(null);
      badButton.setBackground(null);
      dynamicButton.setBackground(null);

      noneButton.setBackground(NoneColor);

      if (seqButton[currentResID - pred.firstResID].getForeground().equals(NoneColor)) {
          return;
      }

      pred.setEntry("RESID", "" + currentResID, "CLASS", "None");

      pred_modified = true;

      if(gdbViewer != null) gdbViewer.updateGDB(pred);
      
      seqButton[currentResID - pred.firstResID].setForeground(NoneColor);
      seqButton[currentResID - pred.firstResID].doClick();

  }

  private void prevButtonActionPerformed(ActionEvent evt) {

    // Steps to the previous button by index; the checks stop at index 0 and at a missing button.
    if (pred == null || pred.residList == null || currentResID - pred.firstResID - 1 < 0 ||
        seqButton[currentResID - pred.firstResID] == null ||
        seqButton[currentResID - pred.firstResID - 1] == null) {
      return;
    }

    seqButton[currentResID - pred.firstResID - 1].doClick();
  }

  private void nextButtonActionPerformed(ActionEvent evt) {

    // Steps to the next button by index; the checks stop at the last button and at a missing one.
    if (pred == null || pred.residList == null || currentResID - pred.firstResID + 1 >= seqButton.length ||
        seqButton[currentResID - pred.firstResID] == null ||
        seqButton[currentResID - pred.firstResID + 1] == null) {
      return;
    }

    seqButton[currentResID - pred.firstResID + 1].doClick();
  }

  /**
   * Same pattern as Ambiguous, with class Dyn and the light blue colour.
   */
  private void dynamicButtonActionPerformed(ActionEvent evt) {

      if (pred == null || pred.residList == null || seqButton[currentResID - pred.firstResID] == null) {
          return;
      }

      goodButton.setBackground(null);
      ambiguousButton.setBackground(null);
      badButton.setBackground(null);
      noneButton.setBackground(null);

      dynamicButton.setBackground(DynColor);

      if (seqButton[currentResID - pred.firstResID].getForeground().equals(DynColor)) {
          return;
      }

      pred.setEntry("RESID", "" + currentResID, "CLASS", "Dyn");

      pred_modified = true;

      if(gdbViewer != null) gdbViewer.updateGDB(pred);

      seqButton[currentResID - pred.firstResID].setForeground(DynColor);
      seqButton[currentResID - pred.firstResID].doClick();

  }

  public void windowActivated(WindowEvent ev) {
  }
  public void windowClosed(WindowEvent ev) {
  }
  /**
   * The other window callbacks are empty; closing shuts the instance down like Quit.
   */
  public void windowClosing(WindowEvent ev) {
      shutdown();
  }
  public void windowDeactivated(WindowEvent ev) {
  }
  public void windowDeiconified(WindowEvent ev) {
  }
  public void windowIconified(WindowEvent ev) {
  }
  public void windowOpened(WindowEvent ev) {
  }

}
