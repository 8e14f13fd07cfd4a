// Stand-in for the Bukkit API's HandlerList. The stand-in's plug-in manager keeps the registered handlers itself; an
// event class still has to offer a static getHandlerList(), as in Bukkit.
package org.bukkit.event;

public class HandlerList {}
