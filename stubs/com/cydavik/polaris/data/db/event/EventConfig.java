// Stand-in for the server's event configuration (a host program, not rebuilt): a type only.
package com.cydavik.polaris.data.db.event;

public class EventConfig {
}
