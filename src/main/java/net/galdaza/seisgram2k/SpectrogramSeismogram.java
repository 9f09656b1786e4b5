/*
 * Draws the spectrogram of a trace, reusing the trace's name, interval and sample array. The
 * amplitudes are computed lazily and cached. Changing the axis or the method clears the cache. The
 * colour, intensity and plot type only change how the cached values are scaled and coloured on
 * each paint. A flag records that a first paint has happened.
 */
package net.galdaza.seisgram2k;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import net.galdaza.awt.AJLColor;
import net.galdaza.freq.Spectrogram;

// The spectrogram of a trace, painted as an image: time to the right, frequency upward.
public class SpectrogramSeismogram extends Seismogram {

  /**
   * The amplitudes are divided by the maximum of the whole grid, of each time column, or of each
   * frequency row.
   */
  public enum IntensityMode {GLOBAL, TIME, FREQ}

  // Decades of amplitude ratio shown by LOG_AMP.
  public final static double LOG_RANGE = 3;

  protected AJLColor.ColorScale colorMode = AJLColor.ColorScale.FIRE;
  protected IntensityMode intensityMode = IntensityMode.GLOBAL;
  protected Spectrogram.FrequencyAxis frequencyAxisType = Spectrogram.FrequencyAxis.LINFREQ;
  protected Spectrogram.MethodType methodType = Spectrogram.MethodType.GAUSSIAN;
  protected Spectrogram.PlotTypeType plotTypeType = Spectrogram.PlotTypeType.LOG_AMP;
  // Computed when first painted, and again after the axis or the method changed.
  protected double[][] amplitudes = null;
  protected boolean painted = false;

  public SpectrogramSeismogram(Seismogram trace) {
    super(trace.name, trace.deltaT, trace.samples);
  }

  @Override
  public Type getSeismogramType() {
    return Type.SPECTROGRAM;
  }

  public AJLColor.ColorScale getColorMode() {
    return colorMode;
  }

  public void setColorMode(AJLColor.ColorScale colorMode) {
    this.colorMode = colorMode;
  }

  public IntensityMode getIntensityMode() {
    return intensityMode;
  }

  public void setIntensityMode(IntensityMode intensityMode) {
    this.intensityMode = intensityMode;
  }

  public Spectrogram.FrequencyAxis getFrequencyAxisType() {
    return frequencyAxisType;
  }

  public void setFrequencyAxisType(Spectrogram.FrequencyAxis frequencyAxisType) {
    this.frequencyAxisType = frequencyAxisType;
    // Clearing the cache makes the next scaling call recompute the amplitudes with the new axis.
    amplitudes = null;
  }

  public Spectrogram.MethodType getMethodType() {
    return methodType;
  }

  public void setMethodType(Spectrogram.MethodType methodType) {
    this.methodType = methodType;
    amplitudes = null;
  }

  public void setPlotTypeType(Spectrogram.PlotTypeType plotTypeType) {
    this.plotTypeType = plotTypeType;
  }

  public boolean hasBeenPainted() {
    return painted;
  }

  // Each amplitude divided by the largest of its intensity mode, then mapped to 0..1 by the plot type.
  public double[][] scaledAmplitudes() {
    if (amplitudes == null) {
      amplitudes = Spectrogram.compute(samples, deltaT, frequencyAxisType, methodType);
    }
    int nf = amplitudes.length;
    // The grid always has at least one row, because it holds one row per centre frequency.
    int nt = amplitudes[0].length;
    double globalMax = 0;
    double[] freqMax = new double[nf];
    double[] timeMax = new double[nt];
    // A single pass gathers all three kinds of maximum.
    for (int f = 0; f < nf; f++) {
      for (int t = 0; t < nt; t++) {
        freqMax[f] = Math.max(freqMax[f], amplitudes[f][t]);
        timeMax[t] = Math.max(timeMax[t], amplitudes[f][t]);
        globalMax = Math.max(globalMax, amplitudes[f][t]);
      }
    }
    double[][] scaled = new double[nf][nt];
    for (int f = 0; f < nf; f++) {
      for (int t = 0; t < nt; t++) {
        double max = intensityMode == IntensityMode.GLOBAL ? globalMax
            : intensityMode == IntensityMode.TIME ? timeMax[t] : freqMax[f];
        // An all-zero row, column or grid gives ratio 0 instead of dividing by zero.
        double ratio = max > 0 ? amplitudes[f][t] / max : 0;
        // LOG_AMP maps a ratio of 1 to 1 and a ratio of 0.1 to 0.667. A ratio of 0 gives minus
        // infinity, which the colour scale clips to its lowest colour. The remaining plot type
        // squares the ratio.
        scaled[f][t] = plotTypeType == Spectrogram.PlotTypeType.LOG_AMP ? 1 + Math.log10(ratio) / LOG_RANGE
            : plotTypeType == Spectrogram.PlotTypeType.LIN_AMP ? ratio : ratio * ratio;
      }
    }
    return scaled;
  }

  @Override
  public void paint(Graphics g, int width, int height) {
    double[][] scaled = scaledAmplitudes();
    // The image has one pixel per amplitude, nt wide and nf tall, and is stretched to the strip
    // when drawn.
    BufferedImage image = new BufferedImage(scaled[0].length, scaled.length, BufferedImage.TYPE_INT_RGB);
    for (int f = 0; f < scaled.length; f++) {
      for (int t = 0; t < scaled[0].length; t++) {
        // The rows are flipped, so the lowest centre frequency sits at the bottom.
        image.setRGB(t, scaled.length - 1 - f, colorMode.getColor(scaled[f][t]).getRGB());
      }
    }
    g.drawImage(image, 0, 0, width, height, null);
    // The flag is set only after a whole paint has finished.
    painted = true;
  }
}
