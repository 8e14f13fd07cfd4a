/*
 * Base for the plugin's managers. Each gets the plugin instance and API when constructed, plus the
 * four lifecycle hooks that ManagerService calls in phase order.
 */
package me.weltavan.vivaldi.service;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.api.VivaldiAPI;

public abstract class AbstractManager {
	
	protected Vivaldi instance = Vivaldi.getInstance();
	protected VivaldiAPI api = Vivaldi.getInstance().getAPI();
	
	public abstract void init();
	
	public abstract void load();
	
	public abstract void launch();
	
	public abstract void shutdown();			
}
