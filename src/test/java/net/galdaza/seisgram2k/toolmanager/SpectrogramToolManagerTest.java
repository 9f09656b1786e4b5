/*
 * Writes a 5 Hz sine and a chirp, each 1000 samples at 0.01 s, into files and starts the program
 * through its main. It then runs each test on the event thread against the window's tabs, button
 * and combo boxes. Tests select tabs, click the tool's button, step through the combos, and
 * compare the spectrogram's settings, scaled amplitudes and rendered pixels. The static imports
 * supply the tool manager's display names and defaults.
 */
package net.galdaza.seisgram2k.toolmanager;

import static net.galdaza.seisgram2k.toolmanager.SpectrogramToolManager.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import net.galdaza.awt.AJLColor;
import net.galdaza.freq.Spectrogram;
import net.galdaza.seisgram2k.GatherPanel;
import net.galdaza.seisgram2k.SeisGram2KFrame;
import net.galdaza.seisgram2k.SpectrogramSeismogram;
import net.galdaza.swing.AJLJButton;

// Starts the program from its main on a 5 Hz sine and a chirp, then runs the test on the event thread.
public class SpectrogramToolManagerTest {

  protected SeisGram2KFrame frame;
  protected JTabbedPane tabs;
  protected AJLJButton button;

  protected void start(boolean school, Runnable test) throws Exception {
    List<String> args = new ArrayList<>(school ? List.of("-school") : List.of());
    for (String name : new String[] {"sine", "chirp"}) {
      StringBuilder text = new StringBuilder("0.01");
      for (int i = 0; i < 1000; i++) {
        double t = i * 0.01;
        text.append('\n').append(Math.sin(2 * Math.PI * (name.equals("sine") ? 5 : 1 + t) * t));
      }
      args.add(Files.writeString(Path.of("target", name), text).toString());
    }
    SeisGram2KFrame.main(args.toArray(new String[0]));
    // main queues the window's creation, so this task runs after it and the frame already exists.
    SwingUtilities.invokeAndWait(() -> {
      for (Frame f : Frame.getFrames()) {
        // Earlier tests dispose their frames, so the frame that is still displayable is the one
        // just started.
        frame = f.isDisplayable() ? (SeisGram2KFrame)f : frame;
      }
      tabs = find(frame, JTabbedPane.class).get(0);
      // This is null when no button was added, as in school mode.
      button = find(frame, AJLJButton.class).stream().findFirst().orElse(null);
      test.run();
      frame.dispose();
    });
  }

