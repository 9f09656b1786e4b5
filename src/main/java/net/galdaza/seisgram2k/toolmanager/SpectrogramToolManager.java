/*
 * Builds a toolbar of combo boxes that edit the display settings of the first spectrogram
 * seismogram in the frame's active gather, and enables its opening button only while such a
 * seismogram exists. layoutComponents copies the seismogram's color scale, intensity scaling,
 * frequency axis and method into instance fields and shared static defaults, then adds labeled
 * combos. Each combo's listener looks the seismogram up again, pushes the chosen value into it,
 * records the value as the static default and repaints the gather. Each constant set, names array
 * and combo index must stay aligned by position.
 */
package net.galdaza.seisgram2k.toolmanager;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import net.galdaza.awt.AJLColor;
import net.galdaza.freq.Spectrogram;
import net.galdaza.seisgram2k.GatherPanel;
import net.galdaza.seisgram2k.SeisGram2KFrame;
import net.galdaza.seisgram2k.Seismogram;
import net.galdaza.seisgram2k.SpectrogramSeismogram;
import net.galdaza.seisgramutils.SeisGramText;
import net.galdaza.swing.AJLJButton;
import net.galdaza.swing.JToolManager;

public class SpectrogramToolManager extends JToolManager {

  /**
   * Supplies the active gather, the school flag and gather repainting, and is passed to the button
   * this tool creates.
   */
  protected SeisGram2KFrame seisFrame = null;

	/**
	 * Parallel to colorModeNames: the color listener maps the combo index straight into this
	 * array, so index 2 selects INFERNO and shows "Inferno", and a new scale must go at the same
	 * position in both arrays.
	 */
	public final static AJLColor.ColorScale[] colorModes = {
		AJLColor.ColorScale.FIRE, AJLColor.ColorScale.RAINBOW, AJLColor.ColorScale.INFERNO, AJLColor.ColorScale.VIRIDIS, AJLColor.ColorScale.BLACK_BODY,
		AJLColor.ColorScale.GREYSCALE, AJLColor.ColorScale.HOT, AJLColor.ColorScale.COOL, AJLColor.ColorScale.GREEN, AJLColor.ColorScale.PSYCHEDELIC, AJLColor.ColorScale.BINARY
	};
	public final static String[] colorModeNames = {"Fire", "Rainbow", "Inferno", "Viridis", "BlackBody", "Greyscale", "Hot",
			"Cool", "Green", "Psychedelic", "Binary"};
	/**
	 * Static, so the last scale chosen or read is shared by every instance and seeds colorMode of
	 * each new instance.
	 */
	protected static AJLColor.ColorScale colorModeDefault = AJLColor.ColorScale.FIRE;
	protected AJLColor.ColorScale colorMode = colorModeDefault;
	protected JComboBox<String> colorModeList = null;
	/**
	 * These values are combo indices: they must match the order of intensityModeNames, and
	 * layoutComponents also needs them to match the ordinal order of SpectrogramSeismogram.IntensityMode.
	 */
	public final static int INTENSITY_MODE_GLOBAL = 0;
	public final static int INTENSITY_MODE_TIME = 1;
	public final static int INTENSITY_MODE_FREQ = 2;
	public final static String[] intensityModeNames = {
		"Scale to global max",
		"Scale to max at time",
		"Scale to max at freq"
	};
	/**
	 * Shared static default, set from layoutComponents and the intensity listener; it seeds
	 * intensityMode of new instances.
	 */
	protected static int intensityModeDefault = INTENSITY_MODE_GLOBAL;
	protected int intensityMode = intensityModeDefault;
	protected JComboBox<String> intensityModeList = null;
	/**
	 * Must match the ordinal order of Spectrogram.FrequencyAxis, because layoutComponents uses ordinal()
	 * as the combo index.
	 */
	public final static int DISPLAY_MODE_FREQ_LIN = 0;
	public final static int DISPLAY_MODE_FREQ_LOG = 1;
	public final static String[] displayModeNames = {
		"LinFreq",
		"LogFreq"
	};
	/**
	 * Shared static default for the frequency axis combo, updated in the same places as the other
	 * defaults.
	 */
	protected static int displayModeDefault = DISPLAY_MODE_FREQ_LIN;
	protected int displayMode = displayModeDefault;
	protected JComboBox<String> displayModeList = null;
	// Spectrogram method
	public final static int DISPLAY_METHOD_GAUSSIAN = 0;
	/**
	 * Must match the ordinal order of Spectrogram.MethodType, because layoutComponents uses ordinal() as
	 * the combo index.
	 */
	public final static int DISPLAY_METHOD_BUTTERWORTH = 1;
	public final static int DISPLAY_METHOD_AMPLITUDE = 2;
	public final static String[] displayMethodNames = {
		"Gaussian",
		"Butterworth",
		"Amplitude"
	};
	/**
	 * Shared static default for the method combo; layoutComponents overwrites it with the
	 * seismogram's current method.
	 */
	protected static int displayMethodDefault = DISPLAY_METHOD_GAUSSIAN;
	protected int displayMethod = displayMethodDefault;
	protected JComboBox<String> displayMethodList = null;
	// Plot type
	public final static int DISPLAY_PLOT_TYPE_LOG_AMP = 0;
	public final static int DISPLAY_PLOT_TYPE_LIN_AMP = 1;
	public final static int DISPLAY_PLOT_TYPE_TEST1 = 2;
	public final static String[] displayPlotTypeNames = {
		"LogAmp",
		"LinAmp",
		"Test1"
	};
	protected static int displayPlotTypeDefault = DISPLAY_PLOT_TYPE_LOG_AMP;
	/**
	 * Unlike the other settings, the plot type is not read back from the seismogram, so the combo
	 * starts from this field, which only the plot type listener changes.
	 */
	protected int displayPlotType = displayPlotTypeDefault;
	protected JComboBox<String> displayPlotTypeList = null;

