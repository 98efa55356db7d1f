/*
 * Runs the editor end to end. Each test starts it through main, finds frames, menus and the text
 * area by walking Swing components, and clicks items on the event thread. Dialogs that File items
 * open are answered from the test thread while the item's action still waits inside them. flush
 * makes the test wait until queued events have run before frames are counted or text is read.
 * Every frame is disposed after each test, and files go in a fresh temporary folder.
 */
package com.daltevex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the editor as its main does and drives it through its menus in real frames. A broken job
 * can leave a modal dialog open, so each test runs on a thread of its own that is given up on time.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class TextEditorTest {
  @TempDir
  File dir;
  private JFrame frame;

  @BeforeEach
  void start() throws Exception {
    // main shows one frame, so the first showing frame belongs to the first document.
    TextEditor.main(new String[0]);
    frame = frames().get(0);
  }

  @AfterEach
  void disposeAll() {
    // A disposed frame no longer shows, so frames() in the next test counts only the frames that
    // test makes.
    for (Frame each : Frame.getFrames()) {
      each.dispose();
    }
  }

  @Test
  void startShowsOneEmptyFrame() throws Exception {
    assertEquals(1, frames().size());
    assertEquals("Text Editor", frame.getTitle());
    // File comes first and the view's Format menu second.
    assertEquals(2, frame.getJMenuBar().getMenuCount());
    assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
    assertEquals("Format", frame.getJMenuBar().getMenu(1).getText());
    assertEquals("", area(frame).getText());
  }

  @Test
  void newOpensAnotherFrame() throws Exception {
    click(frame, "File", "New");
    assertEquals(2, frames().size());
  }

  @Test
  void openShowsTheChosenFile() throws Exception {
    // Cancelling the chooser opens no frame.
    answer(frame, "Open...", null);
    assertEquals(1, frames().size());
    answer(frame, "Open...", write("a.txt", "hello").getPath());
    assertEquals("hello", area(frames().get(1)).getText());
  }

  @Test
  void openUrlShowsItsContent() throws Exception {
    // Neither a cancelled prompt nor an empty answer opens a frame.
    answer(frame, "Open URL...", null);
    answer(frame, "Open URL...", "");
    assertEquals(1, frames().size());
    // A file: URL is read through the same URL path as any remote address.
    answer(frame, "Open URL...", write("a.txt", "remote").toURI().toString());
    assertEquals("remote", area(frames().get(1)).getText());
  }

  @Test
  void saveAndSaveAsWriteTheEditedText() throws Exception {
    File file = write("a.txt", "old");
    answer(frame, "Open...", file.getPath());
    JFrame opened = frames().get(1);
    // The area is edited directly; Save gets the text back through the view's getDocument.
    area(opened).setText("new");
    click(opened, "File", "Save");
    assertEquals("new", read(file));
    File copy = new File(dir, "b.txt");
    answer(opened, "Save As...", copy.getPath());
    assertEquals("new", read(copy));
    // A new document has no file yet, so Save asks for one.
    area(frame).setText("first");
    // The new document's chooser is answered with the old file, so that file is overwritten.
    answer(frame, "Save", file.getPath());
    assertEquals("first", read(file));
  }

  @Test
  void closeItsKeyAndTheCloseButtonDisposeOnlyTheirFrame() throws Exception {
    click(frame, "File", "New");
    click(frame, "File", "New");
    click(frame, "File", "New");
    List<JFrame> frames = frames();
    // Close disposes frame 1 and leaves the others open.
    click(frames.get(1), "File", "Close");
    // The copy key, pressed where the view does not take it, leaves the frame open.
    press(frames.get(2), KeyEvent.VK_C);
    assertEquals(3, frames().size());
    // W with the menu shortcut modifier closes frame 2 alone.
    press(frames.get(2), KeyEvent.VK_W);
    // A WINDOW_CLOSING event, which the title bar's close button also sends, closes frame 3.
    frame.getToolkit().getSystemEventQueue()
        .postEvent(new WindowEvent(frames.get(3), WindowEvent.WINDOW_CLOSING));
    // Only the frame made at start is left showing.
    assertEquals(Arrays.asList(frame), frames());
  }

  @Test
  void formatItemsChangeTheArea() throws Exception {
    JTextArea area = area(frame);
    area.setText("abc");
    click(frame, "Format", "Upper Case");
    click(frame, "Format", "Word Wrap");
    // Font Size is a submenu, so the path ends with the radio value's title.
    click(frame, "Format", "Font Size", "20");
    assertEquals("ABC", area.getText());
    assertTrue(area.getLineWrap());
    // Choosing 20 sets the size property, whose listener derives a 20-point font.
    assertEquals(20, area.getFont().getSize());
  }

  /**
   * The showing frames in the order they were made, once the event thread has caught up.
   */
  private static List<JFrame> frames() throws Exception {
    // Lets pending events, such as a new frame being shown, run first, so the list is current.
    flush();
    List<JFrame> frames = new ArrayList<>();
    for (Frame each : Frame.getFrames()) {
      // Frames of earlier tests are disposed and do not show, so they are left out.
      if (each.isShowing()) {
        frames.add((JFrame) each);
      }
    }
    return frames;
  }

  /**
   * An empty job run with invokeAndWait returns only after every event queued before it has run.
   */
  private static void flush() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      @Override
      public void run() {
      }
    });
  }

  private static JTextArea area(JFrame frame) {
    // Expects the content pane's first child to be a panel whose first child is the view's scroll
    // pane; the text area is that pane's viewport view.
    JPanel rootPanel = (JPanel) frame.getContentPane().getComponent(0);
    return (JTextArea) ((JScrollPane) rootPanel.getComponent(0)).getViewport().getView();
  }

  private static JMenuItem item(JFrame frame, String... path) {
    Component[] children = frame.getJMenuBar().getComponents();
    JMenuItem item = null;
    // Each title is looked up among the children of the item found for the previous title,
    // starting from the menu bar's menus.
    for (String title : path) {
      for (Component child : children) {
        if (child instanceof JMenuItem && ((JMenuItem) child).getText().equals(title)) {
          item = (JMenuItem) child;
        }
      }
      // A JMenu's popup children form the next level; they include separators, which the
      // instanceof check skips.
      children = item instanceof JMenu ? ((JMenu) item).getMenuComponents() : null;
    }
    return item;
  }

  private static void click(JFrame frame, String... path) throws Exception {
    final JMenuItem item = item(frame, path);
    // The click runs on the event thread, and invokeAndWait returns once the item's action has
    // finished.
    SwingUtilities.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        item.doClick();
      }
    });
  }

  private static void press(JFrame frame, final int key) throws Exception {
    final JComponent root = frame.getRootPane();
    SwingUtilities.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        // processKeyBindings runs the bindings that the window's components registered for this
        // key, such as menu accelerators, with no real keyboard focus.
        SwingUtilities.processKeyBindings(new KeyEvent(root, KeyEvent.KEY_PRESSED, 0,
            root.getToolkit().getMenuShortcutKeyMask(), key, KeyEvent.CHAR_UNDEFINED));
      }
    });
  }

  /**
   * Clicks a File item on the event thread, where it blocks in a modal dialog, then answers that
   * dialog: null cancels it.
   */
  private static void answer(JFrame frame, String title, final String answer) throws Exception {
    final JMenuItem item = item(frame, "File", title);
    // invokeLater, not invokeAndWait: the click blocks the event thread in the modal dialog, so
    // waiting for it would never return.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        item.doClick();
      }
    });
    // dialog polls from the test thread; the first child of the dialog's content pane is either
    // the file chooser or the option pane.
    final Component content = dialog().getContentPane().getComponent(0);
    SwingUtilities.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        if (content instanceof JFileChooser) {
          JFileChooser chooser = (JFileChooser) content;
          if (answer == null) {
            chooser.cancelSelection();
          } else {
            chooser.setSelectedFile(new File(answer));
            chooser.approveSelection();
          }
        } else {
          JOptionPane pane = (JOptionPane) content;
          // The typed value is set first; setting the option value then closes the dialog, and
          // CANCEL_OPTION is used when the answer is null.
          pane.setInputValue(answer);
          pane.setValue(answer == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
        }
      }
    });
    // The item's action goes on once the dialog is gone; let it finish.
    flush();
  }

  private static JDialog dialog() throws InterruptedException {
    // Up to 100 tries, 100 ms apart: about ten seconds before the test fails.
    for (int tries = 0; tries < 100; tries++) {
      for (Window window : Window.getWindows()) {
        if (window instanceof JDialog && window.isShowing()) {
          return (JDialog) window;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no dialog opened");
  }

  private File write(String name, String text) throws Exception {
    // Files.write returns the path, which becomes a File again for the editor's File-based
    // methods.
    return Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8)).toFile();
  }

  private static String read(File file) throws Exception {
    // Decodes as UTF-8, the charset the editor writes with.
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }
}
