/*
 * Paints its seismograms stacked in equal strips, each drawn through its own clipped graphics. A
 * flag records whether the panel holds a trace with its spectrogram.
 */
package net.galdaza.seisgram2k;

import java.awt.Graphics;

import javax.swing.JPanel;

// A panel of seismograms, each painted in a horizontal strip of its own, top to bottom.
public class GatherPanel extends JPanel {

  protected Seismogram[] seismograms;
  protected boolean spectrogramGather;

  public GatherPanel(Seismogram[] seismograms, boolean spectrogramGather) {
    this.seismograms = seismograms;
    this.spectrogramGather = spectrogramGather;
  }

  public Seismogram[] getSeismograms() {
    return seismograms;
  }

  public boolean isSpectrogramGather() {
    return spectrogramGather;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    for (int i = 0; i < seismograms.length; i++) {
      // Integer division leaves the remainder at the bottom unpainted; 700 pixels over 3 strips
      // gives 233 each, with 1 pixel spare.
      int height = getHeight() / seismograms.length;
      // The translated copy lets each seismogram draw from 0,0.
      Graphics strip = g.create(0, i * height, getWidth(), height);
      seismograms[i].paint(strip, getWidth(), height);
      strip.dispose();
    }
  }
}
