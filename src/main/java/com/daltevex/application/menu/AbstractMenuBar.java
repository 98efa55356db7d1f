package com.daltevex.application.menu;

/**
 * A menu bar of toolkit C, which a view extends with its own menus.
 */
public abstract class AbstractMenuBar<C> {

  public abstract AbstractMenu<C> addMenu(String title);

  public abstract C getNativeComponent();
}
