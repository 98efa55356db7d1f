package com.daltevex.application.document;

import com.daltevex.application.menu.AbstractMenuBar;

/**
 * Shows one document in a component of toolkit C.
 */
public interface View<C, D extends Document> {

  C getNativeComponent();

  /**
   * Called once the application's own menus are in place, so the view's menus come after them.
   */
  void customize(AbstractMenuBar<C> menuBar);

  void close();

  /**
   * The document as it now stands in the view, which is what saving writes.
   */
  D getDocument();
}
