/*
 * Selection modes for SelectableImageAdapter: one image at a time or several.
 */
package com.dorvotro;

public enum ShareChoiceType {
    ShareChoiceType_Single,
    ShareChoiceType_Multi
}
