package com.daltevex.application.menu;

import com.daltevex.properties.MutableProperty;

/**
 * A menu that a view fills without knowing which toolkit draws it.
 */
public interface CPMenu {

  /**
   * What an action item runs when it is chosen.
   */
  interface Command {
    void execute();
  }

  void addAction(String title, String keyStroke, Command command);

  void addCheckBox(String title, String keyStroke, MutableProperty<Boolean> property);

  <T> void addRadio(String title, MutableProperty<T> property, T... values);

  void addSeparator();
}
