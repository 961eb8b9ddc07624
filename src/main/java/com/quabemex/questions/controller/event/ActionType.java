/*
 * Kinds of change that a data update reports: content added, edited or deleted.
 */
package com.quabemex.questions.controller.event;

public enum ActionType {
    ADD,
    EDIT,
    DELETE
}
