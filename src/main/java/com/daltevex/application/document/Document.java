package com.daltevex.application.document;

/**
 * Marks the document types that an application opens, edits and saves.
 */
public interface Document {
}
