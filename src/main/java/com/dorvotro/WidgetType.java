package com.dorvotro;

/**
 * Kinds of view widget: text view, button, list view, or any other.
 */
enum WidgetType {
    WidgetType_TextView,
    WidgetType_Button,
    WidgetType_ListView,
    WidgetType_otherView;
}
