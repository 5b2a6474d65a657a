package rama;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Error ellipse of the Rama plot: the outline of the ellipse that fills the bounds, in the orange
 * of the prediction crosshair. ramaMain sets the bounds to the average +/- one deviation.
 */
public class DrawEllipseComponent extends JComponent {

    protected void paintComponent(Graphics g) {
        g.setColor(Color.orange);
        // Minus one keeps the right and bottom edges of the outline inside the bounds, where
        // drawOval would clip them.
        g.drawOval(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
