/*
 * Three no-argument callbacks: add an event, report booking success, report booking failure.
 */
package com.JalveTix.Olympus.ui.view;

public interface BookTableView {
    void addEvent();
    void onBookSuccess();
    void onBookFailed();
}
