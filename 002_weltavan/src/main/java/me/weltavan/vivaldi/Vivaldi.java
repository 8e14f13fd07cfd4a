/*
 * Plugin entry point that holds the single instance, a shared SecureRandom and the VivaldiAPI hub,
 * and drives ManagerService through its load and enable calls. onLoad builds everything and runs
 * ms.load(); onEnable then runs ms.enable(), registers ResourcepackSender as a listener and
 * enables gameplay fragments.
 */
package me.weltavan.vivaldi;

import java.security.SecureRandom;

import me.weltavan.vivaldi.api.VivaldiAPI;
import me.weltavan.vivaldi.gameplay.abstractfeature.AbstractGameplayFeature;
import me.weltavan.vivaldi.service.ManagerService;
import me.weltavan.vivaldi.util.ResourcepackSender;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

@SuppressWarnings("deprecation")
public class Vivaldi extends JavaPlugin implements Listener {
	
	private static Vivaldi instance;
	private VivaldiAPI api;
	private ManagerService ms;
	private SecureRandom rnd;
	
	@Override
	public void onLoad() {
		// Set first so getInstance is non-null for everything built below; before onLoad runs,
		// getInstance returns null.
		instance = this;
		rnd = new SecureRandom();
		api = new VivaldiAPI();
		ms = new ManagerService();
		ms.load();
	}
	
	@Override
	public void onEnable() {	
		ms.enable();
		getServer().getPluginManager().registerEvents(new ResourcepackSender(), this);
		AbstractGameplayFeature.Feature.enableFragments();
	}

	public static Vivaldi getInstance() {
		return instance;
	}
	
	public VivaldiAPI getAPI() {
		return api;
	}

	public void broadcast(String message) {
		Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage(message));
	}
	
	public SecureRandom getRandom() {
		return rnd;
	}
}