  public SpectrogramToolManager(SeisGram2KFrame seisFrame) {
    // updateLabel must run here so label and button exist before useButton or setAWTStates is
    // called.
    this.seisFrame = seisFrame;
    updateLabel();
  }
  
  @Override
  public void updateLabel() {
    label = SeisGramText.SPECTROGRAM;
    // Each call replaces the button with a new one built from the current text.
    button = new AJLJButton(seisFrame, seisFrame, label + "...");
    this.setToolTipText(SeisGramText.OPEN + " " + label + " " + SeisGramText.TOOLBAR);
  }
  
  @Override
  public boolean useButton() {
    // The button is hidden in school mode.
    return (!seisFrame.isSchool());
  }
  
  @Override
  public void setAWTStates() {

    // The button is enabled only when the active gather is a spectrogram gather holding a
    // SPECTROGRAM seismogram.
    SpectrogramSeismogram sss = findSpectrogramSeismogramInActiveGather();
    if (sss != null) {
      button.setEnabled(true);
    } else {
      button.setEnabled(false);
    }
  }

  /**
   * Returns the first seismogram tagged SPECTROGRAM, or null when there is no active gather, the
   * gather is not a spectrogram gather, it has no seismogram array, or none matches; the cast
   * relies on that type tag.
   */
  public SpectrogramSeismogram findSpectrogramSeismogramInActiveGather() {

    GatherPanel currentGather = seisFrame.getActiveGather();
    if (currentGather == null || !currentGather.isSpectrogramGather()) {
      return null;
    }
    Seismogram[] seismograms = currentGather.getSeismograms();
    if (seismograms == null) {
      return null;
    }
    for (Seismogram seis : seismograms) {
      if (seis.getSeismogramType() == Seismogram.Type.SPECTROGRAM) {
        return (SpectrogramSeismogram)seis;
      }
    }
    return null;
  }
  
