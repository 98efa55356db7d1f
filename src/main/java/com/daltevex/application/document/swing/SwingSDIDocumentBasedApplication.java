/*
 * Builds one window per document: each document's view gets its own JFrame carrying a File menu
 * whose actions act on that view or open further windows through the same setup path. start
 * creates the first document and view on the event dispatch thread and hands them to setup. setup
 * records each view-to-frame pair in viewFrames, and closeView later disposes that frame and drops
 * the pair. Document creation, loading, saving and view construction are left to the abstract
 * methods of the implemented interface.
 */
package com.daltevex.application.document.swing;

import com.daltevex.application.document.Document;
import com.daltevex.application.document.DocumentBasedApplication;
import com.daltevex.application.document.View;
import com.daltevex.application.menu.SwingMenuBar;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

public abstract class SwingSDIDocumentBasedApplication<D extends Document>
    implements DocumentBasedApplication<JComponent, File, D> {

  /**
   * Sets JVM-wide system properties. On macOS the first three put the JMenuBar in the screen menu
   * bar and name the application, and http.agent sets the User-Agent of URL connections, so this
   * must run before AWT starts and before any connection is opened.
   */
  public final void init() {
    System.setProperty("apple.laf.useScreenMenuBar", "true");
    System.setProperty("apple.awt.application.name", getName());
    System.setProperty("com.apple.mrj.application.apple.menu.about.name", getName());
    System.setProperty("http.agent", getName());
  }

  /**
   * Holds one entry per open window. setup adds the entry and closeView disposes the frame and
   * removes the entry.
   */
  private final Map<View<JComponent, D>, JFrame> viewFrames = new HashMap<>();

  /**
   * Returns at once; the first view is built and shown later on the event dispatch thread, where
   * Swing components must be created.
   */
  public final void start(final JFrame frame) throws Exception {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        setup(frame, createView(newDocument()));
      }
    });


  }

  /**
   * Wires the frame, window listener and File menu to this one view; New, Open and Open URL call
   * setup again with a fresh JFrame, so every document lives in its own window with its own menu
   * bar.
   */
  public void setup(final JFrame frame, final View<JComponent, D> view) {
    viewFrames.put(view, frame);

    // Frame
    frame.setTitle(getName());
    // Hands the close button to the listener below, so closing goes through closeView like File /
    // Close and the frame is not disposed behind the map's back.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent e) {
      }

      public void windowClosing(WindowEvent e) {
        closeView(view);
      }

      public void windowClosed(WindowEvent e) {
      }

      public void windowIconified(WindowEvent e) {
      }

      public void windowDeiconified(WindowEvent e) {
      }

      public void windowActivated(WindowEvent e) {
      }

      public void windowDeactivated(WindowEvent e) {
      }
    });

    SwingMenuBar menuBar = new SwingMenuBar();
    JMenuBar nativeMenuBar = menuBar.getNativeComponent();


    /// File
    JMenu fileMenu = new JMenu("File");


    // File / New
    JMenuItem miNew = new JMenuItem("New");
    // The menu shortcut mask is the platform's usual modifier, Command on macOS and Control
    // elsewhere, so this gives Cmd+N or Ctrl+N.
    miNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    miNew.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        setup(new JFrame(), createView(newDocument()));
      }
    });
    fileMenu.add(miNew);

    // File / Open...
    final JMenuItem miOpen = new JMenuItem("Open...");
    miOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    miOpen.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        JFileChooser jFileChooser = new JFileChooser();
        // The dialog is modal and parented to this frame; cancelling or an error returns something
        // other than APPROVE_OPTION and nothing is opened.
        int result = jFileChooser.showOpenDialog(frame);
        if (result == JFileChooser.APPROVE_OPTION) {
          setup(new JFrame(), createView(openDocument(jFileChooser.getSelectedFile(), null)));
        }
      }
    });
    fileMenu.add(miOpen);


    // File / Open URL...
    JMenuItem miOpenURL = new JMenuItem("Open URL...");
    miOpenURL.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    miOpenURL.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        String url = JOptionPane.showInputDialog(frame, "URL: ", "Open URL", JOptionPane.QUESTION_MESSAGE);
        // showInputDialog returns null only on cancel; an empty entry still reaches
        // openRemoteDocument.
        if (url != null) {
          setup(new JFrame(), createView(openRemoteDocument(url, null)));
        }
      }
    });
    fileMenu.add(miOpenURL);

    fileMenu.add(new JSeparator());

    // File / Save
    JMenuItem miSave = new JMenuItem("Save");
    miSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    miSave.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        System.out.println("Action fired");
        saveView(view);
      }
    });
    fileMenu.add(miSave);

    // File / Save As...
    final JMenuItem miSaveAs = new JMenuItem("Save As...");
    // Same key as Save, told apart by the added Shift modifier.
    miSaveAs.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_MASK));
    miSaveAs.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        System.out.println("Action fired");

        JFileChooser jFileChooser = new JFileChooser();
        int result = jFileChooser.showSaveDialog(frame);
        if (result == JFileChooser.APPROVE_OPTION) {
          saveView(view, jFileChooser.getSelectedFile());
        }

      }
    });

    fileMenu.add(miSaveAs);

    fileMenu.add(new JSeparator());

    // File / Close
    JMenuItem miClose = new JMenuItem("Close");
    miClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
    miClose.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        System.out.println("Action fired");
        closeView(view);
      }
    });
    fileMenu.add(miClose);



    nativeMenuBar.add(fileMenu);

    // Runs after the File menu is on the bar, so menus the view adds through SwingMenuBar.addMenu
    // are appended after File.
    view.customize(menuBar);

    JPanel rootPanel = new JPanel();
    // OverlayLayout stacks children on top of each other; only the view's component is added here.
    rootPanel.setLayout(new OverlayLayout(rootPanel));
    frame.setJMenuBar(nativeMenuBar);
    rootPanel.add(view.getNativeComponent());

    frame.getContentPane().add(rootPanel);

    // Size, centring on screen and visibility come last so the frame appears with its menu bar and
    // content already in place.
    frame.setSize(1000, 720);
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }


  /**
   * Precondition: the view was passed to setup, because its frame is looked up in viewFrames. The
   * view is closed before its frame is disposed, and the frame is fetched before the entry is
   * removed.
   */
  public void closeView(View<JComponent, D> view) {
    view.close();
    viewFrames.get(view).dispose();
    viewFrames.remove(view);
  }
}
