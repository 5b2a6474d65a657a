package rama;

import org.jfree.chart.renderer.xy.XYBubbleRenderer;

/**
 * Bubble renderer of the chi1 rotamer chart.
 */
public class chi1XYBubbleRenderer extends XYBubbleRenderer {

    /**
     * @param scaleType  how the bubble size is scaled (XYBubbleRenderer.SCALE_ON_*).
     */
    public chi1XYBubbleRenderer(int scaleType) {
        super(scaleType);
    }
}