  @Override
  public void layoutComponents(JToolBar toolBar) {
    
    SpectrogramSeismogram sss = findSpectrogramSeismogramInActiveGather();
    // With no spectrogram, or one not yet painted, nothing is added and the toolbar is left as it
    // was.
    if (sss == null || !sss.hasBeenPainted()) {
     return;
    }
    colorMode = sss.getColorMode();
    colorModeDefault = colorMode;
    // ordinal() becomes the combo index, e.g. an intensity mode of ordinal 1 selects "Scale to max
    // at time".
    intensityMode = sss.getIntensityMode().ordinal();
    intensityModeDefault = intensityMode;
    displayMode = sss.getFrequencyAxisType().ordinal();
    displayModeDefault = displayMode;
    // Spectrogram method
    displayMethod = sss.getMethodType().ordinal();
    displayMethodDefault = displayMethod;
    
    // create toolbar for seismogram style controls

    toolBar.add(new JLabel(label + ":"));
    toolBar.addSeparator();

    // create toolbar for seismogram color controls
    
    colorModeList = new JComboBox<>(colorModeNames);
    // The color scale is found by matching it in colorModes; if it is absent, the combo keeps its
    // first item "Fire" while colorMode holds the actual scale.
    for (int cIndex = 0; cIndex < colorModes.length; cIndex++) {
      if (colorModes[cIndex].equals(colorMode)) {
        colorModeList.setSelectedItem(colorModeNames[cIndex]);
        break;
      }
    }
    // The listener is added after the initial selection, so setting the starting value does not
    // push it back to the seismogram or repaint.
    colorModeList.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // The seismogram is looked up again on every change because the active gather can change
        // after the toolbar was built; with none found, the choice is ignored.
        SpectrogramSeismogram sss = findSpectrogramSeismogramInActiveGather();
        if (sss != null) {
          colorMode = colorModes[colorModeList.getSelectedIndex()];
          sss.setColorMode(colorMode);
          colorModeDefault = colorMode;
          
          seisFrame.paintGather();
        }
      }
    });
    toolBar.add(new JLabel(" Colors:"));
    toolBar.add(colorModeList);

    intensityModeList = new JComboBox<>(intensityModeNames);
    intensityModeList.setSelectedIndex(intensityMode);
    intensityModeList.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        SpectrogramSeismogram sss = findSpectrogramSeismogramInActiveGather();
        if (sss != null) {
          // The selected name is turned back into an index and compared with the constants; a
          // value that matches none leaves the seismogram unchanged but is still stored as default
          // and repainted.
          intensityMode = indexFor((String)intensityModeList.getSelectedItem(), intensityModeNames);
          if (intensityMode == INTENSITY_MODE_GLOBAL) {
            sss.setIntensityMode(SpectrogramSeismogram.IntensityMode.GLOBAL);
          } else if (intensityMode == INTENSITY_MODE_TIME) {
            sss.setIntensityMode(SpectrogramSeismogram.IntensityMode.TIME);
          } else if (intensityMode == INTENSITY_MODE_FREQ) {
            sss.setIntensityMode(SpectrogramSeismogram.IntensityMode.FREQ);
          }
          intensityModeDefault = intensityMode;
          
          seisFrame.paintGather();
        }
      }
    });
    toolBar.add(new JLabel(" Intensity:"));
    toolBar.add(intensityModeList);

    displayModeList = new JComboBox<>(displayModeNames);
    displayModeList.setSelectedIndex(displayMode);
    displayModeList.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        SpectrogramSeismogram sss = findSpectrogramSeismogramInActiveGather();
        if (sss != null) {
          // Only two axis types exist, so index 0 selects a linear and index 1 a logarithmic
          // frequency axis.
          displayMode = indexFor((String)displayModeList.getSelectedItem(), displayModeNames);
          if (displayMode == DISPLAY_MODE_FREQ_LIN) {
            sss.setFrequencyAxisType(Spectrogram.FrequencyAxis.LINFREQ);
          } else if (displayMode == DISPLAY_MODE_FREQ_LOG) {
            sss.setFrequencyAxisType(Spectrogram.FrequencyAxis.LOGFREQ);
          }
          displayModeDefault = displayMode;
          
          seisFrame.paintGather();
        }
      }
    });
    toolBar.add(new JLabel(" Mode:"));
    toolBar.add(displayModeList);

    // Spectrogram method
    displayMethodList = new JComboBox<>(displayMethodNames);
    displayMethodList.setSelectedIndex(displayMethod);
    displayMethodList.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        SpectrogramSeismogram sss = findSpectrogramSeismogramInActiveGather();
        if (sss != null) {
          // The method index follows the order of displayMethodNames, e.g. "Butterworth" at index
          // 1 selects the BUTTERWORTH method.
          displayMethod = indexFor((String)displayMethodList.getSelectedItem(), displayMethodNames);
          if (displayMethod == DISPLAY_METHOD_GAUSSIAN) {
            sss.setMethodType(Spectrogram.MethodType.GAUSSIAN);
          } else if (displayMethod == DISPLAY_METHOD_BUTTERWORTH) {
            sss.setMethodType(Spectrogram.MethodType.BUTTERWORTH);
          } else if (displayMethod == DISPLAY_METHOD_AMPLITUDE) {
            sss.setMethodType(Spectrogram.MethodType.AMPLITUDE);
          }
          displayMethodDefault = displayMethod;
          
          seisFrame.paintGather();
        }
      }
    });
    toolBar.add(new JLabel(" Method:"));
    toolBar.add(displayMethodList);

    // Spectrogram plot type
    displayPlotTypeList = new JComboBox<>(displayPlotTypeNames);
    displayPlotTypeList.setSelectedIndex(displayPlotType);
    displayPlotTypeList.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        SpectrogramSeismogram sss = findSpectrogramSeismogramInActiveGather();
        if (sss != null) {
          // The chosen plot type goes to the seismogram and the shared default, but no other code
          // in this class reads displayPlotTypeDefault.
          displayPlotType = indexFor((String)displayPlotTypeList.getSelectedItem(), displayPlotTypeNames);
          if (displayPlotType == DISPLAY_PLOT_TYPE_LOG_AMP) {
            sss.setPlotTypeType(Spectrogram.PlotTypeType.LOG_AMP);
          } else if (displayPlotType == DISPLAY_PLOT_TYPE_LIN_AMP) {
            sss.setPlotTypeType(Spectrogram.PlotTypeType.LIN_AMP);
          } else if (displayPlotType == DISPLAY_PLOT_TYPE_TEST1) {
            sss.setPlotTypeType(Spectrogram.PlotTypeType.TEST1);
          }
          displayPlotTypeDefault = displayPlotType;
          
          seisFrame.paintGather();
        }
      }
    });
    toolBar.add(new JLabel(" PlotType:"));
    toolBar.add(displayPlotTypeList);

    // validate lays out the labels and combos just added so they appear at once.
    toolBar.validate();
  }
  
  @Override
  public void updateComponents() {
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    
    try {
      // Any action on this tool simply repaints the active gather.
      seisFrame.paintGather();
      
    } catch (Exception ex) {
    }
  }

}
