package com.daltevex.application.menu;

/**
 * A menu of toolkit C. Submenus come back as the same kind of menu, so they can be filled alike.
 */
public abstract class AbstractMenu<C> implements CPMenu {

  public abstract AbstractMenu<C> addMenu(String title);

  public abstract C getNativeComponent();
}
