package com.daltevex.application.document;

/**
 * What an application supplies to the framework: its documents and their views, in toolkit C, read
 * from and written to resources R. The File menu calls these from listeners, so none throws a checked
 * exception.
 */
public interface DocumentBasedApplication<C, R, D extends Document> {

  String getName();

  D newDocument();

  /**
   * Reads the resource into document, or into a new one when document is null.
   */
  D openDocument(R resource, D document);

  /**
   * Reads the content at url into document, or into a new one when document is null.
   */
  D openRemoteDocument(String url, D document);

  View<C, D> createView(D document);

  void saveView(View<C, D> view);

  void saveView(View<C, D> view, R resource);
}
