/*
 * Checks that a Swing menu ties its items to properties and commands. A check box and a radio
 * group follow their property both ways, from a click to the value and from a set value back to
 * the selection, and an action item runs its command once per click.
 */
package com.daltevex.application.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.daltevex.properties.MutableProperty;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class SwingMenuTest {
  /**
   * JUnit makes a fresh test instance for each test method, so each test gets an empty menu and
   * its item sits at index 0.
   */
  private final SwingMenu menu = new SwingMenu("Menu");

  @Test
  void checkBoxFollowsPropertyBothWays() {
    MutableProperty<Boolean> property = new MutableProperty<>(true);
    menu.addCheckBox("Wrap", "ctrl W", property);
    JMenuItem item = menu.getNativeComponent().getItem(0);
    assertTrue(item.isSelected());
    item.doClick();
    assertFalse(property.getValue());
    property.setValue(true);
    assertTrue(item.isSelected());
  }

  @Test
  void radioSelectsOneValue() {
    MutableProperty<Integer> property = new MutableProperty<>(1);
    menu.addRadio("Size", property, 1, 2, 3);
    // The radio becomes a submenu under its title, with one item per value: three here.
    JMenu sub = (JMenu) menu.getNativeComponent().getItem(0);
    assertEquals(3, sub.getItemCount());
    assertTrue(sub.getItem(0).isSelected());
    sub.getItem(1).doClick();
    assertEquals(2, property.getValue());
    assertFalse(sub.getItem(0).isSelected());
    // Setting the property from outside moves the selection to item 2 and clears item 1.
    property.setValue(3);
    assertTrue(sub.getItem(2).isSelected());
    assertFalse(sub.getItem(1).isSelected());
  }

  @Test
  void actionRunsCommand() {
    // An array, so the anonymous command can change the count it captures.
    final int[] runs = {0};
    menu.addAction("Run", "ctrl R", new CPMenu.Command() {
      @Override
      public void execute() {
        runs[0]++;
      }
    });
    menu.getNativeComponent().getItem(0).doClick();
    assertEquals(1, runs[0]);
  }
}