  /**
   * The search is depth-first, so the results follow the order of the component tree. The tool's
   * toolbar is the second JToolBar found.
   */
  protected static <T> List<T> find(Container container, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component c : container.getComponents()) {
      if (type.isInstance(c)) {
        found.add(type.cast(c));
      }
      found.addAll(find((Container)c, type));
    }
    return found;
  }

  /**
   * In the tool's toolbar the order is colour, intensity, frequency axis, method, then plot type,
   * matching the assertion in the settings test.
   */
  protected JComboBox<?> combo(int index) {
    return find(frame, JComboBox.class).get(index);
  }

  protected void next(int c) {
    // The selection wraps to the first item after the last.
    combo(c).setSelectedIndex((combo(c).getSelectedIndex() + 1) % combo(c).getItemCount());
  }

  protected SpectrogramSeismogram spectrogram() {
    return (SpectrogramSeismogram)frame.getActiveGather().getSeismograms()[1];
  }

  protected static double max(double[] values) {
    return Arrays.stream(values).max().getAsDouble();
  }

  // Selects the tab and paints its gather as the window does; gives its pixels.
  protected int[] show(int tab) {
    tabs.setSelectedIndex(tab);
    GatherPanel gather = frame.getActiveGather();
    BufferedImage image = new BufferedImage(gather.getWidth(), gather.getHeight(), BufferedImage.TYPE_INT_RGB);
    gather.paint(image.getGraphics());
    return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
  }

  @Test
  public void startsWithATabOfTracesAndOneSpectrogramTabEach() throws Exception {
    start(false, () -> {
      assertEquals(3, tabs.getTabCount());
      assertEquals("chirp Spectrogram", tabs.getTitleAt(2));
      assertEquals("Open Spectrogram toolbar", button.getToolTipText());
    });
  }

  @Test
  public void schoolLeavesTheButtonOut() throws Exception {
    start(true, () -> assertNull(button));
  }

  @Test
  public void buttonIsEnabledOnlyOnSpectrogramTabs() throws Exception {
    start(false, () -> {
      assertFalse(button.isEnabled());
      tabs.setSelectedIndex(1);
      assertTrue(button.isEnabled());
      tabs.setSelectedIndex(0);
      assertFalse(button.isEnabled());
    });
  }

  @Test
  public void clickShowsThePaintedSpectrogramsSettingsOnce() throws Exception {
    start(false, () -> {
      tabs.setSelectedIndex(2);
      button.doClick();
      JToolBar toolBar = find(frame, JToolBar.class).get(1);
      // Before the spectrogram has been painted, the click lays out an empty toolbar.
      assertEquals("not painted yet", 0, toolBar.getComponentCount());
      show(2);
      SpectrogramSeismogram sss = spectrogram();
      sss.setColorMode(AJLColor.ColorScale.VIRIDIS);
      sss.setIntensityMode(SpectrogramSeismogram.IntensityMode.FREQ);
      sss.setFrequencyAxisType(Spectrogram.FrequencyAxis.LOGFREQ);
      sss.setMethodType(Spectrogram.MethodType.AMPLITUDE);
      // The second click shows the settings still laid out once, each combo showing the value set
      // directly on the spectrogram.
      button.doClick();
      button.doClick();
      assertEquals("Spectrogram:", ((JLabel)toolBar.getComponent(0)).getText());
      Object[] shown = find(toolBar, JComboBox.class).stream().map(JComboBox::getSelectedItem).toArray();
      assertArrayEquals(new Object[] {"Viridis", "Scale to max at freq", "LogFreq", "Amplitude",
          displayPlotTypeNames[displayPlotTypeDefault]}, shown);
    });
  }

  @Test
  public void comboOnTheSeismogramsTabChangesNothing() throws Exception {
    start(false, () -> {
      int[] before = show(1);
      button.doClick();
      tabs.setSelectedIndex(0);
      String defaults = defaults();
      for (int c = 0; c < 5; c++) {
        next(c);
      }
      assertEquals(defaults, defaults());
      assertArrayEquals(before, show(1));
    });
  }

  protected String defaults() {
    return colorModeDefault + " " + intensityModeDefault + displayModeDefault + displayMethodDefault + displayPlotTypeDefault;
  }

  /**
   * Steps each combo through all its items, so each ends back where it started. Every step must
   * change the chirp's picture.
   */
  @Test
  public void eachComboChangesTheSpectrogramAndItsPicture() throws Exception {
    start(false, () -> {
      int[] last = show(2);
      button.doClick();
      for (int c = 0; c < 5; c++) {
        for (int k = 0; k < combo(c).getItemCount(); k++) {
          next(c);
          int[] now = show(2);
          assertFalse(combo(c).getSelectedItem().toString(), Arrays.equals(last, now));
          last = now;
        }
      }
    });
  }

  /**
   * Combo 2 takes the axis from c / 3 and combo 3 takes the method from c % 3, covering all six
   * pairs. The centre frequencies for each axis are recomputed alongside. On the linear axis they
   * run from 0.4 Hz to 50 Hz in steps of about 0.787 Hz. Step 6, at 5.124 Hz, is the nearest to 5
   * Hz, so the sine's peak must fall in row 6.
   */
  @Test
  public void sinePeaksAtTheNearestCentreFrequency() throws Exception {
    start(false, () -> {
      show(1);
      button.doClick();
      for (int c = 0; c < 6; c++) {
        combo(2).setSelectedIndex(c / 3);
        combo(3).setSelectedIndex(c % 3);
        double[] fc = Spectrogram.centreFrequencies(1000, 0.01, Spectrogram.FrequencyAxis.values()[c / 3]);
        double[][] scaled = spectrogram().scaledAmplitudes();
        int nearest = 0;
        int peak = 0;
        for (int f = 0; f < fc.length; f++) {
          nearest = Math.abs(fc[f] - 5) < Math.abs(fc[nearest] - 5) ? f : nearest;
          peak = max(scaled[f]) > max(scaled[peak]) ? f : peak;
        }
        assertEquals("case " + c, nearest, peak);
      }
    });
  }

  /**
   * Selects intensity modes 0 to 2 in turn. The largest scaled value must always be 1. Every
   * column maximum is 1 only in mode 1, and every row maximum is 1 only in mode 2.
   */
  @Test
  public void scaledMaximumIsOneOverEachIntensityModesRange() throws Exception {
    start(false, () -> {
      show(2);
      button.doClick();
      for (int mode = 0; mode < 3; mode++) {
        combo(1).setSelectedIndex(mode);
        double[][] scaled = spectrogram().scaledAmplitudes();
        double[] freqMax = Arrays.stream(scaled).mapToDouble(row -> max(row)).toArray();
        double[] timeMax = new double[scaled[0].length];
        for (int t = 0; t < timeMax.length; t++) {
          for (double[] row : scaled) {
            timeMax[t] = Math.max(timeMax[t], row[t]);
          }
        }
        assertEquals(1, max(freqMax), 0);
        assertEquals(mode == 1, Arrays.stream(timeMax).allMatch(m -> m == 1));
        assertEquals(mode == 2, Arrays.stream(freqMax).allMatch(m -> m == 1));
      }
    });
  }
}
