package net.galdaza.seisgramutils;

// Text shown to the user.
public class SeisGramText {

  /**
   * Also ends each spectrogram tab's title, as in "chirp Spectrogram".
   */
  public final static String SPECTROGRAM = "Spectrogram";
  public final static String OPEN = "Open";
  public final static String TOOLBAR = "toolbar";
}
