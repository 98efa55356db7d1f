package com.daltevex.application.menu;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Swing implementation for menu bars.
 */
public class SwingMenuBar extends AbstractMenuBar<JComponent> {

    private JMenuBar nativeMenuBar;

    public SwingMenuBar() {
        nativeMenuBar = new JMenuBar();
    }


    /**
     * Menus are appended to the bar in call order, so they appear in the order they were added.
     */
    @Override
    public SwingMenu addMenu(String title) {
        SwingMenu childMenu = new SwingMenu(title);
        nativeMenuBar.add(childMenu.getNativeComponent());
        return childMenu;
    }

    /**
     * Returns the native component for this menu bar
     *
     * @return JMenuBar the java swing menu bar component
     */
    @Override
    public JMenuBar getNativeComponent() {
        return nativeMenuBar;
    }

}
