/*
 * An immutable list row that holds only its text.
 */
package app.event;

/**
 * One row of the event list.
 */
final class EventItem {
    final String text;

    EventItem(String text) {
        this.text = text;
    }
}
