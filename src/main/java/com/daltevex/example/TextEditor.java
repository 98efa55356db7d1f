package com.daltevex.example;

import com.daltevex.application.document.Document;
import com.daltevex.application.document.View;
import com.daltevex.application.document.swing.SwingSDIDocumentBasedApplication;
import com.daltevex.application.menu.AbstractMenu;
import com.daltevex.application.menu.AbstractMenuBar;
import com.daltevex.application.menu.CPMenu;
import com.daltevex.properties.MutableProperty;
import com.daltevex.properties.PropertyEvent;
import com.daltevex.properties.PropertyListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The example caller of the framework: a plain text editor. The framework gives each document a
 * window and the File menu; this class reads and writes the text and adds a Format menu.
 */
public class TextEditor extends SwingSDIDocumentBasedApplication<TextEditor.TextDocument> {

  public static void main(String[] args) throws Exception {
    TextEditor editor = new TextEditor();
    // init sets properties that AWT reads when it starts, so it runs before the frame is made.
    editor.init();
    editor.start(new JFrame());
  }

  /**
   * The text and the file it was read from or last saved to; null while it has none.
   */
  public static class TextDocument implements Document {
    private String text = "";
    private File file;
  }

  @Override
  public String getName() {
    return "Text Editor";
  }

  @Override
  public TextDocument newDocument() {
    return new TextDocument();
  }

  @Override
  public TextDocument openDocument(File file, TextDocument document) {
    document = openRemoteDocument(file.toURI().toString(), document);
    document.file = file;
    return document;
  }

  /**
   * Reads through java.net.URL, so the http.agent that init() sets names this editor.
   */
  @Override
  public TextDocument openRemoteDocument(String url, TextDocument document) {
    if (document == null) {
      document = newDocument();
    }
    try (InputStream in = new URL(url).openStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      document.text = new String(out.toByteArray(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return document;
  }

  @Override
  public View<JComponent, TextDocument> createView(TextDocument document) {
    return new TextView(document);
  }

  /**
   * A document with no file yet asks for one, as Save As does; cancelled, nothing is written.
   */
  @Override
  public void saveView(View<JComponent, TextDocument> view) {
    File file = view.getDocument().file;
    if (file == null) {
      JFileChooser jFileChooser = new JFileChooser();
      if (jFileChooser.showSaveDialog(view.getNativeComponent()) != JFileChooser.APPROVE_OPTION) {
        return;
      }
      file = jFileChooser.getSelectedFile();
    }
    saveView(view, file);
  }

  @Override
  public void saveView(View<JComponent, TextDocument> view, File file) {
    TextDocument document = view.getDocument();
    try {
      Files.write(file.toPath(), document.text.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    document.file = file;
  }

  /**
   * A text area in a scroll pane. Its wrap and font size follow properties that the Format menu
   * binds to its items.
   */
  public static class TextView implements View<JComponent, TextDocument> {
    private final TextDocument document;
    private final JTextArea area;
    private final JScrollPane scrollPane;
    private final MutableProperty<Boolean> wrap = new MutableProperty<>(false);
    private final MutableProperty<Integer> size = new MutableProperty<>(12);

    public TextView(TextDocument document) {
      this.document = document;
      area = new JTextArea(document.text);
      area.setFont(area.getFont().deriveFont((float) size.getValue()));
      scrollPane = new JScrollPane(area);
      wrap.addPropertyListener(new PropertyListener<Boolean>() {
        @Override
        public void propertyChanged(PropertyEvent<Boolean> propertyEvent) {
          area.setLineWrap(propertyEvent.getNewValue());
        }
      });
      size.addPropertyListener(new PropertyListener<Integer>() {
        @Override
        public void propertyChanged(PropertyEvent<Integer> propertyEvent) {
          area.setFont(area.getFont().deriveFont((float) propertyEvent.getNewValue()));
        }
      });
    }

    @Override
    public JComponent getNativeComponent() {
      return scrollPane;
    }

    @Override
    public void customize(AbstractMenuBar<JComponent> menuBar) {
      AbstractMenu<JComponent> format = menuBar.addMenu("Format");
      format.addAction("Upper Case", "ctrl shift U", new CPMenu.Command() {
        @Override
        public void execute() {
          area.setText(area.getText().toUpperCase());
        }
      });
      format.addSeparator();
      format.addCheckBox("Word Wrap", "ctrl shift W", wrap);
      // RadioBinding compares with ==, which holds for these small boxed Integers.
      format.addRadio("Font Size", size, 12, 16, 20);
    }

    /**
     * A text view holds nothing to release.
     */
    @Override
    public void close() {
    }

    /**
     * Copies the area's text into the document first, so saving writes what is shown.
     */
    @Override
    public TextDocument getDocument() {
      document.text = area.getText();
      return document;
    }
  }
}
