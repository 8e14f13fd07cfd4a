// Stand-in for the Bukkit API's Listener marker.
package org.bukkit.event;

public interface Listener {}
