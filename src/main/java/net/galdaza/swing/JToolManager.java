package net.galdaza.swing;

import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JToolBar;

// A tool: a button that opens the tool's own toolbar.
public abstract class JToolManager implements ActionListener {

  protected String label = null;
  /**
   * Null until a subclass creates it; setToolTipText needs it set first.
   */
  protected JButton button = null;

  public abstract void updateLabel();

  public abstract boolean useButton();

  public abstract void setAWTStates();

  public abstract void layoutComponents(JToolBar toolBar);

  public abstract void updateComponents();

  public void setToolTipText(String text) {
    button.setToolTipText(text);
  }

  public JButton getButton() {
    return button;
  }

  // The index of name in names, -1 when absent.
  public static int indexFor(String name, String[] names) {
    // Compares by equals; the first match wins when a name repeats.
    return Arrays.asList(names).indexOf(name);
  }
}
