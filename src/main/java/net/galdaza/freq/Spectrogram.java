package net.galdaza.freq;

import java.util.Arrays;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.transform.DftNormalization;
import org.apache.commons.math3.transform.FastFourierTransformer;
import org.apache.commons.math3.transform.TransformType;

// Multiple-filter analysis: the amplitude of a trace in narrow bands around centre frequencies.
public class Spectrogram {

  public enum FrequencyAxis {LINFREQ, LOGFREQ}
  public enum MethodType {GAUSSIAN, BUTTERWORTH, AMPLITUDE}
  public enum PlotTypeType {LOG_AMP, LIN_AMP, TEST1}

  public final static int NUM_FREQUENCIES = 64;
  // The lowest centre frequency makes this many cycles over the trace's length.
  public final static double MIN_CYCLES = 4;
  // Widths of the bands.
  public final static double GAUSSIAN_ALPHA = 50;
  public final static double BUTTERWORTH_WIDTH = 0.2;
  public final static int BUTTERWORTH_ORDER = 4;

  // From MIN_CYCLES over the trace's length up to the Nyquist frequency, lowest first.
  public static double[] centreFrequencies(int nSamples, double deltaT, FrequencyAxis axis) {
    // For 1000 samples at 0.01 s, fMin = 4 / 10 = 0.4 Hz and fMax = 50 Hz.
    double fMin = MIN_CYCLES / (nSamples * deltaT);
    double fMax = 0.5 / deltaT;
    double[] fc = new double[NUM_FREQUENCIES];
    for (int i = 0; i < NUM_FREQUENCIES; i++) {
      double x = (double)i / (NUM_FREQUENCIES - 1);
      // LOGFREQ spaces them by equal ratios, which needs fMin above zero.
      fc[i] = axis == FrequencyAxis.LINFREQ ? fMin + x * (fMax - fMin) : fMin * Math.pow(fMax / fMin, x);
    }
    return fc;
  }

  // The amplitude at each centre frequency (first index) and sample time (second index).
  public static double[][] compute(double[] samples, double deltaT, FrequencyAxis axis, MethodType method) {
    int n = samples.length;
    // Padded to at least twice the length, so that the filtered trace does not wrap around.
    int nfft = 1;
    // For n = 1000, nfft = 2048.
    while (nfft < 2 * n) {
      nfft *= 2;
    }
    FastFourierTransformer fft = new FastFourierTransformer(DftNormalization.STANDARD);
    Complex[] spectrum = fft.transform(Arrays.copyOf(samples, nfft), TransformType.FORWARD);
    double[] fc = centreFrequencies(n, deltaT, axis);
    double[][] amplitudes = new double[fc.length][n];
    for (int i = 0; i < fc.length; i++) {
      // The analytic trace: positive frequencies doubled, the others dropped.
      Complex[] band = new Complex[nfft];
      for (int k = 0; k < nfft; k++) {
        // Bins from nfft / 2 up stand for the negative frequencies.
        double f = k / (nfft * deltaT);
        // The zero and Nyquist bins are dropped as well, so filter never sees f = 0.
        band[k] = k > 0 && k < nfft / 2 ? spectrum[k].multiply(2 * filter(f, fc[i], method)) : Complex.ZERO;
      }
      // STANDARD divides the inverse by nfft, so y is on the scale of the input samples.
      Complex[] y = fft.transform(band, TransformType.INVERSE);
      for (int t = 0; t < n; t++) {
        // AMPLITUDE keeps the magnitude of the filtered trace itself; the others take the
        // envelope.
        amplitudes[i][t] = method == MethodType.AMPLITUDE ? Math.abs(y[t].getReal()) : y[t].abs();
      }
    }
    return amplitudes;
  }

  // The band-pass weight of frequency f around fc.
  protected static double filter(double f, double fc, MethodType method) {
    if (method == MethodType.BUTTERWORTH) {
      // Symmetric in f / fc on a log scale; the width and order set how fast it falls off.
      return 1 / Math.sqrt(1 + Math.pow((f / fc - fc / f) / BUTTERWORTH_WIDTH, 2 * BUTTERWORTH_ORDER));
    }
    // GAUSSIAN and AMPLITUDE both use this; f 10% off fc gives exp(-0.5), about 0.61.
    return Math.exp(-GAUSSIAN_ALPHA * Math.pow((f - fc) / fc, 2));
  }
}
