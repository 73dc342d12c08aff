/*
 * Carries one event identifier string in a package-private type.
 */
package com.app.eticketing.eventdetail;

class Event {

    public String event_id;
}
