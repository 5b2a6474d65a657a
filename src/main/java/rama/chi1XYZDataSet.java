package rama;

import org.jfree.data.xy.AbstractXYZDataset;
import org.jfree.data.xy.XYZDataset;

/**
 * Three series indexed by residue number: 0 = g- (-60), 1 = g+ (+60), 2 = trans (180). Slots with
 * no prediction stay at (0,0,0).
 */
public  class chi1XYZDataSet extends AbstractXYZDataset 
                         implements XYZDataset {
    private double[][] xVal;
    private double[][] yVal;
    private double[][] zVal;

    /**
     * Creates a chi1 dataset from predicted rotamer scores.
     *
     */
    public chi1XYZDataSet( GDBreader pred_chi1, int maxResID) {

        super();
        // resID is used directly as the array index, so every RESID must be below maxResID or an
        // ArrayIndexOutOfBoundsException is thrown.
        xVal = new double[3][maxResID];
        yVal = new double[3][maxResID];
        zVal = new double[3][maxResID];
        float score_QT=0;
        float score_QGp=0;
        float score_QGm=0;
        // The four lists are read by the same index, so they must be the same length and in the
        // same row order.
        String[] resID_List = pred_chi1.getAllEntries("RESID");
        String[] QGm_List = pred_chi1.getAllEntries("Q_Gm");
        String[] QGp_List = pred_chi1.getAllEntries("Q_Gp");
        String[] QT_List = pred_chi1.getAllEntries("Q_T");

/*
*   The maximum score is selected to be plotted (if >= 0.6):
*   Gm at -60, G+ at +60, T at 180
*/

        for(int i=0; i<resID_List.length; i++) {
            int resID = Integer.parseInt(resID_List[i]);
            score_QGp = Float.parseFloat(QGp_List[i]);
            score_QGm = Float.parseFloat(QGm_List[i]);
            score_QT = Float.parseFloat(QT_List[i]);
            float score_max = Math.max( score_QGp ,
            Math.max( score_QGm ,score_QT ));
            // Ties at the maximum plot in every tied series.
            if( score_max >= 0.6 ) {
               if( score_max == score_QGm ) {
                  // The result is discarded; the call has no effect on the arrays.
                  getItemCount(0);
                  xVal[0][resID] = resID;
                  yVal[0][resID] = -60.0;
                  // The bubble size scales with the square of the score; for example, 0.8 gives
                  // 120*0.64 = 76.8.
                  zVal[0][resID] = 120.0F*score_QGm*score_QGm;
               }
               if( score_max == score_QGp ) {	
                  getItemCount(1);
                  xVal[1][resID] = resID;
                  yVal[1][resID] = 60.0;
                  zVal[1][resID] = 120.0F*score_QGp*score_QGp;
               }
               if( score_max == score_QT ) {
                  getItemCount(2);
                  xVal[2][resID] = resID;
                  yVal[2][resID] = 180.0;
                  zVal[2][resID] = 120.0F*score_QT*score_QT;
               }
			}
     } //for


    }

    /**
     * Returns the number of series in the dataset.
     *
     * @return the number of series in the dataset.
     */
    public int getSeriesCount() {
        return xVal.length;
    }

    /**
     * Returns the name of a series.
     *
     * @param series  the series index (in the range <code>0</code> to 
     *     <code>getSeriesCount() - 1</code>).
     *
     * @return the name of the series.
     */
    public Comparable getSeriesKey(int series) {
        if( series == 0) {
            String residName = "CHI1_G-";
        }
        else if( series == 1) {
            String residName = "CHI1_G+";
        }
        else if( series == 2) {
            String residName = "CHI1_T";
        }
        // The names assigned above are unused; keys are always "Series 0" to "Series 2".
        return "Series " + series;
    }

    /**
     * Returns the number of items in the specified series.
     *
     * @param series  the series index (in the range <code>0</code> to 
     *     <code>getSeriesCount() - 1</code>).
     *
     * @return the number of items in the specified series.
     */
    public int getItemCount(int series) {
        // Every series reports maxResID items, including empty slots.
        return xVal[0].length;
    }

    /**
     * Returns the x-value for an item within a series. Series are identified 
     * by index, items by their position within the series.
     *
     * @param series  the series index (in the range <code>0</code> to 
     *     <code>getSeriesCount() - 1</code>).
     * @param item  the item index (in the range <code>0</code> to 
     *     <code>getItemCount(series)</code>).
     *
     * @return the x-value.
     */
    public Number getX(int series, int item) {
        return new Double(xVal[series][item]);
    }

    /**
     * Returns the y-value for an item within a series. Series are identified 
     * by index, items by their position within the series.
     *
     * @param series  the series index (in the range <code>0</code> to 
     *     <code>getSeriesCount() - 1</code>).
     * @param item  the item index (in the range <code>0</code> to 
     *     <code>getItemCount(series)</code>).
     *
     * @return the y-value.
     */
    public Number getY(int series, int item) {
        return new Double(yVal[series][item]);
    }

    /**
     * Returns the z-value for an item within a series. Series are identified 
     * by index, items by their position within the series.
     *
     * @param series  the series index (in the range <code>0</code> to 
     *     <code>getSeriesCount() - 1</code>).
     * @param item  the item index (in the range <code>0</code> to 
     *     <code>getItemCount(series)</code>).
     *
     * @return the z-value.
     */
    public Number getZ(int series, int item) {
        return new Double(zVal[series][item]);
    }
}
