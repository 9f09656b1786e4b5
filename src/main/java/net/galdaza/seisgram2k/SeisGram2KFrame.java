/*
 * Reads trace files, then builds a window with one tab of all traces and one tab per trace pairing
 * it with its spectrogram. A spectrogram tool sits above the tabs and shares the window. The tool
 * refreshes its states when the window starts and again on every tab change. A click on the tool's
 * button rebuilds the tool's toolbar and then passes the event on to the tool.
 */
package net.galdaza.seisgram2k;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import net.galdaza.seisgram2k.toolmanager.SpectrogramToolManager;
import net.galdaza.seisgramutils.SeisGramText;

// The main window: a tab of all the traces, then a spectrogram tab for each trace.
public class SeisGram2KFrame extends JFrame implements ActionListener {

  protected boolean school;
  protected JTabbedPane tabs = new JTabbedPane();
  protected JToolBar toolBar = new JToolBar();
  protected SpectrogramToolManager spectrogramTool;

  public SeisGram2KFrame(boolean school, Seismogram[] traces) {
    super("Seismograms");
    this.school = school;
    tabs.addTab("Seismograms", new GatherPanel(traces, false));
    for (Seismogram trace : traces) {
      // The trace comes first and its spectrogram second, so index 1 of a spectrogram tab's gather
      // is always the spectrogram.
      Seismogram[] pair = {trace, new SpectrogramSeismogram(trace)};
      tabs.addTab(trace.name + " " + SeisGramText.SPECTROGRAM, new GatherPanel(pair, true));
    }
    // The tool is created only after every tab exists and before any listener is attached.
    spectrogramTool = new SpectrogramToolManager(this);
    JToolBar buttonBar = new JToolBar();
    // The button is added only when the tool asks for it; the tests show it left out in school
    // mode.
    if (spectrogramTool.useButton()) {
      buttonBar.add(spectrogramTool.getButton());
    }
    // A one-column grid stacks the button bar above the tool's toolbar.
    JPanel bars = new JPanel(new GridLayout(0, 1));
    bars.add(buttonBar);
    bars.add(toolBar);
    add(bars, BorderLayout.NORTH);
    add(tabs);
    spectrogramTool.setAWTStates();
    tabs.addChangeListener(e -> spectrogramTool.setAWTStates());
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(1000, 700);
  }

  public boolean isSchool() {
    return school;
  }

  public GatherPanel getActiveGather() {
    return (GatherPanel)tabs.getSelectedComponent();
  }

  public void paintGather() {
    getActiveGather().repaint();
  }

  // A click of the tool's button lays out the tool's toolbar anew.
  @Override
  public void actionPerformed(ActionEvent ev) {
    // Emptying the toolbar first keeps repeated clicks from piling up copies of the tool's
    // components.
    toolBar.removeAll();
    spectrogramTool.layoutComponents(toolBar);
    toolBar.repaint();
    spectrogramTool.actionPerformed(ev);
  }

  // [-school] FILE...: each file holds the sample interval in seconds, then the samples.
  public static void main(String[] args) throws IOException {
    // The school flag counts only as the first argument. With "-school a b", two traces are read
    // from args[1] and args[2].
    boolean school = args.length > 0 && args[0].equals("-school");
    Seismogram[] traces = new Seismogram[args.length - (school ? 1 : 0)];
    for (int i = 0; i < traces.length; i++) {
      Path path = Path.of(args[args.length - traces.length + i]);
      double[] words = Arrays.stream(Files.readString(path).trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray();
      // The first number is the sample interval, and the remaining numbers are the samples.
      traces[i] = new Seismogram(path.getFileName().toString(), words[0], Arrays.copyOfRange(words, 1, words.length));
    }
    // The window is built on the event thread after all the files have been read.
    SwingUtilities.invokeLater(() -> new SeisGram2KFrame(school, traces).setVisible(true));
  }
}
