package net.galdaza.swing;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;

// A button whose clicks go to listener; owner is the window it stands in.
public class AJLJButton extends JButton {

  public AJLJButton(Component owner, ActionListener listener, String text) {
    super(text);
    // listener receives every click of this button.
    addActionListener(listener);
  }
}
