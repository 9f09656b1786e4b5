package net.galdaza.seisgram2k;

import java.awt.Graphics;
import java.util.Arrays;

// One trace: a name, a sample interval in seconds and the samples.
public class Seismogram {

  public enum Type {TIME, SPECTROGRAM}

  protected String name;
  protected double deltaT;
  protected double[] samples;

  public Seismogram(String name, double deltaT, double[] samples) {
    this.name = name;
    this.deltaT = deltaT;
    this.samples = samples;
  }

  public Type getSeismogramType() {
    return Type.TIME;
  }

  // A waveform scaled to the largest sample.
  public void paint(Graphics g, int width, int height) {
    // Zero for empty or all-zero samples, which then draw as a flat centre line.
    double max = Arrays.stream(samples).map(Math::abs).max().orElse(0);
    int n = samples.length;
    int[] xs = new int[n];
    int[] ys = new int[n];
    for (int i = 0; i < n; i++) {
      // The long keeps i * width from overflowing for long traces.
      xs[i] = (int)((long)i * width / n);
      // The largest sample reaches the top, its negative the bottom.
      ys[i] = (int)(height / 2.0 * (1 - (max > 0 ? samples[i] / max : 0)));
    }
    g.drawPolyline(xs, ys, n);
    g.drawString(name, 4, 12);
  }
}
