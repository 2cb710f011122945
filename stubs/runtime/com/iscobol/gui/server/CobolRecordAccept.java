// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. What ended an ACCEPT: the key, the event type and the event's action.
package com.iscobol.gui.server;

public class CobolRecordAccept {
    final int key, eventType, action;

    CobolRecordAccept(int key, int eventType) {
        this.key = key;
        this.eventType = eventType;
        this.action = 0;
    }
}
