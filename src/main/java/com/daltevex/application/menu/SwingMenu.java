/*
 * Wraps a Swing JMenu and fills it with plain actions, check boxes, radio submenus and separators.
 * Actions run a command when chosen. Check boxes and radio items are kept in step with a
 * MutableProperty by binding objects that listen to both the property and the item's ButtonModel.
 * Changes to the property update the items, and user selections write back to the property.
 */
package com.daltevex.application.menu;

import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SwingMenu extends AbstractMenu<JComponent> {
  private JMenu nativeMenu;

  public SwingMenu(String title) {
    nativeMenu = new JMenu(title);
  }

  @Override
  public SwingMenu addMenu(String title) {
    // The child's JMenu is attached here, so callers only fill the returned menu.
    SwingMenu childMenu = new SwingMenu(title);
    nativeMenu.add(childMenu.getNativeComponent());
    return childMenu;
  }

  public void addAction(String title, String keyStroke, CPMenu.Command command) {
    JMenuItem item = new JMenuItem(title);
    // KeyStroke.getKeyStroke(String) returns null for a string it cannot parse, and the item then
    // has no shortcut.
    item.setAccelerator(KeyStroke.getKeyStroke(keyStroke));
    item.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        command.execute();
      }
    });
    nativeMenu.add(item);
  }

  public void addCheckBox(String title, String keyStroke, MutableProperty<Boolean> property) {
    JCheckBoxMenuItem item = new JCheckBoxMenuItem(title);
    item.setAccelerator(KeyStroke.getKeyStroke(keyStroke));
    new CheckBoxBinding(property, item.getModel());
    nativeMenu.add(item);
  }

  public <T> void addRadio(String title, MutableProperty<T> property, T... values) {
    SwingMenu menu = addMenu(title);
    for (T value : values) {
      // Labels come from toString. No ButtonGroup is used: exclusivity comes from each
      // RadioBinding, e.g. setting the property to B selects B's item and clears every item bound
      // to another value.
      JRadioButtonMenuItem item = new JRadioButtonMenuItem(value.toString());
      new RadioBinding<T>(property, value, item.getModel());
      menu.getNativeComponent().add(item);
    }
    nativeMenu.add(menu.getNativeComponent());
  }

  public void addSeparator() {
    nativeMenu.add(new JSeparator());
  }

  @Override
  public JMenu getNativeComponent() {
    return nativeMenu;
  }

  /**
   * Not stored anywhere; it stays alive through the two listeners it registers. The model is
   * initialised before its change listener is added, so the initial selection is not written back.
   */
  private static final class CheckBoxBinding {

    public CheckBoxBinding(final MutableProperty<Boolean> property, final ButtonModel model) {
      property.addPropertyListener(new PropertyListener<Boolean>() {
        @Override
        public void propertyChanged(PropertyEvent<Boolean> propertyEvent) {
          model.setSelected(propertyEvent.getNewValue());
        }
      });
      model.setSelected(property.getValue());
      model.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent changeEvent) {
          // ButtonModel also fires ChangeEvents on rollover, arming and pressing, so the same
          // selection can be written several times.
          property.setValue(model.isSelected());
        }
      });
    }

  }


  private static final class RadioBinding<V> {

    public RadioBinding(final MutableProperty<V> property, final V value, final ButtonModel model) {
      property.addPropertyListener(new PropertyListener<V>() {
        @Override
        public void propertyChanged(PropertyEvent<V> propertyEvent) {
          // Compares with ==, so an item counts as selected only when the new value is the very
          // same instance it was bound to.
          model.setSelected(propertyEvent.getNewValue() == value);
        }
      });
      model.setSelected(property.getValue() == value);
      model.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent changeEvent) {
          // Only a selection writes to the property; a deselection is ignored, so clearing one
          // item never sets a value.
          if (model.isSelected()) {
            property.setValue(value);
          }
        }
      });
    }

  }

}
